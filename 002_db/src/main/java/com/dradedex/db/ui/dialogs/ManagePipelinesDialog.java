/*
 * Lets the user add, edit and remove a project's pipelines in a table, and defers every model
 * change until the dialog is confirmed. The constructor wraps each of the project's plans in a
 * PipelineModelObject, building the list that the table shows and that each sub-dialog receives.
 * Every confirmed sub-dialog hands back a RecordingCommand, which is queued in commands. Only when
 * open returns OK does execCommands run the queue, in order, on the shared editing domain's
 * command stack and then run a save command; any other result leaves the queue unexecuted. Remove
 * is enabled only when the list holds more than one pipeline at the moment it is checked.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.ManagedPipelinesContentProvider;
import com.dradedex.db.ui.editors.PipelineModelObject;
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

public class ManagePipelinesDialog extends TitleAreaDialog {

   private DataBindingContext ctx;
   private TableViewer tableViewer;
   private Project projectModel;
   private List<PipelineModelObject> pipelines;
   /**
    * Holds the commands from confirmed sub-dialogs in the order the user confirmed them; none of
    * them touches the model until execCommands runs.
    */
   private List<RecordingCommand> commands;
   private Button addButton;
   private Button editButton;
   private Button removeButton;

   public ManagePipelinesDialog(Shell parentShell, Project project) {
       super(parentShell);
       this.projectModel = project;
       // Built once from the project's plans, before any widget exists; the same list object is
       // later handed to the add, edit and remove sub-dialogs.
       this.pipelines = createPipelineModelObjectList();
       this.commands = Lists.newArrayList();
   }

   @Override
   protected Control createContents(Composite parent) {
       Control contents = super.createContents(parent);
       setTitle("Manage Pipelines");
       return contents;
   }

   @Override
   protected Control createDialogArea(Composite parent) {
       Composite body = new Composite(parent, SWT.NONE);
       GridLayout layout = new GridLayout(3, true);
       layout.marginWidth = 15;
       layout.marginHeight = 10;
       body.setLayout(layout);
       body.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

       // The buttons are created before the viewer, so they fill the first row of the three-column
       // grid and the table, which spans three columns, sits below them.
       createButtons(body);
       createViewer(body);

       return body;
   }

   private void createButtons(Composite parent) {
       addButton = new Button(parent, SWT.PUSH);
       addButton.setText("Add");
       addButton.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

       addButton.addSelectionListener(new SelectionListener() {
           public void widgetSelected(SelectionEvent e) {
               showAddPipelineDialog();
           }
           public void widgetDefaultSelected(SelectionEvent e) {
               widgetSelected(e);
           }
       });

       editButton = new Button(parent, SWT.PUSH);
       // Edit and Remove start disabled because no row is selected yet.
       editButton.setEnabled(false);
       editButton.setText("Edit");
       editButton.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
       editButton.addSelectionListener(new SelectionListener() {
           public void widgetSelected(SelectionEvent e) {
             // Only the first selected row is edited, even when several rows are selected.
             PipelineModelObject pipeline = selectionExists();
             if (pipeline == null) {
               return;
             }
             Plan plan = pipeline.getPlan();
             // A row without a backing plan is ignored and no edit dialog opens.
             if (plan != null) {
               showEditPipelineDialog(plan);
             }
           }
           public void widgetDefaultSelected(SelectionEvent e) {
               widgetSelected(e);
           }
       });
       removeButton = new Button(parent, SWT.PUSH);
       removeButton.setEnabled(false);
       removeButton.setText("Remove");
       removeButton.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
       removeButton.addSelectionListener(new SelectionListener() {
           public void widgetSelected(SelectionEvent e) {
             ISelection currentSelection = tableViewer.getSelection();
             if (currentSelection == null) {            
               return;
             }

             IStructuredSelection sel = (IStructuredSelection) currentSelection;
             // toList returns every selected row, so with the SWT.MULTI table style several
             // pipelines can be passed to the remove dialog at once.
             List<PipelineModelObject> removals = (List<PipelineModelObject>)sel.toList();
             if (removals == null || removals.isEmpty()) {    
               return;
             }
             showRemovePipelineDialog(removals);
           }

           public void widgetDefaultSelected(SelectionEvent e) {
               widgetSelected(e);
           }
       });
   }

   private void createViewer(Composite parent) {
       // SWT.MULTI enables the multi-row selection that Remove passes on as a list.
       int style = SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.BORDER;

       tableViewer = UIUtils.createTableViewerAndSize(parent, style);
       createColumns();

       Table table = tableViewer.getTable();
       table.setLinesVisible(true);
       table.setHeaderVisible(true);

       //enable the edit/remove buttons only if there exists any selection.
       table.addSelectionListener(new SelectionListener() {
           public void widgetSelected(SelectionEvent e) {
             // Any selection enables Edit, but Remove also needs more than one pipeline; with a
             // single pipeline, for example, only Edit becomes active.
             editButton.setEnabled(true);
             if (pipelines.size() > 1) {
               removeButton.setEnabled(true);
             }
           }

           public void widgetDefaultSelected(SelectionEvent e) {
               widgetSelected(e);
           }
       });

       tableViewer.setContentProvider(new ManagedPipelinesContentProvider());
       GridData gd = new GridData(GridData.FILL, SWT.NONE, true, true);
       gd.heightHint = 150;
       gd.horizontalSpan = 3;
       table.setLayoutData(gd);
       tableViewer.setInput(pipelines);

       refreshTable();
   }

   /**
    * Creates one row per plan, in the order getPlans returns them, and keeps the Plan itself so
    * that Edit can pass it on.
    */
   private List<PipelineModelObject> createPipelineModelObjectList() {
     List<PipelineModelObject> pipelines =  Lists.newArrayList();
     for (Plan plan : projectModel.getPlans()) {
       pipelines.add( new PipelineModelObject(plan, plan.getName(), 
                             plan.getDescription() ));
     }
     
     return pipelines;
     
   }
 
   /**
    * The Name column comes first and the Description column second; each column has its own label
    * provider.
    */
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

   private ColumnLabelProvider createColumnLabelProvider() {
       return new ColumnLabelProvider() {
           @Override
           public String getText(Object element) {
               String name = ((PipelineModelObject) element).getName();
               return name;
           }
       };
   }

   private ColumnLabelProvider createColumnLabelProviderForValues() {
       return new ColumnLabelProvider() {
           @Override
           public String getText(Object element) {
               String value = ((PipelineModelObject) element).getDescription();
               // A missing description renders as an empty cell instead of null.
               return value != null ? value : "";
           }
       };
   }

   @Override
   public int open() {
       // open blocks until the dialog closes; the queued commands run only for OK, so Cancel or
       // closing the window drops them.
       int rc = super.open();
       if (rc == Window.OK) {
           execCommands();
       }
       return rc;
   }

   private void execCommands() {
     // With nothing queued, neither the commands nor the save run.
     if ( commands.size() == 0 ) {
       return;
     }

     TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
     CommandStack commandStack = editingDomain.getCommandStack();
     // The commands run in the order they were queued, so each one sees the changes made by the
     // commands before it.
     for (RecordingCommand command : commands) {
       commandStack.execute(command);
     }
       
     // The save runs last, after all queued changes have been applied.
     saveProject(editingDomain);
   }

   private void saveProject(TransactionalEditingDomain editingDomain) {
       CommandStack commandStack = editingDomain.getCommandStack();
       // The save also goes through the command stack, as a command of its own.
       commandStack.execute(new ProjectSaveCommand(editingDomain));
   }

   @Override
   protected void handleShellCloseEvent() {
       if (ctx != null) {
           ctx.dispose();
       }
       super.handleShellCloseEvent();
    }

    private void showAddPipelineDialog() {
      AddPipelineDialog addPipelineDialog = new AddPipelineDialog(getParentShell(), projectModel,
                                                                pipelines);
      if (addPipelineDialog.open() == Window.OK) {
        // The sub-dialog's command is only queued here. refreshTable then redraws the rows from
        // the pipelines list that was handed to the sub-dialog.
        commands.add(addPipelineDialog.getCommand());
        refreshTable();
        // Remove's state is reconsidered only while a row is still selected; with no selection
        // both buttons are left as they are.
        PipelineModelObject pipeline = selectionExists();
        if (pipeline == null) {
          return;
        }
        // Example: going from one pipeline to two makes Remove available, while staying at one
        // keeps it disabled.
        if (pipelines.size() <= 1) {
          removeButton.setEnabled(false);
        } else {
          removeButton.setEnabled(true);
        }
      }
    }

    private void showEditPipelineDialog(Plan plan) {
      EditPipelineDialog editPipelineDialog = new EditPipelineDialog(getParentShell(), plan,
                                                                pipelines);
      if (editPipelineDialog.open() == Window.OK) {
        // Like an add, an edit is queued and the table is redrawn; Remove is then re-evaluated
        // against the current pipeline count.
        commands.add(editPipelineDialog.getCommand());
        refreshTable();
        if (pipelines.size() <= 1) {
          removeButton.setEnabled(false);
        } else {
          removeButton.setEnabled(true);
        }
      }
    }  

    private void showRemovePipelineDialog(List<PipelineModelObject> removals) {
      RemovePipelineDialog removePipelineDialog = new RemovePipelineDialog(getParentShell(), projectModel,
                                                                    removals, pipelines);
      if (removePipelineDialog.open() == Window.OK) {
        // If the removal leaves one pipeline or none, Remove is switched off; otherwise its state
        // is left unchanged.
        commands.add(removePipelineDialog.getCommand());
        refreshTable();
        if (pipelines.size() <= 1) {
          removeButton.setEnabled(false);
        }
      }
    }

    /**
     * Returns the first selected row, or null when nothing is selected, because getFirstElement
     * yields null for an empty structured selection.
     */
    public PipelineModelObject selectionExists() {
      ISelection currentSelection = tableViewer.getSelection();
      if (currentSelection == null) {            
        return null;
      }
      IStructuredSelection sel = (IStructuredSelection) currentSelection;
      PipelineModelObject pipeline = (PipelineModelObject)sel.getFirstElement();
      return pipeline;
    }

   /**
    * Wraps the save in a RecordingCommand, so it runs through the editing domain's command stack
    * like the queued changes; it saves the outer dialog's projectModel.
    */
   private final class ProjectSaveCommand extends RecordingCommand {
       private ProjectSaveCommand(TransactionalEditingDomain domain) {
           super(domain);
       }

       protected void doExecute() {
           ProjectContainer.INSTANCE.saveProject(projectModel);
       }
   }
}
