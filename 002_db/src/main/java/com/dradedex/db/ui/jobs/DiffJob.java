/*
 * Runs a caller-supplied diff operation on a worker thread under a titled progress dialog with no
 * cancel button, and turns its outcome into an IStatus. The whole dialog run happens inside a
 * synchronous call on the workbench display, so the status written by the UI runnable is already
 * set when runServiceJob returns it. A failed operation shows an error box with the log file path
 * and logs the full stack trace. An SWTException from the display call is rethrown as
 * SnapshotException.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;

import java.lang.reflect.InvocationTargetException;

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
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiffJob {

	/**
	 * Written on the UI thread inside syncExec and read afterwards by runServiceJob; each call
	 * overwrites it.
	 */
	private IStatus runStatus;

	private Shell shell;

	private static final Logger logger = LoggerFactory
			.getLogger(DiffJob.class);

	public DiffJob(final Shell shell) {
		this.shell = shell;
	}

	public IStatus runServiceJob(final String title, final IRunnableWithProgress diffOperation) throws SnapshotException, InterruptedException {
		try {

			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					// A null shell from the constructor falls back to the active workbench
					// window's shell, which then parents the dialog and every message box.
					Shell activeShell = shell;
					if (activeShell == null) {
						activeShell = PlatformUI.getWorkbench()
								.getActiveWorkbenchWindow().getShell();
					}
					try {

						@SuppressWarnings("restriction")
						ProgressMonitorDialog progressMonitorDialog = new DiffProgressDialog(
								activeShell, title);

						// fork=true runs the operation off the UI thread; cancelable=false matches
						// the dialog, which builds no cancel button.
						progressMonitorDialog.run(true, false, diffOperation);

						runStatus = Status.OK_STATUS;

					} catch (InvocationTargetException e) {

						// The message falls back in order to the wrapper's message, then the
						// wrapped exception's message, then the wrapper's toString.
						String message = e.getMessage();
						if (message == null) {
							message = e.getTargetException().getMessage();
						}
						if (message == null) {
							message = e.toString();
						}

						message += "\nFor more details, please see the log file located at:\n\n" + UIUtils.getLogFilePath() + "\n\n";
						
						MessageDialog.openError(activeShell, "Error", message);
						String stackTrace = DradedexExceptionUtils.getFullStackTrace(e);
						logger.error(stackTrace);
						// The status keeps the whole stack trace, while the error box shows only
						// the short message.
						runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", stackTrace);

					} catch (InterruptedException e) {

						MessageDialog.openInformation(activeShell,
								"Cancelled", e.getMessage());
						runStatus = new Status(IStatus.CANCEL,
								"com.dradedex.db.ui", e.getMessage());

					} 
					
				}
			});

		} catch (SWTException swte) {
			throw new SnapshotException(swte);
		}

		return runStatus;
	}

	@SuppressWarnings("restriction")
	private static class DiffProgressDialog extends ProgressMonitorDialog {
		private static final int BASE_LABEL_DLUS = 120;
		private String title;

		public DiffProgressDialog(Shell parent, String title) {
			super(parent);
			this.title = title;
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Control dialogArea = super.createDialogArea(parent);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			// Gives the sub-task label a fixed height of 120 vertical dialog units and spans it
			// across two grid columns, leaving room for several lines of sub-task text.
			gd.heightHint = convertVerticalDLUsToPixels(BASE_LABEL_DLUS);
			gd.horizontalSpan = 2;
			subTaskLabel.setLayoutData(gd);
			return dialogArea;
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(title);
		}

		/**
		 * Left empty, so no cancel button is created.
		 */
		@Override
		protected void createCancelButton(Composite parent) {
		}

	};
}
