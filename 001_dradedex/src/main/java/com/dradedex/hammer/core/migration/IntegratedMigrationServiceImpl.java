/*
 * Forecasts a set of database change sets, then deploys them only if the project's deploy
 * threshold allows it given the forecast's rule errors and warnings. The migration service applies
 * the changes and fills the caller's DeployResult. That result is then folded back into the same
 * Forecast object: change impacts found during quick deploy, failure details per change impact,
 * stored logic validity changes, and run metadata. update runs without automatic rollback.
 * updateOrRollback enables automatic rollback and throws once changes have been rolled back. Both
 * return the forecast, which is mutated in place throughout.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.impl.StringToChangeImpactMapImpl;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.forecast.DbForecastService;
import com.dradedex.hammer.core.forecast.ForecastException;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListener;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListenerImpl;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationUtils;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;
import java.util.UUID;

import liquibase.changelog.ChangeSet;

import org.eclipse.emf.common.util.EMap;

/**
 * Holds no state of its own beyond the two injected services, so each call works only on the
 * objects passed in.
 */
public class IntegratedMigrationServiceImpl implements IntegratedMigrationService{

    private final DbForecastService forecastService;
    private final SchemaMigrationService migrationService;

    public IntegratedMigrationServiceImpl(SchemaMigrationService migrationService, DbForecastService forecastService) {
        this.migrationService = migrationService;
        this.forecastService = forecastService;
    }

	/**
	 * Returns early without deploying or computing a result when the forecast is cancelled;
	 * otherwise the final result is calculated whether or not deployment happened.
	 */
	@Override
	public Forecast update(ForecastJobObject jobObject, final File baseLogDirDir, DeployResult result,
            IntegratedListenerContainer listenerContainer) throws ForecastException, StoredLogicValidationException {

		jobObject.setForecastDML(false);
		jobObject.setAddNativeGenSql(false);
		Forecast forecast = forecastService.forecast(jobObject, listenerContainer.getForecastListener(), listenerContainer.getMonitor());

		// A cancelled forecast is returned as is, so calculateResult is never applied to it.
		if (listenerContainer.isCancelled())
			return forecast;

		// The project is reached as the EMF container of the database definition, so the cast
		// assumes the definition sits directly inside a Project.
		Project project = ((Project)jobObject.getDbDef().eContainer());
        DeployThreshold threshold = project.getDeployThreshold();
        // For example, with 0 errors and 2 warnings, STOP_ON_ERROR still deploys but STOP_ON_WARN
        // does not; any other threshold value always deploys.
        boolean deploy = true;
        if (forecast.getCountRuleErrors() > 0 && threshold == DeployThreshold.STOP_ON_ERROR) {
            deploy = false;
        }
        else if ((forecast.getCountRuleWarnings() > 0 || forecast.getCountRuleErrors() > 0) && threshold == DeployThreshold.STOP_ON_WARN) {
            deploy = false;
        }

		if (deploy) {
			// Cancellation is switched off once deployment starts, and the progress total is the
			// number of change sets that will run.
			listenerContainer.setCancellable(false);
			listenerContainer.resetWork("Deploying changes to " + jobObject.getDbDef().getName(),
					jobObject.getWillRunChangeSets().size());

			// A rollback result object is still required by MigrationJobObject even though
			// autoRollback is false here.
			DeployResult rollbackResult = new DeployResultImpl(ActionType.ROLLBACK, jobObject.getUserName());
			boolean autoRollback = false;
			DradedexChangeExecListener quickDeployListenerWrapper = listenerContainer
					.getQuickDeployListenerWrapper();

			MigrationJobObject migrationJobObject = new MigrationJobObject(forecast, jobObject, baseLogDirDir,
					result, rollbackResult, quickDeployListenerWrapper, autoRollback,
					jobObject.getDradedexChangelogParameters());

			// Fills result with success, failed change sets, summary message and user; every later
			// step reads from it.
			migrationService.update(migrationJobObject);

            // Quick-deploy impacts are merged before the failure checks below, so their failures
            // are already in the failed map.
            handleQuickDeployChangeImpacts(forecast, quickDeployListenerWrapper.getAdditionalChangeImpacts());

			if (!result.isRunSuccessful()) {
				forecast.setDeployResult(Result.FAIL);
			}
			// Live map on the forecast; entries put here appear directly in the forecast.
			EMap<String, ChangeImpact> failedChangeImpacts = forecast.getFailedChangeImpacts();

			/* add a generic error entry if the run failed without a specific failed change set */
			if (!result.isRunSuccessful() && result.failedChangeSets().size() == 0) {

				// The placeholder is keyed by the running user as author and the fixed id "Error",
				// so repeated generic failures by the same user share one map entry.
				ChangeImpact failedChangeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
				failedChangeImpact.setAuthor(result.getUser());
				failedChangeImpact.setFailureMessage(result.getSummaryMessage());
				ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
				changesetKey.setAuthor(result.getUser());
				changesetKey.setChangeId("Error");
				failedChangeImpact.setChangesetKey(changesetKey);
				failedChangeImpact.setChange("");

				failedChangeImpacts.put(failedChangeImpact.getKeyString(), failedChangeImpact);
			}
			

			addStoredLogicResultsToForecast(forecast, jobObject, listenerContainer.getMonitor());

			addRunResultsToForecast(forecast, result);
		}
        else {
            // A run blocked by the threshold is recorded as unsuccessful but never marked as a run
            // result.
            forecast.setRunSuccessful(false);
        }

        ForecastModelUtil.calculateResult(forecast);

		return forecast;
    }

    /**
     * Differs from update in four ways: automatic rollback is enabled, the action type is set
     * before migrating, a failed deploy with a clean rollback throws, and calculateResult runs
     * only when deployment was attempted.
     */
    @Override
    public Forecast updateOrRollback(ForecastJobObject jobObject, File baseLogDir, DeployResult result,
                                    DeployResult rollbackResult, IntegratedListenerContainer listenerContainer) throws ForecastException, StoredLogicValidationException, DeployOrAutoRollbackException {

		// Unlike update, the DML and native SQL flags on the job object are left as the caller set
		// them.
		Forecast forecast = forecastService.forecast(jobObject, listenerContainer.getForecastListener(), listenerContainer.getMonitor());

		if (listenerContainer.isCancelled())
			return forecast;

		Project project = ((Project)jobObject.getDbDef().eContainer());
        DeployThreshold threshold = project.getDeployThreshold();
        boolean deploy = true;
        if (forecast.getCountRuleErrors() > 0 && threshold == DeployThreshold.STOP_ON_ERROR) {
            deploy = false;
        }
        else if ((forecast.getCountRuleWarnings() > 0 || forecast.getCountRuleErrors() > 0) && threshold == DeployThreshold.STOP_ON_WARN) {
            deploy = false;
        }

        if (deploy) {
			listenerContainer.setCancellable(false);
			listenerContainer.resetWork("Deploying changes to " + jobObject.getDbDef().getName(),
					jobObject.getWillRunChangeSets().size());

            MigrationJobObject migrationJobObject = new MigrationJobObject(forecast, jobObject, baseLogDir, result,
                    rollbackResult, listenerContainer.getQuickDeployListenerWrapper(), true,
                    jobObject.getDradedexChangelogParameters());

            // Set before migrating so the forecast carries this action type even if the exception
            // below skips addRunResultsToForecast.
            forecast.setActionType(ActionType.UPDATE_OR_AUTO_ROLLBACK);
            migrationService.update(migrationJobObject);

            handleQuickDeployChangeImpacts(forecast,
                    listenerContainer.getQuickDeployListenerWrapper().getAdditionalChangeImpacts());

            Exception exception = result.getException();

            // Throws only when the deploy failed and the rollback itself raised no exception. For
            // example, one rolled-back change set gives "1 change was automatically rolled back",
            // and a null list counts as 0 changes. If the rollback also failed, execution
            // continues and the results are recorded normally.
            if (exception != null && rollbackResult.getException() == null) {
                List<ChangeSet> rolledBack = rollbackResult.rolledbackChangeSets();
                int numRolledBack = rolledBack != null ? rolledBack.size() : 0;
                String plurality = " changes were";
                if (numRolledBack == 1) {
                    plurality = " change was";
                }
                throw new DeployOrAutoRollbackException(
                        "Error occurred during DeployOrAutoRollback: " + exception.getLocalizedMessage() + "\n" +
                                numRolledBack + plurality + " automatically rolled back.", exception, forecast);
            }

			addStoredLogicResultsToForecast(forecast, jobObject, listenerContainer.getMonitor());

            addRunResultsToForecast(forecast, result);

            ForecastModelUtil.calculateResult(forecast);
        }
        else {
            forecast.setRunSuccessful(false);
        }

        return forecast;
    }

    /**
     * Copies the outcome of a deploy into the forecast. PASS is set only on success, while the
     * FAIL result is set by the callers. A new random deployment UUID is generated on every call.
     */
    private void addRunResultsToForecast(Forecast forecast, DeployResult result) {

		forecast.setRunResult(true);
        forecast.setRunSuccessful(result.isRunSuccessful());
        if (result.isRunSuccessful()) {
            forecast.setDeployResult(Result.PASS);
        }
        // Per-change statuses are recomputed only when specific change sets failed, and only after
        // the failure messages have been attached.
        if (result.failedChangeSets().size() > 0) {
            addFailureMessagesToChangeImpacts(forecast, result);
			List<ChangeSetDetails> changeSetDetails = forecast.getChangeSets();
			for (ChangeSetDetails details : changeSetDetails) {
				ChangeSetUtils.setChangeSetResultStatus(forecast, details);
			}
        }

		removeWillNotForecastText(forecast);

		// A null action or user leaves the forecast's existing value in place.
		if (result.getAction() != null) {
			forecast.setActionType(result.getAction());
		}

		if (result.getUser() != null) {
			forecast.getClientDetails().setOpuser(result.getUser());
        }
        forecast.setDeploymentId(result.getDeploymentId());
        forecast.setDeploymentUuid(UUID.randomUUID().toString());

	}

	/**
	 * Wraps the monitor in a validation listener so progress from stored logic compilation reports
	 * through the job's monitor.
	 */
	private void addStoredLogicResultsToForecast(Forecast forecast, ForecastJobObject jobObject, JobMonitor monitor)
			throws StoredLogicValidationException {

		StoredLogicValidationListenerImpl listener = new StoredLogicValidationListenerImpl(monitor);
		addStoredLogicValidationLists(forecast, jobObject, listener);

	}

	private void addStoredLogicValidationLists(Forecast forecast, ForecastJobObject jobObject,
                                                                    StoredLogicValidationListener listener)
            throws StoredLogicValidationException {

        // A non-null check setting in the job's options override takes precedence over the
        // project's setting.
        StoredLogicValidityCheck storedLogicValidityCheck = jobObject.getProject().getStoredLogicValidityCheck();
        if (jobObject.getDradedexOptionsOverride() != null && jobObject.getDradedexOptionsOverride().getStoredLogicValidityCheck() != null) {
            storedLogicValidityCheck = jobObject.getDradedexOptionsOverride().getStoredLogicValidityCheck();
        }

        if (StoredLogicValidityCheck.DISABLED.equals(storedLogicValidityCheck)) {
            // With checks disabled, both result lists are emptied and no compilation happens.
            forecast.getStoredLogicInvalidObjects().clear();
            forecast.getStoredLogicStateChanges().clear();
            return;
        }

        List<StoredLogicValidation> originalProblems = jobObject.getOriginalValidationProblems();
        // If the state before deploying already had a compilation failure, recompiling is skipped
        // and the same problems are used as the current ones, so both sides of the comparison hold
        // identical entries.
        boolean compilationFailure = StoredLogicValidationUtils.isCompilationFailure(originalProblems);

		List<StoredLogicValidation> currentProblems = Lists.newArrayList();

        if (!compilationFailure) {
            currentProblems = migrationService.compileStoredLogic(
                    jobObject.getProject(), jobObject.getDatabase(), jobObject.getDbDef(), listener, jobObject.getWillRunChangeSets(),
                    jobObject.getDradedexOptionsOverride());
        }
        else {
            currentProblems.addAll(originalProblems);
        }
        DbProfile profile = jobObject.getProfile();

        // Results are appended to whatever the forecast already holds; only the disabled branch
        // clears these lists.
        forecast.getStoredLogicStateChanges().addAll(
                StoredLogicValidationUtils.getValidityStateChanges(originalProblems, currentProblems, profile, jobObject));
        forecast.getStoredLogicInvalidObjects().addAll(
                StoredLogicValidationUtils.getInvalidObjects(currentProblems, profile));
    }

    /**
     * Walks change impacts in map order and attaches failure details to the first one whose key
     * matches a failed change set. Every impact after that one is marked skipped.
     */
    private void addFailureMessagesToChangeImpacts(Forecast forecast, DeployResult result) {
        List<FailedChangeSet> failedChangeResults = result.failedChangeSets();

        // The entries are copied to an array before iterating, and each element is cast to the EMF
        // map-entry implementation to reach its ChangeImpact.
        Object[] changeImpacts = forecast.getChangeImpacts().toArray();
        // every change impact after the first failed one is marked as skipped
        boolean skipping = false;
        for (int i = 0; i < changeImpacts.length; i++) {
            StringToChangeImpactMapImpl changeImpactMap = (StringToChangeImpactMapImpl) changeImpacts[i];
            ChangeImpact changeImpact = changeImpactMap.getValue();

            // The skipped flag is reset on every impact, so earlier markings from a previous pass
            // do not survive.
            changeImpact.setSkipped(false);
            if (skipping) {
                changeImpact.setSkipped(true);
                continue;
            }

            for (FailedChangeSet changeResult : failedChangeResults) {
                ChangeSet failed = changeResult.getChangeSet();
                ChangesetKey key = changeImpact.getChangesetKey();

                // Matching uses only author and change id; two change sets sharing both would
                // match the same impact.
                if (failed.getAuthor().equals(key.getAuthor()) && failed.getId().equals(key.getChangeId())) {
                    changeImpact.setFailureMessage(result.getSummaryMessage());
                    changeImpact.setCommandOutputFilename(changeResult.getCommandOutputFilename());
                    changeImpact.setCommandOutput(changeResult.getCommandOutput());
                    changeImpact.setNumberOfLines(changeResult.getNumberOfLines());

                    // In quick mode failed impacts are not added here; they reach the failed map
                    // through handleQuickDeployChangeImpacts under their key string instead of the
                    // change set description used here.
                    if (!forecast.getDeployMode().equals("quick")) {
                        forecast.getFailedChangeImpacts().put(changeResult.getChangeSet().getDescription(), changeImpact);
                    }

                    skipping = true;
                    // Only the first matching failure is applied to an impact.
                    break;
                }
            }
        }
    }

	/**
	 * Impacts flagged as not forecast lose all their messages, so placeholder text is not left in
	 * the deploy report.
	 */
	private void removeWillNotForecastText(Forecast forecast) {
		Object[] changeImpacts = forecast.getChangeImpacts().toArray();
		for (int i = 0; i < changeImpacts.length; i++) {
			StringToChangeImpactMapImpl changeImpactMap = (StringToChangeImpactMapImpl)changeImpacts[i];
			ChangeImpact changeImpact = changeImpactMap.getValue();

			if (changeImpact.isNotForecast()) {
				
				changeImpact.getMessages().clear();
			}
		}		
	}

    /**
     * Every extra impact reported during quick deploy is stored or merged into the forecast's
     * change impacts. Those carrying a failure message are also added to the failed map by key
     * string, replacing any entry with the same key. An empty list changes nothing.
     */
    private void handleQuickDeployChangeImpacts(Forecast forecast, List<ChangeImpact> additionalQuickDeployChangeImpacts) {
        EMap<String, ChangeImpact> failedChangeImpacts = forecast.getFailedChangeImpacts();

        for (ChangeImpact changeImpact : additionalQuickDeployChangeImpacts) {
            if (changeImpact.getFailureMessage() != null) {
                failedChangeImpacts.put(changeImpact.getKeyString(), changeImpact);
            }

            ChangeImpactUtil.storeOrUpdateChangeImpact(forecast, changeImpact);
        }
    }
}
