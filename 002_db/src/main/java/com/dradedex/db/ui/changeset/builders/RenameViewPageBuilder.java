/*
 * Extends the view chooser into a rename-view page. It adds a single-column block with a "New View
 * Name" field and a note about external SQL files and the runOnChange attribute. bind ties the
 * field to the renameView change's newViewName after the parent's bindings. updatePageComplete
 * requires a non-empty new name once the parent's checks pass.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class RenameViewPageBuilder extends ChooseViewPageBuilder {

	private Text newViewText;
	private DataBindingContext context;

	public RenameViewPageBuilder() {
		// The old view name and schema attributes let the parent handle selecting the existing
		// view.
		super(DbchangelogPackage.eINSTANCE.getRenameViewType_OldViewName(),
			  DbchangelogPackage.eINSTANCE.getRenameViewType_SchemaName());
	}

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite = super.build(page, parent);
		
		Composite newNameComp = page.getToolkit().createComposite(composite, SWT.NONE);
		// A single column stacks the label, the text field and the note vertically, unlike the
		// two-column name rows of the table and trigger pages.
		newNameComp.setLayout(new GridLayout(1, false));
		newNameComp.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		
		page.getToolkit().createLabel(newNameComp, "New View Name");
		newViewText = page.getToolkit().createText(newNameComp, "", SWT.BORDER);
		newViewText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		page.getToolkit().createLabel(newNameComp, "\nNOTE (Oracle only):  If your View is defined in an external SQL file, the contents of that file must also be updated to reflect the name change.\nAlso, set the createView change attribute 'runOnChange' to the value 'true' to avoid validation errors.");
		
		return composite;
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);
		
		this.context = ctx;
		
		// OnModelChange handles the widget-to-model direction, and a default strategy handles
		// model to widget.
		ctx.bindValue(
				WidgetProperties.text(SWT.Modify).observe(newViewText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getRenameViewType_NewViewName()),
				new OnModelChange(), 
				new UpdateValueStrategy()
		);
	}

	@Override
	protected void updatePageComplete() {
		super.updatePageComplete();
		// The parent's completeness check runs first, so this message never replaces one the
		// parent set.
		if (page.isPageComplete() && newViewText.getText().isEmpty()) {
			page.setMessage("Specify a new view name.");
			page.setPageComplete(false);
			return;
		}
	}
}
