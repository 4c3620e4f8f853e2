/*
 * Checks the pipeline status of a list of database sections by running a PipelineStatusOperation
 * under a cancellable PipelineStatusProgressDialog, synchronously on the workbench display. On
 * success the operation's own status is returned. An operation failure becomes an ERROR status,
 * and a cancellation becomes a CANCEL status shown in an information box.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.ui.editors.DbSectionBuilder;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DeployResult;
import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class PipelineStatusJob {

	private IStatus runStatus;
	private List<DbSectionBuilder> builders = Lists.newArrayList();
	private DeployResult result;
	
	public PipelineStatusJob(List<DbSectionBuilder> builders) {
		// Copies the entries, so later changes to the caller's list do not change which databases
		// are checked.
		this.builders.addAll(builders);
	}

	public DeployResult getResult() {
		return result;
	}

	public IStatus runPipelineStatus() throws InterruptedException {
		return runPipelineStatus(null);
	}
	
	public IStatus runPipelineStatus(final String title) throws InterruptedException {

		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				Shell activeShell = PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getShell();
				
				ProgressMonitorDialog progressMonitorDialog = new PipelineStatusProgressDialog(
						activeShell, title);
				PipelineStatusOperation operation = new PipelineStatusOperation(progressMonitorDialog, builders);

				try {

					// fork=true keeps the UI free for the operation's own display calls;
					// cancelable=true lets the dialog's cancel button set the monitor's cancel
					// flag.
					progressMonitorDialog.run(true, true, operation);
					runStatus = operation.getRunStatus();

				} catch (InvocationTargetException e) {

					String message = UIUtils.getTargetExceptionMessage(e);
					// The error box appears only when no target message was found; in that case
					// the generic text also becomes the status message.
					if (message == null) {
						message = "Error occurred during Pipeline Status.  Please check the log file for messages";
						MessageDialog.openError(activeShell, "Error", message);
						
					}
					
					runStatus = new Status(IStatus.ERROR,
							"com.dradedex.db.ui", message);

				} catch (InterruptedException e) {

					MessageDialog.openInformation(activeShell,
							"Cancelled", e.getMessage());
					runStatus = new Status(IStatus.CANCEL,
							"com.dradedex.db.ui", e.getMessage());

				}
			}
		});

		return runStatus;
	}

}
