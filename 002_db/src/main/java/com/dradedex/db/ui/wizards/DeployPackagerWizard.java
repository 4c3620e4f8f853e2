package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.jobs.ScriptExecutorJob;
import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.hammer.core.deploypackager.DeployPackagerMethod;
import com.dradedex.hammer.core.deploypackager.DeployPackagerWizardData;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizard pages to run deploy packager.
 *
 */
public class DeployPackagerWizard extends Wizard {
	
	private static final String PACKAGER_LOG = "packager.log";

	private static final Logger logger = LoggerFactory.getLogger(DeployPackagerWizard.class);

	private DeployPackagerWizardData wizardData;
	private DeployPackagerWizardMethodSelectionPage methodSelectionPage;
	private ScriptExecutorJob scriptJob;

	private File script;
	public final Project project;
	public final Plan pipeline;
	private DeployPackagerWizardManifestEditorPage manifestEditorPage;
	
	public DeployPackagerWizard(File script, Project project, Plan pipeline) {
		setWindowTitle("Deploy Packager Wizard");
		wizardData = new DeployPackagerWizardData(project, pipeline);
		methodSelectionPage = new DeployPackagerWizardMethodSelectionPage(wizardData, project);
		this.script = script;
		this.project = project;
		this.pipeline = pipeline;
		manifestEditorPage = new DeployPackagerWizardManifestEditorPage(wizardData);
	}

	@Override
	public void addPages() {
		addPage(methodSelectionPage);
		addPage(manifestEditorPage);
	}
	
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// Source control packaging needs no manifest, so the wizard ends on the method selection
		// page.
		if (page == methodSelectionPage) {
			DeployPackagerWizardData wizardData = methodSelectionPage.getWizardData();
			if (wizardData.selectedMethod == DeployPackagerMethod.SourceControl) {
				// Do not advance to the manifest editor page
				return null;
			}
		}
		return super.getNextPage(page);
	}
	
	/**
	 * Determines if the Finish button can be enabled.
	 * This method gets called after each wizard button is clicked.
	 * 
	 * @return true if all the required data are provided and the Finish button can be enabled, 
	 * 		otherwise false or the result of the superclass's implementation.
	 */
	@Override
	public boolean canFinish() {
		DeployPackagerWizardData wizardData = methodSelectionPage.getWizardData();
		if (wizardData.selectedMethod == DeployPackagerMethod.SourceControl) {
			// The page that is currently displayed is the method selection page.
			// Enable the Finish button if user has made their selection regarding what 
			// changesets should be included in the deployment package.
			return true;
		} else if (wizardData.selectedMethod == DeployPackagerMethod.ExistingManifest
				&& StringUtils.isNotBlank(wizardData.manifestName)) {
			// The manifest editor is currently being shown.
			// Enable the Finish button if the user has saved the manifest since making changes to the filters.
			if (wizardData.manifestIsSaved) {
				return true;
			}
		} else if (wizardData.selectedMethod == DeployPackagerMethod.NewManifest
				&& StringUtils.isNotBlank(wizardData.manifestName)) {
			// The manifest editor is currently being shown.
			// Enable the Finish button if the user has provided a name and saved the manifest. 
			if (wizardData.manifestIsSaved) {
				return true;
			}
		}
		
		// For a manifest method with a blank name or unsaved changes, the default Wizard rule
		// applies, which requires every page to be complete.
		return super.canFinish();
	}

	@Override
	public boolean performFinish() {
		// The job takes a list, and this wizard always passes exactly one parameter set.
		List<DeployPackagerParameterSet> deployPackagerParameters = Lists.newArrayList();

		// Must run before the parameter set is built so that wizardData carries the log file
		// location.
		setLogFileParameter();
		
		DeployPackagerParameterSet params = new DeployPackagerParameterSet(script, wizardData, project);
		deployPackagerParameters.add(params);

		// Runs the packager job while a busy cursor is shown, and refreshes the workspace project
		// so the new log files become visible.
		BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(), new Runnable() {
			public void run() {
				scriptJob = new ScriptExecutorJob(wizardData.project, getContainer());
				scriptJob.runServiceJob("Executing script " + script.getName(), deployPackagerParameters);
				// refresh the log files
				IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
				IResource iProject = root.findMember(wizardData.project.getName(), false);
				try {
					iProject.refreshLocal(IResource.DEPTH_INFINITE, null);
				} catch (CoreException ce) {
					DradedexConsole.printlnErr("Error refreshing log files: " + ce.getMessage());
					logger.error("Error refreshing log files: " + ce.getMessage(), ce);
				}
				// wizardData.logFile is only set when setLogFileParameter succeeded; its boolean
				// result is ignored here, so this line depends on that earlier step.
				String message= "The Deployment Packager log file is available at:\n" + wizardData.logFile.getAbsolutePath();
				logger.info(message);
				DradedexConsole.println(message);
			}
		});
		// Suppresses navigator resource loading while the changelog resource is unloaded and
		// reloaded below; it is switched back on afterwards even when the reload fails, since the
		// IOException is caught.
		DeploymentPlanNavigator.setNoResourceLoad(true);

		// The packager run can rewrite the changelog on disk, so the in-memory EMF resource is
		// unloaded and loaded again to pick up those changes.
		Resource changelogResource = wizardData.project.getChangelog().eResource();
		changelogResource.unload();
		try {
			changelogResource.load(null);
		} catch (IOException e) {
			DradedexConsole.printlnErr(e.getMessage());
			logger.error("Error reloading changelog", e);
		}

		DeploymentPlanNavigator.setNoResourceLoad(false);
		
		return true;
	}

	/**
	 * Sets the log file location for the deploy packager run.
	 */
	private boolean setLogFileParameter() {
		// Defaults to the first database definition of the pipeline, which must contain at least
		// one, and the one chosen in the wizard takes precedence.
		DatabaseDef dbDef = pipeline.getDatabaseDefs().get(0);
		if (wizardData.dbDef != null) {
			dbDef = wizardData.dbDef;
		}
		boolean success = true;
		try {
			File reportFolder = ResourceUtil.createFolderForReport(dbDef,
					"packager", new Date());
			if (!reportFolder.exists()) {
				boolean b = reportFolder.mkdirs();
				// mkdirs can return false when another process created the folder in the meantime,
				// so failure is reported only if the folder still does not exist.
				if (!b && !reportFolder.exists()) {
					success = false;
					String message = "Unable to create Deploy Packager log file directory "
							+ reportFolder.getAbsolutePath();
					DradedexConsole.printlnErr(message);
					logger.error(message);
					return success;
				}
			}
			File logFile = new File(reportFolder, PACKAGER_LOG);
			wizardData.logFile = logFile;
		} catch (Exception e) {
			success = false;
			DradedexConsole.printlnErr(e.getMessage());
			logger.error(e.getMessage(), e);
		}

		return success;
	}

	public DeployPackagerWizardData getDeployPackagerWizardData() {
		return wizardData;
	}
	
	@Override
    public boolean performCancel() {
		// Only the manifest methods can hold unsaved edits; the confirm dialog returns true when
		// the user chooses OK to discard them.
		if ((wizardData.selectedMethod == DeployPackagerMethod.NewManifest
				|| wizardData.selectedMethod == DeployPackagerMethod.ExistingManifest) && !wizardData.manifestIsSaved) {
			boolean userWantsToSaveChanges = MessageDialog.openConfirm(
					getShell(),
					"Discard Unsaved Changes?",
					"The manifest has unsaved changes. Select OK to discard these changes or click Cancel to go back to the previous page."
			);
			if (!userWantsToSaveChanges) {
				// Don't exit
				return false;
			}
		}
		return super.performCancel();
	}
}
