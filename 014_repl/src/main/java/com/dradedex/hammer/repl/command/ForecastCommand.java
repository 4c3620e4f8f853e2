/*
 * Runs the forecast command, which simulates the change sets that have not yet run against one
 * database definition. run wraps runInner in start and end timing. runInner resolves the
 * definition into the dbDef field, optionally runs a rules check, and picks the full or limited
 * forecast services. forecast then validates contexts and labels, opens a Liquibase database and
 * builds a job object, runs the forecast, adjusts and reports it, and fills an ExitStatus with
 * metadata. The database and job object are opened and released inside forecast. updateAuditDB and
 * syncDradedexServer read the dbDef field that runInner stored.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.ChangeSetImpactUtil;
import com.dradedex.hammer.core.forecast.DbForecastService;
import com.dradedex.hammer.core.forecast.ForecastException;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ForecastJobObjectUtils;
import com.dradedex.hammer.core.forecast.ForecastJobService;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.listener.DradedexForecastListener;
import com.dradedex.hammer.core.listener.ForecastListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.reporting.ReportException;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.command.operational.annotation.DradedexServerCommand;
import com.dradedex.hammer.repl.command.operational.annotation.DmcEntity;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.daticalserver.exceptions.DradedexServerVersionException;
import com.dradedex.hammer.repl.util.AuditDbCliReporter;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.PipelineUtil;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.dradedex.hammer.repl.util.ReportUtil;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EMap;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DmcEntity(name = "dprj_forecast", operationType = "FORECAST")
@DradedexServerCommand
public class ForecastCommand extends AbstractRecordableOperationCommand {

  private Logger logger = LoggerFactory.getLogger(ForecastCommand.class);
  /**
   * The exit code 1 returned by failureStatus and by calculateExitCode when a forecast must fail.
   */
  private static final int FORECAST_FAILURE_CODE = 1;

  /**
   * This field and forecastJobService may be replaced inside runInner. A later run on the same
   * instance starts from whatever service the previous run left here.
   */
  private DbForecastService forecastService;
  private ForecastJobService forecastJobService;
  private DradedexLiquibaseService liquibaseService;
  /**
   * Set by runInner and read later by updateAuditDB and syncDradedexServer, so those only see a
   * database definition after a run has resolved one.
   */
  private DatabaseDef dbDef;

  /**
   * The forecast service is passed in, while the job service starts as the full, non-limited one
   * from ServiceFactory.
   */
  public ForecastCommand(DbForecastService forecastService, DradedexLiquibaseService liquibaseService) {
    this.forecastService = forecastService;
    this.liquibaseService = liquibaseService;
    this.forecastJobService = ServiceFactory.INSTANCE.getForecastJobService();
  }

  @Override
  public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
    // endTime sits in a finally block, so the duration is closed even when runInner throws an
    // unchecked exception.
    startTime();
    try {
      return runInner(optionsContext, parameters);
    } finally {
      endTime();
    }
  }

  /**
   * A CommandException is printed and becomes failureStatus. Other exceptions propagate to run,
   * and a failed rules check is returned unchanged.
   */
  private ExitStatus runInner(DradedexOptionsContext optionsContext, List<String> parameters) {
    try {
      ReplUtil.validProject(optionsContext);
      String dbName = ReplUtil.getDbName(parameters, optionsContext.getProject(), optionsContext.getProperties());
      dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);

      if (dbDef == null) {
        throw new CommandException("Database instance '" + dbName + "' cannot be found in the current project.");
      }
      // The definition is handed to the command recorder before any later step can fail, so a
      // failed run is still recorded against it.
      setDbDefToCommandRecorder(dbDef);

      logProductVersionAndDbPlatform(dbDef);
      logger.info(DradedexDBHelper.buildProjectPropertiesInfo(optionsContext.getProject()));

      // The rules check runs with an empty parameter list, and any non-success status it returns
      // ends the command before a database is opened.
      if (CoreUtil.rulesEngineOn()) {
        CheckRulesCommand checkRulesCommand = new CheckRulesCommand();
        List<String> emptyList = Lists.newArrayList();

        ExitStatus check = checkRulesCommand.run(optionsContext, emptyList);
        if (!check.isSuccess()) {
          return check;
        }
      }

      // The project setting is applied first so that the explicit option below can override it.
      // For example, a project that limits profiling combined with the option set to false ends
      // with the full services.
      if (optionsContext.getProject().isLimitForecastProfiling()) {
        forecastService = ServiceFactory.INSTANCE.getLimitedForecastService();
        forecastJobService = ServiceFactory.INSTANCE.getLimitedForecastJobService();
      }

      // isLimitForecast is a Boolean that is null when the option was not given, and in that case
      // the services chosen so far stay in place.
      if (optionsContext.isLimitForecast() != null) {
        boolean limitForecast = optionsContext.isLimitForecast();
        if (limitForecast) {
          forecastService = ServiceFactory.INSTANCE.getLimitedForecastService();
          forecastJobService = ServiceFactory.INSTANCE.getLimitedForecastJobService();
        } else {
          forecastService = ServiceFactory.INSTANCE.getForecastService();
          forecastJobService = ServiceFactory.INSTANCE.getForecastJobService();
        }
      }

      return forecast(optionsContext, dbName, dbDef);

    } catch (CommandException e) {
      ReplUtil.consoleErr(e, "Problem running forecast");
    }
    return failureStatus();
  }

  private ExitStatus forecast(DradedexOptionsContext optionsContext, String dbName, DatabaseDef dbDef) throws CommandException {

    // The start time is taken before validation and connection, so the forecast's total time
    // covers setup as well as the simulation.
    Date startDate = new Date();
    Database database = null;
    ForecastJobObject jobObject = null;
    try {
      String contextArgs = optionsContext.getContexts();
      String contextLabels = optionsContext.getLabels();
      String actualContexts = ReplUtil.processContexts(dbDef, contextArgs);
      String actualLabels = ReplOptions.handleLabelsMergeStrategy(dbDef, optionsContext);

      logger.info("Label expression used for Forecast is '{}'", actualLabels);

      // Context and label checks fail before any database connection is attempted.
      ExitStatus exitStatus = validateArguments(optionsContext, actualContexts, actualLabels);
      if (!exitStatus.isSuccess()) {
        return exitStatus;
      }

      Contexts contexts = new Contexts(actualContexts);
      LabelExpression labels = new LabelExpression(actualLabels);

      File outputRollbackSQL = null;
      File outputSQL = null;

      // SQL files land in a folder named like the report folder under the project's Reports
      // directory, unless the folder override below applies.
      File reportFolder = ReportUtil.folderForReport(optionsContext.getReportFileWorkingDir());

      File projectDir = ProjectStructure.getProjectDir(optionsContext.getProject());
      File reportsDir = new File(projectDir, "Reports");
      File generatedSqlDir = new File(reportsDir, reportFolder.getName());
      // when the report folder is not the project's Reports directory, generate the SQL into the report folder
      if (!reportFolder.equals(reportsDir)) {
        generatedSqlDir = reportFolder;
      }
      // A rules engine that is on forces SQL generation even when the user did not ask for it.
      // userWantsSQL is kept separately so the SQL file is announced and linked only when
      // requested.
      boolean userWantsSQL = optionsContext.isGenSQL() || optionsContext.getProject().isAutoGenSQL();
      boolean shouldGenSQL = userWantsSQL || CoreUtil.rulesEngineOn();
      boolean shouldGenRollbackSQL = optionsContext.isGenRollbackSQL() || optionsContext.getProject().isAutoGenSQL();

      if (shouldGenSQL) {
        outputSQL = ReplUtil.calculateOutputSqlFileName("forecast", dbDef.getName(), userWantsSQL, generatedSqlDir);
      }
      if (shouldGenRollbackSQL) {
        // The third argument repeats shouldGenRollbackSQL, so it is always true on this call.
        outputRollbackSQL = ReplUtil.calculateOutputSqlFileName("rollback", dbDef.getName(), shouldGenRollbackSQL,
            generatedSqlDir);
      }

      // A null result means the connection failed and createDatabaseObject has already printed the
      // error.
      database = createDatabaseObject(dbDef, optionsContext, contexts, labels);
      if (database == null) {
        return failureStatus();
      }

      boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef, ReplUtil.ReplConsoleReporter);
      if (!valid) {
        return failureStatus();
      }

      // The rollback and SQL file arguments are null when their generation is off.
      jobObject = ReplUtil.setupJobObject(database, dbDef, optionsContext, contexts, labels, outputRollbackSQL,
          outputSQL, forecastJobService, "forecast");

      // An invalid job object yields a failure status that carries the job object in its metadata,
      // and its creation errors are printed.
      if (ForecastJobObjectUtils.isInvalid(jobObject)) {
        ExitStatus failureExitStatus = ExitStatus.failure();
        failureExitStatus.getMetadata().put("forcastjobobject", jobObject);
        ReplUtil.consoleOut("\nUnable to create ForecastJobObject\n\n" + jobObject.getCreateErrorMessages());
        return failureExitStatus;
      }

      ReplUtil.reportIfDefaulting(contextArgs, actualContexts, "context", "forecast");
      ReplUtil.reportIfDefaulting(contextLabels, actualLabels, "label", "forecast");

      // The count of change sets to deploy is printed here and later decides whether
      // outputSqlToFiles prints anything.
      int numberOfChangeSetsToDeploy = ReplUtil.showAndReturnNumberOfChangeSets(jobObject);

      JobMonitor monitor = null;
      ForecastListener listener = null;
      // Without a monitor in the options context, both the monitor and the listener are passed to
      // the forecast service as null.
      if (optionsContext.getMonitor() != null) {
        monitor = optionsContext.getMonitor();
        listener = new DradedexForecastListener(optionsContext.getMonitor(), "Forecasting", jobObject.getWillRunChangeSets().size());
      }

      // The order matters. The forecast is first completed with pipeline, timing, SQL and impact
      // data, and only then is it written to the audit DB and the report.
      Forecast forecast = forecastService.forecast(jobObject, listener, monitor);
      fixUpForecastObjectForForecastReport(forecast, optionsContext, dbDef, startDate, userWantsSQL, jobObject);
      updateAuditDB(optionsContext, forecast);
      File reportFile = forecastService.report(forecast, reportFolder);
      String reportFileUrl;
      // A ReportException thrown here is wrapped into a RuntimeException by the catch below.
      try {
        reportFileUrl = URLDecoder.decode(reportFile.getAbsolutePath(), CoreUtil.DRADEDEX_ENCODING);
      } catch (UnsupportedEncodingException e) {
        throw new ReportException(e.getMessage(), e);
      }
      // The forecast goes onto the current success status. If a failure status replaces that
      // status below, the forecast is added to it again.
      exitStatus.getMetadata().put("forecast", forecast);

      int exitCode = calculateExitCode(optionsContext.getProject(), forecast);
      showReportLocationAndIssues(forecast, reportFile);
      outputSqlToFiles(outputSQL, numberOfChangeSetsToDeploy, forecast, userWantsSQL);

      // A non-zero code from calculateExitCode takes precedence. Only when it is zero does a
      // predicted failure produce failureStatus. For example, STOP_ON_WARN with two warnings gives
      // code 1 even when success is predicted.
      if (exitCode != 0) {
        exitStatus = new ExitStatus(exitCode);
        exitStatus.getMetadata().put("forecast", forecast);
      } else {
        if (!forecast.isPredictedSuccess()) {
          exitStatus = failureStatus();
          exitStatus.getMetadata().put("forecast", forecast);
        }
      }

      // These entries go onto whichever status survived the checks above.
      exitStatus.getMetadata().put("report_file_url", reportFileUrl);
      exitStatus.getMetadata().put("rule_responses", forecast.getRuleResponses());
      exitStatus.getMetadata().put("number_of_changesets_to_deploy", jobObject.numberOfChangeSetsToDeploy());

      // runnedRules counts every response, whatever its level. For example, five responses with
      // one ERROR and two WARNINGs add "Some of 5 forecast rules violated with 1 errors and 2
      // warnings.", while zero errors and zero warnings add no message.
      int runnedRules = 0;
      int errors = 0;
      int warnings = 0;
      for (RuleResponse response : forecast.getRuleResponses()) {
        runnedRules++;
        if (Level.ERROR == response.getLevel()) {
          errors++;
        }
        if (Level.WARNING == response.getLevel()) {
          warnings++;
        }
      }
      if (0 != (errors + warnings)) {
        String message = String.format("Some of %d forecast rules violated with %d errors and %d warnings.", runnedRules, errors, warnings);
        exitStatus.getMessages().add(message);
      }
      return exitStatus;

    } catch (ForecastException | ReportException e) {
      throw new RuntimeException("Could not create forecast report.", e);
    } finally {
      ChangeSetUtils.removeTempFileIfItExists(jobObject);
      try {
        DatabaseBuilder.closeDatabase(database);
      } catch (DatabaseException dbe) {
        ReplUtil.consoleErr(dbe, "Problem closing database");
      }
    }
  }

  /**
   * Credentials for the project's DMC DB are set first. An incompatible server returns null
   * without writing. If the compatibility check throws a version or database exception, that
   * exception is only logged and the audit update still goes ahead. setDmcOperationsId is called
   * even when the update returns null.
   */
  private Long updateAuditDB(DradedexOptionsContext optionsContext, Forecast forecast) {
    AuditDbReporter reporter = new AuditDbCliReporter(optionsContext.getProject());
    ConsoleCredentialProvider.setOn(optionsContext.getProject().getDmcDB(), optionsContext);
    try {
      if (!DradedexServerServiceFactory.getService(optionsContext.getProject()).isDradedexServerCompatible()) {
        return null;
      }
    } catch (DradedexServerVersionException e) {
      logger.info(e.getLocalizedMessage());
    } catch (DatabaseException e) {
      // dbDef is the field set by runInner, not a parameter.
      logger.error("Unable to connect to database instance {}. Got an exception while attempting connection: {}", dbDef.getName(), e.getLocalizedMessage());
    }
    AuditDbReturn auditDbReturn = AuditDBUtil.updateAuditDB(forecast, optionsContext.getProject(), reporter);
    setDmcOperationsId(optionsContext, auditDbReturn);
    if (auditDbReturn != null) {
      return auditDbReturn.getOperationsKey();
    }
    return null;
  }

  /**
   * The pipeline is resolved from the project, the definition and the option, and a null result
   * aborts with a CommandException.
   */
  private void fixUpForecastObjectForForecastReport(Forecast forecast, DradedexOptionsContext optionsContext, DatabaseDef dbDef,
      Date startDate, boolean userWantsSQL, ForecastJobObject jobObject) throws CommandException {
    String dbName = dbDef.getName();

    String pipelineName = PipelineUtil.determinePipelineName(optionsContext.getProject(), dbDef, optionsContext.getPipeline());
    if (pipelineName == null) {
      throw new CommandException("The pipeline was not specified for database '" + dbName + "'");
    }
    PipelineUtil.showPipelineName("Forecast to pipeline '" + pipelineName + "'.", pipelineName);

    // A pipeline resolved here is written back into the options context, so later readers of the
    // context see it as if it had been given.
    if (optionsContext.getPipeline() == null) {
      optionsContext.setPipeline(pipelineName);
    }
    forecast.setPipeline(optionsContext.getPipeline());
    forecast.setActionType(ActionType.FORECAST);
    // The end time is taken after the simulation, so the stored duration spans setup plus forecast
    // but not the report.
    Date endDate = new Date();
    String duration = CoreUtil.getDuration(startDate, endDate);
    forecast.setStartTime(startDate);
    forecast.setStopTime(endDate);
    forecast.setTotalTime(duration);
    replaceOriginalGeneratedSql(forecast);
    // The SQL file generated only because the rules engine is on is unlinked from the forecast
    // when the user did not ask for it.
    if ((!userWantsSQL) && jobObject.getOutputSQL() != null) {
      forecast.setGenSQL(null); // unlink the output file if the requested option is false (for the report GUI).
    }
    // Only the change sets that will run are converted into impacts and merged into the forecast.
    List<ChangeSetContainer> willRunChangeSetContainers = jobObject.getWillRunChangeSetContainers();
    List<ChangeSetImpact> changeSetImpacts = ChangeSetImpactUtil
        .filterAndConvertChangeSetContainersToChangeSetImpacts(willRunChangeSetContainers);
    ChangeSetImpactUtil.updateForecastWithChangeSetImpacts(forecast, changeSetImpacts, false);
    ReplUtil.showRuleReponses(forecast.getRuleResponses());
  }

  /**
   * The schema property expander is installed on the project, with this run's contexts and labels,
   * before the database is built. A DatabaseException is printed and turned into a null return.
   */
  private Database createDatabaseObject(DatabaseDef dbDef, DradedexOptionsContext optionsContext, Contexts contexts,
      LabelExpression labels) {
    Database database = null;
    setConsoleCredentialProvider(dbDef, optionsContext);
    try {
      optionsContext.getProject().setPropertyExpander(new SchemaPropertyExpander(optionsContext.getProject(), contexts, labels));
      database = DatabaseBuilder.buildDatabase(dbDef);
    } catch (DatabaseException dbe) {
      ReplUtil.consoleErr(dbe, "Unable to connect to database instance '" + dbDef.getName() + "'");
    }
    return database;
  }

  /**
   * When the project requires options, the check fails only if the command-line values and the
   * resolved values for both contexts and labels are all empty. Contexts are then checked before
   * labels, and any failure collapses to failureStatus.
   */
  private ExitStatus validateArguments(DradedexOptionsContext optionsContext, String actualContexts,
      String actualLabels) {
    DatabaseChangeLogType changelog = optionsContext.getProject().getChangelog();
    String contextArgs = optionsContext.getContexts();
    String contextLabels = optionsContext.getLabels();

    if (optionsContext.getProject().isRequireOptions() &&
        StringUtils.isEmpty(actualContexts) && StringUtils.isEmpty(contextArgs)
        && StringUtils.isEmpty(actualLabels) && StringUtils.isEmpty(contextLabels)) {
      ReplUtil.showMessageForOptionsRequired("forecast");
      return failureStatus();
    }
    ExitStatus status = ReplUtil.checkContexts(changelog.getChangeSet(), contextArgs, actualContexts,
        "forecast");
    if (status.isFailure()) {
      return failureStatus();
    }
    status = ReplUtil.checkLabels(changelog.getChangeSet(), contextLabels, actualLabels, "forecast");
    if (status.isFailure()) {
      return failureStatus();
    }

    return ExitStatus.success();
  }

  /**
   * Each impact's SQL list is rebuilt in order. An auto-synonym change gets an explanatory note
   * placed first, and every line exactly equal to the no-permission-modifications text is swapped
   * for a note. For example, ["GRANT x", that text] becomes ["GRANT x", note].
   */
  private void replaceOriginalGeneratedSql(Forecast forecast) {
    // permission diff sql is only generated during deploy time.
    for (ChangeImpact impact : forecast.getChangeImpacts().values()) {
      List<String> newSql = Lists.newArrayList();
      List<String> sql = impact.getSql();
      if (impact.getChangeObject() instanceof AutoSynonymForObjectsType) {
        newSql.add("Since the SQL is automatically generated based on the objects and synonyms "
            + "in the database during deploy time, SQL will only be generated during deploy and "
            + "is not available during forecast.");
      }
      for (int i = 0; i < sql.size(); i++) {
        if (sql.get(i).equals("No permission modifications were made for the specified rules")) {
          newSql.add("Since the SQL is automatically generated based on the objects and permissions in the database "
              + "during deploy time, SQL will only be generated during deploy and is not available "
              + "during forecast.");
        } else {
          newSql.add(sql.get(i));
        }
      }
      // The list returned by getSql is cleared and refilled, rather than replaced, and the
      // forecast is not given a new list.
      sql.clear();
      sql.addAll(newSql);
    }
  }

  /**
   * With zero change sets to deploy, nothing is printed. Otherwise the SQL message appears only
   * when showOutputMessage is true, and the rollback message uses the path stored on the forecast.
   */
  private void outputSqlToFiles(File outputSQL, int numberOfChangeSetsToDeploy, Forecast forecast, boolean showOutputMessage) {

    if (numberOfChangeSetsToDeploy > 0) {
      if (showOutputMessage) {
        ReplUtil.generateSqlMessage(outputSQL);
      }

      ReplUtil.generateRollbackSqlMessage(forecast.getGenRollbackSqlPath());
    }
  }

  /**
   * An empty forecast log prints only the report location, and any other log lists the change
   * issues first. If decoding the path throws, the report's URI is printed instead.
   */
  private void showReportLocationAndIssues(Forecast forecast, File reportFile) {
    if (forecast.getLog().isEmpty()) {
      try {
        ReplUtil.consoleOut("\nReport ready at " + URLDecoder.decode(reportFile.getAbsolutePath(), CoreUtil.DRADEDEX_ENCODING));
      } catch (Exception e) {
        ReplUtil.consoleOut("\nReport ready at " + reportFile.toURI());
      }
    } else {
      showDeploymentIssues(forecast, reportFile);
    }
  }

  /**
   * STOP_ON_ERROR fails only on rule errors, while STOP_ON_WARN fails on rule warnings or errors.
   * Under any other threshold the rule counts never fail the run. An unsuccessful run gives code 1
   * under every threshold.
   */
  private int calculateExitCode(Project project, Forecast forecast) {
    int exitCode = 0;
    DeployThreshold threshold = project.getDeployThreshold();

    if (forecast.getCountRuleErrors() > 0 && threshold == DeployThreshold.STOP_ON_ERROR) {
      exitCode = FORECAST_FAILURE_CODE;
    } else if (
    // forecast has warnings/errors
    (forecast.getCountRuleWarnings() > 0 || forecast.getCountRuleErrors() > 0) &&
        // user has stop-on-warn configured
        threshold == DeployThreshold.STOP_ON_WARN) {
      exitCode = FORECAST_FAILURE_CODE;
    }

    if (!forecast.isRunSuccessful()) {
      exitCode = FORECAST_FAILURE_CODE;
    }
    return exitCode;
  }

  @SuppressWarnings("rawtypes")
  private void showDeploymentIssues(Forecast forecast, File reportFile) {
    ReplUtil.consoleOut("Forecast detected the following problems:\n");
    EMap<String, ChangeImpact> impacts = forecast.getChangeImpacts();

    for (Iterator iterator = impacts.iterator(); iterator.hasNext();) {
      Map.Entry<String, ChangeImpact> imp = (Map.Entry<String, ChangeImpact>) iterator.next();

      ChangeImpact impact = imp.getValue();
      for (Message m : impact.getMessages()) {

        String messageString = m.getText();
        // Any tag whose name does not start with p, including closing tags such as </p>, becomes a
        // single quote. For example, "Drop <b>T</b>." becomes "Drop 'T'.", and the change text
        // further loses its final period.
        messageString = messageString.replaceAll("<\\??(?!p).+?>", "'");// replace non <p> html with '.

        String changeString = impact.getChange();
        changeString = changeString.replaceAll("<\\??(?!p).+?>", "'");// replace non <p> html with '.
        changeString = changeString.replaceAll("\\.$", "");// remove period at end of the string

        String outputString = String.format("%s %s : %s - %s",
            impact.getChangesetKey().getChangeId(),
            impact.getAuthor(),
            changeString,
            messageString);
        ReplUtil.consoleOut(outputString);
      }
    }

    try {
      ReplUtil.consoleOut("\nReport ready at " + URLDecoder.decode(reportFile.getAbsolutePath(), CoreUtil.DRADEDEX_ENCODING));
    } catch (Exception e) {
      ReplUtil.consoleOut("\nReport ready at " + reportFile.toURI());
    }
  }

  /**
   * Every early failure return in this class uses this status, which carries code 1.
   */
  @Override
  public ExitStatus failureStatus() {
    return new ExitStatus(FORECAST_FAILURE_CODE);
  }

  @Override
  public String getHelp() {
    return "Simulate unexecuted change sets against the specified database.";
  }

  /**
   * Placeholder {0} is filled with the command name and {1} with the shared service options usage
   * text.
   */
  @Override
  public String getMoreHelp() {
    return MessageFormat.format("{0} - Simulate unexecuted change sets against the specified database.\n\n"
        + "USAGE: \n  {0} <dbdef> [--log=/path/to/log] [--report=/path/to/report] [--context=context1,context2] "
        + "[--labels=<label expression>] [--mergeLabels=override|merge|append] [--limitForecast=true|false] [--immutableProject=<true|false]\n\n"
        + "EXAMPLE: \n  {0} myAppDevDb --log=/home/user/logs/ --report=/home/user/reports --context=dev,qa --labels=\"JUN AND (poolApp OR beachApp)\" --limitForecast=true\n\n"
        + "{1}\n"
        + "OPTIONS: \n"
        + "  <dbdef> - project dbdef name of the database to use for forecasting\n"
        + "  --report - Directory location for reports & log for the operation.\n"
        + "             Defaults to the project's Report directory.\n"
        + "  --log - (DEPRECATED) Please use the --report option instead.\n"
        + "          Directory location for logs & reports for the operation.\n"
        + "  --context - Only change sets marked with the contexts specified are executed. To run all contexts, specify $all.\n"
        + "  --labels - When set, only change sets marked with the label expression are executed. To run all labels, specify $all.\n"
        + "  --mergeLabels - Label merge strategy, one of override (default), merge (AND), append (OR). Specifies how to combine labels set on the command line with labels set on the step. \n"
        + "      override: labels specified on the command line replace the labels specified in the Step.\n"
        + "      merge: labels specified on the command line are combined with the labels in the Step with an AND clause:\n"
        + "          (commandLineLabelExpression) AND (StepLabelExpression)\n"
        + "      append: labels specified on the command line are combined with the labels in the Step with an OR clause:\n"
        + "          (commandLineLabelExpression) OR (StepLabelExpression)\n"
        + "  --limitForecast - Override the limitForecast project setting. Set to either false (default), where forecasting is done for all objects in the target database, or true, which limits forecasting to objects directly affected by the potential deployment. \n"
        + "  --immutableProject - When running with Liquibase Service options, set to true to use the local project files rather than download the project information from Liquibase Service. Helpful in automated environments where project files are kept in artifact repositories. ",
        getName(),
        ReplUtil.dradedexServiceOptionsUsage());
  }

  @Override
  public String getName() {
    return "forecast";
  }

  @Override
  public boolean isLoggable() {
    return true;
  }

  @Override
  public boolean isReportable() {
    return true;
  }

  @Override
  public Collection<SubCommand> getSubCommands() {
    return Collections.emptySet();
  }

  /**
   * The definition synced is the one stored by the most recent runInner call.
   */
  @Override
  public void syncDradedexServer(Project project) throws Exception {
    DradedexServerServiceFactory.getService(project).syncToDatabase(dbDef);
  }
}
