package com.dradedex.db.ui.actions;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.dialogs.RemoveStepDialog;
import com.dradedex.db.ui.editors.PlanEditor;
import com.dradedex.db.ui.editors.ProjectSettingsPage;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Menu Action to remove selected step
 */
public class RemoveStepAction extends Action {

	private Plan plan;

	private DatabaseDef reference;

	private PlanEditor planEditor;

	public RemoveStepAction(Plan plan, DatabaseDef reference, PlanEditor planEditor) {
		super("Remove Deployment Step");
		this.plan = plan;
		this.reference = reference;
		this.planEditor = planEditor;
	}

	@Override
	public void run() {
		Display display = PlatformUI.getWorkbench().getDisplay();
		// Removing a step requires an admin license.
		int exitCode = LicenseUtil.checkForAdminLicenseAndComplain(display);
		if (exitCode != Window.OK) {
			return;
		}

		// Project contains all Plans
		final Project project = (Project) plan.eContainer();

		final EList<Plan> plans = project.getPlans();

		// Only can delete this step if it's not given to a different Plan
		boolean stepIsNotReferencedByAnotherPlan = dbDefIsNotReferencedByOtherPlan(plans);

		// Dialog which warns that step may only be deleted when constrained
		// to parent plan
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		RemoveStepDialog dlg = new RemoveStepDialog(window.getShell(), reference, stepIsNotReferencedByAnotherPlan);

		if (dlg.open() != Window.OK) {
			return;
		}

		// A step shared with another plan is always detached from this plan and never deleted; the
		// dialog choice applies only to unshared steps.
		final boolean removeDbDef = stepIsNotReferencedByAnotherPlan ? dlg.isRemoveDbDef() : true;

		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(
				new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					@Override
					protected void doExecute() {

						// The step must still belong to this plan; a stale reference aborts the
						// command before anything is changed.
						int start = plan.getDatabaseDefs().indexOf(reference);
						if (start < 0) {
							throw new IllegalArgumentException(
									"Somehow the current plan does not contain the dbdef to be removed.");
						}

						// Remove the Step from Plan
						plan.getDatabaseDefs().remove(reference);

						// Delete the step if not referenced by another Plan
						// and its removal was chosen
						if (stepIsNotReferencedByAnotherPlan && removeDbDef) {
							// Deleting an EMF object also removes references to it, which is why
							// this is allowed only when no other plan uses the step.
							EcoreUtil.delete(reference);
						}

						// Save the project
						ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);
					}
				});

		// Refresh the whole Plan
		planEditor.createAndBindSteps(plan);
		planEditor.setPlanPageSize();

		List<Class> classes = Lists.newArrayList();
		classes.add(ProjectSettingsPage.class);
		ProjectContainer.INSTANCE.fireProjectChanged(project, classes);
	}

	/*
	 * Steps may only be removed from pipelines if they are not included in any
	 * other pipeline. Figure out whether this dbdef is referenced by any other
	 * plan
	 */
	private boolean dbDefIsNotReferencedByOtherPlan(EList<Plan> plans) {
		boolean stepIsNotReferencedByAnotherPlan = true;
		for (Plan thisPlan : plans) {
			// The current plan is skipped; only other plans can block deletion.
			if (thisPlan.equals(plan)) {
				continue;
			}
			EList<DatabaseDef> databaseDefs = thisPlan.getDatabaseDefs();
			// The loop keeps going after a match, so the result is true only if no other plan
			// lists the step.
			if (databaseDefs.contains(reference)) {
				stepIsNotReferencedByAnotherPlan = false;
			}
		}
		return stepIsNotReferencedByAnotherPlan;
	}

}
