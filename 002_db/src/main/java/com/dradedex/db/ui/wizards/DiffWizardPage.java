/*
 * Builds the wizard page on which the user sets up a comparison between two database states and
 * chooses what the comparison produces. Each side is either a project database entry picked from a
 * combo ("Deployment Step") or a DB object snapshot JSON file picked with a file dialog, chosen by
 * a pair of radio buttons. createControl builds every widget once, and anonymous selection
 * listeners then toggle the enabled state of related controls and open twin-box dialogs for labels
 * and schemas. The public getters read widget state directly, so they only work after
 * createControl has run and before the page is disposed.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.dialogs.ConfigureOptionsTwinBoxDialog;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.db.ui.util.SelectionUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DradedexOptions;
import com.dradedex.hammer.core.Options;
import com.dradedex.hammer.core.PipelineUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiffWizardPage extends WizardPage implements IWizardPage {

    /**
     * Represents possible options for the diff action.
     */
    enum DiffActionOption {
        /**
         * getDiffAction returns DIFF while the diff radio is selected and DIFFCHANGELOG in every
         * other state.
         */
        DIFF, DIFFCHANGELOG
    }

    private static final Logger logger = LoggerFactory.getLogger(DiffWizardPage.class);
    /**
     * Used as the title of the labels twin-box dialog opened by the Configure button.
     */
    private static final String LABELS_TO_ASSIGN = "Labels to Assign";
    /**
     * Created in createControl and released in dispose; here it only supplies a background colour.
     */
    private FormToolkit toolkit;
    /**
     * Supplies the database definitions, plans, release labels, schema names and snapshot
     * directory that the page reads.
     */
    private final Project project;
    private ComboViewer targetDatabase;
    private ComboViewer referenceDatabase;
    private Button diffButton;
    private Button diffChangelogButton;
    private Button appendButton;
    private Button storageOptions;
    private Text labelsToAssignText;
    private Label labelsToAssignLabel;
    private Button configureLabels;
    private Label contextsToAssignLabel;
    private Text contextsToAssignText;
    private Group assignTextGroup;
    private Button targetBrowse;
    private Text refStateCapture;
    private Button refBrowse;
    private Text targetStateCapture;
    private Button saveDBObjectSnapshots;
    private Button refDatabaseButton1;
    private Button refDatabaseButton2;
    private Button targetDatabaseButton1;
    private Button targetDatabaseButton2;
    private Button subsetSchemaCheckbox;
    private Text subsetSchemaText;
    private Button subsetSchemaConfigureButton;
    /**
     * Stays null until the schema dialog has been shown once; after that, a non-null value makes
     * createAndShowSchemaTwinBox reuse the dialog instead of building a new one.
     */
    private ConfigureOptionsTwinBoxDialog configureSchemasTwinBoxDialog;
    /**
     * Stays null until the first schema dialog is shown, and is then filled with the project's
     * schema names and reused on later opens.
     */
    private Collection<String> availableSchemas = null;
    /**
     * Rebuilt from the comma-separated schema text before each dialog opens, so the dialog starts
     * from what the text field currently shows.
     */
    private List<String> assignedSchemas = Lists.newArrayList();

    private Label subsetSchemaLabel;

    public DiffWizardPage(Project project) {
        super("Database Compare Wizard");
        this.project = project;
        setDescription("This wizard allows you to compare two database instances and generate either a simple text report of their\n" + "differences ('diff') or a set of change sets that will synchronize the databases compared ('diffChangeLog').");
    }

    @Override
    public void createControl(Composite parent) {
        List<Plan> plans = project.getPlans();

        // Get the items that will populate the database drop-down lists.
        List<String> databaseNames = new ArrayList<String>();
        EList<DatabaseDef> dbDefs = project.getDbDefs();

        for (DatabaseDef databaseDef : dbDefs) {
            // Each combo entry is built from the database name and the project plans; the label
            // lookup later splits an entry on " - " and uses the first part as the database name.
            databaseNames.add(PipelineUtils.createEntryWithPipelines(databaseDef.getName(), plans));
        }

        // Entries containing " - " sort first, and each group is then sorted alphabetically (see
        // databaseNameComparator).
        Collections.sort(databaseNames, databaseNameComparator());

        // The page content sits in a vertically scrolling composite so the page can still be used
        // when the wizard shell is shorter than the content.
        ScrolledComposite scroll = new ScrolledComposite(parent, SWT.V_SCROLL);
        scroll.setLayout(new GridLayout(1, false));
        scroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite page = new Composite(scroll, SWT.NONE);
        page.setLayout(new GridLayout(1, false));
        page.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));

        toolkit = new FormToolkit(page.getDisplay());
        toolkit.setBackground(parent.getBackground());

        Group databases = new Group(page, SWT.SHADOW_IN);
        databases.setLayout(new GridLayout(1, false));
        databases.setText(" Database Selection ");
        databases.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        Label refDBLabel = new Label(databases, SWT.LEFT);
        refDBLabel.setText("&Reference Database: ");
        GridData refDBLabelData = new GridData(SWT.LEFT, SWT.TOP, false, false);
        refDBLabel.setLayoutData(refDBLabelData);

        Composite refDatabaseGroup = new Composite(databases, SWT.NONE);
        GridLayout refDatabaseLayout = new GridLayout(3, false);
        refDatabaseLayout.marginWidth = 30;
        refDatabaseLayout.marginHeight = 0;
        refDatabaseGroup.setLayout(refDatabaseLayout);
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        refDatabaseGroup.setLayoutData(gd);

        Label refStepLabel = new Label(refDatabaseGroup, SWT.LEFT);
        refStepLabel.setText("Deployment Step: ");
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalIndent = 5;
        gd.horizontalSpan = 3;
        refStepLabel.setLayoutData(gd);

        this.refDatabaseButton1 = new Button(refDatabaseGroup, SWT.RADIO);
        gd = new GridData(SWT.FILL, SWT.NONE, false, false);
        this.refDatabaseButton1.setLayoutData(gd);
        // The deployment-step radio starts selected, so the snapshot label, text field and Browse
        // button below start disabled to match.
        this.refDatabaseButton1.setSelection(true);
        referenceDatabase = new ComboViewer(refDatabaseGroup);
        gd = new GridData(SWT.FILL, SWT.NONE, true, false);
        gd.horizontalSpan = 2;
        gd.horizontalIndent = -4;
        referenceDatabase.getControl().setLayoutData(gd);

        referenceDatabase.setContentProvider(new ArrayContentProvider());
        // Both combos are given the same sorted list as input, so both offer the same choices in
        // the same order.
        referenceDatabase.setInput(databaseNames);

        Label refDbObjectLabel = new Label(refDatabaseGroup, SWT.LEFT);
        refDbObjectLabel.setText("DBObject Snapshot: ");
        refDbObjectLabel.setEnabled(false);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalIndent = 5;
        gd.horizontalSpan = 3;
        refDbObjectLabel.setLayoutData(gd);

        this.refDatabaseButton2 = new Button(refDatabaseGroup, SWT.RADIO);
        gd = new GridData(SWT.FILL, SWT.NONE, false, false);
        this.refDatabaseButton2.setLayoutData(gd);

        // The step and snapshot labels are locals, so they are passed into the listener factories;
        // the other controls the listeners touch are fields.
        refDatabaseButton1.addSelectionListener(refDatabaseButton1Listener(refStepLabel, refDbObjectLabel));

        refDatabaseButton2.addSelectionListener(refDatabaseButton2Listener(refStepLabel, refDbObjectLabel));

        refStateCapture = new Text(refDatabaseGroup, SWT.BORDER);
        // The snapshot path field is not editable, so only the Browse dialog fills it, which keeps
        // its text in the form that handleDBObjectFileBrowse writes.
        refStateCapture.setEnabled(false);
        refStateCapture.setEditable(false);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 1;
        gd.horizontalIndent = -4;
        // Asks for 650 pixels but accepts less on a narrow shell; see widthHint.
        gd.widthHint = widthHint(650);
        refStateCapture.setLayoutData(gd);

        refBrowse = new Button(refDatabaseGroup, SWT.NONE);
        refBrowse.setText("&Browse");
        refBrowse.setEnabled(false);
        gd = new GridData(SWT.RIGHT, SWT.TOP, false, false);
        gd.horizontalSpan = 1;
        refBrowse.setLayoutData(gd);
        refBrowse.addSelectionListener(refBrowseSelectionListener());

        Label targetDBLabel = new Label(databases, SWT.LEFT);
        targetDBLabel.setText("&Target Database: ");
        targetDBLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));

        Composite targetDatabaseGroup = new Composite(databases, SWT.NONE);
        GridLayout targetDatabaseLayout = new GridLayout(3, false);
        targetDatabaseLayout.marginWidth = 30;
        targetDatabaseLayout.marginHeight = 0;
        targetDatabaseGroup.setLayout(targetDatabaseLayout);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        targetDatabaseGroup.setLayoutData(gd);

        Label targetStepLabel = new Label(targetDatabaseGroup, SWT.LEFT);
        targetStepLabel.setText("Deployment Step: ");
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalIndent = 5;
        gd.horizontalSpan = 3;
        targetStepLabel.setLayoutData(gd);

        targetDatabaseButton1 = new Button(targetDatabaseGroup, SWT.RADIO);
        gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
        targetDatabaseButton1.setLayoutData(gd);
        targetDatabaseButton1.setSelection(true);

        targetDatabase = new ComboViewer(targetDatabaseGroup);
        gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gd.horizontalSpan = 2;
        gd.horizontalIndent = -4;
        targetDatabase.getControl().setLayoutData(gd);

        targetDatabase.setContentProvider(new ArrayContentProvider());
        targetDatabase.setInput(databaseNames);

        Label targetDatabaseLabel = new Label(targetDatabaseGroup, SWT.LEFT);
        targetDatabaseLabel.setText("DBObject Snapshot: ");
        targetDatabaseLabel.setEnabled(false);
        gd = new GridData(SWT.LEFT, SWT.CENTER, false, false);
        gd.horizontalIndent = 5;
        gd.horizontalSpan = 3;
        targetDatabaseLabel.setLayoutData(gd);

        targetDatabaseButton2 = new Button(targetDatabaseGroup, SWT.RADIO);
        gd = new GridData(SWT.FILL, SWT.CENTER, false, false);
        gd.horizontalSpan = 1;
        targetDatabaseButton2.setLayoutData(gd);

        targetDatabaseButton1.addSelectionListener(targetDatabaseButton1SelectionListener(targetStepLabel, targetDatabaseLabel));

        targetDatabaseButton2.addSelectionListener(targetDatabaseButton2SelectionListener(targetStepLabel, targetDatabaseLabel));

        targetStateCapture = new Text(targetDatabaseGroup, SWT.BORDER);
        targetStateCapture.setEnabled(false);
        targetStateCapture.setEditable(false);
        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gd.horizontalSpan = 1;
        gd.horizontalIndent = -4;
        gd.widthHint = widthHint(650);
        targetStateCapture.setLayoutData(gd);

        targetBrowse = new Button(targetDatabaseGroup, SWT.NONE);
        targetBrowse.setText("&Browse");
        targetBrowse.setEnabled(false);
        gd = new GridData(SWT.LEFT, SWT.CENTER, true, false);
        gd.horizontalSpan = 1;
        targetBrowse.setLayoutData(gd);
        targetBrowse.addSelectionListener(targetBrowseSelectionListener());

        Group actions = new Group(page, SWT.SHADOW_IN);
        actions.setText(" Action ");
        actions.setLayout(new GridLayout(1, false));
        actions.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));

        Composite diffTypes = new Composite(actions, SWT.NONE);

        GridLayout diffTypesLayout = new GridLayout(1, false);
        diffTypesLayout.marginWidth = 0;
        diffTypesLayout.marginHeight = 0;
        diffTypes.setLayout(diffTypesLayout);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        diffTypes.setLayoutData(gd);

        diffButton = new Button(diffTypes, SWT.RADIO);
        diffButton.setText("&diff - Simple Text Report of Differences");
        // The simple diff starts selected, so the change-set assignment group below starts
        // disabled.
        diffButton.setSelection(true);

        diffChangelogButton = new Button(diffTypes, SWT.RADIO);
        diffChangelogButton.setText("diff&ChangeLog - Generate Change Set(s) to Synchronize Target Database with Reference Database");

        assignTextGroup = new Group(actions, SWT.SHADOW_ETCHED_IN);
        // The contexts, labels and append controls stay disabled until the diffChangeLog radio is
        // selected.
        assignTextGroup.setEnabled(false);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.verticalIndent = 0;
        gd.horizontalIndent = 40;
        assignTextGroup.setLayout(new GridLayout(3, false));
        assignTextGroup.setLayoutData(gd);

        contextsToAssignLabel = new Label(assignTextGroup, SWT.NONE);
        contextsToAssignLabel.setText("Contexts");
        contextsToAssignLabel.setEnabled(false);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalIndent = 5;
        contextsToAssignLabel.setLayoutData(gd);
        contextsToAssignText = new Text(assignTextGroup, SWT.BORDER);
        contextsToAssignText.setEnabled(false);
        gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
        gd.horizontalSpan = 2;
        gd.widthHint = widthHint(650);
        contextsToAssignText.setLayoutData(gd);

        labelsToAssignLabel = new Label(assignTextGroup, SWT.NONE);
        labelsToAssignLabel.setText("Labels");
        labelsToAssignLabel.setEnabled(false);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalIndent = 5;
        labelsToAssignLabel.setLayoutData(gd);
        labelsToAssignText = new Text(assignTextGroup, SWT.BORDER);
        labelsToAssignText.setEnabled(false);
        gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
        // A smaller hint than the contexts field because the Configure button shares this row.
        gd.widthHint = widthHint(575);
        labelsToAssignText.setLayoutData(gd);

        configureLabels = new Button(assignTextGroup, SWT.NONE);
        configureLabels.setText("&Configure");
        configureLabels.setEnabled(false);
        configureLabels.setLayoutData(new GridData());
        configureLabels.addSelectionListener(configureLabelsSelectionListener());

        appendButton = new Button(assignTextGroup, SWT.CHECK);
        appendButton.setText("&Append Generated Change Sets to Project Change Log");
        appendButton.setEnabled(false);

        // Without an admin license the append check box is also shown grayed, on top of being
        // disabled.
        if (!isAdminLicense()) {
            appendButton.setGrayed(true);
        }

        GridData appendLayoutData = new GridData();
        appendLayoutData.horizontalSpan = 3;
        appendButton.setLayoutData(appendLayoutData);
        // Only the diffChangeLog radio gets a listener; SWT also sends it a selection event when
        // it loses the selection, which is how the group is disabled again.
        diffChangelogButton.addSelectionListener(diffChangelogButtonSelectionListener());

        Group options = new Group(page, SWT.SHADOW_IN);
        options.setText(" Options ");
        options.setLayout(new GridLayout(3, false));
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.verticalIndent = 5;
        options.setLayoutData(gd);

        storageOptions = new Button(options, SWT.CHECK);
        storageOptions.setText("&Include Table and Index Storage Information in diff/diffChangeLog");
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 3;
        storageOptions.setLayoutData(gd);
        storageOptions.setSelection(false);

        saveDBObjectSnapshots = new Button(options, SWT.CHECK);
        saveDBObjectSnapshots.setText("&Save DB Object Snapshots for Live Databases");
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 3;
        saveDBObjectSnapshots.setLayoutData(gd);
        saveDBObjectSnapshots.setSelection(false);

        subsetSchemaCheckbox = new Button(options, SWT.CHECK);
        subsetSchemaCheckbox.setText("&Only Compare a Subset of Managed Schema");
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd.horizontalSpan = 3;
        subsetSchemaCheckbox.setLayoutData(gd);
        subsetSchemaCheckbox.addSelectionListener(subsetSchemaCheckboxSelectionListener());
        subsetSchemaCheckbox.setSelection(false);
        // Subset selection is offered only for multi-schema projects.
        subsetSchemaCheckbox.setEnabled(project.isMultiSchema());

        subsetSchemaLabel = new Label(options, SWT.NONE);
        subsetSchemaLabel.setText("Schema:");
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.horizontalIndent = 20;
        subsetSchemaLabel.setLayoutData(gd);
        subsetSchemaLabel.setEnabled(false);

        subsetSchemaText = new Text(options, SWT.READ_ONLY | SWT.BORDER);
        gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        subsetSchemaText.setLayoutData(gd);
        subsetSchemaText.setEnabled(false);
        // Starts with every schema of the project, comma-joined, so with no change the comparison
        // covers all managed schemas.
        subsetSchemaText.setText(StringUtils.join(ProjectUtil.getSchemaNames(project), ","));

        subsetSchemaConfigureButton = new Button(options, SWT.PUSH);
        subsetSchemaConfigureButton.setText("Configure");
        gd = new GridData(SWT.RIGHT, SWT.TOP, false, false);
        subsetSchemaConfigureButton.setLayoutData(gd);
        subsetSchemaConfigureButton.setEnabled(false);
        subsetSchemaConfigureButton.addSelectionListener(subsetSchemaConfigureButtonListener());

        scroll.setContent(page);
        scroll.setExpandHorizontal(true);
        scroll.setExpandVertical(true);
        // Sets the scroll minimum to the page's preferred size, so the vertical bar appears once
        // the shell is smaller than that; the page is computed after all widgets exist.
        scroll.setMinSize(page.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        scroll.getVerticalBar().setIncrement(10);
        // The ScrolledComposite, not the inner page, is registered as the page control.
        setControl(scroll);
    }

    /**
     * Size controls below text constrained by wizard width
     */
    private int widthHint(int hint) {
        // Shrinks a width request so the field fits the current wizard shell width with a 40 pixel
        // allowance, never going below 300. For example, with a hint of 650 and a shell 500 wide,
        // 500 is less than 610, so the result is max(300, 460) = 460; with a shell 700 wide the
        // full 650 is kept. Hints of 300 or less are returned unchanged, and any exception while
        // reading the shell size also returns the hint unchanged.
        int minWidth = 300;
        try {
            Point pageSize = getContainer().getShell().getSize();
            if (hint <= minWidth || pageSize.x >= hint - 40) {
                return hint;
            }
            return Math.max(minWidth, pageSize.x - 40);
        } catch (Exception e) {
            return hint;
        }
    }

    private boolean isAdminLicense() {
        // An exit code of 0 from the license check means an admin license; any other code is
        // treated as no admin license.
        int exitCode = LicenseUtil.checkForAdminLicense();

        if (exitCode == 0) {
            return true;
        }

        return false;
    }

    private SelectionListener subsetSchemaConfigureButtonListener() {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Opens the schema twin-box dialog, whose result is written back into the
                // read-only schema text field.
                createAndShowSchemaTwinBox();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                throw new RuntimeException("Not implemented");
            }
        };
    }

    /**
     * Shows the schema selection dialog, seeding its assigned side from the current text. On the
     * first call it loads the project's schema names, returns silently if there are none (so no
     * dialog is cached and the next click tries again), and creates and caches the dialog through
     * OptionsUiUtils. Later calls refill the cached dialog's available and assigned sides with
     * fresh option sets and copy the result into the text field only when the user presses OK.
     */
    private void createAndShowSchemaTwinBox() {
        String text = subsetSchemaText.getText();

        // When the text is empty, assignedSchemas keeps whatever it held before.
        if (!StringUtils.isEmpty(text)) {
            this.setAssignedSchemas();
        }

        if (configureSchemasTwinBoxDialog != null) {
            // already opened it before and configured schemas
            Options availableSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(availableSchemas));
            // Linked hash sets drop duplicate names while keeping first-seen order, so "a,b,a"
            // becomes a then b.
            Options assignedSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(assignedSchemas));

            configureSchemasTwinBoxDialog.setOptions(availableSchemasOptions, assignedSchemasOptions, new ArrayList<>(), false);

            if (configureSchemasTwinBoxDialog.open() == Window.OK) {
                OptionsUiUtils.setOptionsTextWidget(subsetSchemaText, configureSchemasTwinBoxDialog.getAssignedOptions(), configureSchemasTwinBoxDialog.getAdHocOptions());
            }
        } else {
            // first time opening the dialog
            availableSchemas = ProjectUtil.getSchemaNames(project);

            if (availableSchemas.size() == 0) {
                return;
            }

            // Allows a single selection for single-schema projects; for multi-schema projects -1
            // is passed as the limit.
            int maxSelections = 1;
            boolean isMultiSchema = project.isMultiSchema();
            if (isMultiSchema) {
                maxSelections = -1;
            }

            Options availableSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(availableSchemas));
            Options assignedSchemasOptions = new DradedexOptions(Sets.newLinkedHashSet(assignedSchemas));

            // The dialog returned here is kept, which is what sends later calls down the reuse
            // branch.
            configureSchemasTwinBoxDialog = OptionsUiUtils.showConfigureOptionsTwinBoxDialog(subsetSchemaText, availableSchemasOptions, assignedSchemasOptions, false, new ArrayList<>(), "Select Schema to Use For This Comparison", null, maxSelections);
        }
    }

    /**
     * Replaces assignedSchemas with the comma-split schema text; for example "SALES,HR" gives
     * [SALES, HR]. Parts are not trimmed, so "SALES, HR" keeps a leading space on " HR".
     */
    private void setAssignedSchemas() {
        assignedSchemas.clear();
        String text = subsetSchemaText.getText();

        // split the comma-delimited text into schema names
        if (text != null && !text.isEmpty()) {
            List<String> list = Lists.newArrayList(text.split(","));
            assignedSchemas.addAll(list);
        }
    }

    private SelectionListener subsetSchemaCheckboxSelectionListener() {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The label, text and Configure button follow the check box, so schema choice is
                // only editable while subsetting is on.
                boolean isSelected = subsetSchemaCheckbox.getSelection();
                subsetSchemaLabel.setEnabled(isSelected);
                subsetSchemaText.setEnabled(isSelected);
                subsetSchemaConfigureButton.setEnabled(isSelected);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    /**
     * Orders combo entries so that those containing " - " come before those without it; within
     * each group natural string order applies. For example "b - p1" sorts before "a", and "a - p1"
     * before "b - p2".
     */
    private Comparator<String> databaseNameComparator() {
        return new Comparator<String>() {

            @Override
            public int compare(String o1, String o2) {
                if (o1.contains(" - ") && !o2.contains(" - ")) {
                    return -1;
                } else if (!o1.contains(" - ") && o2.contains(" - ")) {
                    return 1;
                } else {
                    return o1.compareTo(o2);
                }
            }
        };
    }

    private SelectionListener refBrowseSelectionListener() {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    // Fills the reference snapshot field; a CoreException from the workspace
                    // refresh is reported to the console and the log instead of being thrown to
                    // SWT.
                    handleDBObjectFileBrowse(project, refStateCapture);
                } catch (CoreException ce) {
                    DradedexConsole.printlnErr("Error occurred while browsing for DB Object file");
                    logger.error("Error occurred while browsing for DB Object file", ce);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };

    }

    private SelectionListener targetDatabaseButton1SelectionListener(Label targetStepLabel, Label targetDatabaseLabel) {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Switches the target side back to a project database: the combo is enabled and
                // the snapshot field and Browse button are disabled.
                targetStepLabel.setEnabled(true);
                targetDatabase.getControl().setEnabled(true);
                targetDatabaseLabel.setEnabled(false);
                targetStateCapture.setEnabled(false);
                targetBrowse.setEnabled(false);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    private SelectionListener targetDatabaseButton2SelectionListener(Label targetStepLabel, Label targetDatabaseLabel) {

        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Switches the target side to a snapshot file: the combo is disabled and the
                // snapshot label, field and Browse button are enabled.
                targetStepLabel.setEnabled(false);
                targetDatabaseLabel.setEnabled(false);
                targetDatabase.getControl().setEnabled(false);
                targetDatabaseLabel.setEnabled(true);
                targetStateCapture.setEnabled(true);
                targetBrowse.setEnabled(true);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    private SelectionListener targetBrowseSelectionListener() {

        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                try {
                    // Same handling as the reference Browse button, but it writes into the target
                    // snapshot field.
                    handleDBObjectFileBrowse(project, targetStateCapture);
                } catch (CoreException ce) {
                    DradedexConsole.printlnErr("Error occurred while browing for DB Object file");
                    logger.error("Error occurred while browing for DB Object file", ce);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    private SelectionListener diffChangelogButtonSelectionListener() {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Reads the source button's own state, so the same code enables the group when
                // diffChangeLog is picked and disables it when that radio is deselected.
                boolean isSelected = ((Button) e.getSource()).getSelection();
                assignTextGroup.setEnabled(isSelected);

                // The license is checked on each toggle; without an admin license the append box
                // stays disabled and grayed whatever the action.
                if (isAdminLicense()) {
                    appendButton.setEnabled(isSelected);
                    appendButton.setGrayed(false);
                } else {
                    appendButton.setEnabled(false);
                    appendButton.setGrayed(true);
                }

                contextsToAssignLabel.setEnabled(isSelected);
                contextsToAssignText.setEnabled(isSelected);
                labelsToAssignLabel.setEnabled(isSelected);
                labelsToAssignText.setEnabled(isSelected);
                configureLabels.setEnabled(isSelected);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    private SelectionListener configureLabelsSelectionListener() {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Builds the label choices for the labels dialog: labels defined on the two
                // selected databases, minus those already typed in the field, plus every project
                // release label, with duplicates removed. Assigned labels found in neither
                // database's label list are passed to the dialog as ad hoc labels.
                List<String> availableLabels = Lists.newArrayList();
                String[] refLabels = getLabels(availableLabels, referenceDatabase);
                String[] targetLabels = getLabels(availableLabels, targetDatabase);

                List<String> assignedLabels = getAlreadyAssignedLabels(labelsToAssignText);
                // Runs before release labels are added, so an assigned label that is also a
                // release label still shows up as available.
                availableLabels.removeAll(assignedLabels);

                // Add each release label from the project
                EList<ReleaseLabel> releaseLabels = project.getReleaseLabels();
                for (ReleaseLabel label : releaseLabels) {
                    availableLabels.add(label.getName());
                }

                // Remove duplicates
                Set<String> availableLabelsSet = new HashSet<>(availableLabels);
                availableLabels.clear();
                availableLabels.addAll(availableLabelsSet);

                // Worked example: reference labels "v1,v2", no target selection, field text
                // "v2,x". Available becomes [v1] plus release labels, the ad hoc result is [x],
                // and assignedLabels is trimmed in place to [v2] before it is wrapped below.
                List<String> adHocLabels = determineAdHocLabels(assignedLabels, refLabels, targetLabels);

                Options availableOptions = new DradedexOptions(Sets.newLinkedHashSet(availableLabels));
                Options assignedOptions = new DradedexOptions(Sets.newLinkedHashSet(assignedLabels));

                // The label text field is passed in, and the result is shown there through
                // OptionsUiUtils.
                OptionsUiUtils.showConfigureOptionsTwinBoxDialog(labelsToAssignText, availableOptions, assignedOptions, true, adHocLabels, LABELS_TO_ASSIGN, "Labels", -1);
            }

            // Returns the comma-split labels of the database selected in the given combo and adds
            // them to availableLabels; returns null when nothing is selected, when the name
            // matches no definition, or when the definition has no labels.
            private String[] getLabels(List<String> availableLabels, ComboViewer databaseList) {
                String[] labels = null;
                IStructuredSelection sel = (IStructuredSelection) databaseList.getSelection();

                if (!sel.isEmpty()) {
                    String databaseName = (String) sel.getFirstElement();
                    // Entries may carry a " - " suffix from the plan decoration, so only the part
                    // before the first separator is matched against definition names.
                    String[] parts = databaseName.split(" - ");

                    DatabaseDef dbDef = returnDbDefOrNull(parts[0]);
                    labels = getAvailableLabelsFromDbRef(availableLabels, dbDef);
                }

                return labels;
            }

            private String[] getAvailableLabelsFromDbRef(List<String> availableLabels, DatabaseDef dbDef) {
                String[] labelNames = null;

                if (dbDef != null) {
                    // StringUtils.split drops empty tokens, so "a,,b" gives [a, b], and a null
                    // label string gives null.
                    labelNames = StringUtils.split(dbDef.getLabels(), ",");

                    if (labelNames != null) {
                        for (String label : labelNames) {
                            availableLabels.add(label);
                        }

                        return labelNames;
                    }
                }

                return labelNames;
            }

            // Parses the label field into a new mutable list, since determineAdHocLabels removes
            // entries from it.
            private List<String> getAlreadyAssignedLabels(Text labelsToAssignText) {
                List<String> assignedLabels = null;

                if (labelsToAssignText.getText() != null) {
                    String[] labelsToAssign = StringUtils.split(labelsToAssignText.getText(), ",");
                    assignedLabels = Lists.newArrayList(labelsToAssign);
                } else {
                    assignedLabels = Lists.newArrayList();
                }

                return assignedLabels;
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }

            private List<String> determineAdHocLabels(List<String> assignedLabels, String[] refLabels, String[] targetLabels) {
                // When neither database supplied labels, every assigned label counts as ad hoc,
                // and this same list object is returned, so the caller passes one list as both the
                // assigned and the ad hoc labels.
                if (refLabels == null && targetLabels == null) {
                    return assignedLabels;
                } else {
                    List<String> adHocLabels = Lists.newArrayList();
                    List<String> totalAvailableLabels = Lists.newArrayList();

                    if (refLabels != null) {
                        totalAvailableLabels.addAll(Lists.newArrayList(refLabels));
                    }

                    if (targetLabels != null) {
                        totalAvailableLabels.addAll(Lists.newArrayList(targetLabels));
                    }

                    for (String assignedLabel : assignedLabels) {
                        if (!totalAvailableLabels.contains(assignedLabel)) {
                            adHocLabels.add(assignedLabel);
                        }
                    }

                    // Removes the ad hoc labels from the caller's list, so the assigned options
                    // built afterwards hold only labels known to a selected database.
                    assignedLabels.removeAll(adHocLabels);

                    return adHocLabels;
                }
            }
        };
    }

    private SelectionListener refDatabaseButton2Listener(Label refStepLabel, Label refDbObjectLabel) {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Mirror of the target snapshot listener for the reference side.
                refStepLabel.setEnabled(false);
                referenceDatabase.getControl().setEnabled(false);
                refDbObjectLabel.setEnabled(true);
                refStateCapture.setEnabled(true);
                refBrowse.setEnabled(true);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    private SelectionListener refDatabaseButton1Listener(Label refStepLabel, Label refDbObjectLabel) {
        return new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Mirror of the target deployment-step listener for the reference side.
                refStepLabel.setEnabled(true);
                referenceDatabase.getControl().setEnabled(true);
                refDbObjectLabel.setEnabled(false);
                refStateCapture.setEnabled(false);
                refBrowse.setEnabled(false);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    /**
     * Lets the user pick a .json snapshot file, starting in the project's snapshot directory, and
     * writes the chosen path into the given field through UIUtils.makePathBeLinuxLike with the
     * directory as base. getRefStateCapture and getTargetStateCapture resolve a relative result
     * against the same directory.
     */
    private void handleDBObjectFileBrowse(Project project, Text dbObjectFile) throws CoreException {
        FileDialog fd = new FileDialog(Display.getDefault().getActiveShell());
        File resourcesPath = ProjectStructure.getSnapshotDBObjectsDir(project);

        // make the snapshots directory if it doesn't exist
        if (!resourcesPath.exists()) {
            // The workspace is refreshed only when the directory was actually created here, so the
            // new folder shows up in the workspace; the member refreshed is "<project
            // name>/Snapshots" resolved from the workspace root.
            boolean b = resourcesPath.mkdirs();

            if (b) {
                IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
                IResource iResource = root.findMember(project.getName() + File.separator + "Snapshots");
                if (iResource != null) {
                    iResource.refreshLocal(IResource.DEPTH_INFINITE, null);
                }
            }
        }

        String absolutePath = resourcesPath.getAbsolutePath();

        fd.setFilterPath(absolutePath);

        String[] filterExt = { "*.json" };

        fd.setFilterExtensions(filterExt);

        // Null means the user cancelled, and the field keeps its previous text.
        String path = fd.open();

        if (path == null)

        {
            return;
        } else {

            // the base path needs a trailing separator to compute the relative path
            if (!absolutePath.endsWith(File.separator)) {
                absolutePath += File.separator;
            }

            path = UIUtils.makePathBeLinuxLike(absolutePath, path);

            dbObjectFile.setText(path);
        }
    }

    /**
     * Linear search by exact, case-sensitive name; the first match wins and null means no
     * definition has that name.
     */
    private DatabaseDef returnDbDefOrNull(String dbName) {
        EList<DatabaseDef> dbDefs = project.getDbDefs();

        for (DatabaseDef dbDef : dbDefs) {
            if (dbDef.getName().equals(dbName)) {
                return dbDef;
            }
        }

        return null;
    }

    @Override
    public void dispose() {
        // Releases the toolkit created in createControl before the standard page disposal.
        toolkit.dispose();
        super.dispose();
    }

    public String getRefDb() {
        // Combo elements are the entry strings built in createControl, so this gives the decorated
        // entry text rather than the bare definition name.
        return (String) SelectionUtil.firstFrom(referenceDatabase.getSelection());
    }

    public String getTargetDb() {
        return (String) SelectionUtil.firstFrom(targetDatabase.getSelection());
    }

    public DiffActionOption getDiffAction() {
        if (diffButton.getSelection()) {
            return DiffActionOption.DIFF;
        } else {
            return DiffActionOption.DIFFCHANGELOG;
        }
    }

    public boolean shouldAppendToChangelog() {
        // Returns the check state alone, without looking at which action radio is selected.
        return appendButton.getSelection();
    }

    public boolean areStorageOptionsIncluded() {
        return storageOptions.getSelection();
    }

    public String getContextsToAssign() {
        return contextsToAssignText.getText();
    }

    public String getLabelsToAssign() {
        return labelsToAssignText.getText();
    }

    /**
     * Returns null unless the reference snapshot radio is selected. An absolute path is used as
     * typed, and a relative one is resolved against the project's snapshot directory; for example
     * "run1.json" becomes that directory's run1.json.
     */
    public File getRefStateCapture() {
        File f = null;

        if (!isRefStateCapture()) {
            return f;
        }

        if (refStateCapture != null && refStateCapture.getText() != null) {

            File resourcesPath = ProjectStructure.getSnapshotDBObjectsDir(project);
            String text = refStateCapture.getText();

            f = new File(text);

            if (!f.isAbsolute()) {
                f = new File(resourcesPath, text);
            }
        }

        return f;
    }

    /**
     * Same resolution as getRefStateCapture, applied to the target snapshot radio and field.
     */
    public File getTargetStateCapture() {
        File f = null;

        if (!isTargetStateCapture()) {
            return f;
        }

        if (targetStateCapture != null && targetStateCapture.getText() != null) {

            File resourcesPath = ProjectStructure.getSnapshotDBObjectsDir(project);
            String text = targetStateCapture.getText();

            f = new File(text);

            if (!f.isAbsolute()) {
                f = new File(resourcesPath, text);
            }
        }

        return f;
    }

    public boolean isRefDeploymentStep() {
        // The two radios on each side share a parent composite, so in SWT at most one of each pair
        // is selected; these four getters report that choice.
        return refDatabaseButton1.getSelection();
    }

    public boolean isRefStateCapture() {
        return refDatabaseButton2.getSelection();
    }

    public boolean isTargetDeploymentStep() {
        return targetDatabaseButton1.getSelection();
    }

    public boolean isTargetStateCapture() {
        return targetDatabaseButton2.getSelection();
    }

    public boolean isSaveDBObjectSnapshots() {
        return saveDBObjectSnapshots.getSelection();
    }

    public String getSchemas() {
        // Returns the comma-separated schema list with only outer whitespace trimmed; spaces
        // around the commas are kept.
        if (subsetSchemaText.getText() != null) {
            return subsetSchemaText.getText().trim();
        } else {
            return "";
        }
    }
}
