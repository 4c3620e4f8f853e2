/*
 * Runs a database comparison wizard. It reads every choice from one page, turns the reference and
 * target into either live project databases or saved state captures, then runs a diff report or a
 * diff changelog as a progress job. performFinish builds the two DiffDatabase values first, asking
 * for credentials where the definition needs them, then dispatches on the page's action. Each
 * inner operation class calls CommandsUtil.runDiffCommand inside the job and keeps its results in
 * fields, which the outer method reads only after the job returns the OK status. After a run,
 * workspace folders are refreshed so new files are visible before an editor opens them, and errors
 * end in an error dialog.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.jobs.DiffJob;
import com.dradedex.db.ui.jobs.UIMonitor;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.diff.DiffChangelogFileStructure;
import com.dradedex.hammer.core.diff.DiffChangelogResult;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.OfflineDiffDatabase;
import com.dradedex.hammer.core.diff.OnlineDiffDatabase;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.DiffServiceUtil;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiffWizard extends Wizard {
    private static final Logger logger = LoggerFactory.getLogger(DiffWizard.class);

    /**
     * The only page, built from the same project. Every value performFinish uses comes from it.
     */
    private final DiffWizardPage diffPage;
    /**
     * Used to look up database definitions, locate output and snapshot folders, save entered
     * credentials and refresh the workspace.
     */
    private Project project;

    public DiffWizard(Project project) {
        this.project = project;
        this.diffPage = new DiffWizardPage(project);
        setWindowTitle("Database Compare Wizard");
    }

    @Override
    public void addPages() {
        addPage(diffPage);
        super.addPages();
    }

    @Override
    public boolean performFinish() {
        // These variables can be either OnlineDiffDatabases (from a project database) or
        // OfflineDiffDatabases (from a state capture)
        DiffDatabase diffRefDb = null, diffTargetDb = null;

        // Only DIFF and DIFFCHANGELOG are handled by the switch below. Any other value runs
        // nothing, yet still closes the wizard.
        DiffWizardPage.DiffActionOption action = diffPage.getDiffAction();
        boolean includeStorageOptions = diffPage.areStorageOptionsIncluded();
        boolean persistSnapshots = diffPage.isSaveDBObjectSnapshots();
        boolean isRefDeploymentStep = diffPage.isRefDeploymentStep();
        boolean isTargetDeploymentStep = diffPage.isTargetDeploymentStep();

        if (isRefDeploymentStep) {
            // The page entry is split on " - " and the text before the first separator is taken as
            // the database name. For example, "dev - some url" gives "dev". With no separator, the
            // whole string is used.
            String refDbName = diffPage.getRefDb().split(" - ")[0];
            DatabaseDef refDb = returnDbDefOrNull(refDbName);

            // Returning false from performFinish keeps the wizard dialog open, so the user can
            // pick again after the error dialog.
            if (refDb == null) {
                complainAboutDbProblems(refDbName, refDb, "reference");
                return false;
            }

            diffRefDb = new OnlineDiffDatabase(refDb);

            // Possibly set the user/pw from Eclipse
            if (handleDelayedDbDef(refDb, action.toString())) {
                return false;
            }
        } else {
            // No database lookup or credential step happens for a state capture.
            diffRefDb = new OfflineDiffDatabase(diffPage.getRefStateCapture());
        }

        if (isTargetDeploymentStep) {
            // Name extraction works the same way as for the reference entry above.
            String targetDbName = diffPage.getTargetDb().split(" - ")[0];
            DatabaseDef targetDb = returnDbDefOrNull(targetDbName);

            if (targetDb == null) {
                complainAboutDbProblems(targetDbName, targetDb, "target");
                return false;
            }

            diffTargetDb = new OnlineDiffDatabase(targetDb);

            // Possibly set the user/pw from Eclipse
            if (handleDelayedDbDef(targetDb, action.toString())) {
                return false;
            }
        } else {
            diffTargetDb = new OfflineDiffDatabase(diffPage.getTargetStateCapture());
        }

        // Reached only when both sides were resolved. Credential prompts and saving are therefore
        // finished before any job starts.
        switch (action) {
           case DIFF:
                calcDiffAndRefresh(diffRefDb, diffTargetDb, diffPage.getSchemas(), includeStorageOptions, persistSnapshots);
                break;
           case DIFFCHANGELOG:
                dispatchDiffChangelogAndRefresh(diffRefDb, diffTargetDb, diffPage.getSchemas(), diffPage.getLabelsToAssign(),
                    diffPage.getContextsToAssign(), includeStorageOptions, persistSnapshots);
                break;
        }

        // The wizard closes even if the job failed or was cancelled, because the called methods
        // report errors in their own dialogs.
        return true;
    }

    /**
     * Acts only on DelayedCredentialDbDef; other definitions return false at once. It opens a
     * connection through CredentialUiUtils, saves the definition's username and password into the
     * project, and closes the connection in the finally block whether or not saving succeeded.
     * Returns true to abort when no connection came back or any exception was shown.
     */
    private boolean handleDelayedDbDef(DatabaseDef dbDef, String action) {
        if (dbDef instanceof DelayedCredentialDbDef) {
            Database database = null;
            try {
                database = CredentialUiUtils.createDatabaseConnection(dbDef, action);
                if (database == null) {
                    return true;
                }
                // The credentials are read from dbDef after the connection call, and the project
                // is saved with them.
                CredentialUiUtils.saveProjectWithProperDbDefType(dbDef.getUsername(), dbDef.getPassword(), dbDef, project);
            } catch (Exception e) {
                showDiffExceptionDetail(e);
                return true;
            } finally {
                try {
                    // A failure while closing goes to UIUtils with the "diff" label. It does not
                    // change this method's return value.
                    DatabaseBuilder.closeDatabase(database);
                } catch (DatabaseException dbe) {
                    UIUtils.handleDatabaseConnectionException(dbe, dbDef, "diff");
                }
            }
        }
        return false;
    }

    /**
     * The detail line is added only when db is null, and both callers pass null. For example, type
     * "target" and name "qa" add " The target database 'qa' is not in the list of databases in the
     * project."
     */
    public void complainAboutDbProblems(String dbName, DatabaseDef db, String type) {
        StringBuilder sb = new StringBuilder();
        sb.append("Problem with one of the databases chosen.\n");
        String template = " The %s database '%s' is not in the list of databases in the project.\n";

        if (db == null) {
            sb.append(String.format(template, type, dbName));
        }
        Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        MessageDialog.openError(activeShell, "Error", sb.toString());
    }

    /**
     * Chooses between appending to the project's changelog and writing a new diff changelog. Any
     * exception from either path becomes an error dialog instead of reaching performFinish.
     */
    private void dispatchDiffChangelogAndRefresh(DiffDatabase refDb, DiffDatabase targetDb, String schemas,
            String labelsToAssign, String contextsToAssign, boolean includeStorageOptions, boolean persistSnapshots) {
        try {
            if (diffPage.shouldAppendToChangelog()) {
                appendDiffChangelogAndRefresh(refDb, targetDb, schemas, labelsToAssign, contextsToAssign,
                                              includeStorageOptions, persistSnapshots);
            } else {
                calcDiffChangelogAndRefresh(refDb, targetDb, schemas, labelsToAssign, contextsToAssign,
                                            includeStorageOptions, persistSnapshots);
            }
        } catch (Exception e) {
            showDiffExceptionDetail(e);
        }
    }

    private void calcDiffAndRefresh(DiffDatabase refDb, DiffDatabase targetDb, String schemas, boolean includeStorageOptions, boolean persistSnapshots) {
        // The container is cast to WizardDialog only to get a shell for the DiffJob.
        WizardDialog parentDialog = (WizardDialog) getContainer();
        DiffJob diffJob = new DiffJob(parentDialog.getShell());

        File diffResultFile;
        try {
            DiffOperation diffOperation = new DiffOperation(refDb, targetDb, schemas, includeStorageOptions, persistSnapshots);
            IStatus runStatus = diffJob.runServiceJob("Executing Compare Operation", diffOperation);
            // This is a reference comparison, so only the shared Status.OK_STATUS instance counts
            // as success. Any other status returns silently.
            if (runStatus != Status.OK_STATUS) {
                // Diff was cancelled
                return;
            }

            // This exit status is the one stored by DiffOperation.run. It stays at its failure
            // default if the command never returned.
            ExitStatus exitStatus = diffOperation.getExitStatus();
            if (exitStatus.isFailure()) {
                showDiffExceptionDetail(exitStatus.getMessagesAsString());
                return;
            }

            diffResultFile = diffOperation.getDiffResultFile();
            IFile diffIfile = ResourceUtil.getIFile(diffResultFile);
            // The folder holding the report is refreshed at full depth so the workspace knows
            // about the new file before it is opened.
            diffIfile.getParent().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());

            // Refresh the snapshots folder since the diff may have generated
            // new snapshot files for either of the two databases
            refreshSnapshotsFolder();

            // Opening the editor can throw PartInitException, which is caught below and shown like
            // any other error.
            openFileInEditor(diffIfile);
        } catch (Exception e) {
            showDiffExceptionDetail(e);
        }
    }

    /**
     * Refreshes the project's snapshots folder at full depth. CoreException is passed to the
     * caller's catch block.
     */
    private void refreshSnapshotsFolder() throws CoreException {
        IFolder snapshotsFolder = ResourceUtil.getSnapshotsFolder(ProjectContainer.INSTANCE
                .getIProject(project));
        snapshotsFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
    }

    /**
     * Unlike the other paths, no file is opened here. Only the folder containing the project file
     * is refreshed, and errors are shown in a dialog.
     */
    private void appendDiffChangelogAndRefresh(DiffDatabase refDb, DiffDatabase targetDb, String schemas, String labelsToAssign,
            String contextsToAssign, boolean includeStorageOptions, boolean persistSnapshots) {
        try {
            WizardDialog parentDialog = (WizardDialog) getContainer();
            DiffJob diffJob = new DiffJob(parentDialog.getShell());
            DiffAppendChangelogOperation diffAppendOperation = new DiffAppendChangelogOperation(refDb, targetDb, schemas,
                    labelsToAssign, contextsToAssign, includeStorageOptions, persistSnapshots);
            IStatus runStatus = diffJob.runServiceJob("Executing DiffChangelog Append Operation", diffAppendOperation);
            if (runStatus != Status.OK_STATUS) {
                // Diff was cancelled
                return;
            }
            refreshProject();
        } catch (Exception e) {
            showDiffExceptionDetail(e);
        }
    }

    /**
     * Declares its exceptions instead of catching them. dispatchDiffChangelogAndRefresh is the one
     * that shows them to the user.
     */
    private void calcDiffChangelogAndRefresh(DiffDatabase refDb, DiffDatabase targetDb, String schemas, String labelsToAssign,
            String contextsToAssign, boolean includeStorageOptions, boolean persistSnapshots)
            throws Exception, CoreException, PartInitException {
        WizardDialog parentDialog = (WizardDialog) getContainer();
        DiffJob diffJob = new DiffJob(parentDialog.getShell());

        DiffChangelogOperation diffChangelogOperation = new DiffChangelogOperation(refDb, targetDb, schemas,
                labelsToAssign, contextsToAssign, includeStorageOptions, persistSnapshots);
        IStatus runStatus = diffJob.runServiceJob("Executing DiffChangelog Operation", diffChangelogOperation);
        if (runStatus != Status.OK_STATUS) {
            // Diff was cancelled
            return;
        }

        // Read after the job, from the field DiffChangelogOperation.run assigned from the
        // command's metadata.
        DiffChangelogResult result = diffChangelogOperation.getDiffChangelogResult();
        if (result.different) {
            File topDir = result.structure.getTopDir();
            IFile topDirIfile = ResourceUtil.getIFile(topDir);
            File diffChangelogFile = result.structure.getChangelog();
            IFile diffChangeLogIFile = ResourceUtil.getIFile(diffChangelogFile);
            // The parent of the top output directory is refreshed, so the whole new directory
            // tree, including the changelog, appears in the workspace.
            IContainer parent = topDirIfile.getParent();
            parent.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());

            // Refresh the snapshots folder since the diff may have generated
            // new snapshot files for either of the two databases
            refreshSnapshotsFolder();

            openFileInEditor(diffChangeLogIFile);
        } else {
            // When no differences were reported, nothing is refreshed or opened. The user gets an
            // information dialog instead.
            tellUserNoDiffs(refDb, targetDb);
        }
    }

    /**
     * Falls back to the cause's message when the exception's own message is null. If both are
     * null, or there is no cause, null is passed as the dialog message.
     */
    private void showDiffExceptionDetail(Exception e) {
        Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        String message = e.getMessage();
        if (message == null && e.getCause() != null) {
            message = e.getCause().getMessage();
        }
        MessageDialog.openError(activeShell, "Error", message);
    }

    /**
     * Used for command failures, where the text comes from ExitStatus messages and not from an
     * exception.
     */
    private void showDiffExceptionDetail(String message) {
        Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        MessageDialog.openError(activeShell, "Error", message);
    }

    private void refreshProject() {
        // The project file's parent folder is refreshed at full depth. A CoreException goes to the
        // error dialog instead of propagating.
        IFile projectFile = ResourceUtil.getIFile(project);
        try {
            projectFile.getParent().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
        } catch (CoreException e) {
            showDiffExceptionDetail(e);
        }
    }

    private void tellUserNoDiffs(DiffDatabase refDb, DiffDatabase targetDb) {
        String message = "There are no differences found between " + refDb.getName() +
            " and " + targetDb.getName();
        // Uses the wizard's own shell, not the active workbench window's shell as the error
        // dialogs do.
        MessageDialog.open(MessageDialog.INFORMATION, getShell(), "No differences!", message, SWT.NONE);
    }

    private void openFileInEditor(IFile diffIfile) throws PartInitException {
        IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        // The editor opens in the active page of the active window and gets focus (activate is
        // true).
        IDE.openEditor(window.getActivePage(), diffIfile, true);
    }

    /**
     * A linear scan with a case-sensitive exact match on the name. The first matching definition
     * wins, and null means the name is not in the project.
     */
    private DatabaseDef returnDbDefOrNull(String dbName) {
        List<DatabaseDef> dbDefs = project.getDbDefs();
        for (DatabaseDef dbDef : dbDefs) {
            if (dbName.equals(dbDef.getName())) {
                return dbDef;
            }
       }
       return null;
    }

    /**
     * Runs a plain diff inside the progress job. It keeps the report file and exit status in
     * fields that calcDiffAndRefresh reads after the job returns.
     */
    private class DiffOperation implements IRunnableWithProgress {
        private File diffResultFile;
        private DiffDatabase refDiffDb;
        private DiffDatabase targetDiffDb;
        private boolean includeStorageOptions;
        private boolean persistSnapshots;
        private String schemas;
        /**
         * Starts as failure, so a run that throws before assignment still reports failure to the
         * caller.
         */
        private ExitStatus exitStatus = ExitStatus.failure();

        public DiffOperation(DiffDatabase refDiffDb, DiffDatabase targetDiffDb, String schemas,
                boolean includeStorageOptions, boolean persistSnapshots) {
            this.refDiffDb = refDiffDb;
            this.targetDiffDb = targetDiffDb;
            this.schemas = schemas;
            this.includeStorageOptions = includeStorageOptions;
            this.persistSnapshots = persistSnapshots;
        }

        public ExitStatus getExitStatus() {
            return exitStatus;
        }

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            // Null or empty schemas give "All Project Schemas". For example, "PUBLIC" gives
            // "Schemas PUBLIC". The text is used only in the progress message.
            String schemaMessage = !StringUtils.isEmpty(schemas) ? "Schemas " + schemas : "All Project Schemas";
            String message = String.format(
                    "Executing Diff of %s against %s. %s. includeStorageOptions is %b",
                    targetDiffDb.getName(), refDiffDb.getName(), schemaMessage, includeStorageOptions);
            monitor.beginTask(message, IProgressMonitor.UNKNOWN);
            UIMonitor uiMonitor = new UIMonitor(monitor);
            try {
                // A suggested output path is built from the project and both database names, then
                // passed to the command.
                File outputFile = DiffServiceUtil.generateDiffOutputFilespec(project, refDiffDb.getName(), targetDiffDb.getName());
                exitStatus = CommandsUtil.runDiffCommand("diff", refDiffDb, targetDiffDb, project, schemas,
                                                         includeStorageOptions, persistSnapshots, outputFile, null, null, uiMonitor);
                // The file actually reported is taken from the "diffreport" metadata entry and
                // replaces the suggested path. If that entry is absent, diffResultFile becomes
                // null.
                outputFile = (File) exitStatus.getMetadata().get("diffreport");
                diffResultFile = outputFile;
            } catch (Exception e) {
                DradedexConsole.printlnErr(DradedexExceptionUtils.getFullStackTrace(e));
                logger.error(DradedexExceptionUtils.getFullStackTrace(e));
                throw new RuntimeException(e);
            }
            monitor.done();

            // Cancellation is checked only after the command finished, so a cancelled run still
            // stores its results before InterruptedException is thrown.
            if (monitor.isCanceled()) {
                throw new InterruptedException("The diff operation was cancelled");
            }
        }

        public File getDiffResultFile() {
            return diffResultFile;
        }
    }

    /**
     * Runs diffChangelog with no output file, so the command chooses the output location. The
     * outcome is read back from the exit status metadata.
     */
    private class DiffChangelogOperation implements IRunnableWithProgress {
        private DiffChangelogResult diffChangelogResult;
        private DiffDatabase refDb;
        private DiffDatabase targetDb;
        private String contextsToAssign;
        private String labelsToAssign;
        private boolean includeStorageOptions;
        private boolean persistSnapshots;
        private String schemas;

        public DiffChangelogOperation(DiffDatabase refDb, DiffDatabase targetDb, String schemas,
                String labelsToAssign, String contextsToAssign, boolean includeStorageOptions, boolean persistSnapshots) {
            this.refDb = refDb;
            this.targetDb = targetDb;
            this.schemas = schemas;
            this.labelsToAssign = labelsToAssign;
            this.contextsToAssign = contextsToAssign;
            this.includeStorageOptions = includeStorageOptions;
            this.persistSnapshots = persistSnapshots;
        }

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            String message = String.format(
                    "Executing diffChangelog of %s against %s. includeStorageOptions is %b",
                    targetDb.getName(), refDb.getName(), includeStorageOptions);
            monitor.beginTask(message, IProgressMonitor.UNKNOWN);
            UIMonitor uiMonitor = new UIMonitor(monitor);
            try {
                ExitStatus exitStatus = CommandsUtil.runDiffCommand("diffChangelog", refDb, targetDb, project, schemas,
                        includeStorageOptions, persistSnapshots, null, labelsToAssign, contextsToAssign, uiMonitor);

                // The differences flag and the file structure are read from two metadata keys. The
                // key strings must match the ones the command sets.
                Boolean diffExist = (Boolean) exitStatus.getMetadata().get("diffchangelogceport");
                DiffChangelogFileStructure folders = (DiffChangelogFileStructure) exitStatus.getMetadata().get("diffchangelogfilestructure");
                // calcDiffChangelogAndRefresh later reads the different flag and the structure
                // from this object.
                this.diffChangelogResult = new DiffChangelogResult(diffExist, folders);
            } catch (Exception e) {
                // Unlike DiffOperation, the stack trace here goes to the normal console and is
                // logged at info level before wrapping.
                DradedexConsole.println(DradedexExceptionUtils.getFullStackTrace(e));
                logger.info(DradedexExceptionUtils.getFullStackTrace(e));
                throw new RuntimeException(e);
            }
            monitor.done();

            if (monitor.isCanceled()) {
                throw new InterruptedException("The diffChangelog operation was cancelled");
            }
        }

        public DiffChangelogResult getDiffChangelogResult() {
            return diffChangelogResult;
        }
    }

    /**
     * Appends diffChangelog output to the project's append changelog file. It keeps no result,
     * because the caller only refreshes the project.
     */
    private class DiffAppendChangelogOperation implements IRunnableWithProgress {
        private DiffDatabase refDb;
        private DiffDatabase targetDb;
        private String labelsToAssign;
        private String contextsToAssign;
        private boolean includeStorageOptions;
        private boolean persistSnapshots;
        private String schemas;

        public DiffAppendChangelogOperation(DiffDatabase refDb, DiffDatabase targetDb, String schemas,
                String labelsToAssign, String contextsToAssign, boolean includeStorageOptions, boolean persistSnapshots) {
            this.refDb = refDb;
            this.targetDb = targetDb;
            this.schemas = schemas;
            this.labelsToAssign = labelsToAssign;
            this.contextsToAssign = contextsToAssign;
            this.includeStorageOptions = includeStorageOptions;
            this.persistSnapshots = persistSnapshots;
        }

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            String message = String.format(
                    "Executing diff append of %s against %s. includeStorageOptions is %b",
                    targetDb.getName(), refDb.getName(), includeStorageOptions);
            // The structure is built before the task begins and outside the try block, so a
            // failure here propagates without being wrapped.
            DiffChangelogFileStructure structure = DiffChangelogFileStructure.buildForAppendToChangelog(project);
            File outputFile = structure.getChangelog();
            monitor.beginTask(message, IProgressMonitor.UNKNOWN);
            UIMonitor uiMonitor = new UIMonitor(monitor);
            try {
                // The exit status is ignored, so a command that reports failure without throwing
                // still leads to a project refresh.
                CommandsUtil.runDiffCommand("diffChangelog", refDb, targetDb, project, schemas,
                        includeStorageOptions, persistSnapshots, outputFile, labelsToAssign, contextsToAssign, uiMonitor);
            } catch (Exception e) {
                // Wrapped without being printed or logged, unlike the other two operations.
                throw new RuntimeException(e);
            }
            monitor.done();

            if (monitor.isCanceled()) {
                throw new InterruptedException("The diff append operation was cancelled");
            }
        }
    }
}
