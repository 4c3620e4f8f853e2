/*
 * Takes a snapshot of one database definition inside a modal progress dialog and keeps the
 * SnapshotResult for the caller. runServiceJob opens SnapshotProgressDialog on the UI thread and
 * forks SnapshotOperation. The operation may install a schema property expander, then opens a
 * connection, asks the user on the UI thread to validate the schema, runs the "snapshot" command,
 * stores its result, and closes the connection in a finally block. Failures come back as an ERROR
 * status, cancellation as a CANCEL status, and SWT errors from the synchronous UI call as a
 * SnapshotException.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.listener.DradedexSnapshotListener;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.lang.reflect.InvocationTargetException;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SnapshotJob {

	private static final Logger logger = LoggerFactory.getLogger(SnapshotJob.class);

	private DatabaseDef dbDef;
	private Project project;
	private String author;
	/**
	 * Stays null unless the snapshot command runs. A null connection, a declined validation or a
	 * setup exception all leave it unset.
	 */
	private SnapshotResult snapshotResult;
	private IStatus runStatus;
	private Shell shell;
	/**
	 * Written on the UI thread inside syncExec and read on the forked thread after syncExec has
	 * returned.
	 */
	private boolean validated;

	public SnapshotJob(DatabaseDef dbDef, Project project, String author, Shell shell) {
		this.dbDef = dbDef;
		this.project = project;
		this.author = author;
		this.shell = shell;
	}

	public SnapshotResult getSnapshotResult() {
		return snapshotResult;
	}

	public IStatus runServiceJob() throws SnapshotException, InterruptedException {
		// A null title makes the dialog caption "Snapshot Progress Information".
		return runServiceJob(null);
	}

	/**
	 * Runs the snapshot inside a progress dialog and returns the resulting status.
	 */
	public IStatus runServiceJob(String title) throws SnapshotException, InterruptedException {
		try {
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

				@Override
				public void run() {
					Shell activeShell = shell;
					if (activeShell == null)
						activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					try {
						ProgressMonitorDialog progressMonitorDialog = new SnapshotProgressDialog(activeShell, title);
						// Forked and not cancelable. The dialog also creates no cancel button.
						progressMonitorDialog.run(true, false, new SnapshotOperation());
						runStatus = Status.OK_STATUS;
			        } catch (InvocationTargetException e) {
						String message = UIUtils.getTargetExceptionMessage(e);
						DradedexConsole.printlnErr(message);
						logger.error(message, e);
						String messageForDialog = "An error occurred during snapshot.  Please check your log file located at:\n\n" + UIUtils.getLogFilePath() + "\n\n";
						// set the status
						runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", messageForDialog);
					} catch (InterruptedException e) {
						// Uses the same shell as the progress dialog as its parent.
						MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
						// set the status
						runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
					}
				}
			});
		} catch (SWTException swte) {
			throw new SnapshotException(swte);
		}
		return runStatus;
	}

	private class SnapshotOperation implements IRunnableWithProgress {
		/**
		 * Kept as a field so the finally block can close it on every exit path.
		 */
		private Database database;

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			String message = "Creating changelog snapshot of database " + dbDef.getName();
			monitor.beginTask(message, IProgressMonitor.UNKNOWN);
			try {
				try {
					// The expander is set only when the project defines schemas and has a
					// changelog. It uses the contexts and labels from dbDef.
					if (ProjectUtil.schemasDefinedInProject(project) &&
							project.getChangelog() != null) {
						Contexts contexts = new Contexts(dbDef.getContexts());
						LabelExpression labels = new LabelExpression(dbDef.getLabels());
						project.setPropertyExpander(new SchemaPropertyExpander(project, contexts, labels));
					}
					database = CredentialUiUtils.createDatabaseConnection(dbDef, "snapshot");
					// A null connection ends the operation quietly, so runServiceJob still reports
					// OK.
					if (database == null) {
						return;
					}
					// The validation dialog needs the UI thread, and the forked thread blocks here
					// until the user answers.
					PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

						@Override
						public void run() {
							IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							validated = UIUtils.validateThisSchema(window.getShell(), database, dbDef);
						}

					});
					if (!validated) {
						return;
					}
	            } catch (Exception e) {
	                UIUtils.handleDatabaseConnectionException(e, dbDef, "snapshot");
	            	return;
	            }

				UIMonitor uiMonitor = new UIMonitor(monitor);
				uiMonitor.setTaskName(message);
				// The command's metadata map supplies the result under "snapshotresult" and the
				// listener under "snapshotlistener".
				ExitStatus exitStatus = CommandsUtil.runCommand("snapshot", dbDef, project, "changelog", null, uiMonitor);
				snapshotResult = (SnapshotResult) exitStatus.getMetadata().get("snapshotresult");
				DradedexSnapshotListener listener = (DradedexSnapshotListener) exitStatus.getMetadata().get("snapshotlistener");
				UIUtils.dumpMapToLog(listener, dbDef, database.getDefaultSchemaName());
				monitor.done();
			} catch (Exception sne) {
				throw new InvocationTargetException(sne);
			} finally {
				// Runs after the early returns too, and clears the field once the connection is
				// closed.
				try {
	                DatabaseBuilder.closeDatabase(database);
	                database = null;
                } catch (DatabaseException dbe) {
                    UIUtils.handleDatabaseConnectionException(dbe, dbDef, "snapshot");
                }
			}
			monitor.done();
			if (monitor.isCanceled()) {
				throw new InterruptedException("The snapshot operation was cancelled");
			}
		}
	}

	private static class SnapshotProgressDialog extends ProgressMonitorDialog {

		/**
		 * The subtask label gets 120 vertical dialog units, which is twice the script dialog's
		 * height.
		 */
		private static final int BASE_LABEL_DLUS = 120;
		private String title;

        public SnapshotProgressDialog(Shell parent, String title) {
        	super(parent);
        	this.title = title;
        }

		@Override
		protected Control createDialogArea(Composite parent) {
			Control dialogArea = super.createDialogArea(parent);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.heightHint = convertVerticalDLUsToPixels(BASE_LABEL_DLUS);
			gd.horizontalSpan = 2;

			this.subTaskLabel.setLayoutData(gd);

            return dialogArea;
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			// Any non-empty title only switches the caption to the baseline text. The title string
			// itself is never shown.
			if (title != null && !title.isEmpty()) {
				shell.setText("Baseline Progress Information");
			} else {
				shell.setText("Snapshot Progress Information");
			}
		}

		/**
		 * Not calling super means no cancel button is created at all.
		 */
		protected void createCancelButton(Composite parent) {
			// no cancel button for this dialog
            return;
		}
	}
}
