/*
 * Builds and validates the wizard page that adds a NOT NULL constraint to a column. The inherited
 * chooser picks the table and column, and this class adds Column Type and Default Value fields
 * bound to ColumnDataType and DefaultNullValue. Picking a column copies its type into the Column
 * Type field and pushes widget values to the model through the binding context, so the listener
 * added in build relies on bind having stored that context first. bind ends with a completion
 * check, and updatePageComplete requires a non-empty column type on top of the inherited checks.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.dbsim.model.Column;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class NotNullConstraintPageBuilder extends ChooseColumnPageBuilder {
	private Text columnTypeText;
	private Text defaultValueText;
	private DataBindingContext context;

	public NotNullConstraintPageBuilder() {
		super(
				DbchangelogPackage.eINSTANCE.getAddNotNullConstraintType_TableName(),
				DbchangelogPackage.eINSTANCE.getAddNotNullConstraintType_SchemaName(),
				DbchangelogPackage.eINSTANCE.getAddNotNullConstraintType_ColumnName());

		tableChooserHeightHint = 300;
	}

	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite = super.build(page, parent);
		
		// column type and default value details
		Composite detailsComp = page.getToolkit().createComposite(composite, SWT.NONE);
		detailsComp.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL, SWT.NONE, true, false);
		gd.heightHint = 100;
		gd.horizontalSpan = 2;
		detailsComp.setLayoutData(gd);
		
		Label label = page.getToolkit().createLabel(detailsComp, "Column Type");
		label.setLayoutData(new GridData(SWT.NONE, GridData.CENTER, false, false));
		
		columnTypeText = page.getToolkit().createText(detailsComp, "", SWT.BORDER);
		columnTypeText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		
		label = page.getToolkit().createLabel(detailsComp, "Default Value");
		label.setLayoutData(new GridData(SWT.NONE, GridData.CENTER, false, false));
		
		// The default value field starts with the text 0. It is not checked in updatePageComplete,
		// so an empty value does not block the page.
		defaultValueText = page.getToolkit().createText(detailsComp, "0", SWT.BORDER);
		defaultValueText.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));

		objectViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection gives a null first element and is ignored. Otherwise the
				// column's type replaces whatever was typed, and updateModels copies every bound
				// widget value, not just this one, into the change object.
				Column col = (Column)((IStructuredSelection) event.getSelection()).getFirstElement();
				if (col != null) {
					columnTypeText.setText(col.getType());
					context.updateModels();
				}
			}
		});
		
		return composite;
	}
	
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);
		
		context = ctx;
		
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(columnTypeText), EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddNotNullConstraintType_ColumnDataType()), new OnModelChange(), new UpdateValueStrategy());
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(defaultValueText), EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddNotNullConstraintType_DefaultNullValue()), new OnModelChange(), new UpdateValueStrategy());
		
		// Runs the completion check once after binding, so the page state reflects the initial
		// field values before any edit.
		updatePageComplete();
	}

	protected void updatePageComplete() {
		super.updatePageComplete();
		
		if (!page.isPageComplete()) {
			return;
		}
		
		// Reached only when the inherited checks passed; the column type is the only extra
		// required field.
		if (columnTypeText.getText().isEmpty()) {
			page.setMessage("Specify a column type.");
			page.setPageComplete(false);
			return;
		}
	}
}
