/*
 * Base class for actions that add a step to a deployment plan. After an admin license check it
 * runs a wizard that defines a new database instance. On OK it adds the step inside one recording
 * command on the shared editing domain. Subclasses decide where the step goes by implementing
 * createStep. Inside the command the project is saved without firing events, and only
 * ProjectSettingsPage is then notified; the plan editor afterwards rebuilds its step bindings and
 * page size.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.editors.PlanEditor;
import com.dradedex.db.ui.editors.ProjectSettingsPage;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.wizards.NewDatabaseInstanceWizard;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public abstract class AddStepAction extends Action {

    protected Plan plan;
    protected DatabaseDef reference;
    private PlanEditor planEditor;

    public AddStepAction(Plan plan, DatabaseDef reference,
                         PlanEditor planEditor) {
        this.plan = plan;
        this.reference = reference;
        this.planEditor = planEditor;
    }

    @Override
    public void run() {
        Display display = PlatformUI.getWorkbench().getDisplay();

        int exitCode =
                LicenseUtil.checkForAdminLicenseAndComplain(display);

        // Any non-zero code from the admin license check stops the action before the wizard opens.
        if (exitCode != 0) {
            return;
        }

        // The plan's EMF container must be a Project, or this cast throws.
        Project project = (Project) plan.eContainer();
        NewDatabaseInstanceWizard wizard =
                new NewDatabaseInstanceWizard(project);

        WizardDialog dialog =
                new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        wizard);
        int result = dialog.open();

        final DatabaseDef dbDef;
        // Cancelling the wizard leaves both the plan and the editor untouched.
        if (result == Window.OK) {
            dbDef = wizard.getDatabaseDef();
            // EMF transactional editing requires model writes to happen inside a command, so the
            // step creation, save and notification all run in one RecordingCommand on the shared
            // stack.
            ProjectContainer.INSTANCE.getEditingDomain().getCommandStack()
                    .execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {

                        @Override
                        protected void doExecute() {

                            createStep(dbDef);

                            Project project =
                                    (Project) plan.eContainer();
                            ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);

                            List<Class> classes = Lists.newArrayList();
                            classes.add(ProjectSettingsPage.class);
                            ProjectContainer.INSTANCE.fireProjectChanged(project,
                                                        classes);
                        }

                    });
            // Runs after the command has completed, so the editor rebuilds its step widgets from
            // the updated plan.
            planEditor.createAndBindSteps(plan);
            planEditor.setPlanPageSize();
        }
    }

    /**
     * Called inside the recording command, so implementations may change the plan model directly.
     */
    protected abstract void createStep(DatabaseDef dbDef);

}
