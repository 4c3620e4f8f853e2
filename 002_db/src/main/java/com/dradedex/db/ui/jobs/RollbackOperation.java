/*
 * Performs a rollback inside a recording command on the project editing domain, so the work runs
 * through that domain's command stack. It builds a strategy string from the wizard choices, opens
 * a database connection and runs the rollback command. It then turns a failed exit status into an
 * ERROR status, stores the deploy result on the wizard data and refreshes the project's resources.
 * Any exception is logged and attached to the wizard data's rollback result, and the connection is
 * closed in every case.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.rollback.RollbackWizardData;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.lang.reflect.InvocationTargetException;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RollbackOperation implements IRunnableWithProgress {

	private final ProgressMonitorDialog progressMonitorDialog;
	private IStatus runStatus;
	private ExitStatus exitStatus;
	private RollbackWizardData rollbackData;
	private static final Logger logger = LoggerFactory.getLogger(RollbackOperation.class);
	private static final String ROLLBACK_OPERATION_WAS_CANCELLED = "The Rollback operation was cancelled";
	/**
	 * For example, id 7 by author dev gives "CHANGEID:id=7||author=dev".
	 */
	private static final String ROLLBACK_BY_CHANGE_ID_FORMAT = "CHANGEID:id=%s||author=%s";

	public RollbackOperation(final ProgressMonitorDialog progressMonitorDialog, final RollbackWizardData rollbackData) {
		this.progressMonitorDialog = progressMonitorDialog;
		this.rollbackData = rollbackData;
	}

	@Override
	public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

		// The editing domain is looked up by its registered id in the global registry.
		TransactionalEditingDomain editingDomain = TransactionalEditingDomain.Registry.INSTANCE
				.getEditingDomain("com.dradedex.db.ui.projectEditingDomain");
		editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
			@Override
			protected void doExecute() {
				String strategy = null;

				final UIMonitor uiMonitor = new UIMonitor(monitor, progressMonitorDialog);

				// The three choices are checked in order, so the first one that holds wins; if
				// none holds, the strategy stays null. Each task begins with -1 because the amount
				// of work is unknown.
				if (rollbackData.userWantsRollbackByList()) {
					final LiquibaseChangesetKey changeSetKey = rollbackData.getSelectedChangeSet();
					monitor.beginTask("Rolling back to selected changeset.", -1);
					uiMonitor.setTaskName("Rolling back to selected changeset.");
					strategy = String.format(ROLLBACK_BY_CHANGE_ID_FORMAT, changeSetKey.getChangesetId(),
							changeSetKey.getAuthor());
				} else if (rollbackData.userWantsRollbackByLabel()) {
					monitor.beginTask("Rolling back to last label.", -1);
					uiMonitor.setTaskName("Rolling back to last label.");
					strategy = "lastLabel";
				} else if (rollbackData.userWantsToRollbackLastDeploy()) {
					uiMonitor.setTaskName("Rolling back last deploy.");
					monitor.beginTask("Rolling back last deploy.", -1);
					strategy = "lastDeploy";
				}

				Database database = null;
				final DatabaseDef dbDef = rollbackData.getDbDef();
				try {

					// Read before connecting and passed unchanged to the rollback command.
					boolean shouldExecute = rollbackData.userWantsToExecute();

					Project project = rollbackData.getProject();
					IProject iProject = ResourceUtil.getIProject(project);

					// open the database connection
					database = CredentialUiUtils.createDatabaseConnection(dbDef, "rollback");

					// A null connection skips the rollback and leaves exitStatus null, which
					// RollbackJob reports as an error.
					if (database != null) {

						// Run rollback command
						exitStatus = CommandsUtil.runRollback(strategy, dbDef, project, shouldExecute, uiMonitor);

						// The deploy result is read from the exit status metadata; a failure that
						// has no result gets the bare message "error".
						DeployResult result = (DeployResult) exitStatus.getMetadata().get("deployresult");
						if (exitStatus.isFailure() && result != null) {
							String messages = result.getSummaryMessage();
							runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", messages);
						} else if (exitStatus.isFailure()) {
							runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", "error");
						}
						// Stored whether or not the run failed.
						rollbackData.setRollbackResult(result);

						try {
							// Refreshes the whole project tree from disk; a failure here is
							// printed to the console and logged, and the rollback outcome is left
							// as it was.
							iProject.refreshLocal(IResource.DEPTH_INFINITE, null);
						} catch (CoreException e) {
							DradedexConsole.println(e.getMessage());
							logger.error(e.getMessage(), e);
						}

						monitor.done();

						if (monitor.isCanceled()) {
							// throw exception to exit out
							throw new InterruptedException(
									RollbackOperation.ROLLBACK_OPERATION_WAS_CANCELLED);
						}
					}

				} catch (Exception ex) {
					monitor.done();
					DradedexConsole.printlnErr(ex.getMessage());
					logger.error(ex.getMessage(), ex);
					String message = ex.getMessage();
					if (message == null) {
						message = "An error occurred during rollback.  Please check your log file located at:\n\n"
								+ UIUtils.getLogFilePath() + "\n\n";
					}
					// Attaches the exception to the rollback result already held by the wizard
					// data.
					rollbackData.getRollbackResult().setException(ex);
				} finally {
					try {
						// Runs on success and failure alike; errors while closing go to the
						// connection error handler along with the database definition.
						DatabaseBuilder.closeDatabase(database);
						database = null;
					} catch (DatabaseException dbe) {
						UIUtils.handleDatabaseConnectionException(dbe, dbDef, "rollback");
					}
				}

			}
		});

	}

	public ExitStatus getExitStatus() {
		return exitStatus;
	}

}
