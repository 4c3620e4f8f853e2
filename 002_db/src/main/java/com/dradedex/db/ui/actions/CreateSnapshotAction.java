/*
 * Takes a snapshot of one database definition from the workbench, then refreshes the workspace so
 * the result is visible. The first phase runs a SnapshotJob and, when it returns OK with a result,
 * maps the result's snapshot folder and main file to workspace files. Failures are shown in a
 * dialog and also written to the console and the log. The second phase refreshes the parent of
 * that folder and opens the main file in an editor. If no folder was resolved, it refreshes the
 * parent of the project's snapshot changelogs directory instead.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.jobs.SnapshotJob;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("restriction")
public class CreateSnapshotAction extends Action {
	private static final Logger logger = LoggerFactory.getLogger(CreateSnapshotAction.class);
	private DatabaseDef dbDef;
	private Project project;

	public CreateSnapshotAction(Project project, DatabaseDef databaseDef) {
		this.dbDef = databaseDef;
		this.project = project;
	}

	@Override
	public void run() {

		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		// Both stay null unless the job succeeds with a result, and the second phase uses a null
		// snapshotRootIFile to choose the fallback refresh.
		IFile snapshotRootIFile = null;
		IFile snapshotFile = null;

		final Shell shell = window.getShell();

		try {
			SnapshotJob job = new SnapshotJob(dbDef, project, SysUtil.getAuthor(), shell);
			IStatus status = job.runServiceJob();

			// The status is compared by identity with the shared OK_STATUS object, so any other
			// status object goes to the error branch.
			if (Status.OK_STATUS == status) {
				SnapshotResult result = job.getSnapshotResult();
				// A null result returns at once, so neither refresh below runs.
				if (result == null) {
					return;
				}
				snapshotRootIFile = ResourceUtil.getIFile(result.getSnapshotFolder());
				snapshotFile = ResourceUtil.getIFile(result.getMainFile());
			} else {
				MessageDialog.openError(shell, "Snapshot Error",
						"Snapshot of database failed: " + status.getMessage());
				DradedexConsole.printlnErr(status.getMessage());
				logger.error(status.getMessage());

			}
		} catch (Exception e) {
			DradedexConsole.printlnErr(e.getMessage());
			logger.error(e.getMessage(), e);

			MessageDialog.openError(shell, "Snapshot Error", "Snapshot of database failed: " + e.getMessage());
		}

		// Also reached after a failed or thrown snapshot, so even then the snapshot changelogs
		// directory is refreshed.
		try {
			if (snapshotRootIFile != null) {
				// The parent is refreshed to full depth before the editor opens, so the workspace
				// knows about the newly written folder and file.
				snapshotRootIFile.getParent().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
				IDE.openEditor(window.getActivePage(), snapshotFile, true);
			} else {
				File snapshotDir = ProjectStructure.getSnapshotChangelogsDir(project);
				snapshotRootIFile = ResourceUtil.getIFile(snapshotDir);
				snapshotRootIFile.getParent().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			}
		} catch (Exception e) {
			DradedexConsole.printlnErr(e.getMessage());
			logger.error(e.getMessage(), e);
			MessageDialog.openError(shell, "Snapshot Error", "Failed to open snapshot: " + e.getMessage());
		}

	}
}
