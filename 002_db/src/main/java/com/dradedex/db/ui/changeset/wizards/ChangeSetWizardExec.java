/*
 * Opens the change-set wizard in two steps: createCSW builds the wizard under a progress dialog,
 * then run saves dirty files and shows it. run reads the wizard field, which only
 * CreateCSWOperation assigns through initChangeSetWizard, so createCSW must complete first.
 * createCSW runs on the UI thread via syncExec and reports its outcome through the runStatus
 * field, which it returns once syncExec has finished.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.jobs.UIMonitor;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.listener.DradedexForecastListener;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeSetWizardExec {
	private static final Logger logger = LoggerFactory.getLogger(ChangeSetWizardExec.class);
	private Project project;
	private IStatus runStatus;
	private ChangeSetWizard wizard;
	private JobMonitor uiMonitor;

	public ChangeSetWizardExec(Project project) {
		this.project = project;
	}

	public Object run() throws ExecutionException {
		try {
			// A false result stops before any dialog opens, and run returns null.
			if (!SaveDirtyFilesDialog.saveDirtyFiles(this.project)) {
				return null;
			}			
		}catch(IOException ioe) {
			// An IOException is printed to the console, logged with its full trace, and rethrown
			// as an ExecutionException that carries only the message.
			DradedexConsole.println(ioe.getMessage());
			logger.error(DradedexExceptionUtils.getFullStackTrace(ioe), ioe);
			throw new ExecutionException(ioe.getMessage());
		}

		IWorkbenchWindow activeWorkbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell parent = activeWorkbenchWindow.getShell();

		ChangeSetWizardDialog dialog = new ChangeSetWizardDialog(parent, this.wizard);
		// The title area is coloured to match the parent shell's background.
		dialog.setTitleAreaColor(parent.getBackground().getRGB());
		// Create dialog
		dialog.create();
		// Increase wizard dialog size
		Point defaultSize = dialog.getShell().getSize();
		// Each side is at least 500 pixels, so a default of 420 by 610 becomes 500 by 610.
		dialog.getShell().setSize(Math.max(500, defaultSize.x), Math.max(500, defaultSize.y));
		// Open wizard
		dialog.open();
		
		return null;
	}

	public IStatus createCSW(final String title, final Project project) {
		// syncExec blocks until the runnable finishes, so runStatus is set before the return
		// below.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					Shell activeShell = window.getShell();
					ProgressMonitorDialog progressMonitorDialog = new CreateCSWProgressDialog(activeShell, title);
					// The first argument, true, forks the build off the UI thread; the second,
					// false, makes it non-cancelable, and the dialog also has no Cancel button.
					progressMonitorDialog.run(true, false, new CreateCSWOperation(project));
					// Success is an OK status with no message.
					runStatus = new Status(IStatus.OK, "com.dradedex.db.ui", null);
				} catch (InvocationTargetException e) { 
					Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					// Falls back to a generic message when the target exception yields none.
					String message = UIUtils.getTargetExceptionMessage(e);
					if (message == null) {
						message = "Error occurred while creating the Change Set Wizard.  Please check the log file for messages";
					}
					DradedexConsole.println(e.getMessage());
					logger.error(e.getMessage(), e);
					MessageDialog.openError(activeShell, "Error", message);
					runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
				} catch (InterruptedException e) {
					Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
					// A cancelled operation is shown as information rather than as an error, and
					// it yields a CANCEL status.
					runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
				}
			}
		});

		return runStatus;
	}

	private class CreateCSWOperation implements IRunnableWithProgress {
		private Project project;

		public CreateCSWOperation(Project project) {
			this.project = project;
		}

		@Override
		public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
			monitor.setTaskName("Running simulation");
			// Total work is unknown at this level; the listener made in initChangeSetWizard sizes
			// its own task by the change set count.
			monitor.beginTask("Running simulation", IProgressMonitor.UNKNOWN);
			initChangeSetWizard(project, monitor);
			monitor.done();
			// Cancellation is checked only after the build returns, so a cancelled run still
			// builds the wizard before reporting InterruptedException.
			if (monitor.isCanceled()) {
				throw new InterruptedException("The simulation operation was cancelled");
			}
		}
	}

	private static class CreateCSWProgressDialog extends ProgressMonitorDialog {
		private String title;
		public CreateCSWProgressDialog(Shell parent, String title) {
			super(parent);
			this.title = title;
		}

		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText(title);
		}

	    protected void createCancelButton(Composite parent)
	    {
	        // Do not include a Cancel button
	    }
	}

	private void initChangeSetWizard(Project project, IProgressMonitor monitor) {
		// UIMonitor adapts the Eclipse monitor into the JobMonitor that the listener takes, and it
		// is kept in a field.
		uiMonitor = new UIMonitor(monitor);
		// The number of change sets in the changelog is the work total given to the listener.
		int count = project.getChangelog().getChangeSet().size();
		final ForecastListener listener = new DradedexForecastListener(uiMonitor, "Building model", count);
		// The wizard is created and its snapshot changelog is set here, on the forked worker
		// thread, before run can open it.
		wizard = new ChangeSetWizard(project);
		wizard.setSnapshotChangelog(project, listener);
	}
}
