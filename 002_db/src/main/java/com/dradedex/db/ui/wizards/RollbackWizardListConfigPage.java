/*
 * Builds the rollback-by-list page, where the user picks a database definition and then a change
 * set from that database's execution history to roll back to, plus an execution mode. All choices
 * are written into the shared RollbackWizardData. Choosing a database in the combo stores it,
 * resets the change-set flag and reloads the table through HistoryUtil.createContainers, using a
 * Database connection that is opened and closed for each load. Selecting a table row stores its
 * RanChangeSet. updatePageComplete derives completion from the stored database and the
 * changeSetSelected flag. If the wizard data already carries a database, the combo is locked to it
 * and the table is filled inside createControl.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.ChangeSetHistoryContainer;
import com.dradedex.db.ui.util.HistoryUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.rollback.RollbackWizardData;
import com.google.common.collect.Iterables;

import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * List configuration page for the DB rollback wizard.
 * Asks for a database instance and for a changeset to which to roll back.
 */
class RollbackWizardListConfigPage extends RollbackWizardConfigPage implements IWizardPage {
    private static final Logger logger = LoggerFactory.getLogger(RollbackWizardListConfigPage.class);
    /**
     * Created in createControl and disposed in dispose, so dispose assumes createControl has
     * already run.
     */
    private FormToolkit toolkit;
    private Button executeRollbackButton;
    private Button generateRollbackSqlButton;
    private Button executeAndGenerateSqlButton;

    /**
     * Index i here must match COL_WIDTHS[i], COL_BOUNDS[i] and the column constants in
     * RollbackColumnLabelProvider, because the column loop in createControl indexes all of them by
     * position.
     */
    static final String[] COL_TITLES = new String[] { "Change Set", "Labels", "Description", "Author", "Tag", "Contexts", "Date Run" };
    /**
     * Relative weights for ColumnWeightData; they sum to 53, so once every column's 120 px minimum
     * is met the description column gets 25/53, about 47%, of the width that is left.
     */
    private static final int COL_CHANGE_SET_WIDTH = 5;
    private static final int COL_LABELS_WIDTH = 5;
    private static final int COL_DESC_WIDTH = 25;
    private static final int COL_AUTHOR_WIDTH = 2;
    private static final int COL_TAG_WIDTH = 1;
    private static final int COL_CONTEXTS_WIDTH = 5;
    private static final int COL_DATE_RUN_WIDTH = 10;
    private static final int[] COL_WIDTHS = {COL_CHANGE_SET_WIDTH, COL_LABELS_WIDTH, COL_DESC_WIDTH, COL_AUTHOR_WIDTH, 
            COL_TAG_WIDTH, COL_CONTEXTS_WIDTH, COL_DATE_RUN_WIDTH};
    /**
     * Initial pixel widths passed to setWidth; the TableColumnLayout recomputes column widths from
     * the weight data when the composite is laid out.
     */
    private static final int COL_CHANGE_SET_BOUNDARY = 100;
    private static final int COL_LABELS_BOUNDARY = 300;
    private static final int COL_DESC_BOUNDARY = 450;
    private static final int COL_AUTHOR_BOUNDARY = 50;
    private static final int COL_TAG_BOUNDARY = 5;
    private static final int COL_CONTEXTS_BOUNDARY = 300;
    private static final int COL_DATE_RUN_BOUNDARY = 150;
    private static final int[] COL_BOUNDS = {COL_CHANGE_SET_BOUNDARY, COL_LABELS_BOUNDARY, COL_DESC_BOUNDARY,
            COL_AUTHOR_BOUNDARY, COL_TAG_BOUNDARY, COL_CONTEXTS_BOUNDARY, COL_DATE_RUN_BOUNDARY};
    
    /**
     * Shared with the other wizard pages; this page writes the database definition, the selected
     * change set and the SQL/execute flags into it.
     */
    private RollbackWizardData rollbackData;
    // Cleared when another database is picked; RollbackWizardData cannot unset its change set.
    private boolean changeSetSelected;
    
    public RollbackWizardListConfigPage(RollbackWizardData rollbackData) {
        super("Rollback By List Configuration");
        this.rollbackData = rollbackData;
        setDescription("This wizard guides you through the process of rolling back changes that have already been deployed to a database.");
    }

    @Override
    public void createControl(Composite parent) {
        // Three groups are stacked vertically: the database combo, the change-set table, and the
        // execution-mode radios.
        Composite baseContainer = new Composite(parent, SWT.NONE);
        baseContainer.setLayout(new GridLayout());
        toolkit = new FormToolkit(baseContainer.getDisplay());
        toolkit.setBackground(parent.getBackground());
        
        /*
         *  Database group
         */
        final Group dbGroup = new Group(baseContainer, SWT.NONE);
        dbGroup.setText("Database Instance");
        dbGroup.setLayout(new FillLayout());
        dbGroup.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));

        // combobox with dbdefs
        final ComboViewer comboViewer = new ComboViewer(dbGroup);
        comboViewer.setContentProvider(new ArrayContentProvider());
        comboViewer.setLabelProvider(new LabelProvider() {
          public String getText(Object element) {
              return ((DatabaseDef)element).getName();
          }
        });
        // A preset database limits the combo to that single entry. The selection is set before any
        // listener is attached, so the table has to be filled explicitly further down.
        final DatabaseDef dbDef = rollbackData.getDbDef();
        if (dbDef != null) {
            comboViewer.setInput(new DatabaseDef[] { dbDef });
            comboViewer.setSelection(new StructuredSelection(dbDef));
            // The listener is never going to fire,
            // so we have to initialize the tableviewer right now
            comboViewer.getControl().setEnabled(false);
        } else {
            // FIXME could add code here to make sure the DBDefs have changelogs configured
            Plan plan = Iterables.<Plan>getFirst(rollbackData.getProject().getPlans(), null);
            // If the project has no plans, getFirst yields null and the combo gets no input. No
            // database can then be chosen, and the page stays incomplete.
            if (plan != null) {
                comboViewer.setInput(plan.getDatabaseDefs());
            }
        }
        
        /*
         *  Changeset Group
         */
        final Group csGroup = new Group(baseContainer, SWT.NONE);
        csGroup.setText("Change Set to roll back to");
        csGroup.setLayout(new FillLayout());

        // Create a table composite with minimum height 300
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // Keeps the history table at least 300 px tall even when the dialog is small.
        layoutData.minimumHeight = 300;
        csGroup.setLayoutData(layoutData);
        final Composite tableComposite = new Composite(csGroup, SWT.NONE);
        final TableColumnLayout tableColumnLayout = new TableColumnLayout();
        
        // create table and columns
        final TableViewer tableViewer = UIUtils.createTableViewerAndSize(tableComposite, SWT.SINGLE);
        Table table = tableViewer.getTable();
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        for (int i = 0; i < COL_TITLES.length; ++i) {
            TableViewerColumn viewerColumn = new TableViewerColumn(tableViewer, SWT.NONE);
            TableColumn column = viewerColumn.getColumn();
            column.setText(COL_TITLES[i]);
            // Weight from COL_WIDTHS, a 120 px minimum and resizable, so even the tag column with
            // weight 1 stays at least 120 px wide.
            tableColumnLayout.setColumnData(column, new ColumnWeightData(COL_WIDTHS[i], 120, true));
            column.setWidth(COL_BOUNDS[i]);
            column.setResizable(true);
            column.setMoveable(false);
            
            // Each column gets its own provider bound to index i, and that index selects the case
            // in getTextForColumn.
            viewerColumn.setLabelProvider(new RollbackColumnLabelProvider(i));
        }
        
        // Now initialize the top half of the page
        tableComposite.setLayout(tableColumnLayout);

        tableViewer.setContentProvider(new ArrayContentProvider());
        tableViewer.addSelectionChangedListener(tableViewerSelectionListener());
        
        // Attached only after the preset selection above, so that selection does not trigger a
        // reload; the preset case is loaded directly below.
        comboViewer.addSelectionChangedListener(comboViewerSelectionListener(tableViewer));
        
        // initialize the table (combobox is done above, immediately)
        if (dbDef != null) {
            // The connection is needed only to read the history. The finally block closes it
            // whether or not the read succeeded.
            Database database = null;
            try {
                database = DatabaseBuilder.buildDatabase(dbDef);
                tableViewer.setInput(HistoryUtil.createContainers(rollbackData.getProject(), database, dbDef));
            } catch (Exception e) {
                DradedexConsole.printlnErr(e.getMessage());
                logger.error(e.getMessage(), e);
                // drop out of here and let the wizard dialog handle the error
                setErrorMessage(e.getMessage());
                setPageComplete(false);
            } finally {
                try {
                    DatabaseBuilder.closeDatabase(database);
                } catch (DatabaseException dbe) {
                    DradedexConsole.printlnErr(dbe.getMessage());
                    logger.error(dbe.getMessage(), dbe);
                    setErrorMessage(dbe.getMessage());
                    setPageComplete(false);
                }
            }
        }
        
        /*
         * Operation Options Group
         */
        final Group operationOptions = new Group(baseContainer, SWT.NONE);
        operationOptions.setText("Execution Options");
        operationOptions.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        operationOptions.setLayout(new GridLayout(1, true));

        // Only the radio buttons are made with the toolkit. The & in each label marks the keyboard
        // mnemonic letter.
        executeRollbackButton = toolkit.createButton(operationOptions, "Execute &Rollback", SWT.RADIO);
        generateRollbackSqlButton = toolkit.createButton(operationOptions, "&Generate Rollback SQL Script", SWT.RADIO);
        executeAndGenerateSqlButton = toolkit.createButton(operationOptions, 
                "&Execute Rollback AND Generate Rollback SQL Script", SWT.RADIO);
        
        executeRollbackButton.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        generateRollbackSqlButton.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        executeAndGenerateSqlButton.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        
        // Execute-only is the default and has no listener of its own. SWT also sends a selection
        // event to the radio that loses selection, so switching back to this option still reaches
        // the shared listener and sets both flags to false.
        executeRollbackButton.setSelection(true);
        
        // Both flags are recomputed from the button states on every event. Generate-only gives
        // userWantsSql true and userWantsToExecute false. Execute-and-generate gives userWantsSql
        // false and userWantsToExecute true.
        SelectionListener sqlRadioSelectListener = new SelectionListener() {
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                // if rollback sql is checked
                rollbackData.setUserWantsSql(generateRollbackSqlButton.getSelection());
                
                // if execute & rollback sql is checked
                rollbackData.setUserWantsToExecute(executeAndGenerateSqlButton.getSelection());
                
            }
            
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Default selection, such as pressing Enter, is handled the same way as a click.
                widgetSelected(e);
            }
        };
        
        generateRollbackSqlButton.addSelectionListener(sqlRadioSelectListener);
        executeAndGenerateSqlButton.addSelectionListener(sqlRadioSelectListener);
        
        // Sets the initial prompt. With a preset database, this asks for a change set; otherwise
        // it asks for a database.
        updatePageComplete();
        setControl(baseContainer);
    }
    
    /**
     * Runs on each combo change. It stores the new definition, resets the change-set flag so a row
     * picked for the previous database cannot complete the page, and then loads the new history
     * with a fresh connection.
     */
    private ISelectionChangedListener comboViewerSelectionListener(final TableViewer tableViewer) {
        return new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection sel = (IStructuredSelection) event.getSelection();
                DatabaseDef db = (DatabaseDef)sel.getFirstElement();
                rollbackData.setDbDef(db);
                changeSetSelected = false;
                updatePageComplete();
                // An empty selection gives a null db. The database prompt is then shown and no
                // history is loaded.
                if (db != null) {
                    Database database = null;
                    try {
                        database = DatabaseBuilder.buildDatabase(db);
                        tableViewer.setInput(HistoryUtil.createContainers(rollbackData.getProject(), database, db));
                    } catch (Exception e) {
                        DradedexConsole.println(e.getMessage());
                        logger.error(e.getMessage(), e);
                        // drop out of here and let the wizard dialog handle the error
                        setErrorMessage(e.getMessage());
                        setPageComplete(false);
                    } finally {
                        try {
                            DatabaseBuilder.closeDatabase(database);
                        } catch (DatabaseException dbe) {
                            DradedexConsole.println(dbe.getMessage());
                            logger.error(dbe.getMessage(), dbe);
                            setErrorMessage(dbe.getMessage());
                            setPageComplete(false);
                        }
                    }
                }
            }
        };
    }
    
    /**
     * Replacing the table input fires this listener with an empty selection, which the null check
     * below ignores.
     */
    private ISelectionChangedListener tableViewerSelectionListener() {
        return new ISelectionChangedListener() {
            public void selectionChanged(SelectionChangedEvent event) {
                IStructuredSelection sel = (IStructuredSelection) event.getSelection();
                ChangeSetHistoryContainer container = (ChangeSetHistoryContainer) sel.getFirstElement();
                // the selection is empty when the table input is replaced
                if (container == null) {
                    return;
                }
                RanChangeSet cs = container.getRanChange();
                // A row without a RanChangeSet is ignored, so the flag and the page state stay as
                // they were.
                if (cs != null) {
                    rollbackData.setSelectedChangeset(cs);
                    changeSetSelected = true;
                    updatePageComplete();
                }
            }
        };
    }

    @Override
    public IWizardPage getNextPage() {
        RollbackWizard wizard = (RollbackWizard)getWizard();
        // Goes to the summary page no matter which execution mode is chosen.
        return wizard.getSummaryPage();
    }

    /**
     * Both messages are cleared first so that no stale prompt remains. This also clears any error
     * message set by an earlier failed history load. The checks then run in order: no database
     * shows the database prompt; a database without a chosen change set shows the change-set
     * prompt; only when both are present is the page complete.
     */
    private void updatePageComplete() {
        setMessage(null);
        setErrorMessage(null);
        setPageComplete(false);

        if (rollbackData.getDbDef() == null) {
            setMessage("Select a database to rollback.");
            return;
        }
        if (!changeSetSelected) {
            setMessage("Select a change set to roll back to.");
            return;
        }
        
        setPageComplete(true);
    }
    
    @Override
    public void dispose() { 
        // Relies on createControl having assigned toolkit.
        toolkit.dispose();
        super.dispose();
    }
    
    /**
     * Provides labels for a changeset.
     */
    static class RollbackColumnLabelProvider extends ColumnLabelProvider {
        /**
         * Shown in the description column when a history entry has no matching ChangeSetType in
         * the changelog.
         */
        private static final String ORIGINAL_CHANGE_SET_NOT_IN_CHANGELOG = "Original Change Set not in Changelog";
        /**
         * These indices follow the order of COL_TITLES, so adding or reordering a title means
         * updating them too.
         */
        private static final int COL_ID = 0;
        private static final int COL_LABELS = 1;
        private static final int COL_DESC = 2;
        private static final int COL_AUTHOR = 3;
        private static final int COL_TAG = 4;
        private static final int COL_CONTEXTS = 5;
        private static final int COL_DATE = 6;
        
        private final int column;
        
        private RollbackColumnLabelProvider(int column) {
            this.column = column;
        }
        
        public String getText(Object element) {
            return getTextForColumn(element, column);
        }
        
        /**
         * The element is cast to ChangeSetHistoryContainer. The id, author, tag and date columns
         * read ranChange without a null check. The labels, description and contexts columns handle
         * a null ChangeSetType.
         */
        private String getTextForColumn(Object element, int column) {
            ChangeSetHistoryContainer container = (ChangeSetHistoryContainer)element;
            RanChangeSet ranChange = container.getRanChange();
            ChangeSetType cs = container.getChangeSet();

            switch (column) {
                case COL_ID:
                    return ranChange.getId();
                case COL_LABELS:
                    if (cs == null) {
                        return "";
                    } else {
                        return cs.getLabels();
                    }
                case COL_DESC:
                    if ( cs == null ) {
                        // The changeset from the original change history is no longer in the changelog
                        return ORIGINAL_CHANGE_SET_NOT_IN_CHANGELOG;
                    }
                    // HistoryUtil builds the description from both the changelog entry and the ran
                    // record.
                    String changesetDescription = HistoryUtil.createChangesetDescription(cs, ranChange);
                    return changesetDescription;
                case COL_AUTHOR:
                    return ranChange.getAuthor();
                case COL_TAG:
                    return ranChange.getTag();
                case COL_CONTEXTS:
                    if (cs == null) {
                        return "";
                    } else {
                        return cs.getContext();
                    }
                case COL_DATE:
                    // Uses the default toString of the executed date, so the format is not
                    // localized here.
                    return ranChange.getDateExecuted().toString();
                // Only indices 0 to 6 are ever created, so null is returned only for an index
                // outside COL_TITLES.
                default:
                    return null;
            }
        }
    }
}
