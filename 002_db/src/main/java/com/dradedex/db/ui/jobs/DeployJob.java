/*
 * Runs a deploy, or a deploy-or-rollback, inside a modal progress dialog on the SWT UI thread and
 * turns the outcome into an IStatus. runDeploy builds a DeployOperation from the settings passed
 * to the constructor; runDeployOrRollback builds a DeployOrRollbackOperation from the
 * ForecastJobObjectCreator. In both, the operation runs on a worker thread, its failures return
 * wrapped in InvocationTargetException and map to ERROR or CANCEL statuses, and forecast compiler
 * messages are shown in their own window. Results are copied into fields afterwards, so the
 * getters are read after the matching run method returns.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.editors.UpdatePagesListener;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.util.WorkbenchUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.forecast.ForecastException;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployJob
{

    private static final Logger logger = LoggerFactory.getLogger(DeployJob.class);

    /**
     * Set inside the syncExec runnable and returned once syncExec, which blocks until the runnable
     * ends, comes back.
     */
    private IStatus runStatus;
    private Project project;
    /**
     * Filled by both run methods from their operation; runDeployOrRollback also tags it with the
     * selected plan's name.
     */
    private Forecast forecast;
    /**
     * Only runDeployOrRollback sets this; runDeploy leaves it at its earlier value, null by
     * default.
     */
    private DeployResult result;
    private UpdatePagesListener updatePagesListener;
    /**
     * Used only to build the DeployOrRollbackOperation; runDeploy does not read it.
     */
    private ForecastJobObjectCreator creator;
    private DatabaseDef dbDef;
    private Database database;
    protected Contexts contexts;
    protected LabelExpression labels;
    protected boolean generateDeploySql;
    protected boolean generateRollbackSql;
    protected EnableRowCount enableRowCount;
    protected DeployMode deployMode;
    /**
     * Only runDeploy sets this, from its operation, and not on the cancel path that returns early.
     */
    protected File reportFile;
    protected StoredLogicValidityAction storedLogicValidityAction;

    public DeployJob(ForecastJobObjectCreator creator, Project project, Database database, DatabaseDef dbDef, LabelExpression labels,
            Contexts contexts, boolean generateDeploySql, boolean generateRollbackSql, EnableRowCount enableRowCount, DeployMode deployMode,
            UpdatePagesListener updatePagesListener, StoredLogicValidityAction storedLogicValidityAction)
    {
        this.creator = creator;
        this.project = project;
        this.labels = labels;
        this.database = database;
        this.dbDef = dbDef;
        this.contexts = contexts;
        this.generateDeploySql = generateDeploySql;
        this.generateRollbackSql = generateRollbackSql;
        this.enableRowCount = enableRowCount;
        this.deployMode = deployMode;
        this.updatePagesListener = updatePagesListener;
        this.storedLogicValidityAction = storedLogicValidityAction;
    }

    public Forecast getForecastResult()
    {
        return this.forecast;
    }

    public File getReportFile()
    {
        return reportFile;
    }

    public DeployResult getResult()
    {
        return this.result;
    }

    public IStatus runDeploy() throws InterruptedException
    {
        // Same as runDeploy(title) with a null title.
        return runDeploy(null);
    }

    public IStatus runDeploy(final String title) throws InterruptedException
    {
        // Everything in this runnable executes on the UI thread while the calling thread waits for
        // it to finish.
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run()
            {
                DeployOperation operation = null;
                Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

                ProgressMonitorDialog progressMonitorDialog = new DeployProgressDialog(activeShell, title);
                try
                {
                    operation = new DeployOperation(progressMonitorDialog, database, dbDef, labels, contexts, generateDeploySql,
                            generateRollbackSql, enableRowCount, deployMode, updatePagesListener, storedLogicValidityAction);

                    // fork true runs the operation on a worker thread while the dialog keeps
                    // painting; cancelable false makes the run non-cancelable from the dialog.
                    progressMonitorDialog.run(true, false, operation);
                    // On a normal finish the status comes from the operation itself rather than
                    // being fixed to OK.
                    runStatus = operation.getRunStatus();
                }
                catch (InvocationTargetException e)
                {
                    // this handles cancel case.
                    if (progressMonitorDialog.getProgressMonitor().isCanceled())
                    {

                        // A wrapped exception with a cancelled monitor counts as cancellation;
                        // returning here skips copying forecast and reportFile at the end of the
                        // runnable.
                        MessageDialog.openInformation(progressMonitorDialog.getShell(), "Cancelled",
                                "The Deploy operation was cancelled");
                        runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());

                        return;
                    }

                    // Derives the user-facing text from the wrapped cause; a null result falls
                    // back to a message pointing at the log file.
                    String message = UIUtils.getTargetExceptionMessage(e);

                    if (message == null)
                    {
                        // Not sure what happened, prompt user to check log file
                        message = "Error occurred during deploy.  Please check the log file located at:\n\n" + UIUtils.getLogFilePath() + "\n\n";
                    }
                    else if (e.getCause() instanceof ForecastException)
                    {
                        // The exception has messages to be displayed
                        // in the syntax checker
                        ForecastException fe = (ForecastException) e.getCause();
                        // For example, a ForecastException holding two compiler messages opens the
                        // messages window with both, and the status still becomes ERROR with the
                        // cause's message.
                        final List<CompilerMessage> messages = fe.getMessages();
                        if (messages.isEmpty() == false)
                        {
                            // This code already runs on the UI thread, so syncExec executes this
                            // runnable straight away.
                            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

                                @Override
                                public void run()
                                {
                                    UIUtils.displayCompilerMessages(progressMonitorDialog.getShell(), messages);
                                }
                            });
                        }
                    }

                    // The full stack trace goes to both console and log, whichever branch above
                    // produced the message.
                    DradedexConsole.println(DradedexExceptionUtils.getFullStackTrace(e));
                    logger.error(DradedexExceptionUtils.getFullStackTrace(e));
                    runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
                }
                catch (InterruptedException e)
                {
                    // Cancellation reported as InterruptedException gives an information dialog
                    // and a CANCEL status; unlike the branch above, forecast and reportFile are
                    // still copied below.
                    MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
                    runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
                }

                // Copies results on success, on errors and on InterruptedException, so a failed
                // deploy can still leave a forecast and report file for the caller.
                forecast = operation.getForecast();
                reportFile = operation.getReportFile();
            }
        });

        return runStatus;
    }

    public IStatus runDeployOrRollback() throws InterruptedException
    {
        // Same as runDeployOrRollback(title) with a null title.
        return runDeployOrRollback(null);
    }

    public IStatus runDeployOrRollback(final String title) throws InterruptedException
    {
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run()
            {
                DeployOrRollbackOperation deployOrRollbackOperation = null;

                try
                {
                    Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                    ProgressMonitorDialog progressMonitorDialog = new DeployProgressDialog(activeShell, title);
                    // This operation takes its settings from the creator rather than from this
                    // job's fields, and is given the dialog as well.
                    deployOrRollbackOperation = new DeployOrRollbackOperation(creator, progressMonitorDialog);
                    progressMonitorDialog.run(true, false, deployOrRollbackOperation);
                    runStatus = deployOrRollbackOperation.getRunStatus();
                }
                catch (InvocationTargetException e)
                {
                    // Unlike runDeploy, this path does not check the monitor for cancellation and
                    // writes no stack trace to the console or log.
                    Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

                    String message = UIUtils.getTargetExceptionMessage(e);
                    if (message == null)
                    {
                        // With no message to show, an error dialog opens at once in addition to
                        // the ERROR status.
                        message = "Error occurred during deployOrRollback.  Please check the log file for messages";
                        MessageDialog.openError(activeShell, "Error", message);
                    }
                    else if (e.getCause() instanceof ForecastException)
                    {
                        // The exception has messages to be displayed
                        // in the syntax checker
                        ForecastException fe = (ForecastException) e.getCause();
                        final List<CompilerMessage> messages = fe.getMessages();
                        if (messages.isEmpty() == false)
                        {
                            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

                                @Override
                                public void run()
                                {
                                    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                                    UIUtils.displayCompilerMessages(window.getShell(), messages);
                                }
                            });
                        }
                    }

                    runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
                }
                catch (InterruptedException e)
                {
                    Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                    MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
                    runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
                }

                // Copied after success and after every caught failure or cancellation alike.
                forecast = deployOrRollbackOperation.getForecast();
                Plan pipeline = WorkbenchUtil.getCurrentlySelectedPlan(project);
                if (forecast != null)
                {
                    // Stamps the forecast with the name of the plan currently selected in the
                    // workbench for this project.
                    forecast.setPipeline(pipeline.getName());
                }
                
                // Only this run method fills result, which getResult then returns.
                result = deployOrRollbackOperation.getResult();
            }
        });

        return runStatus;
    }
}
