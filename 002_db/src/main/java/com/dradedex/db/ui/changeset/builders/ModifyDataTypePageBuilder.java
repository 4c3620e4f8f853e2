/*
 * Builds and validates the wizard page that changes a column's data type. The inherited chooser
 * picks the table and column, and this class adds one New Data Type text field bound to the change
 * object's NewDataType attribute, with a non-empty check added after the inherited checks.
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

public class ModifyDataTypePageBuilder  extends ChooseColumnPageBuilder {
	private Text typeText;
	private DataBindingContext context;

	public ModifyDataTypePageBuilder() {
		super(
				DbchangelogPackage.eINSTANCE.getModifyDataTypeType_TableName(),
				DbchangelogPackage.eINSTANCE.getModifyDataTypeType_SchemaName(),
				DbchangelogPackage.eINSTANCE.getModifyDataTypeType_ColumnName());

		// Sets the chooser height to 300 pixels; the new-type composite below is held to a
		// 100-pixel height hint.
		tableChooserHeightHint = 300;
	}

	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite = super.build(page, parent);
			
		// new type details
		Composite typeComp = page.getToolkit().createComposite(composite, SWT.NONE);
		typeComp.setLayout(new GridLayout(2, false));
		// Fills horizontally only and spans two columns of the inherited layout.
		GridData gd = new GridData(GridData.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 2;
		gd.heightHint = 100;
		typeComp.setLayoutData(gd);
		
		Label label = page.getToolkit().createLabel(typeComp, "New Data Type");
		label.setLayoutData(new GridData(SWT.NONE, GridData.CENTER, false, false));
		
		typeText = page.getToolkit().createText(typeComp, "", SWT.BORDER);
		typeText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		
		return composite;
	}
	
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);
		
		context = ctx;
		
		// Widget-to-model updates use OnModelChange, and model-to-widget updates use a default
		// strategy.
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(typeText), EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getModifyDataTypeType_NewDataType()), new OnModelChange(), new UpdateValueStrategy());
	}

	protected void updatePageComplete() {
		super.updatePageComplete();
		
		// This check runs only when the inherited checks already passed, so their message is not
		// overwritten; an empty type field then blocks the page.
		if (page.isPageComplete() && typeText.getText().isEmpty()) {
			page.setMessage("Specify the new data type.");
			page.setPageComplete(false);
			return;
		}
	}
}
