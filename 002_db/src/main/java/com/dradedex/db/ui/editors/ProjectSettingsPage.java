/*
 * Builds a scrolled Eclipse Forms page of collapsible sections that shows a deployment plan
 * Project's settings and writes each change back into that Project. Nearly every control listener
 * makes its edit inside an EMF RecordingCommand on ProjectContainer's editing domain command
 * stack, then passes the project to ProjectContainer's saveProject. The schema, tracking schema
 * and NLS_LANG boxes and the timeout spinner work differently: they record edits through small
 * Runnable classes that set the shared needSave flag, and saveProjectIfNeeded saves later on
 * focus-out, Enter or mouse events. The page registers itself as a ProjectChangeListener, and
 * projectChanged installs the new Project and copies its values back into the controls. Work that
 * touches a database (fetching schema names, checking DMC registration, registering the project)
 * opens a Liquibase Database through DatabaseBuilder and closes it in a finally block.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.actions.ConfigureAuditDbAction;
import com.dradedex.db.ui.dialogs.ConfigureOptionsTwinBoxDialog;
import com.dradedex.db.ui.dialogs.ManageReleaseLabelsDialog;
import com.dradedex.db.ui.dialogs.property.ManagePropertySectionDialog;
import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.db.ui.util.AuditDbTransactionalProjectUpdater;
import com.dradedex.db.ui.util.AuditDbUiReporter;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.SecurityAuthenticationUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.dradedex.hammer.core.auditdb.AuditDBService;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListDialog;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Settings page placed inside ProjectSettingsEditor. Because it is registered as a
 * ProjectChangeListener for its project, it can be told to refresh its controls when
 * ProjectContainer reports a change.
 */
public class ProjectSettingsPage extends Composite implements ProjectChangeListener {
	/**
	 * Creates every forms-styled widget on the page, including the scrolled form that hosts all
	 * sections.
	 */
	private FormToolkit toolkit;
	private ScrolledForm form;
	private Button autoSubstitutionButton;
	private Button externalizeStoredLogic;
	private Button runtimeCredentials;
	private Button requireOptions;
	private Button limitForecastProfiling;
	private Button enableParser;
	private Button forecastDML;
	private Button autoGenSql;
	private Button ddlLockTimeout;
	private Button nlsLangButton;
	/**
	 * Project whose settings the page edits. It is read from the editor input at construction and
	 * replaced in projectChanged, so listeners call getProject when they fire instead of keeping
	 * their own copy.
	 */
	private Project project;
	private Button deployStopOnError;
	private Button deployStopOnWarning;
	private Button deployAlwaysDeploy;
	private Button exactEnableRowCount;
	private Button approximateEnableRowCount;
	private Button disableEnableRowCount;
	private Button storedLogicCheckDisabled;
	private Button storedLogicCheckLocalSchema;
	private Button storedLogicCheckGlobalSchema;
	private Button storedLogicCheckLimitedSchema;
	private Button storedLogicValidityActionBtn;
	private Button deployModeFull;
	private Button deployModeQuick;
	private Text schemaNamesText;
	private Text trackingSchemaNameText;
	private Text nlsLangText;
	private SelectionListener storedLogicValiditySettingsListener;
	private SelectionListener deploymentThresholdSettingsListener;
	private SelectionListener deployModeSelectionListener;
	private SelectionListener requireOptionsListener;
	private SelectionListener limitForecastProfilingListener;
	private SelectionListener enableParserListener;
	private SelectionListener forecastDMLListener;
	private SelectionListener autoGenSqlListener;
	private SelectionListener ddlLockTimeoutSelectionListener;
	private SelectionListener nlsLangSelectionListener;
	private SelectionListener externalizeStoredLogicListener;
	private SelectionListener enableRowCountSettingsListener;
	private SelectionListener storedLogicValidityActionListener;
	private Spinner ddlLockTimeoutValue;
	private ModifyListener ddlLockTimeoutValueListener;
	/**
	 * Shared dirty flag. The Runnables behind the schema box, the tracking schema box, the
	 * NLS_LANG box and the timeout spinner set it. saveProjectIfNeeded clears it after saving, and
	 * handleTrackingSchemaChange also sets and clears it directly.
	 */
	private boolean needSave = false;

	private Composite limitForecastProfilingSettingsContainer;

	private Button deploymentPlanRadio;

	private Button deploymentStepRadio;
	private Button configureSchemaButton;
	private Button configureTrackingSchemaButton;

	/**
	 * Built on the first Configure click for managed schemas and kept. Later clicks refill its
	 * options and reopen it instead of creating a new dialog.
	 */
	private ConfigureOptionsTwinBoxDialog optionsTwinBoxDialog;
	
	/**
	 * Schema names from the last successful fetch. It stays null until a fetch succeeds, and a
	 * failed fetch keeps the previous list. It is filled by getAvailableSchemas,
	 * createAndShowSchemaTwinBox and the schema section's expansion listener.
	 */
	private List<String> availableSchemas = null;
	/**
	 * Managed schema names split from schemaNamesText by setAssignedSchemas just before the twin
	 * box opens. Entries are not trimmed, so "HR, SALES" yields "HR" and " SALES".
	 */
	private List<String> assignedSchemas = Lists.newArrayList();
	/**
	 * Bold italic font made in createSchemaManageSection and reused for the headings of the
	 * deployment and row count sections. The schema section must therefore be built before those
	 * sections.
	 */
	private Font boldItalic;
	private Composite body;
	private ComboViewer dbDefChooser;
	private Composite selectedSchemaManagementRow;
	/**
	 * Tracking schema name held in memory, which the tracking box's modify runnable compares typed
	 * text against. It is null until the box's first modify event, and saveTrackingSchemaToProject
	 * writes it into the project.
	 */
	private String selectedTrackingSchemaName;
	/**
	 * NLS_LANG value that saveNlsLangToProject writes. The checkbox listener sets it to the box's
	 * text when ticked and to null when unticked, so null turns the setting off.
	 */
	private String nlsLangValue;
	private ListDialog trackingSchemaChooser;
	/**
	 * Static, so every page instance shares the help icon used on tooltip labels and the white
	 * background of the schema management rows.
	 */
	private static Image helpImage = DradedexUiPlugin.getImage("question.gif");
	private static Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
	/**
	 * Format string for the tracking schema warning. complainAboutTrackingSchemaChange fills the
	 * first %s with the project's current tracking schema and the second with the proposed one.
	 */
	private static String SWITCH_TRACKING_SCHEMA_MESSAGE = "You are changing the assigned tracking schema for ALL\nDeployment Steps in this Deployment Plan.  To maintain\nappropriate deployment tracking for your Deployment Plan\nyou must copy the current DATABASECHANGELOG and\nDATABASECHANGELOGLOCK tables from the old tracking\nschema (%s) to the new tracking schema\n(%s).";
	private Label trackingSchemaLabel;
	private Label auditInfoLabel;
	private Button markColumnsAsUnusedButton;
	private SelectionListener markColumnsUnusedListener;
	private Button forceSyncButton;
	private Button clearDMCDbConfigurationButton;
	/**
	 * Re-entrancy guard for handleTrackingSchemaChange. It stays true from the start of a call
	 * until after that call's save, so focus events raised during the call return early.
	 */
	private AtomicBoolean isChangingTrackingSchema = new AtomicBoolean(false);



	/**
	 * Builds the seven sections in a fixed order. It then sets the header tab order and only at
	 * the end registers for project changes, because projectChanged reads controls that exist only
	 * once every section has been built.
	 */
	public ProjectSettingsPage(Composite parent, ProjectSettingsEditor projectSettingsEditor) {
		super(parent, SWT.NONE);
		// Only the project from the editor input is kept; the editor reference itself is not
		// stored on the page.
		this.project = projectSettingsEditor.getProjectEditorInput().getProject();

		// The page fills its parent with one scrolled form; the form's body holds the section
		// headers stacked in one column.
		setLayout(new GridLayout());
		toolkit = new FormToolkit(getDisplay());
		form = toolkit.createScrolledForm(this);
		form.setLayout(new GridLayout(1, false));
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		form.setLayoutData(gd);

		body = form.getBody();
		body.setLayout(new GridLayout(1, false));
		gd = new GridData(SWT.LEFT, SWT.TOP, false, true);
		body.setLayoutData(gd);
		form.setText("Deployment Plan Settings - " + project.getName());

		ExpandableComposite managedSchemaSettingsTitle = toolkit.createExpandableComposite(body, ExpandableComposite.TWISTIE);
		managedSchemaSettingsTitle.setText("Schema Management");
		createSchemaManageSection(managedSchemaSettingsTitle);
		// This second expansion listener fetches schema names when the section first opens. The
		// listener that reflows the form on expand and collapse is added inside
		// createSchemaManageSection.
		managedSchemaSettingsTitle.addExpansionListener(createSchemaManagementExpansionListener());

		ExpandableComposite snapshotSettingsTitle = toolkit.createExpandableComposite(body, ExpandableComposite.TWISTIE);
		snapshotSettingsTitle.setText("Snapshot && Diff Settings");
		createSnapshotAndDiffSettingsSection(snapshotSettingsTitle);

		ExpandableComposite deploymentSettingsTitle = toolkit.createExpandableComposite(body,ExpandableComposite.TWISTIE);
		deploymentSettingsTitle.setText("Deployment Settings");
		createDeploymentSettingsSection(deploymentSettingsTitle);

		ExpandableComposite credManagementTitle = toolkit.createExpandableComposite(body,ExpandableComposite.TWISTIE);
		credManagementTitle.setText("Credential Management");
		createCredentialsSection(credManagementTitle);

		ExpandableComposite auditDbTitle = toolkit.createExpandableComposite(body,ExpandableComposite.TWISTIE);
		auditDbTitle.setText("DMC Database");
		// Refreshes the DMC info text on every expand or collapse, which connects to the
		// configured DMC database each time. Force Sync starts disabled and gets its enabled state
		// from that refresh.
		auditDbTitle.addExpansionListener(new IExpansionListener() {

			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				setAuditDbInfoText();	
			}

			@Override
			public void expansionStateChanging(ExpansionEvent e) {			
			}			
		});
		createAuditDbSection(auditDbTitle);

		ExpandableComposite releaseLabelsTitle = toolkit.createExpandableComposite(body, ExpandableComposite.TWISTIE);
		releaseLabelsTitle.setText("Release Labels");
		createReleaseLabelsSection(releaseLabelsTitle);

		ExpandableComposite changelogPropertySubstitution = toolkit.createExpandableComposite(body, ExpandableComposite.TWISTIE);
		changelogPropertySubstitution.setText("Change Log Property Substitution");
		createManagePropertySection(changelogPropertySubstitution);

		//give correct tab order
		Control[] topLevelControls = new Control[] { managedSchemaSettingsTitle, snapshotSettingsTitle, deploymentSettingsTitle, credManagementTitle, auditDbTitle, releaseLabelsTitle, changelogPropertySubstitution };
		// Tab moves between the seven section headers in this order. The deployment section sets
		// its own tab list for the controls inside it.
		body.setTabList(topLevelControls);
		// Registered only after all widgets exist, so a change notification can never reach
		// projectChanged while fields are still null.
		ProjectContainer.INSTANCE.addProjectChangeListener(project, this);
	}

	/**
	 * Builds the Schema Management body. It holds a status line for single or multi schema, a
	 * white row with the database definition chooser, the managed schema box and the tracking
	 * schema box, and then the plan-or-step radio pair that enables or disables that row. Initial
	 * values are filled in before listeners are attached, so loading them does not start a save.
	 */
	private void createSchemaManageSection(ExpandableComposite managedSchemaSettingsTitle) {
		int horizontalIndent = 20;
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.verticalIndent = 10;
		gd.horizontalIndent = 8;
		managedSchemaSettingsTitle.setLayoutData(gd);

		Composite managedSchemaSettingsContainer = toolkit.createComposite(managedSchemaSettingsTitle);
		// Six columns. Most children use horizontalSpan 6, so each one takes a full row.
		managedSchemaSettingsContainer.setLayout(new GridLayout(6, false));

		// Created empty here; its text is set further down once the multi-schema check has run.
		Label singleOrMultiLabel = toolkit.createLabel(managedSchemaSettingsContainer, "");
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan=6;
		gd.horizontalIndent = 12;
		singleOrMultiLabel.setLayoutData(gd);

		// Row holding the schema selection controls
		selectedSchemaManagementRow = new Composite(managedSchemaSettingsContainer, SWT.NONE);
		// The selection row is the composite that disableOrEnableControls switches as a whole when
		// the schema level changes.
		selectedSchemaManagementRow.setBackground(white);
		gd = new GridData(SWT.LEFT, SWT.FILL, true, true);
		gd.horizontalSpan = 6;
		selectedSchemaManagementRow.setLayoutData(gd);
		selectedSchemaManagementRow.setLayout(new GridLayout(1, false));

		// Database definition chooser
		Composite dbDefComposite = new Composite(selectedSchemaManagementRow, SWT.NONE);
		dbDefComposite.setBackground(white);
		gd = new GridData(SWT.LEFT, SWT.FILL, true, true);
		gd.horizontalSpan = 6;
		dbDefComposite.setLayoutData(gd);
		RowLayout rowLayout = new RowLayout();
		rowLayout.marginHeight = 5;
		dbDefComposite.setLayout(rowLayout);

		Composite dbDefLabelComposite = new Composite(dbDefComposite, SWT.NONE);
		dbDefLabelComposite.setBackground(white);
		dbDefLabelComposite.setLayout(new GridLayout(1, false));

		Label dbDefTextLabel = toolkit.createLabel(dbDefLabelComposite, "Select Schema From:");
		dbDefTextLabel.setBackground(white);
		gd = new GridData(SWT.LEFT, SWT.FILL, false, true);
		gd.horizontalSpan = 1;
		gd.verticalIndent = 1;
		dbDefTextLabel.setLayoutData(gd);

		// Read-only, so the user can only pick one of the project's DatabaseDefs and cannot type a
		// name.
		dbDefChooser = new ComboViewer(dbDefComposite, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
		dbDefChooser.setContentProvider(new ArrayContentProvider());
		dbDefChooser.setLabelProvider(createDbDefNameLabelProvider());
		// The input is the project's own DatabaseDef list. projectChanged resets it when the
		// project is replaced.
		dbDefChooser.setInput(project.getDbDefs());
		// Preselects the step the project has saved before the selection listener exists, so this
		// first selection does not fetch schemas or save.
		selectSchemaSelectionStep();
		RowData rowData = new RowData(500, -1);
		dbDefChooser.getControl().setLayoutData(rowData);
		dbDefChooser.addSelectionChangedListener(createDbDefChooserSelectionListener());

		Composite selectedComposite = new Composite(selectedSchemaManagementRow, SWT.NONE);
		selectedComposite.setBackground(white);
		gd = new GridData(SWT.LEFT, SWT.FILL, true, true);
		gd.horizontalSpan = 1;
		selectedComposite.setLayoutData(gd);
        rowLayout = new RowLayout();
        rowLayout.spacing = 10;
        selectedComposite.setLayout(rowLayout);

		Composite labelComposite = new Composite(selectedComposite, SWT.NONE);
		labelComposite.setBackground(white);
		labelComposite.setLayout(new GridLayout(1, false));

		Label schemaTextLabel = toolkit.createLabel(labelComposite, "Managed Schema:  ");
		schemaTextLabel.setBackground(white);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		gd.horizontalSpan = 1;
		gd.verticalIndent = 1;
		schemaTextLabel.setLayoutData(gd);

		schemaNamesText = toolkit.createText(selectedComposite, "", SWT.BORDER);
		// The box is editable, so the managed schemas can be typed as comma-separated names as
		// well as picked in the twin box.
		schemaNamesText.setEditable(true);
		rowData = new RowData(405, -1);
		schemaNamesText.setLayoutData(rowData);
		// Filled before the modify listener is added. Later setText calls, such as the one in
		// projectChanged, do run SchemaTextListenerRunnable.
		schemaNamesText.setText(createSchemaNamesString());

		// Every keystroke rewrites the project's schema list inside a command and sets needSave.
		// The save itself waits for focus-out or Enter.
		ModifyListener modifyListener = createModifyTextListener(new SchemaTextListenerRunnable(schemaNamesText));
		schemaNamesText.addModifyListener(modifyListener);
		// Leaving the box saves pending edits. Enter is caught through the Traverse event, because
		// a single-line Text does not otherwise report Return as a save point.
		schemaNamesText.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event e) {
				saveProjectIfNeeded();
			}
		});
		schemaNamesText.addListener(SWT.Traverse, new Listener() {
			public void handleEvent(Event e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					saveProjectIfNeeded();
				}
			}
		});
		configureSchemaButton = toolkit.createButton(selectedComposite, "Configure", SWT.PUSH);
		configureSchemaButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the combo's current selection, which is null while no step has been
				// chosen. In that case an information box is shown instead of connecting.
				DatabaseDef dbDef = getSelectedDbDefEntry();
				if (dbDef != null) {
					createAndShowSchemaTwinBox(dbDef);
				} else {
					MessageBox dialog = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
					dialog.setText("Database selection");
					dialog.setMessage("You must select a database entry before configuring schemas.");
					dialog.open();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});


		// ... One for tracking schema text and configure button
		createTrackingSchemaChooser(selectedSchemaManagementRow);

		Label schemaSpecificationLabel = toolkit.createLabel(managedSchemaSettingsContainer, "Level at which Database Schema are Specified ");
		FontData fontData = schemaSpecificationLabel.getFont().getFontData()[0];
		// Keeps the label's first FontData name and height and sets the style to bold italic.
		boldItalic = new Font(getDisplay(), new FontData(fontData.getName(), fontData.getHeight(), SWT.ITALIC | SWT.BOLD));
		schemaSpecificationLabel.setFont(boldItalic);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = 10;
		gd.horizontalSpan = 6;
		schemaSpecificationLabel.setLayoutData(gd);

		Composite schemaSpecificationGroup = new Composite(managedSchemaSettingsContainer, SWT.NONE);
		schemaSpecificationGroup.setBackground(white);
		schemaSpecificationGroup.setLayout(new GridLayout(1, false));
		gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalSpan = 6;
		gd.horizontalIndent = horizontalIndent;
		schemaSpecificationGroup.setLayoutData(gd);

		deploymentPlanRadio = toolkit.createButton(schemaSpecificationGroup, "Deployment Plan - select this when schema names are consistent across Deployment Steps", SWT.RADIO);
		deploymentStepRadio = toolkit.createButton(schemaSpecificationGroup, "Deployment Step - select this when schema names differ across Deployment Steps", SWT.RADIO);

		// One listener serves both radio buttons. It decides from deploymentPlanRadio's state, not
		// from which widget fired.
		SelectionListener schemaSpecificationRadioListener = createSchemaSpecificationRadioListener(selectedSchemaManagementRow);
		deploymentPlanRadio.addSelectionListener(schemaSpecificationRadioListener);
		deploymentStepRadio.addSelectionListener(schemaSpecificationRadioListener);

		String singleOrMultiMessage = "This is a single schema Deployment Plan.";
		// Both isSetMultiSchema and isMultiSchema must be true, so a plan with the flag unset
		// counts as single schema. Multi-schema plans get a two-line message and both radios
		// disabled, so the user cannot change the level here.
		if (project.isSetMultiSchema() && project.isMultiSchema()) {
			if (project.isMultiCatalog()) {
				singleOrMultiMessage = "This is a multi-database, multi-schema Deployment Plan.\n"; 
			} else {
				singleOrMultiMessage = "This is a  multi-schema Deployment Plan.\n"; 
			}
			singleOrMultiMessage += "Multi Schema Plans always define their schemas at the Deployment Plan level."; 
			deploymentPlanRadio.setEnabled(false);
			deploymentStepRadio.setEnabled(false);
		} 

		singleOrMultiLabel.setText(singleOrMultiMessage);

		// Runs once the radios exist. It ticks one radio from the project's schema definition
		// level and enables or disables the whole selection row to match.
		setSchemaManagementControlSensitivity();

		managedSchemaSettingsTitle.setClient(managedSchemaSettingsContainer);
		// Reflowing lets the scrolled form recompute its height whenever this section opens or
		// closes.
		managedSchemaSettingsTitle.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
		});

		managedSchemaSettingsTitle.setExpanded(false);
	}

	/**
	 * Adds the tracking schema row under the managed schema row. It has a text box the user can
	 * type into and a Configure button that picks a name from the fetched schema list. Both paths
	 * warn before replacing an existing tracking schema and save through
	 * saveTrackingSchemaToProject.
	 */
	private void createTrackingSchemaChooser(Composite parent) {
		Composite trackingSchemaComposite = new Composite(parent,SWT.NONE);
		trackingSchemaComposite.setBackground(white);
		GridData gd = new GridData(SWT.LEFT, SWT.FILL, true, true);
		gd.horizontalSpan = 6;
		trackingSchemaComposite.setLayoutData(gd);
		RowLayout rowLayout = new RowLayout();
		rowLayout.marginHeight = 5;
		rowLayout.spacing = 8;
		trackingSchemaComposite.setLayout(rowLayout);

		Composite trackingSchemaLabelComposite = new Composite(trackingSchemaComposite, SWT.NONE);
		trackingSchemaLabelComposite.setBackground(white);
		trackingSchemaLabelComposite.setLayout(new GridLayout(1, false));

		trackingSchemaLabel = new Label(trackingSchemaLabelComposite, SWT.NONE);
		trackingSchemaLabel.setBackground(white);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.horizontalSpan = 1;
		trackingSchemaLabel.setLayoutData(gd);
		trackingSchemaLabel.setText("Tracking Schema:    ");

		trackingSchemaNameText = toolkit.createText(trackingSchemaComposite, "", SWT.BORDER);
		trackingSchemaNameText.setEditable(true);
		final RowData rowData1 = new RowData(405, -1);
		trackingSchemaNameText.setLayoutData(rowData1);
		// Starts with the managed schema names while no listener is attached, so
		// selectedTrackingSchemaName stays null until a later setText or keystroke.
		// setSchemaManagementControlSensitivity replaces this text with the project's tracking
		// schema when one is set and plan level is selected.
		trackingSchemaNameText.setText(createSchemaNamesString());

		// The runnable only tracks the typed name and needSave. The project itself is updated by
		// handleTrackingSchemaChange on focus-out or Enter.
		ModifyListener modifyListener = createModifyTextListener(new TrackingSchemaTextListenerRunnable(trackingSchemaNameText));
		trackingSchemaNameText.addModifyListener(modifyListener);
		// Focus-out and Enter both go through handleTrackingSchemaChange, which may open a
		// confirmation dialog before saving.
		trackingSchemaNameText.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event e) {
				handleTrackingSchemaChange();
			}
		});
		
		trackingSchemaNameText.addListener(SWT.Traverse, new Listener() {
			public void handleEvent(Event e) {
				if (e.detail == SWT.TRAVERSE_RETURN) {
					handleTrackingSchemaChange();
				}
			}
		});

		configureTrackingSchemaButton = toolkit.createButton(trackingSchemaComposite, "Configure", SWT.PUSH);
		configureTrackingSchemaButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				DatabaseDef dbDef = getSelectedDbDefEntry();
				if (dbDef == null) {
					MessageBox dialog = new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.OK);
					dialog.setText("Database selection");
					dialog.setMessage("You must select a database entry before configuring schemas.");
					dialog.open();
					return;
				}
				// The dialog comes back null when the fetched list is empty, and then nothing
				// opens.
				ListDialog listDialog = createAndLaunchListDialog();
				if (listDialog != null && listDialog.open() == ListDialog.OK) {
					// Only the first chosen element is used. A missing or empty result ends the
					// handler without a change.
					Object[] obj = listDialog.getResult();
					if (obj == null || obj.length == 0)
						return;
					String selectedSchemaName = (String)obj[0];
					// Choosing the name already held does nothing. For example, picking TRK while
					// selectedTrackingSchemaName is TRK returns here with no dialog.
					if (selectedSchemaName != null && selectedTrackingSchemaName != null && StringUtils.equals(selectedSchemaName, selectedTrackingSchemaName))
						return;
					// The warning appears only when both the project and this page already hold a
					// tracking schema. A first assignment saves without asking.
					if (project.getTrackingSchema() != null && selectedTrackingSchemaName != null) {
						if (!complainAboutTrackingSchemaChange(selectedSchemaName)) {
							// They clicked cancel, set the Tracking schema back...
							trackingSchemaNameText.setText(project.getTrackingSchema());
							return;
						}
					}
					// Save the new tracking schema value to project.
					selectedTrackingSchemaName = selectedSchemaName;
					// Writes the chosen name in a command and saves. This handler does not set the
					// text box directly.
					saveTrackingSchemaToProject();
				}					
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});		
	}

    /**
     * Handles focus-out and Enter in the tracking schema box. If the typed text differs from an
     * existing project tracking schema, it asks for confirmation: Cancel restores the old name,
     * and Switch forces a save of the typed text. Example: the project holds TRK_A, the user types
     * TRK_B and tabs away, the dialog opens, and Cancel puts TRK_A back with nothing saved.
     */
    private void handleTrackingSchemaChange() {
        // A nested call made while another is running returns at once. Such calls can come from a
        // focus-out raised by the dialog or by the focus move inside saveProjectIfNeeded.
        if (isChangingTrackingSchema.get()) {
        	return;
        }

        isChangingTrackingSchema.set(true);
        String text = trackingSchemaNameText.getText();

		// selectedTrackingSchemaName must be non-null, meaning the box has had at least one modify
		// event. A plan with no tracking schema yet skips the warning and relies on the needSave
		// set by typing.
		if (project.getTrackingSchema() != null && selectedTrackingSchemaName != null && !project.getTrackingSchema().equals(text)) {
			// The proposed name passed to the warning is the raw box text, untrimmed.
			if (!complainAboutTrackingSchemaChange(text)) {
				// They clicked cancel, set the Tracking schema back...
				trackingSchemaNameText.setText(project.getTrackingSchema());
				// Must come after the setText call. Restoring the text runs the modify listener,
				// which sets needSave again, and this line clears it so the cancelled value is not
				// saved.
				needSave = false;
				isChangingTrackingSchema.set(false);
				return;
			}
			// User doesn't cancel the dialogue
			needSave = true;		
		}

		// Save the edited tracking schema when it changed
		if (needSave) {
			// Save the text to project.
			selectedTrackingSchemaName = text;
			// Writes and saves the typed name. needSave is still true afterwards, so the following
			// saveProjectIfNeeded saves once more, clears the flag and moves focus to the form
			// body.
			saveTrackingSchemaToProject();
		}
		
		// Also covers the case with no tracking schema in the project: any needSave set by typing
		// is saved here.
		saveProjectIfNeeded();
		// The guard is released only after the save, so the focus move inside saveProjectIfNeeded
		// cannot start a second pass.
		isChangingTrackingSchema.set(false);

	}

	/**
	 * Builds, but does not open, a single-list dialog of schema names for the step saved as the
	 * project's schema selection step. It fetches the names again on every call, so each Configure
	 * click connects to that database.
	 */
	private ListDialog createAndLaunchListDialog() {
		ListDialog dialog = new ListDialog(getShell());
		dialog.setTitle("Tracking Schema");
		dialog.setMessage("Select Tracking Schema");

		// Uses the step name stored in the project, not the combo's current selection. The combo
		// listener keeps the two in step by saving each new pick.
		DatabaseDef dbDef = getCurrentSelectionDbDef();
		getAvailableSchemas(dbDef);
		// An empty fetched list returns null, and the caller then shows nothing.
		if (availableSchemas != null && availableSchemas.size() == 0)
			return null;
		// The dialog shows the shared availableSchemas list, so it reflects whichever fetch ran
		// last.
		dialog.setInput(availableSchemas);
		dialog.setContentProvider(new ArrayContentProvider());
		dialog.setLabelProvider(new LabelProvider() {
			@Override
			public String getText(Object element) {
				// Elements are plain schema name strings, so each one is shown as it is.
				return (String) element;
			}
		});

		return dialog;
	}

	/**
	 * Builds the Snapshot and Diff section. It has two checkboxes seeded from the project, each
	 * saving at once through its own command-wrapped listener, and a help icon whose tooltip
	 * explains marking columns unused instead of dropping them.
	 */
	private void createSnapshotAndDiffSettingsSection(ExpandableComposite snapshotSettingsTitle) {
		int horizontalIndent = 43;

		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalIndent = 8;
		snapshotSettingsTitle.setLayoutData(gd);

		Composite snapshotSettingsContainer = toolkit.createComposite(snapshotSettingsTitle);
		snapshotSettingsContainer.setLayout(new GridLayout(1, false));

		String externalizedStoredLogicText = "Externalize Stored Logic (Procedures, Packages, Functions)";
		externalizeStoredLogic = toolkit.createButton(snapshotSettingsContainer, externalizedStoredLogicText, SWT.CHECK);
		// Seeded from isStoredLogicExternal before its listener is attached, so the initial value
		// is not saved back.
		externalizeStoredLogic.setSelection(project.isStoredLogicExternal());

		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = horizontalIndent;
		externalizeStoredLogic.setLayoutData(gd);

		externalizeStoredLogicListener = createExternalStoredLogicSelectionListener();
		externalizeStoredLogic.addSelectionListener(externalizeStoredLogicListener);
		
		Composite markColumnsUnusedSettingsContainer = toolkit.createComposite(snapshotSettingsContainer);
		markColumnsUnusedSettingsContainer.setLayout(new GridLayout(2, false));
		String markColumnsAsUnusedText = "Mark Columns as Unused Instead of Dropping Columns During DiffChangeLog in Oracle";
		markColumnsAsUnusedButton = toolkit.createButton(markColumnsUnusedSettingsContainer, markColumnsAsUnusedText, SWT.CHECK);
		// Reflects the project's markDropsUnused setting; the listener writes the toggled value
		// back and saves at once.
		markColumnsAsUnusedButton.setSelection(project.isMarkDropsUnused());

		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = horizontalIndent;
		markColumnsAsUnusedButton.setLayoutData(gd);

		markColumnsUnusedListener = createMarkColumnsUnusedSelectionListener();
		markColumnsAsUnusedButton.addSelectionListener(markColumnsUnusedListener);

		Label markColumnsUnusedHelp = toolkit.createLabel(markColumnsUnusedSettingsContainer, "");
		markColumnsUnusedHelp.setImage(helpImage);		markColumnsUnusedHelp.setToolTipText("Checking this check box will replace 'dropColumn'\nchange types with 'markUnused' change types when a\nmissing column is detected during a DiffChangeLog\noperation.");
		// The container becomes the section's client, so it is hidden while the header is
		// collapsed.
		snapshotSettingsTitle.setClient(snapshotSettingsContainer);
		snapshotSettingsTitle.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
		});

		snapshotSettingsTitle.setExpanded(false);
	}

	/**
	 * Builds the Deployment Settings section from top to bottom: forecast checkboxes, the parser,
	 * DML, DDL lock timeout and NLS_LANG group, row count radios, threshold radios, stored logic
	 * validity radios with their follow-up checkbox, and deployment mode radios. Each radio group
	 * is seeded by setting every button from the project's value. Each group's listener ignores
	 * the event sent to the button losing the selection.
	 */
	private void createDeploymentSettingsSection(ExpandableComposite deploymentSettingsTitle) {
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalIndent = 8;
		deploymentSettingsTitle.setLayoutData(gd);

		Composite deploymentSettingsContainer = toolkit.createComposite(deploymentSettingsTitle);
		deploymentSettingsContainer.setLayout(new GridLayout(1, false));

		int horizontalIndent = 20;

		Label forecastDeployLabel = toolkit.createLabel(deploymentSettingsContainer, "Forecast/Deploy");
		// boldItalic must already exist here, which is why the schema section is built first.
		forecastDeployLabel.setFont(boldItalic);
		GridData labelGridData = new GridData(SWT.NONE, SWT.NONE, false, false);

		labelGridData.horizontalIndent = horizontalIndent;
		forecastDeployLabel.setLayoutData(labelGridData);

		String requireOptionsText = "Require options for Forecast and Deploy";
		requireOptions = toolkit.createButton(deploymentSettingsContainer, requireOptionsText, SWT.CHECK);
		requireOptions.setText(requireOptionsText);
		// Seeded from isRequireOptions; the listener saves the new state on each toggle.
		requireOptions.setSelection(project.isRequireOptions());
		
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = horizontalIndent;
		requireOptions.setLayoutData(gd);

		requireOptionsListener = createRequireOptionsSelectionListener();
		requireOptions.addSelectionListener(requireOptionsListener);

		String generateSqlText = "Automatically generate SQL for Forecast, Deploy, and Rollback";
		autoGenSql = toolkit.createButton(deploymentSettingsContainer, generateSqlText, SWT.CHECK);
		autoGenSql.setText(generateSqlText);
		autoGenSql.setSelection(project.isAutoGenSQL());

		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = horizontalIndent;
		autoGenSql.setLayoutData(gd);

		autoGenSqlListener = createAutoGenSQLSelectionListener();
		autoGenSql.addSelectionListener(autoGenSqlListener);
		
		// The checkbox and its help icon share a two-column composite. The tab list at the end of
		// this method names the composite, not the checkbox.
		limitForecastProfilingSettingsContainer = toolkit.createComposite(deploymentSettingsContainer);
		limitForecastProfilingSettingsContainer.setLayout(new GridLayout(2, false));

		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		limitForecastProfilingSettingsContainer.setLayoutData(gd);

		String limitForecastProfilingText = "Limit Forecast Profiling";
		limitForecastProfiling = toolkit.createButton(limitForecastProfilingSettingsContainer, limitForecastProfilingText, SWT.CHECK);
		limitForecastProfiling.setText(limitForecastProfilingText);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = 15;
		limitForecastProfiling.setLayoutData(gd);

		// Ticked from isLimitForecastProfiling before its listener is attached.
		limitForecastProfiling.setSelection(project.isLimitForecastProfiling());

		limitForecastProfilingListener = createLimitForecastProfilingSelectionListener();
		limitForecastProfiling.addSelectionListener(limitForecastProfilingListener);

		Label limitForecastHelp = toolkit.createLabel(limitForecastProfilingSettingsContainer, "");
		limitForecastHelp.setImage(helpImage);
		limitForecastHelp.setToolTipText("This option improves Forecast && Deploy\nperformance by limiting profiling to database\nobjects that will be directly affected by the\nchange sets being applied.  This may cause\ncertain Forecast && Post-Forecast rules to be\nskipped, but is suitable for the vast majority of\nForecast && Deployment activities");

		// The parser, DML, timeout and NLS_LANG group and then the row count radios are placed
		// between the profiling option and the threshold radios.
		addOracleSqlPlusSettings(deploymentSettingsContainer, horizontalIndent);
		
		// Row count radios are built by their own method but still land in this section's
		// container and tab list.
		addEnableRowCountSection(deploymentSettingsContainer, horizontalIndent);

		Label deployThresholdLabel = toolkit.createLabel(deploymentSettingsContainer, "Deployment Threshold");
		deployThresholdLabel.setFont(boldItalic);

		labelGridData = new GridData(SWT.NONE, SWT.NONE, false, false);
		labelGridData.horizontalIndent = horizontalIndent;
		deployThresholdLabel.setLayoutData(labelGridData);

		deployStopOnError = toolkit.createButton(deploymentSettingsContainer, "Stop Deployment on Validation Error", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		deployStopOnError.setLayoutData(gd);
		deployStopOnError.setBackground(body.getBackground());

		// Each radio is set by an exact comparison. A null threshold therefore leaves all three
		// unticked until projectChanged, which falls back to Stop on Error.
		deployStopOnError.setSelection(project.getDeployThreshold() == DeployThreshold.STOP_ON_ERROR);

		deployStopOnWarning = toolkit.createButton(deploymentSettingsContainer, "Stop Deployment on Validation Warning", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		deployStopOnWarning.setLayoutData(gd);
		deployStopOnWarning.setBackground(body.getBackground());
		
		deployStopOnWarning.setSelection(project.getDeployThreshold() == DeployThreshold.STOP_ON_WARN);
		deployAlwaysDeploy = toolkit.createButton(deploymentSettingsContainer, "Always Deploy (NOT RECOMMENDED)", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		deployAlwaysDeploy.setLayoutData(gd);
		deployAlwaysDeploy.setBackground(body.getBackground());

		// The explicit false is replaced by the comparison on the next line, which alone decides
		// the final state.
		deployAlwaysDeploy.setSelection(false);
		deployAlwaysDeploy.setSelection(project.getDeployThreshold() == DeployThreshold.ALWAYS_DEPLOY);
		// One listener serves all three threshold radios. It is attached after they are seeded, so
		// seeding does not save.
		deploymentThresholdSettingsListener = createDeploymentSettingsSelectionListener();
		deployStopOnError.addSelectionListener(deploymentThresholdSettingsListener);		
		deployStopOnWarning.addSelectionListener(deploymentThresholdSettingsListener);
		deployAlwaysDeploy.addSelectionListener(deploymentThresholdSettingsListener);

		Label validityCheckLabel = toolkit.createLabel(deploymentSettingsContainer, "Stored Logic Validity Check (Currently only for Oracle, SQL Server, and DB2 databases)");
		validityCheckLabel.setFont(boldItalic);
		labelGridData = new GridData(SWT.NONE, SWT.NONE, false, false);
		labelGridData.horizontalIndent = horizontalIndent;
		validityCheckLabel.setLayoutData(labelGridData);

		// Built in the order Disabled, Limited, Local, Global, which is the order on screen. The
		// tab list below uses a different order.
		buildStoredLogicCheckDisabled(deploymentSettingsContainer, horizontalIndent);
		buildStoredLogicCheckLimitedSchema(deploymentSettingsContainer, horizontalIndent);
		buildStoredLogicCheckLocalSchema(deploymentSettingsContainer, horizontalIndent);
		buildStoredLogicCheckGlobalSchema(deploymentSettingsContainer, horizontalIndent);

		storedLogicValiditySettingsListener = createStoredLogicValidationCheckSelectionListener();
		storedLogicCheckDisabled.addSelectionListener(storedLogicValiditySettingsListener);
		storedLogicCheckLocalSchema.addSelectionListener(storedLogicValiditySettingsListener);
		storedLogicCheckGlobalSchema.addSelectionListener(storedLogicValiditySettingsListener);
		storedLogicCheckLimitedSchema.addSelectionListener(storedLogicValiditySettingsListener);

		String storedLogicValidityActionText = "Fail Deployments that produce new invalid object errors";
		storedLogicValidityActionBtn = toolkit.createButton(deploymentSettingsContainer, storedLogicValidityActionText, SWT.CHECK);
		storedLogicValidityActionBtn.setText(storedLogicValidityActionText);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		storedLogicValidityActionBtn.setLayoutData(gd);

		// With the check disabled, the follow-up checkbox is greyed out and left unticked.
		// Otherwise it is ticked only when the project's action is FAIL.
		if (project.getStoredLogicValidityCheck() == StoredLogicValidityCheck.DISABLED) {
			storedLogicValidityActionBtn.setEnabled(false);
		} else  if (project.getStoredLogicValidityAction() == StoredLogicValidityAction.FAIL) {
			storedLogicValidityActionBtn.setSelection(true);
		}

		// The listener stores FAIL or unsets the action; reconcileStoredLogicValidityActionButton
		// keeps the box consistent when the check level changes.
		storedLogicValidityActionListener = createStoredLogicValidityActionSelectionListener(); 
		storedLogicValidityActionBtn.addSelectionListener(storedLogicValidityActionListener);

		Label deployModeLabel = toolkit.createLabel(deploymentSettingsContainer, "Deployment Mode");
		deployModeLabel.setFont(boldItalic);

		labelGridData = new GridData(SWT.NONE, SWT.NONE, false, false);
		labelGridData.horizontalIndent = horizontalIndent;
		deployModeLabel.setLayoutData(labelGridData);

		deployModeFull = toolkit.createButton(deploymentSettingsContainer, "Full Deploy - Perform Change Simulation and Rules Validation before Deploying Change Sets", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		deployModeFull.setLayoutData(gd);

		deployModeFull.setBackground(body.getBackground());
		DeployMode deployMode = project.getDeployMode();
		// DeployMode is read once and compared for both radios. A null mode leaves both unticked
		// until projectChanged shows Quick.
		deployModeFull.setSelection(deployMode == DeployMode.FULL);

		deployModeQuick = toolkit.createButton(deploymentSettingsContainer, "Quick Deploy - Only Deploy Change Sets", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		deployModeQuick.setLayoutData(gd);
		deployModeQuick.setBackground(body.getBackground());
		deployModeQuick.setSelection(deployMode == DeployMode.QUICK);
		// Shared by both mode radios and attached after seeding.
		deployModeSelectionListener = createDeployModeSelectionListener();
		deployModeFull.addSelectionListener(deployModeSelectionListener);
		deployModeQuick.addSelectionListener(deployModeSelectionListener);

		deploymentSettingsTitle.setClient(deploymentSettingsContainer);
		deploymentSettingsTitle.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
		});

		// Sections start collapsed; the expansion listener reflows the form when this one opens.
		deploymentSettingsTitle.setExpanded(false);
		
		//set tab order of a few buttons.
		Control[] deploymentSettingsControls = new Control[] {  requireOptions, autoGenSql, limitForecastProfilingSettingsContainer, deployStopOnError, deployStopOnWarning, deployAlwaysDeploy, storedLogicCheckDisabled, storedLogicCheckLocalSchema, storedLogicCheckGlobalSchema, storedLogicCheckLimitedSchema, deployModeFull, deployModeQuick, exactEnableRowCount, approximateEnableRowCount, disableEnableRowCount};
		deploymentSettingsContainer.setTabList(deploymentSettingsControls);

	}

	/**
	 * Adds the row count heading and three radios. Each is ticked only when the project's
	 * EnableRowCount equals its value, so a null setting shows none ticked until projectChanged
	 * selects Disabled.
	 */
	private void addEnableRowCountSection(Composite deploymentSettingsContainer, int horizontalIndent) {
		Label enableRowCountLabel = toolkit.createLabel(deploymentSettingsContainer, "Collect Row Counts During Forecast and Deploy");
		enableRowCountLabel.setFont(boldItalic);
		enableRowCountLabel.setToolTipText("Collect row counts for all tables during Forecast & Deploy (if needed for rules). This sets a project level default but may be overridden during Forecast and Deploy.");
		GridData labelGridData = new GridData(SWT.NONE, SWT.NONE, false, false);
		labelGridData.horizontalIndent = horizontalIndent;
		enableRowCountLabel.setLayoutData(labelGridData);

		exactEnableRowCount = toolkit.createButton(deploymentSettingsContainer, "Exact - Collect Accurate Row Counts Using Table Scan", SWT.RADIO);
		exactEnableRowCount.setToolTipText("This may be time consuming for large tables.");
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		exactEnableRowCount.setLayoutData(gd);
		exactEnableRowCount.setBackground(body.getBackground());
		// equals is called on the constant, so a null project value compares as false instead of
		// throwing.
		exactEnableRowCount.setSelection(EnableRowCount.EXACT.equals(project.getEnableRowCount()));

		approximateEnableRowCount = toolkit.createButton(deploymentSettingsContainer, "Approximate - Collect Estimated Row Counts Using Statistics.", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		approximateEnableRowCount.setLayoutData(gd);
		approximateEnableRowCount.setBackground(body.getBackground());
		approximateEnableRowCount.setSelection(EnableRowCount.APPROXIMATE.equals(project.getEnableRowCount()));

		disableEnableRowCount = toolkit.createButton(deploymentSettingsContainer, "Disabled - Do Not Collect Row Counts (<- this is the default for new projects)", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		disableEnableRowCount.setLayoutData(gd);
		disableEnableRowCount.setBackground(body.getBackground());
		// The explicit false is overwritten at once by the comparison that follows.
		disableEnableRowCount.setSelection(false);
		disableEnableRowCount.setSelection(EnableRowCount.DISABLED.equals(project.getEnableRowCount()));

		// One listener for all three radios. It reads which radio is now ticked rather than which
		// one fired.
		enableRowCountSettingsListener = createEnableRowCountSettingsSelectionListener();
		exactEnableRowCount.addSelectionListener(enableRowCountSettingsListener);		
		approximateEnableRowCount.addSelectionListener(enableRowCountSettingsListener);
		disableEnableRowCount.addSelectionListener(enableRowCountSettingsListener);
	}

	/**
	 * Adds the parser and DML checkboxes, the DDL lock timeout checkbox with its spinner, and the
	 * NLS_LANG checkbox with its text box. The checkboxes save at once through their listeners.
	 * The spinner and the NLS_LANG box write to the project through modify runnables and save on
	 * focus or mouse events.
	 */
	private void addOracleSqlPlusSettings(Composite deploymentSettingsContainer, int horizontalIndent) {
		Label forecastDeployLabel = toolkit.createLabel(deploymentSettingsContainer, "Oracle SQL*Plus Settings");
		forecastDeployLabel.setFont(boldItalic);
		GridData labelGridData = new GridData(SWT.NONE, SWT.NONE, false, false);
		labelGridData.horizontalIndent = horizontalIndent;
		forecastDeployLabel.setLayoutData(labelGridData);

		String enableParserText = "Enable Oracle SQL Parser";
		enableParser = toolkit.createButton(deploymentSettingsContainer, enableParserText, SWT.CHECK);
		enableParser.setText(enableParserText);

		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = horizontalIndent;
		enableParser.setLayoutData(gd);
		enableParser.setSelection(project.isEnableSqlParser());

		enableParserListener = createEnableParserSelectionListener();
		enableParser.addSelectionListener(enableParserListener);

		String forecastDMLText = "Forecast Data Modification Changes (DML)";
		forecastDML = toolkit.createButton(deploymentSettingsContainer, forecastDMLText, SWT.CHECK);
		forecastDML.setText(forecastDMLText);
		forecastDML.setSelection(project.isAutoGenSQL());
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = horizontalIndent;
		forecastDML.setLayoutData(gd);
		// The box ends up showing isForecastDML, which is the value its listener writes back.
		forecastDML.setSelection(project.isForecastDML());
		forecastDMLListener = createForecastDMLSelectionListener();
		forecastDML.addSelectionListener(forecastDMLListener);

		Composite ddlLockTimeoutContainer = toolkit.createComposite(deploymentSettingsContainer);
		ddlLockTimeoutContainer.setLayout(new GridLayout(2, false));

		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		ddlLockTimeoutContainer.setLayoutData(gd);

		String ddlLockTimeoutText = "Set DDL_LOCK_TIMEOUT Value (Oracle Only)";
		ddlLockTimeout = toolkit.createButton(ddlLockTimeoutContainer, ddlLockTimeoutText, SWT.CHECK);
		ddlLockTimeout.setText(ddlLockTimeoutText);
		ddlLockTimeout.setSelection(true);
		
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = 15;
		ddlLockTimeout.setLayoutData(gd);
		boolean projectEnableDdlLockTimeout = project.isEnableDdlLockTimeout();
		// The final state comes from the project, and the same flag decides below whether the
		// spinner can be edited.
		ddlLockTimeout.setSelection(projectEnableDdlLockTimeout);

		ddlLockTimeoutSelectionListener = createDdlLockTimeoutSelectionListener();
		ddlLockTimeout.addSelectionListener(ddlLockTimeoutSelectionListener);

		ddlLockTimeoutValue = new Spinner(ddlLockTimeoutContainer, SWT.BORDER);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.widthHint = -1;
		gd.heightHint = -1;
		ddlLockTimeoutValue.setLayoutData(gd);
		ddlLockTimeoutValue.setMinimum(0);
		// Range 0 to 100000. SWT Spinner adjusts out-of-range selections into that range, so a
		// stored 200000 would show as 100000.
		ddlLockTimeoutValue.setMaximum(100000);
		ddlLockTimeoutValue.setSelection(500);
		ddlLockTimeoutValue.setIncrement(1);
		// The project's value replaces the 500 set just before.
		ddlLockTimeoutValue.setSelection(project.getDdlLockTimeoutValue());
		ddlLockTimeoutValue.setPageIncrement(100);
		// The spinner can be edited only while the enable checkbox is ticked; the checkbox
		// listener keeps the two in step afterwards.
		if (projectEnableDdlLockTimeout) {
			ddlLockTimeoutValue.setEnabled(true);
		} else {
			ddlLockTimeoutValue.setEnabled(false);
		}

		final SpinnerTextListenerRunnable ddlLockTimeoutListenerRunnable = new SpinnerTextListenerRunnable(ddlLockTimeoutValue);
		ddlLockTimeoutValueListener = createModifyTextListener(ddlLockTimeoutListenerRunnable);
		// Each change writes the value to the project in a command and sets needSave. The
		// MouseEnter and MouseExit handlers then call saveProjectIfNeeded to persist it.
		ddlLockTimeoutValue.addModifyListener(ddlLockTimeoutValueListener);
		// Saving on mouse entry and exit means a value changed with the arrows is saved once the
		// pointer leaves or re-enters the spinner.
		ddlLockTimeoutValue.addListener(SWT.MouseEnter, new Listener() {
			public void handleEvent(Event e) {
				saveProjectIfNeeded();
			}
		});
		ddlLockTimeoutValue.addListener(SWT.MouseExit, new Listener() {
			public void handleEvent(Event e) {
				saveProjectIfNeeded();
			}
		});

		Composite nlsLangCompositeContainer = toolkit.createComposite(deploymentSettingsContainer);
		nlsLangCompositeContainer.setLayout(new GridLayout(2, false));

		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		nlsLangCompositeContainer.setLayoutData(gd);

		String nlsLang = "Set NLS_LANG Parameter";
		nlsLangButton = toolkit.createButton(nlsLangCompositeContainer, nlsLang, SWT.CHECK);
		nlsLangButton.setText(nlsLang);
		nlsLangButton.setSelection(false);

		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = 15;
		nlsLangButton.setLayoutData(gd);

		String projectNlsLang = project.getNlsLang(); 
	
		nlsLangSelectionListener = createNlsLangSelectionListener();
		nlsLangButton.addSelectionListener(nlsLangSelectionListener);

		nlsLangText = toolkit.createText(nlsLangCompositeContainer, "", SWT.BORDER);
		gd = new GridData(SWT.FILL, 0, true, false);
		gd.widthHint = 250;
		nlsLangText.setLayoutData(gd);
		// Disabled until either the stored value or the checkbox turns it on.
		nlsLangText.setEnabled(false);

		// A non-empty stored NLS_LANG ticks the checkbox and enables the box. An empty or null one
		// leaves both off and nlsLangValue null.
		if (StringUtils.isNotEmpty(projectNlsLang)) {
			nlsLangValue = projectNlsLang;
			nlsLangText.setText(nlsLangValue);
			nlsLangText.setEditable(true);
			nlsLangText.setEnabled(true);
			nlsLangButton.setSelection(true);
		}
	
		// Added after the initial setText, so loading the stored value does not count as an edit.
		ModifyListener modifyListener = createModifyTextListener(new NlsLangTextListenerRunnable(nlsLangText));
		nlsLangText.addModifyListener(modifyListener);
		nlsLangText.addListener(SWT.FocusOut, new Listener() {
			public void handleEvent(Event e) {
				// Focus-out saves nlsLangValue directly, whether or not needSave is set.
				saveNlsLangToProject();
			}
		});
		
		// Mouse exit also saves, so a value typed and left without moving focus is still written.
		nlsLangText.addListener(SWT.MouseExit, new Listener() {
			public void handleEvent(Event e) {
				saveNlsLangToProject();
			}
		});
	}
	
	/**
	 * Creates the Disabled radio, ticked when the project's check is DISABLED. The caller attaches
	 * the shared listener once all four radios exist.
	 */
	private void buildStoredLogicCheckDisabled(Composite deploymentSettingsContainer, int horizontalIndent) {
		storedLogicCheckDisabled = toolkit.createButton(deploymentSettingsContainer, "Disabled - Do not perform the Stored Logic Validity Check", SWT.RADIO);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		storedLogicCheckDisabled.setLayoutData(gd);
		storedLogicCheckDisabled.setBackground(body.getBackground());		
		storedLogicCheckDisabled.setSelection(project.getStoredLogicValidityCheck() == StoredLogicValidityCheck.DISABLED);
	}

	/**
	 * Creates the Local radio, ticked when the project's check is LOCAL.
	 */
	private void buildStoredLogicCheckLocalSchema(Composite deploymentSettingsContainer, int horizontalIndent) {
		storedLogicCheckLocalSchema = toolkit.createButton(deploymentSettingsContainer, "Local Schema - Compile and validate objects in all schemas specified in the deployment plan", SWT.RADIO);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		storedLogicCheckLocalSchema.setLayoutData(gd);
		storedLogicCheckLocalSchema.setBackground(body.getBackground());
		storedLogicCheckLocalSchema.setSelection(project.getStoredLogicValidityCheck() == StoredLogicValidityCheck.LOCAL);
		
	}

	/**
	 * Creates the Global radio, ticked only when the project's check is GLOBAL. The explicit false
	 * is overwritten by that comparison.
	 */
	private void buildStoredLogicCheckGlobalSchema(Composite deploymentSettingsContainer, int horizontalIndent) {
		storedLogicCheckGlobalSchema = toolkit.createButton(deploymentSettingsContainer, "Global - Compile and Validate Objects in All Accessible Schema", SWT.RADIO);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		storedLogicCheckGlobalSchema.setLayoutData(gd);
		storedLogicCheckGlobalSchema.setBackground(body.getBackground());

		storedLogicCheckGlobalSchema.setSelection(false);
		storedLogicCheckGlobalSchema.setSelection(project.getStoredLogicValidityCheck() == StoredLogicValidityCheck.GLOBAL);
	}

	/**
	 * Creates the Limited radio, ticked only when the project's check is LIMITED.
	 */
	private void buildStoredLogicCheckLimitedSchema(Composite deploymentSettingsContainer, int horizontalIndent) {
		storedLogicCheckLimitedSchema = toolkit.createButton(deploymentSettingsContainer, "Limited - Compile and validate objects targeted by a Deployment and their dependencies", SWT.RADIO);
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 2;
		gd.horizontalIndent = horizontalIndent;
		storedLogicCheckLimitedSchema.setLayoutData(gd);
		storedLogicCheckLimitedSchema.setBackground(body.getBackground());

		storedLogicCheckLimitedSchema.setSelection(false);
		storedLogicCheckLimitedSchema.setSelection(project.getStoredLogicValidityCheck() == StoredLogicValidityCheck.LIMITED);
	}

	/**
	 * Builds the credential section: one checkbox for runtime credentials seeded from the project,
	 * a help icon and a fixed notice. Toggling the checkbox goes through a confirmation dialog
	 * before any DatabaseDef is changed.
	 */
	private void createCredentialsSection(ExpandableComposite credManagementTitle) {
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalIndent = 8;
		credManagementTitle.setLayoutData(gd);

		Composite credManagementContainer = toolkit.createComposite(credManagementTitle);
		credManagementContainer.setLayout(new GridLayout(2, false));

		String credManagementText = "Specify Database credentials at Operation Runtime";
		runtimeCredentials = toolkit.createButton(credManagementContainer, credManagementText, SWT.CHECK);

		// Seeded from isRuntimeCredentials, which is also what the listener compares the new state
		// against.
		runtimeCredentials.setSelection(project.isRuntimeCredentials());

		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = 20;
		runtimeCredentials.setLayoutData(gd);	

		Label runtimeCredentialsHelp = toolkit.createLabel(credManagementContainer, "");
		runtimeCredentialsHelp.setImage(helpImage);
		String toolTipText = "Enabling this setting will result in the removal of database credentials\nfrom all Deployment Steps and the audit database in this project.  You will\nhave to provide these credentials every time you attempt to connect to a\nDeployment Step or to the configured audit database.\n\nEnabling this setting will not affect Deployment Steps configured to use\nIntegrated Security. Disable Integrated Security on a Deployment Step if\nyou want to instead provide credentials through some other manner.\n\nDo you want to enable this setting?";
		runtimeCredentialsHelp.setToolTipText(toolTipText);		

		// The listener may convert every DatabaseDef in the project, so it confirms first and
		// resets the box on refusal.
		runtimeCredentials.addSelectionListener(createRuntimeCredentialsSelectionListener());

		credManagementTitle.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
		});
		credManagementTitle.setClient(credManagementContainer);
		// Starts collapsed; the reflow listener added above handles later expansion.
		credManagementTitle.setExpanded(false);
		
		Label storedCredentialsText = toolkit.createLabel(credManagementContainer, "");
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan=6;
		gd.horizontalIndent = 12;
		storedCredentialsText.setLayoutData(gd);
		// Fixed notice shown under the checkbox; it does not depend on the project.
		storedCredentialsText.setText("Liquibase strongly recommends the use of Runtime Credentials for better security. Credentials\nstored in the project are encoded and can be compromised.");
	}

	/**
	 * Compares the checkbox with the project's current flag and asks for confirmation in the
	 * direction being switched. If the two already agree, or the user answers No, okToSwitch stays
	 * false and the box is reset to the project value. Example: the project holds false, the box
	 * is ticked and the user answers Yes, so every DatabaseDef is converted and the flag is saved
	 * as true.
	 */
	private SelectionListener createRuntimeCredentialsSelectionListener() {
		SelectionListener runtimeCredentialsSettingsListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {		
				Project project = getProject();
				// The project value read here is the one before the change; the checkbox already
				// shows the new state.
				boolean currentSetting = project.isRuntimeCredentials();
				boolean newSetting = runtimeCredentials.getSelection();
		
				boolean okToSwitch = false;				
				// Only a real change in each direction opens a dialog.
				if (newSetting && !currentSetting) { // Selection is Runtime Credentials and current setting is false
					okToSwitch = checkIfOkToSwitchRuntimeCredentialsOn();
				} 
				
				if (!newSetting && currentSetting) { // Selection is not Runtime Credentials and current setting is true
					okToSwitch = checkIfOkToSwitchRuntimeCredentialsOff();
				} 
				
				// Conversion and save happen only after an explicit Yes.
				if (okToSwitch == true) {
					switchDbDefsAndSaveProject(project);
				} else {
					// Puts the checkbox back to the project's value when the switch is refused or
					// when nothing changed.
					runtimeCredentials.setSelection(currentSetting);
				}	
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};

		return runtimeCredentialsSettingsListener;
	}
	
	/**
	 * Converts each step's DatabaseDef and the audit definition for the new runtime credentials
	 * setting. Then, in one command, it stores the converted audit definition as the DMC
	 * definition, sets the flag and saves.
	 */
	private void switchDbDefsAndSaveProject(Project project) {
		final List<DatabaseDef> newDbDefs = Lists.newArrayList();
		// Replacements are collected first, so the loop over getDbDefs does not overlap the
		// replace calls on the same project.
		for (final DatabaseDef dbDef : project.getDbDefs()) {
			newDbDefs.add(switchDelayedCredentials(dbDef, runtimeCredentials.getSelection()));
		}
		
		// Replace each dbDef in the project
		for (final DatabaseDef dbDef : newDbDefs) {
			ProjectContainer.INSTANCE.replaceDbDefInProject(project, dbDef);
		}
		
		// Now update the audit database definition using the same rule.
		final DatabaseDef newAuditDB = project.getAuditDB() != null ? switchDelayedCredentials(project.getAuditDB(), runtimeCredentials.getSelection()) : null;
		
		// Now inject the new project values for the delayed credentials and set the runtimeCredential
		// setting
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()){
			// Fetches the project again at command time, so the edits land on the project current
			// when the command runs.
			protected void doExecute() {
				Project project = getProject();				
				
				if(newAuditDB != null) {
					if(runtimeCredentials.getSelection()) {
						// With runtime credentials on, the password on the converted audit
						// definition is cleared once more.
						newAuditDB.setPassword(null);
					}
					// When the project has no DMC entry of its own, the old audit definition is
					// cleared before setDmcDB stores the converted one.
					if(!project.isDmcExistsInProject()) {
						project.setAuditDB(null);
					}
					// The converted audit definition is stored through setDmcDB whichever branch
					// ran just before.
					project.setDmcDB(newAuditDB);
				}
				
				// The flag is read from the checkbox at command time. It still shows the confirmed
				// choice, because the box is reset only on refusal.
				boolean isRuntimeCredentials = runtimeCredentials.getSelection();
				project.setRuntimeCredentials(isRuntimeCredentials);				
				// One save covers the audit change and the flag; the step definitions were
				// replaced before this command ran.
				ProjectContainer.INSTANCE.saveProject(project);
			}
		});		
	}
	
	/**
	 * Yes/No dialog that returns true only for Yes, so closing it any other way keeps the old
	 * setting.
	 */
	private boolean checkIfOkToSwitchRuntimeCredentialsOn() {
		MessageBox dialog = 
				new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
			dialog.setText("Are you sure you want to switch?");

        String text = "Enabling this setting will result in the removal of database\n" + 
        		      "credentials from all Deployment Steps and the audit database\n" + 
        		      "in this project.  You will have to provide these credentials\n" + 
        		      "every time you attempt to connect to a Deployment Step or to\n" + 
        		      "the configured audit database.\n\n" + 
        		      "Enabling this setting will not affect Deployment Steps\n" + 
        		      "configured to use Integrated Security. Disable Integrated\n" +
        		      "Security on a Deployment Step if you want to instead provide\n" + 
        		      "credentials through some other manner.\n\n" + 
        		      "Do you want to enable this setting?";
		
		dialog.setMessage(text);
		// open blocks until the user answers, and SWT.YES is the only result treated as consent.
		int selection= dialog.open();
		if(selection == SWT.YES) {
			return true;
		}
		return false;
	}

	/**
	 * Confirmation before a force sync. It returns true only for Yes, and execCommand is not run
	 * otherwise.
	 */
	private boolean checkForceSync() {
		MessageBox dialog =
				new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
		dialog.setText("Force Sync");

		String text = "This operation will reset DMC to use the information such as\n" +
				"the project file currently active in the workspace. This might\n" +
				"change how steps, pipelines, or the entire project appears\n" +
				"in DMC and will impact all users that browse to DMC.\n\n" +
				"Do you wish to proceed?";

		dialog.setMessage(text);
		int selection= dialog.open();
		if(selection == SWT.YES) {
			return true;
		}
		return false;
	}

	/**
	 * Runs the force sync inside an editing-domain command. An exception is printed to the
	 * console's error stream rather than shown in a dialog.
	 */
	private void execCommand() {
		try {
		    // Wrapped in a RecordingCommand, so any project changes made during the sync are
		    // recorded on the command stack.
		    ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
		    	protected void doExecute() {
			    	CommandsUtil.runForceSync("forcesync", project);
		    	}
		    });
		} catch (Exception ex) {
			// Only the exception message is printed, not the stack trace.
			DradedexConsole.printlnErr(ex.getMessage());
		}
	}
	
	/**
	 * Same Yes/No pattern as switching on, with a message about re-entering credentials for every
	 * step.
	 */
	private boolean checkIfOkToSwitchRuntimeCredentialsOff() {
		MessageBox dialog = 
				new MessageBox(getShell(), SWT.ICON_INFORMATION | SWT.YES | SWT.NO);
			dialog.setText("Are you sure you want to switch?");
			dialog.setMessage( "Disabling this setting will require you to edit EVERY Deployment Step in this Deplyment Plan, including the audit database, and enter database credentials. After editing the Deployment steps, the passwords will be saved in an encoded format in the Plan's configuration file.\n\nDo you want to disable this setting?" );
		int selection= dialog.open();
		if(selection == SWT.YES) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the definition to keep for one step under the given runtime credentials setting.
	 * When switching on for a definition that uses none of the four integrated login kinds, a
	 * delayed definition loses its provider and password, and a plain one is wrapped by
	 * createDelayedCredentialDbDef. Otherwise a delayed definition, or one with an empty password,
	 * has its provider cleared and its username reapplied or unset. Anything else comes back
	 * untouched; for example, switching off a plain definition with a stored password returns it
	 * unchanged.
	 */
	private DatabaseDef switchDelayedCredentials(final DatabaseDef dbDef, final boolean runtimeCredentials) {
		final boolean isKerberos = SecurityAuthenticationUtil.isKerberos(dbDef);
		boolean isSqlServerIntegratedSecurity = SecurityAuthenticationUtil.isSqlServerIntegratedSecurity(dbDef);
		boolean isSqlServerActiveDirectoryMSIAuth = SecurityAuthenticationUtil.isSqlServerActiveDirectoryMSI(dbDef);
		boolean isSqlServerActiveDirectoryIntegratedAuth = SecurityAuthenticationUtil.isSqlServerActiveDirectoryIntegrated(dbDef);
		
		// Check for switching credentials on.
		if(runtimeCredentials && !isSqlServerIntegratedSecurity && !isKerberos && !isSqlServerActiveDirectoryMSIAuth && !isSqlServerActiveDirectoryIntegratedAuth) {
			// A definition that is already delayed is changed in place instead of being rebuilt.
			if(dbDef instanceof DelayedCredentialDbDef) {
				final DelayedCredentialDbDef delayedDbDef = (DelayedCredentialDbDef) dbDef;
				// Set credential provider to null to force a prompt.
				ProjectContainer.INSTANCE.setCredentialProvider(delayedDbDef, null);
				
				// Delete the password.
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						delayedDbDef.setPassword(null);
					}
				});
				// The same instance is returned, now without a password, so replacing it in the
				// project is effectively a no-op.
				return dbDef;
			} else {
				// A plain definition is replaced by a new delayed one, which the caller swaps into
				// the project.
				return dbDef.createDelayedCredentialDbDef();
			}
		} else if((dbDef instanceof DelayedCredentialDbDef) || StringUtils.isEmpty(dbDef.getPassword())) {
			if (dbDef instanceof DelayedCredentialDbDef) {
				DelayedCredentialDbDef passwordDelayed = (DelayedCredentialDbDef) dbDef;
				// Clear the credential provider.
				ProjectContainer.INSTANCE.setCredentialProvider(passwordDelayed, null);
			}
			// The username is read outside the command so the command can reapply the same value.
			final String username = dbDef.getUsername();
			
			// Re-apply the username (or unset it) inside a command.
			ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
				protected void doExecute() {
					// An empty or null username is unset rather than written back as an empty
					// string.
					if(!StringUtils.isEmpty(username)) {
						dbDef.setUsername(username);
					} else {
						dbDef.unsetUsername();
					}
				}
			});
			return dbDef;
		}
		
		// Definitions with a stored password that are not delayed come back unchanged.
		return dbDef;
	}

	/**
	 * Builds the DMC section: an info label, Configure, Clear, Register and Force Sync buttons,
	 * and a fixed description. The label and button states are refreshed after each successful
	 * configure or register and whenever the section is expanded or collapsed.
	 */
	private void createAuditDbSection(ExpandableComposite auditDbTitle) {
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.horizontalIndent = 8;
		auditDbTitle.setLayoutData(gd);

		Composite auditDbContainer = toolkit.createComposite(auditDbTitle);
		auditDbContainer.setLayout(new GridLayout(2, false));

		// Starts empty; setAuditDbInfoText fills it on the first expand or after a configure or
		// register.
		auditInfoLabel = new Label(auditDbContainer, SWT.NONE);
		gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalSpan = 2;
		auditInfoLabel.setLayoutData(gd);
		auditInfoLabel.setBackground(white);

		Button auditDbButton = new Button(auditDbContainer, SWT.PUSH);
		auditDbButton.setText("Configure DMC DB"); 
		gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		auditDbButton.setLayoutData(gd);

		auditDbButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Configures the project's DMC connection through ConfigureAuditDbAction; its
				// exception getter decides whether the page refreshes.
				ConfigureAuditDbAction configureAuditDbAction = new ConfigureAuditDbAction(project);
				configureAuditDbAction.run();
				// A failed configuration leaves the label and buttons as they were.
				if (configureAuditDbAction.getException() == null) {
					setAuditDbInfoText();
					disableOrEnableDmcDbConfigurationButton();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		// The Clear button is kept in a field so later refreshes can enable or disable it.
		clearDMCDbConfigurationButton = new Button(auditDbContainer, SWT.PUSH);
		clearDMCDbConfigurationButton.setText("Clear DMC DB Configuration"); 
		gd = new GridData(SWT.LEFT, SWT.BEGINNING, false, false);
		gd.horizontalIndent = 30;
		clearDMCDbConfigurationButton.setLayoutData(gd);
		// Enabled only while the project has a DMC or an audit definition.
		disableOrEnableDmcDbConfigurationButton();

		clearDMCDbConfigurationButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (clearDmcDbConfigurationConfirmationPopUp()) {
					// Both the DMC and the audit definitions are cleared in one command. The
					// project is then saved through saveProjectAndDoNotFire instead of
					// saveProject.
					ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()){
						protected void doExecute() {
							Project project = getProject();
							project.setDmcDB(null);
							project.setAuditDB(null);
							// Saved through saveProjectAndDoNotFire, unlike the other handlers on
							// this page, which call saveProject.
							ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);

							// Runs inside the command, so the buttons reflect the cleared project
							// at once.
							disableOrEnableForceSyncButton();
							disableOrEnableDmcDbConfigurationButton();
						}
					});				
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		Button registerProjectButton = new Button(auditDbContainer, SWT.PUSH);
		registerProjectButton.setText("Register Project"); 
		gd = new GridData(SWT.LEFT, SWT.BEGINNING, false, false);
		registerProjectButton.setLayoutData(gd);

		registerProjectButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Declared outside the try, so the finally block can close whatever was opened.
				Database database = null;
				try {
					try {
						// The server compatibility check runs first. If it throws, the error is
						// reported and the handler returns before any database is opened.
						DradedexServerServiceFactory.getService(project).isDradedexServerCompatible();
					}
					catch (Exception ex) {
						UIUtils.handleDatabaseConnectionException(ex, project.getAuditDB(), "registerProject");
						return;
					}
					
					// Register the project in the audit database.
					database = DatabaseBuilder.buildDatabase(project.getAuditDB());
					// Registration gets a reporter bound to this page's shell and a transactional
					// updater for any project changes it makes.
					AuditDbReporter reporter = new AuditDbUiReporter(getShell(), project);
					AuditDbTransactionalProjectUpdater updater = new AuditDbTransactionalProjectUpdater();
					// Registers the project against the opened DMC database using the reporter and
					// updater just created.
					AuditDBUtil.checkAndRegisterProject(project, database, updater, reporter);
					setAuditDbInfoText();
					// After registering, the info text is refreshed and a sync is requested with a
					// null argument.
					DradedexServerServiceFactory.getService(project).syncToDatabase(null);
					disableOrEnableDmcDbConfigurationButton();
				} catch (Exception dbe) {
					UIUtils.handleDatabaseConnectionException(dbe, project.getAuditDB(), "registerProject");
				} finally {
					// database is null when buildDatabase failed, so only an opened connection is
					// closed.
					if (database != null) {
						try {
							DatabaseBuilder.closeDatabase(database);
						} catch (DatabaseException dbe) {
							UIUtils.handleDatabaseConnectionException(dbe, project.getAuditDB(), "registerProject");
						}
					}		
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
// Any Throwable from creating the Force Sync button is caught so the rest of the section is still
// built. forceSyncButton may then be null, which disableOrEnableForceSyncButton and
// setAuditDbInfoText both check for.
try{
		addForceSyncButton(auditDbContainer);
	}
	catch (Throwable e) {}

		Label dmcDescriptionLabel = new Label(auditDbContainer, SWT.NONE);
		FontData dmcDescriptionLabelFontData = dmcDescriptionLabel.getFont().getFontData()[0];
		// Italic copy of the label's first FontData with the same name and height.
		Font dmcDescriptionLabelFont = new Font(getDisplay(), new FontData(dmcDescriptionLabelFontData.getName(), dmcDescriptionLabelFontData.getHeight(), SWT.ITALIC));
		dmcDescriptionLabel.setText("If you are using the Deployment Monitoring Console (DMC) Web Application, Postgres is the only database platform supported for the DMC DB\n"
									+ "If you wish to use the legacy datastore (known as the 'Audit DB') you may use any supported database platform.");
		dmcDescriptionLabel.setFont(dmcDescriptionLabelFont);
		dmcDescriptionLabel.setBackground(white);
		gd = new GridData(SWT.LEFT, SWT.BOTTOM, true, false);
		gd.horizontalSpan = 2;
		dmcDescriptionLabel.setLayoutData(gd);


		auditDbTitle.setClient(auditDbContainer);
		auditDbTitle.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
		});

		auditDbTitle.setExpanded(false);	

	}

	/**
	 * Warning dialog with Clear it as button 0 and Cancel as button 1, the default. Only button 0
	 * returns true.
	 */
	private boolean clearDmcDbConfigurationConfirmationPopUp() { 	
		String messageString = "Are you sure you want to clear your DMC DB Configuration? Status and Deployment information will not be stored in the database until DMC DB configuration is provided.";
		Image image = getDisplay().getSystemImage(SWT.ICON_WARNING);
		// Default index 1 makes Cancel the button chosen by Enter.
		MessageDialog dialog = new MessageDialog (getShell(), "Clear DMC DB Configuration", image, messageString, 4, new String[] { "Clear it", "Cancel" }, 1);
		int result = dialog.open();
		if (result == 0) {
	    	return true;
		}
	    return false;	    
	}

	/**
	 * Does nothing while clearDMCDbConfigurationButton is null. Example: with only an audit
	 * definition set, the button is enabled.
	 */
	private void disableOrEnableDmcDbConfigurationButton() {
		if(clearDMCDbConfigurationButton != null) {
			boolean isConfigureDmcDbButtonEnabled = project.getDmcDB() != null || project.getAuditDB() != null;
			clearDMCDbConfigurationButton.setEnabled(isConfigureDmcDbButtonEnabled);
		}
	}

	/**
	 * Enables Force Sync only when the service factory's compatibility check returns true. Any
	 * exception leaves it disabled, and the method is skipped when the button was never created.
	 */
	private void disableOrEnableForceSyncButton() {
		boolean isDMCDB = false;
		if (forceSyncButton != null) {
			try {
				// The check goes through the project's service, so its result follows the
				// project's current DMC configuration.
				isDMCDB = DradedexServerServiceFactory.getService(project).isDradedexServerCompatible();
			} catch (Exception e) {

			}
			forceSyncButton.setEnabled(isDMCDB);
		}
	}

	/**
	 * Adds the Force Sync button beside Register. A click runs execCommand only after the user
	 * confirms.
	 */
	private void addForceSyncButton(Composite auditDbContainer) {
		forceSyncButton = new Button(auditDbContainer, SWT.PUSH);
		forceSyncButton.setText("Force Sync");
		GridData gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gd.horizontalIndent = 30;
		forceSyncButton.setLayoutData(gd);

		// Starts disabled. It becomes usable only after a refresh such as setAuditDbInfoText finds
		// a compatible server.
		forceSyncButton.setEnabled(false);
		forceSyncButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (checkForceSync()) {
					execCommand();
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
	/**
	 * Builds the DMC status text and refreshes the Force Sync and Clear buttons. With a definition
	 * set, it opens a connection and asks the audit service to verify the project's audit id,
	 * appending the registered line for return code 0 and the not-yet-registered line for any
	 * other code. A connection or verification failure appends Connection failed and disables
	 * Force Sync.
	 */
	private void setAuditDbInfoText() {
		String auditDbInfo = "";
		DatabaseDef auditDB = project.getAuditDB();
		// Without an audit definition no connection is tried, and the buttons keep their current
		// state.
		if(auditDB == null) {
			auditDbInfo = "DMC Database is not configured";
		} else {
			// Verify the Audit Id in the project.
			CredentialUiUtils.needGUICredentialProvider(auditDB);
			// The first line shows the definition's URL and username as they are stored.
			auditDbInfo = String.format("DMC Database is configured to connect to '%s' using user '%s'", auditDB.getUrl(), auditDB.getUsername());
			Database database = null;
			try {
				database = DatabaseBuilder.buildDatabase(auditDB);
				// Buttons are refreshed only once buildDatabase has succeeded; a connection
				// failure skips these calls.
				disableOrEnableForceSyncButton();
				disableOrEnableDmcDbConfigurationButton();
				AuditDBService service = ServiceFactory.INSTANCE.getAuditDBService();
				// Verification uses the connection opened here, which the finally block closes.
				AuditDbReturn auditDbReturn = service.verifyProjectAuditId(project, database);
				int returnCode = auditDbReturn.getReturnCode();
				// Only return code 0 counts as registered; every other code shows the
				// not-yet-registered line.
				if(returnCode == 0) {
					auditDbInfo += "\nProject is registered in the DMC Database.";
				} else {
					auditDbInfo += "\nProject is not yet registered in the DMC Database.";
				}
			} catch (Exception dbe) {
				// The error is also reported through UIUtils, so the user sees it beyond the label
				// text.
				UIUtils.handleDatabaseConnectionException(dbe, project.getAuditDB(), "setAuditDbInfoText");
				auditDbInfo += "\nConnection failed.";
				if (forceSyncButton != null) {
					forceSyncButton.setEnabled(false);
				}
			} finally {
				try {
					if(database != null) {
						DatabaseBuilder.closeDatabase(database);
					}
				} catch (DatabaseException dbe) {
					UIUtils.handleDatabaseConnectionException(dbe, project.getAuditDB(), "setAuditDbInfoText");
					// A failure to close also appends the failure line, so the text can end with
					// it even when verification succeeded.
					auditDbInfo += "\nConnection failed.";
				}
			}
		}

		auditInfoLabel.setText(auditDbInfo);
		// Reflow lets the form resize for text whose line count depends on the outcome.
		form.reflow(true);
		body.redraw();
	}

	/**
	 * The section's client is a single button that opens ManageReleaseLabelsDialog for the current
	 * project. Nothing is saved here.
	 */
	private void createReleaseLabelsSection(ExpandableComposite releaseLabelsTitle) {
		// A button that opens the release label management dialog
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
		gd.horizontalIndent = 8;
		releaseLabelsTitle.setLayoutData(gd);

		// The button itself is the section's client, with no wrapping composite.
		Button manageLabelsButton = new Button(releaseLabelsTitle, SWT.PUSH);
		manageLabelsButton.setText("Manage Release Labels"); 
		gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gd.horizontalIndent = 20;
		manageLabelsButton.setLayoutData(gd);

		manageLabelsButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ManageReleaseLabelsDialog dialog = new ManageReleaseLabelsDialog(getShell(), project);
				dialog.open();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		// Making the button the client hides it while the header is collapsed.
		releaseLabelsTitle.setClient(manageLabelsButton);
		releaseLabelsTitle.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
		});

		releaseLabelsTitle.setExpanded(false);
	}

	/**
	 * Builds the property section. It has a button that opens ManagePropertySectionDialog and then
	 * waits for a navigator tree refresh, and a checkbox for reverse substitution that saves on
	 * each toggle.
	 */
	private void createManagePropertySection(ExpandableComposite changelogPropertySubstitution) {
		// A button that opens the property management dialog
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = 8;
		changelogPropertySubstitution.setLayoutData(gd);

		Composite managePropertiesContainer = toolkit.createComposite(changelogPropertySubstitution);
		managePropertiesContainer.setLayout(new GridLayout(1, false));

		Button managePropertyButton = new Button(managePropertiesContainer, SWT.PUSH);
		managePropertyButton.setText("Manage Properties");

		managePropertyButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog gets the project held by the page when the button is clicked.
				ManagePropertySectionDialog dialog = new ManagePropertySectionDialog(getShell(), project);
				// The navigator's no-resource-load flag stays set while the dialog is open and
				// until the refresh job has finished.
				DeploymentPlanNavigator.setNoResourceLoad(true);
				dialog.open();
				try {
					Job job = UIUtils.refreshTree(project);
					// join blocks the UI thread until the refresh job completes. A failure is
					// rethrown as a RuntimeException carrying the full stack trace.
					job.join();
				} catch (Exception ex) {
					throw new RuntimeException(DradedexExceptionUtils.getFullStackTrace(ex));
				}
				// Cleared only on the normal path, after the refresh has finished.
				DeploymentPlanNavigator.setNoResourceLoad(false);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		
		String autoSubstitutionCheckBoxText = "Reverse Substitute During diffChangelog";
		// Seeded from isAutoSubstitution before its listener is attached.
		autoSubstitutionButton = toolkit.createButton(managePropertiesContainer, autoSubstitutionCheckBoxText, SWT.CHECK);
		autoSubstitutionButton.setToolTipText(
				"Check to enable automatic substitution of property VALUES with ${PropertyName} when performing\n "
			+ "diffChangeLog or Convert SQL operations or when running Deploy Packager from the ddl directory.  Only\n values matching the context of the database definition will be substituted.  In Deploy Packager, these\n "
			+ "are the values associated with the context of the Reference Database on the pipeline being packaged."
		);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalIndent = 8;
		autoSubstitutionButton.setLayoutData(gd);
		autoSubstitutionButton.setSelection(project.isAutoSubstitution());

		// Uses SelectionAdapter, so only widgetSelected is handled, unlike the other checkboxes on
		// this page.
		autoSubstitutionButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the checkbox at command time and saves straight away.
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						Project project = getProject();
						project.setAutoSubstitution(autoSubstitutionButton.getSelection());
						ProjectContainer.INSTANCE.saveProject(project);
					}
				});
			}
		});
		
		changelogPropertySubstitution.setClient(managePropertiesContainer);
		changelogPropertySubstitution.addExpansionListener(new ExpansionAdapter() {
			@Override
			public void expansionStateChanged(ExpansionEvent e) {
				form.reflow(true);
			}
		});

		changelogPropertySubstitution.setExpanded(false);
	}

	/**
	 * Shared by the three threshold radios. A radio click sends one event to the newly ticked
	 * button and one to the button being unticked, and the unticked one returns early so the save
	 * runs once. The value is read from the radios, with Always Deploy as the fall-through when
	 * neither stop option is ticked.
	 */
	private SelectionListener createDeploymentSettingsSelectionListener() {
		SelectionListener deploymentSettingsListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {	
				// Events from anything other than a Button are not filtered and go straight on to
				// the save.
				if (e.widget instanceof Button) {
					Button button = (Button)e.widget;
					if (!button.getSelection()) {
						// We get two events for the selected and deselected button so ignore
						// if this is deselection.
						return;
					}
				}
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						Project project = getProject();
						DeployThreshold threshold;
						// Checked in order error, warning, then always, so exactly one threshold
						// is stored.
						if (deployStopOnError.getSelection()) {
							threshold = DeployThreshold.STOP_ON_ERROR;
						} else if (deployStopOnWarning.getSelection()) {
							threshold = DeployThreshold.STOP_ON_WARN;
						} else {
							threshold = DeployThreshold.ALWAYS_DEPLOY;
						}
						project.setDeployThreshold(threshold);
						ProjectContainer.INSTANCE.saveProject(project);		
					}
				});
			}			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
		return deploymentSettingsListener;
	}

	/**
	 * Same pattern as the threshold listener: skip the deselection event, map the ticked radio to
	 * Exact, Approximate or otherwise Disabled, and save.
	 */
	private SelectionListener createEnableRowCountSettingsSelectionListener() {
		SelectionListener enableRowCountSettingsListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Ignore the deselection event of the previously selected radio button.
				if(e.widget instanceof Button) {
					Button tempButton = (Button) e.widget;
					if(!tempButton.getSelection()) {
						return;
					}
				}
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						Project project = getProject();
						EnableRowCount enableRowCount;
						// If neither Exact nor Approximate is ticked, Disabled is stored.
						if (exactEnableRowCount.getSelection()) {
							enableRowCount = EnableRowCount.EXACT;
						}
						else if (approximateEnableRowCount.getSelection()) {
							enableRowCount = EnableRowCount.APPROXIMATE;
						}
						else {
							enableRowCount = EnableRowCount.DISABLED;
						}
						project.setEnableRowCount(enableRowCount);
						ProjectContainer.INSTANCE.saveProject(project);		
					}
				});
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
		return enableRowCountSettingsListener;
	}
	
	/**
	 * Sets the schema definition level to PROJECT or DB_DEF and enables or disables the schema
	 * selection row in the same command. It has no deselection check, so it can run for both
	 * buttons of one click; each run sets the level from deploymentPlanRadio at that moment.
	 */
	private SelectionListener createSchemaSpecificationRadioListener(final Composite controlToEnableOrDisable) {
		return new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {			
						Project project = getProject();
						// Plan level stores PROJECT and enables the row; step level stores DB_DEF
						// and disables it.
						if (deploymentPlanRadio.getSelection()) {
							project.setDbSchemaDefinition(DbSchemaDefinitionType.PROJECT);
							disableOrEnableControls(controlToEnableOrDisable, true);
						} else {
							project.setDbSchemaDefinition(DbSchemaDefinitionType.DB_DEF);
							disableOrEnableControls(controlToEnableOrDisable, false);
						}
						ProjectContainer.INSTANCE.saveProject(project);		
					}
				});
				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}			
		};
	}

	/**
	 * Wraps a Runnable so each modify event runs it inside a RecordingCommand, because the
	 * Runnables change the EMF project model and the transactional editing domain expects such
	 * changes inside a command. It is used for the schema, tracking schema and NLS_LANG boxes and
	 * the timeout spinner.
	 */
	private ModifyListener createModifyTextListener(final Runnable runnable) {
		ModifyListener modifyListener = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A new command is executed on every keystroke or spinner step.
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						runnable.run();
					}
				});
			}			
		};

		return modifyListener;
	}

	/**
	 * Stores the enable flag. When ticked it also enables the spinner and copies its current
	 * value; when cleared it greys the spinner out and leaves the stored value as it is.
	 */
	private SelectionListener createDdlLockTimeoutSelectionListener() {
		SelectionListener listener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) { 
					protected void doExecute() {
						Project project = getProject();
						boolean selected = ddlLockTimeout.getSelection();
						// The flag is stored before the branch, so both paths save it.
						project.setEnableDdlLockTimeout(selected);
						if (selected) {
							ddlLockTimeoutValue.setEnabled(true);
							// Copies the spinner's current value, which covers edits made while
							// the box was unticked.
							project.setDdlLockTimeoutValue(ddlLockTimeoutValue.getSelection());
						} else {
							// Turning the option off keeps the last value in the project, ready
							// for when it is turned back on.
							ddlLockTimeoutValue.setEnabled(false);
						}
						ProjectContainer.INSTANCE.saveProject(project);		
					}	
				});
			}			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};

		return listener;
	}

	/**
	 * Copies the DML checkbox into the project's forecastDML setting in a command and saves at
	 * once.
	 */
	private SelectionListener createForecastDMLSelectionListener() {
		SelectionListener forecastDMLListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {	
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) { 
					protected void doExecute() {	
						Project project = getProject();
						project.setForecastDML(forecastDML.getSelection());
						ProjectContainer.INSTANCE.saveProject(project);		
					}	
				});
			}			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};

		return forecastDMLListener;
	}

	/**
	 * Ticking enables the text box and stores its text, with an empty box stored as an empty
	 * string. Unticking disables the box and stores null. saveNlsLangToProject runs its own
	 * command and is called from within this one.
	 */
	private SelectionListener createNlsLangSelectionListener() {
		SelectionListener listener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						// When ticked, the box is made editable as well as enabled, since a blank
						// stored value left it disabled at build time.
						if (nlsLangButton.getSelection()) {
							nlsLangText.setEnabled(true);
							nlsLangText.setEditable(true);
							String nlsLang = nlsLangText.getText();
							if (StringUtils.isEmpty(nlsLang)) {
								// An empty box stores an empty string, not null, so the setting
								// counts as ticked.
								nlsLangValue = "";
								saveNlsLangToProject();
							} else {
								nlsLangValue = nlsLang;
								saveNlsLangToProject();
							}
						} else {
							nlsLangText.setEnabled(false);
							// null clears NLS_LANG from the project; the box text stays as it was.
							nlsLangValue = null;
							saveNlsLangToProject();
						}
						
					}			
				});
			}	
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
		
		return listener;
	}
	
	/**
	 * Copies the auto-generate SQL checkbox into the project in a command and saves at once.
	 */
	private SelectionListener createAutoGenSQLSelectionListener() {
		SelectionListener listener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) { 
					protected void doExecute() {
						Project project = getProject();
						project.setAutoGenSQL(autoGenSql.getSelection());
						ProjectContainer.INSTANCE.saveProject(project);		
					}	
				});
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}		
		};

		return listener;
	}

	/**
	 * Copies the externalize stored logic checkbox into the project in a command and saves at
	 * once.
	 */
	private SelectionListener createExternalStoredLogicSelectionListener() {
		SelectionListener externalizeStoredLogicListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						Project project = getProject();
						project.setStoredLogicExternal(externalizeStoredLogic.getSelection());
						ProjectContainer.INSTANCE.saveProject(project);		
					}
				});				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);

			}			
		};

		return externalizeStoredLogicListener;
	}
	
	/**
	 * Copies the mark-columns-unused checkbox into the project's markDropsUnused setting and saves
	 * at once.
	 */
	private SelectionListener createMarkColumnsUnusedSelectionListener() {
		SelectionListener markColumnsUnusedListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						Project project = getProject();
						project.setMarkDropsUnused(markColumnsAsUnusedButton.getSelection());
						ProjectContainer.INSTANCE.saveProject(project);		
					}
				});				
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);

			}			
		};

		return markColumnsUnusedListener;
	}
	
	/**
	 * Copies the require-options checkbox into the project and saves at once.
	 */
	private SelectionListener createRequireOptionsSelectionListener() {
		SelectionListener requireOptionsListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {	
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) { 
					protected void doExecute() {
						Project project = getProject();
						boolean selection = requireOptions.getSelection();
						project.setRequireOptions(selection);
						ProjectContainer.INSTANCE.saveProject(project);		
					}	
				});								
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}						
		};
		return requireOptionsListener;
	}
	
	/**
	 * Copies the limit-profiling checkbox into the project and saves at once.
	 */
	private SelectionListener createLimitForecastProfilingSelectionListener() {
		SelectionListener requireOptionsListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {	
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) { 
					protected void doExecute() {
						Project project = getProject();
						boolean selection = limitForecastProfiling.getSelection();
						project.setLimitForecastProfiling(selection);
						ProjectContainer.INSTANCE.saveProject(project);		
					}	
				});								
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}						
		};
		return requireOptionsListener;
	}
	
	/**
	 * Copies the parser checkbox into the project's enableSqlParser setting and saves at once.
	 */
	private SelectionListener createEnableParserSelectionListener() {
		SelectionListener requireOptionsListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {	
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) { 
					protected void doExecute() {
						Project project = getProject();
						boolean selection = enableParser.getSelection();
						project.setEnableSqlParser(selection);
						ProjectContainer.INSTANCE.saveProject(project);		
					}	
				});								
			}
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);				
			}						
		};
		return requireOptionsListener;
	}
	

	/**
	 * When a different step is picked in the combo, fetches its schema names and saves that step's
	 * name as the project's schema selection step. Reselecting the saved step returns early, which
	 * also covers the programmatic selection made by selectSchemaSelectionStep in projectChanged.
	 */
	private ISelectionChangedListener createDbDefChooserSelectionListener() {
		ISelectionChangedListener managedSchemaSelectionListener =  new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent e) {
				ISelection iSelection = e.getSelection();
				StructuredSelection sel = (StructuredSelection) iSelection;
				// Expects a DatabaseDef to be selected, since the combo's input holds only the
				// project's DatabaseDefs.
				final DatabaseDef dbDef = (DatabaseDef) sel.getFirstElement();
				
				// Nothing to do when the current step is selected again.
				if(dbDef.getName().equals(project.getSchemaSelectionStep()))
					return;
				
				// Fetched before the save, so a connection failure is reported but the step is
				// still saved.
				getAvailableSchemas(dbDef);
				
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						final Project project = getProject();
						// Only the step name is stored, and getCurrentSelectionDbDef later looks
						// it up by that name.
						project.setSchemaSelectionStep(dbDef.getName());
						ProjectContainer.INSTANCE.saveProject(project);		
					}
				});				
			}
		};

		return managedSchemaSelectionListener;
	}

	/**
	 * After the deselection check, maps the ticked radio to DISABLED, LOCAL, LIMITED or, by
	 * elimination, GLOBAL. Choosing Disabled also unsets the validity action, and the follow-up
	 * checkbox is then brought in line with the saved values.
	 */
	private SelectionListener createStoredLogicValidationCheckSelectionListener() {
		SelectionListener storedLogicValidityCheckListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.widget instanceof Button) {
					Button button = (Button)e.widget;
					if (!button.getSelection()) {
						// We get two events for the selected and deselected button so ignore
						// if this is deselection.
						return;
					}
				}
				
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						Project project = getProject();
						StoredLogicValidityCheck validityCheck;
						// Turn action button off if necessary
						if (storedLogicCheckDisabled.getSelection()) {
							validityCheck = StoredLogicValidityCheck.DISABLED;
							// A disabled check cannot keep a FAIL action, so the action is unset
							// in the same command.
							project.unsetStoredLogicValidityAction();
						} else if (storedLogicCheckLocalSchema.getSelection()) {
							validityCheck = StoredLogicValidityCheck.LOCAL;
						} else if (storedLogicCheckLimitedSchema.getSelection()) {
							validityCheck = StoredLogicValidityCheck.LIMITED;
						} else {
							validityCheck = StoredLogicValidityCheck.GLOBAL;
						}
						project.setStoredLogicValidityCheck(validityCheck);
						ProjectContainer.INSTANCE.saveProject(project);	
						// Runs after the save, reading the values just stored, so the checkbox
						// matches the project.
						reconcileStoredLogicValidityActionButton(project);
					}
				});
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		};
		return storedLogicValidityCheckListener;
	}
	
	/**
	 * Example: check LOCAL with action FAIL gives an enabled, ticked box; check DISABLED gives an
	 * unticked, disabled box whatever the action.
	 */
	private void reconcileStoredLogicValidityActionButton(Project project) {
		StoredLogicValidityCheck validityCheck = project.getStoredLogicValidityCheck();
		StoredLogicValidityAction validityAction = project.getStoredLogicValidityAction();
		// Disabled greys the box out and unticks it; every other level re-enables it.
		if (validityCheck == StoredLogicValidityCheck.DISABLED) {
			storedLogicValidityActionBtn.setSelection(false);
			storedLogicValidityActionBtn.setEnabled(false);
		} else {
			if (validityAction == StoredLogicValidityAction.FAIL) {
				storedLogicValidityActionBtn.setSelection(true);
			} else {
				storedLogicValidityActionBtn.setSelection(false);
			}
			storedLogicValidityActionBtn.setEnabled(true);
		}
	}
	/**
	 * Ticked stores FAIL; unticked unsets the action rather than storing another value.
	 */
	private SelectionListener createStoredLogicValidityActionSelectionListener() {
		SelectionListener storedLogicValidityActionListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						Project project = getProject();
						if (storedLogicValidityActionBtn.getSelection()) {
							project.setStoredLogicValidityAction(StoredLogicValidityAction.FAIL);
						} else {
							// Unsetting leaves the action empty rather than storing a non-failing
							// value.
							project.unsetStoredLogicValidityAction();
						}
						ProjectContainer.INSTANCE.saveProject(project);	
					}
				});
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}			
		};
		return storedLogicValidityActionListener;
	}

	/**
	 * After the deselection check, Full maps to FULL and anything else to QUICK.
	 */
	private SelectionListener createDeployModeSelectionListener() {
		SelectionListener selectionListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.widget instanceof Button) {
					Button button = (Button)e.widget;
					if (!button.getSelection()) {
						// We get two events for the selected and deselected button so ignore
						// if this is deselection.
						return;
					}
				}
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					protected void doExecute() {
						Project project = getProject();
						DeployMode deployMode;
						// Only Full is tested, so Quick is the fall-through.
						if (deployModeFull.getSelection()) {
							deployMode = DeployMode.FULL;
						} else {
							deployMode = DeployMode.QUICK;
						}
						project.setDeployMode(deployMode);
						ProjectContainer.INSTANCE.saveProject(project);	
					}
				});
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}			
		};
		return selectionListener;
	}

	/**
	 * Ticks one level radio from the project and enables the selection row only at plan level. An
	 * unset schema definition is shown as step level. At plan level it also loads the project's
	 * tracking schema into its box, which runs that box's modify listener.
	 */
	private void setSchemaManagementControlSensitivity() {
		// isSetDbSchemaDefinition separates an unset level from a stored one, so a new project
		// defaults to step level.
		if (project.isSetDbSchemaDefinition()) {
			if (project.getDbSchemaDefinition().equals(DbSchemaDefinitionType.DB_DEF)) {
				deploymentStepRadio.setSelection(true);
				deploymentPlanRadio.setSelection(false);
			} else {
				deploymentStepRadio.setSelection(false);
				deploymentPlanRadio.setSelection(true);
			}
		} else {
			// With no stored level, step level is ticked, and the row is disabled in the next
			// step.
			deploymentPlanRadio.setSelection(false);
			deploymentStepRadio.setSelection(true);
		}

		// The row's enabled state follows the radio just ticked, not the project value directly.
		if (deploymentStepRadio.getSelection()) {
			disableOrEnableControls(selectedSchemaManagementRow, false);
		} else {
			disableOrEnableControls(selectedSchemaManagementRow, true);
			// A null tracking schema keeps whatever text the box holds.
			if (project.getTrackingSchema() != null)
				trackingSchemaNameText.setText(project.getTrackingSchema());
			// Built from availableSchemas, which can still be null when the page is first created.
			List<Schema> schemas = UIUtils.createSchemaObjectsForComboBox(availableSchemas);
			if (trackingSchemaChooser != null)
				trackingSchemaChooser.setInput(schemas);
		}      
	}

	/**
	 * Opens the schema picker for the managed schemas and saves any resulting change. The first
	 * call connects to the step's database, fetches its schemas and builds the dialog through
	 * OptionsUiUtils. Later calls reuse both the dialog and the earlier schema list, reload its
	 * options, and copy the result into schemaNamesText only on OK.
	 */
	private void createAndShowSchemaTwinBox(DatabaseDef dbDef) {
		String text = schemaNamesText.getText(); 
		// An empty box leaves assignedSchemas holding whatever it held before.
		if (!StringUtils.isEmpty(text)) {
			setAssignedSchemas();
		}
		// Only the first call connects; later calls reuse the cached availableSchemas.
		if (optionsTwinBoxDialog == null) {	
			Database database = null;
			try {
				// Connects with the DatabaseDef chosen in the combo, not the one saved in the
				// project.
				database = DatabaseBuilder.buildDatabase(dbDef);
				availableSchemas = UIUtils.getSchemasForDatabase(database, dbDef);
			} catch (DatabaseException dbe) {
				UIUtils.handleDatabaseConnectionException(dbe, dbDef, "schema names");
				return;
			} finally {
				try {
					DatabaseBuilder.closeDatabase(database);
				} catch (DatabaseException dbe) {
					UIUtils.handleDatabaseConnectionException(dbe, dbDef, "schema names");
				}
			}
			// No schemas means no dialog. The cached dialog stays null, so the next click connects
			// again.
			if (availableSchemas.size() == 0)
				return;
			// Single-schema plans allow one selection.
			int maxSelections = 1;
			boolean isMultiSchema = project.isMultiSchema();
			if (isMultiSchema) {
				// Multi-schema plans pass -1 instead of 1 as the selection limit.
				maxSelections = -1;
			}

			// LinkedHashSets keep the fetched order and drop duplicates, so [HR, HR, SALES]
			// becomes [HR, SALES].
			Options availableSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(availableSchemas));
			Options assignedSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(assignedSchemas));
			optionsTwinBoxDialog = OptionsUiUtils.showConfigureOptionsTwinBoxDialog(schemaNamesText, availableSchemasOptions , assignedSchemasOptions, false, new ArrayList<String>(), "Select Schema to Manage in This Deployment Plan", null, maxSelections);
		} else {
			Options availableSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(availableSchemas));
			Options assignedSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(assignedSchemas));
			// Refills the cached dialog with the current available and assigned names before
			// reopening it.
			optionsTwinBoxDialog.setOptions(availableSchemasOptions, assignedSchemasOptions, new ArrayList<String>(), false);

			// Cancel leaves schemaNamesText and the project untouched.
			if (optionsTwinBoxDialog.open() == Dialog.OK) {
				// Writing the result into schemaNamesText runs its modify listener, which rebuilds
				// the project's schema list and sets needSave for the save below.
				OptionsUiUtils.setOptionsTextWidget(schemaNamesText, optionsTwinBoxDialog.getAssignedOptions(), optionsTwinBoxDialog.getAdHocOptions());
			}
		}
		// Reloads the tracking schema box from the project after the picker closes.
		setupTrackingSchemaChooser();
		saveProjectIfNeeded();

	}

	/**
	 * Copies the new project's values into the controls. Radio groups are cleared before one
	 * button is ticked, because setSelection on an SWT radio does not untick its siblings. The
	 * disposal check stops updates once the page's widgets are gone.
	 */
	@Override
	public void projectChanged(Project project) {
		// One control stands in for the whole page; if it is disposed, the page is treated as
		// gone.
		if (deployStopOnError.isDisposed()) {
			return;
		}
		
		// Installs the new project before anything else, so listeners run by the updates below see
		// it.
		this.project = project;
		if (project.getDbSchemaDefinition().equals(DbSchemaDefinitionType.DB_DEF)) {
			deploymentStepRadio.setSelection(true);
			deploymentPlanRadio.setSelection(false);
		} else {
			deploymentStepRadio.setSelection(false);
			deploymentPlanRadio.setSelection(true);
		}

		// All three are unticked first, so the group never shows two ticked radios.
		deployStopOnError.setSelection(false);
		deployStopOnWarning.setSelection(false);
		deployAlwaysDeploy.setSelection(false);
		DeployThreshold threshold = project.getDeployThreshold();

		// ALWAYS_DEPLOY and STOP_ON_WARN are matched; anything else, including null, shows Stop on
		// Error.
		if (threshold == DeployThreshold.ALWAYS_DEPLOY) {
			deployAlwaysDeploy.setSelection(true);
		} else if (threshold == DeployThreshold.STOP_ON_WARN) {
			deployStopOnWarning.setSelection(true);
		} else {
			deployStopOnError.setSelection(true);
		}
		deployModeFull.setSelection(false);
		deployModeQuick.setSelection(false);
		DeployMode deployMode = project.getDeployMode();

		// FULL shows Full; anything else, including null, shows Quick.
		if (deployMode == DeployMode.FULL) {
			deployModeFull.setSelection(true);
		} else {
			deployModeQuick.setSelection(true);
		}


		// Same clear-then-tick pattern for the four validity radios, with Global as the
		// fall-through.
		storedLogicCheckDisabled.setSelection(false);
		storedLogicCheckLocalSchema.setSelection(false);
		storedLogicCheckGlobalSchema.setSelection(false);
		storedLogicCheckLimitedSchema.setSelection(false);
		StoredLogicValidityCheck validityCheck = project.getStoredLogicValidityCheck();
		// A null check falls through to Global here; the follow-up checkbox is not reconciled in
		// this method.
		if (validityCheck == StoredLogicValidityCheck.DISABLED) {
			storedLogicCheckDisabled.setSelection(true);
		} else if (validityCheck == StoredLogicValidityCheck.LOCAL) {
			storedLogicCheckLocalSchema.setSelection(true);
		} else if (validityCheck == StoredLogicValidityCheck.LIMITED) {
			storedLogicCheckLimitedSchema.setSelection(true);
		} else {
			storedLogicCheckGlobalSchema.setSelection(true);
		}

		externalizeStoredLogic.setSelection(project.isStoredLogicExternal());
		markColumnsAsUnusedButton.setSelection(project.isMarkDropsUnused());
		// Runs again to reset the level radios and the selection row from the new project.
		setSchemaManagementControlSensitivity();

		// The combo is pointed at the new project's DatabaseDef list and refreshed so added or
		// renamed steps appear.
		dbDefChooser.setInput(project.getDbDefs());
		dbDefChooser.refresh();
		// Reselecting the saved step runs the combo listener, which returns early because the name
		// already matches.
		selectSchemaSelectionStep();
		// This setText runs SchemaTextListenerRunnable, which rebuilds the project's schema list
		// from the text and sets needSave.
		schemaNamesText.setText(createSchemaNamesString());
		setupTrackingSchemaChooser();
		
		requireOptions.setSelection(project.isRequireOptions());
		autoGenSql.setSelection(project.isAutoGenSQL());		
		// The checkbox and the spinner's enabled state are both taken from the same project flag.
		boolean enableDdlLockTimeout = project.isEnableDdlLockTimeout();
		ddlLockTimeout.setSelection(enableDdlLockTimeout);

		if (enableDdlLockTimeout) {
			ddlLockTimeoutValue.setEnabled(true);
		} else {
			ddlLockTimeoutValue.setEnabled(false);
		}


		int projectDdlLockTimeoutValue = project.getDdlLockTimeoutValue();
		int controlDdtLockTimeoutValue = ddlLockTimeoutValue.getSelection();
		// Only on a real difference is the listener detached around setSelection, so copying the
		// project's value does not run SpinnerTextListenerRunnable. A new listener is then
		// attached and kept in ddlLockTimeoutValueListener for the next removal.
		if (projectDdlLockTimeoutValue != controlDdtLockTimeoutValue) {
			ddlLockTimeoutValue.removeModifyListener(ddlLockTimeoutValueListener);
			ddlLockTimeoutValue.setSelection(projectDdlLockTimeoutValue);
			SpinnerTextListenerRunnable textListenerRunnable = new SpinnerTextListenerRunnable(ddlLockTimeoutValue);
			ddlLockTimeoutValueListener = createModifyTextListener(textListenerRunnable);
			ddlLockTimeoutValue.addModifyListener(ddlLockTimeoutValueListener);
		}

		// Set directly from the project without going through the confirmation listener.
		boolean isRuntimeCredentials = project.isRuntimeCredentials();
		runtimeCredentials.setSelection(isRuntimeCredentials);
		
		// Row count radios follow the same clear-then-tick pattern in their own method.
		enableRowCountProjectChangeHandling(project);

		// The DML checkbox is refreshed last, from isForecastDML.
		boolean isForecastDML = project.isForecastDML();
		forecastDML.setSelection(isForecastDML);
	}

	/**
	 * Unticks all three row count radios, then ticks Exact or Approximate on a match and Disabled
	 * for anything else, including null.
	 */
	private void enableRowCountProjectChangeHandling(Project project) {
		exactEnableRowCount.setSelection(false);
		approximateEnableRowCount.setSelection(false);
		disableEnableRowCount.setSelection(false);
		
		// Comparisons start from the constants, so a null value falls through to Disabled.
		EnableRowCount enableRowCount = project.getEnableRowCount();
		if (EnableRowCount.EXACT.equals(enableRowCount)) {
			exactEnableRowCount.setSelection(true);
		}
		else if (EnableRowCount.APPROXIMATE.equals(enableRowCount)) {
			approximateEnableRowCount.setSelection(true);
		}
		else {
			disableEnableRowCount.setSelection(true);
		}
	}

	/**
	 * Modify runnable for the timeout spinner. It writes the spinner value into the project and
	 * sets needSave, leaving the save to the spinner's mouse listeners.
	 */
	private final class SpinnerTextListenerRunnable implements Runnable {
		private Spinner spinner;
		
		public SpinnerTextListenerRunnable(Spinner spinner) {
			this.spinner = spinner;
		}

		@Override
		public void run() {
			// Runs inside the command created by createModifyTextListener, so the project write is
			// recorded.
			Project project = getProject();
			int selection = spinner.getSelection();
			// Limits the value to the spinner's maximum of 100000 before storing it.
			if (selection > spinner.getMaximum()) {
				selection = spinner.getMaximum();
			}
			// Only the DDL lock timeout spinner writes to the project.
			if (spinner == ddlLockTimeoutValue) {
				project.setDdlLockTimeoutValue(selection);
			} 
			// Marks the page dirty even when no project field was written.
			needSave = true;
		}
	}
	/**
	 * Tracks the typed tracking schema name without touching the project. The first modify event
	 * only records the text; later events set needSave when the text changes. Example: a first
	 * event with TRK_A stores it, then typing TRK_B updates the field and sets needSave.
	 */
	private final class TrackingSchemaTextListenerRunnable implements Runnable {
		private Text textBox;

		public TrackingSchemaTextListenerRunnable(Text textBox) {
			this.textBox = textBox;
		}

		@Override
		public void run() {
			String text = textBox.getText();
			// A null field means this is the box's first modify event since the page was built.
			if (selectedTrackingSchemaName == null) {
				// First time in, set tracking schema in memory.
				selectedTrackingSchemaName = text;
			} else { // text unchanged, nothing to update
				// Unchanged text, such as restoring the same name, does not mark the page dirty.
				if (selectedTrackingSchemaName.equals(text))
					return;
				else {
	    			selectedTrackingSchemaName = text;
	    			needSave = true;	    			
	    		}
			}
		}

	}

	/**
	 * Rebuilds the project's schema list from comma-separated text on every keystroke: "HR, SALES"
	 * gives schemas HR and SALES after trimming, and an empty box gives one schema with an empty
	 * name. It runs inside the command from createModifyTextListener and leaves the save to
	 * saveProjectIfNeeded.
	 */
	private final class SchemaTextListenerRunnable implements Runnable {
		private Text textBox;

		public SchemaTextListenerRunnable(Text textBox) {
			this.textBox = textBox;
		}

		@Override
		public void run() {
			Project project = getProject();
    		List<Schema> schemas = project.getSchemas();
    		String schemaNames= textBox.getText();
    		// A plain split on commas, so "HR,,SALES" yields an empty middle entry.
    		String[] parts = schemaNames.split(",");
    		// The existing list is cleared and refilled in place, so the project keeps the same
    		// list object.
    		schemas.clear();
    		for (String part: parts) {
    			Schema schema = ProjectFactory.eINSTANCE.createSchema();
    			// Each part is trimmed before becoming a Schema name, so spaces after commas are
    			// dropped.
    			schema.setName(part.trim());
    			schemas.add(schema);
    		}
    		// The page is marked dirty on every run, even when the text produced the same schemas.
    		needSave = true;
		}
	}
	
	/**
	 * Tracks NLS_LANG edits. The first event while nlsLangValue is null only records the text, and
	 * a changed text sets needSave. The project is written by saveNlsLangToProject on focus-out or
	 * mouse exit.
	 */
	private final class NlsLangTextListenerRunnable implements Runnable {
		private Text textBox;

		public NlsLangTextListenerRunnable(Text textBox) {
			this.textBox = textBox;
		}

		@Override
		public void run() {
			String text = textBox.getText();
			// null means the setting is off or was never loaded, so the first text seen becomes
			// the baseline.
			if (nlsLangValue == null) {
				// First time in, set the NLS_LANG value in memory.
				nlsLangValue = text;
			} 
			// Runs right after the baseline is set, so the first event never marks the page dirty.
			if (!nlsLangValue.equals(text)) {
    			nlsLangValue = text;
    			needSave = true;	    			
    		}
			
		}

	}

	/**
	 * Listeners call this when they fire, so they see the project installed by projectChanged.
	 */
	private Project getProject() {
		return project;
	}

	/**
	 * Refills assignedSchemas from the managed schema box before the twin box opens.
	 */
	private void setAssignedSchemas() {
		assignedSchemas.clear();
		String text = schemaNamesText.getText(); 
		if (text == null || text.isEmpty())
			return;
		// Entries keep any spaces around commas, unlike SchemaTextListenerRunnable, which trims
		// them.
		List<String> list = Lists.newArrayList(text.split(","));		
		assignedSchemas.addAll(list);
	}

	/**
	 * Joins schema names with commas and no spaces: schemas HR and SALES give "HR,SALES", and an
	 * empty list gives an empty string.
	 */
	private String createSchemaNamesString() {
		List<Schema> schemas = project.getSchemas();
		StringBuilder builder = new StringBuilder();
		for (Schema schema: schemas) {
			// The builder's length tells whether a separator is needed, so no comma comes before
			// the first name.
			if (builder.toString().length() > 0) {
				builder.append(",");
				builder.append(schema.getName());
			} else {
				builder.append(schema.getName());
			}
		}

		return builder.toString();
	}

	/**
	 * Returns the combo's first selected element when it is a DatabaseDef, and null for an empty
	 * selection.
	 */
	private DatabaseDef getSelectedDbDefEntry() {
		ISelection sel = dbDefChooser.getSelection();
		IStructuredSelection selection = (IStructuredSelection) sel;
		Object firstElement = selection.getFirstElement();
		if (firstElement instanceof DatabaseDef) {
			return (DatabaseDef)firstElement;
		}
		return null;
	}

	/**
	 * Selects the combo entry whose name equals the project's schema selection step. A null step
	 * or no match leaves the selection unchanged.
	 */
	private void selectSchemaSelectionStep() {
		List<DatabaseDef> dbDefs = (List<DatabaseDef>) dbDefChooser.getInput();
		String selectionDbDef = project.getSchemaSelectionStep();
		// A project that never saved a step leaves the combo without a selection.
		if (selectionDbDef != null) {
			for (DatabaseDef dbDef: dbDefs) {
				if (selectionDbDef.equals(dbDef.getName())) {
					final ISelection selection = new StructuredSelection(dbDef);
					dbDefChooser.setSelection(selection);
					return;
				}
			}
		}
	}

	/**
	 * Fetches schema names the first time the section starts to expand, so building the page does
	 * not connect for them. getState reports the new state, so collapsing returns at once. A
	 * failed fetch returns before the tracking schema box is touched; otherwise, at plan level the
	 * box is reloaded on each expansion.
	 */
	private IExpansionListener createSchemaManagementExpansionListener() {
		return new IExpansionListener() {

			@Override
			public void expansionStateChanging(ExpansionEvent e) {
				// Runs in expansionStateChanging, before the section opens, so the names are ready
				// when it shows.
				if (!e.getState())
					return;
				// Fetched only while the list is still null; later expansions reuse it.
				if (availableSchemas == null) {
					DatabaseDef dbDef = getCurrentSelectionDbDef();
					if (dbDef != null) {
						Database database = null;
						try {
							database = DatabaseBuilder.buildDatabase(dbDef);
							availableSchemas = UIUtils.getSchemasForDatabase(database, dbDef);
						} catch (Exception dbe) {
							UIUtils.handleDatabaseConnectionException(dbe, dbDef, "schema names");
							return;
						} finally {
							try {
								DatabaseBuilder.closeDatabase(database);
							} catch (DatabaseException dbe) {
								UIUtils.handleDatabaseConnectionException(dbe, dbDef, "Get Schema Names");
							}
						}
					}
				}

				// Only plan-level schema definitions reload the tracking schema box.
				if (project.getDbSchemaDefinition() == DbSchemaDefinitionType.PROJECT) {
					setupTrackingSchemaChooser();
				}
			}

			@Override
			public void expansionStateChanged(ExpansionEvent e) {			
			}

		};
	}

	/**
	 * Looks the step up by its saved name in the project's DatabaseDefs. An empty name or no match
	 * returns null.
	 */
	private DatabaseDef getCurrentSelectionDbDef() {
		String dbDefName = project.getSchemaSelectionStep();
		if (StringUtils.isEmpty(dbDefName)) {
			return null;
		}
		List<DatabaseDef> dbDefs  = project.getDbDefs();
		for (DatabaseDef dbDef : dbDefs) {
			if (dbDef.getName().equals(dbDefName)) {
				return dbDef;
			}
		}

		return null;
	}
	
	/**
	 * Labels combo entries. Example: a definition named DEV on host1 shows as "DEV - host1". One
	 * without a name falls back to toString, and a null element shows "<nothing available>".
	 */
	private IBaseLabelProvider createDbDefNameLabelProvider() {
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				if (element instanceof DatabaseDef) {
					final DatabaseDef entry = (DatabaseDef) element;
					if (entry.getName() != null)
						return String.format("%s - %s", entry.getName(), entry.getHostname());
					else
						return entry.toString();
				}
				// Non-DatabaseDef elements are shown through toString.
				return element != null ? element.toString() : "<nothing available>";
			}
		};
	}

	/**
	 * Saves only when needSave is set, then clears it and moves focus to the form body. It is
	 * called from focus-out, Enter and spinner mouse events, so calls with nothing pending do
	 * nothing.
	 */
	private void saveProjectIfNeeded() {
		if (needSave) {
			Project project = getProject();
			ProjectContainer.INSTANCE.saveProject(project);
			needSave = false;
			// Moving focus to the body can raise a focus-out on the box being edited, which
			// handleTrackingSchemaChange's guard absorbs.
			body.setFocus();
		}
	}
	

	/**
	 * Walks the widget tree depth first: nested composites recurse, other controls are set
	 * directly, and each composite itself is set last.
	 */
	private void disableOrEnableControls(Composite controlToEnableOrDisable, boolean onOff) {

		Control[] controls = controlToEnableOrDisable.getChildren();

		for (int i = 0;  i < controls.length; ++ i) {
			if (controls[i] instanceof Composite) {
				// Composites are handled by the recursive call, which also sets the composite
				// itself.
				disableOrEnableControls((Composite)controls[i], onOff);
			} else {
				controls[i].setEnabled(onOff);
			}
		}
		// The top composite is set after its children, so the whole subtree ends in the same
		// state.
		controlToEnableOrDisable.setEnabled(onOff);		
	}

	/**
	 * Loads the project's tracking schema into the box when one is set, which runs the box's
	 * modify listener. A null tracking schema leaves the text as it is.
	 */
	private void setupTrackingSchemaChooser() {
		if (project.getTrackingSchema() != null)
			trackingSchemaNameText.setText(project.getTrackingSchema());
	}

	/**
	 * Connects to the given definition and replaces availableSchemas with its schema names. On a
	 * connection error it reports through UIUtils and keeps the old list. The connection is closed
	 * in finally.
	 */
	private void getAvailableSchemas(DatabaseDef dbDef) {
		Database database = null;
		try {
			database = DatabaseBuilder.buildDatabase(dbDef);
			// The field is replaced only after a successful fetch, so callers see either fresh
			// names or the old list.
			availableSchemas = UIUtils.getSchemasForDatabase(database, dbDef);
		} catch (DatabaseException dbe) {
			UIUtils.handleDatabaseConnectionException(dbe, dbDef, "schema names");
			return;
		} finally {
			try {
				DatabaseBuilder.closeDatabase(database);
			} catch (DatabaseException dbe) {
				UIUtils.handleDatabaseConnectionException(dbe, dbDef, "schema names");
			}
		}
	}
	
	/**
	 * Shows the warning with the project's current tracking schema and the proposed name. It
	 * returns true only for Switch Tracking Schema, button 0; Cancel is the default.
	 */
	private boolean complainAboutTrackingSchemaChange(String selectedSchemaName) { 	
		// The old name comes from the project, not from selectedTrackingSchemaName.
		String messageString = String.format(SWITCH_TRACKING_SCHEMA_MESSAGE, project.getTrackingSchema(), selectedSchemaName);
		Image image = getDisplay().getSystemImage(SWT.ICON_WARNING);
		// Default index 1 makes Cancel the button chosen by Enter.
		MessageDialog dialog = new MessageDialog (getShell(), "Tracking Schema Modification", image, messageString, 4, new String[] { "Switch Tracking Schema", "Cancel" }, 1);
		int result = dialog.open();
		if (result == 0) {
	    	return true;
		}
	    return false;
	    
	}

	/**
	 * Writes selectedTrackingSchemaName into the project in a command and saves, so callers must
	 * set that field first.
	 */
	private void saveTrackingSchemaToProject() {
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
			protected void doExecute() {			
				Project project = getProject();
				project.setTrackingSchema(selectedTrackingSchemaName);
				ProjectContainer.INSTANCE.saveProject(project);
			}
		});
	}
	
	
	/**
	 * Writes nlsLangValue, which may be null to turn the setting off, into the project in a
	 * command and saves.
	 */
	private void saveNlsLangToProject() {
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
			protected void doExecute() {			
				Project project = getProject();
				project.setNlsLang(nlsLangValue);
				ProjectContainer.INSTANCE.saveProject(project);
			}
		});
	}
}
