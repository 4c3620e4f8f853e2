/*
 * Builds the part of a wizard page that edits the rule list of an auto-synonym change, and keeps
 * that list, the table showing it and the page's completion state in step. build creates a group
 * with Add, Edit and Delete buttons above a five-column table. bind then takes the change object,
 * gives its rule list to the table and only then attaches the button listeners, so build must run
 * before bind. Add and delete go through the shared editing domain's command stack. Every button
 * action ends by re-checking completeness and button enablement, and the nested label provider
 * turns each rule into cell text and tooltips.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.changeset.wizards.ChangeObjectPage;
import com.dradedex.db.ui.changeset.wizards.CreateAutoSynonymPage;
import com.dradedex.db.ui.dialogs.AddAutoSynonymRuleDialog;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.xml.ns.appdba.AppdbaFactory;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AutoSynonymForObjectsPageBuilder extends ChangeSetPageBuilder {

    /**
     * Set by build; its shell parents the dialogs and message box, and updatePageComplete reports
     * status through it.
     */
    private ChangeObjectPage page;
    private Group rulesGroup;
    private Button addRuleButton;
    private TableViewer rulesTableViewer;
    /**
     * The change object passed to bind; it stays null until bind runs, so updatePageComplete and
     * all button listeners depend on bind having been called first.
     */
    private AutoSynonymForObjectsType autoSynonymChange;
    private Button editRuleButton;
    private Button deleteRuleButton;
    /**
     * Passed to every rule dialog; it is null when the no-argument constructor is used.
     */
    private Project project;

    public AutoSynonymForObjectsPageBuilder() {
        this(null);
    }

    public AutoSynonymForObjectsPageBuilder(Project project) {
        this.project = project;
    }

    @Override
    public Composite build(ChangeObjectPage page, Composite parent) {
        this.page = page;

        FormToolkit toolkit = page.getToolkit();
        // The same system white is set on the toolkit and on each plain SWT composite, because
        // widgets made with new rather than through the toolkit do not get the toolkit background.
        final Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);
        toolkit.setBackground(white);

        Composite baseContainer = toolkit.createComposite(parent);

        baseContainer.setLayout(new GridLayout(1, false));
        baseContainer.setBackground(white);


        rulesGroup = new Group(baseContainer, SWT.SHADOW_ETCHED_IN);

        rulesGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        rulesGroup.setLayout(new GridLayout(1, false));
        rulesGroup.setBackground(white);
        rulesGroup.setText("Rules");

        Composite buttonGroup = new Composite(rulesGroup, SWT.NONE);
        buttonGroup.setLayout(new RowLayout());
        buttonGroup.setBackground(white);

        addRuleButton = toolkit.createButton(buttonGroup, "Add Rule", SWT.PUSH);

        editRuleButton = toolkit.createButton(buttonGroup, "Edit Selected Rule", SWT.PUSH);
        // Edit and Delete start disabled and are enabled only while the table has a selection, so
        // their handlers can rely on the table's selection index.
        editRuleButton.setEnabled(false);

        deleteRuleButton = toolkit.createButton(buttonGroup, "Delete Selected Rule", SWT.PUSH);
        deleteRuleButton.setEnabled(false);

        // table viewer
        int style = SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION;
        rulesTableViewer = UIUtils.createTableViewerAndSize(rulesGroup, style);
        Table rulesTable = rulesTableViewer.getTable();

        rulesTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        rulesTable.setHeaderVisible(true);
        rulesTable.setLinesVisible(true);

        // ArrayContentProvider lets the viewer take the rule EList from bind directly as its
        // input.
        rulesTableViewer.setContentProvider(new ArrayContentProvider());

        createRulesTableColumns();

        // Keeps the Edit and Delete buttons in line with the current selection whenever it
        // changes.
        rulesTableViewer.addSelectionChangedListener(tableViewerSelectionListener());

        // Lays out and packs the composite so it has its size before the wizard places it.
        baseContainer.layout();
        baseContainer.pack();

        return baseContainer;
    }

    private ISelectionChangedListener tableViewerSelectionListener() {
        return new ISelectionChangedListener() {

            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                setRuleButtonEnablement();
            }
        };
    }

    /**
     * Called from the selection listener and again at the end of each button handler, because a
     * delete can remove the selected row without a selection event reaching the buttons.
     */
    private void setRuleButtonEnablement() {
        if (rulesTableViewer.getSelection().isEmpty()) {
            editRuleButton.setEnabled(false);
            deleteRuleButton.setEnabled(false);
        } else {
            editRuleButton.setEnabled(true);
            deleteRuleButton.setEnabled(true);
        }
    }

    private void createRulesTableColumns() {
        // Array position i here is the column index given to the label provider, so these titles
        // must stay in the same order as the cases in its getText switch.
        String[] COL_TITLES = {"Type", "Synonym Schema", "Objects", "Excluded Objects", "Object Schema"};
        int[] COL_BOUNDS = {75, 210, 210, 210, 210};

        for (int i = 0; i < COL_TITLES.length; i++) {
            // generate columns
            TableViewerColumn viewerColumn = new TableViewerColumn(rulesTableViewer, SWT.NONE);
            TableColumn column = viewerColumn.getColumn();
            String columnTitle = COL_TITLES[i];
            column.setText(columnTitle);
            column.setWidth(COL_BOUNDS[i]);
            column.setResizable(true);
            column.setMoveable(false);

            viewerColumn.setLabelProvider(new AutoSynonymRulesTableColumnLabelProvider(i));

            // Tooltip support makes the viewer call getToolTipText on each column's label
            // provider.
            ColumnViewerToolTipSupport.enableFor(viewerColumn.getViewer());
        }
    }


    @Override
    protected void updatePageComplete() {
        // Set the page complete if everything is in order.
        page.setMessage(null);
        page.setErrorMessage(null);
        page.setPageComplete(false);

        EList<PermissionOrSynonymRuleType> rules = autoSynonymChange.getRules();
        int numRules = rules.size();
        if (numRules == 0) {
            page.setMessage("At least one Rule must be added.");
            return;
        }

        page.setPageComplete(true);
        return;
    }


    @Override
    public void bind(DataBindingContext ctx, EObject changeObj) {

        autoSynonymChange = (AutoSynonymForObjectsType) changeObj;

        // The cast requires the page given to build to be a CreateAutoSynonymPage; a change that
        // already has rules gets a form title that marks it as a modification.
        if (autoSynonymChange.getRules().size() > 0) {
            Form form = ((CreateAutoSynonymPage) page).getForm();
            if (form != null) {
                form.setText("Modify Existing Auto Synonym Change");
            }
        }

        // The input is the live rule list, so after a model change a refresh redraws it without
        // setting the input again.
        rulesTableViewer.setInput(autoSynonymChange.getRules());

        // Listeners are attached here and not in build because they use autoSynonymChange; each
        // call to bind attaches another set.
        addRuleButton.addSelectionListener(addButtonSelectionListener());
        editRuleButton.addSelectionListener(editButtonSelectionListener());
        deleteRuleButton.addSelectionListener(deleteButtonSelectionListener());

        // Evaluates completeness once for the bound change, so a new empty change opens showing
        // the hint.
        updatePageComplete();
    }

    private SelectionListener deleteButtonSelectionListener() {
        return new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                // The index is read before the dialog opens. Because the table shows the rule list
                // in order, with no sorter or filter set here, a table row index is also the index
                // into that list.
                int selectedRule = rulesTableViewer.getTable().getSelectionIndex();

                MessageBox messageBox = new MessageBox(page.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
                messageBox.setText("Delete Rule?");
                messageBox.setMessage("Are you sure you want to delete the selected rule?");
                int result = messageBox.open();

                // Only YES removes the rule; the refresh and state updates run for either answer.
                if (result == SWT.YES) {
                    deleteRuleInTransaction(selectedRule);
                }

                rulesTableViewer.refresh();
                updatePageComplete();
                setRuleButtonEnablement();
            }

            private void deleteRuleInTransaction(final int selectedRule) {
                // The removal runs as a RecordingCommand on the editing domain's command stack,
                // which is how a TransactionalEditingDomain lets model changes happen inside a
                // write transaction and records them on the stack.
                TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
                CommandStack commandStack = ed.getCommandStack();
                commandStack.execute(new RecordingCommand(ed) {

                    @Override
                    protected void doExecute() {
                        autoSynonymChange.getRules().remove(selectedRule);
                    }
                });
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                // Default selection, such as pressing Enter on the button, behaves the same as a
                // click.
                widgetSelected(e);
            }
        };
    }

    private SelectionListener editButtonSelectionListener() {
        return new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                int selectedRule = rulesTableViewer.getTable().getSelectionIndex();

                // The table row index is used directly as a list index, which works because the
                // viewer shows the list unsorted and unfiltered.
                PermissionOrSynonymRuleType existingRule = autoSynonymChange.getRules().get(selectedRule);

                // The dialog is given the rule object held in the list itself, together with the
                // builder's db model and project.
                AddAutoSynonymRuleDialog editRuleDialog = new AddAutoSynonymRuleDialog(page.getShell(), existingRule, getDbModel(), project);
                int result = editRuleDialog.open();

                if (result == Dialog.OK) {
                    existingRule = editRuleDialog.getRule();

                    rulesTableViewer.refresh();
                }

                updatePageComplete();
                setRuleButtonEnablement();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
    }

    private SelectionListener addButtonSelectionListener() {
        return new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {

                // A new rule from the model factory is filled in by the dialog and is added to the
                // change only when the dialog returns OK, so cancelling leaves the list unchanged.
                PermissionOrSynonymRuleType newRule = AppdbaFactory.eINSTANCE.createPermissionOrSynonymRuleType();

                AddAutoSynonymRuleDialog addRuleDialog = new AddAutoSynonymRuleDialog(page.getShell(), newRule, getDbModel(), project);
                int result = addRuleDialog.open();

                if (result == Dialog.OK) {
                    newRule = addRuleDialog.getRule();
                    addNewRuleInTransaction(newRule);

                    rulesTableViewer.refresh();
                }

                updatePageComplete();
                setRuleButtonEnablement();
            }

            private void addNewRuleInTransaction(final PermissionOrSynonymRuleType newRule) {
                TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
                CommandStack commandStack = ed.getCommandStack();
                // The add also goes through a RecordingCommand, so the list is changed inside a
                // transaction of the editing domain.
                commandStack.execute(new RecordingCommand(ed) {

                    @Override
                    protected void doExecute() {
                        autoSynonymChange.getRules().add(newRule);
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
     * One instance is created per column; the column index chosen at construction picks which rule
     * field getText reads.
     */
    public static class AutoSynonymRulesTableColumnLabelProvider extends ColumnLabelProvider {
        private final int columnIndex;

        public AutoSynonymRulesTableColumnLabelProvider(int i) {
            columnIndex = i;
        }

        @Override
        public String getToolTipText(Object element) {
            // Splits the cell text at commas onto separate lines, for example "A,B,C" becomes
            // three lines A, B and C.
            return wrapAtCommas(getText(element));
        }

        private String wrapAtCommas(String csvText) {
            // A null cell text passes through unchanged, so a cell with no value gives no tooltip
            // text.
            if (csvText != null) {
                String wrappedText = StringUtils.join(csvText.split(","), "\n");
                return wrappedText;
            }
            return csvText;
        }

        @Override
        public String getText(Object element) {
            PermissionOrSynonymRuleType rule = (PermissionOrSynonymRuleType) element;
            String value = null;

            switch (columnIndex) {
                case 0:
                    // The Type column is derived from the synonym schemas: null, "" or whitespace
                    // alone gives "PUBLIC", and any other value, such as "APP", gives "PRIVATE".
                    value = rule.getSynonymSchemas();
                    if (StringUtils.isBlank(value)) {
                        return "PUBLIC";
                    } else {
                        return "PRIVATE";
                    }
                case 1:
                    value = rule.getSynonymSchemas();
                    // An empty string is turned into null so the cell and its tooltip stay blank;
                    // whitespace-only text is shown as it is.
                    return StringUtils.isEmpty(value) ? null : value;
                case 2:
                    value = rule.getObjects();
                    return StringUtils.isEmpty(value) ? null : value;
                case 3:
                    value = rule.getExcludedObjects();
                    return StringUtils.isEmpty(value) ? null : value;
                case 4:
                    value = rule.getObjectSchemas();
                    return StringUtils.isEmpty(value) ? null : value;
                default:
                    break;
            }


            // Reached only for column indexes above 4, and createRulesTableColumns makes columns 0
            // to 4 only.
            return "unsupported";
        }
    }
}
