/*
 * Deploy variant of AbstractDeployAction: the constructor stores the wizard's options, and
 * callService runs a DeployJob with them and returns its forecast. Only an OK status yields a
 * forecast and a report file. Generated SQL is dropped unless the project auto-generates SQL or
 * the matching option was chosen. An interruption is printed to the console and callService then
 * returns null.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.editors.UpdatePagesListener;
import com.dradedex.db.ui.jobs.DeployJob;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.io.File;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class DeployAction extends AbstractDeployAction {

	public DeployAction(Database database, DatabaseDef dbDef, IProject iProject, List<DradedexChangeSetStatus> statusList,
			Contexts contexts, LabelExpression labels, boolean generateDeploySql, boolean generateRollbackSql,
			EnableRowCount enableRowCount, DeployMode deployMode, UpdatePagesListener updatePagesListener,
			StoredLogicValidityAction storedLogicValidityAction) {
		// These fields are declared in AbstractDeployAction, and callService reads them to build
		// the job.
		this.database = database;
		this.dbDef = dbDef;
		this.iProject = iProject;
		this.statusList = statusList;
		this.contexts = contexts;
		this.labels = labels;
		this.generateDeploySql = generateDeploySql;
		this.generateRollbackSql = generateRollbackSql;
		this.enableRowCount = enableRowCount;
		this.deployMode = deployMode;
		this.updatePagesListener = updatePagesListener;
		this.storedLogicValidityAction = storedLogicValidityAction;
	}

	@Override
	Forecast callService(ForecastJobObjectCreator creator, File logsDir) {
		Forecast forecast = null;
		// The project is looked up from the container on each call rather than stored.
		Project project = ProjectContainer.INSTANCE.getProject(iProject);
		DeployJob job = new DeployJob(creator, project, database, dbDef, labels, contexts, generateDeploySql,
				generateRollbackSql, enableRowCount, deployMode, updatePagesListener, storedLogicValidityAction);

		try {
			IStatus status = job.runDeploy();
			// Any status other than the shared OK object leaves forecast null and sets no report
			// file.
			if (Status.OK_STATUS == status) {
				forecast = job.getForecastResult();
				setReportFile(job.getReportFile());
				boolean projectGenSql = project.isAutoGenSQL();
				// Example: project auto-gen off and deploy SQL not requested clears the deploy
				// SQL; if either is on, it is kept.
				if (!projectGenSql && !generateDeploySql) {
					forecast.setGenSQL(null);
				}
				if (!projectGenSql && !generateRollbackSql) {
					forecast.setGenRollbackSQL(null);
				}
			}
		} catch (InterruptedException e) {
			// The interruption only reaches the console, and null is returned.
			DradedexConsole.println(e.getMessage());
		}

		return forecast;
	}

}
