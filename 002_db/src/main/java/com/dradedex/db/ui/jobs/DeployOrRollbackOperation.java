/*
 * Runs an update that rolls back automatically, against the database a ForecastJobObjectCreator
 * describes, as a runnable for a progress dialog. run tests the connection and checks the default
 * schema on the UI thread. It then asks the creator for a "deploy" job object, using a listener
 * whose methods record nothing, and picks either the quick or the full integrated migration
 * service from ServiceFactory. The service's updateOrRollback fills two DeployResult objects and
 * returns the forecast, which is then checked for changes that cannot be rolled back and for rule
 * issues against the project's deploy threshold. Callers read getForecast, getRunStatus and
 * getResult after run; the database is closed in the finally block around the migration call.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.forecast.ForecastException;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.forecast.ForecastJobObjectUtils;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.migration.IntegratedMigrationService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.PasswordStripping;
import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.precondition.core.PreconditionContainer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployOrRollbackOperation implements IRunnableWithProgress {

    private static final Logger logger = LoggerFactory.getLogger(DeployOrRollbackOperation.class);
    
	private final ProgressMonitorDialog dialog;
	/**
	 * Set on the display thread inside syncExec and read on the worker thread after syncExec has
	 * returned.
	 */
	private boolean validated = true;
	private Forecast forecast;
	/**
	 * Supplies the database, dbDef, names, logs directory and quick-deploy flag. It also receives
	 * an error message when the rules threshold is breached.
	 */
	private ForecastJobObjectCreator creator;
	private IStatus runStatus;

	private static final String DEPLOY_OR_ROLLBACK_OPERATION_WAS_CANCELLED = "The DeployOrRollback operation was cancelled"; //$NON-NLS-1$
	/**
	 * Created just before the migration runs, so it is null if run stops earlier. getResult
	 * exposes it; rollbackResult is not exposed.
	 */
	private DeployResult result;
	private DeployResult rollbackResult;
    private Database database;
    private DatabaseDef dbDef;

	public DeployOrRollbackOperation(ForecastJobObjectCreator creator, final ProgressMonitorDialog dialog) {
		this.creator = creator;
		this.dialog = dialog;
	}

	public Forecast getForecast() {
		return forecast;
	}

	public IStatus getRunStatus() {
		return runStatus;
	}

	public DeployResult getResult() {
		return result;
	}

    /**
     * Runs the deploy/rollback operation.
     *
     * @param monitor a progress only monitor
     *
     * @throws InvocationTargetException if an error occurs on deploy.
     * @throws InterruptedException if the operation is canceled.
     */
    @Override
    public void run(final IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        monitor.beginTask("Deploying to database " + creator.getDatabaseName(), IProgressMonitor.UNKNOWN); //$NON-NLS-1$

        try {
            // Both are taken from the creator before the connection test; the finally block below
            // later closes this database.
            dbDef = creator.getDbDef();
            database = creator.getDatabase();

            CoreUtil.testConnect(database);

        	// The schema check uses the active workbench window's shell, not the progress
        	// dialog's.
        	PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                public void run() {
                	final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                    validated = UIUtils.validateThisSchema(window.getShell(), database, dbDef);
                }
            });

        	if(!validated) {
        		String message = "The schema '" + dbDef.getDefaultSchemaName() + "' does not exist for database '" + dbDef.getName() + "'";
        		runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message); //$NON-NLS-1$
        		DradedexConsole.println(message);
        		logger.info(message);
        		return;
        	}
        } catch (final DatabaseUnavailableException e) {
            DradedexConsole.printlnErr(e.getMessage());
            logger.error(e.getMessage(), e);
            // Credentials are stripped from the exception text before it is used for the error
            // dialog and the ERROR status.
            final String message = "Connection to database failed: " + PasswordStripping.prepareCredentialsForPresentation(e.getMessage());
            PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
                public void run() {
                    final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                    MessageDialog.openError(window.getShell(), "Connection Failed", message); //$NON-NLS-1$
                }
            });
            runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message); //$NON-NLS-1$
            monitor.done();
            return;
        }

        final UIMonitor monitorMgr = new UIMonitor(monitor, dialog);

        // The job object creator takes a change listener. This one has empty callbacks and null
        // getters, so it records nothing, and progress comes from the IntegratedListenerContainer
        // instead.
        DradedexChangeExecListener dmcChangeExecListener = new DradedexChangeExecListener() {
            
            @Override
            public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
                
            }
            
            @Override
            public void willRun(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.RunStatus runStatus) {
                
            }
            
            @Override
            public void setGenSqlForChangeImpact(ChangeImpact changeImpact, List<String> sqlForChangeImpact) {
                
            }
            
            @Override
            public void setChangeImpacts(EMap<String, ChangeImpact> changeImpacts) {
                
            }
            
            @Override
            public void runFailed(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Exception exception) {
                
            }
            
            @Override
            public void rolledBack(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database) {
                
            }
            
            @Override
            public void reset() {
                
            }
            
            @Override
            public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
                
            }
            
            @Override
            public void ran(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.ExecType execType) {
            }
            
            @Override
            public void preconditionFailed(PreconditionFailedException error, PreconditionContainer.FailOption onFail) {
            }
            
            @Override
            public void preconditionErrored(PreconditionErrorException error, PreconditionContainer.ErrorOption onError) {
            }
            
            @Override
            public ChangeSet getLastChangeSet() {
                return null;
            }
            
            @Override
            public Change getLastChange() {
                return null;
            }
            
            @Override
            public ChangeSet getCurrentChangeSet() {
                return null;
            }
            
            @Override
            public Change getCurrentChange() {
                return null;
            }
            
            @Override
            public List<ChangeImpact> getAdditionalChangeImpacts() {
                // Returns a new empty list on each call rather than null.
                return Lists.newArrayList();
            }
            
            @Override
            public DeployResult getDeployResult() {
                return null;
            }
        };
        
        DradedexOptionsOverride optionsOverride = new DradedexOptionsOverride();
        // Builds the job object with an empty parameter map and a default options override.
        final ForecastJobObject forecastJobObject = creator.create("deploy", monitorMgr, dmcChangeExecListener, new HashMap<>(), optionsOverride); //$NON-NLS-1$

        // The invalid check comes first; a cancelled creation is recognised by identity with the
        // CANCELLED_JOB_OBJECT sentinel.
        if(ForecastJobObjectUtils.isInvalid(forecastJobObject))	{
            monitor.done();
            runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", "Unable to create forecast job object");   //$NON-NLS-1$ //$NON-NLS-2$
            return;
        }
        else if (forecastJobObject == ForecastJobObjectUtils.CANCELLED_JOB_OBJECT) {
            monitor.done();
            // A cancelled creation records an ERROR status and then throws InterruptedException,
            // unlike the user-cancel check below, which records OK.
            runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", "Deploy was cancelled");  //$NON-NLS-1$ //$NON-NLS-2$
			throw new InterruptedException(DEPLOY_OR_ROLLBACK_OPERATION_WAS_CANCELLED);
        }

        // A cancel made while the job object was being built stops the run before anything is
        // deployed.
        if (monitor.isCanceled()) {
            monitor.done();
            runStatus = Status.OK_STATUS;
			throw new InterruptedException(DEPLOY_OR_ROLLBACK_OPERATION_WAS_CANCELLED);
        }

        // Progress is now counted in change sets; for example, 5 will-run change sets give a task
        // of 5 units.
        int totalChangeSets = forecastJobObject.getWillRunChangeSets().size();
        monitor.beginTask("Deploying changes to " + forecastJobObject.getDbDef().getName(), totalChangeSets); //$NON-NLS-1$

        // Both results share the action type and the job's user name; the service fills one for
        // the update and one for the rollback.
        result = new DeployResultImpl(ActionType.UPDATE_OR_AUTO_ROLLBACK, forecastJobObject.getUserName());
		rollbackResult = new DeployResultImpl(ActionType.UPDATE_OR_AUTO_ROLLBACK, forecastJobObject.getUserName());

		IntegratedListenerContainer integratedListenerContainer =
				new IntegratedListenerContainer(result, monitorMgr, forecastJobObject.getProject(), totalChangeSets, forecastJobObject.getWillRunChangeSetContainers(), null);

		try {
			IntegratedMigrationService service = null;
			// Quick deploy selects the quick-simulation service; otherwise the full integrated
			// service is used.
			if (this.creator.isQuickDeploy()) {
				service = ServiceFactory.INSTANCE.getQuickSimIntegrationMigrationService();
			} else {
			    service = ServiceFactory.INSTANCE.getIntegratedMigrationService();
			}

		        // Returns the forecast and, through the listener container, records per-change-set
		        // progress in result.
		        forecast = service.updateOrRollback(forecastJobObject,
		                                            this.creator.getLogsDir(),
		                                            result,
		                                            rollbackResult,
		                                            integratedListenerContainer);

        		if (monitor.isCanceled()) {
        			monitor.done();
        			runStatus = Status.OK_STATUS;
        			throw new InterruptedException(DEPLOY_OR_ROLLBACK_OPERATION_WAS_CANCELLED);
        		}

        		// When result reports that the changes cannot be rolled back, the affected change
        		// sets are listed to the user and an ERROR status is set. forecast is set to null,
        		// so getForecast returns null afterwards.
        		if (!result.isCanRollback()) {
        			showUnrollbackableChanges(result.getUnrollbackable());
        			runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", "Auto-Rollback errors"); //$NON-NLS-1$ //$NON-NLS-2$
        			forecast = null;
        			return;
        		}

                // Any rule error or warning triggers the threshold check. A breach is both added
                // to the creator's errors and recorded as the ERROR status.
                if (forecast.getCountRuleErrors() > 0 || forecast.getCountRuleWarnings() > 0) {
                    DeployThreshold deployThreshold = forecastJobObject.getProject().getDeployThreshold();

                    if (UIUtils.handleDeploymentIssues(deployThreshold, forecast)) {
                        creator.addErrorMessage("Rules violations"); //$NON-NLS-1$
                        runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", "Rule violations"); //$NON-NLS-1$ //$NON-NLS-2$
                    } else {
                        runStatus = Status.OK_STATUS;
                    }
                } else {
                    runStatus = Status.OK_STATUS;
                }
		} catch (InterruptedException e) {
		    throw e;
		} catch (ForecastException e) {
		    throw new InvocationTargetException(e);
		} catch (Exception e) {
			// unknown exception
			throw new InvocationTargetException(e);
		} finally {
            try {
                // Closes the connection after the migration whether it succeeded, returned early
                // or threw; a close error goes to the connection-error handler.
                DatabaseBuilder.closeDatabase(database);
                database = null;
            } catch (final DatabaseException dbe) {
                UIUtils.handleDatabaseConnectionException(dbe, dbDef, "deployOrRollback"); //$NON-NLS-1$
            }
        }
        monitor.done();
        // A cancel that arrives after the migration still ends the run with InterruptedException,
        // after the monitor is done.
        if (monitor.isCanceled()) {
			throw new InterruptedException("The Deploy operation was cancelled");
        }
    }

    /**
     * Runs on the display thread because it is called from the worker thread. It builds one "id :
     * author" line per change set, under a header naming the database.
     */
    private void showUnrollbackableChanges(final List<ChangeSet> unrollbackable) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				StringBuilder sb = new StringBuilder("Unable to rollback these changes to database "); //$NON-NLS-1$
				sb.append(creator.getDbDef().getName());
				sb.append(":\n\n"); //$NON-NLS-1$
                for (ChangeSet cs : unrollbackable) {
                    sb.append(cs.getId() + " : " + cs.getAuthor()); //$NON-NLS-1$
                    sb.append("\n"); //$NON-NLS-1$
                }
                MessageDialog.openError(window.getShell(), "Auto-rollback Error", sb.toString()); //$NON-NLS-1$
            }
		});
	}
}
