/*
 * Lets the user choose deploy options in a wizard, then deploys with them. run goes through
 * openDeployWizard, which checks the license, opens a DeployWizard inside a DradedexWizardDialog
 * and, on Finish, reads the options together with the status list and database that the dialog
 * collected. deployWithOptions turns the contexts and labels strings into Liquibase objects, runs
 * a DeployAction synchronously and copies its success flag. Callers read isSuccessful after run
 * returns.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.ui.editors.UpdatePagesListener;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.wizards.DradedexWizardDialog;
import com.dradedex.db.ui.wizards.DeployWizard;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DeployWithOptionsAction extends Action {

	/**
	 * Replaced with the dialog's database each time the wizard is confirmed; it is visible to
	 * subclasses and to the package.
	 */
	protected Database database;
	private DatabaseDef dbDef;
	private IProject iProject;
	/**
	 * Written only after a confirmed deploy, so a failed license check or a cancelled wizard
	 * leaves the earlier value in place.
	 */
	private boolean isSuccessful;
	private boolean isRollback;
	/**
	 * Holds the DeployAction from the most recent confirmed run.
	 */
	private AbstractDeployAction action;
	private UpdatePagesListener updatePagesListener;

	public DeployWithOptionsAction(DatabaseDef dbDef, IProject iProject, UpdatePagesListener updatePagesListener) {
		this.dbDef = dbDef;
		this.iProject = iProject;
		this.updatePagesListener = updatePagesListener;
	}

	public boolean isSuccessful() {
		return isSuccessful;
	}

	public boolean isRollback() {
		return isRollback;
	}

	/**
	 * Runs the Deploy Wizard after checking for a valid license.
	 */
	@Override
	public void run() {
		openDeployWizard();
	}

	/**
	 * Runs the Deploy Wizard. If it is confirmed, deploys with the chosen options.
	 */
	private void openDeployWizard() {
		Display display = PlatformUI.getWorkbench().getDisplay();
		// A license check comes first; any result other than OK ends the action before the wizard
		// opens.
		int exitCode = LicenseUtil.checkLicenseAndComplain(display, "any");
		if (exitCode != Window.OK) {
			return;
		}

		// get active window
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		Project project = ProjectContainer.INSTANCE.getProject(iProject);

		final DeployWizard wizard = new DeployWizard(project, dbDef);
		WizardDialog dialog = new DradedexWizardDialog(window.getShell(), wizard, iProject, dbDef, "Deploy");
		// Only Finish proceeds; cancelling the dialog deploys nothing.
		if (dialog.open() == Window.OK) {

			// Get wizard values
			String contexts = wizard.getContexts();
			String labels = wizard.getLabels();
			boolean generateDeploySql = wizard.shouldGenerateDeploySql();
			boolean generateRollbackSql = wizard.shouldGenerateRollbackSql();
			EnableRowCount enableRowCount = wizard.getEnableRowCount();
			DeployMode deployMode = wizard.getDeployMode();
			// The dialog is cast back to DradedexWizardDialog to read the status list and the
			// database it collected.
			List<DradedexChangeSetStatus> statusList = ((DradedexWizardDialog) dialog).getStatusList();
			// Also kept in the field so it outlives this call.
			database = ((DradedexWizardDialog) dialog).getDatabase();
			StoredLogicValidityAction storedLogicValidityAction = wizard.getStoredLogicValidityAction();

			// do the action
			deployWithOptions(database, dbDef, iProject, statusList, contexts, labels, generateDeploySql,
					generateRollbackSql, enableRowCount, deployMode, updatePagesListener, storedLogicValidityAction);
		}
	}

	private void deployWithOptions(Database database, DatabaseDef dbDef, IProject iProject,
			List<DradedexChangeSetStatus> statusList, String contexts, String labels, boolean generateDeploySql,
			boolean generateRollbackSql, EnableRowCount enableRowCount, DeployMode deployMode,
			UpdatePagesListener updatePagesListener, StoredLogicValidityAction storedLogicValidityAction) {
		// The contexts string is passed through unchanged.
		Contexts contextsObj = new Contexts(contexts);

		LabelExpression labelsObj = null;
		// A null labels string becomes an empty LabelExpression, so DeployAction never receives
		// null labels.
		if (labels != null) {
			labelsObj = new LabelExpression(labels);
		} else {
			labelsObj = new LabelExpression("");
		}
		action = new DeployAction(database, dbDef, iProject, statusList, contextsObj, labelsObj, generateDeploySql,
				generateRollbackSql, enableRowCount, deployMode, updatePagesListener, storedLogicValidityAction);
		// Runs synchronously, so the success flag read next reflects this deploy.
		action.run();
		isSuccessful = action.isSuccessful();
	}

}
