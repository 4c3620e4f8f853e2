/*
 * Static helpers for building and finishing forecast job objects. Two shared sentinel job objects
 * mark invalid and cancelled outcomes. Because each is a single instance, callers clear its
 * messages before adding new ones, and tests compare by identity. Stored-logic compilation runs
 * only for deploy operations, limited to undeployed change sets when configured. Generated SQL and
 * SQL parser messages are attached to a forecast's change impacts, matched by change set id and
 * author.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.MessageFactory;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.migration.SchemaMigrationService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListenerImpl;
import com.dradedex.hammer.dbsim.api.Pair;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;
import liquibase.database.ObjectQuotingStrategy;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class ForecastJobObjectUtils {
	/**
	 * One shared instance is handed out for every invalid result, so its create-error messages
	 * build up across uses until clearMessages is called. isInvalid checks by reference, so no
	 * separately constructed job object ever counts as invalid.
	 */
	public static final ForecastJobObject INVALID_JOB_OBJECT = new ForecastJobObject();
	public static final ForecastJobObject CANCELLED_JOB_OBJECT = new ForecastJobObject();

	/**
	 * A null monitor means no one can request cancellation, so the answer is false.
	 */
	public static boolean isCancelled(JobMonitor monitor) {
		if (monitor == null)
			return false;
		return monitor.isCancelled();
	}

	/**
	 * Only a prefix equal to "deploy" ignoring case, such as "Deploy", compiles stored logic. Any
	 * other prefix, including "forecast" or null, returns a new empty list without touching the
	 * database.
	 */
	public static List<StoredLogicValidation> getInitialStoredLogicValidation(String operationPrefix, Database database,
			DatabaseDef dbDef, JobMonitor monitor, Project projModel, Contexts contexts, LabelExpression labels,
			File resourcesDir, Map<String, Object> dradedexChangeLogParameters,
			List<DradedexChangeSetStatus> dradedexChangeSetStatuses,
			DradedexOptionsOverride dradedexOptionsOverride) throws StatusException, StoredLogicValidationException {
		if (operationPrefix != null && "deploy".equals(operationPrefix.toLowerCase())) {
			return retrieveAndCompileStoredLogic(projModel, database, dbDef, monitor, contexts, labels, resourcesDir,
					dradedexChangeLogParameters, dradedexChangeSetStatuses, dradedexOptionsOverride);
		}
		return Lists.newArrayList();
	}

	/**
	 * The override's validity-check setting wins, and the project setting is used only when the
	 * override's is null, so dradedexOptionsOverride must not be null here. DISABLED returns the
	 * empty list without compiling anything. In every other case changesets stays null unless the
	 * LIMITED branch fills it.
	 */
	private static List<StoredLogicValidation> retrieveAndCompileStoredLogic(Project project, Database database,
			DatabaseDef dbDef, JobMonitor monitor, Contexts contexts, LabelExpression labels, File resourcesDir,
			Map<String, Object> dradedexChangeLogParameters, List<DradedexChangeSetStatus> dradedexChangeSetStatuses,
			DradedexOptionsOverride dradedexOptionsOverride) throws StoredLogicValidationException, StatusException {
		List<StoredLogicValidation> compiledValidations = Lists.newArrayList();
		
		List<ChangeSetType> changesets = null;
				
		StoredLogicValidityCheck storedLogicValidityCheck = dradedexOptionsOverride.getStoredLogicValidityCheck();
		if(storedLogicValidityCheck == null) {
			// Fall back to the project setting when no override is given
			storedLogicValidityCheck = project.getStoredLogicValidityCheck();
		}
		
		if (StoredLogicValidityCheck.DISABLED.equals(storedLogicValidityCheck)) {
			return compiledValidations;
		}

		// LIMITED looks up undeployed change sets only when the caller supplied no statuses. When
		// statuses were supplied, changesets stays null as in the other modes.
		if (StoredLogicValidityCheck.LIMITED.equals(storedLogicValidityCheck) && dradedexChangeSetStatuses == null) {
			// Only validate undeployed change sets
			changesets = getUndeployedChangeSets(database, project, project.getChangelog(),
					contexts, labels, resourcesDir, dradedexChangeLogParameters);
		}

		SchemaMigrationService migrationService = ServiceFactory.INSTANCE.getMigrationService();
		StoredLogicValidationListenerImpl listener = new StoredLogicValidationListenerImpl(monitor);
		compiledValidations = migrationService.compileStoredLogic(project, database, dbDef, listener, changesets, dradedexOptionsOverride);
		listener.clearTask();
		return compiledValidations;
	}

	/**
	 * Returns the shared invalid sentinel carrying exactly one message, "Resources directory not
	 * set". Clearing first drops messages left by earlier uses of the same instance. The same
	 * exception is also passed to the error handler.
	 */
	public static ForecastJobObject handleNoResourcesDirectory(ForecastJobObjectErrorHandler errorHandler) {
		ForecastJobObject tempJobObject = ForecastJobObjectUtils.INVALID_JOB_OBJECT;
		tempJobObject.clearMessages();
		Exception e = new Exception("Resources directory not set");
		List<String> messages = Lists.newArrayList();
		messages.add(e.getMessage());
		tempJobObject.addCreateErrorMessages(messages);

		errorHandler.reportException(e);

		return tempJobObject;
	}

	public static boolean isInvalid(ForecastJobObject jobObject) {
		if (jobObject == ForecastJobObjectUtils.INVALID_JOB_OBJECT) {
			return true;
		}
		return false;
	}

	/**
	 * The database's current quoting strategy is saved and switched to quote all objects while
	 * change results are matched to impacts, then put back. This leaves the database's quoting as
	 * it was before the call.
	 */
	public static void generateSqlForChangeImpacts(Forecast forecast, ForecastJobObject jobObject) {
		Database database = jobObject.getDatabase();
		ObjectQuotingStrategy currentStrategy = database.getObjectQuotingStrategy();
		database.setObjectQuotingStrategy(ObjectQuotingStrategy.QUOTE_ALL_OBJECTS);
		List<ChangeResult> changeResults = jobObject.getChangeResults();
		Collection<ChangeImpact> changeImpacts = forecast.getChangeImpacts().values();
		for (ChangeResult changeResult : changeResults) {
			Change change = changeResult.getChange();
			ChangeSet changeSet = change.getChangeSet();
			addChangeResultGeneratedSqlToChangeImpact(changeSet, changeResult, changeImpacts);
		}
		database.setObjectQuotingStrategy(currentStrategy);
	}

	/**
	 * Id and author come from the change set when the change has one, otherwise from the change
	 * result itself. Every impact whose key matches both values gets this result's SQL appended. A
	 * result matching two impacts therefore adds to both, and a second call appends the same SQL
	 * again.
	 */
	private static void addChangeResultGeneratedSqlToChangeImpact(ChangeSet changeSet, ChangeResult changeResult,
			Collection<ChangeImpact> changeImpacts) {
		String changeSetId = changeSet != null ? changeSet.getId() : changeResult.getChangeSetId();
		String changeSetAuthor = changeSet != null ? changeSet.getAuthor() : changeResult.getAuthor();
		for (ChangeImpact changeImpact : changeImpacts) {
			ChangesetKey changesetKey = changeImpact.getChangesetKey();
			List<String> changeImpactGeneratedSql = changeImpact.getSql();
			if (changeSetId.equals(changesetKey.getChangeId()) && changeSetAuthor.equals(changesetKey.getAuthor())) {
				List<String> changeResultGeneratedSql = changeResult.getGenSql();
				changeImpactGeneratedSql.addAll(changeResultGeneratedSql);
			}
		}
	}

	/**
	 * For each pair, every parser error message is turned into a Message and appended to each
	 * change impact found for that pair's change set. Pairs with no parser messages, or with no
	 * matching impacts, add nothing.
	 */
	public static void addSqlParserMessagesForChangeImpacts(Forecast forecast, List<Pair> pairsToForecast) {
		for (Pair pair : pairsToForecast) {
			ChangeSetType changeSet = pair.getChangeSet();
			List<ChangeImpact> changeImpacts = ChangeImpactUtil.findChangeImpactsForChangesetType(forecast.getChangeImpacts(), changeSet);
			for (ChangeImpact changeImpact : changeImpacts) {
				for (DbSimMessage parserMessage : pair.getParserErrorMessages()) {
					Message message = MessageFactory.createFromDbSimMessage(parserMessage);
					changeImpact.getMessages().add(message);
				}
			}
		}
	}
	
	/**
	 * Keeps only UNDEPLOYED statuses and looks each one up by its change set key in the project's
	 * changelog map. Statuses with no map entry are skipped, so the result follows status order
	 * and may be shorter than the number of undeployed statuses.
	 */
	private static List<ChangeSetType> getUndeployedChangeSets(Database database, Project project, 
			DatabaseChangeLogType changelog, Contexts contexts, LabelExpression labels, File resourcesDir,
			Map<String, Object> changeLogParameters) throws StatusException {
		
		List<ChangeSetType> changeSets = new ArrayList<>();
		StatusService statusService = ServiceFactory.INSTANCE.getStatusService();
		AuditableStatus status = statusService.getStatus(project, database, changelog, "", contexts, labels,
				resourcesDir, changeLogParameters, false);
		List<DradedexChangeSetStatus> dradedexChangeSetStatuses = StatusUtils.filterStatus(status.getChangeSetStatuses(),
				DradedexChangeSetStatus.STATUS.UNDEPLOYED);
		
		Map<String, ChangeSetAndRollbackUtils.ChangeSetIncludeContainer> changeLogToMap = ChangeSetAndRollbackUtils.transformChangeLogToMap(project);
		
		for(DradedexChangeSetStatus dradedexChangeSetStatus : dradedexChangeSetStatuses) {
			ChangeSetAndRollbackUtils.ChangeSetIncludeContainer container = changeLogToMap.get(ChangeSetAndRollbackUtils.getChangeSetKey(dradedexChangeSetStatus));
			if(container != null) {
				ChangeSetType changeSet = container.changeSet;
				changeSets.add(changeSet);
			}
		}	
		return changeSets;
	}
}
