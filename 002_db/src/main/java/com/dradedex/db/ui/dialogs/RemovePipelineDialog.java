/*
 * Confirms deleting selected pipelines, listing their names and offering a checkbox to also delete
 * database definitions that no remaining pipeline uses. On OK it drops the removals from the
 * shared pipelines list and builds a RecordingCommand without executing it; the caller fetches it
 * through getCommand. When the command runs, each removed pipeline's plan is taken out of the
 * project's plans. If the box was ticked, orphaned DatabaseDefs are pruned first.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.PipelineModelObject;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RemovePipelineDialog extends TitleAreaDialog {

    private Project projectModel;
    private List<PipelineModelObject> removals;
    /**
     * Shared with the caller. okPressed removes the chosen pipelines from it, and the orphan check
     * later searches only what is left.
     */
    private List<PipelineModelObject> pipelines;
    private RemovePipelineCommand removePipelineCommand;
    private Button warningButton;
    /**
     * Set by the checkbox and read by the command when it executes, not when it is built.
     */
    private boolean removeOrphans;

    /**
     * Creates a dialog confirming the removal of the given pipelines.
     * @param parentShell the parent shell
     * @param project the context {@code Project}
     * @param removals the pipelines to remove
     * @param pipelines all pipelines shown to the user
     */
    public RemovePipelineDialog(Shell parentShell, Project project, List<PipelineModelObject> removals, List<PipelineModelObject>pipelines) {
        super(parentShell);
        this.projectModel = project;
        this.removals = removals;
        this.pipelines = pipelines;
        this.removeOrphans = false;
    }

    /** {@inheritDoc} */
    @Override
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);

        setTitle("Confirm Pipeline Removal");

        return contents;
    }

    /** {@inheritDoc} */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 15;
        layout.marginHeight = 10;
        body.setLayout(layout);
        body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Label label = new Label(body, SWT.NONE);
        String[] removalNames = new String[removals.size()];
        int i = 0;
        for (PipelineModelObject removal : removals) {
            removalNames[i] = removal.getName();
            i++;
        }
        // Names in removal order joined with ", ", so pipelines "build" and "deploy" give "build,
        // deploy".
        String joined = StringUtils.join(removalNames, ", ");
        label.setText("You are about to delete the following pipelines: " + joined);
        label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        
        String warningText = "Delete Deployment Steps that are no longer included in any pipelines?";
        
        warningButton = new Button(body, SWT.CHECK);
        warningButton.setText(warningText);
        GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
        gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
        gd.verticalIndent = 25;
        gd.widthHint = 640;
        warningButton.setLayoutData(gd);
        warningButton.addSelectionListener(new SelectionListener() {
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                removeOrphans = warningButton.getSelection();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        });

        return body;
    }
    
    /** {@inheritDoc} */
    @Override
    protected void okPressed() {
        removePipelines();
        super.okPressed();
    }

    private void removePipelines() {
        TransactionalEditingDomain editingDomain = ProjectContainer.INSTANCE.getEditingDomain();
        removePipelineCommand = new RemovePipelineCommand(editingDomain, removals);
        // Removing first is what lets the orphan check work. If the deleted pipelines stayed in
        // the list, their own plans would still contain every def being checked, and no def would
        // ever count as orphaned.
        pipelines.removeAll(removals);
    }

    public RecordingCommand getCommand() {
        // Null until OK has been pressed.
        return removePipelineCommand;
    }

    private final class RemovePipelineCommand extends RecordingCommand {

        private List<PipelineModelObject> removals;

        private RemovePipelineCommand(TransactionalEditingDomain domain, List<PipelineModelObject> removals) {
            super(domain);
            this.removals = removals;
        }

        @Override
        protected void doExecute() {
            for (PipelineModelObject pipeline : removals) {
                Plan plan = pipeline.getPlan();
                List<DatabaseDef> dbDefs = plan.getDatabaseDefs();
                // Pruning runs before the plan leaves the project and checks only the surviving
                // pipelines, so the plan being deleted never counts as a user of its own defs.
                if (removeOrphans) {
                    checkForOrphans(dbDefs);
                }
                projectModel.getPlans().remove(plan);
            }
        }
        
        /**
         * A def is removed from the project only when no surviving pipeline's plan contains it.
         * Example: removing P1 with defs A and B while the remaining P2 uses B deletes A and keeps
         * B. A def shared only by pipelines that are all being removed is deleted too.
         */
        private void checkForOrphans(List<DatabaseDef> dbDefs) {
            for (DatabaseDef dbDef : dbDefs) {
                boolean found = false;
                for (PipelineModelObject pipeline : pipelines) {
                    Plan plan = pipeline.getPlan();
                    if (plan.getDatabaseDefs().contains(dbDef)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    projectModel.getDbDefs().remove(dbDef);
                }
            }
        }
    }
}
