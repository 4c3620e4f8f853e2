/*
 * Runs a rollback described by RollbackWizardData through a RollbackOperation under a
 * non-cancellable progress dialog, synchronously on the workbench display, and reports the outcome
 * in message boxes. The returned status is assigned only on an operation failure, on a
 * cancellation, or when the exit status is null or failed.
 */
package com.dradedex.db.ui.jobs;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import com.dradedex.db.ui.util.OnTheFlyLogAppenderUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.rollback.RollbackWizardData;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RollbackJob {

	private static final Logger logger = LoggerFactory.getLogger(RollbackJob.class);
	private Shell shell;
	private RollbackWizardData rollbackData;
	/**
	 * Written from the UI runnable and returned after syncExec completes.
	 */
	protected IStatus runStatus;
	private ProgressMonitorDialog progressMonitorDialog;
	private String rollbackJobName;

	public RollbackJob(Shell shell, String rollbackJobName, RollbackWizardData data) {
		this.rollbackData = data;
		this.shell = shell;
		this.rollbackJobName = rollbackJobName;
	}

	public IStatus run() {
		Appender<ILoggingEvent> rollingFileAppender = null;

		try {

			PlatformUI.getWorkbench().getDisplay().syncExec(() -> {

				// A null shell falls back to the active workbench window's shell.
				Shell activeShell = shell;
				if (activeShell == null) {
					activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				}

				try {

					progressMonitorDialog = new RollbackProgressDialog(activeShell, "Rollback Progress");
					RollbackOperation rollbackOperation = new RollbackOperation(progressMonitorDialog, rollbackData);
					// fork=true runs the rollback on a worker thread; cancelable=false means the
					// user cannot stop it midway.
					progressMonitorDialog.run(true, false, rollbackOperation);

					ExitStatus exitStatus = rollbackOperation.getExitStatus();
					processExitStatus(activeShell, exitStatus);

				} catch (InvocationTargetException e) {

					// Falls back to a message pointing at the log file when the wrapped exception
					// has no message.
					String message = UIUtils.getTargetExceptionMessage(e);
					if (message == null) {
						message = "An error occurred during rollback.  Please check your log file located at:\n\n"
								+ UIUtils.getLogFilePath() + "\n\n";
					}
					MessageDialog.openError(activeShell, "Error", message);
					runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);

				} catch (InterruptedException e) {

					MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
					runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());

				}

			});

			return runStatus;

		} finally {
			if (rollingFileAppender != null) {
				OnTheFlyLogAppenderUtil.detachAppender(rollingFileAppender);
			}
		}
	}

	private void processExitStatus(final Shell activeShell, ExitStatus exitStatus) {
		// A null exit status counts as a failure, for example when the operation never reached the
		// rollback command. A failure that carries a DeployResult under "deployresult" shows that
		// result's summary instead of the log-file text.
		if (exitStatus == null || exitStatus.isFailure()) {
			DeployResult result = exitStatus == null ? null : (DeployResult) exitStatus.getMetadata().get("deployresult");
			String message;
			if (result == null) {
				message = "An error occurred during rollback.  Please check your log file located at:\n\n" + UIUtils.getLogFilePath()
						+ "\n\n";
			} else {
				message = result.getSummaryMessage();
			}
			MessageDialog.openError(activeShell, "Error", message);
			runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
		}

	}
}
