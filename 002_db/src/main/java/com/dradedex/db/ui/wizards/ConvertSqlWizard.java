/*
 * Drives three pages (list configuration, settings and summary) over one shared list of
 * ConvertSqlParameterSet, then runs every set in that list as one job. The constructor builds the
 * pages and seeds the settings page from saved preferences; addPages registers the pages and
 * listens for page changes on the dialog. When the summary page is shown, the settings values are
 * copied into every set and the summary is refreshed. Finish is allowed only on the summary page.
 * It saves preferences from the first set, runs the job, refreshes the project in the workspace,
 * shows the results and reloads the project's changelog.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.changeset.wizards.ConvertSqlWizardDialog;
import com.dradedex.db.ui.jobs.ScriptExecutorJob;
import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;
import com.dradedex.db.ui.scripts.ConvertSqlParameterSet;
import com.dradedex.db.ui.scripts.ConvertSqlTraceFileLocation;
import com.dradedex.hammer.core.scripts.service.ScriptResult;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IPageChangedListener;
import org.eclipse.jface.dialogs.PageChangedEvent;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link Wizard} for converting a SQL script.
 */

public class ConvertSqlWizard extends Wizard implements IPageChangedListener {

	private static final Logger logger = LoggerFactory.getLogger(ConvertSqlWizard.class);
	/** The SQL script to convert */
	private File script;
	private final Project project;
	private final Plan pipeline;
	private ConvertSqlListConfigPage listConfigPage;
	/**
	 * The live list shared with the pages; getConvertSqlParameters returns this same object, not a
	 * copy.
	 */
	private List<ConvertSqlParameterSet> convertSqlParameters;
	private ConvertSqlSettingsPage settingsPage;
	private ConvertSqlSummaryPage summaryPage;
	/**
	 * Assigned inside the busy runnable of performFinish and read right after it; it also supplies
	 * the parent shell for the results dialog.
	 */
	private ScriptExecutorJob scriptJob;

	public ConvertSqlWizard(File script, Project project, final Plan pipeline) {
		setWindowTitle("SQL Conversion Wizard");

		this.convertSqlParameters = Lists.newArrayList();
		this.script = script;
		this.project = project;
		this.pipeline = pipeline;

		// The pages must exist before loadPreferences runs, because it writes into settingsPage.
		listConfigPage = new ConvertSqlListConfigPage();
		settingsPage = new ConvertSqlSettingsPage();
		summaryPage = new ConvertSqlSummaryPage();

		loadPreferences();
	}

	@Override
	public void addPages() {
		addPage(listConfigPage);
		addPage(settingsPage);
		addPage(summaryPage);

		// The container must be a ConvertSqlWizardDialog; the cast fails for any other dialog.
		ConvertSqlWizardDialog dialog = (ConvertSqlWizardDialog)getContainer();
		dialog.addPageChangedListener(this);
	}

	public List<ConvertSqlParameterSet> getConvertSqlParameters() {
		return this.convertSqlParameters;
	}

	public File getScript() {
		return script;
	}

	public Project getProject() {
		return project;
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// The summary can be refreshed here before the settings are copied; pageChanged copies
		// them and refreshes again once the page is actually shown.
		IWizardPage nextPage = super.getNextPage(page);
		if (nextPage == summaryPage) {
			((ConvertSqlSummaryPage) nextPage).refresh();
		}
		return nextPage;
	}

	public ConvertSqlListConfigPage getListConfigPage() {
		return listConfigPage;
	}

	@Override
	public boolean canFinish() {
		// Finish is only possible from the summary page, so by then pageChanged has copied the
		// settings into the sets.
		if (getContainer().getCurrentPage() == summaryPage) {
			return true;
		}
		return false;
	}

	@Override
	public boolean performFinish() {
		// Preferences are saved from the first set before the job runs.
		savePreferences();
        // BusyIndicator.showWhile runs the runnable synchronously on the calling thread, so
        // scriptJob is assigned before it is read below.
        BusyIndicator.showWhile(PlatformUI.getWorkbench().getDisplay(),
                new Runnable() {
					@Override
					public void run() {
						 scriptJob = new ScriptExecutorJob(project, getContainer());
						 scriptJob.runServiceJob("Executing script " + script.getName(), convertSqlParameters);

						 // refresh the project
						 IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
						 // Looks up the workspace project by the name of the project.
						 IResource iProject = root.findMember(project.getName(), false);

						 try {
							 // Refreshes the whole project tree so that files written during the
							 // run become visible; a failure is reported to the console and log,
							 // and Finish continues.
							 iProject.refreshLocal(IResource.DEPTH_INFINITE, null);
						 } catch(CoreException ce) {
							 	DradedexConsole.printlnErr("Error refreshing log files: " + ce.getMessage());
								logger.error("Error refreshing log files: " + ce.getMessage(), ce);
						 }
					}
       });

		List<ScriptResult> results= scriptJob.getResults();
		IStatus runStatus = scriptJob.getRunStatus();

		showResults(runStatus, results);

		// Navigator resource loading is switched off while the changelog resource is unloaded and
		// reloaded, then switched back on. A reload failure is reported, and Finish still returns
		// true.
		DeploymentPlanNavigator.setNoResourceLoad(true);
		project.getChangelog().eResource().unload();
		try {
			project.getChangelog().eResource().load(null);
		} catch (IOException e) {
			DradedexConsole.printlnErr(e.getMessage());
			logger.error("Error reloading changelog", e);
		}
		DeploymentPlanNavigator.setNoResourceLoad(false);

		return true;
	}

	private void savePreferences() {
		IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();

		// Only the first set is saved; an empty list or a null first entry saves nothing. A null
		// DatabaseDef is stored as an empty name and a null trace location as NONE.
		if(convertSqlParameters.size() > 0) {
			ConvertSqlParameterSet firstParameter = convertSqlParameters.get(0);
			if(firstParameter != null) {
				String dbDefName = (firstParameter.getDbDef() != null) ? firstParameter.getDbDef().getName() : "";
				store.setValue("ConvertSqlWizard.deploymentStep", dbDefName);

				store.setValue("ConvertSqlWizard.useReferenceDB", firstParameter.isUseReferenceDB());

				store.setValue("ConvertSqlWizard.validateRollback", firstParameter.shouldValidateRollback());

				ConvertSqlTraceFileLocation traceFileLocation = firstParameter.getTraceFileLocation();
				if(traceFileLocation != null) {
					store.setValue("ConvertSqlWizard.traceFileLocation", traceFileLocation.name());
				} else {
					store.setValue("ConvertSqlWizard.traceFileLocation", ConvertSqlTraceFileLocation.NONE.name());
				}
			}
		}
	}

	/**
	 * Missing keys read as the store's defaults, e.g. false for booleans. An empty trace location
	 * name maps to NONE; any other name goes through Enum.valueOf, which throws
	 * IllegalArgumentException if no constant has that name.
	 */
	protected void loadPreferences() {
		IPreferenceStore store = DradedexUiPlugin.getDefault().getPreferenceStore();

		String dbDefName = store.getString("ConvertSqlWizard.deploymentStep");
		String refDbDefName = store.getString("ConvertSqlWizard.refDeploymentStep");
		boolean useReferenceDB = store.getBoolean("ConvertSqlWizard.useReferenceDB");
		boolean validateRollback = store.getBoolean("ConvertSqlWizard.validateRollback");
		String traceFileLocationName = store.getString("ConvertSqlWizard.traceFileLocation");

		ConvertSqlTraceFileLocation traceFileLocation = null;
		if(StringUtils.isEmpty(traceFileLocationName)) {
			traceFileLocation = ConvertSqlTraceFileLocation.NONE;
		} else {
			traceFileLocation = ConvertSqlTraceFileLocation.valueOf(traceFileLocationName);
		}

		settingsPage.setDbDef(dbDefName);
		settingsPage.setRefDbDef(refDbDefName);
		settingsPage.setUseReferenceDB(useReferenceDB);
		settingsPage.setValidateRollback(validateRollback);
		settingsPage.setTraceFileLocation(traceFileLocation);

	}

	public Plan getPipeline() {
		return pipeline;
	}

	private void showResults(IStatus runStatus, List<ScriptResult> list) {
		// The results dialog is parented on the shell of the job's progress monitor dialog.
		final Shell parentShell = scriptJob.getProgressMonitorDialog().getShell();

		final ConvertSqlResultsDialog dialog = new ConvertSqlResultsDialog(parentShell, pipeline, runStatus,
				list, convertSqlParameters, 35);
		dialog.open();
	}

	@Override
	public void pageChanged(PageChangedEvent event) {
		// copy the settings page values into the parameter sets before showing the summary
		if(event.getSelectedPage().equals(this.summaryPage)) {
			setConvertSqlParameterSets();
			summaryPage.refresh();
		}
	}

	private void setConvertSqlParameterSets() {
		// Every set gets the same settings page values; an empty list copies nothing.
		for(ConvertSqlParameterSet set : convertSqlParameters) {
			set.setDatabaseDef(settingsPage.getDbDef());
			set.setRefDatabaseDef(settingsPage.getRefDbDef());
			set.setAdditionalArguments(settingsPage.getAdditionalArguments());
			set.setLabels(settingsPage.getLabels());
			set.setContexts(settingsPage.getContexts());
			set.setUseReferenceDB(settingsPage.getUseReferenceDB());
			set.setTraceFileLocation(settingsPage.getTraceFileLocation());
			set.setValidateRollback(settingsPage.getValidateRollback());
			set.setDeleteSnapshots(settingsPage.getDeleteSnapshots());
			set.setLogToFile(settingsPage.getLogToFile());
		}
	}
}
