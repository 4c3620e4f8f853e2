/*
 * Builds the wizard page for a CLP Plus change. It has a required group with a SQL file path field
 * and a Browse button, and an optional group with encoding, a SPOOL-removal combo and a
 * rollback-on-error checkbox. build creates the widgets and attaches a listener so that each edit
 * to the path recomputes page completeness. bind then connects the path, encoding and checkbox to
 * the ClpPlusType model through data binding, with the path passing an external-file validator.
 * The combo is not bound; its text reaches the model only in canProceed, which also asks before
 * overwriting a same-named file in the project's SQL directory. build must run before any other
 * method, and canProceed also needs bind to have set the model.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.ExternalFilePathValidator;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.ClpPlusType;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CreateClpPlusPageBuilder extends ChangeSetPageBuilder implements StoredLogicUI {
  /**
   * Kept so createSqlFilePathListener can remove the previous listener before adding a new one,
   * leaving at most one attached to the path field.
   */
  private ModifyListener onSqlFilePathModified;

  private Text encoding;
  private ComboViewer spool;
  private Button enableRollbackOnErrorButton;

  private ChangeObjectPage page;
  private Group requiredSettings;
  private Group optionalSettings;

  private Text sqlFilePath;
  private Button browseExternalFile;

  /**
   * Set only by bind; canProceed dereferences it through transferValuesFromControlsToObjects, so
   * bind must have run before canProceed.
   */
  private ClpPlusType clpPlusObj;
  /**
   * Taken from the page during build and read later, both when Browse is clicked and by fileExists
   * to locate the project's SQL directory.
   */
  private Project project;

  /**
   * Choices offered for removing SPOOL commands; the first one is selected by default.
   */
  private static List<String> defaultValueTypesList = Arrays.asList("First", "All", "None");

  @Override
  public org.eclipse.swt.widgets.Composite build(final ChangeObjectPage page, org.eclipse.swt.widgets.Composite parent) {
    this.page = page;

    final org.eclipse.ui.forms.widgets.FormToolkit toolkit = page.getToolkit();
    final org.eclipse.swt.graphics.Color colorWhite = org.eclipse.swt.widgets.Display.getDefault()
        .getSystemColor(org.eclipse.swt.SWT.COLOR_WHITE);
    // The toolkit background is set before any widgets are created, so the controls it makes
    // afterwards share the white container background.
    toolkit.setBackground(colorWhite);

    org.eclipse.swt.widgets.Composite baseContainer = toolkit.createComposite(parent);
    baseContainer.setLayout(new org.eclipse.swt.layout.GridLayout(1, false));
    baseContainer.setBackground(colorWhite);

    // Required Settings
    {
      // Form Section
      requiredSettings = new org.eclipse.swt.widgets.Group(baseContainer,
          org.eclipse.swt.SWT.NONE);
      requiredSettings.setText("Required Settings");
      requiredSettings.setLayoutData(
          new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.FILL, org.eclipse.swt.SWT.FILL,
              true, false));
      // Four columns: the label, the path field spanning two, and the Browse button.
      requiredSettings.setLayout(new org.eclipse.swt.layout.GridLayout(4, false));
      requiredSettings.setBackground(colorWhite);

      // Form - Row 1
      // [ File: ] [ ...................................................... ] [ Browse ]
      org.eclipse.swt.widgets.Label label = page.getToolkit().createLabel(requiredSettings,
          "File: ");
      org.eclipse.swt.layout.GridData gridData = new org.eclipse.swt.layout.GridData(
          org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.CENTER, false, false);

      gridData.verticalIndent = 10;

      label.setLayoutData(gridData);

      sqlFilePath = toolkit.createText(requiredSettings, "",
          org.eclipse.swt.SWT.BORDER);
      gridData = new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.FILL,
          org.eclipse.swt.SWT.TOP, true,
          false);
      // Spanning two columns lets label, field and button fill exactly the four columns of one
      // row.
      gridData.horizontalSpan = 2;
      gridData.verticalIndent = 10;

      sqlFilePath.setLayoutData(gridData);
      sqlFilePath.setEditable(true);

      browseExternalFile = toolkit.createButton(requiredSettings, "Browse",
          org.eclipse.swt.SWT.NONE);
      gridData = new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.CENTER, false,
          false);
      gridData.verticalIndent = 10;

      browseExternalFile.setLayoutData(gridData);

      project = page.getProject();

      browseExternalFile.addSelectionListener(new org.eclipse.swt.events.SelectionListener() {
        @Override
        public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
          ChangeSetWizardUtils.handleExternalFileBrowseForSqlFile(project, sqlFilePath);
        }

        @Override
        public void widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent e) {
          // A default selection, such as pressing Enter on the button, is handled exactly like a
          // click.
          widgetSelected(e);
        }
      });

      // Form - Row 2
      // [ .... ] [ File selected will be copied to the 'Resources/sql' folder of your project
      // ]
      label = page.getToolkit().createLabel(requiredSettings,
          "   File selected will be copied to the 'Resources/sql' folder of your project\n");
      // Only the first FontData entry is used; its name and height are reused to build an italic
      // variant for the hint label.
      org.eclipse.swt.graphics.FontData fontData = label.getFont().getFontData()[0];
      org.eclipse.swt.graphics.Font font = new org.eclipse.swt.graphics.Font(
          org.eclipse.swt.widgets.Display.getDefault(),
          new org.eclipse.swt.graphics.FontData(fontData.getName(), fontData.getHeight(),
              org.eclipse.swt.SWT.ITALIC));
      label.setFont(font);
      gridData = new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.CENTER, false,
          false);
      // The hint starts a new row after the Browse button filled the fourth column, and spans two
      // of the four columns.
      gridData.horizontalSpan = 2;
      gridData.verticalIndent = 10;

      label.setLayoutData(gridData);
    }

    // Optional Settings
    {
      // Form Section
      optionalSettings = new org.eclipse.swt.widgets.Group(baseContainer,
          org.eclipse.swt.SWT.NONE);
      optionalSettings.setText("Optional Settings");
      org.eclipse.swt.layout.GridData layoutData = new org.eclipse.swt.layout.GridData(
          org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.FILL, false,
          false);
      layoutData.verticalIndent = 10;
      optionalSettings.setLayoutData(layoutData);
      // Three columns per row: caption, input and help icon.
      optionalSettings.setLayout(new org.eclipse.swt.layout.GridLayout(3, false));
      optionalSettings.setBackground(colorWhite);

      // Form - Row 3
      // [ Encoding ] [ . ] [ ? ]
      org.eclipse.swt.widgets.Label label = page.getToolkit().createLabel(optionalSettings, "Encoding");
      org.eclipse.swt.layout.GridData gridData = new org.eclipse.swt.layout.GridData(
          org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.CENTER, false, false);
      gridData.verticalIndent = 10;

      label.setLayoutData(gridData);
      encoding = toolkit.createText(optionalSettings, "",
          org.eclipse.swt.SWT.BORDER);
      gridData = new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.FILL,
          org.eclipse.swt.SWT.TOP, false,
          false);
      gridData.verticalIndent = 10;
      gridData.horizontalIndent = 30;
      gridData.widthHint = 25;

      encoding.setLayoutData(gridData);
      encoding.setEditable(true);

      // The label carries only an icon; the explanation is shown as its tooltip.
      org.eclipse.swt.widgets.Label help = toolkit.createLabel(optionalSettings,
          "",
          8388616);
      gridData = new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.TOP, false,
          false);
      gridData.verticalIndent = 10;
      help.setLayoutData(gridData);
      org.eclipse.swt.graphics.Image image = com.dradedex.db.ui.DradedexUiPlugin
          .getImage("question.gif");
      help.setImage(image);
      String toolTipText = String.format(
          "The file encoding of the script you'd like to\n" +
              "execute with SQL Plus. If this is left blank,\n" +
              "the file will be treated as UTF-8.\n\n" +
              "Liquiabase Enterprise understands the following encodings:\n" +
              "  ISO-8859-1\n" +
              "  US-ASCII\n" +
              "  UTF-16\n" +
              "  UTF-16BE\n" +
              "  UTF-16LE\n" +
              "  UTF-8");
      help.setToolTipText(toolTipText);

      // Form - Row 4, 5
      // [ Remove SPOOL ] [ . . ] [ ? ]
      org.eclipse.swt.widgets.Label refDBLabel = page.getToolkit().createLabel(optionalSettings,
          "Remove SPOOL");
      gridData = new org.eclipse.swt.layout.GridData(
          org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.CENTER, false, false);
      gridData.verticalIndent = 10;

      refDBLabel.setLayoutData(gridData);
      // The combo and its help icon share a nested two-column composite, so together they occupy
      // the single middle cell of the row.
      Composite spoolContainer = toolkit.createComposite(optionalSettings);
      spoolContainer.setLayout(new org.eclipse.swt.layout.GridLayout(2, false));
      spoolContainer.setBackground(colorWhite);
      spool = new ComboViewer(spoolContainer);
      spool.setContentProvider(new ArrayContentProvider());
      spool.setInput(defaultValueTypesList);
      // "First" is selected initially, so a user who never touches the combo ends up with "First"
      // written to the model in canProceed.
      spool.setSelection(new StructuredSelection(defaultValueTypesList.get(0)));
      spool.addSelectionChangedListener(new ISelectionChangedListener() {
        @Override
        public void selectionChanged(SelectionChangedEvent event) {
        }
      });
      gridData = new org.eclipse.swt.layout.GridData(
          org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.CENTER, false, false);
      gridData.verticalIndent = 10;
      gridData.horizontalIndent = 25;
      spool.getControl().setLayoutData(gridData);
      help = toolkit.createLabel(spoolContainer,
          "",
          8388616);
      gridData = new org.eclipse.swt.layout.GridData(org.eclipse.swt.SWT.LEFT,
          org.eclipse.swt.SWT.TOP, false,
          false);
      gridData.verticalIndent = 10;
      gridData.horizontalIndent = 10;
      help.setLayoutData(gridData);
      image = com.dradedex.db.ui.DradedexUiPlugin.getImage("question.gif");
      help.setImage(image);
      toolTipText = String.format(
          "At runtime, Liquibase can remove existing SPOOL\n" +
              "commands in your script in favor of a Brightline\n" +
              "supplied SPOOL command that reroutes output\n" +
              "to the Deployment's Report directory.  This setting\n" +
              "determines whether Liquibase removes all SPOOL\n" +
              "commands, the first instance of a SPOOL command,\n" +
              "or whether all SPOOL commands are left in place.");
      help.setToolTipText(toolTipText);

      // Empty filler for the third column of the SPOOL row, so the checkbox that follows starts a
      // fresh row in the first column.
      toolkit.createLabel(optionalSettings, "");

      // This checkbox is bound to the model's rollback-on-error flag in bind.
      enableRollbackOnErrorButton = toolkit.createButton(optionalSettings,
          "Rollback Transaction on Error",
          org.eclipse.swt.SWT.CHECK);
    }

    baseContainer.layout();
    baseContainer.pack();

    // The listener can only be attached here, after sqlFilePath has been created above.
    createSqlFilePathListener();

    // The path field is still empty here, so the page starts incomplete and shows the prompt
    // message.
    updatePageComplete();

    return baseContainer;
  }

  @Override
  protected void updatePageComplete() {

    // Messages are cleared and the page is marked incomplete first, so the early return below
    // leaves it incomplete with only the prompt set.
    page.setMessage(null);
    page.setErrorMessage(null);
    page.setPageComplete(false);

    // Check for SQL File Path
    String externalFile = sqlFilePath.getText();
    // Only emptiness is checked, so a path made of spaces, e.g. " ", marks the page complete.
    if (externalFile.isEmpty()) {
      page.setMessage("Specify the path to an existing SQL file to be executed with SQLPlus.");
      return;
    }

    page.setPageComplete(true);
  }

  @Override
  public void bind(org.eclipse.core.databinding.DataBindingContext ctx,
      org.eclipse.emf.ecore.EObject changeObj) {

    // changeObj must be a ClpPlusType; any other type makes this cast throw ClassCastException.
    clpPlusObj = (ClpPlusType) changeObj;

    DataBindingContext context = ctx;

    // Widget-to-model updates of the path go through OnModelChange with a before-set validator
    // that is given this builder; model-to-widget updates use the default strategy.
    context.bindValue(
        WidgetProperties.text(SWT.Modify).observe(sqlFilePath),
        EMFObservables.observeValue(clpPlusObj, AppdbaPackage.eINSTANCE.getSqlPlusType_Path()),
        new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(this)),
        new UpdateValueStrategy());

    context.bindValue(
        WidgetProperties.text(SWT.Modify).observe(encoding),
        EMFObservables.observeValue(clpPlusObj, AppdbaPackage.eINSTANCE.getSqlPlusType_Encoding()),
        new OnModelChange(),
        new UpdateValueStrategy());

    context.bindValue(
        WidgetProperties.buttonSelection().observe(enableRollbackOnErrorButton),
        EMFObservables.observeValue(clpPlusObj,
            AppdbaPackage.eINSTANCE.getClpPlusType_EnableRollbackOnError()),
        new OnModelChange(),
        new UpdateValueStrategy());

    // Recomputed after binding, because the initial model-to-widget copy can change what the path
    // field holds.
    updatePageComplete();
  }

  private void createSqlFilePathListener() {
    // Removing the earlier instance keeps repeated calls from stacking listeners and recomputing
    // completeness several times per edit.
    if (onSqlFilePathModified != null) {
      sqlFilePath.removeModifyListener(onSqlFilePathModified);
    }
    onSqlFilePathModified = new org.eclipse.swt.events.ModifyListener() {
      @Override
      public void modifyText(org.eclipse.swt.events.ModifyEvent e) {
        updatePageComplete();
      }
    };
    sqlFilePath.addModifyListener(onSqlFilePathModified);
  }

  /**
   * Through these StoredLogicUI answers, the page always reports that it references an existing
   * file, and never that it creates a new or external one.
   */
  @Override
  public boolean isReferenceExisting() {
    return true;
  }

  @Override
  public boolean isCreateNew() {
    return false;
  }

  @Override
  public boolean isCreateExternal() {
    return false;
  }

  @Override
  public void updatePage() {
    updatePageComplete();
  }

  /**
   * Returns false for an empty path without touching the model. Otherwise it copies the combo
   * value and asks only when fileExists is true. For example, with C:/x/a.sql chosen and a.sql
   * already in the SQL directory, Yes returns true and No returns false.
   */
  @Override
  public boolean canProceed() {
    boolean canGo = false;
    String filePath = sqlFilePath.getText();
    if (!StringUtils.isEmpty(filePath)) {
      canGo = true;
    }

    if (canGo) {
      // The SPOOL choice is written before the overwrite question, so the model holds it even when
      // the user then declines.
      transferValuesFromControlsToObjects();

      if (fileExists(filePath) == true) {
        return overwriteFile(filePath);
      }
      return true;
    }

    return false;
  }

  private void transferValuesFromControlsToObjects() {
    // Stores the combo's visible text as-is, for example "All".
    clpPlusObj.setRemoveSpools(spool.getCombo().getText());
  }

  /**
   * Returns true only when the target SQL directory exists or can be created, the source is not
   * already that directory's file, and a file with the same name is present there.
   */
  private boolean fileExists(String filePath) {
    File sourceFile = new File(filePath);
    String name = sourceFile.getName();

    File targetDir = ProjectStructure.getSqlDir(project);

    if (!targetDir.exists()) {
      boolean created = targetDir.mkdirs();
      // mkdirs returns false both on failure and when the directory appeared meanwhile, so
      // existence is checked again before giving up.
      if (!created && !targetDir.exists()) {
        return false;
      }
    }

    File sqlTargetFile = new File(targetDir, name);
    // check if trying to import the file FROM sql folder
    if (sourceFile.getAbsolutePath().equals(sqlTargetFile.getAbsolutePath())) {
      return false;
    }

    // Only the name is compared, so /tmp/a.sql still counts as existing when <sqlDir>/a.sql holds
    // different content.
    return sqlTargetFile.exists();
  }

  private boolean overwriteFile(String filePath) {
    // The dialog is parented to the active workbench window's shell; openQuestion returns true
    // only when the user answers Yes.
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    return MessageDialog.openQuestion(window.getShell(), "Overwrite existing file?", "The file "
        + filePath + " already exists. Do you want to overwite it?");
  }

}
