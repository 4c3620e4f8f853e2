/*
 * Prepares and supports a forecast run. createForecastJobObject gets change set statuses from the
 * status service, deep-copies the project changelog and expands its includes, and splits the
 * statuses into will-run, have-run and ignored containers. It then fills a ForecastJobObject and
 * can also write update and future-rollback SQL files. The rule methods read that job object:
 * pre-forecast rules see the generated SQL files, post-forecast rules also see the new model, and
 * both append their responses to the Forecast, so the job object must be built first. Subclasses
 * supply takeProfile and getDeployMode, and takeDbProfileForCatalog profiles only the schemas that
 * belong to one catalog.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.forecast.rules.CustomRulesChangeVisitor;
import com.dradedex.hammer.core.forecast.rules.PostForecastRules;
import com.dradedex.hammer.core.forecast.rules.PreForecastRules;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.kie.api.event.rule.AgendaEventListener;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractForecastJobService implements ForecastJobService {
  /**
   * Created per instance with getClass(), so log lines carry the name of the concrete subclass.
   */
  private final Logger logger = LoggerFactory.getLogger(getClass());
  /**
   * Marker text searched for in the generated rollback file; if it is present,
   * setRollbackSqlPathOrNull moves the file aside as an error file.
   */
  private static final String UNABLE_TO_GENERATE_FUTURE_ROLLBACK_SQL = "Unable to generate future rollback SQL";

  @Override
  public CustomRulesChangeVisitor createCustomRulesVisitor(Forecast f, ForecastJobObject jobObject, AgendaEventListener
      listener) {
    // With the rules engine off no visitor is built and callers receive null, so they must check
    // for null before using it.
    if (!CoreUtil.rulesEngineOn()) {
      return null;
    }
    // The visitor reads its rules from the job object's forecast rules directory, which is only
    // set after createForecastJobObject has filled the job object.
    CustomRulesChangeVisitor rulesVisitor = new CustomRulesChangeVisitor(
        f,
        jobObject,
        jobObject.getForecastRulesDir(),
        listener
    );

    return rulesVisitor;
  }

  @Override
  public abstract DbProfile takeProfile(Database h2TargetDatabase,
                                        DatabaseDef dbDef,
                                        ForecastJobObject jobObject,
                                        JobMonitor monitor) throws ProfilingException;

  /**
   * This overload computes the full status list itself and then delegates to the overload that
   * takes the list, so both share one job-building path.
   */
  @Override
  public ForecastJobObject createForecastJobObject(DatabaseDef dbDef, Database database,
                                                    ClientType clientType, Project project, DradedexChangeExecListener listener, Contexts contexts, LabelExpression labels,
                                                   ForecastFiles forecastFiles, List<StoredLogicValidation> originalValidations, JobMonitor monitor,
                                                   Map<String, Object> dradedexChangeLogParameters, DradedexOptionsOverride dradedexOptionsOverride)
      throws Exception {

    File resourcesDir = forecastFiles.getResourcesDir();
    // The client-specific change settings are applied to the database before the status lookup
    // runs against it.
    LiquibaseAPIUtils.setSqlPlusChangeSettings(dbDef, database, project.getNlsLang());
    LiquibaseAPIUtils.setEdbplusChangeSettings(dbDef, database);
    LiquibaseAPIUtils.setClpPlusChangeSettings(dbDef, database);
    LiquibaseAPIUtils.setPsqlChangeSettings(dbDef, database);
    LiquibaseAPIUtils.setSqlCmdChangeSettings(dbDef, database);
    DatabaseChangeLogType changelog = project.getChangelog();
    List<DradedexChangeSetStatus> all;
    // The timer is closed by try-with-resources, so it measures only the status lookup.
    try (SimpleTimer ignored = new SimpleTimer("get list of changesets both to run and have run")) {
      all = allChangeSets(database, project, changelog, contexts, labels, resourcesDir, dradedexChangeLogParameters);
    }
    // Cancellation is signalled by returning null rather than by throwing, so callers of either
    // overload must treat null as a cancelled job.
    if (monitor != null && monitor.isCancelled()) {
      return null;
    }
    return createForecastJobObject(dbDef, database, clientType, all, project, listener, contexts, labels,
        forecastFiles, originalValidations, monitor, dradedexChangeLogParameters, dradedexOptionsOverride);
  }

  /**
   * Builds the job object from a status list computed earlier, in a fixed order: working changelog
   * copy and include expansion, rules directories, change set split, job object fields, forecast
   * pairs, and then optional update and rollback SQL generation, with cancellation checks between
   * the costly phases.
   */
  @Override
  public ForecastJobObject createForecastJobObject(DatabaseDef dbDef, Database database,
      ClientType clientType, List<DradedexChangeSetStatus> allStatusList, Project project, DradedexChangeExecListener listener,
      Contexts contexts, LabelExpression labels, ForecastFiles forecastFiles, List<StoredLogicValidation> originalValidations,
      JobMonitor monitor, Map<String, Object> dradedexChangeLogParameters, DradedexOptionsOverride dradedexOptionsOverride) throws Exception {

    DatabaseChangeLogType changelog = project.getChangelog();
    // Working on a deep copy means the include expansion below changes only the copy; the
    // project's own changelog stays as it was and is the one later passed to rollback SQL
    // generation.
    DatabaseChangeLogType workingChangeLog = createWorkingChangelog(changelog);
    File resourcesDir = forecastFiles.getResourcesDir();
    logger.debug("Expanding included changelogs for project '{}'", project.getName());
    DbChangelogUtil.expandIncludes(resourcesDir, workingChangeLog);

    ForecastJobObject jobObject = new ForecastJobObject();
    // The name matcher comes from the database-specific operations built for this dbDef and the
    // working changelog's object quoting strategy.
    OperationsNameMatcher matcher = createMatcher(database, dbDef, workingChangeLog);
    File logsDir = forecastFiles.getLogsDir();
    File outputSQL = forecastFiles.getOutputSQL();
    File outputRollbackSQL = forecastFiles.getOutputRollbackSQL();
    File forecastRulesStageDir = ProjectStructure.getRulesStageDir(project, "Forecast");
    File preForecastRulesStageDir = ProjectStructure.getRulesStageDir(project, "PreForecast");
    File postForecastRulesStageDir = ProjectStructure.getRulesStageDir(project, "PostForecast");
    // Does nothing when the rules engine is off; it can throw a RuntimeException while creating
    // the stage directories.
    createRulesStageDirectoriesIfNecessary(preForecastRulesStageDir, forecastRulesStageDir, postForecastRulesStageDir);

    if (monitor != null) {
      monitor.setTaskName("Determining change sets");
    }
    List<ChangeSetContainer> willRun;
    List<ChangeSetContainer> haveRun;
    List<ChangeSetContainer> ignored;
    // All three lists are filtered from the same status list and mapped onto change sets in the
    // expanded working changelog, not the project's original one.
    willRun = willRun(allStatusList, workingChangeLog);
    haveRun = haveRun(allStatusList, workingChangeLog);
    ignored = ignored(allStatusList, workingChangeLog);
    if (monitor != null && monitor.isCancelled()) {
      return null;
    }

    jobObject.setDbDef(dbDef);
    jobObject.setDatabase(database);
    jobObject.setOperationsNameMatcher(matcher);
    jobObject.setProject(project);
    jobObject.setForecastDML(project.isForecastDML());
    jobObject.setAddNativeGenSql(true);
    jobObject.setForecastRulesDir(forecastRulesStageDir);
    jobObject.setPreForecastRulesDir(preForecastRulesStageDir);
    jobObject.setPostForecastRulesDir(postForecastRulesStageDir);
    jobObject.setWorkingChangelog(workingChangeLog);
    jobObject.setUserName(SysUtil.getUsername());
    jobObject.setContexts(contexts);
    jobObject.setLabels(labels);
    jobObject.setLogsDir(logsDir);
    jobObject.setResourcesDir(resourcesDir);
    jobObject.setDradedexChangelogParameters(dradedexChangeLogParameters);

    // The container lists must be filled before createPairs below, which reads the will-run change
    // sets back from this job object.
    jobObject.getWillRunChangeSetContainers().addAll(willRun);
    jobObject.getHaveRunChangeSetContainers().addAll(haveRun);
    jobObject.getIgnoredChangeSetContainers().addAll(ignored);
    jobObject.getOriginalValidationProblems().addAll(originalValidations);
    jobObject.setClientType(clientType);
    jobObject.setDeployMode(getDeployMode());
    jobObject.setDradedexOptionsOverride(dradedexOptionsOverride);
    List<Pair> pairsToBeForecast = ChangeSetUtils.createPairs(jobObject.getWillRunChangeSets(), jobObject.getChangeLogParameters(),
        jobObject);
    jobObject.setPairsToBeForecast(pairsToBeForecast);

    DradedexLiquibaseService liquibaseService = ServiceFactory.INSTANCE.getLiquibaseService();
    // The current connection is saved here and put back just before returning, so the caller's
    // Database ends with this connection after SQL generation.
    DatabaseConnection connection = database.getConnection();
    // Multi-catalog mode goes into the global Liquibase configuration only when at least one SQL
    // output file has been asked for.
    if (project.isMultiCatalog() && (outputSQL != null || outputRollbackSQL != null)) {
      DradedexLBConfiguration.setMultiCatalog(project.isMultiCatalog());
    }
    // The client settings are applied again here, so they are also set when this overload is
    // called directly with a ready status list.
    LiquibaseAPIUtils.setSqlPlusChangeSettings(dbDef, database, project.getNlsLang());
    LiquibaseAPIUtils.setEdbplusChangeSettings(dbDef, database);
    LiquibaseAPIUtils.setClpPlusChangeSettings(dbDef, database);
    LiquibaseAPIUtils.setPsqlChangeSettings(dbDef, database);
    LiquibaseAPIUtils.setSqlCmdChangeSettings(dbDef, database);
    if (outputSQL != null) {
      if (monitor != null) {
        // Progress is reset to one unit per change set to deploy, and the listener is reset so its
        // counting starts over for this phase; the rollback phase below does the same.
        monitor.resetWork("Generating update SQL", jobObject.numberOfChangeSetsToDeploy());
        if (listener != null) {
          listener.reset();
        }
      }
      try (SimpleTimer simpleTimer = new SimpleTimer("Generate Update SQL")) {
        // Update SQL is generated from the project's changelog file on disk, limited to the
        // will-run containers computed above.
        File changeLogFile = ProjectStructure.getChangelogFile(project);
        liquibaseService.generateUpdateSQL(database, dbDef, changeLogFile, willRun, listener, contexts,
            labels, resourcesDir, outputSQL);
      }

      jobObject.setOutputSQL(outputSQL);
    }
    // A cancel during update SQL generation skips rollback generation and discards the job object.
    if (monitor != null && monitor.isCancelled()) {
      return null;
    }
    if (outputRollbackSQL != null) {
      if (monitor != null) {
        monitor.resetWork("Generating rollback SQL", jobObject.numberOfChangeSetsToDeploy());
        if (listener != null) {
          listener.reset();
        }
      }
      try (SimpleTimer simpleTimer = new SimpleTimer("Generate Rollback SQL")) {
        // Future rollback SQL is generated from the original project changelog, not the working
        // copy, together with the changelog parameters.
        liquibaseService.generateFutureRollbackSQL(database, dbDef, project, changelog, listener, contexts, labels,
            resourcesDir, outputRollbackSQL, dradedexChangeLogParameters);
      }
      // The stored path may be the generated file, a renamed '.errors' file, or null, as decided
      // by setRollbackSqlPathOrNull.
      jobObject.setOutputRollbackSQL(setRollbackSqlPathOrNull(outputRollbackSQL));
    }
    database.setConnection(connection);
    return jobObject;
  }

  /**
   * EcoreUtil.copy makes a deep copy of the EMF changelog tree, so edits to the result leave the
   * argument untouched.
   */
  public DatabaseChangeLogType createWorkingChangelog(DatabaseChangeLogType changelog) {
    return EcoreUtil.copy(changelog);
  }

  @Override
  public void executePreForecastRules(PreForecastRules preRules, ForecastJobObject jobObject, Forecast forecast) {
    if (!CoreUtil.rulesEngineOn()) {
      return;
    }
    List<Response> responses = preRules.executeLoadedRules(jobObject.getDbDef(),
        jobObject.getProject(), jobObject.getWorkingChangelog(), jobObject.getOriginalModel(),
        jobObject.getWillRunChangeSetContainers(), jobObject.getOutputSQL(),
        jobObject.getOutputRollbackSQL());
    EList<RuleResponse> forecastRuleResponses = forecast.getRuleResponses();
    for (Response response : responses) {
      forecastRuleResponses.add(response.toRuleResponse());
    }
  }

  @Override
  public PreForecastRules loadPreForecastRules(ForecastJobObject jobObject) {
    File preForecastRulesDir = jobObject.getPreForecastRulesDir();
    return new PreForecastRules(preForecastRulesDir, jobObject.getProject());
  }

  @Override
  public PostForecastRules loadPostForecastRules(ForecastJobObject jobObject) {
    File postForecastRulesDir = jobObject.getPostForecastRulesDir();
    return new PostForecastRules(postForecastRulesDir, jobObject.getProject());
  }

  @Override
  public void executePostForecastRules(PostForecastRules postRules,
                                       ForecastJobObject jobObject, Forecast forecast) {
    if (!CoreUtil.rulesEngineOn()) {
      return;
    }
    List<Response> responses = postRules.executeLoadedRules(jobObject.getDbDef(),
        jobObject.getProject(), jobObject.getWorkingChangelog(), jobObject.getOriginalModel(),
        jobObject.getNewModel(), jobObject.getWillRunChangeSetContainers(), forecast);
    EList<RuleResponse> forecastRuleResponses = forecast.getRuleResponses();
    for (Response response : responses) {
      forecastRuleResponses.add(response.toRuleResponse());
    }
  }


  /**
   * Keeps only the statuses that StatusUtils.willRun selects and maps them to containers in the
   * given changelog; haveRun and ignored below follow the same pattern with the deployed and
   * ignored filters.
   */
  private List<ChangeSetContainer> willRun(List<DradedexChangeSetStatus> all, DatabaseChangeLogType changelog) {
    List<DradedexChangeSetStatus> willRun = StatusUtils.willRun(all);
    return ChangeSetUtils.createChangeSetContainers(willRun, changelog);
  }

  private List<ChangeSetContainer> haveRun(List<DradedexChangeSetStatus> all, DatabaseChangeLogType changelog) {
    List<DradedexChangeSetStatus> haveRun = StatusUtils.deployed(all);
    return ChangeSetUtils.createChangeSetContainers(haveRun, changelog);
  }

  private List<ChangeSetContainer> ignored(List<DradedexChangeSetStatus> all, DatabaseChangeLogType changelog) {
    List<DradedexChangeSetStatus> haveRun = StatusUtils.ignored(all);
    return ChangeSetUtils.createChangeSetContainers(haveRun, changelog);
  }

  /**
   * Does nothing when the rules engine is off. For each missing directory it calls mkdirs and
   * appends a 'was created' line to one shared message. If throwException is set, the whole
   * message becomes a RuntimeException; otherwise a non-empty message is logged at info. When all
   * three directories already exist, nothing is logged.
   */
  private void createRulesStageDirectoriesIfNecessary(File preForecastRulesStageDir, File forecastRulesStageDir,
                                                             File postForecastRulesStageDir) {
    if (!CoreUtil.rulesEngineOn()) {
      return;
    }
    boolean throwException = false;
    StringBuilder builder = new StringBuilder();
    if (!preForecastRulesStageDir.exists()) {
      if (!preForecastRulesStageDir.mkdirs() && preForecastRulesStageDir.exists()) {
        throwException = true;
      } else {
        builder.append("\n\nThe rules directory '" + preForecastRulesStageDir.getAbsolutePath() + "' was created");
      }
    }

    if (!forecastRulesStageDir.exists()) {
      if (!forecastRulesStageDir.mkdirs() && forecastRulesStageDir.exists()) {
        throwException = true;
      } else {
        builder.append("\n\nThe rules directory '" + forecastRulesStageDir.getAbsolutePath() + "' was created");
      }
    }

    if (!postForecastRulesStageDir.exists()) {
      if (!postForecastRulesStageDir.mkdirs() && postForecastRulesStageDir.exists()) {
        throwException = true;
      } else {
        builder.append("\n\nThe rules directory '" + postForecastRulesStageDir.getAbsolutePath() + "' was created");
      }
    }

    if (throwException) {
      throw new RuntimeException(builder.toString());
    }

    if (builder.length() > 0) {
      logger.info(builder.toString());
    }

  }

  /**
   * Asks the status service for the project's status against this database with the given
   * contexts, labels, resources and parameters, and returns the per-change-set statuses from which
   * the will-run, deployed and ignored lists are later filtered.
   */
  private List<DradedexChangeSetStatus> allChangeSets(Database database, Project project, DatabaseChangeLogType changelog,
                                                     Contexts contexts, LabelExpression labels, File resourcesDir,
                                                     Map<String, Object> changeLogParameters) throws StatusException {
    StatusService statusService = ServiceFactory.INSTANCE.getStatusService();
    AuditableStatus status = statusService.getStatus(project, database, changelog, "", contexts,
        labels, resourcesDir, changeLogParameters, false);
    return status.getChangeSetStatuses();
  }

  /**
   * Returns the rollback file unchanged when it lacks the failure marker. If the marker is
   * present, the file is copied next to itself with '.errors' added to its name and the original
   * is deleted, so rollback.sql becomes rollback.sql.errors and that path is returned. A read
   * failure writes the stack trace to the '.errors' file and returns null, and null input also
   * gives null.
   */
  private File setRollbackSqlPathOrNull(File outputRollbackSQL) {
    if (outputRollbackSQL != null) {
      try {
        String contents = CoreUtil.readFileToString(outputRollbackSQL);
        if (!contents.contains(UNABLE_TO_GENERATE_FUTURE_ROLLBACK_SQL)) {
          return outputRollbackSQL;
        }
        File destFile = new File(outputRollbackSQL.getParentFile(),
            outputRollbackSQL.getName() + ".errors");
        FileUtils.copyFile(outputRollbackSQL, destFile);
        FileUtils.deleteQuietly(outputRollbackSQL);
        return destFile;
      } catch (IOException ioe) {
        // unable to parse file
        File destFile = new File(outputRollbackSQL.getParentFile(),
            outputRollbackSQL.getName() + ".errors");
        try {
          FileUtils.write(destFile, "Unable to parse generated rollback SQL file\n"
              + DradedexExceptionUtils.getFullStackTrace(ioe));
        } catch (IOException iGiveUp) {
          logger.error("Can't set rollback sql path", iGiveUp);
        }
        return null;
      }
    }
    return null;
  }

  /**
   * Builds the database-specific operations from dbDef, the changelog's quoting strategy and the
   * quote string resolved for this database, and returns their name matcher.
   */
  private OperationsNameMatcher createMatcher(Database database, DatabaseDef dbDef,
                                              DatabaseChangeLogType changelog) throws ForecastException, DatabaseException {

    String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
    DBOperations operations = DBOperationsFactory.createInstance(dbDef,
        changelog.getObjectQuotingStrategy(), quoteString);
    return operations.getOperationsNameMatcher();
  }

  /**
   * A blank catalog name returns a plain copy of all the schema names, without property expansion.
   * Otherwise the names are property-expanded, parsed into catalog and schema pairs and grouped by
   * catalog, and the list for catalogName is returned; that is null when no name maps to the
   * catalog. Parse errors are rethrown as ProfilingException.
   */
  public List<String> calcSchemasForCatalog(PropertyExpander propertyExpander, Database database,
                                            String catalogName, Collection<String> schemaNames)
      throws ProfilingException {
    if (StringUtils.isBlank(catalogName)) {
      return Lists.newArrayList(schemaNames);
    }

    Collection<String> expandedSchemaNames = propertyExpander.expandPropertyExpressions(database,
        schemaNames);
    Map<String, List<String>> schemaMap;
    try {
      CatalogAndSchema[] catalogAndSchemas = CatalogAndSchemaUtil.getCatalogAndSchemas(
          expandedSchemaNames);
      schemaMap = CatalogAndSchemaUtil.createCatalogSchemaMap(catalogAndSchemas);
    } catch (ValidationException ve) {
      throw new ProfilingException(ve);
    }
    return schemaMap.get(catalogName);
  }

  @Override
  public DbProfile takeDbProfileForCatalog(Database database, DatabaseDef dbDef,
                                           String catalogName, final ForecastJobObject jobObject,
                                           JobMonitor monitor, Collection<String> schemaNames)
      throws ProfilingException {
    Project project = jobObject.getProject();
    PropertyExpander propertyExpander = project.getPropertyExpander();
    List<String> filteredSchemaNames = calcSchemasForCatalog(propertyExpander, database,
        catalogName, schemaNames);
    Collection<String> expandedSchemaNames = CollectionUtils.collect(
        filteredSchemaNames, new Transformer() {
          @Override
          public Object transform(Object input) {
            DatabaseChangeLog changelog = null;
            return jobObject.getChangeLogParameters().expandExpressions((String) input,
                changelog);
          }
        });
    EnableRowCount enableRowCount = jobObject.getEnableRowCount();
    List<ChangeSetType> changeSets = Lists.newArrayList();
    DbProfile dbProfile = ServiceFactory.INSTANCE.getProfileService().takeProfile(database, dbDef,
        expandedSchemaNames, changeSets, null, false, enableRowCount, monitor);
    return dbProfile;
  }
}
