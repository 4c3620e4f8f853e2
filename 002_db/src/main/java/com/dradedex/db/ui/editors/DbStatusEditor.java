/*
 * Shows, for one database definition of a project, which Liquibase change sets are deployed,
 * undeployed or ignored, each group in its own tab and table. init accepts only a
 * DbStatusEditorInput and registers the editor for project changes; createPartControl builds the
 * header labels, the deployment plan link, the filter controls, three table viewers sharing one
 * filter, and the label buttons. Whenever the editor gets focus, refreshEverything calls
 * updateTableInput, which reuses the status list cached on the editor input or fetches a fresh one
 * from the StatusService when none is cached or the doInit flag is set. The list is then split
 * into the three tables. Checkbox clicks and the select buttons set each status's active flag,
 * which drives the button states and the set of rows the label wizards work on. After a wizard
 * finishes with OK, the status is fetched again and a project change is fired.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.actions.ShowDeploymentPlanEditorAction;
import com.dradedex.db.ui.util.ListenerAdapterUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.util.WorkbenchUtil;
import com.dradedex.db.ui.viewers.CenteredCheckboxLabelProvider;
import com.dradedex.db.ui.wizards.ReleaseLabelsAddWizard;
import com.dradedex.db.ui.wizards.ReleaseLabelsRemoveWizard;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A read-only view: isDirty always reports false and both save methods do nothing, so label edits
 * happen only through the wizards, which write to the project's changelog.
 */
public class DbStatusEditor extends EditorPart implements ProjectChangeListener {

    /**
     * Receives the full stack trace of each StatusException caught here, which is also printed to
     * DradedexConsole.
     */
    private static final Logger logger = LoggerFactory.getLogger(DbStatusEditor.class);

    // If I change the column titles I have to change lots of these
    private static final String COL_TITLE_SELECTED = "selected";
    /**
     * Besides being shown as headers, COL_TITLE_SELECTED is compared by equals in both column
     * builders to pick the checkbox provider, so its text must stay distinct from every other
     * title.
     */
    private static final String COL_TITLE_ORDER = "Order Executed";
    private static final String COL_TITLE_CHANGE_SET_ID = "Change Set ID";
    private static final String COL_TITLE_VERSION = "Version";
    private static final String COL_TITLE_DESCRIPTION = "Description";
    private static final String COL_TITLE_AUTHOR = "Author";
    private static final String COL_TITLE_TAG = "Tag";
    private static final String COL_TITLE_CONTEXTS = "Contexts";
    private static final String COL_TITLE_LABELS = "Labels";
    private static final String COL_TITLE_DBMS = "DBMS";
    private static final String COL_TITLE_DEPLOYMENT_ID = "Deployment ID";
    private static final String COL_TITLE_DATE_RUN = "Date Run";
    private static final String COL_TITLE_REASON = "Reason";
    private static final String COL_TITLE_COMMENTS = "Comments";

    private static final String TEXT_ADD_LABELS_BUTTON = "Add Labels";
    private static final String TEXT_ADD_LABELS_TOOLTIP =
        "Opens an editor to add labels to all the selected changes across all tabs. The labels are saved to the changelog only.";
    private static final String TEXT_REMOVE_LABELS_BUTTON = "Remove Labels";
    private static final String TEXT_REMOVE_LABELS_TOOLTIP =
        "Opens an editor to remove labels from all the selected changes across all tabs. The labels are saved to the changelog only.";
    /**
     * These buttons act on the active flag of the change set statuses, which is what the checkbox
     * column shows, not on the SWT row selection of the table.
     */
    private static final String TEXT_DESELECT_ALL_BUTTON = "Deselect All (on this tab)";
    private static final String TEXT_SELECT_ALL_BUTTON = "Select All (on this tab)";
    private static final String TEXT_FILTER_BY_LABEL = "Filter by label";
    private static final String TEXT_FILTER_ALL_FIELDS = "Filter on All Fields";

    /**
     * handleSelectEvent and setButtonStates find the current table by comparing the selected tab's
     * text with these constants, so the tab texts must stay exactly equal to them.
     */
    private static final String TAB_TEXT_IGNORED = "Ignored";
    private static final String TAB_TEXT_UNDEPLOYED = "Undeployed";
    private static final String TAB_TEXT_DEPLOYED = "Deployed";

    public static final String ID = "com.dradedex.db.ui.editors.dbstatus";

    /**
     * Column 0 is the checkbox column in both table layouts; the mouse listener only toggles a row
     * when this column is clicked, and both text providers return null for it so no text is drawn
     * over the checkbox.
     */
    private static final int COL_ACTIVE = 0;

    /**
     * Indices into the Deployed table, each equal to the position of its title in
     * COL_TITLES_FOR_DEPLOYED; DeployedColumnLabelProvider switches on them.
     */
    private static final int COL_DEPLOYED_ORDER = 1;
    private static final int COL_DEPLOYED_CHANGESET = 2;
    private static final int COL_DEPLOYED_VERSION = 3;
    private static final int COL_DEPLOYED_LABELS = 4;
    private static final int COL_DEPLOYED_DESCRIPTION = 5;
    private static final int COL_DEPLOYED_AUTHOR = 6;
    private static final int COL_DEPLOYED_TAG = 7;
    private static final int COL_DEPLOYED_CONTEXTS = 8;
    private static final int COL_DEPLOYED_DBMS = 9;
    private static final int COL_DEPLOYED_DEPLOYMENT_ID = 10;
    private static final int COL_DEPLOYED_DATE = 11;
    private static final int COL_DEPLOYED_COMMENTS = 12;

    /**
     * Indices for the layout used by both the Undeployed and the Ignored tables; they reuse the
     * numbers of the deployed set with other meanings (1 is the ID here, the execution order
     * there), so each provider class must only use its own set.
     */
    private static final int COL_NOT_DEPLOYED_CHANGESET = 1;
    private static final int COL_NOT_DEPLOYED_REASON = 2;
    private static final int COL_NOT_DEPLOYED_VERSION = 3;
    private static final int COL_NOT_DEPLOYED_LABELS = 4;
    private static final int COL_NOT_DEPLOYED_CONTEXTS = 5;
    private static final int COL_NOT_DEPLOYED_DESCRIPTION = 6;
    private static final int COL_NOT_DEPLOYED_AUTHOR = 7;
    private static final int COL_NOT_DEPLOYED_DBMS = 8;
    private static final int COL_NOT_DEPLOYED_COMMENTS = 9;

    /**
     * Position i here must match COL_DEPLOYED_* value i and COL_DEPLOYED_BOUNDS[i], because the
     * column builder gives i to the label provider and uses it to pick the width; for example
     * position 4 is Labels, COL_DEPLOYED_LABELS is 4 and the width at 4 is 150.
     */
    private static final String[] COL_TITLES_FOR_DEPLOYED =
        {
            COL_TITLE_SELECTED,
            COL_TITLE_ORDER,
            COL_TITLE_CHANGE_SET_ID,
            COL_TITLE_VERSION,
            COL_TITLE_LABELS,
            COL_TITLE_DESCRIPTION,
            COL_TITLE_AUTHOR,
            COL_TITLE_TAG,
            COL_TITLE_CONTEXTS,
            COL_TITLE_DBMS,
            COL_TITLE_DEPLOYMENT_ID,
            COL_TITLE_DATE_RUN,
            COL_TITLE_COMMENTS,
        };

    /**
     * Ten titles for the not-deployed layout, in the order of COL_NOT_DEPLOYED_*: position 2 is
     * Reason, matching COL_NOT_DEPLOYED_REASON, and position 9 is Comments.
     */
    private static final String[] COL_TITLES_FOR_NOT_DEPLOYED =
        {
            COL_TITLE_SELECTED,
            COL_TITLE_CHANGE_SET_ID,
            COL_TITLE_REASON,
            COL_TITLE_VERSION,
            COL_TITLE_LABELS,
            COL_TITLE_CONTEXTS,
            COL_TITLE_DESCRIPTION,
            COL_TITLE_AUTHOR,
            COL_TITLE_DBMS,
            COL_TITLE_COMMENTS,
        };

    /**
     * Column widths in pixels for TableColumn.setWidth; a column has the same width in every tab
     * because both bounds arrays are built from these values.
     */
    private static final int COL_TITLE_SELECTED_WIDTH = 75;
    private static final int COL_TITLE_ORDER_WIDTH = 110;
    private static final int COL_TITLE_CHANGE_SET_ID_WIDTH = 400;
    private static final int COL_TITLE_VERSION_WIDTH = 100;
    private static final int COL_TITLE_LABELS_WIDTH = 150;
    private static final int COL_TITLE_DESCRIPTION_WIDTH = 600;
    private static final int COL_TITLE_AUTHOR_WIDTH = 225;
    private static final int COL_TITLE_TAG_WIDTH = 225;
    private static final int COL_TITLE_CONTEXTS_WIDTH = 150;
    private static final int COL_TITLE_DBMS_WIDTH = 100;
    private static final int COL_TITLE_DEPLOYMENT_ID_WIDTH = 400;
    private static final int COL_TITLE_DATE_RUN_WIDTH = 225;
    private static final int COL_TITLE_REASON_WIDTH = 125;
    private static final int COL_TITLE_COMMENTS_WIDTH = 500;

    /**
     * Parallel to COL_TITLES_FOR_DEPLOYED: the builder loops over the title array and reads this
     * one with the same index, so both must keep the same length and order (13 entries).
     */
    private static final int[] COL_DEPLOYED_BOUNDS =
        {
            COL_TITLE_SELECTED_WIDTH,
            COL_TITLE_ORDER_WIDTH,
            COL_TITLE_CHANGE_SET_ID_WIDTH,
            COL_TITLE_VERSION_WIDTH,
            COL_TITLE_LABELS_WIDTH,
            COL_TITLE_DESCRIPTION_WIDTH,
            COL_TITLE_AUTHOR_WIDTH,
            COL_TITLE_TAG_WIDTH,
            COL_TITLE_CONTEXTS_WIDTH,
            COL_TITLE_DBMS_WIDTH,
            COL_TITLE_DEPLOYMENT_ID_WIDTH,
            COL_TITLE_DATE_RUN_WIDTH,
            COL_TITLE_COMMENTS_WIDTH,
        };

    /**
     * Parallel to COL_TITLES_FOR_NOT_DEPLOYED with ten entries; reordering one array without the
     * other gives columns the wrong widths.
     */
    private static final int[] COL_NOT_DEPLOYED_BOUNDS =
        {
            COL_TITLE_SELECTED_WIDTH,
            COL_TITLE_CHANGE_SET_ID_WIDTH,
            COL_TITLE_REASON_WIDTH,
            COL_TITLE_VERSION_WIDTH,
            COL_TITLE_LABELS_WIDTH,
            COL_TITLE_CONTEXTS_WIDTH,
            COL_TITLE_DESCRIPTION_WIDTH,
            COL_TITLE_AUTHOR_WIDTH,
            COL_TITLE_DBMS_WIDTH,
            COL_TITLE_COMMENTS_WIDTH,
        };

    /**
     * The form is the root control of this editor and is what getControl hands to code that embeds
     * the editor.
     */
    private FormToolkit toolkit;
    private ScrolledForm form;

    /**
     * Each viewer's input is a List of DradedexChangeSetStatus set in updateTableInput; the button
     * handlers and setButtonStates cast getInput back to that type and read the unfiltered lists.
     */
    private TableViewer deployedTableViewer;
    private TableViewer undeployedTableViewer;
    private TableViewer ignoredTableViewer;

    /**
     * One filter instance is added to all three viewers, so setting its search text and refreshing
     * them filters every tab at once.
     */
    private DbStatusEditorFilter statusEditorFilter;

    private Button filterButton;
    private Button filterAllButton;
    private Button selectAllButton;
    private Button deselectAllButton;
    private Button addLabelsButton;
    private Button removeLabelsButton;
    private TabFolder tabFolder;
    /**
     * Header labels created in createPartControl and rewritten by setLabels; setLabels treats a
     * null dbRefLabel as a sign that the controls don't exist yet.
     */
    private Label platformLabel;
    private Label dbRefLabel;
    private Label contextsLabel;
    private Label labelsLabel;

    /**
     * Created in createPartControl from the project editor input; projectChanged swaps the project
     * it opens the deployment plan for.
     */
    private ShowDeploymentPlanEditorAction showDeploymentAction;

    /**
     * Nothing is saved here; isDirty always returns false.
     */
    @Override
    public void doSave(IProgressMonitor monitor) {
    }

    @Override
    public void doSaveAs() {
    }

    /**
     * Throws before setSite and setInput for any input that isn't a DbStatusEditorInput, and the
     * many casts of getEditorInput in this class depend on that check.
     */
    @Override
    public void init(IEditorSite site, IEditorInput input) throws PartInitException {
        if (!(input instanceof DbStatusEditorInput)) {
            throw new PartInitException("Cannot open input of type: " + input.getClass());
        }
        setSite(site);
        setInput(input);

        DbStatusEditorInput statusEditorInput = (DbStatusEditorInput)input;
        String projectName = statusEditorInput.getProjectName();
        // The database name is added only when the input has a DatabaseDef: project "shop" with
        // definition "dev" gives "Database Status - shop - dev", without a definition it gives
        // "Database Status - shop".
        String dbName = "";
        if (statusEditorInput.getDatabaseDef() != null) {
            dbName = " - " + statusEditorInput.getName();
        }

        setPartName("Database Status - " + projectName + dbName);

        // Registers for project changes so the deployment plan link keeps pointing at the current
        // project. The form's dispose listener removes this registration again.
        if (projectName != null) {
            ProjectContainer.INSTANCE.addProjectChangeListener(projectName, this);
        }
    }

    /**
     * Returns the scrolled form so a host page can place this editor's UI; it is null until
     * createPartControl has run.
     */
    public Control getControl() {
        return form;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    /**
     * The doInit flag lives on the project editor input rather than on this editor, so other
     * holders of that input share it; while it is true, updateTableInput fetches the status again
     * instead of using the cached list.
     */
    private boolean isDoInit() {
        DbStatusEditorInput statusEditorInput = (DbStatusEditorInput)getEditorInput();
        return statusEditorInput.getProjectEditorInput().isDoInit();
    }

    /**
     * Only points the deployment plan action at the new project; the tables and header labels are
     * not reloaded here.
     */
    @Override
	public void projectChanged(Project project) {
        showDeploymentAction.setProject(project);
	}

    /**
     * Writes the shared flag on the project editor input; updateTableInput sets it back to false
     * after a successful fetch.
     */
    public void setDoInit(boolean doInit) {
        DbStatusEditorInput statusEditorInput = (DbStatusEditorInput)getEditorInput();
        statusEditorInput.getProjectEditorInput().setDoInit(doInit);
    }

    @Override
    public boolean isSaveAsAllowed() {
        return false;
    }

    @Override
    public void createPartControl(Composite parent) {
        toolkit = new FormToolkit(parent.getDisplay());
        form = toolkit.createScrolledForm(parent);
        // The project change listener added in init is released when the form is disposed. That
        // also covers the status page, which embeds this control and never calls dispose().
        form.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent e) {
                String projectName = ((DbStatusEditorInput)getEditorInput()).getProjectName();
                if (projectName != null) {
                    ProjectContainer.INSTANCE.removeProjectChangeListener(projectName, DbStatusEditor.this);
                }
            }
        });
        // One column, so the header labels, the link and filter row, the tab folder and the button
        // row stack top to bottom in the order they are created.
        GridLayout layout = new GridLayout(1, false);

        Composite body = form.getBody();
        body.setLayout(layout);

        // Sets the background mode on the whole active workbench shell, not only on this form, so
        // child controls inherit their parent's background.
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        Shell shell = window.getShell();
        shell.setBackgroundMode(SWT.INHERIT_DEFAULT);

        // dbRefLabel must exist before setDbDefLabel runs, because that method writes its text
        // straight into this label.
        this.dbRefLabel = new Label(body, SWT.NULL) ;
        dbRefLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        dbRefLabel.setFont(JFaceResources.getBannerFont());

        final DbStatusEditorInput statusEditorInput = (DbStatusEditorInput) getEditorInput();
        DatabaseDef databaseDef = statusEditorInput.getDatabaseDef();
        setDbDefLabel(statusEditorInput);

        // With a DatabaseDef the three labels show real values, a null contexts or labels string
        // showing as empty text; without one they get bare captions, and they are still created so
        // setLabels can write to them later.
        if (databaseDef != null) {
            // DBOperations is used here only for getDbDisplayName to fill the platform label.
            DBOperations operations = DBOperationsFactory.createInstance(databaseDef, ObjectQuotingStrategy.LEGACY, "");

            this.platformLabel = new Label(body, SWT.NULL) ;
            platformLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
            platformLabel.setFont(JFaceResources.getBannerFont());
            platformLabel.setText("Platform: " + operations.getDbDisplayName());

            this.contextsLabel = new Label(body, SWT.NULL) ;
            contextsLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
            contextsLabel.setFont(JFaceResources.getBannerFont());
            String contexts = databaseDef.getContexts();
            contextsLabel.setText("Contexts: " + (contexts != null ? contexts : ""));

            this.labelsLabel = new Label(body, SWT.NULL) ;
            labelsLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
            labelsLabel.setFont(JFaceResources.getBannerFont());
            String labels = databaseDef.getLabels();
            labelsLabel.setText("Labels: " + (labels != null ? labels : ""));
        } else {
            this.platformLabel = new Label(body, SWT.NULL) ;
            platformLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
            platformLabel.setFont(JFaceResources.getBannerFont());
            platformLabel.setText("Platform: ");

            this.contextsLabel = new Label(body, SWT.NULL) ;
            contextsLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
            contextsLabel.setFont(JFaceResources.getBannerFont());
            contextsLabel.setText("Contexts: ");

            this.labelsLabel = new Label(body, SWT.NULL) ;
            labelsLabel.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
            labelsLabel.setFont(JFaceResources.getBannerFont());
            labelsLabel.setText("Labels: ");
        }

        // Four columns put the deployment plan link, the search field and the two filter buttons
        // on a single row.
        Composite jumpLinkAndSearch = toolkit.createComposite(body);
        jumpLinkAndSearch.setLayout(new GridLayout(4, false));
        jumpLinkAndSearch.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

        Hyperlink gotoDeploymentPlanLink = toolkit.createHyperlink(jumpLinkAndSearch, "Go to Deployment Plan\n", SWT.NONE);
        gotoDeploymentPlanLink.setLayoutData(new GridData(SWT.NONE, SWT.NONE, false, false));
        // The action gets the project editor input now; projectChanged later updates the project
        // it opens.
        showDeploymentAction = new ShowDeploymentPlanEditorAction(statusEditorInput.getProjectEditorInput());

        ListenerAdapterUtil.whenClicked(gotoDeploymentPlanLink, showDeploymentAction);

        // Typing alone filters nothing: the text is read only when one of the two filter buttons
        // is pressed, which is why the field is final and read inside the listeners.
        final Text searchText = new Text(jumpLinkAndSearch, SWT.BORDER);
        GridData gridData = new GridData(SWT.FILL, SWT.NONE, false, false);
        gridData.horizontalIndent = 100;
        gridData.widthHint = 250;
        gridData.heightHint = 20;
        searchText.setLayoutData(gridData);

        filterButton = toolkit.createButton(jumpLinkAndSearch, TEXT_FILTER_BY_LABEL, SWT.PUSH);
        // Sets the filter's text and turns off all-field matching, then refreshes all three
        // viewers, since they share the filter.
        filterButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                statusEditorFilter.setSearchFilter(searchText.getText());
                statusEditorFilter.setFilterAllFields(false);

                deployedTableViewer.refresh();
                undeployedTableViewer.refresh();
                ignoredTableViewer.refresh();
                // Cycles through the tabs after the refresh so every table is shown once with its
                // new filtered rows.
                forceTabsToReDraw();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }

        });

        // Uses the same search text as the label filter but sets filterAllFields to true; the
        // filter holds a single mode, so whichever button was pressed last decides how every tab
        // is filtered.
        filterAllButton = toolkit.createButton(jumpLinkAndSearch, TEXT_FILTER_ALL_FIELDS, SWT.PUSH);
        filterAllButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                statusEditorFilter.setSearchFilter(searchText.getText());
                statusEditorFilter.setFilterAllFields(true);

                deployedTableViewer.refresh();
                undeployedTableViewer.refresh();
                ignoredTableViewer.refresh();
                forceTabsToReDraw();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }

        });

        // The hints give the tab folder a preferred size of 800 by 250, while the FILL and grab
        // settings let it take any further space in the form body.
        tabFolder = new TabFolder(body, SWT.V_SCROLL);
        GridData tabGridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tabGridData.widthHint = 800;
        tabGridData.heightHint = 250;

        tabFolder.setLayoutData(tabGridData);

        // Tabs are created in the order Deployed, Undeployed, Ignored; the code later tells them
        // apart by their text, not by index.
        TabItem deployedTab = new TabItem(tabFolder, SWT.NULL);
        TabItem undeployedTab = new TabItem(tabFolder, SWT.NULL);
        TabItem ignoredTab = new TabItem(tabFolder, SWT.NULL);

        deployedTab.setText(TAB_TEXT_DEPLOYED);
        undeployedTab.setText(TAB_TEXT_UNDEPLOYED);
        ignoredTab.setText(TAB_TEXT_IGNORED);

        // Handler for enabling/disabling add/remove labels buttons
        tabFolder.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Deselect All depends on the rows of the tab now shown, so it is recomputed
                // whenever the tab changes.
                setButtonStates();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        // Created before the viewers so each addFilter call below receives this same instance.
        statusEditorFilter = new DbStatusEditorFilter();

        // Add each table to its own tab, starting with the deployed one
        deployedTableViewer = UIUtils.createTableViewerAndSize(tabFolder, SWT.NONE);
        deployedTableViewer.addFilter(statusEditorFilter);
        Table deployedTable = deployedTableViewer.getTable();
        deployedTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        deployedTable.setHeaderVisible(true);
        deployedTable.setLinesVisible(true);
        // ArrayContentProvider takes the List given to setInput and offers its elements as the
        // table rows.
        deployedTableViewer.setContentProvider(new ArrayContentProvider());
        createColumnsForDeployedTableViewer(deployedTableViewer);
        addStatusTableViewerListener(deployedTableViewer);

        // Add a table to the undeployed tab
        undeployedTableViewer = UIUtils.createTableViewerAndSize(tabFolder, SWT.NONE);
        undeployedTableViewer.addFilter(statusEditorFilter);
        Table undeployedTable = undeployedTableViewer.getTable();
        undeployedTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        undeployedTable.setHeaderVisible(true);
        undeployedTable.setLinesVisible(true);
        undeployedTableViewer.setContentProvider(new ArrayContentProvider());
        createColumnsForUndeployedTableViewer(undeployedTableViewer);
        addStatusTableViewerListener(undeployedTableViewer);

        // The Ignored table reuses the undeployed column layout, including the Reason column, and
        // so is drawn by NotDeployedColumnLabelProvider.
        ignoredTableViewer = UIUtils.createTableViewerAndSize(tabFolder, SWT.NONE);
        ignoredTableViewer.addFilter(statusEditorFilter);
        Table ignoredTable = ignoredTableViewer.getTable();
        ignoredTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        ignoredTable.setHeaderVisible(true);
        ignoredTable.setLinesVisible(true);
        ignoredTableViewer.setContentProvider(new ArrayContentProvider());
        createColumnsForUndeployedTableViewer(ignoredTableViewer);
        addStatusTableViewerListener(ignoredTableViewer);

        // Binds each table to its tab; a table is shown only while its tab is selected.
        deployedTab.setControl(deployedTable);
        undeployedTab.setControl(undeployedTable);
        ignoredTab.setControl(ignoredTable);

        // With pack false, RowLayout gives all buttons the same size, and wrap false keeps them on
        // one line.
        Composite buttonsComposite = toolkit.createComposite(body, SWT.NULL);
        RowLayout buttonsLayout = new RowLayout(SWT.HORIZONTAL);
        buttonsLayout.spacing = 15;
        buttonsLayout.marginTop = 5;
        buttonsLayout.wrap = false;
        buttonsLayout.pack = false;
        buttonsLayout.justify = false;
        buttonsLayout.marginBottom = 5;
        buttonsComposite.setLayout(buttonsLayout);

        // Marks only the rows of the current tab that pass the current filter.
        selectAllButton = toolkit.createButton(buttonsComposite, TEXT_SELECT_ALL_BUTTON, SWT.PUSH);
        selectAllButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                handleSelectEvent(true);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        deselectAllButton = toolkit.createButton(buttonsComposite, TEXT_DESELECT_ALL_BUTTON, SWT.PUSH);
        // Disabled at first because no rows are active yet; setButtonStates enables it once any
        // row on the current tab is active.
        deselectAllButton.setEnabled(false);
        deselectAllButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                handleSelectEvent(false);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        // Starts disabled until at least one change set is active on any tab.
        addLabelsButton = toolkit.createButton(buttonsComposite, TEXT_ADD_LABELS_BUTTON, SWT.PUSH);
        addLabelsButton.setToolTipText(TEXT_ADD_LABELS_TOOLTIP);
        addLabelsButton.setEnabled(false);
        addLabelsButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                Project project = statusEditorInput.getProjectEditorInput().getProject();
                // The wizard receives every status from all three tabs, including rows hidden by
                // the filter and rows that are not active.
                List<DradedexChangeSetStatus> allStatuses = getAllChangeSetStatuses();
                ReleaseLabelsAddWizard wizard = new ReleaseLabelsAddWizard(project, allStatuses);
                WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
                int result = dialog.open();
                // Only after OK is the status fetched again (refreshEverything(true) forces a new
                // fetch) and a project change fired; after Cancel the tables stay as they were.
                if(result == Window.OK)
                {
                	refreshEverything(true);
    				ProjectContainer.INSTANCE.fireProjectChanged(project);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        // Works like the Add Labels button but opens the removal wizard.
        removeLabelsButton = toolkit.createButton(buttonsComposite, TEXT_REMOVE_LABELS_BUTTON, SWT.PUSH);
        removeLabelsButton.setToolTipText(TEXT_REMOVE_LABELS_TOOLTIP);
        removeLabelsButton.setEnabled(false);
        removeLabelsButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                Project project = statusEditorInput.getProjectEditorInput().getProject();
                List<DradedexChangeSetStatus> allStatuses = getAllChangeSetStatuses();
                ReleaseLabelsRemoveWizard wizard = new ReleaseLabelsRemoveWizard(project, allStatuses);
                WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
                int result = dialog.open();
                if(result == Window.OK)
                {
                	refreshEverything(true);
    				ProjectContainer.INSTANCE.fireProjectChanged(project);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
    }

    /**
     * Builds "Database Reference: " plus the project name, adding " - " and the input's name only
     * when a DatabaseDef exists and that name is not empty; for example "Database Reference: shop
     * - dev".
     */
    private void setDbDefLabel(DbStatusEditorInput statusEditorInput) {
        DatabaseDef databaseDef = statusEditorInput.getDatabaseDef();
        String projectName = statusEditorInput.getProjectName();
        String dbRefName = "";

        if (databaseDef != null) {
            dbRefName = statusEditorInput.getName();
        }

        String extraString = "";
        if (!StringUtils.isEmpty(dbRefName)) {
            extraString = " - " + dbRefName;
        }
        dbRefLabel.setText("Database Reference: " + projectName + extraString);
    }

    /**
     * Public, so it may run before createPartControl, and then returns at once. Without a
     * DatabaseDef only the reference line is rewritten, and the platform, contexts and labels
     * lines keep their current text.
     */
    public void setLabels() {
        if (dbRefLabel == null) {
            return;
        }
        DbStatusEditorInput statusEditorInput = (DbStatusEditorInput)getEditorInput();
        DatabaseDef databaseDef = statusEditorInput.getDatabaseDef();
        setDbDefLabel(statusEditorInput);
        if (databaseDef != null) {
            DBOperations operations = DBOperationsFactory.createInstance(databaseDef, ObjectQuotingStrategy.LEGACY, "");
            platformLabel.setFont(JFaceResources.getBannerFont());
            platformLabel.setText("Platform: " + operations.getDbDisplayName());
            String contexts = databaseDef.getContexts();
            contextsLabel.setFont(JFaceResources.getBannerFont());
            contextsLabel.setText("Contexts: " + (contexts != null ? contexts : ""));
            String labels = databaseDef.getLabels();
            labelsLabel.setFont(JFaceResources.getBannerFont());
            labelsLabel.setText("Labels: " + (labels != null ? labels : ""));
        }
    }

    /**
     * Runs under a busy cursor on the workbench display. If fetching the status throws, the error
     * is printed to the console and logged, and the viewers and buttons are not refreshed.
     */
    private void refreshEverything(final boolean doInit) {
        Display display = PlatformUI.getWorkbench().getDisplay();

        BusyIndicator.showWhile(display, new Runnable() {

            @Override
            public void run() {
                try {
                    // The flag is set before updateTableInput reads it: true forces a new fetch,
                    // while false reuses the cached list whenever one exists.
                    setDoInit(doInit);
                    updateTableInput();
                } catch (StatusException se) {
                    DradedexConsole.printlnErr(DradedexExceptionUtils.getFullStackTrace(se));
                    logger.error(DradedexExceptionUtils.getFullStackTrace(se), se);
                    return;
                }
                refreshAllTableViewers();
                setButtonStates();
                forceTabsToReDraw();
            }
        });
    }

    /**
     * Selects each tab in turn and then returns to the one that was selected, so every tab's table
     * is shown once after its content changed.
     */
    private void forceTabsToReDraw() {
        int currentTab = tabFolder.getSelectionIndex();
        for (TabItem item : tabFolder.getItems()) {
        	tabFolder.setSelection(item);
        }
        tabFolder.setSelection(currentTab);
    }

    /**
     * Concatenates the three unfiltered input lists in the order deployed, undeployed, ignored, so
     * rows hidden by the filter are included.
     */
    private List<DradedexChangeSetStatus> getAllChangeSetStatuses() {
        List<DradedexChangeSetStatus> deployedList = (List<DradedexChangeSetStatus>)deployedTableViewer.getInput();
        List<DradedexChangeSetStatus> undeployedList = (List<DradedexChangeSetStatus>)undeployedTableViewer.getInput();
        List<DradedexChangeSetStatus> ignoredList = (List<DradedexChangeSetStatus>)ignoredTableViewer.getInput();
        List<DradedexChangeSetStatus> allStatuses = Lists.newArrayList();
        allStatuses.addAll(deployedList);
        allStatuses.addAll(undeployedList);
        allStatuses.addAll(ignoredList);
        return allStatuses;
    }

    /**
     * Takes the first selected tab and picks the matching viewer by comparing the tab text with
     * the tab constants.
     */
    private void handleSelectEvent(boolean selected) {
        TabItem selectedTab = tabFolder.getSelection()[0];
        String tabTitle = selectedTab.getText();
        List<DradedexChangeSetStatus> statuses = Lists.newArrayList();
        TableViewer selectedTableViewer = null;

        if (tabTitle.equals(TAB_TEXT_DEPLOYED)) {
            statuses = (List<DradedexChangeSetStatus>)deployedTableViewer.getInput();
            selectedTableViewer = deployedTableViewer;
        } else if (tabTitle.equals(TAB_TEXT_UNDEPLOYED)) {
            statuses = (List<DradedexChangeSetStatus>)undeployedTableViewer.getInput();
            selectedTableViewer = undeployedTableViewer;
        } else if (tabTitle.equals(TAB_TEXT_IGNORED)) {
            statuses = (List<DradedexChangeSetStatus>)ignoredTableViewer.getInput();
            selectedTableViewer = ignoredTableViewer;
        }

        // Only the change sets visible through the current filter are marked
        Object parent = null;
        // Runs the shared filter over the tab's full input list, with a null parent, to get the
        // rows the user can see; with 10 rows of which 3 are filtered out, only the other 7 are
        // marked.
        Object[] filtered = statusEditorFilter.filter(selectedTableViewer, parent, statuses.toArray());
        List<DradedexChangeSetStatus> visibleStatuses = Lists.newArrayList();

        for (Object item : filtered) {
            visibleStatuses.add((DradedexChangeSetStatus)item);
        }
        // StatusUtils.markAll receives only the visible statuses and the requested flag; button
        // states are recomputed before the refresh so they match the new flags.
        StatusUtils.markAll(visibleStatuses, selected);

        setButtonStates();
        selectedTableViewer.refresh();
    }

    private void refreshAllTableViewers() {
        deployedTableViewer.refresh();
        undeployedTableViewer.refresh();
        ignoredTableViewer.refresh();
    }

    /**
     * The checkbox is not a native SWT check table: a mouse press is mapped to a cell, and only
     * presses in column 0 toggle the row.
     */
    private void addStatusTableViewerListener(final TableViewer tableViewer) {
        tableViewer.getTable().addMouseListener(new MouseAdapter() {

            @Override
            public void mouseDown(MouseEvent event) {
                Point pt = new Point(event.x, event.y);
                ViewerCell cell = tableViewer.getCell(pt);
                // getCell returns null when the press is not on a cell, such as the empty area
                // below the last row.
                if (cell == null) {
                    return;
                }
                int col = cell.getColumnIndex();
                if (col != COL_ACTIVE) {
                    return;
                }
                // Uses the clicked cell's element, so the row's selection state does not matter.
                DradedexChangeSetStatus changeSetStatus = (DradedexChangeSetStatus)cell.getElement();
                // The checkbox provider reads isActive, so flipping the flag and refreshing the
                // viewer redraws the box; setButtonStates then updates Add, Remove and Deselect.
                changeSetStatus.setActive(!changeSetStatus.isActive());
                tableViewer.refresh();
                setButtonStates();
            }
        });
    }

    private void setButtonStates() {
        // Add labels and Remove labels are only enabled if there are any change sets selected (anywhere)
        List<DradedexChangeSetStatus> deployedList = (List<DradedexChangeSetStatus>)deployedTableViewer.getInput();
        List<DradedexChangeSetStatus> undeployedList = (List<DradedexChangeSetStatus>)undeployedTableViewer.getInput();
        List<DradedexChangeSetStatus> ignoredList = (List<DradedexChangeSetStatus>)ignoredTableViewer.getInput();

        // StatusUtils.oneActive is asked for each of the three unfiltered lists; for example, one
        // active row on the Ignored tab enables Add and Remove even while the Deployed tab is
        // shown.
        boolean anyActiveOnAnyTab =  StatusUtils.oneActive(deployedList) || StatusUtils.oneActive(undeployedList) ||
        StatusUtils.oneActive(ignoredList);

        if (anyActiveOnAnyTab) {
            addLabelsButton.setEnabled(true);
            removeLabelsButton.setEnabled(true);
        } else {
            addLabelsButton.setEnabled(false);
            removeLabelsButton.setEnabled(false);
        }

        // Deselect all is enabled if there are any change sets selected (just on this tab)
        TabItem selectedTab = tabFolder.getSelection()[0];
        String tabTitle = selectedTab.getText();
        List<DradedexChangeSetStatus> statuses = Lists.newArrayList();

        if (tabTitle.equals(TAB_TEXT_DEPLOYED)) {
            statuses = (List<DradedexChangeSetStatus>)deployedTableViewer.getInput();
        } else if (tabTitle.equals(TAB_TEXT_UNDEPLOYED)) {
            statuses = (List<DradedexChangeSetStatus>)undeployedTableViewer.getInput();
        } else if (tabTitle.equals(TAB_TEXT_IGNORED)) {
            statuses = (List<DradedexChangeSetStatus>)ignoredTableViewer.getInput();
        }
        boolean anyActiveOnThisTab =  StatusUtils.oneActive(statuses);
        deselectAllButton.setEnabled(anyActiveOnThisTab);
    }

    /**
     * One instance per column, holding that column's index in COL_TITLES_FOR_DEPLOYED; getText
     * switches on it, and a null result leaves the cell blank.
     */
    private static class DeployedColumnLabelProvider extends ColumnLabelProvider {

        private final int column;

        private DeployedColumnLabelProvider(int column) {
            this.column = column;
        }

        @Override
        public String getText(Object element) {
            DradedexChangeSetStatus changeSetStatus = (DradedexChangeSetStatus)element;
            String description = changeSetStatus.getDescription();
            String comments = changeSetStatus.getComments();
            RanChangeSet rcs = null;

            switch (column) {
                case COL_ACTIVE:
                    return null;
                case COL_DEPLOYED_ORDER:
                    // Rows without an execution order show a blank cell.
                    Integer orderExecuted = changeSetStatus.getOrderExecuted();
                    return orderExecuted != null ? orderExecuted.toString() : null;
                case COL_DEPLOYED_CHANGESET:
                    // Change sets flagged to run always get a suffix, for example "create-table
                    // (Run Always)".
                    if (changeSetStatus.isAlways()) {
                        return changeSetStatus.getId() + " (Run Always)";
                    }
                    return changeSetStatus.getId();
                case COL_DEPLOYED_VERSION:
                    // A null or zero version shows blank; version 3 shows "3".
                    if (changeSetStatus.getVersion() == null || changeSetStatus.getVersion() == 0) {
                        return null;
                    }
                    return Integer.toString(changeSetStatus.getVersion());
                // The labels object is shown through its own toString, so its format depends on
                // that type.
                case COL_DEPLOYED_LABELS:
                    if (changeSetStatus.getLabels() == null) {
                        return null;
                    } else {
                        return changeSetStatus.getLabels().toString();
                    }
                case COL_DEPLOYED_DESCRIPTION:
                    if (description == null) {
                        return null;
                    }
                    return description;
                case COL_DEPLOYED_AUTHOR:
                    if (changeSetStatus.getAuthor() == null) {
                        return null;
                    }
                    return changeSetStatus.getAuthor();
                // Tag and deployment ID come from the RanChangeSet, and the cell is blank when
                // there is none.
                case COL_DEPLOYED_TAG:
                    rcs = changeSetStatus.getRanChangeSet();
                    if (rcs != null && rcs.getTag() != null) {
                        return changeSetStatus.getRanChangeSet().getTag();
                    }
                    return null;
                case COL_DEPLOYED_CONTEXTS:
                    if (changeSetStatus.getContexts() == null) {
                        return null;
                    } else {
                        return changeSetStatus.getContexts().toString();
                    }
                case COL_DEPLOYED_DBMS:
                    if (changeSetStatus.getDbmsSet() == null) {
                        return null;
                    } else {
                        // DBMS names are joined with commas in the set's iteration order, for
                        // example "oracle,h2".
                        return StringUtils.join(changeSetStatus.getDbmsSet(), ",");
                    }
                case COL_DEPLOYED_DEPLOYMENT_ID:
                    rcs = changeSetStatus.getRanChangeSet();
                    if (rcs == null) {
                        return null;
                    }
                    return rcs.getDeploymentId();
                case COL_DEPLOYED_DATE:
                    // Unlike the other columns, a missing execution date shows the text "not
                    // deployed" rather than a blank cell.
                    if (changeSetStatus.getDateExecuted() == null) {
                        return "not deployed";
                    }
                    return changeSetStatus.getDateExecuted().toString();
                case COL_DEPLOYED_COMMENTS:
                    if (comments == null) {
                        return null;
                    }
                    // Comments equal to the description are hidden so the same text doesn't appear
                    // twice in one row; StringUtils.equals treats two nulls as equal.
                    if (StringUtils.equals(comments, description)) {
                        return null;
                    }
                    return comments;
            }
            return null;
        }

        /**
         * The tooltip repeats the full cell text so values cut off by a narrow column can be read
         * on hover, using the tooltip support enabled in the column builders.
         */
        @Override
        public String getToolTipText(Object element) {
            return getText(element);
        }
    }

    /**
     * Serves the Undeployed and the Ignored tables, reading indices from the COL_NOT_DEPLOYED_*
     * set.
     */
    private static class NotDeployedColumnLabelProvider extends ColumnLabelProvider {

        private final int column;

        private NotDeployedColumnLabelProvider(int column) {
            this.column = column;
        }

        @Override
        public String getText(Object element) {
            DradedexChangeSetStatus changeSetStatus = (DradedexChangeSetStatus)element;
            String description = changeSetStatus.getDescription();
            String comments = changeSetStatus.getComments();

            switch (column) {
                case COL_ACTIVE:
                    return null;
                case COL_NOT_DEPLOYED_CHANGESET:
                    // Unlike the deployed table, the ID is shown without the run-always suffix.
                    return changeSetStatus.getId();
                case COL_NOT_DEPLOYED_REASON:
                    // The reason text is shown unchanged and may be null, which leaves the cell
                    // blank.
                    return changeSetStatus.getReason();
                case COL_NOT_DEPLOYED_VERSION:
                    if (changeSetStatus.getVersion() == null || changeSetStatus.getVersion() == 0) {
                        return null;
                    }
                    return Integer.toString(changeSetStatus.getVersion());
                case COL_NOT_DEPLOYED_LABELS:
                    if (changeSetStatus.getLabels() == null) {
                        return null;
                    } else {
                        return changeSetStatus.getLabels().toString();
                    }
                case COL_NOT_DEPLOYED_CONTEXTS:
                    if (changeSetStatus.getContexts() == null) {
                        return null;
                    } else {
                        return changeSetStatus.getContexts().toString();
                    }
                case COL_NOT_DEPLOYED_DESCRIPTION:
                    if(changeSetStatus.getDescription() == null) {
                        return null;
                    }
                    return changeSetStatus.getDescription();
                case COL_NOT_DEPLOYED_AUTHOR:
                    if (changeSetStatus.getAuthor() == null) {
                        return null;
                    }
                    return changeSetStatus.getAuthor();
                case COL_NOT_DEPLOYED_DBMS:
                    if (changeSetStatus.getDbmsSet() == null) {
                        return null;
                    } else {
                        return StringUtils.join(changeSetStatus.getDbmsSet(), ",");
                    }
                // Comments equal to the description are hidden, as in the deployed provider.
                case COL_NOT_DEPLOYED_COMMENTS:
                    if (comments == null) {
                        return null;
                    }
                    if (StringUtils.equals(comments, description)) {
                        return null;
                    }
                    return comments;
            }
            return null;
        }

        @Override
        public String getToolTipText(Object element) {
            return getText(element);
        }

    }

    /**
     * Creates one column per title, taking its width from the parallel bounds array and passing
     * its index to the text provider, so the arrays and the COL_DEPLOYED_* values must stay
     * aligned. The checkbox column is found by its title rather than by index.
     */
    private void createColumnsForDeployedTableViewer(TableViewer viewer) {
        for (int i=0; i<COL_TITLES_FOR_DEPLOYED.length; i++) {
            TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NULL);
            TableColumn column = viewerColumn.getColumn();
            String columnTitle = COL_TITLES_FOR_DEPLOYED[i];

            column.setText(columnTitle);
            column.setWidth(COL_DEPLOYED_BOUNDS[i]);
            column.setResizable(true);
            column.setMoveable(false);

            if (columnTitle.equals(COL_TITLE_SELECTED)) {
                // The checkbox is drawn from the status's active flag, the same flag the mouse
                // listener and StatusUtils.markAll change.
                viewerColumn.setLabelProvider(new CenteredCheckboxLabelProvider(viewer) {

                    @Override
                    protected boolean isChecked(Object element) {
                        DradedexChangeSetStatus changeSetStatus = (DradedexChangeSetStatus)element;
                        return changeSetStatus.isActive();
                    }
                });
            } else {
                ColumnViewerToolTipSupport.enableFor(viewerColumn.getViewer()); // Required to make tooltips appear.
                viewerColumn.setLabelProvider(new DeployedColumnLabelProvider(i));
            }
        }
    }

    /**
     * Same as the deployed builder but with the not-deployed titles, widths and provider; it is
     * called for both the Undeployed and the Ignored viewers.
     */
    private void createColumnsForUndeployedTableViewer(TableViewer viewer) {
        for (int i=0; i<COL_TITLES_FOR_NOT_DEPLOYED.length; i++) {
            TableViewerColumn viewerColumn = new TableViewerColumn(viewer, SWT.NULL);
            TableColumn column = viewerColumn.getColumn();
            String columnTitle = COL_TITLES_FOR_NOT_DEPLOYED[i];
            column.setText(columnTitle);
            column.setWidth(COL_NOT_DEPLOYED_BOUNDS[i]);
            column.setResizable(true);
            column.setMoveable(false);

            if (columnTitle.equals(COL_TITLE_SELECTED)) {
                viewerColumn.setLabelProvider(new CenteredCheckboxLabelProvider(viewer) {

                    @Override
                    protected boolean isChecked(Object element) {
                        DradedexChangeSetStatus changeSetStatus = (DradedexChangeSetStatus)element;
                        return changeSetStatus.isActive();
                    }
                });
            } else {
                ColumnViewerToolTipSupport.enableFor(viewerColumn.getViewer()); // Required to make tooltips appear.
                viewerColumn.setLabelProvider(new NotDeployedColumnLabelProvider(i));
            }
        }
    }

    /**
     * Every focus gain reloads the tables: the status is fetched again only when doInit is set or
     * nothing is cached, and otherwise the cached list is split again and shown.
     */
    @Override
    public void setFocus() {
        refreshEverything(isDoInit());
    }

    /**
     * A lighter reload for page switches: no busy cursor and no setButtonStates call, so button
     * states may lag until the next focus or click. Errors are only printed and logged.
     */
    public void updateOnSwitchPage() {
        try {
            updateTableInput();
        } catch (StatusException se) {
            DradedexConsole.printlnErr(DradedexExceptionUtils.getFullStackTrace(se));
            logger.error(DradedexExceptionUtils.getFullStackTrace(se), se);
        }
    }

    /**
     * The status list is cached on the editor input and fetched again only when absent or when
     * doInit is set; after a successful fetch the flag is cleared so the next focus reuses the
     * cache.
     */
    private void updateTableInput() throws StatusException {
        DbStatusEditorInput dbStatusEditorInput = (DbStatusEditorInput)getEditorInput();

        List<DradedexChangeSetStatus> statusList = dbStatusEditorInput.getStatusList();

        if (statusList == null || isDoInit() == true) {
            XMLEditor editor = dbStatusEditorInput.getProjectEditorInput().getXmlEditor();
            // If the fetch throws, neither the cache nor the doInit flag is changed and the
            // viewers keep their old input.
            statusList = getChangeSetStatus(editor);
            dbStatusEditorInput.setStatusList(statusList);
            setDoInit(false);
        }

        // StatusUtils splits the one list into three; each viewer gets its own list, which the
        // handlers later read back through getInput.
        List<DradedexChangeSetStatus> deployedList = StatusUtils.deployed(statusList);
        List<DradedexChangeSetStatus> undeployedList = StatusUtils.undeployed(statusList);
        List<DradedexChangeSetStatus> ignoredList = StatusUtils.ignored(statusList);

        deployedTableViewer.setInput(deployedList);
        undeployedTableViewer.setInput(undeployedList);
        ignoredTableViewer.setInput(ignoredList);

        // The editor input is told to update after the tables get their new input, and the header
        // labels are rewritten last.
        dbStatusEditorInput.executeUpdateStatus();
        setLabels();
    }

    /*
     * Gets the current change set status for the dbdef selected.
     */
    private List<DradedexChangeSetStatus> getChangeSetStatus(XMLEditor editor) throws StatusException {
        // Relies on the input also being a DbEditorInput. Without a DatabaseDef it returns an
        // empty list without opening a database connection.
        DbEditorInput dbInput = (DbEditorInput)getEditorInput();
        DatabaseDef dbDef = dbInput.getDatabaseDef();
        if (dbDef == null) {
            return Lists.newArrayList();
        }

        Database database = null;
        try {

            // Opens the database connection; the finally block closes it whether the status call
            // succeeds or throws.
            database = DatabaseBuilder.buildDatabase(dbDef);

            StatusService svc = ServiceFactory.INSTANCE.getStatusService();

            Project project = getProject();

            File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);

            DbStatusEditorInput statusEditorInput = (DbStatusEditorInput) getEditorInput();
            // The plan is chosen from the project editor input and the XML editor, and its name is
            // passed as the pipeline name.
            Plan plan = WorkbenchUtil.determinePlan(statusEditorInput.getProjectEditorInput(), editor);
            String pipelineName = plan.getName();

            // Contexts and the label expression come from the database definition, so the result
            // reflects that definition's filters.
            AuditableStatus status = svc.getStatus(project, database, getChangeLog(), pipelineName,
            		new Contexts(dbDef.getContexts()), new LabelExpression(dbDef.getLabels()), resourceDir, new HashMap(), true);
            return status.getChangeSetStatuses();
        } catch (DatabaseException dbe) {
            throw new StatusException("Error retrieving change set status", dbe);
        } finally {
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException dbe) {
                // A failure while closing the connection is also turned into a StatusException.
                throw new StatusException("Error closing database connection", dbe);
            }
        }
    }

    /**
     * Returns null when no project can be found from the database definition; otherwise the
     * project's changelog is passed to the status service.
     */
    private DatabaseChangeLogType getChangeLog() {
        Project project = getProject();
        if (project == null) {
            return null;
        }
        return project.getChangelog();
    }

    /**
     * The project is the EMF container of the DatabaseDef, which the code casts to Project. It is
     * null when the input has no definition or the definition has no container.
     */
    private Project getProject() {
        DbEditorInput dbInput = (DbEditorInput)getEditorInput();
        DatabaseDef dbDef = dbInput.getDatabaseDef();
        Project project = null;
        if (dbDef != null && dbDef.eContainer() != null) {
            project = (Project)dbDef.eContainer();
        }
        return project;
    }

}
