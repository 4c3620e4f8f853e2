package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexUiPlugin;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/*
 * New Project Wizard page prompting for the project name, pipeline name and project settings.
 */
public class DradedexWizardNewProjectCreationPage extends WizardNewProjectCreationPage {

  /**
   * Trimmed by setInitialProjectName or null. getProjectName returns it until the controls exist,
   * and it prefills the name field.
   */
  private String initialProjectFieldValue;

  private Text projectNameField;
  private Text pipelineNameField;
  private Button runtimePassword;
  private Button multiSchemaSQLServerCheckButton;

  /**
   * Revalidates on every edit of the name so that page completion always tracks the current text.
   */
  private Listener nameModifyListener = new Listener() {
    public void handleEvent(Event e) {
      boolean valid = validatePage();
      setPageComplete(valid);
    }
  };

  private Button singleSchemaRadio;
  private Button multiSchemaRadio;
  private Button deploymentPlanRadio;
  private Button deploymentStepRadio;

  public DradedexWizardNewProjectCreationPage(String pageName) {
    super(pageName);
    // The page stays incomplete until validatePage accepts a name.
    setPageComplete(false);
  }

  @Override
  public void createControl(Composite parent) {

    Composite body = new Composite(parent, SWT.NULL);

    initializeDialogUnits(parent);

    body.setLayout(new GridLayout(1, true));
    body.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

    createProjectNameGroup(body);
    // Besides building controls, this writes the default schema level to the wizard's project
    // model. It must run after the wizard is set, because it casts getWizard() to
    // NewProjectWizard.
    createProjectSettingsGroup(body);

    // Show description on opening
    setPageComplete(validatePage());

    // Start without any messages shown
    setErrorMessage(null);
    setMessage(null);

    setControl(body);
    Dialog.applyDialogFont(body);
  }

  /**
   * Creates the project name specification controls.
   * 
   * @param parent the parent composite
   */
  private final void createProjectNameGroup(Composite parent) {

    // project specification group
    Composite projectGroup = new Composite(parent, SWT.NULL);
    // Three columns per row: label, text field, then a filler or help icon. Each row must add
    // exactly three cells or the rows shift.
    GridLayout layout = new GridLayout(3, false);
    projectGroup.setLayout(layout);
    GridData data = new GridData(GridData.FILL, GridData.FILL, true, false);
    projectGroup.setLayoutData(data);

    // new project label
    Label projectLabel = new Label(projectGroup, SWT.NONE);
    data = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    projectLabel.setText("Project Name:");
    projectLabel.setLayoutData(data);

    // new project name entry field
    projectNameField = new Text(projectGroup, SWT.BORDER);
    data = new GridData(GridData.FILL, GridData.FILL, true, false);
    projectNameField.setLayoutData(data);

    // Required place filler after text widget
    Label empty = new Label(projectGroup, SWT.FLAT | SWT.SHADOW_OUT);
    data = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    empty.setLayoutData(data);

    // Pre-populate text, if present
    if (initialProjectFieldValue != null) {
      // The modify listener is added after this, so prefilling does not trigger validation.
      // createControl validates once both groups exist.
      projectNameField.setText(initialProjectFieldValue);
    }

    // Add listener to text field for page completion processing
    projectNameField.addListener(SWT.Modify, nameModifyListener);

    // Pipeline name entry label
    Label pipelineLabel = new Label(projectGroup, SWT.NONE);
    pipelineLabel.setText("Pipeline Name (Optional):");
    data = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    pipelineLabel.setLayoutData(data);

    // Pipeline name field
    pipelineNameField = new Text(projectGroup, SWT.BORDER);
    data = new GridData(GridData.FILL, GridData.FILL, true, false);
    pipelineNameField.setLayoutData(data);

    // question image to explain pipelines
    Label help = new Label(projectGroup, SWT.FLAT | SWT.SHADOW_OUT);
    data = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    help.setLayoutData(data);
    Image image = DradedexUiPlugin.getImage("question.gif");
    help.setImage(image);
    String toolTipText = "A pipeline is a logical group of related databases.  Users\ncan establish several pipelines in a Deployment Plan to\nstreamline concurrent development of multiple releases.  If no\nvalue is supplied, the Project name will be used as the initial\npipeline name.";
    help.setToolTipText(toolTipText);

    // Final settings on this group
    projectGroup.pack();
  }

  /**
   * Creates the project settings controls.
   * 
   * @param parent the parent composite
   */
  private void createProjectSettingsGroup(Composite parent) {

    // Project settings group
    Composite settingsGroup = new Composite(parent, SWT.NULL);
    // Two columns: the runtime credentials check box and its help icon share one row. The radio
    // groups span both columns.
    GridLayout layout = new GridLayout(2, false);
    settingsGroup.setLayout(layout);
    GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
    settingsGroup.setLayoutData(data);

    // Single or Multi-Schema capability group
    Group singleOrMultiSchema = new Group(settingsGroup, SWT.NONE);
    singleOrMultiSchema.setText("Single or Multiple Schema Management");
    singleOrMultiSchema.setLayout(new GridLayout(1, false));
    data = new GridData(GridData.FILL, SWT.TOP, true, false);
    data.horizontalSpan = 2;
    singleOrMultiSchema.setLayoutData(data);

    // First Radio button - Single Schema
    singleSchemaRadio = new Button(singleOrMultiSchema, SWT.RADIO);
    singleSchemaRadio.setText("Single Schema - This project will manage 1 schema per Deployment Step");
    singleSchemaRadio.addSelectionListener(singleOrMultiRadioListener());

    // Second radio button - multi schema
    multiSchemaRadio = new Button(singleOrMultiSchema, SWT.RADIO);
    multiSchemaRadio.setText("Multiple Schema - This project will manage 2 or more schema per Deployment Step");
    multiSchemaRadio.addSelectionListener(singleOrMultiRadioListener());

    // Check button - sql server database spanning
    addMultiCatalogCheckButton(singleOrMultiSchema);

    // Group to determine where schema are defined, in Deployment Plan or Deployment Steps
    Group schemaSpecification = new Group(settingsGroup, SWT.NONE);
    schemaSpecification.setText("Level at which Database Schema are Specified");
    schemaSpecification.setLayout(new GridLayout(1, false));
    data = new GridData(GridData.FILL, SWT.TOP, true, false);
    data.horizontalSpan = 2;
    schemaSpecification.setLayoutData(data);

    // First radio in the group
    deploymentPlanRadio = new Button(schemaSpecification, SWT.RADIO);
    deploymentPlanRadio.setText("Deployment Plan - select this when schema names are consistent across Deployment Steps");
    deploymentPlanRadio.addSelectionListener(schemaSpecificationRadioListener());

    // Second radio in the group
    deploymentStepRadio = new Button(schemaSpecification, SWT.RADIO);
    deploymentStepRadio.setText("Deployment Step - select this when schema names differ across Deployment Steps");
    deploymentStepRadio.addSelectionListener(schemaSpecificationRadioListener());

    // Setting for supplying database credentials at operation runtime
    runtimePassword = new Button(settingsGroup, SWT.CHECK);
    runtimePassword.setText("Specify Database Credentials at Operation Runtime");
    runtimePassword.addSelectionListener(runtimePasswordListener());

    // Question mark to generate help information
    Label help = new Label(settingsGroup, SWT.FLAT | SWT.SHADOW_OUT);
    data = new GridData(SWT.LEFT, SWT.CENTER, false, false);
    help.setLayoutData(data);
    Image image = DradedexUiPlugin.getImage("question.gif");
    help.setImage(image);
    String toolTipText = "Enabling this setting will allow you to specify database\npasswords (and optionally usernames as well) when you\ninitiate an operation instead of storing this information\nin the Deployment Plan.";
    help.setToolTipText(toolTipText);

    singleSchemaRadio.setSelection(true);// project starts out single-schema
    // schema are specified per deployment step by default
    deploymentStepRadio.setSelection(true);

    // Set the default for the project
    final NewProjectWizard wizard = (NewProjectWizard) getWizard();
    // Programmatic setSelection does not send selection events in SWT, so the listeners never run
    // for the defaults above. The model is set here to match deploymentStepRadio. Requires the
    // page to belong to a NewProjectWizard.
    Project projectModel = wizard.projectModel;
    projectModel.setDbSchemaDefinition(DbSchemaDefinitionType.DB_DEF);

    // Pack this piece so that it does not occupy the entire panel
    settingsGroup.pack();
  }

  /**
   * Starts disabled and is enabled only while the multi-schema radio is selected. It shares the
   * single/multi listener, so toggling it reruns the whole sync and updates the multi-catalog
   * flag.
   */
  private void addMultiCatalogCheckButton(Group singleOrMultiSchema) {
    multiSchemaSQLServerCheckButton = new Button(singleOrMultiSchema, SWT.CHECK);
    multiSchemaSQLServerCheckButton.setText("Schema to be managed are in multiple databases (SQL Server Only)");
    multiSchemaSQLServerCheckButton.addSelectionListener(singleOrMultiRadioListener());
    multiSchemaSQLServerCheckButton.setEnabled(false);
  }

  /**
   * Fires for both the newly selected and the deselected radio. The value depends only on
   * deploymentPlanRadio, so either event writes the same result: plan gives PROJECT, step gives
   * DB_DEF.
   */
  private SelectionListener schemaSpecificationRadioListener() {
    return new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        DbSchemaDefinitionType value;
        if (deploymentPlanRadio.getSelection()) {
          value = DbSchemaDefinitionType.PROJECT;
        } else {
          value = DbSchemaDefinitionType.DB_DEF;
        }

        final NewProjectWizard wizard = (NewProjectWizard) getWizard();
        Project projectModel = wizard.projectModel;
        projectModel.setDbSchemaDefinition(value);
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    };
  }

  /**
   * Shared by both schema radios and the multi-catalog check box. It keeps the model and the
   * controls consistent. Multi-schema forces the Deployment Plan level (PROJECT) and locks the
   * level radios. Single schema forces the Deployment Step level (DB_DEF) and unlocks them.
   */
  private SelectionListener singleOrMultiRadioListener() {
    return new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        final NewProjectWizard wizard = (NewProjectWizard) getWizard();
        Project projectModel = wizard.projectModel;

        // Sets to multi-schema when selected, single schema when not selected
        projectModel.setMultiSchema(multiSchemaRadio.getSelection());

        // enablement of the deployment plan / deployment step choice
        boolean enablement;

        // Read from the multi radio rather than from the event source, so deselect events and
        // check box events give the same outcome.
        if (multiSchemaRadio.getSelection()) {
          // Multi-Schema is being managed
          // implies deployment plan control for schema handling
          deploymentPlanRadio.setSelection(true);
          deploymentStepRadio.setSelection(false);
          enablement = false;
          projectModel.setDbSchemaDefinition(DbSchemaDefinitionType.PROJECT);

          // allow dba to select multi-catalog model of work if they choose
          multiSchemaSQLServerCheckButton.setEnabled(true);
        } else {
          // Single Schema is being managed
          // implies deployment step control for schema handling
          deploymentPlanRadio.setSelection(false);
          deploymentStepRadio.setSelection(true);
          projectModel.setDbSchemaDefinition(DbSchemaDefinitionType.DB_DEF);
          enablement = true;

          // do not allow multi-catalog selection when in single schema mode
          multiSchemaSQLServerCheckButton.setSelection(false);
          multiSchemaSQLServerCheckButton.setEnabled(false);
        }

        // Enable or disable choice of deployment plan / deployment step
        deploymentPlanRadio.setEnabled(enablement);
        deploymentStepRadio.setEnabled(enablement);

        // set project state for multi-catalog state
        projectModel.setMultiCatalog(multiSchemaSQLServerCheckButton.getSelection());
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    };
  }

  private SelectionListener runtimePasswordListener() {
    return new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent e) {

        final NewProjectWizard wizard = (NewProjectWizard) getWizard();
        Project projectModel = wizard.projectModel;

        // Sets to true when selected, false when not selected
        projectModel.setRuntimeCredentials(runtimePassword.getSelection());
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    };
  }

  /**
   * Returns the new project handle.
   * 
   * @return the new project handle
   */
  public IProject getProjectHandle() {
    // The workspace returns a handle whether or not the project exists. validatePage relies on
    // exists() to reject duplicates.
    return ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
  }

  /**
   * Returns the new project name entered in the wizard page.
   * 
   * @return the new project name
   */
  public String getProjectName() {
    // check if controls have been instantiated
    if (projectNameField == null) {
      // Before createControl this may be null.
      return initialProjectFieldValue;
    }
    return getProjectNameFieldValue();
  }

  /**
   * Returns the pipeline name entered in the wizard page.
   * 
   * @return the pipeline name
   */
  public String getPipelineName() {
    // check if controls have been instantiated
    if (pipelineNameField == null) {
      return "";
    }
    return getPipelineNameFieldValue();
  }

  /**
   * Valid only after createControl has created the check box.
   */
  public boolean isRuntimePasswordSelected() {
    return runtimePassword.getSelection();
  }

  /*
   * Returns the value of the project name field with leading and trailing spaces removed.
   */
  private String getProjectNameFieldValue() {
    if (projectNameField == null) {
      return "";//$NON-NLS-1$
    }

    return projectNameField.getText().trim();
  }

  private String getPipelineNameFieldValue() {
    if (pipelineNameField == null) {
      return "";
    }

    return pipelineNameField.getText().trim();
  }

  public void setInitialProjectName(String name) {
    if (name == null) {
      initialProjectFieldValue = null;
    } else {
      initialProjectFieldValue = name.trim();
    }
  }

  /**
   * Returns whether the page is valid.
   */
  protected boolean validatePage() {

    IWorkspace workspace = ResourcesPlugin.getWorkspace();

    // An empty name sets a plain message, not an error, so the freshly opened page is not flagged
    // as an error.
    String projectFieldContents = getProjectNameFieldValue();
    if (projectFieldContents.equals("")) { //$NON-NLS-1$
      setErrorMessage(null);
      setMessage("Project name must be specified");
      return false;
    }

    // Applies the workspace's naming rules for project resources.
    IStatus nameStatus = workspace.validateName(projectFieldContents, IResource.PROJECT);
    if (!nameStatus.isOK()) {
      setErrorMessage(nameStatus.getMessage());
      return false;
    }

    IProject handle = getProjectHandle();
    if (handle.exists()) {
      setErrorMessage("A project with that name already exists in the workspace");
      return false;
    }

    setErrorMessage(null);
    setMessage(null);

    return true;
  }

  /*
   * (non-Javadoc) Method declared on IDialogPage.
   */
  @Override
  public void setVisible(boolean visible) {
    // Focus moves to the project name field every time the page is shown.
    getControl().setVisible(visible);
    if (visible) {
      projectNameField.setFocus();
    }
  }

  /**
   * Valid only after createControl has created the radio buttons.
   */
  public boolean isMultiSchemaSelected() {
    return multiSchemaRadio.getSelection();
  }

  /**
   * Same mapping as the schema level listener: plan gives PROJECT, anything else gives DB_DEF.
   */
  public DbSchemaDefinitionType getSchemaDefinitionType() {
    if (deploymentPlanRadio.getSelection()) {
      return DbSchemaDefinitionType.PROJECT;
    }
    return DbSchemaDefinitionType.DB_DEF;
  }
}
