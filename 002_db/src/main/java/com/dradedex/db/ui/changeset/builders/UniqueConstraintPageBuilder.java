/*
 * Builds the add-unique-constraint page: the parent column chooser edits the table, schema and
 * column names of an AddUniqueConstraintType, and a constraint name text box is placed below it.
 * build must run before bind, which binds that text box to the model's constraint name and then
 * checks completion. updatePageComplete keeps the parent's rules and adds one: the page stays
 * incomplete while the name is empty.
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class UniqueConstraintPageBuilder extends ChooseColumnPageBuilder {

	private Text constraintNameText;
	private DataBindingContext context;

	public UniqueConstraintPageBuilder() {
		// These three features tell the parent chooser which fields of the change it writes the
		// table, schema and column choices into.
		super(DbchangelogPackage.eINSTANCE.getAddUniqueConstraintType_TableName(),
				DbchangelogPackage.eINSTANCE.getAddUniqueConstraintType_SchemaName(),
				DbchangelogPackage.eINSTANCE.getAddUniqueConstraintType_ColumnNames());

		// Height hint for the parent's table chooser, set here so it is in place before build
		// runs.
		tableChooserHeightHint = 300;
	}

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite = super.build(page, parent);

		Composite detailsComp = page.getToolkit().createComposite(composite, SWT.NONE);
		detailsComp.setLayout(new GridLayout(2, false));
		// Fills the width, holds a fixed height of 100 and spans two columns of the composite
		// returned by the parent build.
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.heightHint = 100;
		gd.horizontalSpan = 2;
		detailsComp.setLayoutData(gd);

		/*
		 * Constraint Name Field.
		 */
		// Label
		Label label = page.getToolkit().createLabel(detailsComp, "Constraint Name");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));

		// Text box
		constraintNameText = page.getToolkit().createText(detailsComp, "", SWT.BORDER);
		constraintNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

		return composite;
	}

	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);
		context = ctx;

		// Each Modify event on the text box writes the text into the change's constraint name, and
		// model changes flow back to the box.
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(constraintNameText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddUniqueConstraintType_ConstraintName()),
				new OnModelChange(), new UpdateValueStrategy());

		// Run after binding so the message and completion reflect the values just bound.
		updatePageComplete();
	}

	
	protected void updatePageComplete() {
		super.updatePageComplete();
		// Checked only when the parent already found the page complete, so the parent's own
		// message wins; e.g. columns chosen but no name gives this message and an incomplete page.
		if (page.isPageComplete() && constraintNameText.getText().isEmpty()) {
			page.setMessage("Specify a constraint name.");
			page.setPageComplete(false);
			return;
		}
	}
}
