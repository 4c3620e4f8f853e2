/*
 * Single-page wizard that snapshots one database's objects when Finish is pressed. performFinish
 * reads the name from ObjectSnapshotChooseNamePage, runs DbObjectSnapshotJob through runServiceJob
 * and checks the returned status. It reports success or failure in dialogs, the console and the
 * log, then refreshes the workspace folder above the snapshot location. It returns true in every
 * case, so the wizard closes whether or not the snapshot worked.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.jobs.DbObjectSnapshotJob;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wizard used to take a snapshot of a database's objects
 */
public class ObjectSnapshotWizard extends Wizard {
    
    private static final Logger logger = LoggerFactory.getLogger(ObjectSnapshotWizard.class);
    
    /**
     * Built in the constructor from the same DatabaseDef, so it exists before addPages or
     * performFinish use it.
     */
    private final ObjectSnapshotChooseNamePage chooseNamePage;
    private final Project project;
    private final DatabaseDef dbDef;
    
    public ObjectSnapshotWizard(Project project, DatabaseDef dbDef) {
        this.project = project;
        this.dbDef = dbDef;
        chooseNamePage = new ObjectSnapshotChooseNamePage(dbDef);
        setWindowTitle("Database Object Snapshot");
    }
    
    @Override
    public void addPages() {
        addPage(chooseNamePage);
        super.addPages();
    }
    
    @Override
    public boolean performFinish() {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // Stays null unless the job succeeds with a non-null result; the refresh step below uses
        // this to choose which folder to refresh.
        IFile snapshotRootIFile = null;
        try {
            String snapshotName = chooseNamePage.getSnapshotName();
            Shell shell = chooseNamePage.getShell();
            DbObjectSnapshotJob job = new DbObjectSnapshotJob(dbDef, project, SysUtil.getAuthor(), shell, snapshotName);
            IStatus status = job.runServiceJob();
            // This is an identity comparison: only the shared Status.OK_STATUS instance counts as
            // success. Any other status object, even one with OK severity, takes the error branch.
            if (Status.OK_STATUS == status) {
                SnapshotResult result = job.getSnapshotResult();
                // An OK status with a null result shows no dialog and leaves snapshotRootIFile
                // null.
                if (result != null) {
                    snapshotRootIFile = ResourceUtil.getIFile(result.getSnapshotFolder());
                    MessageDialog.openInformation(shell, "Snapshot Result",  
                                                  "Snapshot of database succeeded.\nSnapshot saved at\n" + result.getSnapshotFolder());
                }
            } else {
                MessageDialog.openError(window.getShell(),  "Snapshot Error", "Snapshot of database failed: " + status.getMessage());
                DradedexConsole.printlnErr(status.getMessage());
                logger.error(status.getMessage());
            }
            
        } catch (Exception e) {
            DradedexConsole.printlnErr(e.getMessage());
            logger.error(e.getMessage(), e);
            MessageDialog.openError(window.getShell(),  "Snapshot Error", "Snapshot of database failed: " + e.getMessage());
        }
        
        // Runs after both success and failure. With a known snapshot folder, its parent is
        // refreshed; otherwise the parent of the project's DB objects snapshot directory from
        // ProjectStructure is refreshed.
        try {
            if (snapshotRootIFile != null) {
                snapshotRootIFile.getParent().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
            } else {
                File snapshotDir = ProjectStructure.getSnapshotDBObjectsDir(project);
                snapshotRootIFile = ResourceUtil.getIFile(snapshotDir);
                snapshotRootIFile.getParent().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
            }
        } catch (CoreException e) {
            DradedexConsole.println(e.getMessage());
            logger.error(e.getMessage(), e);
        }
        
        // Returning true closes the wizard even after an error, which has already been shown to
        // the user.
        return true;
    }

}
