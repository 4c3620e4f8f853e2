/*
 * Extends the table chooser into a rename-table page. The parent's build and bind come first, and
 * then a "New Table Name" field is added and bound to the change's newTableName attribute.
 * updatePageComplete runs the parent's checks and then also requires a non-empty new name.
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

public class RenameTablePageBuilder extends ChooseTablePageBuilder {
	
	private Text newTableText;
	private DataBindingContext context;

	public RenameTablePageBuilder() {
		// The old table name and schema attributes go to the parent, which handles choosing the
		// existing table.
		super(DbchangelogPackage.eINSTANCE.getRenameTableType_OldTableName(),
			  DbchangelogPackage.eINSTANCE.getRenameTableType_SchemaName());
	}
	
	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite = super.build(page, parent);

		
		// Added as a child of the composite the parent returned, so it appears after the parent's
		// controls.
		Composite newNameComp = page.getToolkit().createComposite(composite, SWT.NONE);
		newNameComp.setLayout(new GridLayout(2, false));
		newNameComp.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		
		page.getToolkit().createLabel(newNameComp, "New Table Name");
		newTableText = page.getToolkit().createText(newNameComp, "", SWT.BORDER);
		newTableText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		return composite;
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);
		
		this.context = ctx;
		
		// OnModelChange is the widget-to-model strategy; a default strategy is used from model to
		// widget.
		ctx.bindValue(
				WidgetProperties.text(SWT.Modify).observe(newTableText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getRenameTableType_NewTableName()),
				new OnModelChange(), 
				new UpdateValueStrategy()
		);
	}

	@Override
	protected void updatePageComplete() {
		super.updatePageComplete();
		// The parent's result takes priority: the empty-name message is shown only when the parent
		// left the page complete.
		if (page.isPageComplete() && newTableText.getText().isEmpty()) {
			page.setMessage("Specify a new table name.");
			page.setPageComplete(false);
			return;
		}
	}

	
}
