/*
 * Wizard page that collects the settings for a create-synonym change: target schema, synonym name,
 * DBMS platform, replace and private flags, and the existing object the synonym points to, picked
 * from a filterable table. createControl builds the widgets, and setChange must come after it,
 * because bind ties those widgets to the CreateSynonymType model through a DataBindingContext and
 * attaches the name, private-box and platform listeners. Choosing a platform stores dbType, which
 * getObjects uses to pick the provider that fills the object table. Choosing a row copies the
 * object's name, schema and type into the model. Nearly every listener ends in updatePageComplete,
 * which runs ordered checks and either shows the first failing message or marks the page complete.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.changelog.ChangelogUiUtils;
import com.dradedex.db.ui.changeset.builders.ProjectRequiresSchemaValidator;
import com.dradedex.db.ui.changeset.builders.SchemaSelectionWidget;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;
import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.db.ui.model.provider.SynonymObjectProvider;
import com.dradedex.db.ui.model.provider.SynonymObjectProviderFactory;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.CreateSynonymType;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CreateSynonymPage extends ChangeObjectPage implements ICreateSynonymPage {

	private Text synonymNameText;
	private CreateSynonymType createSynonym;
	private DataBindingContext context;
	private ComboViewer platform;
	/**
	 * Platform keys offered in the combo; the string "mssql" is also compared against the selected
	 * value to restrict the replace and private options.
	 */
	private String[] platforms = { "oracle", "mssql", "db2" };
	private Button replaceIfExistsButton;
	private Button synonymIsPrivateButton;
	private SchemaSelectionWidget schemaSelector;
	private TableViewer objectViewer;
	/**
	 * Platform key taken from the combo selection; getObjects passes it to
	 * SynonymObjectProviderFactory to choose the object provider.
	 */
	private String dbType;
	private Label existingObjectTableViewerLabel;
	/**
	 * Regex built from the filter box; it stays null until the filter is first edited, and until
	 * then getObjects does no filtering.
	 */
	protected String searchString;

	//@formatter:off
	private static final String[] COL_TITLES = { 	
			"Object Name",
			"Object Type" };

	/**
	 * Column widths in pixels, matched by index to COL_TITLES, so both arrays must keep the same
	 * length.
	 */
	private static final int[] COL_BOUNDS = {  
			400,
			120 };

	//@formatter:on

	public CreateSynonymPage() {
		super("changeSet.createSynonym");
	}

	@Override
	public void createControl(Composite parent) {

		Form form = getToolkit().createForm(parent);
		form.setText("Create Synonym");

		Composite composite = form.getBody();
		// Three grid columns: most rows span all three, and the name row is a label plus a text
		// spanning two.
		composite.setLayout(new GridLayout(3, false));

		Color background = composite.getBackground();

		Label helpLabel = getToolkit().createLabel(composite,
				"You may want to consider creating an Auto Generate Synonyms change rather than individual synonyms. Please see the user manual.");
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 3;
		helpLabel.setLayoutData(gd);

		this.schemaSelector = new SchemaSelectionWidget(composite, SWT.NONE, getProject());
		this.schemaSelector.setLabelText("Create Synonym in Schema");
		this.schemaSelector.addSelectionListener(schemaSelectionListener());
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 3;
		schemaSelector.setLayoutData(gd);
		// Starts disabled because the private box starts unchecked, and public synonyms may not
		// name a schema.
		schemaSelector.setEnabled(false);

		getToolkit().createLabel(composite, "Synonym Name");
		this.synonymNameText = getToolkit().createText(composite, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 2;
		synonymNameText.setLayoutData(gd);

		getToolkit().createLabel(composite, "DBMS Platform");
		this.platform = new ComboViewer(composite, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
		platform.setContentProvider(new ArrayContentProvider());
		platform.setLabelProvider(createTableObjectLabelProvider());
		platform.add(platforms);

		replaceIfExistsButton = new Button(composite, SWT.CHECK);
		replaceIfExistsButton.setText("Replace Synonym if it Already Exists");
		GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 3;
		replaceIfExistsButton.setLayoutData(data);

		replaceIfExistsButton.setBackground(background);

		synonymIsPrivateButton = new Button(composite, SWT.CHECK);
		synonymIsPrivateButton.setText("Synonym is Private");
		data = new GridData(SWT.FILL, SWT.CENTER, true, false);
		data.horizontalSpan = 3;
		synonymIsPrivateButton.setLayoutData(data);

		synonymIsPrivateButton.setBackground(background);

		existingObjectTableViewerLabel = getToolkit().createLabel(composite,
				"Select a DBMS Platform to populate this table");
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 3;
		existingObjectTableViewerLabel.setLayoutData(gd);

		createExistingObjectTableViewer(getToolkit(), composite);

		// Runs before any binding exists; the name text is still empty, so this only posts the
		// "Specify a synonym name." prompt.
		updatePageComplete();

		setControl(form);
	}

	@Override
	public void updatePageComplete() {
		// Messages are cleared and the page is marked incomplete first, so every early return
		// below leaves one message on an incomplete page.
		setMessage(null);
		setErrorMessage(null);
		setPageComplete(false);

		Project project = getProject();
		boolean isPrivate = synonymIsPrivateButton.getSelection();
		// A missing project is treated like a multi-schema project, so a private synonym then
		// needs a listed schema.
		boolean projectIsMultiSchema = project == null || project.isMultiSchema();
		String schemaName = schemaSelector.getSelectedSchema();
		boolean isNoSchemaNameSpecified = StringUtils.isEmpty(schemaName);

		EList<Schema> schemas = Optional.ofNullable(project).map(Project::getSchemas).orElse(new BasicEList<Schema>());
		
		boolean schemaIsInSchemaList = false;
		
		// Exact, case-sensitive name match; with no project the list is empty and this stays
		// false.
		for (Schema s : schemas) {
			if (s.getName().equals(schemaName)) {
				schemaIsInSchemaList = true;
				break;
			}
		}
		
		if(synonymNameText.getText().isEmpty()){
			setMessage("Specify a synonym name.");
			return;
		}

		// Example: a private synonym in a multi-schema project with schema "HR" typed but not
		// managed fails with the "not in the list" message.
		if (isPrivate) {
			if (projectIsMultiSchema) {
				if (isNoSchemaNameSpecified) {
					setMessage("Select a schema for the synonym to be created in.");
					return;
				}
				if (!schemaIsInSchemaList) {
					setMessage(String.format(
							"You must select a schema from the list of managed schemas. '%s' is not in the list.",
							schemaName));
					return;
				}
			} else {
				if (ProjectUtil.schemasDefinedInProject(project) && isNoSchemaNameSpecified) {
					setMessage("Select a schema for the synonym to be created in, or type in a schema name.");
					return;
				}
			}
		} else {
			// Public synonyms must have no schema; unchecking the private box clears the selector,
			// so that path passes this check.
			if (!isNoSchemaNameSpecified) {
				setMessage(
						"Cannot specify schema name for public synonyms. Either select the 'Synonym is Private' box or delete the selected schema.");
				return;
			}
		}

		// The duplicate scan is skipped when replacing is allowed. It begins with the model-level
		// synonyms, adds each schema's synonyms in turn and rescans after each addition, and stops
		// at the first match.
		if (!replaceIfExistsButton.getSelection()) {
			boolean allowKeywordsToDifferInCase = ChangelogUiUtils.allowKeywordsToDifferInCase();
			Collection<Synonym> allSynonyms = Lists.newArrayList(getDbModel().getSynonyms());

			for (com.dradedex.dbsim.model.Schema schema : getDbModel().getSchemas()) {
				allSynonyms.addAll(schema.getSynonyms());

				for (Synonym synonym : allSynonyms) {

					if (synonymsAreDuplicate(synonym, allowKeywordsToDifferInCase)) {

						displayDuplicateSynonymMessage(synonym);

						return;
					}

				}
			}

		}

		// Platform, replace and object checks come after the name, schema and duplicate checks, so
		// only the first failure is reported.
		if (platform.getSelection() == null || platform.getSelection().isEmpty()) {

			setMessage("Specify a DBMS Platform.");

			return;
		}

		if (platform.getSelection().toString().equals("mssql") && replaceIfExistsButton.getSelection()) {

			setMessage(
					"Microsoft SQL Server does not support replacing synonyms. To replace a synonym in SQL Server, precede the createSynonym refactoring with a dropSynonym refactoring in your change set.");

			return;
		}

		if (objectViewer.getSelection() == null || objectViewer.getSelection().isEmpty()) {
			setMessage("Select an existing object.");
			return;
		}

		setPageComplete(true);
	}

	/**
	 * Called after synonymsAreDuplicate matched. An exact name match reads "Duplicate"; a match
	 * that differs only in case reads "Possible". Example: existing "Emp" against typed "EMP"
	 * gives "Possible synonym name 'Emp'."
	 */
	public void displayDuplicateSynonymMessage(Synonym synonym) {
		if (synonym.getSynonymName().equals(synonymNameText.getText())) {

			setErrorMessage("Duplicate synonym name '" + synonym.getSynonymName() + "'.");

		} else {
			setErrorMessage("Possible synonym name '" + synonym.getSynonymName() + "'.");
		}
	}

	/**
	 * Synonyms with different private flags never count as duplicates. The name comparison is
	 * case-sensitive when keywords may differ in case, and case-insensitive otherwise.
	 */
	public boolean synonymsAreDuplicate(Synonym synonym, boolean allowKeywordsToDifferInCase) {

		boolean synonymIsPrivate = synonym.isPrivate();

		boolean newSynonymIsPrivate = synonymIsPrivateButton.getSelection();

		if (synonymIsPrivate != newSynonymIsPrivate) {

			return false;
		}

		if (allowKeywordsToDifferInCase) {

			boolean isDuplicate = synonym.getSynonymName().equals(synonymNameText.getText());

			return isDuplicate;
		}

		boolean isDuplicate = synonym.getSynonymName().equalsIgnoreCase(synonymNameText.getText());

		return isDuplicate;
	}

	@Override
	public void setChange(EObject changeObj) {
		// The previous change's bindings are disposed first so that the old model object stops
		// receiving widget edits.
		if (context != null) {
			context.dispose();
			context = null;
		}

		if (changeObj == null) {
			setPageComplete(false);
			return;
		}

		createSynonym = (CreateSynonymType) changeObj;

		bind();

		// Set after binding, so the model-to-widget update also checks the replace box on screen.
		createSynonym.setReplaceIfExists(true);
	}

	@Override
	public void dispose() {
		// The context is disposed before the superclass, while the bound widgets still exist.
		if (context != null) {
			context.dispose();
			context = null;
		}
		super.dispose();
	}

	private void bind() {

		context = new DataBindingContext();

		// Table selections are copied into the model by this listener rather than by a binding.
		objectViewer.addSelectionChangedListener(objectViewerSelectionListener());

		// Each binding passes an OnModelUpdate strategy for widget-to-model updates, with
		// validators on the schema and name that run before a value reaches the model, and a
		// default strategy for model-to-widget updates.
		context.bindValue(WidgetProperties.comboSelection().observe(schemaSelector.getCombo()),
				EMFObservables.observeValue(createSynonym,
						AppdbaPackage.eINSTANCE.getCreateSynonymType_SynonymSchemaName()),
				new OnModelUpdate().setBeforeSetValidator(new ProjectRequiresSchemaValidator(getProject())),
				new UpdateValueStrategy());
		context.bindValue(WidgetProperties.text(SWT.Modify).observe(synonymNameText),
				EMFObservables.observeValue(createSynonym,
						AppdbaPackage.eINSTANCE.getCreateSynonymType_SynonymName()),
				new OnModelUpdate().setBeforeSetValidator(new NonEmptyStringValidator()), new UpdateValueStrategy());
		context.bindValue(WidgetProperties.buttonSelection().observe(replaceIfExistsButton),
				EMFObservables.observeValue(createSynonym,
						AppdbaPackage.eINSTANCE.getCreateSynonymType_ReplaceIfExists()),
				new OnModelUpdate(), new UpdateValueStrategy());
		context.bindValue(WidgetProperties.buttonSelection().observe(synonymIsPrivateButton),
				EMFObservables.observeValue(createSynonym,
						AppdbaPackage.eINSTANCE.getCreateSynonymType_Private()),
				new OnModelUpdate(), new UpdateValueStrategy());

		synonymNameText.addModifyListener(synonymNameModifyListener());
		synonymIsPrivateButton.addSelectionListener(synonymIsPrivateButtonListener());
		platform.addSelectionChangedListener(platformSelectionChangedListener());
	}

	private ModifyListener synonymNameModifyListener() {
		return new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				updatePageComplete();
			}

		};
	}

	private ISelectionChangedListener platformSelectionChangedListener() {

		return new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {

				// The combo is read-only and single-select, so the first element is the chosen
				// platform key.
				StructuredSelection selection = (StructuredSelection) platform.getSelection();

				dbType = (String) selection.iterator().next();

				// For mssql both boxes are unchecked and disabled. Other platforms re-enable them
				// but leave them unchecked.
				if (dbType.equals("mssql")) {

					replaceIfExistsButton.setSelection(false);
					replaceIfExistsButton.setEnabled(false);
					synonymIsPrivateButton.setSelection(false);
					synonymIsPrivateButton.setEnabled(false);

				} else {

					replaceIfExistsButton.setEnabled(true);
					synonymIsPrivateButton.setEnabled(true);

				}

				// The table is reloaded from the provider for the new platform, with the current
				// filter applied.
				objectViewer.setInput(getObjects());

				existingObjectTableViewerLabel.setText("Select an Existing Object:");

				updatePageComplete();

			}
		};
	}

	private ISelectionChangedListener objectViewerSelectionListener() {
		return new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				CompositeObject selectedSynonym = (CompositeObject) selection.getFirstElement();
				// An empty selection leaves the model's object fields as they were, but the page
				// is still rechecked.
				if (selectedSynonym != null) {
					createSynonym.setObjectName(selectedSynonym.getName());
					createSynonym.setObjectSchemaName(selectedSynonym.getSchema());
					createSynonym.setObjectType(selectedSynonym.getType());
				}
				updatePageComplete();
			}
		};
	}

	private SelectionListener synonymIsPrivateButtonListener() {
		return new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Unchecking clears the schema, which keeps a public synonym from carrying a
				// schema name.
				if (synonymIsPrivateButton.getSelection()) {
					schemaSelector.setEnabled(true);
				} else {
					schemaSelector.clearSelection();
					schemaSelector.setEnabled(false);
				}
				updatePageComplete();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection is handled the same as a normal selection.
				widgetSelected(e);
			}
		};
	}

	private IBaseLabelProvider createTableObjectLabelProvider() {

		return new LabelProvider() {

			public String getText(Object element) {
				String value = (String) element;
				// A null element is shown as a placeholder instead of failing on the cast.
				return (value != null) ? value : "<nothing available>";
			}
		};
	}

	private ISelectionChangedListener schemaSelectionListener() {
		return new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				updatePageComplete();
			}
		};
	}

	private void createExistingObjectTableViewer(FormToolkit toolkit, Composite parent) {
		Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

		Label filterLabel = new Label(parent, SWT.NONE);
		filterLabel.setText("Filter:");
		filterLabel.setBackground(white);
		GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		filterLabel.setLayoutData(gd);

		Text filterText = new Text(parent, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		filterText.setLayoutData(gd);

		filterText.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				// Example: typing "emp" gives ".*emp.*", which matches any full name containing
				// "emp" in any case, because getObjects lowercases both sides. Clearing the box
				// gives ".*.*", which matches everything.
				searchString = ".*" + ChangeSetWizardUtils.escapeRegex(filterText.getText()) + ".*";
				objectViewer.setInput(getObjects());
			}
		});

		objectViewer = createTableViewer(parent);
		gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 200;
		gd.horizontalSpan = 3;
		Table table = objectViewer.getTable();
		table.setLayoutData(gd);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		toolkit.adapt(table);
		createColumns(objectViewer);
		objectViewer.refresh();

	}

	private TableViewer createTableViewer(Composite parent) {
		final TableViewer viewer = new TableViewer(parent, SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER);

		viewer.setContentProvider(new ArrayContentProvider());
		// On every resize the columns are packed and the last one stretched, so the fixed widths
		// apply only until the first resize.
		viewer.getTable().addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				UIUtils.packAndFillLastColumn(viewer);
			}
		});
		return viewer;
	}

	private void createColumns(TableViewer viewer) {
		for (int i = 0; i < COL_TITLES.length; i++) {
			TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NONE);
			TableColumn column = viewerColumn.getColumn();
			column.setText(COL_TITLES[i]);
			column.setWidth(COL_BOUNDS[i]);
			column.setResizable(true);
			column.setMoveable(false);
			// Every column shares one label provider class, which uses the column index to decide
			// between full name and type.
			viewerColumn.setLabelProvider(new SynonymColumnLabelProvider());
		}
	}

	protected List<CompositeObject> getObjects() {

		SynonymObjectProvider provider = SynonymObjectProviderFactory.getProvider(dbType);

		List<CompositeObject> results = provider.getSynonymObjects(getDbModel(), getProject());

		// Filtering matches the lowercased pattern against each lowercased full name. The matches
		// then replace the contents of the list the provider returned.
		if (!StringUtils.isEmpty(searchString)) {
			List<CompositeObject> filteredResults = Lists.newArrayList();

			String toLower = searchString != null ? searchString.toLowerCase() : null;

			for (CompositeObject result : results) {
				if (result.getFullName().toLowerCase().matches(toLower)) {
					filteredResults.add(result);
				}
			}

			results.clear();
			results.addAll(filteredResults);
		}

		// Sorted by CompositeObject's natural order, so the rows come out in the same order
		// whatever the filter.
		Collections.sort(results);

		return results;

	}

	/**
	 * Example: ("HR", "EMP") gives "HR.EMP", and a null schema gives just "EMP".
	 */
	protected String schemaNameString(String schemaName, String objectName) {

		if (schemaName == null) {
			return objectName;
		}

		return schemaName + "." + objectName;
	}

	/**
	 * Column 0 shows the object's full name and any other index shows its type. No images are
	 * used.
	 */
	private static class SynonymColumnLabelProvider extends CellLabelProvider implements ITableLabelProvider {

		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {

			CompositeObject col = (CompositeObject) element;

			String name = col.getFullName();

			return (columnIndex == 0 ? name : col.getType());
		}

		@Override
		public void update(ViewerCell cell) {
			// Cell text and image are routed through the ITableLabelProvider methods using the
			// cell's own column index.
			cell.setText(getColumnText(cell.getElement(), cell.getColumnIndex()));
			cell.setImage(getColumnImage(cell.getElement(), cell.getColumnIndex()));
		}
	}
}
