/*
 * Takes a database object snapshot behind a modal progress dialog. runServiceJob moves onto the
 * SWT UI thread with syncExec, opens the dialog and hands it the inner operation, which runs on a
 * worker thread. That operation connects, validates the schema back on the UI thread, runs the
 * snapshot command and stores its SnapshotResult. Failures and cancellation return as
 * InvocationTargetException or InterruptedException and become an IStatus kept in runStatus, which
 * is handed back to the caller. getSnapshotResult is meaningful only after runServiceJob has
 * returned.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.listener.DradedexSnapshotListener;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;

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

public class DbObjectSnapshotJob
{

    private static final Logger logger = LoggerFactory.getLogger(DbObjectSnapshotJob.class);

    private DatabaseDef dbDef;
    private Project project;
    private String author;
    /**
     * Filled from the command's metadata by the worker thread; it is not set when the operation
     * returns before running the command.
     */
    private SnapshotResult snapshotResult;
    /**
     * Written inside the syncExec runnable and read after syncExec returns, which works because
     * syncExec blocks the calling thread until the runnable ends.
     */
    private IStatus runStatus;
    private Shell shell;
    /**
     * Set on the UI thread by the schema check and read by the worker thread right after the
     * nested syncExec returns.
     */
    private boolean validated;
    private final String snapshotName;

    public DbObjectSnapshotJob(DatabaseDef dbDef, Project project, String author, Shell shell, String snapshotName)
    {
        this.dbDef = dbDef;
        this.project = project;
        this.author = author;
        this.shell = shell;
        this.snapshotName = snapshotName;
    }

    public SnapshotResult getSnapshotResult()
    {
        return this.snapshotResult;
    }

    public IStatus runServiceJob() throws SnapshotException, InterruptedException
    {
        // Same as runServiceJob(title) with a null title.
        return runServiceJob(null);
    }

    public IStatus runServiceJob(final String title) throws SnapshotException, InterruptedException
    {
        try
        {
            // syncExec runs the runnable on the UI thread and waits for it; an unchecked exception
            // escaping the runnable comes back wrapped in an SWTException, caught below.
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

                @Override
                public void run()
                {
                    try
                    {
                        // Prefers the shell given to the constructor and falls back to the active
                        // workbench window's shell when that is null.
                        Shell activeShell = shell;
                        if (activeShell == null)
                            activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                        ProgressMonitorDialog progressMonitorDialog = new ProgressDialog(activeShell, title);
                        // the operation is run without a cancel option
                        progressMonitorDialog.run(true, false, new DbObjectSnapshotOperation());
                        // Reached whenever the operation returns without throwing, including its
                        // early returns when no connection is made, validation fails or connecting
                        // throws, so OK alone does not show that a snapshot was taken.
                        runStatus = Status.OK_STATUS;
                    }
                    catch (InvocationTargetException e)
                    {
                        // Any exception from the operation arrives here wrapped; the full detail
                        // goes to the console and log, while the status text only points to the
                        // log file.
                        String message = UIUtils.getTargetExceptionMessage(e);
                        DradedexConsole.printlnErr(message);
                        logger.error(message, e);

                        String messageForDialog = "An error occurred during snapshot.  Please check your log file located at:\n\n"
                                + UIUtils.getLogFilePath() + "\n\n";
                        runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", messageForDialog);
                    }
                    catch (InterruptedException e)
                    {
                        // Raised by the operation when the monitor reports cancellation, and shown
                        // as an information dialog before becoming a CANCEL status.
                        Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                        MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
                        runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
                    }
                }
            });
        }
        catch (SWTException swte)
        {
            // Unchecked failures escaping the UI runnable surface as SWTException and are rethrown
            // as the checked SnapshotException.
            throw new SnapshotException(swte);
        }

        return runStatus;
    }

    private class DbObjectSnapshotOperation implements IRunnableWithProgress
    {

        /**
         * Held for one run only; the finally block closes it and clears it whichever path the run
         * takes.
         */
        private Database database;

        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
        {
            String message = "Taking snapshot of database " + dbDef.getName();
            // UNKNOWN total work gives an indeterminate progress bar, since the command's number
            // of steps is not known here.
            monitor.beginTask(message, IProgressMonitor.UNKNOWN);

            try
            {

                try
                {
                    database = CredentialUiUtils.createDatabaseConnection(dbDef, "snapshot");
                    // A null connection ends the run here, before the schema check and the
                    // snapshot command.
                    if (database == null)
                    {
                        return;
                    }

                    // The schema check takes a shell, so it runs on the UI thread; this worker
                    // thread blocks until it finishes and leaves its answer in validated.
                    PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

                        @Override
                        public void run()
                        {
                            IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                            validated = UIUtils.validateThisSchema(window.getShell(), database, dbDef);
                        }
                    });

                    if (!validated)
                    {
                        return;
                    }

                    // Only for a definition with delayed credentials, and only after the
                    // connection and schema check have succeeded, the username and password are
                    // saved into the project.
                    if (dbDef instanceof DelayedCredentialDbDef)
                    {
                        CredentialUiUtils.saveProjectWithProperDbDefType(dbDef.getUsername(), dbDef.getPassword(), dbDef, project);
                    }
                }
                catch (Exception e)
                {
                    // Connection or validation errors are reported through the shared handler and
                    // end the run normally, so runServiceJob sees no exception.
                    UIUtils.handleDatabaseConnectionException(e, dbDef, "snapshot");

                    return;
                }

                UIMonitor uiMonitor = new UIMonitor(monitor);
                uiMonitor.setTaskName(message);

                DradedexConsole.println("Starting snapshot " + new Date());
                logger.info("Starting snapshot " + new Date());

                // Runs the snapshot command for the dbobject kind under the chosen name; its
                // ExitStatus metadata carries both the result and the listener under fixed string
                // keys.
                ExitStatus exitStatus = CommandsUtil.runCommand("snapshot", dbDef, project, "dbobject", snapshotName, uiMonitor);

                snapshotResult = (SnapshotResult) exitStatus.getMetadata().get("snapshotresult");
                DradedexSnapshotListener listener = (DradedexSnapshotListener) exitStatus.getMetadata().get("snapshotlistener");

                DradedexConsole.println("Completed snapshot " + new Date());
                logger.info("Completed snapshot " + new Date());

                // Write the captured snapshot metadata to the log file.
                UIUtils.dumpMapToLog(listener, dbDef, listener.getDefaultSchemaName());

                monitor.done();
            }
            catch (Exception sne)
            {
                // Wrapping lets any failure pass through ProgressMonitorDialog.run, which declares
                // only InvocationTargetException and InterruptedException.
                throw new InvocationTargetException(sne);
            }
            finally
            {
                try
                {
                    // Runs on every path, early returns included; a close failure is reported
                    // rather than thrown, so it cannot replace an exception already on its way
                    // out.
                    DatabaseBuilder.closeDatabase(database);
                    database = null;
                }
                catch (DatabaseException dbe)
                {
                    UIUtils.handleDatabaseConnectionException(dbe, dbDef, "snapshot");
                }
            }

            monitor.done();

            // Checked only after a normal finish; turning cancellation into InterruptedException
            // is what makes runServiceJob return a CANCEL status.
            if (monitor.isCanceled())
            {
                throw new InterruptedException("The snapshot operation was cancelled");
            }
        }
    }

    private static class ProgressDialog extends ProgressMonitorDialog
    {
        /**
         * Height of the subtask label in vertical dialog units, converted to pixels against the
         * dialog font.
         */
        private static final int BASE_LABEL_DLUS = 120;

        public ProgressDialog(Shell parent, String title)
        {
            super(parent);
        }

        @Override
        protected Control createDialogArea(Composite parent)
        {
            Control dialogArea = super.createDialogArea(parent);
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            // Gives the inherited subtask label a fixed height and lets it span both grid columns,
            // so long progress text has room.
            gd.heightHint = convertVerticalDLUsToPixels(BASE_LABEL_DLUS);
            gd.horizontalSpan = 2;
            subTaskLabel.setLayoutData(gd);

            return dialogArea;
        }

        @Override
        protected void configureShell(Shell shell)
        {
            super.configureShell(shell);
            shell.setText("Snapshot Progress Information");
        }

        // remove the cancel button
        @Override
        protected void createCancelButton(Composite parent)
        {
            // do nothing
        };
    }
}
