/*
 * Builds the wizard page for a Liquibase sqlFile change: a required group with a file path field
 * and a Browse button, and an optional group with an end delimiter field and split-statements and
 * strip-comments checkboxes. build() creates the widgets and has to run before bind(), which casts
 * the change object to SqlFileType and binds the four controls to its path, endDelimiter,
 * splitStatements and stripComments features. updatePageComplete() runs after build, after bind,
 * on every path edit and through updatePage(); it copies the widget values into the model and
 * marks the page complete once a path is entered. canProceed() checks the path again and, if a
 * file with the same name already sits in the project's SQL directory, asks the user before going
 * on.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.databinding.validators.ExternalFilePathValidator;
import com.dradedex.db.ui.databinding.validators.NonEmptyStringValidator;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;

/**
 * As a StoredLogicUI this builder reports that it references an existing file, and the path
 * validator is given this builder.
 */
@SuppressWarnings("restriction")
public class CreateSqlFilePageBuilder extends ChangeSetPageBuilder implements StoredLogicUI {

    /**
     * Used both as the initial text of the delimiter field and in its tooltip, so changing it
     * updates both.
     */
    private static final String DEFAULT_END_DELIMITER = ";";

    /**
     * Kept so createSqlFilePathListener can remove the earlier listener before adding a new one,
     * which stops repeated calls from stacking duplicate updatePageComplete callbacks.
     */
    private ModifyListener onSqlFilePathModified;
    private Button splitStatementsButton;
    private Button stripCommentsButton;
    private ChangeObjectPage page;
    private Group requiredSettings, optionalSettings;
    private Text sqlFilePath;
    private Text endDelimiterString;

    private Button browseExternalFile;

    /**
     * Stays null until bind() runs, and updatePageComplete skips its model writes while it is
     * null.
     */
    private SqlFileType sqlFileObj;

    /**
     * Set in build() and read when Browse is clicked and by fileExists to locate the project's SQL
     * directory.
     */
    private Project project;

    @Override
    public Composite build(ChangeObjectPage page, Composite parent) {
        // Stored first because updatePageComplete, which runs at the end of build, sets messages
        // and completion on this page.
        this.page = page;
        FormToolkit toolkit = page.getToolkit();
        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        toolkit.setBackground(white);
        Composite baseContainer = toolkit.createComposite(parent);
        baseContainer.setLayout(new GridLayout(1, false));
        baseContainer.setBackground(white);
        requiredSettings = new Group(baseContainer, SWT.NONE);
        requiredSettings.setText("Required Settings");
        requiredSettings.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Four columns for the first row: the label, the path field spanning two cells, and the
        // Browse button.
        requiredSettings.setLayout(new GridLayout(4, false));
        requiredSettings.setBackground(white);
        Label label = page.getToolkit().createLabel(requiredSettings, "File: ");
        GridData gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.verticalIndent = 10;
        label.setLayoutData(gd);

        sqlFilePath = toolkit.createText(requiredSettings, "", SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        gd.verticalIndent = 10;
        sqlFilePath.setLayoutData(gd);
        sqlFilePath.setEditable(true);

        browseExternalFile = toolkit.createButton(requiredSettings, "Browse", SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.verticalIndent = 10;
        browseExternalFile.setLayoutData(gd);

        // The Browse listener reads this field when it is clicked, not when it is created, so it
        // must be set before the dialog can open.
        project = page.getProject();
        browseExternalFile.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                ChangeSetWizardUtils.handleExternalFileBrowseForSqlFile(project, sqlFilePath);

            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Pressing Enter on the button behaves the same as a click.
                widgetSelected(e);
            }
        });

        label = page.getToolkit().createLabel(requiredSettings, "   File selected will be copied to the 'Resources/sql' folder of your project\n");
        
        FontData fontData = label.getFont().getFontData()[0];
        // Italic font built from the label's current font name and height, so only the style
        // changes.
        Font font = new Font(Display.getDefault(), new FontData(fontData.getName(), fontData.getHeight(), SWT.ITALIC));
        label.setFont(font);

        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalSpan = 2;
        gd.verticalIndent = 10;
        label.setLayoutData(gd);
        optionalSettings = new Group(baseContainer, SWT.NONE);
        optionalSettings.setText("Optional Settings");
        GridData layoutData = new GridData(SWT.LEFT, SWT.FILL, false, false);
        layoutData.verticalIndent = 10;
        optionalSettings.setLayoutData(layoutData);
        // Three columns per row: label, control, and a help icon whose tooltip explains the
        // option.
        optionalSettings.setLayout(new GridLayout(3, false));
        optionalSettings.setBackground(white);
        label = page.getToolkit().createLabel(optionalSettings, "End Delimiter:   ");
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.verticalIndent = 10;
        label.setLayoutData(gd);
        // Starting with ";" means the first updatePageComplete after bind writes a non-empty
        // delimiter into the model.
        endDelimiterString = toolkit.createText(optionalSettings, DEFAULT_END_DELIMITER, SWT.BORDER);

        gd = new GridData(SWT.FILL, SWT.TOP, false, false);
        gd.verticalIndent = 10;
        // The width hint keeps the delimiter field narrow, since it usually holds one or two
        // characters.
        gd.widthHint = 15;
        endDelimiterString.setLayoutData(gd);
        endDelimiterString.setEditable(true);

        Label help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.SHADOW_OUT);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalIndent = 10;
        help.setLayoutData(gd);
        Image image = DradedexUiPlugin.getImage("question.gif");
        help.setImage(image);
        String toolTipText = String.format("Delimiter to apply to the end of the statement. Defaults to '%s'", DEFAULT_END_DELIMITER);
        help.setToolTipText(toolTipText);

        label = page.getToolkit().createLabel(optionalSettings, "Split Statements: ");
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.verticalIndent = 10;
        label.setLayoutData(gd);
        splitStatementsButton = toolkit.createButton(optionalSettings, "", SWT.CHECK);
        // Split statements starts checked and strip comments starts unchecked; these become the
        // model values on the first updatePageComplete after bind.
        splitStatementsButton.setSelection(true);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalIndent = 10;
        splitStatementsButton.setLayoutData(gd);
        help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.SHADOW_OUT);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalIndent = 10;
        help.setLayoutData(gd);
        image = DradedexUiPlugin.getImage("question.gif");
        help.setImage(image);
        toolTipText = String.format("Select this option to have liquibase split statements on the end delimiter (; and GO).");
        help.setToolTipText(toolTipText);

        label = page.getToolkit().createLabel(optionalSettings, "Strip Comments: ");
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.verticalIndent = 10;
        label.setLayoutData(gd);
        stripCommentsButton = toolkit.createButton(optionalSettings, "", SWT.CHECK);
        stripCommentsButton.setSelection(false);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalIndent = 10;
        stripCommentsButton.setLayoutData(gd);
        help = toolkit.createLabel(optionalSettings, "", SWT.FLAT | SWT.SHADOW_OUT);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalIndent = 10;
        help.setLayoutData(gd);
        image = DradedexUiPlugin.getImage("question.gif");
        help.setImage(image);
        toolTipText = String.format("Select this option to remove any comments in the SQL before executing.");
        help.setToolTipText(toolTipText);

        baseContainer.layout();
        baseContainer.pack();
        // The path listener is attached after all widgets exist. The following updatePageComplete
        // usually runs with no model yet, so it only checks the path, which is empty at this
        // point, and leaves the page incomplete with a prompt.
        createSqlFilePathListener();
        updatePageComplete();
        return baseContainer;
    }

    @Override
    protected void updatePageComplete() {
        // Earlier messages are cleared so that only this pass's outcome is shown.
        page.setMessage(null);
        page.setErrorMessage(null);

        // The page is marked incomplete first, so the early return below leaves it incomplete.
        page.setPageComplete(false);
        if (sqlFileObj != null) {
            // Looks the feature up by name; if the model has never had it set, the checkbox is
            // checked again so that the value written below is true.
            EStructuralFeature feature = sqlFileObj.eClass().getEStructuralFeature("splitStatements");
            if (!sqlFileObj.eIsSet(feature)) {
                splitStatementsButton.setSelection(true);
            }
            // Widget values are also copied into the model here, so the model stays current each
            // time this method runs, as well as through the bindings.
            sqlFileObj.setEndDelimiter(endDelimiterString.getText());
            sqlFileObj.setSplitStatements(splitStatementsButton.getSelection());
            sqlFileObj.setStripComments(stripCommentsButton.getSelection());
        }
        String externalFile = sqlFilePath.getText();
        // Only emptiness is checked here: an empty path shows the prompt and keeps the page
        // incomplete, while any text such as "a.sql" completes it. Checking the path itself is
        // left to the validator in the binding.
        if (externalFile.isEmpty()) {
            page.setMessage("Specify the path to an existing SQL file.");
            return;
        }
        page.setPageComplete(true);
    }

    @Override
    public void bind(DataBindingContext ctx, EObject changeObj) {
        // Casting throws ClassCastException if the change object is not an SqlFileType.
        sqlFileObj = (SqlFileType) changeObj;
        DataBindingContext context = ctx;
        // Widget-to-model updates go through an OnModelChange strategy whose
        // ExternalFilePathValidator runs before the value is set. Model-to-widget updates use a
        // default strategy.
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(sqlFilePath), EMFObservables.observeValue(sqlFileObj, DbchangelogPackage.eINSTANCE.getSqlFileType_Path()),
                new OnModelChange().setBeforeSetValidator(new ExternalFilePathValidator(this)), new UpdateValueStrategy());
        // NonEmptyStringValidator runs before the delimiter is set in the model, so an empty field
        // does not replace the stored delimiter.
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(endDelimiterString), EMFObservables.observeValue(sqlFileObj, DbchangelogPackage.eINSTANCE.getSqlFileType_EndDelimiter()),
                new OnModelChange().setBeforeSetValidator(new NonEmptyStringValidator()), new UpdateValueStrategy());
        // The checkboxes use default strategies both ways and the inherited observeValue helper
        // instead of EMFObservables.
        ctx.bindValue(WidgetProperties.buttonSelection().observe(splitStatementsButton), observeValue(sqlFileObj, DbchangelogPackage.eINSTANCE.getSqlFileType_SplitStatements()),
                new UpdateValueStrategy(), new UpdateValueStrategy());
        ctx.bindValue(WidgetProperties.buttonSelection().observe(stripCommentsButton), observeValue(sqlFileObj, DbchangelogPackage.eINSTANCE.getSqlFileType_StripComments()),
                new UpdateValueStrategy(), new UpdateValueStrategy());
        // Runs again now that the model is attached, so the current widget values are written into
        // it.
        updatePageComplete();
    }

    /**
     * Replaces any earlier path listener with one that recomputes page completion on every edit of
     * the path text.
     */
    private void createSqlFilePathListener() {
        if (onSqlFilePathModified != null) {
            sqlFilePath.removeModifyListener(onSqlFilePathModified);
        }
        onSqlFilePathModified = new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent e) {
                updatePageComplete();
            }
        };
        sqlFilePath.addModifyListener(onSqlFilePathModified);
    }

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

    @Override
    public boolean canProceed() {
        boolean canGo = false;
        String filePath = sqlFilePath.getText();
        if (!StringUtils.isEmpty(filePath)) {
            canGo = true;
        }

        if (canGo) {
            if (fileExists(filePath)) {
                return overwriteFile(filePath);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Compares by file name only. A missing SQL directory is created first, and false is returned
     * if it cannot be created. When the chosen file is itself the file in the SQL directory, false
     * is returned, so no overwrite prompt appears.
     */
    private boolean fileExists(String filePath) {
        File sourceFile = new File(filePath);
        String name = sourceFile.getName();
        File targetDir = ProjectStructure.getSqlDir(project);
        if (!targetDir.exists()) {
            boolean created = targetDir.mkdirs();
            if (!created && !targetDir.exists()) {
                return false;
            }
        }
        File sqlTargetFile = new File(targetDir, name);
        if (sourceFile.getAbsolutePath().equals(sqlTargetFile.getAbsolutePath())) {
            return false;
        }
        return sqlTargetFile.exists();
    }

    private boolean overwriteFile(String filePath) {
        // The dialog opens on the active workbench window's shell and returns true only when the
        // user answers Yes.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        return MessageDialog.openQuestion(window.getShell(), "Overwrite existing file?", "The file " + filePath + " already exists.  Do you want to overwite it?");
    }
}
