/*
 * Deploys one database definition as a runnable for a progress dialog. It first tests the
 * connection and, on the UI thread, checks that the default schema exists. It then builds a
 * command manager for the "deploy" command, fills in its options (mode, labels, contexts, SQL
 * generation, row count, stored-logic action), runs it, and reads the forecast, change-set
 * statuses, job object and report path from the exit status metadata. Callers read getForecast,
 * getRunStatus and getReportFile after run returns. Once the command phase starts, a finally block
 * closes the database and sets the field to null.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.editors.UpdatePagesListener;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.repl.command.CommandsManager;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployOperation implements IRunnableWithProgress {

    private static final Logger logger = LoggerFactory.getLogger(DeployOperation.class);
    
    private static final String DEPLOY_OPERATION = "deploy"; //$NON-NLS-1$

	private final ProgressMonitorDialog dialog;
	/**
	 * Starts true. The syncExec block sets it on the display thread, and run reads it on the
	 * worker thread after syncExec has returned.
	 */
	private boolean validated = true;
	/**
	 * Taken from the "forecast" metadata entry after the command runs; it stays null before that.
	 * If a later step throws, its deploy result is set to FAIL.
	 */
	private Forecast forecast;
	/**
	 * Stays null when the connection test fails or when run ends by throwing
	 * InvocationTargetException. Every other path assigns an ERROR or OK status.
	 */
	private IStatus runStatus;
    /**
     * When null or empty, run replaces it with "$all", and that replacement stays in the field
     * after run.
     */
    protected Contexts contexts;
    protected LabelExpression labels;
    private DatabaseDef dbDef;
    private Database database;
    protected boolean generateDeploySql;
    protected boolean generateRollbackSql;
    protected EnableRowCount enableRowCount;
    protected DeployMode deployMode;
    
    /**
     * Optional; when null, the change-set statuses returned by the command are not pushed to any
     * pages.
     */
    private UpdatePagesListener updatePagesListener;
    private static final String DEPLOY_OPERATION_WAS_CANCELLED = "The Deploy operation was cancelled"; //$NON-NLS-1$
    
    /**
     * Set only when the exit metadata holds a "report_file_url" string; otherwise it stays null.
     */
    private File reportFile;
    private StoredLogicValidityAction storedLogicValidityAction;
    

	public DeployOperation(final ProgressMonitorDialog dialog, Database database, DatabaseDef dbDef, LabelExpression labels, Contexts contexts, boolean generateDeploySql, boolean generateRollbackSql, EnableRowCount enableRowCount, DeployMode deployMode, UpdatePagesListener updatePagesListener, StoredLogicValidityAction storedLogicValidityAction) {
		this.dialog = dialog;
        this.contexts = contexts;
        this.database = database;
        this.dbDef = dbDef;
        this.labels = labels;
        this.generateDeploySql = generateDeploySql;
        this.generateRollbackSql = generateRollbackSql;
        this.enableRowCount = enableRowCount;
        this.deployMode = deployMode;
        this.updatePagesListener = updatePagesListener;
        this.storedLogicValidityAction = storedLogicValidityAction;
	}

	public Forecast getForecast() {
		return forecast;
	}

	public File getReportFile() {
        return reportFile;
    }

    public IStatus getRunStatus() {
		return runStatus;
	}

    /**
     * Runs the deploy.
     *
     * @param monitor a progress only monitor
     *
     * @throws InvocationTargetException if an error occurs on deploy.
     * @throws InterruptedException if the operation is canceled.
     */
    @Override
    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        // The change-set count is not known yet, so progress starts as indeterminate.
        monitor.beginTask("Deploying to database " + dbDef.getName(), IProgressMonitor.UNKNOWN); //$NON-NLS-1$

        try {
            // Throws DatabaseUnavailableException when the database cannot be reached; the catch
            // below turns that into an error dialog.
            CoreUtil.testConnect(database);

            // syncExec blocks until the schema check has run on the display thread, so validated
            // holds the result before the if below reads it.
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                public void run() {
                    validated = UIUtils.validateThisSchema(dialog.getShell(), database, dbDef);
                }
            });

            // A missing schema ends the run with an ERROR status and a console and log message; no
            // command is built and nothing is deployed.
            if (!validated) {
                final String message = "The schema '" + dbDef.getDefaultSchemaName() + "' does not exist for database '" + //$NON-NLS-1$ //$NON-NLS-2$
                        dbDef.getName() + "'"; //$NON-NLS-1$
                this.runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message); //$NON-NLS-1$
                DradedexConsole.println(message);
                logger.info(message);
                return;
            }
        } catch (final DatabaseUnavailableException e) {
            // On a connection failure, runStatus is not assigned and stays null; the user sees an
            // error dialog instead.
            DradedexConsole.println(e.getMessage());
            logger.error(e.getMessage(), e);
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                public void run() {
                    showDeployException(e);
                }
            });
            return;
        }

        // Wraps the Eclipse monitor and the dialog so the command manager can report progress to
        // them.
        UIMonitor monitorMgr = new UIMonitor(monitor, dialog);
        // Assumes dbDef is contained directly in a Project in the EMF model; any other container
        // fails this cast.
        Project project = (Project) dbDef.eContainer();
        int totalChangeSets = 0;
        // The total is 0 here, so the monitor restarts with no known amount of work for the
        // command phase.
        monitor.beginTask("Deploying changes to " + dbDef.getName(), totalChangeSets); //$NON-NLS-1$

        // Every exit from this block, including the early returns and thrown exceptions, passes
        // through the finally block that closes the database.
        try { // ensure disconnection
            CommandsManager commandsManager = CommandsUtil.getCommandsManager(DEPLOY_OPERATION, null, dbDef, project, monitorMgr);

            DradedexOptionsContext dradedexOptionsContext = commandsManager.getOptionsContext();
            dradedexOptionsContext.setDeployMode(deployMode);

            // Null labels or an empty label set become "$all". For example, labels == null is sent
            // to the command as LabelExpression("$all").
            if (labels == null || labels.getLabels().size() == 0) {
                labels = new LabelExpression("$all"); //$NON-NLS-1$
            }
            commandsManager.setLabels(labels);

            if (contexts == null || contexts.getContexts().isEmpty()) {
                contexts = new Contexts("$all"); //$NON-NLS-1$
            }
            commandsManager.setContexts(contexts);

            dradedexOptionsContext.setGenRollbackSQL(generateRollbackSql);
            dradedexOptionsContext.setGenSQL(generateDeploySql);
            dradedexOptionsContext.setEnableRowCount(enableRowCount);
            dradedexOptionsContext.setStoredLogicValidityAction(storedLogicValidityAction);

            // credentials are reset once the command has run
            CommandsUtil.DelayedCredentialsReseter delayedCredentialsResetter = new CommandsUtil.DelayedCredentialsReseter(project, dbDef, project.getDmcDB());
            ExitStatus exitStatus = commandsManager.runCommand();
            delayedCredentialsResetter.reset();

            // Each metadata entry is cast to its expected type. A wrong type throws
            // ClassCastException, which the generic catch wraps in InvocationTargetException.
            forecast = (Forecast) exitStatus.getMetadata().get("forecast");  //$NON-NLS-1$

            @SuppressWarnings("unchecked")
            List<AuditableStatus> auditableChangeSetStatuses = ((List<AuditableStatus>) exitStatus.getMetadata().get("auditablestatus")); //$NON-NLS-1$

            ForecastJobObject forcastJobObject = ((ForecastJobObject) exitStatus.getMetadata().get("forcastjobobject")); //$NON-NLS-1$
            String reportFilePath = ((String) exitStatus.getMetadata().get("report_file_url")); //$NON-NLS-1$

            if (reportFilePath != null) {
                reportFile = new File(reportFilePath);
            }

            // A failed exit that also carries a job object means the job object could not be
            // created. Its error messages become the ERROR status and are shown to the user, and
            // run returns before the pages are updated or the rules are checked.
            if (exitStatus.isFailure() && forcastJobObject != null) {
                String createJobObjectErrorMessages = forcastJobObject.getCreateErrorMessages();
                runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", createJobObjectErrorMessages); //$NON-NLS-1$
                UIUtils.showInvalidJobObjectMessages(dialog.getShell(), createJobObjectErrorMessages);
                return;
            }

            if (updatePagesListener != null) {
                if (auditableChangeSetStatuses != null && !auditableChangeSetStatuses.isEmpty()) {
                    // Only the first AuditableStatus in the list is used to update the pages.
                    updatePagesListener.updatePages(auditableChangeSetStatuses.get(0).getChangeSetStatuses());
                } else {
                    DradedexConsole.println("Status List Returned Empty from REPL");
                }
            }

            // A cancel sets an OK status but still throws InterruptedException. The catch below
            // rethrows it, and the finally block still closes the database.
            if (monitor.isCanceled()) {
                monitor.done();
                runStatus = Status.OK_STATUS;
                throw new InterruptedException(DEPLOY_OPERATION_WAS_CANCELLED);
            }

            // The threshold check runs whenever there is at least one rule error or warning; for
            // example, 0 errors and 2 warnings still enters this branch. A true result from
            // handleDeploymentIssues means the project threshold was breached.
            if (forecast.getCountRuleErrors() > 0 || forecast.getCountRuleWarnings() > 0) {
                DeployThreshold deployThreshold = project.getDeployThreshold();

                if (UIUtils.handleDeploymentIssues(deployThreshold, forecast)) {
                    runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", "Rule violations"); //$NON-NLS-1$
                    monitor.done();
                    return;
                }
                runStatus = Status.OK_STATUS;
            } else {
                runStatus = Status.OK_STATUS;
            }

        } catch (InterruptedException e) {
            throw e;
        } catch (Exception e) {
        	e.printStackTrace();
            // The forecast may already be set if the failure came after the command ran; in that
            // case it is marked FAIL before the exception is wrapped.
            if (forecast != null) {
                forecast.setDeployResult(Result.FAIL);
            }
            throw new InvocationTargetException(e);
        } finally {
            try {
                // Closing here covers success, early return and failure alike. A close error is
                // passed to the connection-error handler instead of being thrown.
                DatabaseBuilder.closeDatabase(database);
                database = null;
            } catch (final DatabaseException dbe) {
                UIUtils.handleDatabaseConnectionException(dbe, dbDef, DEPLOY_OPERATION);
            }
        }
        monitor.done();
        // Checks for a cancel made during the close, after the monitor is already done.
        if (monitor.isCanceled()) {
            throw new InterruptedException(DEPLOY_OPERATION_WAS_CANCELLED);
        }
    }

    /**
     * Shows an error dialog describing the deploy exception
     *
     * @param e the connection exception
     */
    private void showDeployException(Exception e) {
        Shell shell = null;
        // Uses the progress dialog's shell while it is still open; otherwise it falls back to the
        // active workbench window's shell.
        if (dialog != null && !dialog.getShell().isDisposed()) {
            shell = dialog.getShell();
        } else {
            shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        }

        // The message falls back in order: the exception's own message, then its cause's message,
        // then toString(), so the dialog never shows "null".
        String message = e.getMessage();
        if (message == null && e.getCause() != null) {
            message = e.getCause().getMessage();
        }
        if (message == null) {
            message = e.toString();
        }
        MessageDialog.openError(shell, "Database Connection Error", "Failed to connect to database " + dbDef.getName() + " during deploy: " + message);
    }
}
