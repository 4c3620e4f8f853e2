/*
 * Builds the wizard page for a create-view change set, where the user either references an
 * existing SQL file in the workspace or enters a new view name and SQL text that may be kept in an
 * external file. build() creates the widgets and radio handling, and bind() must run after it,
 * because bind() attaches data bindings and modify listeners that write into the CreateViewType
 * held in viewObj. Each edit reruns updatePageComplete to set the page message and completion
 * flag. canProceed copies the final name, path and replace flag into the model, then checks the
 * SQL and its schema reference against the project's active database definitions.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.ExternalFilePathValidator;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.CoreUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CreateViewPageBuilder extends ChangeSetPageBuilder implements StoredLogicUI {

  private static final Logger logger = LoggerFactory.getLogger(CreateViewPageBuilder.class);

  /**
   * Used as the folder prefix of the derived external file path and inserted three times into the
   * replace-if-exists tooltip.
   */
  private static final String STORED_LOGIC_TYPE = "view";
  private ModifyListener onContentsModified;
  private ModifyListener onViewNameModified;
  private Text newViewNameText;
  private Text newViewContentsText;
  private Button externalizeStoredLogic;
  private Button replaceIfExists;
  /**
   * Assigned in build and used by updatePageComplete, so build must run before bind or any
   * listener fires.
   */
  private ChangeObjectPage page;
  private Group loadExisting;
  private Group createNew;

  private Button radioReferenceExisting;
  private Button radioCreateNew;

  private Text viewTextExternalFile;
  private Button browseExternalFile;
  private SelectionListener externalizeStoredLogicListener;
  /**
   * Assigned only in bind; the contents listener and canProceed dereference it, so they depend on
   * bind having run.
   */
  private CreateViewType viewObj;
  private SchemaSelectionWidget schemaSelector;

  @Override
  public Composite build(ChangeObjectPage page, Composite parent) {
    this.page = page;
    final Project project = page.getProject();
    final FormToolkit toolkit = page.getToolkit();

    // Setting the toolkit background first makes every widget the toolkit creates below start out
    // white.
    final Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
    toolkit.setBackground(white);

    Composite baseContainer = toolkit.createComposite(parent);
    baseContainer.setLayout(new GridLayout(1, false));
    baseContainer.setBackground(white);

    this.schemaSelector = new SchemaSelectionWidget(baseContainer, SWT.NONE, project);
    schemaSelector.setLabelText("Create View in Schema");
    schemaSelector.addSelectionListener(schemaSelectionListener());

    this.loadExisting = new Group(baseContainer, SWT.NONE);
    loadExisting.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
    loadExisting.setLayout(new GridLayout(2, false));
    loadExisting.setBackground(white);

    this.createNew = new Group(baseContainer, SWT.NONE);
    createNew.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
    createNew.setLayout(new GridLayout(2, false));
    createNew.setBackground(white);

    radioReferenceExisting = toolkit.createButton(loadExisting, "Reference Existing External File In The Project Workspace", SWT.RADIO);
    GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
    gd.horizontalSpan = 2;
    radioReferenceExisting.setLayoutData(gd);
    // Reference mode is the initial choice; a programmatic setSelection sends no Selection event,
    // so addHandlers applies the matching control state itself.
    radioReferenceExisting.setSelection(true);
    radioReferenceExisting.setBackground(white);

    viewTextExternalFile = toolkit.createText(loadExisting, "", SWT.BORDER);
    gd = new GridData(GridData.FILL, SWT.TOP, true, false);
    viewTextExternalFile.setLayoutData(gd);
    // Read-only, so a path only enters this field through the Browse handler or the data binding.
    viewTextExternalFile.setEditable(false);

    browseExternalFile = toolkit.createButton(loadExisting, "Browse", SWT.NONE);
    gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    browseExternalFile.setLayoutData(gd);
    browseExternalFile.addSelectionListener(new SelectionListener() {

      @Override
	public void widgetSelected(SelectionEvent e) {
        // In reference mode canProceed takes the view name from the data attached to
        // newViewNameText, not its typed text, so the name field is passed here along with the
        // path field.
        ChangeSetWizardUtils.handleExternalFileBrowse(project, viewTextExternalFile, newViewNameText);
      }

      @Override
	public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });

    radioCreateNew = toolkit.createButton(createNew, "Create a New View", SWT.RADIO);
    gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
    gd.horizontalSpan = 2;
    radioCreateNew.setLayoutData(gd);
    radioCreateNew.setBackground(white);

    Label label = toolkit.createLabel(createNew, "View Name");
    label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    label.setBackground(white);

    newViewNameText = toolkit.createText(createNew, "", SWT.BORDER);
    gd = new GridData(GridData.FILL, SWT.CENTER, true, false);
    newViewNameText.setLayoutData(gd);
    newViewNameText.setBackground(white);

    label = toolkit.createLabel(createNew, "Contents");
    label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
    label.setBackground(white);

    newViewContentsText = toolkit.createText(createNew, "", SWT.MULTI | SWT.BORDER | SWT.V_SCROLL);
    gd = new GridData(GridData.FILL, GridData.FILL, true, true);
    newViewContentsText.setLayoutData(gd);
    newViewContentsText.setBackground(white);

    String externalizedStoredLogicText = "Create View In External File";
    externalizeStoredLogic = toolkit.createButton(createNew, externalizedStoredLogicText, SWT.CHECK);
    externalizeStoredLogic.setText(externalizedStoredLogicText);
    // This sets the initial checkbox state only; externalizeStoredLogicListener is added later in
    // bind, so no derived path is computed here.
    if (project.isStoredLogicExternal()) {
      externalizeStoredLogic.setSelection(true);
    }else{
      externalizeStoredLogic.setSelection(false);
    }
    externalizeStoredLogic.setBackground(white);

    Group replaceIfExistsGroup = new Group(baseContainer, SWT.NONE);
    replaceIfExistsGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
    replaceIfExistsGroup.setLayout(new GridLayout(3, false));
    replaceIfExistsGroup.setBackground(white);

    String replaceIfExistsText = "Replace If Exists (SQL Server Only)";
    replaceIfExists = toolkit.createButton(replaceIfExistsGroup, replaceIfExistsText, SWT.CHECK);
    gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    gd.horizontalSpan = 1;
    replaceIfExists.setLayoutData(gd);
    replaceIfExists.setText(replaceIfExistsText);
    replaceIfExists.setBackground(white);

    Label help = toolkit.createLabel(replaceIfExistsGroup, "", SWT.FLAT | SWT.SHADOW_OUT);
    gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    gd.horizontalSpan = 1;
    help.setLayoutData(gd);
    Image image = DradedexUiPlugin.getImage("question.gif");
    help.setImage(image);
    String toolTipText = String.format("Only activate this checkbox if the target DBMS is SQL Server\nand you wish to replace existing instances of this %s\nwith the %s content specified by this Change Set.\n\nAll other platforms support \"CREATE OR REPLACE\" syntax in\nthe %s definition.  Activating this checkbox for a\nplatform other than SQL Server will result in Validation\nErrors during Status, Forecast, and Deploy.\n",
        STORED_LOGIC_TYPE,
        STORED_LOGIC_TYPE,
        STORED_LOGIC_TYPE);
    help.setToolTipText(toolTipText);

    addHandlers();

    baseContainer.layout();
    baseContainer.pack();
    return baseContainer;
  }

  @Override
  protected void updatePageComplete() {
    page.setMessage(null);
    page.setErrorMessage(null);
    page.setPageComplete(false);

    // Each check sets one prompt and returns early, so only the first unmet requirement is shown
    // and the page stays incomplete.
    if (schemaSelector.schemaRequiredButNotSelected()) {
      page.setMessage("Select a schema for the view to be created in.");
      return;
    }

    // Reference mode checks only the file path; if neither radio is selected, only the schema
    // check above applies.
    if (isCreateNew()) {
      if (newViewNameText.getText().isEmpty()) {
        page.setMessage("Specify the name of the view.");
        return;
      }
      if (newViewContentsText.getText().isEmpty()) {
        page.setMessage("Specify the SQL contents to create the view.");
        return;
      }
    } else if(isReferenceExisting()) {
      String externalFile = viewTextExternalFile.getText();
      if (externalFile.isEmpty()) {
        page.setMessage("Specify the path to an existing SQL file.");
        return;
      }
    }
    // Reached only when every check for the current mode has passed.
    page.setPageComplete(true);
  }

  private void addHandlers() {
    Composite[] composites = new Composite[] { loadExisting, createNew };
    Text[] text = new Text[] { viewTextExternalFile };
    StoredLogicRadioButtonHandler handler = new StoredLogicRadioButtonHandler(
        this, null, radioReferenceExisting, radioCreateNew, text);
    // One listener shared by both radio buttons lets the handler enable one group's controls and
    // disable the other's when the choice changes.
    Listener radioGroup = UIUtils.createRadioListener(composites, handler);
    radioReferenceExisting.addListener(SWT.Selection, radioGroup);
    radioCreateNew.addListener(SWT.Selection, radioGroup);
    // Applies the control state for the preselected reference button, since no Selection event was
    // sent when it was selected in build.
    handler.updateOtherControls(radioReferenceExisting);
  }

  @Override
  public void bind(DataBindingContext ctx, EObject changeObj) {
    viewObj = (CreateViewType) changeObj;
    DataBindingContext context = ctx;

    // Widget-to-model updates of the path pass ExternalFilePathValidator before being set; the
    // model-to-widget side uses a default strategy.
    context.bindValue(
        WidgetProperties.text(SWT.Modify).observe(viewTextExternalFile),
        EMFObservables.observeValue(viewObj, DbchangelogPackage.eINSTANCE.getCreateViewType_Path()),
        new OnModelChange()
          .setBeforeSetValidator(
              new ExternalFilePathValidator(this)),
        new UpdateValueStrategy());

    // The contents text is not bound here; its listener writes the model value by hand so line
    // endings can be normalized first.
    context.bindValue(
        WidgetProperties.text(SWT.Modify).observe(newViewNameText),
        EMFObservables.observeValue(viewObj, DbchangelogPackage.eINSTANCE.getCreateViewType_ViewName()),
        new OnModelChange()
          .setBeforeSetValidator(
              new NonEmptyStringValidator()),
        new UpdateValueStrategy());

    context.bindValue(
        WidgetProperties.comboSelection().observe(schemaSelector.getCombo()),
        EMFObservables.observeValue(viewObj, DbchangelogPackage.eINSTANCE.getCreateViewType_SchemaName()),
        new OnModelChange()
          .setBeforeSetValidator(
            new ProjectRequiresSchemaValidator(page.getProject())),
        new UpdateValueStrategy());

    // The listeners are created after the bindings, and updatePageComplete runs last so the page
    // state reflects the freshly bound values.
    createViewNameListener();
    createExternalizeStoredLogicListener();
    createViewContentsListener();
    updatePageComplete();
  }

  private void createViewNameListener() {
    // Removing the previous listener keeps repeated bind calls from stacking duplicate handlers on
    // the same field.
    if (onViewNameModified != null) {
      newViewNameText.removeModifyListener(onViewNameModified);
    }
    onViewNameModified = new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        // Recomputes the derived external path on every name change, so it always follows the
        // current name.
        setViewFilePathData();
        updatePageComplete();
      }
    };
    newViewNameText.addModifyListener(onViewNameModified);
  }

  private void createViewContentsListener() {
    if (onContentsModified != null) {
      newViewContentsText.removeModifyListener(onContentsModified);
    }
    onContentsModified = new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        String text = newViewContentsText.getText();
        if ( text != null ) {
          // Normalizes Windows line endings so the model holds LF only, e.g. "SELECT 1\r\nFROM t"
          // becomes "SELECT 1\nFROM t".
          text = text.replaceAll("\r\n", "\n");
        }
        viewObj.setValue(text);
        setViewFilePathData();
        updatePageComplete();
      }
    };
    newViewContentsText.addModifyListener(onContentsModified);
  }

  private void createExternalizeStoredLogicListener() {
    // Removing the old listener prevents duplicates when bind is called more than once.
    if (externalizeStoredLogicListener != null) {
      externalizeStoredLogic.removeSelectionListener(externalizeStoredLogicListener);
    }

    externalizeStoredLogicListener = new SelectionListener() {
      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
      @Override
      public void widgetSelected(SelectionEvent e) {
        if (externalizeStoredLogic.getSelection()){
          setViewFilePathData();
        }else{
          // Clearing the data makes getExternalFilePath fall back to the text field whenever
          // external storage is off.
          viewTextExternalFile.setData(null);
        }
      }
    };
    externalizeStoredLogic.addSelectionListener(externalizeStoredLogicListener);
  }

  private ISelectionChangedListener schemaSelectionListener() {
    return new ISelectionChangedListener() {
      @Override
      public void selectionChanged(SelectionChangedEvent event) {
        updatePageComplete();
      }
    };
  }

  @Override
  public boolean isReferenceExisting() {
    return radioReferenceExisting.getSelection();
  }

  @Override
  public boolean isCreateNew() {
    return radioCreateNew.getSelection();
  }

  @Override
  public boolean isCreateExternal() {
    return externalizeStoredLogic.getSelection();
  }

  @Override
  public void updatePage() {
    updatePageComplete();
  }

  @Override
  public boolean canProceed() {
    // The path is read before the model is changed; in create-new external mode it is the derived
    // path data, otherwise the text field's content.
    String filePath = getExternalFilePath();
    String viewName = newViewNameText.getText();

    if (isCreateNew()) {
      if ( isCreateExternal() ) {
        viewObj.setPath(filePath);
      }
      viewObj.setViewName(viewName);
    } else {
      // In reference mode the name comes from data attached to the name field rather than its
      // visible text.
      viewName = (String) newViewNameText.getData();
      viewObj.setViewName(viewName);
    }
    if (replaceIfExists.getSelection()){
      viewObj.setReplaceIfExists(true);
    } else {
      // Null rather than false, so the model attribute is left unset when the box is unchecked.
      viewObj.setReplaceIfExists(null);
    }
    String contents = newViewContentsText.getText();
    // In reference mode the contents box is usually empty, which makes isValidSql read the SQL
    // from the external file.
    return isValidSql(contents, viewName);
  }

  private String getExternalFilePath() {
    String filePath = viewTextExternalFile.getText();
    if (isCreateNew() && isCreateExternal()) {
      // Create-new external mode uses the path derived from the view name, e.g. name "EMP_V" gives
      // "view/EMP_V.sql"; this is null if no name has been typed since external storage was
      // enabled.
      filePath = (String) viewTextExternalFile.getData();
    }
    return filePath;
  }

  private boolean isValidSql(String contents, String selectedViewName) {
    String externalFilePath = getExternalFilePath();
    // Empty text means the SQL lives in a file, so it is read from the resolved path; a read
    // failure sets a page message and fails validation.
    if (StringUtils.isEmpty(contents)) {
      //Check if in external file
      File f = new File(externalFilePath);
      try {
        contents = CoreUtil.readFileToString(f);
      }
      catch (IOException ioe) {
        page.setMessage("Unable to read contents of external file '" + f.getAbsolutePath() + "'");
        return false;
      }
    }

    // Collapses all whitespace runs to single spaces, e.g. "CREATE VIEW\n  v AS\tSELECT" becomes
    // "CREATE VIEW v AS SELECT"; getSchemaName relies on this single space after "view".
    String trimmed = contents.trim().replaceAll("\n", " ").replaceAll("\\s+", " ");
    Project project = page.getProject();

    String createSchemaViewClause;
    // Multi-schema projects take the schema from the selector, giving a clause such as "VIEW
    // hr.EMP_V"; other projects take it from the SQL text and validate it first.
    if (project.isMultiSchema()) {
      createSchemaViewClause = String.format("VIEW %s.%s", schemaSelector.getSelectedSchema(), selectedViewName);
    } else {
      String schema = getSchemaName(selectedViewName, trimmed);
      if (!isValidSchemaReference(schema, trimmed, project)) {
        return false;
      }
      createSchemaViewClause = String.format("VIEW %s",
        StringUtils.isNotEmpty(schema) ? schema + "." + selectedViewName : selectedViewName);
    }

    if (ChangeSetWizardUtils.isCreateAction(trimmed)) {
      File resourcesFile = ProjectStructure.getChangelogResourcesFolder(project);
      return ChangeSetWizardUtils.isCorrectSql(trimmed, resourcesFile, externalFilePath, createSchemaViewClause, false);
    }
    // Statements that ChangeSetWizardUtils does not recognize as a create action are rejected
    // without a message from this method.
    return false;
  }

  private boolean isValidSchemaReference(String schema, String statement, Project project) {
    if (project.isMultiSchema()) {
      return true;
    }
    if (StringUtils.isEmpty(schema)) {
      // With no schema in the statement, the view goes to the connection's default schema, so
      // there is nothing to compare.
      return true; // empty -- default schema
    }
    // The schema was parsed from text with quotes and brackets stripped, so it appears after "VIEW
    // " in the raw statement only when it was unquoted. Unquoted names compare ignoring case,
    // while quoted or bracketed names like VIEW "hr".X compare exactly.
    boolean caseSensitiveCompare = !StringUtils.containsIgnoreCase(statement, "VIEW " + schema.toUpperCase() + ".");
    // The project's first schema is the fallback default for connections that declare none, or ""
    // when the project has no schemas.
    String projectSchema = CollectionUtils.isNotEmpty(project.getSchemas()) ? project.getSchemas()
      .iterator().next().getName() : "";

    Set<String> activeDbDefs = activeDbDefs(project);
    for (DatabaseDef dbDef : project.getDbDefs()) {
      // Only connections used by at least one plan are checked.
      if (!activeDbDefs.contains(dbDef.getName())) {
        continue;
      }
      String defaultSchem = StringUtils.isNotEmpty(dbDef.getDefaultSchemaName()) ?
        dbDef.getDefaultSchemaName() : projectSchema;
      String connectionSchema = null;
      // Oracle connections also accept the login user as the schema, because that user owns its
      // own schema.
      if(dbDef instanceof OracleDbDef) {
        connectionSchema = dbDef.getUsername();
      }
      // Fails at the first active connection where the schema matches neither its default nor its
      // Oracle user, e.g. "HR" against default "hr" passes when unquoted but fails when written as
      // "HR" in quotes.
      if (notEquals(schema, defaultSchem, caseSensitiveCompare) &&
        notEquals(schema, connectionSchema, caseSensitiveCompare)) {
        displayInconsistentSchemaErrorMessage(schema, dbDef);
        return false;
      }
    }
    return true;
  }

  /**
   * first must be non-null; a null second always compares unequal.
   */
  private static boolean equals(String first, String second, boolean caseSensitiveCompare) {
    return caseSensitiveCompare ? first.equals(second) : first.equalsIgnoreCase(second);
  }

  private static boolean notEquals(String first, String second, boolean caseSensitiveCompare) {
    return !equals(first, second, caseSensitiveCompare);
  }

  private static String getSchemaName(String viewName, String statement) {
    // Strips quotes and brackets from both sides so VIEW [dbo].[Orders] normalizes to VIEW
    // dbo.Orders before matching.
    viewName = normalize(viewName);
    statement = normalize(statement);
    try {
      Pattern pattern = Pattern
          .compile("view ([^\\.\\s]+)?\\.?" + viewName, Pattern.CASE_INSENSITIVE);
      Matcher matcher = pattern.matcher(statement);
      if (!matcher.find()) {
        return null;
      }
      return matcher.group(1);
    }
    catch (Exception e) {
      // The view name is inserted into the pattern unescaped, so a name that forms an invalid
      // regex lands here, is logged and yields null.
      logger.error("Failed to initialize pattern for view: " + viewName, e);
    }

    return null;
  }

  private static String normalize(String sql) {
    // Null gives an empty string; removes every single quote, double quote and square bracket.
    return StringUtils.trimToEmpty(sql).replaceAll("'|\"|\\[|\\]", "");
  }

  private Set<String> activeDbDefs(Project project) {
    // A set, so a connection used by several plans is counted once.
    Set<String> result = new HashSet<>();
    for (Plan plan : project.getPlans()) {
      for (DatabaseDef dbDef : plan.getDatabaseDefs()) {
        result.add(dbDef.getName());
      }
    }
    return result;
  }

  private void displayInconsistentSchemaErrorMessage(String schema, DatabaseDef dbDef) {
    // The bracket part lists the username and, when set, the default schema, e.g. "scott, HR".
    String error = String
        .format("Target schema reference [%s] is not explicitly declared for %s[%s] connection",
            schema, dbDef.getName(), dbDef.getUsername() +
                (StringUtils.isNotEmpty(dbDef.getDefaultSchemaName()) ?
                    ", " + dbDef.getDefaultSchemaName() : ""));
    MessageDialog.open(MessageDialog.ERROR, page.getShell(), "SQL Content Error", error,
        MessageDialog.NONE);
  }

  private void setViewFilePathData() {
    String viewName = newViewNameText.getText();
    // An empty name leaves any earlier derived path in place rather than clearing it.
    if (!viewName.isEmpty()) {
      String extFilePath = STORED_LOGIC_TYPE + "/" + viewName + ".sql";
      viewTextExternalFile.setData(extFilePath);
    }
  }
}
