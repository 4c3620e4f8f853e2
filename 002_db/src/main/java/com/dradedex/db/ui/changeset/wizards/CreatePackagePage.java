/*
 * Wizard page for a create-package change, in one of two modes: it either references existing SQL
 * files in the workspace or takes a new name, header and body. Widgets are bound to two models:
 * the CreatePackageType passed to setChange and a CreatePackageBodyType the page makes once
 * itself. Header and body text reach the models' mixed content through modify listeners rather
 * than bindings. Every listener ends in updatePageComplete, which picks the single hint message
 * and completion state. canProceed then validates external SQL and copies paths and names that no
 * binding carries. setChange needs createControl to have run first.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.changeset.builders.ProjectRequiresSchemaValidator;
import com.dradedex.db.ui.changeset.builders.SchemaSelectionWidget;
import com.dradedex.db.ui.changeset.builders.StoredLogicRadioButtonHandler;
import com.dradedex.db.ui.databinding.validators.ExternalFilePathValidator;
import com.dradedex.db.ui.databinding.validators.StoredLogicUI;
import com.dradedex.db.ui.util.ChangeSetWizardUtils;
import com.dradedex.db.ui.util.RadioButtonHandler;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.StoredlogicFactory;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.emf.databinding.EMFObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.FeatureMapUtil;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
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

public class CreatePackagePage extends ChangeObjectPage implements StoredLogicUI {
    /**
     * Each listener is kept so a later bind can remove it before adding a new one; without that
     * every setChange would stack another listener on the same widget.
     */
    private ModifyListener onDeclarationModified;
    private ModifyListener onContentsModified;
    private ModifyListener onPackageNameModified;
    private Group loadExisting;
    private Group createNew;
    private Button radioReferenceExisting;
    private Button radioCreateNew;
    private Text packageTextExternalFile;
    private Button packageBrowseExternalFile;
    private Text packageBodyTextExternalFile;
    private Label packageBodyLabel;
    private Label bodyLabel;
    private Button packageBodyBrowseExternalFile;
    private Button externalizeStoredLogic;
    private SelectionListener externalizeStoredLogicListener;
    private Text packageNameText;
    private Text declarationText;
    private Text bodyText;
    /**
     * createPackage is replaced on each setChange, while createPackageBody is created once in the
     * constructor and reused for every change.
     */
    private CreatePackageType createPackage;
    private CreatePackageBodyType createPackageBody;
    private DataBindingContext context;
    private SchemaSelectionWidget schemaSelector;

    /**
     * Paths built from these are directory, slash, package name and .sql, e.g. name PKG gives
     * package/PKG.sql and packageBody/PKG.sql.
     */
    private static String STORED_LOGIC_PACKAGE_TYPE = "package";
    private static String STORED_LOGIC_PACKAGE_BODY_TYPE = "package body";
    private static String STORED_LOGIC_PACKAGE_BODY_DIRECTORY = "packageBody";

    public CreatePackagePage() {
        super("changeSet.createPackage");

        this.createPackageBody = StoredlogicFactory.eINSTANCE.createCreatePackageBodyType();
    }

    public CreatePackageBodyType getCreatePackageBody() {
        return this.createPackageBody;
    }

    @Override
    public void createControl(Composite parent) {
        FormToolkit toolkit = getToolkit();
        Project project = getProject();

        Composite baseContainer = toolkit.createComposite(parent);
        baseContainer.setLayout(new GridLayout(1, false));

        schemaSelector = new SchemaSelectionWidget(baseContainer, SWT.NONE, project);
        schemaSelector.setLabelText("Create Package in Schema");
        // Changing the schema re-runs the completion check, where a missing required schema is the
        // first thing reported.
        schemaSelector.addSelectionListener(schemaSelectionListener());

        loadExisting = new Group(baseContainer, SWT.NONE);
        loadExisting.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        loadExisting.setLayout(new GridLayout(3, false));

        Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        loadExisting.setBackground(white);

        createNew = new Group(baseContainer, SWT.NONE);
        createNew.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        createNew.setLayout(new GridLayout(2, false));
        createNew.setBackground(white);

        radioReferenceExisting = toolkit.createButton(loadExisting,
                "Reference Existing External File In The Project Workspace", SWT.RADIO);
        GridData gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
        gd.horizontalSpan = 3;
        radioReferenceExisting.setLayoutData(gd);
        // Reference-existing is the starting mode; addHandlers applies it to the other controls.
        radioReferenceExisting.setSelection(true);

        Label label = toolkit.createLabel(loadExisting, "Package Header");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        packageTextExternalFile = toolkit.createText(loadExisting, "", SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        packageTextExternalFile.setLayoutData(gd);
        // The path fields are read-only and get their text from the Browse buttons.
        packageTextExternalFile.setEditable(false);

        packageBrowseExternalFile = toolkit.createButton(loadExisting, "Browse", SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        packageBrowseExternalFile.setLayoutData(gd);
        packageBrowseExternalFile.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The name field is passed along with the header path field; the body row is
                // enabled only once a header path is present.
                ChangeSetWizardUtils.handleExternalFileBrowse(project, packageTextExternalFile, packageNameText);
                if (!packageTextExternalFile.getText().isEmpty()) {
                    packageBodyLabel.setEnabled(true);
                    packageBodyTextExternalFile.setEnabled(true);
                    packageBodyBrowseExternalFile.setEnabled(true);
                }
                updatePageComplete();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        packageBodyLabel = toolkit.createLabel(loadExisting, "Package Body");
        packageBodyLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        packageBodyTextExternalFile = toolkit.createText(loadExisting, "", SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        packageBodyTextExternalFile.setLayoutData(gd);
        packageBodyTextExternalFile.setEditable(false);

        packageBodyBrowseExternalFile = toolkit.createButton(loadExisting, "Browse", SWT.NONE);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        packageBodyBrowseExternalFile.setLayoutData(gd);
        packageBodyBrowseExternalFile.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Passes null for the name field, unlike the header Browse, and does not re-run
                // the completion check.
                ChangeSetWizardUtils.handleExternalFileBrowse(project, packageBodyTextExternalFile, null);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        // The body row starts disabled; updatePageComplete re-derives its state from the header
        // path on every check.
        packageBodyLabel.setEnabled(false);
        packageBodyTextExternalFile.setEnabled(false);
        packageBodyBrowseExternalFile.setEnabled(false);

        radioCreateNew = toolkit.createButton(createNew, "Create a New Package", SWT.RADIO);
        gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        radioCreateNew.setLayoutData(gd);

        label = toolkit.createLabel(createNew, "Package Name");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        packageNameText = toolkit.createText(createNew, "", SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        packageNameText.setLayoutData(gd);

        label = toolkit.createLabel(createNew, "Header");
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        declarationText = toolkit.createText(createNew, "", SWT.BORDER|SWT.MULTI|SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        declarationText.setLayoutData(gd);
        // Starts disabled; which group is editable is then set through the radio handler in
        // addHandlers.
        declarationText.setEnabled(false);

        bodyLabel = toolkit.createLabel(createNew, "Body");
        bodyLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        bodyText = toolkit.createText(createNew, "", SWT.BORDER|SWT.MULTI|SWT.V_SCROLL);
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        bodyText.setLayoutData(gd);

        String externalizedStoredLogicText = "Create Package In External File";
        externalizeStoredLogic = toolkit.createButton(createNew, externalizedStoredLogicText, SWT.CHECK);
        externalizeStoredLogic.setText(externalizedStoredLogicText);
        // The checkbox default follows the project's stored-logic-external setting.
        if (project.isStoredLogicExternal()) {
            externalizeStoredLogic.setSelection(true);
        } else {
            externalizeStoredLogic.setSelection(false);
        }

        addHandlers();

        declarationText.setFocus();

        // Runs before any change object is bound, so it only sets the first hint shown.
        updatePageComplete();
        setControl(baseContainer);
    }

    private void addHandlers() {
        // The radio listener treats these two groups as alternatives, and the handler also gets
        // both path fields to manage when the mode changes.
        Composite[] composites = new Composite[] {loadExisting, createNew};
        Text[] textControls = new Text[] {packageTextExternalFile, packageBodyTextExternalFile};

        RadioButtonHandler handler = new StoredLogicRadioButtonHandler(this, null, radioReferenceExisting,
                radioCreateNew, textControls);
        Listener radioGroup = UIUtils.createRadioListener(composites, handler);
        radioReferenceExisting.addListener(SWT.Selection, radioGroup);
        radioCreateNew.addListener(SWT.Selection, radioGroup);
        // Applies the starting reference-existing selection to the other controls at once instead
        // of waiting for a click.
        handler.updateOtherControls(radioReferenceExisting);
    }

    @Override
    public IWizardPage getNextPage() {
        return super.getNextPage();
    }

    @Override
    public void updatePageComplete() {
        // Each call starts from cleared messages and an incomplete page, then returns at the first
        // unmet requirement, so at most one hint shows and completion is set only when every check
        // passes.
        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);

        if (schemaSelector.schemaRequiredButNotSelected()) {
            setMessage("Select a schema for the package to be created in.");
            return;
        }

        if (isCreateNew()) {
            // In create-new mode the name and header are required; the body is optional and not
            // checked here.
            if (packageNameText.getText().isEmpty()) {
                setMessage("Specify the name of the package.");
                return;
            }
            if (declarationText.getText().isEmpty()) {
                setMessage("Specify the SQL declaration contents to create the package.");
                return;
            }
        } else if (isReferenceExisting()) {
            String externalFile = packageTextExternalFile.getText();
            // With no header path the body row is disabled again; with one it is enabled, keeping
            // the two rows in step.
            if (externalFile.isEmpty()) {
                setMessage("Specify the path to an existing SQL file.");
                packageBodyLabel.setEnabled(false);
                packageBodyTextExternalFile.setEnabled(false);
                packageBodyBrowseExternalFile.setEnabled(false);
                return;
            } else {
                packageBodyLabel.setEnabled(true);
                packageBodyTextExternalFile.setEnabled(true);
                packageBodyBrowseExternalFile.setEnabled(true);
            }
        }
        // package body is an optional field so if nothing is set for it then no
        // error message should be set

        setPageComplete(true);
    }

    @Override
    public void setChange(EObject changeObj) {
        // Dropping the old context removes the bindings tied to the previous change object before
        // new ones are made.
        if (context != null) {
            context.dispose();
            context = null;
        }

        if (changeObj == null) {
            setPageComplete(false);
            return;
        }
        // Any other change type fails here with a ClassCastException.
        createPackage = (CreatePackageType) changeObj;

        bind();
    }

    @Override
    public void dispose() {
        if (context != null) {
            context.dispose();
            context = null;
        }
        super.dispose();
    }

    public String getPackageName() {
        return this.packageNameText.getText();
    }

    private void bind() {
        context = new DataBindingContext();

        // The name field is bound two ways to both the package name and the package body name, so
        // in create-new mode the body always carries the package's name.
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(packageNameText),
                EMFObservables.observeValue(this.createPackage,
                        StoredlogicPackage.eINSTANCE.getCreatePackageType_PackageName()),
                new UpdateValueStrategy(), new UpdateValueStrategy());

        context.bindValue(WidgetProperties.text(SWT.Modify).observe(packageNameText),
                EMFObservables.observeValue(this.createPackageBody,
                        StoredlogicPackage.eINSTANCE.getCreatePackageBodyType_PackageBodyName()),
                new UpdateValueStrategy(), new UpdateValueStrategy());

        // Typed path values pass ExternalFilePathValidator before they are set on the model; a
        // value it rejects is not written.
        context.bindValue(WidgetProperties.text(SWT.Modify).observe(packageTextExternalFile),
                EMFObservables.observeValue(this.createPackage,
                        StoredlogicPackage.eINSTANCE.getCreatePackageType_Path()),
                new OnModelUpdate().setBeforeSetValidator(new ExternalFilePathValidator(this)),
                new UpdateValueStrategy());

        context.bindValue(WidgetProperties.text(SWT.Modify).observe(packageBodyTextExternalFile),
                EMFObservables.observeValue(this.createPackageBody,
                        StoredlogicPackage.eINSTANCE.getCreatePackageBodyType_Path()),
                new OnModelUpdate().setBeforeSetValidator(new ExternalFilePathValidator(this)),
                new UpdateValueStrategy());

        // populate CreatePackageType::schemaName
        context.bindValue(WidgetProperties.comboSelection().observe(schemaSelector.getCombo()),
                EMFObservables.observeValue(createPackage,
                        StoredlogicPackage.eINSTANCE.getCreatePackageType_SchemaName()),
                new OnModelUpdate().setBeforeSetValidator(new ProjectRequiresSchemaValidator(getProject())),
                new UpdateValueStrategy());

        // Listeners are attached after the bindings, and each helper first removes the listener it
        // added on a previous bind.
        createPackageNameListener();
        createExternalizeStoredLogicListener();
        createPackageHeaderListener();
        createPackageBodyListener();

        // Recomputes completion against the newly bound change object.
        updatePageComplete();

    }


    private ISelectionChangedListener schemaSelectionListener() {
        return new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                updatePageComplete();
            }
        };
    }

    private void createPackageNameListener() {
        if (onPackageNameModified != null) {
            this.packageNameText.removeModifyListener(onPackageNameModified);
        }

        onPackageNameModified = new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // Refreshes the derived file paths before validating, so they follow each edit of
                // the name.
                setPackageFilePathData();
                updatePageComplete();
            }

        };
        this.packageNameText.addModifyListener(onPackageNameModified);
    }

    private void createPackageBodyListener() {
        if (onContentsModified != null) {
            this.bodyText.removeModifyListener(onContentsModified);
        }

        onContentsModified = new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // The body model's mixed content is replaced by the whole body text on every edit,
                // with CRLF turned into LF.
                createPackageBody.getMixed().clear();
                String text = bodyText.getText();
                if (text != null) {
                    text = text.replaceAll("\r\n", "\n");
                }
                   // Stores the body file path derived from the current name as widget data, not
                   // as text; e.g. name PKG gives packageBody/PKG.sql, and an empty name gives
                   // packageBody/.sql.
                   String packageName = CreatePackagePage.this.packageNameText.getText();
                   String extFilePath = STORED_LOGIC_PACKAGE_BODY_DIRECTORY + "/" + packageName + ".sql";
                   packageBodyTextExternalFile.setData(extFilePath);
                FeatureMapUtil.addText(createPackageBody.getMixed(), text);

                updatePageComplete();
                    CreatePackagePage.this.bodyText.setFocus();
            }
        };
        this.bodyText.addModifyListener(onContentsModified);
    }

    private void createPackageHeaderListener() {
        if (onDeclarationModified != null) {
            this.declarationText.removeModifyListener(onDeclarationModified);
        }

        onDeclarationModified = new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent e) {
                // The header text, with LF line ends, replaces the package model's mixed content
                // on every edit.
                createPackage.getMixed().clear();
                String text = updateDeclarationText();
                if (text != null) {
                    text = text.replaceAll("\r\n", "\n");
                }
                FeatureMapUtil.addText(createPackage.getMixed(), text);

                // The name is not re-read from the model; path data is rebuilt from the name
                // field's current text.
                setPackageFilePathData();
                updatePageComplete();
            }

        };
        this.declarationText.addModifyListener(onDeclarationModified);
    }

    private void createExternalizeStoredLogicListener() {
        if (externalizeStoredLogicListener != null) {
            this.externalizeStoredLogic.removeSelectionListener(externalizeStoredLogicListener);
        }
        externalizeStoredLogicListener = new SelectionListener() {

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Checking the box sets the header path data from a non-empty name; unchecking
                // clears it, leaving the body path data unchanged.
                if (externalizeStoredLogic.getSelection() == true) {
                    String packageName = CreatePackagePage.this.packageNameText.getText();
                    if (!packageName.isEmpty()) {
                        packageTextExternalFile.setData(STORED_LOGIC_PACKAGE_TYPE + "/" + packageName + ".sql");
                    }
                } else {
                    packageTextExternalFile.setData(null);
                }
            }
        };
        this.externalizeStoredLogic.addSelectionListener(externalizeStoredLogicListener);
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
        // SQL is checked only for external files, referenced or newly created; it is skipped when
        // doNotCheckSQL is set, and for new packages kept inline.
        if (!this.doNotCheckSQL) {
            if (isCreateNew() && !externalizeStoredLogic.getSelection()) {
                return true;
            }
        } else {
            return true;
        }
        // Contents stay null in reference-existing mode, where the chosen file path describes the
        // SQL; for a new external package the derived data value, e.g. package/PKG.sql, is used as
        // the path instead of the field text.
        String contents = null;
        if (isCreateNew()) {
            contents = declarationText.getText();
        }
        File resourcesPath = ProjectStructure.getChangelogResourcesFolder(this.getProject());
        String filePath = packageTextExternalFile.getText();
        if (isCreateNew() && isCreateExternal()) {
            filePath = (String) packageTextExternalFile.getData();
        }
        boolean isValidSql = ChangeSetWizardUtils.isCorrectSql(contents, resourcesPath, filePath,
                STORED_LOGIC_PACKAGE_TYPE, true);
        // A failed header check stops here, before the body is looked at or any model attribute is
        // copied.
        if (!isValidSql) {
            return isValidSql;
        }
        String bodyContents = null;
        if (isCreateNew()) {
            bodyContents = bodyText.getText();
        }
        // An empty body skips body validation; package attributes are still copied, and in
        // reference-existing mode the body's mixed content is cleared.
        if (StringUtils.isEmpty(bodyContents)) {
            setUnboundPackageModelAttributes(filePath);
            if (!isCreateNew()) {
                createPackageBody.getMixed().clear();
            }
            return true;
        }
        // The body path is chosen the same way as the header path: field text for referenced
        // files, derived data for new external ones.
        String bodyFilePath = packageBodyTextExternalFile.getText();
        if (isCreateNew() && isCreateExternal()) {
            bodyFilePath = (String) packageBodyTextExternalFile.getData();
        }
        isValidSql = ChangeSetWizardUtils.isCorrectSql(bodyContents, resourcesPath, bodyFilePath,
                STORED_LOGIC_PACKAGE_BODY_TYPE, true);
        if (!isValidSql) {
            return false;
        }
        // Model attributes are copied only after both header and body have passed.
        setUnboundPackageModelAttributes(filePath);
        if (isCreateNew()) {
            if (this.isCreateExternal()) {
                createPackageBody.setPath(bodyFilePath);
            }
        } else {
            // In reference-existing mode the body keeps only its path, and any inline body text is
            // cleared.
            createPackageBody.getMixed().clear();
        }
        return isValidSql;
    }

    /**
     * Copies values no binding covers. A new external package gets the derived header path. In
     * reference-existing mode, the data object held by the name field, not its text, becomes the
     * name of both package and body, and inline header text is cleared.
     */
    public void setUnboundPackageModelAttributes(String filePath) {
        if (isCreateNew()) {
            if (this.isCreateExternal()) {
                createPackage.setPath(filePath);
            }
        } else {
            String packageName = (String) packageNameText.getData();
            createPackage.setPackageName(packageName);
            createPackageBody.setPackageBodyName(packageName);
            createPackage.getMixed().clear();
        }
    }

    /**
     * Returns the header text with CRLF turned into LF; empty text is returned unchanged.
     */
    public String updateDeclarationText() {
        String text = declarationText.getText();
        if (text != null && !text.isEmpty()) {
            text = text.replaceAll("\r\n", "\n");
        }
        return text;
    }

    /**
     * An empty name leaves both path data values as they were.
     */
    private void setPackageFilePathData() {
        String packageName = packageNameText.getText();
        if (!packageName.isEmpty()) {
            String extFilePath = STORED_LOGIC_PACKAGE_TYPE + "/" + packageName + ".sql";
            packageTextExternalFile.setData(extFilePath);
            packageBodyTextExternalFile.setData(STORED_LOGIC_PACKAGE_BODY_DIRECTORY + "/" + packageName + ".sql");
        }
    }
}
