/*
 * Runs a changelog sync against one database definition inside a modal progress dialog and reports
 * the outcome as an IStatus. runServiceJob blocks on the UI thread, opens the dialog and runs
 * ChangeLogSyncOperation on a forked thread. The operation connects, checks that the project's
 * tracking schemas are unique, runs the changelogSync command and keeps the first auditable status
 * from its metadata, optionally refreshing the definition's status on the UI thread afterwards.
 * runStatus is shared between the operation and the exception handlers and is read once the dialog
 * has closed, and the connection is closed in a finally block.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.util.WorkbenchUtil;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.forecast.TrackingSchemaChecker;
import com.dradedex.hammer.core.listener.DradedexChangeLogSyncListener;
import com.dradedex.hammer.core.migration.ChangeLogSyncDTO;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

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
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Change Log Sync operation run with a progress dialog
 */
public class ChangeLogSyncJob {
	private final File changelogFile;
	private final DatabaseDef dbDef;
	/**
	 * Set only while the operation runs and set back to null in its finally block.
	 */
	private Database database;
	private final File resourceDir;
	private LabelExpression labels;
	private Contexts contexts;
	/**
	 * A value of zero is replaced by IProgressMonitor.UNKNOWN when the operation starts, so the
	 * progress bar shows indeterminate progress rather than a total of zero work.
	 */
	private int targetCount;
	/**
	 * Written by the operation, on start and on a tracking-schema error, and by the catch blocks
	 * in runServiceJob; returned after the synchronous UI block finishes.
	 */
	private IStatus runStatus;
	private boolean runStatusAfterSync;
	private DradedexChangeLogSyncListener syncListener;
	private ChangeLogSyncDTO changeLogSyncDTO;
	
	/**
	 * Holds the first AuditableStatus from the command's metadata, or stays null when that list is
	 * missing or empty; it is passed on to the status refresh.
	 */
	AuditableStatus auditableStatus = null;

	public ChangeLogSyncJob(DatabaseDef dbDef, File changelogFile, int targetCount, File resourceDir,
			LabelExpression labels, Contexts contexts, boolean runStatusAfterSync) {
		super();
		this.dbDef = dbDef;
		this.changelogFile = changelogFile;
		this.targetCount = targetCount;
		this.resourceDir = resourceDir;
		this.labels = labels;
		this.contexts = contexts;
		this.runStatusAfterSync = runStatusAfterSync;
	}
	
	public ChangeLogSyncDTO getChangeLogSyncDTO() {
		return changeLogSyncDTO;
	}

	public IStatus runServiceJob() {
		// syncExec makes the caller wait until the dialog has finished, so runStatus holds its
		// final value by the time it is returned.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				try (SimpleTimer timer = new SimpleTimer("Retrieve ChangeLog Sync List operations")) {
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					ProgressMonitorDialog dialog = new ChangeLogSyncProgressDialog(shell);
					ChangeLogSyncOperation operation = new ChangeLogSyncOperation(dialog);
					// fork=true runs the operation off the UI thread; cancelable=false matches the
					// dialog, which has no cancel button.
					dialog.run(true, false, operation);
				} catch (InvocationTargetException e) {
					String message = e.getMessage();
					// A wrapped exception may carry its text only in its cause, so the cause's
					// message is used when the wrapper has none.
					if (message == null && e.getCause() != null) {
						message = e.getCause().getMessage();
					}
					message += "\nFor details check the daticaldb.log file";
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					MessageBox msgBox = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
					msgBox.setText("Change Log Sync");
					msgBox.setMessage(message);
					msgBox.open();
					runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", e.getMessage());
				} catch (InterruptedException e) {
					Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					MessageDialog.openInformation(shell, "Cancelled", e.getMessage());
					runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
				} catch (Exception e) {
					runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", e.getMessage());
				}
			}
		});
		return runStatus;
	}

	private class ChangeLogSyncOperation implements IRunnableWithProgress {
		private ProgressMonitorDialog dialog;

		public ChangeLogSyncOperation(ProgressMonitorDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			// Reset on every run so that an earlier failure does not carry over; the early returns
			// below, for an unavailable or null connection, leave it at OK.
			runStatus = Status.OK_STATUS;
			if (targetCount == 0) {
				targetCount = IProgressMonitor.UNKNOWN;
			}
			monitor.beginTask("Performing Change Log Sync of database " + dbDef.getName(), targetCount);

			try (SimpleTimer timer = new SimpleTimer("Performing Change Log Sync of database")){
				JobMonitor jobMonitor = new UIMonitor(monitor);

				try (SimpleTimer createDbConn = new SimpleTimer("Create DB connection - operation snapshot")) {
					database = CredentialUiUtils.createDatabaseConnection(dbDef, "snapshot");
				} catch (DatabaseUnavailableException dbue) {
					// A connection failure is reported by the UI helper and ends the operation
					// without setting an error status.
					UIUtils.handleDatabaseConnectionException(dbue, dbDef, "snapshot");
					return;
				}
				if (database == null) {
					return;
				}
				Project project = (Project) dbDef.eContainer();
				
				// Check the uniqueness of the database's tracking schema
				TrackingSchemaChecker trackingCheck = new TrackingSchemaChecker();
				try (SimpleTimer trackSch = new SimpleTimer("trackingSchemaIsUnique")){
					if (!trackingCheck.trackingSchemaIsUnique(project, database)) {
						final String message = "These tracking schema for this project are not unique:\n\n" + trackingCheck.createTrackingSchemaErrorOutput() 
						+ "\nTo utilize properties in your managed schema, you must\nhave a property in your tracking schema, so that each\nstep will access unique Liquibase tables.";
						// The message box must be created on the display thread because this
						// operation runs on a forked thread.
						PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
							public void run() {
								MessageBox msgBox = new MessageBox(dialog.getShell(), SWT.ICON_INFORMATION | SWT.OK);
								msgBox.setText("Change Log Sync");
								msgBox.setMessage(message);
								msgBox.open();
								runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
							}
						});
						// Stops before the changelogSync command runs, after the error status has
						// been set inside the UI block.
						return;
					}
				}
				try (SimpleTimer syncOpp = new SimpleTimer("synchronization operation itself")) {
					final ExitStatus exitStatus = CommandsUtil.runCommand("changelogSync", dbDef, project, null, labels, contexts, false,
							false, jobMonitor, null, false);
					// Reliance on metadata field keyed by "auditablestatus" in order to obtain results
					@SuppressWarnings("unchecked")
					List<AuditableStatus> auditList = (List<AuditableStatus>) exitStatus.getMetadata().get("auditablestatus");
					if ((auditList != null) && (!auditList.isEmpty())) {
						auditableStatus = auditList.get(0);
					}
				} 
				
				// Refresh the status of the dbdef after the sync
				if (runStatusAfterSync ) {
					PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
						public void run() {
							try (SimpleTimer timer7 = new SimpleTimer("updateStatusForDbDef after DB Sync")) {
								Project project = (Project) dbDef.eContainer();
								// The cast holds because jobMonitor was created as a UIMonitor at
								// the start of the operation.
								WorkbenchUtil.updateStatusForDbDef(project, dbDef, (UIMonitor) jobMonitor, auditableStatus);
							}
						}
					});
				}
				
			} catch (Exception sne) {
				// Any failure, including one from the command, is wrapped so that dialog.run
				// rethrows it to the InvocationTargetException handler in runServiceJob.
				throw new InvocationTargetException(sne);
			} finally {
				try {
					// Runs on every exit, including the early returns; an error while closing is
					// reported through the UI helper rather than thrown.
					DatabaseBuilder.closeDatabase(database);
					database = null;
				} catch (DatabaseException e) {
					UIUtils.handleDatabaseConnectionException(e, dbDef, "changelogSync");
				}
			}
			monitor.done();
			// Cancellation is checked only after all the work is done, and it becomes an
			// InterruptedException, which runServiceJob turns into a CANCEL status.
			if (monitor.isCanceled()) {
				throw new InterruptedException("The Change Log Sync operation was cancelled");
			}
		}
	}

	private static class ChangeLogSyncProgressDialog extends ProgressMonitorDialog {
		public ChangeLogSyncProgressDialog(Shell shell) {
			super(shell);
		}

		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("Change Log Sync Progress Information");
		} 

		/**
		 * The empty body means no cancel button is created, so the user cannot cancel a running
		 * sync.
		 */
		protected void createCancelButton(Composite parent) {
		}
	}
}
