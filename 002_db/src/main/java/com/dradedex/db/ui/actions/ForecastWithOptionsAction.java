package com.dradedex.db.ui.actions;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.wizards.DradedexWizardDialog;
import com.dradedex.db.ui.wizards.ForecastWizard;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Action class to create a forecast with options chosen in the Forecast Wizard
 */
public class ForecastWithOptionsAction extends Action {

	private static final String ACTION = "Forecast";

	private DatabaseDef dbDef;
	private IProject iProject;
	private Database database;

	public ForecastWithOptionsAction(DatabaseDef dbDef, IProject iProject) {
		this.dbDef = dbDef;
		this.iProject = iProject;
	}

	/**
	 * Runs the Forecast Wizard after checking for a valid license.
	 */
	@Override
	public void run() {
		openForecastWizard();
	}

	/**
	 * Runs the Forecast Wizard. If it is confirmed, forecasts with the chosen
	 * options and closes the database afterwards.
	 */
	private void openForecastWizard() {

		// The finally block closes whatever database the dialog opened on every path, including
		// license failure, cancel and the required-options return.
		try {

			Display display = PlatformUI.getWorkbench().getDisplay();
			int exitCode = LicenseUtil.checkLicenseAndComplain(display, "any");
			if (exitCode != Window.OK) {
				return;
			}

			// get active window
			final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			Project project = ProjectContainer.INSTANCE.getProject(iProject);

			final ForecastWizard wizard = new ForecastWizard(project, dbDef);
			// The wizard starts from the contexts and labels stored on the database definition.
			wizard.setContexts(dbDef.getContexts());
			wizard.setLabels(dbDef.getLabels());
			WizardDialog dialog = new DradedexWizardDialog(window.getShell(), wizard, iProject, dbDef, ACTION);

			int returnCode = dialog.open();
			// Stored before any return, so the finally block also closes a connection that a
			// Finish attempt opened before the dialog was cancelled or the options check failed.
			database = ((DradedexWizardDialog) dialog).getDatabase();
			if (returnCode == Window.OK) {
				// Get wizard values
				String contexts = wizard.getContexts();
				String labels = wizard.getLabels();
				boolean generateDeploySql = wizard.shouldGenerateDeploySql();
				boolean generateRollbackSql = wizard.shouldGenerateRollbackSql();
				EnableRowCount enableRowCount = wizard.getEnableRowCount();
				boolean isLimitedForecast = wizard.isLimitedForecast();
				List<DradedexChangeSetStatus> statusList = ((DradedexWizardDialog) dialog).getStatusList();
				//Ensure that contexts/labels have values if the project requires them
				if ((project.isRequireOptions()) && (StringUtils.isEmpty(contexts) && StringUtils.isEmpty(labels))) {
					UIUtils.showMessageForOptionsRequired(ACTION);
					return;
				}

				forecastWithOptions(database, project, dbDef, statusList, contexts, labels, generateDeploySql,
						generateRollbackSql, enableRowCount, isLimitedForecast);
			}
		} finally {
			try {
				// The database can still be null here when the license check failed or no Finish
				// attempt opened a connection.
				DatabaseBuilder.closeDatabase(database);
			} catch (DatabaseException dbe) {
				UIUtils.handleDatabaseConnectionException(dbe, dbDef, ACTION);
			} finally {
				// Cleared even when closing fails, so a later run cannot reuse a stale connection.
				database = null;
			}
		}
	}

	private void forecastWithOptions(Database database, Project project, DatabaseDef dbDef,
			List<DradedexChangeSetStatus> statusList, String contexts, String labels, boolean generateDeploySql,
			boolean generateRollbackSql, EnableRowCount enableRowCount, boolean isLimitedForecast) {
		Contexts contextsObj = new Contexts(contexts);
		// Unlike the deploy path, labels are passed through here even when null.
		LabelExpression labelsObj = new LabelExpression(labels);

		CreateForecastHelper action = new CreateForecastHelper(database, project,
				dbDef, statusList, contextsObj, labelsObj, generateDeploySql, generateRollbackSql, enableRowCount,
				isLimitedForecast);

		action.run();
	}

}
