/*
 * Builds and validates the wizard page for adding a lookup table. The inherited chooser picks the
 * existing table, schema and column, and this class adds fields for the constraint name, new table
 * schema, new table name, new column name and new column type. build must run before bind, because
 * bind observes the text widgets and schema combo that build creates. Each field is bound to its
 * own attribute on the change object, and updatePageComplete adds required-field checks after the
 * inherited ones.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class LookupTablePageBuilder extends ChooseColumnsPageBuilder {
	private Text nameText;
	private Text newTableNameText;
	private Text newColNameText;
	private Text newColTypeText;
	private DataBindingContext context;
	private SchemaSelectionWidget schemaSelector;

	/**
	 * The three attributes passed up tell the inherited chooser where to write the existing table
	 * name, its schema and the chosen column on the change object.
	 */
	public LookupTablePageBuilder() {
		super(DbchangelogPackage.eINSTANCE.getAddLookupTableType_ExistingTableName(),
				DbchangelogPackage.eINSTANCE.getAddLookupTableType_ExistingTableSchemaName(),
				DbchangelogPackage.eINSTANCE.getAddLookupTableType_ExistingColumnName());

		// Sets the chooser height to 200 pixels; build reuses the same hint for the new-table
		// details composite, so both areas get the same height.
		tableChooserHeightHint = 200;
	}

	public Composite build(ChangeObjectPage page, Composite parent) {
		// The inherited layout is built first; the new-table details go into a composite nested
		// inside it that spans two of its columns.
		Composite composite = super.build(page, parent);
		
		// new table details
		Composite lookupComp = page.getToolkit().createComposite(composite, SWT.NONE);
		// Two columns: each label sits on the left of its text field, while the schema selector
		// spans both columns.
		lookupComp.setLayout(new GridLayout(2, false));
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.horizontalSpan = 2;
		gd.heightHint = tableChooserHeightHint;
		lookupComp.setLayoutData(gd);

		Label label = page.getToolkit().createLabel(lookupComp, "Constraint Name");
		gd = new GridData(SWT.NONE, GridData.CENTER, false, false);
		gd.horizontalIndent = 5;
		label.setLayoutData(gd);

		nameText = page.getToolkit().createText(lookupComp, "", SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		gd.horizontalIndent = 3;
		nameText.setLayoutData(gd);

		// getProject reads the inherited page field, so that field must already be set when build
		// reaches this point. The listener re-runs the completion check whenever the schema
		// changes.
		schemaSelector = new SchemaSelectionWidget(lookupComp, SWT.NONE, getProject());
		schemaSelector.setLabelText("New Table Schema");
		schemaSelector.addSelectionListener(schemaSelectionListener());
		gd = new GridData(GridData.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		schemaSelector.setLayoutData(gd);

		label = page.getToolkit().createLabel(lookupComp, "New Table Name");
		gd = new GridData(SWT.NONE, GridData.CENTER, false, false);
		gd.horizontalIndent = 5;
		label.setLayoutData(gd);

		newTableNameText = page.getToolkit().createText(lookupComp, "", SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		gd.horizontalIndent = 3;
		newTableNameText.setLayoutData(gd);

		label = page.getToolkit().createLabel(lookupComp, "New Column Name");
		gd = new GridData(SWT.NONE, GridData.CENTER, false, false);
		gd.horizontalIndent = 5;
		label.setLayoutData(gd);

		newColNameText = page.getToolkit().createText(lookupComp, "", SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		gd.horizontalIndent = 3;
		newColNameText.setLayoutData(gd);

		label = page.getToolkit().createLabel(lookupComp, "New Column Type");
		gd = new GridData(SWT.NONE, GridData.CENTER, false, false);
		gd.horizontalIndent = 5;
		label.setLayoutData(gd);

		newColTypeText = page.getToolkit().createText(lookupComp, "", SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		gd.horizontalIndent = 3;
		newColTypeText.setLayoutData(gd);

		return composite;
	}

	public void bind(DataBindingContext ctx, EObject changeObj) {
		// The inherited bindings come first, then one binding per new field. Each uses
		// OnModelChange for widget-to-model updates and a default strategy for model-to-widget
		// updates.
		super.bind(ctx, changeObj);

		context = ctx;

		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(nameText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddLookupTableType_ConstraintName()),
				new OnModelChange(), new UpdateValueStrategy());
		// The schema combo's selection is bound with a before-set validator built from the
		// project. In Eclipse data binding, a failing before-set validator keeps the value from
		// reaching the NewTableSchemaName attribute.
		ctx.bindValue(WidgetProperties.comboSelection().observe(schemaSelector.getCombo()),
				EMFObservables.observeValue(changeObj,
						DbchangelogPackage.eINSTANCE.getAddLookupTableType_NewTableSchemaName()),
				new OnModelChange().setBeforeSetValidator(new ProjectRequiresSchemaValidator(getProject())),
				new UpdateValueStrategy());
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(newTableNameText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddLookupTableType_NewTableName()),
				new OnModelChange(), new UpdateValueStrategy());
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(newColNameText),
				EMFObservables.observeValue(changeObj, DbchangelogPackage.eINSTANCE.getAddLookupTableType_NewColumnName()),
				new OnModelChange(), new UpdateValueStrategy());
		ctx.bindValue(WidgetProperties.text(SWT.Modify).observe(newColTypeText),
				EMFObservables.observeValue(changeObj,
						DbchangelogPackage.eINSTANCE.getAddLookupTableType_NewColumnDataType()),
				new OnModelChange(), new UpdateValueStrategy());
	}

	/**
	 * Runs the inherited checks first and stops if they already marked the page incomplete, so
	 * their message stays. The four text fields are then checked in screen order, and only the
	 * first empty one is reported. For example, with a constraint name filled in and the table
	 * name blank, the message asks for the table name and the column fields are not looked at. The
	 * schema selection is not checked here.
	 */
	protected void updatePageComplete() {
		super.updatePageComplete();

		if (!page.isPageComplete()) {
			return;
		}

		if (nameText.getText().isEmpty()) {
			page.setMessage("Specify a constraint name for the lookup table.");
			page.setPageComplete(false);
			return;
		}

		if (newTableNameText.getText().isEmpty()) {
			page.setMessage("Specify the new lookup table name.");
			page.setPageComplete(false);
			return;
		}

		if (newColNameText.getText().isEmpty()) {
			page.setMessage("Specify the new column name in the lookup table.");
			page.setPageComplete(false);
			return;
		}

		if (newColTypeText.getText().isEmpty()) {
			page.setMessage("Specify the new column data type in the lookup table.");
			page.setPageComplete(false);
			return;
		}
	}

	public Project getProject() {
		return page.getProject();
	}

	/**
	 * Returns a new listener on each call; build calls it once, for the schema selector.
	 */
	private ISelectionChangedListener schemaSelectionListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// re-evaluate page completion
				updatePageComplete();
			}
		};
	}
}
