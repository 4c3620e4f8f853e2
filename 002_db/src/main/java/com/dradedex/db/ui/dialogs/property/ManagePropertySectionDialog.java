/*
 * Shows the project changelog's properties in a table, with Add, Edit and Remove buttons that open
 * sub-dialogs. The table's list of models is built once from the changelog and handed to every
 * sub-dialog, and the remove dialog edits it right away. Each sub-dialog that ends with OK returns
 * a recording command, which this dialog queues in order. The changelog itself is only changed
 * when this dialog closes with OK: open() then runs the queued commands on the shared editing
 * domain's command stack and saves the changelog. On cancel the queued commands are never run.
 */
package com.dradedex.db.ui.dialogs.property;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.changeset.wizards.ChangelogSave;
import com.dradedex.db.ui.editors.ManagePropertyModel;
import com.dradedex.db.ui.editors.ManagedReleaseLabelsContentProvider;
import com.dradedex.db.ui.util.UIUtils;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.liquibase.xml.ns.dbchangelog.PropertyType;

public class ManagePropertySectionDialog extends TitleAreaDialog {

    /**
     * Commands from sub-dialogs that ended with OK, in the order they were confirmed; they run
     * only in open() after this dialog's OK, so this order is the order the changes reach the
     * changelog.
     */
    private List<RecordingCommand> commands;

    private TableViewer tableViewer;
    private Project project;

    /**
     * Backing list of the table and the list every sub-dialog receives; it is built once in the
     * constructor, so later table contents come from sub-dialogs changing this list, not from
     * rereading the changelog.
     */
    private List<ManagePropertyModel> propertyModels;
    /**
     * Edit and Remove start disabled and are switched on by the table's selection listener in
     * createViewer.
     */
    private Button addButton;
    private Button editButton;
    private Button removeButton;

    public ManagePropertySectionDialog(Shell parentShell, Project project) {
        super(parentShell);
        // Adds resizing to the default shell style; the style has to be set before the shell is
        // created, which is why this happens in the constructor.
        super.setShellStyle(getShellStyle() | SWT.RESIZE);
        this.project = project;

        // Needs project set on the line above, since building the models reads
        // project.getChangelog().
        propertyModels = createListOfPropertyModels();

        this.commands = Lists.newArrayList();
    }

    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);
        // The title is set after super.createContents because the title area only exists once that
        // call has built it.
        setTitle("Manage Change Log Properties");
        return contents;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);

        // Three equal-width columns: the three buttons fill the first row, and the table, spanning
        // all three columns, takes the row below.
        GridLayout layout = new GridLayout(3, true);
        layout.marginWidth = 20;
        layout.marginHeight = 15;
        body.setLayout(layout);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Buttons are created before the viewer so they sit above it in the grid; their listeners
        // read tableViewer only when clicked, by which time it exists.
        createButtons(body);
        createViewer(body);

        return body;
    }

    private void createButtons(Composite parent) {

        addButton = new Button(parent, SWT.PUSH);
        addButton.setText("Add");
        GridData data = new GridData(SWT.FILL, 0, true, false);
        addButton.setLayoutData(data);
        addButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent selectionEvent) {
                showAddPropertyDefinitionDialog();
            }

            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
                widgetSelected(selectionEvent);
            }
        });

        editButton = new Button(parent, SWT.PUSH);
        editButton.setEnabled(false);
        editButton.setText("Edit");
        data = new GridData(SWT.FILL, 0, true, false);
        editButton.setLayoutData(data);
        editButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                // Edit works on the first selected row only; the table listener disables this
                // button when more than one row is selected.
                ManagePropertyModel model = selectionExists();
                if (model == null)
                    return;

                PropertyType propertyToEdit = model.getProperty();
                if (propertyToEdit != null) {
                    showEditPropertyManagerDialog(propertyToEdit);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        removeButton = new Button(parent, SWT.PUSH);
        removeButton.setEnabled(false);
        removeButton.setText("Remove");
        data = new GridData(SWT.FILL, 0, true, false);
        removeButton.setLayoutData(data);
        removeButton.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                List<ManagePropertyModel> removals = getPropertyListFromSelection();
                // With nothing selected no dialog opens and no command is queued.
                if ((removals == null) || (removals.isEmpty()))
                    return;

                showRemovePropertyDialog(removals);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
    }

    /**
     * Returns the first selected model, or null when there is no selection object; the cast relies
     * on the viewer's input holding only ManagePropertyModel instances.
     */
    private ManagePropertyModel selectionExists() {

        ISelection currentSelection = tableViewer.getSelection();
        if (currentSelection == null)
            return null;

        IStructuredSelection selection = (IStructuredSelection) currentSelection;
        ManagePropertyModel model = (ManagePropertyModel) selection.getFirstElement();
        return model;
    }

    protected void showAddPropertyDefinitionDialog() {
        AddPropertyDefinitionDialog dialog = new AddPropertyDefinitionDialog(getParentShell(), project, propertyModels);
        if (dialog.open() == Dialog.OK) {
            // The command is only queued here; it changes the changelog when this dialog is later
            // closed with OK.
            commands.add(dialog.getCommand());
            refreshTable();
            ManagePropertyModel model = selectionExists();
            if (model == null)
                return;

        }
    }

    private void showEditPropertyManagerDialog(PropertyType propertyToEdit) {
        EditManagePropertyDialog dialog = new EditManagePropertyDialog(getParentShell(), propertyToEdit, project,
                propertyModels);
        if (dialog.open() == Dialog.OK) {
            commands.add(dialog.getCommand());
            refreshTable();
        }
    }

    private void showRemovePropertyDialog(List<ManagePropertyModel> removals) {
        RemovePropertiesDialog dialog = new RemovePropertiesDialog(getParentShell(), project, removals, propertyModels);
        if (dialog.open() == Dialog.OK) {
            commands.add(dialog.getCommand());
            refreshTable();
        }
    }

    private void createViewer(Composite parent) {
        // MULTI lets several rows be picked at once, which Remove handles as one batch and Edit
        // refuses.
        int style = SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL;
        tableViewer = UIUtils.createTableViewerAndSize(parent, style);
        createColumns();
        Table table = tableViewer.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        table.addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                List<ManagePropertyModel> selection = getPropertyListFromSelection();
                // Example: selecting two rows gives size 2, so Edit is disabled; selecting one row
                // enables it again. Remove is enabled on any selection event while the list holds
                // at least one model, and this listener never disables it.
                if (selection.size() > 1) {
                    editButton.setEnabled(false);
                } else {
                    editButton.setEnabled(true);
                }
                if (propertyModels.size() > 0) {
                    removeButton.setEnabled(true);
                }
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
        tableViewer.setContentProvider(new ManagedReleaseLabelsContentProvider());
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The table asks for 150 pixels of height and takes any extra space when the resizable
        // shell grows.
        gd.heightHint = 150;
        gd.horizontalSpan = 3;
        table.setLayoutData(gd);

        // The viewer holds this same list object, so refresh() after a sub-dialog shows whatever
        // that dialog changed in it.
        tableViewer.setInput(propertyModels);
        refreshTable();
    }

    private void refreshTable() {
        tableViewer.refresh();
    }

    private List<ManagePropertyModel> createListOfPropertyModels() {
        List<ManagePropertyModel> models = Lists.newArrayList();

        // Each model keeps its original PropertyType next to copies of its fields, so edit and
        // remove commands can act on that exact object in the changelog list.
        for (PropertyType propertyType : project.getChangelog().getProperty()) {
            models.add(new ManagePropertyModel(propertyType, propertyType.getName(), propertyType.getValue(),
                    propertyType.getContext(), propertyType.getLabels(), propertyType.getSubstitutionMode(),
                    propertyType.getTarget()));
        }
        return models;
    }

    private void createColumns() {

        TableViewerColumn propertyKey = new TableViewerColumn(tableViewer, SWT.LEFT);
        propertyKey.getColumn().setText("Property Key");
        propertyKey.getColumn().setWidth(150);
        propertyKey.getColumn().setResizable(true);
        propertyKey.setLabelProvider(createColumnPropertyKeyProvider());

        TableViewerColumn propertyValue = new TableViewerColumn(tableViewer, SWT.LEFT);
        propertyValue.getColumn().setText("Property Value");
        propertyValue.getColumn().setWidth(150);
        propertyValue.getColumn().setResizable(true);
        propertyValue.setLabelProvider(createColumnPropertyValueProvider());

        TableViewerColumn context = new TableViewerColumn(tableViewer, SWT.LEFT);
        context.getColumn().setText("Context");
        context.getColumn().setWidth(150);
        context.getColumn().setResizable(true);
        context.setLabelProvider(createColumnContextsProvider());

        TableViewerColumn labels = new TableViewerColumn(tableViewer, SWT.LEFT);
        labels.getColumn().setText("Labels");
        labels.getColumn().setWidth(150);
        labels.getColumn().setResizable(true);
        labels.setLabelProvider(createColumnLabelsProvider());

        TableViewerColumn substitutionMode = new TableViewerColumn(tableViewer, SWT.LEFT);
        substitutionMode.getColumn().setText("Substitution mode");
        substitutionMode.getColumn().setWidth(150);
        substitutionMode.getColumn().setResizable(true);
        substitutionMode.setLabelProvider(createColumnSubstitutionModeProvider());

        TableViewerColumn target = new TableViewerColumn(tableViewer, SWT.LEFT);
        target.getColumn().setText("Target");
        target.getColumn().setWidth(150);
        target.getColumn().setResizable(true);
        target.setLabelProvider(createColumnTargetProvider());

    }

    private ColumnLabelProvider createColumnPropertyKeyProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String propertyKey = ((ManagePropertyModel) element).getPropertyKey();
                return propertyKey;
            }
        };
    }

    private ColumnLabelProvider createColumnPropertyValueProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String propertyValue = ((ManagePropertyModel) element).getPropertyValue();
                return propertyValue;
            }
        };
    }

    private ColumnLabelProvider createColumnContextsProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String contexts = ((ManagePropertyModel) element).getContexts();
                // Missing contexts show as an empty cell rather than the text null; labels and
                // target below do the same.
                return contexts != null ? contexts : "";
            }
        };
    }

    private ColumnLabelProvider createColumnLabelsProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String labels = ((ManagePropertyModel) element).getLabels();
                return labels != null ? labels : "";
            }
        };
    }
    
    private ColumnLabelProvider createColumnSubstitutionModeProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String substitutionMode = ((ManagePropertyModel) element).getSubstitutionMode().getLiteral();
                return substitutionMode != null ? substitutionMode : "";
            }
        };
    }
    
    private ColumnLabelProvider createColumnTargetProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String target = ((ManagePropertyModel) element).getTarget();
                return target != null ? target : "";
            }
        };
    }

    @Override
    public int open() {

        // Dialogs block in open() until closed, so rc is the user's final choice between OK and
        // cancel.
        int rc = super.open();
        if (rc == OK) {
            // Commands run before the save so the saved changelog includes them; with nothing
            // queued the save still happens.
            execCommands();
            new ChangelogSave().save(project, project.getChangelog(), null, null, getShell());
        }

        return rc;
    }

    private void execCommands() {
        if (commands.size() == 0)
            return;

        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
        CommandStack commandStack = editingDomain.getCommandStack();
        // Executed in queue order; each RecordingCommand runs its changes inside a write
        // transaction of the shared editing domain and is recorded on its command stack.
        for (RecordingCommand command : commands) {
            commandStack.execute(command);
        }
    }

    /**
     * Returns the selected models in selection order, cast without a check from the viewer's
     * selection; with nothing selected the list is empty. Both the Remove button and the table's
     * selection listener use it.
     */
    public List<ManagePropertyModel> getPropertyListFromSelection() {
        ISelection currentSelection = tableViewer.getSelection();
        IStructuredSelection sel = (IStructuredSelection) currentSelection;

        @SuppressWarnings("unchecked")
        List<ManagePropertyModel> removals = sel.toList();
        return removals;
    }

}
