package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.MessageFactory;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.rules.AbstractRulesRunner;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.forecast.rules.CustomRulesChangeVisitor;
import com.dradedex.hammer.core.forecast.rules.DradedexRulesChangeVisitor;
import com.dradedex.hammer.core.forecast.rules.PostForecastRules;
import com.dradedex.hammer.core.forecast.rules.PreForecastRules;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.core.scripts.service.DMLScriptRunner;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.substitution.SubstitutionUtils;
import com.dradedex.hammer.dbsim.api.ChangeVisitor;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.util.CompositeVisitor;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.appdba.sqlplus.change.SqlplusChange;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import liquibase.Contexts;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.configuration.LiquibaseConfiguration;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Dradedex implementation of the DbForecastService interface.
 */
public class DradedexDbForecastService extends AbstractDbForecastService implements DbForecastService {
    private DbSimService dbSimService;
    private ForecastJobService jobService;

    private static final Logger logger = LoggerFactory.getLogger(DradedexDbForecastService.class);

    /**
     * Creates an DradedexDbForecastService using the given DbSimService
     *
     * @param simService The DbSimService that will be used to conduct the forecast
     */
    public DradedexDbForecastService(DbSimService simService, ForecastJobService jobService) {
	// Save the DbSimService
	dbSimService = simService;
	// Save the ForecastJobService
	this.jobService = jobService;
    }

    /**
     * The Dradedex implementation of the forecast method
     */
    @Override
    public Forecast forecast(ForecastJobObject jobObject, ForecastListener forecastListener, JobMonitor uiMonitor)
	    throws ForecastException {

	//
	// If ForecastJobObject is invalid, stop forecast execution, and
	// throw a ForecastException which contains the error message(s)
	//
	if (ForecastJobObjectUtils.isInvalid(jobObject)) {
	    // Validation runs before anything else so no rules are loaded and no forecast is built
	    // from a job object that failed to construct.
	    throw new ForecastException(
		    "The ForecastJobObject was not created correctly: " + jobObject.getCreateErrorMessages());
	}

	//
	// Grab a list of pre/post rules messages in case of a FAIL during
	// initial load
	//
	PreForecastRules preRules = jobService.loadPreForecastRules(jobObject);
	// Pre and post rules are loaded up front, before any early return, so their compiler messages
	// can be gathered with the visitors' messages further down.
	List<CompilerMessage> preRulesCompilerMessages = preRules.getCompilerMessages();
	PostForecastRules postRules = jobService.loadPostForecastRules(jobObject);
	List<CompilerMessage> postRulesCompilerMessages = postRules.getCompilerMessages();

	//
	// Create an initial Forecast
	//
	Forecast forecast = ForecastUtil.createInitialEmptyForecast(jobObject);

	//
	// Get the Pairs to Forecast from the ForecastJobObject
	//
	List<Pair> pairsToBeForecast = jobObject.getPairsToBeForecast();

	//
	// If the Pairs to Forecast have not been initialized, create and
	// update the ForecastJobObject with Pairs to Forecast
	//
	if (pairsToBeForecast.isEmpty()) {
	    // Pairs are built lazily once and stored back on the job object, so a later forecast with
	    // the same job object reuses them instead of rebuilding.
	    pairsToBeForecast = ChangeSetUtils.createPairs(jobObject.getWillRunChangeSets(),
		    jobObject.getChangeLogParameters(), jobObject);
	    jobObject.setPairsToBeForecast(pairsToBeForecast);
	}

	forecast.setDeployMode(jobService.getDeployMode().getName());

	// If we did not get any Pairs to Forecast, skip running DbSim
	// and return a successful Forecast
	if (pairsToBeForecast.isEmpty()) {
	    forecast.setRunSuccessful(true);
	    forecast.setDeployResult(Result.PASS);
	    return forecast;
	}

	// Put the generated deploy and rollback SQL in the Forecast
	putGeneratedSqlInModel(jobObject, forecast);

	File logFileWorkDir = jobObject.getLogsDir();

	// This is the shared Liquibase configuration instance, so the log locations set below stay in
	// effect for anything else that reads it after this forecast.
	AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance()
		.getConfiguration(AppDBAConfiguration.class);

	//
	// Tell sqlplus to put it's spool log in our work directory
	//
	appDBAConfig.setSqlplusSpool(logFileWorkDir.getAbsolutePath());
	logger.debug("setting SQL Plus spool location to \n{}", logFileWorkDir.getAbsolutePath());

	//
	// Tell sqlcmd to put it's log file in our work directory
	//
	appDBAConfig.setSqlCmdLogFileDir(logFileWorkDir.getAbsolutePath());
	logger.debug("setting sqlcmd log file location to \n{}", logFileWorkDir.getAbsolutePath());

	//
	// Tell edbplus to put it's spool file in our work directory
	//
	appDBAConfig.setEdbplusSpool(logFileWorkDir.getAbsolutePath());
	logger.debug("setting edbplus spool location to \n{}", logFileWorkDir.getAbsolutePath());

	//
	// Tell clpplus to put its spool file in our work directory
	//
	appDBAConfig.setClpplusSpool(logFileWorkDir.getAbsolutePath());
	logger.debug("setting clpplus log file location to \n{}", logFileWorkDir.getAbsolutePath());

	//
	// Tell SqlFile to put it in our work directory
	appDBAConfig.setSqlFileLogFileDir(logFileWorkDir.getAbsolutePath());
	logger.debug("setting sqlfile log file location to \n{}", logFileWorkDir.getAbsolutePath());

	// Inject DML script runners into SqlPlusTypes (if in
	// executing mode - forecastDML)
	if (jobObject.isForecastDML()) {
	    // Script runners are attached only in DML mode; otherwise SqlPlus changes keep whatever
	    // simulation op they already had.
	    injectSqlScriptSimOp(pairsToBeForecast, jobObject);
	}

	// Instantiate the Dradedex rules visitor for use by the low-level change processors
	DradedexRulesChangeVisitor rulesVisitor = createRulesVisitor(forecast, jobObject,
		jobObject.getDradedexRulesListener());

	// Check if any rules compiler messages errors occurred
	List<CompilerMessage> dradedexRulesCompilerMessages = checkForRulesCompilerMessages(rulesVisitor);

	// Instantiate the custom rules visitor for use by the low-level change processors
	CustomRulesChangeVisitor customRulesVisitor = jobService.createCustomRulesVisitor(forecast, jobObject,
		jobObject.getCustomRulesListener());

	// Check if any rules compiler messages errors occurred
	List<CompilerMessage> customRulesCompilerMessages = checkForRulesCompilerMessages(customRulesVisitor);

	List<CompilerMessage> accumulatedMessages = Lists.newArrayList();
	accumulatedMessages.addAll(preRulesCompilerMessages);
	accumulatedMessages.addAll(postRulesCompilerMessages);
	accumulatedMessages.addAll(dradedexRulesCompilerMessages);
	accumulatedMessages.addAll(customRulesCompilerMessages);

	// Any compiler message from any of the four rule sets aborts the forecast before the database
	// model is built, and the exception carries every message. For example, one pre-rule message
	// and two custom-rule messages give a count of 3.
	if (accumulatedMessages.size() > 0) {
	    throw new ForecastException(
		    "Forecast found " + accumulatedMessages.size() + " messages while compiling rules.",
		    accumulatedMessages);
	}

	// Get the database definition for the database we are modeling
	DatabaseDef dbDef = jobObject.getDbDef();

	// Create a virtual model of the database using dbsim
	DbModel modelFromProfile = dbSimService.buildFrom(jobObject, forecastListener);
	// This assert holds only when assertions are enabled; otherwise a null model surfaces as a
	// NullPointerException further down.
	assert modelFromProfile != null : "modelFromProfile must not be null";

	// Save a copy of our original model into the ForecastJobObject
	jobObject.setOriginalModel(modelFromProfile);

	// Pre-forecast rules run after the original model is stored on the job object and before
	// simulation, so they see the unmodified model.
	execPreForecastRules(preRules, jobObject, forecast);

	// Collect the Dradedex and custom rules visitors (if present)
	// to send to DbSim
	List<ChangeVisitor> rulesVisitors = Lists.newArrayList();
	if (rulesVisitor != null) {
	    rulesVisitors.add(rulesVisitor);
	}

	if (customRulesVisitor != null) {
	    rulesVisitors.add(customRulesVisitor);
	}

	// Create the visitor for forecast changes
	ChangeVisitor forecastVisitor = createCompositeVisitor(forecast, forecastListener);

	// Set context-related model meta information
	Contexts contexts = jobObject.getContexts();
	modelFromProfile.setContexts((contexts != null) ? contexts.toString() : null);
	// The dbms short name is taken from the job's database, but it is set only when a database
	// definition exists.
	modelFromProfile.setDbms((dbDef != null) ? jobObject.getDatabase().getShortName() : null);
	modelFromProfile.setDatabaseMajorVersion(DatabaseDefUtil.extractDatabaseMajorVersion(jobObject.getDatabase()));
	File resourcesPath = null;
	Project project = jobObject.getProject();
	try {
	    resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);
	} catch (UnsupportedOperationException e) {
	    // A project with no changelog resource leaves the resources path null instead of failing
	    // the forecast.
	    logger.warn("The changelog has no eResource...continuing");
	}
	modelFromProfile.setResourcesPath(resourcesPath);

	// Simulate the intended changes against the model,
	// using our visitors
	List<ChangeSetContainer> haveRun = jobObject.getHaveRunChangeSetContainers();
	// The original model is passed in and the result is a separate model, which is saved on the
	// job object as the new model further down.
	DbModel modelFromSimulation = dbSimService.simulate(modelFromProfile, pairsToBeForecast, haveRun, rulesVisitors,
		forecastVisitor, uiMonitor);

	assert modelFromSimulation != null : "dbSimService returned a null model";

	// Add any messages from the simulation model
	if (!modelFromSimulation.getMessages().isEmpty()) {
	    addMessagesToForecast(forecast, modelFromSimulation.getMessages());
	}

	// Add any messages that occurred during SQL parsing
	ForecastJobObjectUtils.addSqlParserMessagesForChangeImpacts(forecast, pairsToBeForecast);

	// Cleanup any open resources for our Dradedex Rules visitor
	if (rulesVisitor != null) {
	    // Visitor cleanup happens after simulation and message collection. An exception thrown
	    // earlier skips it.
	    rulesVisitor.cleanup();
	}

	// Cleanup any open resources for our custom rules visitor
	if (customRulesVisitor != null) {
	    customRulesVisitor.cleanup();
	}

	// Set the new model.
	jobObject.setNewModel(modelFromSimulation);

	// Execute post processing rules
	execPostForecastRules(postRules, jobObject, forecast);

	// Any rule error forces a predicted failure regardless of the simulation outcome.
	if (forecast.getCountRuleErrors() > 0) {
	    forecast.setPredictedSuccess(false);
	}

	//
	// Set the reorg flag for DB2 (if necessary)
	//
	LiquibaseAPIUtils.setReorgFlagForDb2(dbDef);

	// Generate SQL for Change Impacts (if applicable)
	ForecastJobObjectUtils.generateSqlForChangeImpacts(forecast, jobObject);

	// Add Property Usage
	String labels = (dbDef != null) ? dbDef.getLabels() : null;
	SubstitutionUtils.addPropertyUsage(jobObject.getProject(), forecast, modelFromProfile.getContexts(), labels,
		jobObject.getDatabase());

	//
	// Update the Forecast with ChangeSets/ChangeSet objects
	//
	List<ChangeSetContainer> willRunChangeSetContainers = jobObject.getWillRunChangeSetContainers();
	ChangeSetUtils.updateForecastWithChangeSets(forecast, willRunChangeSetContainers);

	// Calculate result
	ForecastModelUtil.calculateResult(forecast);

	return forecast;
    }

    /**
     * Only pairs whose entry is a SqlPlusType and that match a will-run Liquibase change get a
     * DMLScriptRunner; the rest are left untouched.
     */
    private void injectSqlScriptSimOp(List<Pair> pairsToBeForecast, ForecastJobObject jobObject) {
	for (Pair pair : pairsToBeForecast) {
	    EObject changeType = (EObject) pair.getEntryValue();
	    ChangeSetType changeSetType = pair.getChangeSet();
	    if (!(changeType instanceof SqlPlusType)) {
		continue;
	    }
	    SqlPlusType sqlplus = (SqlPlusType) changeType;
	    Change lbChange = matchLBChangeSetForSqlPlusType(changeSetType, pair, jobObject);
	    if (lbChange != null) {
		ChangeSet lbChangeSet = lbChange.getChangeSet();
		DatabaseChangeLog changelog = lbChangeSet.getChangeLog();
		// monkey patch and dependency injection
		SqlScriptSimOp runner = new DMLScriptRunner(changeType, lbChange, lbChangeSet, changelog,
			jobObject.getDatabase());
		sqlplus.setSqlScriptSimOp(runner);
	    }
	}
    }

    /**
     * Finds the Liquibase change of a will-run changeset (matched by id and author) that belongs to the given
     * SqlPlusType, or null if none matches.
     */
    private Change matchLBChangeSetForSqlPlusType(ChangeSetType changeSetType, Pair pairToBeForecast,
	    ForecastJobObject jobObject) {
	List<ChangeSetContainer> willRun = jobObject.getWillRunChangeSetContainers();
	for(ChangeSetContainer container : willRun) {
	    ChangeSetType candidate = container.getChangeSet();
	    // Change sets are matched on id plus author; a change set with a null id or author on the
	    // will-run side would throw here.
	    if (candidate.getId().equals(changeSetType.getId())
		&& candidate.getAuthor().equals(changeSetType.getAuthor())) {
		List<ChangeContainer> containers = container.getLbChanges();
		// we hope there is only one if any
		if (containers.size() == 1) {
		    return containers.get(0).getChange();
		}
		// try to find the changeset with the matching linked change, if we have to
		if (containers.size() > 1) {
		    // With several changes, the match is the SqlplusChange whose path equals the forecast
		    // entry's path, and two null paths also count as equal. If none match, the loop moves
		    // on to the next container.
		    SqlPlusType sqlplusTypeToBeForecasted = (SqlPlusType) pairToBeForecast.getEntryValue();
		    for (ChangeContainer changeContainer : containers) {
			Change changeFromContainer = changeContainer.getChange();
			if (changeFromContainer instanceof SqlplusChange) {
			    SqlplusChange sqlPlusTypeChangeFromContainer = (SqlplusChange) changeFromContainer;
			    if (StringUtils.equals(sqlplusTypeToBeForecasted.getPath(), sqlPlusTypeChangeFromContainer.getPath())) {
				return changeFromContainer;
			    }
			}
		    }
		}
	    }
	}
	return null;
    }

    /**
     * A null visitor contributes an empty list, so the caller can add its messages without a null
     * check.
     */
    private List<CompilerMessage> checkForRulesCompilerMessages(AbstractRulesRunner rulesVisitor) {
	return rulesVisitor != null ? rulesVisitor.getCompilerMessages() : new ArrayList<>();
    }

    private void execPreForecastRules(PreForecastRules preRules, ForecastJobObject jobObject, Forecast forecast) {
	jobService.executePreForecastRules(preRules, jobObject, forecast);
    }

    private void execPostForecastRules(PostForecastRules postRules, ForecastJobObject jobObject, Forecast forecast) {
	jobService.executePostForecastRules(postRules, jobObject, forecast);
    }

    private void putGeneratedSqlInModel(ForecastJobObject jobObject, Forecast forecast) {
	// Set the generated deploy and rollback SQL
	File outputSQL = jobObject.getOutputSQL();
	// A missing or nonexistent SQL file leaves the forecast's generated SQL unset. A read failure
	// instead stores the error text and stack trace in its place.
	if (outputSQL != null) {
	    if (outputSQL.exists()) {
		try {
		    readAndSetSQL(forecast, outputSQL);
		} catch (IOException ioe) {
		    forecast.setGenSQL("Unable to read SQL file " + DradedexExceptionUtils.getFullStackTrace(ioe));
		}
	    }
	}
	File outputRollbackSQL = jobObject.getOutputRollbackSQL();
	if (outputRollbackSQL != null) {
	    if (outputRollbackSQL.exists()) {
		try {
		    readAndSetRollbackSQL(forecast, outputRollbackSQL);
		} catch (IOException ioe) {
		    forecast.setGenRollbackSQL("Unable to read SQL file " + DradedexExceptionUtils.getFullStackTrace(ioe));
		}
	    }
	}
    }

    private void readAndSetSQL(Forecast forecast, File outputSQL) throws IOException {
	String genSQL = CoreUtil.readFileToStringTrimmed(outputSQL);
	String outputSqlPath = outputSQL.getAbsolutePath();
	// guarantee that we manually strip from the work directory, for forecast
	// data management purposes
	int idx = outputSqlPath.indexOf("/Reports/");
	forecast.setGenSqlPath(outputSqlPath.substring(idx + 1));
	forecast.setGenSQL(genSQL);
    }

    private void readAndSetRollbackSQL(Forecast forecast, File outputRollbackSQL) throws IOException {
	String rollbackGenSQL = CoreUtil.readFileToStringTrimmed(outputRollbackSQL);
	String outputRollbackSqlPath = outputRollbackSQL.getAbsolutePath();
	// guarantee that we manually strip from the work directory, for forecast
	// data management purposes
	int idx = outputRollbackSqlPath.indexOf("/Reports/");
	forecast.setGenRollbackSqlPath(outputRollbackSqlPath.substring(idx + 1));
	forecast.setGenRollbackSQL(rollbackGenSQL);
    }

    /**
     * Converts the DbSimService Messages into Forecast Model Messages and adds
     * them into the Forecast
     *
     * @param forecast The Forecast to add the messages into
     * @param messages The collection of DbSimService Messages
     */
    private void addMessagesToForecast(Forecast forecast, Collection<? extends DbSimMessage> messages) {
	// Iterate over each DbSimMessage and...
	for (DbSimMessage message : messages) {
	    // turn it into a Forecast Message
	    Message forecastMessage = MessageFactory.createFromDbSimMessage(message);
	    // and add the message to the Forecast
	    forecast.getLog().add(forecastMessage);
	}
    }

    private DradedexRulesChangeVisitor createRulesVisitor(Forecast forecast, ForecastJobObject jobObject, AgendaEventListener listener) {
	return new DradedexRulesChangeVisitor(forecast, jobObject, listener);
    }

    /**
     * Every change goes to the forecast visitor first and then to the listener visitor, both
     * wrapped in one composite.
     */
    private ChangeVisitor createCompositeVisitor(Forecast f, ForecastListener listener) {
	ChangeVisitor forecastChangeVisitor = new ForecastChangeVisitor(f);
	ChangeVisitor listenerVisitor = new ForecastListenerVisitor(listener);
	return new CompositeVisitor(forecastChangeVisitor, listenerVisitor);
    }
}
