/*
 * Lets the user add, edit and remove a project's release labels while holding back every project
 * change until the dialog closes with OK. The constructor wraps each project label in a
 * ReleaseLabelModel. That list is both the table's input and a working copy that the add, edit and
 * remove sub-dialogs receive and change directly, so refreshing the table shows pending edits.
 * Each confirmed sub-dialog hands back a RecordingCommand that is queued in order. open() runs the
 * queue on the shared editing domain's command stack only after OK and then saves the project; any
 * other close drops the queue.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.ui.editors.ManagedReleaseLabelsContentProvider;
import com.dradedex.db.ui.editors.ReleaseLabelModel;
import com.dradedex.db.ui.util.UIUtils;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.window.Window;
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

/**
 * Specifies the dialog window that allows users to add, edit, and delete a
 * release label.
 */
public class ManageReleaseLabelsDialog extends TitleAreaDialog {

    private DataBindingContext ctx;
    private TableViewer tableViewer;
    private Project project;
    /**
     * Working copy shown in the table. Sub-dialogs get this same list, and the remove dialog drops
     * models from it on OK, so it can differ from project.getReleaseLabels() until the queued
     * commands run.
     */
    private List<ReleaseLabelModel> labelModels;
    /**
     * Commands from confirmed sub-dialogs, in confirmation order; they reach the project only when
     * open() returns OK.
     */
    private List<RecordingCommand> commands;
    
    private Button addButton;
    private Button editButton;
    private Button removeButton;

    /**
     * Creates the dialog and builds the models for the project's release
     * labels.
     * @param parentShell The parent shell.
     * @param project The project whose release labels will be managed.
     */
    public ManageReleaseLabelsDialog(Shell parentShell, Project project) {
        super(parentShell);
        this.project = project;
        // Built before any widget exists so createViewer can use it as input at once; project must
        // already be set because createListOfModels reads it.
        labelModels = createListOfModels();
        commands = Lists.newArrayList();
    }

    /** {@inheritDoc} */
    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);

        setTitle("Manage Release Labels");

        return contents;
    }

    /** {@inheritDoc} */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);

        // Three equal-width columns: the Add, Edit and Remove buttons fill the first row and the
        // table below spans all three.
        GridLayout layout = new GridLayout(3, true);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        body.setLayout(layout);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Buttons come first so they take the first grid row, and the table's selection listener
        // needs editButton and removeButton to exist.
        createButtons(body);
        createViewer(body);
        return body;
    }
    
    private void createButtons(Composite parent) {
        addButton = new Button(parent, SWT.PUSH);
        addButton.setText("Add");
        addButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        addButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                showAddReleaseLabelDialog();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
        
        editButton = new Button(parent, SWT.PUSH);
        // Edit and Remove start disabled and are enabled only by the table's selection listener.
        editButton.setEnabled(false);
        editButton.setText("Edit");
        editButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        editButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Only the first selected model is edited, even when several rows are selected.
                ReleaseLabelModel model = selectionExists();
                if(model == null) {
                    return;
                }
                
                ReleaseLabel label = model.getReleaseLabel();
                if(label != null) {
                    showEditReleaseLabelDialog(label);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
        
        removeButton = new Button(parent, SWT.PUSH);
        removeButton.setEnabled(false);
        removeButton.setText("Remove");
        removeButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        removeButton.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                ISelection currentSelection = tableViewer.getSelection();
                if(currentSelection == null) {
                    return;
                }
                
                // The cast relies on a TableViewer returning a structured selection. Remove acts
                // on every selected row, since the table allows multiple selection.
                IStructuredSelection sel = (IStructuredSelection) currentSelection;
                @SuppressWarnings("unchecked")
                List<ReleaseLabelModel> removals = sel.toList();
                if(removals == null || removals.isEmpty()) {
                    return;
                }
                
                showRemoveReleaseLabelDialog(removals);
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });
    }

    private void createViewer(Composite parent) {
        int style = SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI;

        tableViewer = UIUtils.createTableViewerAndSize(parent, style);

        createColumns();
        Table table = tableViewer.getTable();
        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        
        table.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Once enabled the buttons stay enabled, which is why their handlers re-check the
                // selection and return when nothing usable is selected.
                editButton.setEnabled(true);
                if(labelModels.size() > 0) {
                    removeButton.setEnabled(true);
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        tableViewer.setContentProvider(new ManagedReleaseLabelsContentProvider());

        GridData gd = new GridData(SWT.FILL, 0, true, true);
        gd.heightHint = 150;
        // The table spans all three grid columns under the buttons, with a preferred height of 150
        // pixels.
        gd.horizontalSpan = 3;
        table.setLayoutData(gd);

        // The list itself is the input, so changes sub-dialogs make to it appear after
        // refreshTable.
        tableViewer.setInput(labelModels);
        refreshTable();
    }
    
    /**
     * One model per project label in the project's order, each seeded with the label's current
     * name and description.
     */
    private List<ReleaseLabelModel> createListOfModels() {
        List<ReleaseLabelModel> models = Lists.newArrayList();
        
        for(ReleaseLabel label : project.getReleaseLabels()) {
            models.add(new ReleaseLabelModel(label, label.getName(), label.getDescription()));
        }
        
        return models;
    }

    public void createColumns() {
        TableViewerColumn nameColumn = new TableViewerColumn(tableViewer, SWT.LEFT);
        nameColumn.getColumn().setText("Name");
        nameColumn.getColumn().setWidth(150);
        nameColumn.getColumn().setResizable(true);
        nameColumn.setLabelProvider(createColumnLabelProvider());

        TableViewerColumn descColumn = new TableViewerColumn(tableViewer, SWT.LEFT);
        descColumn.getColumn().setText("Description");
        descColumn.getColumn().setWidth(170);
        descColumn.getColumn().setResizable(true);
        descColumn.setLabelProvider(createColumnLabelProviderForValues());
    }

    public void refreshTable() {
        tableViewer.refresh();
    }

    /**
     * Defines a label provider for the table column of name values.
     */
    private ColumnLabelProvider createColumnLabelProvider() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String name = ((ReleaseLabelModel) element).getName();
                return name;
            }
        };
    }

    /**
     * Defines a label provider for the table column of description values.
     */
    private ColumnLabelProvider createColumnLabelProviderForValues() {
        return new ColumnLabelProvider() {
            @Override
            public String getText(Object element) {
                String value = ((ReleaseLabelModel) element).getDescription();
                // A label without a description shows an empty cell.
                return value != null ? value : "";
            }
        };
    }

    /** {@inheritDoc} */
    @Override
    public int open() {
        // Dialogs block in open(), so rc is the code the dialog closed with; only OK applies the
        // queue, while Cancel leaves the project untouched even though labelModels may already
        // have changed.
        int rc = super.open();
        if(rc == Window.OK) {
            execCommands();
        }
        return rc;
    }

    /**
     * Executes the commands recorded by this dialog.
     */
    private void execCommands() {
        // With nothing queued the project is not saved either.
        if(commands.size() == 0) { 
            return;
        }

        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
        CommandStack commandStack = editingDomain.getCommandStack();

        // Each command is executed separately on the stack, in the order the sub-dialogs were
        // confirmed.
        for(RecordingCommand command : commands) {
            commandStack.execute(command);
        }
        // The save runs after all queued commands, so it stores every change.
        saveProject(editingDomain);
    }


    /**
     * Saves the current state of the {@link Project} object.
     * 
     * @param editingDomain
     *            The editing domain object.
     */
    private void saveProject(TransactionalEditingDomain editingDomain) {
        CommandStack commandStack = editingDomain.getCommandStack();
        // The save is itself a RecordingCommand executed on the same stack, so it runs within the
        // editing domain like the other changes.
        commandStack.execute(new ProjectSaveCommand(editingDomain));
    }

    /** {@inheritDoc} */
    @Override
    protected void handleShellCloseEvent() {
        if(ctx != null) {
            ctx.dispose();
        }
        super.handleShellCloseEvent();
    }
    
    /**
     * Displays the Add Release Label Dialog.
     */
    private void showAddReleaseLabelDialog() {
        AddReleaseLabelDialog dialog = new AddReleaseLabelDialog(getParentShell(), project, labelModels);
        if(dialog.open() == Window.OK) {
            // The command is queued only when the Add dialog closes with OK.
            commands.add(dialog.getCommand());
            
            refreshTable();
            
            ReleaseLabelModel model = selectionExists();
            if(model == null) {
                return;
            }
        }
    }
    
    /**
     * Displays the Edit Release Label Dialog.
     */
    private void showEditReleaseLabelDialog(ReleaseLabel label) {
        EditReleaseLabelDialog dialog = new EditReleaseLabelDialog(getParentShell(), label, labelModels);
        if(dialog.open() == Window.OK) {
            commands.add(dialog.getCommand());
            
            refreshTable();
        }
    }
    
    /**
     * Displays the Remove Release Label Dialog.
     */
    private void showRemoveReleaseLabelDialog(List<ReleaseLabelModel> removals) {
        // On OK the remove dialog has already dropped the removals from labelModels, so the
        // refresh hides them before the queued command deletes the labels from the project.
        RemoveReleaseLabelDialog dialog = new RemoveReleaseLabelDialog(getParentShell(), project, removals, labelModels);
        if(dialog.open() == Window.OK) {
            commands.add(dialog.getCommand());
            
            refreshTable();
        }
    }
    
    /**
     * Returns the first selected model, or null when the viewer gives no selection; an empty
     * structured selection also yields null from getFirstElement.
     */
    public ReleaseLabelModel selectionExists() {
        ISelection currentSelection = tableViewer.getSelection();
        if(currentSelection == null) {
            return null;
        }
        
        IStructuredSelection sel = (IStructuredSelection) currentSelection;
        ReleaseLabelModel model = (ReleaseLabelModel) sel.getFirstElement();
        return model;
    }

    /**
     * Defines a recording command to save the current state of the
     * {@link Project} objects.
     */
    private final class ProjectSaveCommand extends RecordingCommand {
        private ProjectSaveCommand(TransactionalEditingDomain domain) {
            super(domain);
        }

        @Override
        protected void doExecute() {
            // Persists this dialog's project through the shared ProjectContainer when the command
            // stack executes the command.
            ProjectContainer.INSTANCE.saveProject(project);
        }
    }
}
