/*
 * Collects the target schema, table name, remarks and a replace-if-exists flag for a Liquibase
 * createTable change. setChange attaches a CreateTableType, disposes any earlier
 * DataBindingContext and binds the name, schema and remarks widgets to the change's fields, while
 * the checkbox writes its flag directly. updatePageComplete checks the schema, the name and a
 * clash with tables in the project's database model, and it runs when the page is built, on each
 * schema selection and on each checkbox change.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changelog.ChangelogUiUtils;
import com.dradedex.db.ui.changeset.builders.ProjectRequiresSchemaValidator;
import com.dradedex.db.ui.changeset.builders.SchemaSelectionWidget;
import com.dradedex.db.ui.databinding.validators.IfEmptySetToNull;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class CreateTablePage extends ChangeObjectPage implements ICreateTablePage {

	private Text tableNameText;
	private Text remarksText;
	
	/**
	 * Model object edited by this page; null until setChange, so the checkbox handler and the
	 * clash check need setChange to have run first.
	 */
	private CreateTableType createTable;
	/**
	 * Holds the bindings of the current change; replaced on each setChange and released in
	 * dispose.
	 */
	private DataBindingContext context;

	private SchemaSelectionWidget schemaSelector;

	private Button replaceIfExists;

	public CreateTablePage() {
		super("changeSet.createTable");
	}

	@Override
	public void createControl(Composite parent) {

		Form form = this.getToolkit().createForm(parent);
		form.setText("Create Table");

		Composite baseContainer = form.getBody();
		baseContainer.setLayout(new GridLayout(3,false));

		// Schema picker for the project; each selection change re-runs updatePageComplete.
		schemaSelector = new SchemaSelectionWidget(baseContainer, SWT.NONE, getProject());
		schemaSelector.setLabelText("Create Table in Schema"); 
		schemaSelector.addSelectionListener(schemaSelectionListener());

		GridData gd = new GridData(GridData.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 3;
		schemaSelector.setLayoutData(gd);

		Group tableNameGroup = new Group(baseContainer, SWT.NONE);
		tableNameGroup.setLayout(new GridLayout(3, false));
		gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
		gd.horizontalSpan = 3;
		gd.verticalSpan = 1;
		tableNameGroup.setBackground(white);
		tableNameGroup.setLayoutData(gd);

		Label label = getToolkit().createLabel(tableNameGroup, "Table Name");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.horizontalIndent = 4;
		label.setLayoutData(gd);
		tableNameText = getToolkit().createText(tableNameGroup, "", SWT.BORDER);
		gd = new GridData(GridData.FILL, SWT.CENTER, true, false);
		tableNameText.setLayoutData(gd);

		Group group = new Group(baseContainer, SWT.NONE);
		group.setText("Optional");
		group.setLayout(new GridLayout(3, false));
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		gd.horizontalSpan = 3;
		group.setLayoutData(gd);
		group.setBackground(white);

		label = getToolkit().createLabel(group, "Remarks");
		label.setLayoutData(new GridData(SWT.NONE, SWT.TOP, false, false));
		remarksText = getToolkit().createText(group, "", SWT.V_SCROLL|SWT.MULTI|SWT.BORDER);
		gd = new GridData(GridData.FILL, GridData.FILL, true, true);
		remarksText.setLayoutData(gd);

		Group replaceIfExistsGroup = new Group(baseContainer, SWT.NONE);
		replaceIfExistsGroup.setLayout(new GridLayout(3, false));
		gd = new GridData(GridData.FILL, GridData.FILL, true, false);
		gd.horizontalSpan = 3;
		gd.verticalSpan = 1;
		replaceIfExistsGroup.setBackground(white);
		replaceIfExistsGroup.setLayoutData(gd);

		String replaceIfExistsText = "Replace If Exists (DB2 on Z/OS Only)";
		replaceIfExists = getToolkit().createButton(replaceIfExistsGroup, replaceIfExistsText, SWT.CHECK);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		replaceIfExists.setLayoutData(gd);
		replaceIfExists.setText(replaceIfExistsText);
		replaceIfExists.setBackground(white);

		Label help = getToolkit().createLabel(replaceIfExistsGroup, "", SWT.FLAT | SWT.SHADOW_OUT);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		help.setLayoutData(gd);
		Image image = DradedexUiPlugin.getImage("question.gif");
		help.setImage(image);
		// Both %s placeholders are filled with the word table.
		String toolTipText = String.format("Only activate this checkbox if the target DBMS is DB2 on Z/OS system \n" +
				"and you wish to replace existing instances of this %s\nwith the %s content specified by this Change Set.\n\n" +
				"Activating this checkbox for a\nplatform other than DB2 on Z/Os will result in Validation\nErrors during Status, Forecast, and Deploy.\n", "table",
				"table");
		help.setToolTipText(toolTipText);
		
		replaceIfExists.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Ticked stores true, but unticked stores null rather than false, and
				// updatePageComplete looks for an existing table only when the flag is null.
				if (replaceIfExists.getSelection()) {
					createTable.setReplaceIfExists(true);
					updatePageComplete();
				} else {
					createTable.setReplaceIfExists(null);
					updatePageComplete();
				}
				
			}
		});

		updatePageComplete();
		setControl(form);
	}

	/**
	 * Order of checks gives one message at a time: schema first, then name, then clash with an
	 * existing table in the chosen schema.
	 */
	@Override
	public void updatePageComplete() {
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(false);
		if (schemaSelector.schemaRequiredButNotSelected()) {
			setMessage("Select a schema for the table to be created in.");
		} else if (tableNameText.getText().isEmpty()) {
			setMessage("Specify a table name.");
		} else {
			boolean allow = ChangelogUiUtils.allowKeywordsToDifferInCase();
			if (createTable.getReplaceIfExists() == null){// don't bother looking for an existing table if replaceIfExists is set
				// Only the schema the table is created in can hold a clash; no selection means the
				// default schema.
				Schema targetSchema = getDbModel().getSchema(null, schemaSelector.getSelectedSchema());
				// Walks all schemas but acts only on the one identical to the target, so tables in
				// other schemas never count as a clash.
				for (Schema schema : getDbModel().getSchemas()) {
					if (schema != targetSchema) {
						continue;
					}
					for (Table table : schema.getTables()) {
						// Example: with case ignored, typing orders while ORDERS exists matches,
						// equalsIgnoreCase also holds, and the error is set; after any match the
						// method returns and the page stays incomplete.
						if (compareTableNames(table, allow)) {
							if (tableNameText.getText().equalsIgnoreCase(table.getName())) {
								setErrorMessage("Duplicate table name '" + table.getName() + "'.");
							}
							return;
						}
					}
				}
			}
			setPageComplete(true);
		}
	}

	
	/**
	 * True when the typed name equals this table's name, exactly when allow is true and ignoring
	 * case otherwise.
	 */
	public boolean compareTableNames(Table table, boolean allow) {
		if (allow) {
			return table.getName().equals(tableNameText.getText());
		} else {
			return table.getName().equalsIgnoreCase(tableNameText.getText());
		}
	}

	/**
	 * Disposes the earlier bindings before binding the new change, so widget edits no longer reach
	 * the previous model object. The checkbox is ticked only for TRUE, so null or false show
	 * unticked. A null change only marks the page incomplete and leaves the fields and createTable
	 * as they were.
	 */
	@Override
	public void setChange(EObject changeObj) {
		if (context != null) {
			context.dispose();
			context = null;
		}
		if (changeObj == null) {
			setPageComplete(false);
		} else {
			createTable = (CreateTableType) changeObj;
			replaceIfExists.setSelection(Boolean.TRUE.equals(createTable.getReplaceIfExists()));
			bind();		
		}
	}

	/**
	 * Releases the bindings made by the last setChange before the superclass disposes the page.
	 */
	@Override
	public void dispose() {
		if (context != null) {
			context.dispose();
			context = null;
		}
		super.dispose();
	}

	/**
	 * The table name is checked for being non-empty, and the schema by
	 * ProjectRequiresSchemaValidator, before either is written to the model, while model changes
	 * flow back with default strategies; remarks use IfEmptySetToNull in both directions.
	 */
	private void bind() {
		context = new DataBindingContext();
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(tableNameText),
				EMFObservables.observeValue(createTable, DbchangelogPackage.eINSTANCE.getCreateTableType_TableName()),
				new OnModelUpdate().setBeforeSetValidator(new NonEmptyStringValidator()),
				new UpdateValueStrategy());
		context.bindValue(WidgetProperties.comboSelection().observe(schemaSelector.getCombo()),
				EMFObservables.observeValue(createTable, DbchangelogPackage.eINSTANCE.getCreateTableType_SchemaName()),
				new OnModelUpdate().setBeforeSetValidator(new ProjectRequiresSchemaValidator(getProject())),
				new UpdateValueStrategy());
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(remarksText),
				EMFObservables.observeValue(createTable, DbchangelogPackage.eINSTANCE.getCreateTableType_Remarks()),
				new IfEmptySetToNull(), new IfEmptySetToNull()
		);
	}

	/**
	 * Schema changes must re-run validation because the schema decides both the required-schema
	 * message and which schema is searched for a clash.
	 */
	private ISelectionChangedListener schemaSelectionListener() {
		return new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updatePageComplete();
			}
		};
	}


}
