/*
 * Builds the wizard page for an add-auto-increment change on top of the column-chooser page. It
 * adds fields for column type, start value and increment. build creates these fields and a
 * listener that copies the selected column's type into the form. bind records the binding context
 * the listener relies on, binds the three fields to the AddAutoIncrementType, and gives a zero
 * increment the default of 1. updatePageComplete adds field checks on top of the base page's
 * checks. bind must run after build and before any column is selected.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.converters.StringToLongConverter;
import com.dradedex.db.ui.databinding.converters.ToStringConverter;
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
import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class AutoIncrementPageBuilder extends ChooseColumnPageBuilder {

	private Text incrementByText;
	private Text startWithText;
	private Text columnTypeText;
	/**
	 * Set in bind. The selection listener calls updateModels on it, so a selection made before
	 * bind would dereference null.
	 */
	private DataBindingContext context;

	public AutoIncrementPageBuilder() {
		super(	DbchangelogPackage.eINSTANCE.getAddAutoIncrementType_TableName(), 
				DbchangelogPackage.eINSTANCE.getAddAutoIncrementType_SchemaName(), 
				DbchangelogPackage.eINSTANCE.getAddAutoIncrementType_ColumnName());
		// Inherited height hint for the table chooser, raised to 300 for this page.
		this.tableChooserHeightHint = 300;
	}

	@Override
	public Composite build(ChangeObjectPage page, Composite parent) {
		Composite composite =  super.build(page, parent);
		
		Composite detailsComp = page.getToolkit().createComposite(composite, SWT.NONE);
		detailsComp.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.heightHint = 100;
		gd.horizontalSpan = 2;
		detailsComp.setLayoutData(gd);
		
		Label label = page.getToolkit().createLabel(detailsComp, "Column Type");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		columnTypeText = page.getToolkit().createText(detailsComp, "", SWT.BORDER);
		columnTypeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		label = page.getToolkit().createLabel(detailsComp, "Start With");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		// The initial "0" texts are placeholders. The updateTargets call in bind overwrites them
		// with the model's values.
		startWithText = page.getToolkit().createText(detailsComp, "0", SWT.BORDER);
		startWithText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		label = page.getToolkit().createLabel(detailsComp, "Increment By");
		label.setLayoutData(new GridData(SWT.NONE, SWT.CENTER, false, false));
		incrementByText = page.getToolkit().createText(detailsComp, "0", SWT.BORDER);
		incrementByText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		objectViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Only the first selected element is used, and it must be a Column.
				Column col = (Column) ((IStructuredSelection)event.getSelection()).getFirstElement();
				if( col != null){
					// Setting the text fires the Modify binding, and updateModels then pushes
					// every bound widget into the change object so the model matches the newly
					// picked column at once.
					columnTypeText.setText(col.getType());
					context.updateModels();
				}
			}
		});
		return composite;
	}
	
	@Override
	public void bind(DataBindingContext ctx, EObject changeObj) {
		super.bind(ctx, changeObj);
		// The context is kept for the selection listener created in build.
		this.context = ctx;
		
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(this.columnTypeText), EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddAutoIncrementType_ColumnDataType()),
				new ChangeSetPageBuilder.OnModelChange(), new UpdateValueStrategy());
		
		// Text is converted to a long on the way into the model, and ToStringConverter turns the
		// model value back into text.
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(this.startWithText), EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddAutoIncrementType_StartWith()),
				new ChangeSetPageBuilder.OnModelChange().setConverter(new StringToLongConverter()),
				new UpdateValueStrategy().setConverter(new ToStringConverter()));
		
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(this.incrementByText), EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddAutoIncrementType_IncrementBy()),
				new ChangeSetPageBuilder.OnModelChange().setConverter(new StringToLongConverter()),
				new UpdateValueStrategy().setConverter(new ToStringConverter()));
		AddAutoIncrementType autoInc = (AddAutoIncrementType) changeObj;
		// An increment of 0, as in a fresh change object, becomes 1. For example, a new change
		// shows "1" in the Increment By field after the next line runs.
		if(autoInc.getIncrementBy() == 0){
			autoInc.setIncrementBy(1);
		}
		
		// Pushes all model values into the widgets, replacing the "0" placeholders, before
		// completeness is evaluated.
		ctx.updateTargets();
		updatePageComplete();
	}
	
	@Override
	protected void updatePageComplete() {
		// The extra checks run only if the base checks left the page complete.
		super.updatePageComplete();
		if(page.isPageComplete()){
			// Empty fields are checked in order: column type, then start value, then increment.
			// Only the first empty one is reported.
			if(this.columnTypeText.getText().isEmpty()){
				page.setMessage("Specify a column type.");
				page.setPageComplete(false);
			} else if(this.startWithText.getText().isEmpty()){
				page.setMessage("Specify a start value.");
				page.setPageComplete(false);
			} else if(this.incrementByText.getText().isEmpty()){
				page.setMessage("Specify an increment value.");
				page.setPageComplete(false);
			} else {
				// Non-numeric input such as "abc" is reported as an error.
				long increment;
				try {
					// Only the increment is parsed here. For example, "abc" gives the number
					// error, "0" gives the non-zero error, and "-2" passes.
					increment = Long.parseLong(this.incrementByText.getText());
				} catch (NumberFormatException e) {
					page.setErrorMessage("Increment must be a number.");
					page.setPageComplete(false);
					return;
				}
				if(increment == 0L){
					page.setErrorMessage("Increment must be non-zero.");
					page.setPageComplete(false);
				}
			}
		}
	}
}
