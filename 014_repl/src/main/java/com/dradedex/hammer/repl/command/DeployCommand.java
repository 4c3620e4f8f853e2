/*
 * Runs the REPL deploy command: it finds the database definition and pipeline named by the options
 * and project, picks forecast and migration services by deploy mode, builds a forecast job object
 * and runs the update through the migration service. After the update, run → deploy goes on to
 * time-stamp and patch the forecast, write it and a fresh status to the audit database, check the
 * rule-violation threshold, write a report and turn the forecast into an ExitStatus. The database
 * field is built inside deploy and then read by createForecastJobObject and
 * getStatusAndUpdateAuditDB, so it must exist before either is called, and it is closed in
 * deploy's finally block. lastStatuses is cleared at the start of each run and filled during it,
 * and dbDef stays set after run for syncDradedexServer.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.BasicProviderSetter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.deployreport.DeployReportService;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.forecast.ChangeSetImpactUtil;
import com.dradedex.hammer.core.forecast.ForecastException;
import com.dradedex.hammer.core.forecast.ForecastFiles;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.forecast.ForecastJobObjectErrorHandler;
import com.dradedex.hammer.core.forecast.ForecastJobObjectUtils;
import com.dradedex.hammer.core.forecast.ForecastJobService;
import com.dradedex.hammer.core.forecast.ProviderSetter;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.listener.IntegratedListenerContainer;
import com.dradedex.hammer.core.listener.QuickDeployExecListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.migration.IntegratedMigrationService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.command.operational.annotation.DradedexServerCommand;
import com.dradedex.hammer.repl.command.operational.annotation.DmcEntity;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.util.AuditDbCliReporter;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.PipelineUtil;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.dradedex.hammer.repl.util.ReportUtil;
import com.google.common.collect.Maps;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An instance holds state between calls (the database connection, last statuses, the resolved
 * dbDef and the chosen migration service), so two runs on the same instance must not overlap.
 */
@DmcEntity(name = "dprj_deployment", operationType = "DEPLOY")
@DradedexServerCommand
public class DeployCommand extends AbstractRecordableOperationCommand {
  private static final Logger logger = LoggerFactory.getLogger(DeployCommand.class);
  /**
   * Not final because run swaps in the quick or limited migration service; in full mode without
   * limitForecast the service already held here is left in place.
   */
  private IntegratedMigrationService integratedMigService;
  private final DeployReportService reportService;
  private final DradedexLiquibaseService liquibaseService;
  /**
   * Built in deploy before the forecast job object is created, because createForecastJobObject and
   * getStatusAndUpdateAuditDB read this field rather than a parameter; closed in deploy's finally
   * block.
   */
  private Database database;

  /**
   * Filled by getStatusAndUpdateAuditDB and handed out under the "auditablestatus" metadata key;
   * it stays empty when neither an audit database nor a GUI context is present.
   */
  private List<AuditableStatus> lastStatuses = new ArrayList<AuditableStatus>();

  /**
   * Set by run and later read by syncDradedexServer, which therefore works on the definition of
   * the most recent run, or null before any run.
   */
  private DatabaseDef dbDef;

  public DeployCommand(IntegratedMigrationService migService, DeployReportService givenReportService, DradedexLiquibaseService liquibaseService) {
    this.integratedMigService = migService;
    this.reportService = givenReportService;
    this.liquibaseService = liquibaseService;
  }

  @Override
  public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
    // Paired with endTime in the finally block, so the recorded time span is closed even when
    // deploy throws an unchecked exception out of run.
    startTime();
    // Cleared here so statuses from an earlier run on this instance do not leak into this run's
    // exit metadata.
    lastStatuses.clear();
    ExitStatus status = null;

    try {
      ReplUtil.validProject(optionsContext);

      String dbName = ReplUtil.getDbName(parameters, optionsContext.getProject(), optionsContext.getProperties());
      dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);
      // The lookup result goes to the recorder before the null check, so the recorder also
      // receives it when no database of that name exists.
      setDbDefToCommandRecorder(dbDef);
      if (dbDef == null) {
        throw new CommandException(
            "Database instance '" + dbName + "' cannot be found in the current project.");
      }

      logProductVersionAndDbPlatform(dbDef);
      logger.info(DradedexDBHelper.buildProjectPropertiesInfo(optionsContext.getProject()));

      String pipelineName = PipelineUtil.determinePipelineName(optionsContext.getProject(),
          dbDef, optionsContext.getPipeline());
      // A null pipeline name means none could be chosen; per the help text that happens when the
      // definition belongs to several pipelines and no --pipeline option was given.
      if (pipelineName == null) {
        throw new CommandException("The pipeline was not specified for database '" + dbName + "'");
      }
      PipelineUtil.showPipelineName("Deploying to pipeline '" + pipelineName + "'.", pipelineName);
      // Storing the chosen pipeline back into the options lets fixUpForecastObjectForDeployReport
      // later copy it onto the forecast without choosing it again.
      if (optionsContext.getPipeline() == null) {
        optionsContext.setPipeline(pipelineName);
      }

      DeployMode deployMode;
      // A deploy mode given on the command line wins over the project's setting.
      if (optionsContext.getDeployMode() != null) {
        deployMode = optionsContext.getDeployMode();
      } else {
        deployMode = optionsContext.getProject().getDeployMode();
      }

      boolean limitForecast;
      // isLimitForecast returns a nullable Boolean; null means the option was not given, so the
      // project's profiling setting decides.
      if (optionsContext.isLimitForecast() != null) {
        limitForecast = optionsContext.isLimitForecast();
      } else {
        limitForecast = optionsContext.getProject().isLimitForecastProfiling();
      }

      ForecastJobService forecastJobService;
      // QUICK and LIMITED each get their own forecast and migration services. In any other mode,
      // limitForecast true selects the limited pair, while false selects only the full forecast
      // service. For example, mode FULL with limitForecast true ends up with both limited
      // services.
      if (deployMode == DeployMode.QUICK) {
        forecastJobService = ServiceFactory.INSTANCE.getQuickForecastJobService();
        integratedMigService = ServiceFactory.INSTANCE.getQuickSimIntegrationMigrationService();
      } else if (deployMode == DeployMode.LIMITED) {
        forecastJobService = ServiceFactory.INSTANCE.getLimitedForecastJobService();
        integratedMigService = ServiceFactory.INSTANCE.getLimitedIntegratedMigrationService();
      } else {
        if (limitForecast) {
          forecastJobService = ServiceFactory.INSTANCE.getLimitedForecastJobService();
          integratedMigService =  ServiceFactory.INSTANCE.getLimitedIntegratedMigrationService();
        } else {
          forecastJobService = ServiceFactory.INSTANCE.getForecastJobService();
        }
      }

      status = deploy(optionsContext, dbDef, forecastJobService, deployMode);
    } catch (CommandException e) {
      status = failureStatus();
      status.addMessage(e.getMessage());
      ReplUtil.consoleErr(e.getMessage());
      logger.error(e.getMessage(), e);
    } finally {
      endTime();
    }

    return status;
  }

  /**
   * Resolves contexts, labels and output files, builds the forecast job object, runs the update,
   * updates the audit database and report, and maps the outcome to an ExitStatus. The connection
   * is closed on every return path, early ones included.
   */
  private ExitStatus deploy(DradedexOptionsContext optionsContext, DatabaseDef dbDef, ForecastJobService jobService, DeployMode deployMode) {
    String reportFileUrl = null;
    String dbName = dbDef.getName();
    ForecastJobObject forecastJobObject = null;
    DradedexOptionsOverride dradedexOptionsOverride = new DradedexOptionsOverride();

    try {
      final DatabaseChangeLogType changelog = optionsContext.getProject().getChangelog();

      String contextArgs = optionsContext.getContexts();
      // The effective contexts come from the command-line argument combined with the database
      // definition's own contexts. The raw argument is still kept, for the empty checks and the
      // defaulting messages.
      String actualContexts = ReplUtil.processContexts(dbDef, contextArgs);

      // The labels follow the --mergeLabels strategy, which can override, AND or OR the
      // command-line expression with the one stored on the definition.
      String actualLabels = ReplOptions.handleLabelsMergeStrategy(dbDef, optionsContext);
      logger.info("Label expression used for Deploy is '" + actualLabels + "'");
      String labelArgs = optionsContext.getLabels();

      // When the project requires options, deploying with no context and no label from any source
      // is refused before any connection is made.
      if(optionsContext.getProject().isRequireOptions() && StringUtils.isEmpty(actualContexts) && StringUtils.isEmpty(contextArgs) 
			  && StringUtils.isEmpty(actualLabels) && StringUtils.isEmpty(labelArgs)){
					ReplUtil.showMessageForOptionsRequired("deploy");
					return failureStatus();
			}
      // A failed check returns a new failure status, so any messages held in the status from
      // checkContexts or checkLabels are not passed on.
      ExitStatus status = ReplUtil.checkContexts(changelog.getChangeSet(), contextArgs, actualContexts, "deploy");
      if ( status.isFailure() ) { return failureStatus(); }

      status = ReplUtil.checkLabels(changelog.getChangeSet(), labelArgs, actualLabels, "deploy");
      if ( status.isFailure() ) { return failureStatus(); }

      // Liquibase filter objects built from the effective strings; they go into the schema
      // property expander and the forecast job object.
      Contexts contexts = new Contexts(actualContexts);
      LabelExpression labels = new LabelExpression(actualLabels);

      File outputSQL = null;
      File outputRollbackSQL = null;

      // When the report folder is the project's Reports directory itself, generated SQL goes into
      // a same-named subfolder beneath it; any other report folder is used directly for SQL.
      File reportFolder = ReportUtil.folderForReport(optionsContext.getReportFileWorkingDir());
      File projectDir = ProjectStructure.getProjectDir(optionsContext.getProject());
      File reportsDir = new File(projectDir, "Reports");
      File generatedSqlDir = new File(reportsDir, reportFolder.getName());
      if (!reportFolder.equals(reportsDir)) {
    	  generatedSqlDir = reportFolder;
      }

      // generateSql returns true when either project or optionsContext is true
      boolean userWantsSQL = (optionsContext.isGenSQL() || optionsContext.getProject().isAutoGenSQL());
      // With the rules engine on, deploy SQL is generated even when the user did not ask for it.
      // userWantsSQL then keeps it out of the forecast (fixUpForecastObjectForDeployReport) and
      // off the console message.
      boolean shouldGenSQL = userWantsSQL || CoreUtil.rulesEngineOn();
      // Rollback SQL is produced when asked for on the command line or when the project
      // auto-generates SQL.
      boolean shouldGenRollbackSQL = optionsContext.isGenRollbackSQL() || optionsContext.getProject().isAutoGenSQL();
      // A validity check given on the command line overrides the project's stored-logic validity
      // check setting; the action override comes from a separate ReplUtil helper.
      dradedexOptionsOverride.setStoredLogicValidityCheck     (optionsContext.getValidityCheck() != null ?
    	(optionsContext.getValidityCheck()) : optionsContext.getProject().getStoredLogicValidityCheck());
      dradedexOptionsOverride.setStoredLogicValidityAction	 (ReplUtil.getStoredLogicValidityActionOverride(optionsContext));

      if (shouldGenSQL) {
        // userWantsSQL is passed so the file name can tell SQL the user asked for apart from SQL
        // produced only for the rules engine.
        outputSQL = ReplUtil.calculateOutputSqlFileName("deploy", dbDef.getName(), userWantsSQL, generatedSqlDir);
      }
      if (shouldGenRollbackSQL) {
        outputRollbackSQL = ReplUtil.calculateOutputSqlFileName("rollback", dbDef.getName(), shouldGenRollbackSQL, generatedSqlDir);
      }

      JobMonitor monitor;
      // A monitor supplied by the caller is reused; otherwise a console monitor prints progress
      // lines.
      if (optionsContext.getMonitor() != null) {
        monitor = optionsContext.getMonitor();
      } else {
        monitor = new DeployJobMonitor();
      }
      Map<String, Object>changeLogParameters = Maps.newHashMap();
      File resourceDir = ProjectStructure.getChangelogResourcesFolder(optionsContext.getProject());
      File logFileWorkDir = optionsContext.getReportFileWorkingDir();
      // Logs go to the report working directory when one is set and fall back to the log working
      // directory otherwise.
      if (logFileWorkDir == null) {
        logFileWorkDir = optionsContext.getLogFileWorkingDir();
      }

      // Taken before the connection is built, so the reported duration includes connecting, schema
      // validation, forecasting and the update.
      Date startDate = new Date();
      setConsoleCredentialProvider(dbDef, optionsContext);
		// The property expander is set on the project before anything reads the changelog, so
		// properties resolve with this run's contexts and labels.
		optionsContext.getProject().setPropertyExpander(new SchemaPropertyExpander(optionsContext.getProject(), contexts, labels));

      // Must come before createForecastJobObject, which reads this field.
      database = DatabaseBuilder.buildDatabase(dbDef);
      
      // check Schema  for unexpected changes
      boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef, ReplUtil.ReplConsoleReporter);
      if(!valid) {
       return failureStatus();
      }
      forecastJobObject = createForecastJobObject(optionsContext.getProject(), dbDef, jobService, contexts, optionsContext,
          labels, outputSQL, outputRollbackSQL, monitor, changeLogParameters, resourceDir, logFileWorkDir, dradedexOptionsOverride);
      
    	// Runs after the job object is created and sets the effective row-count option on both the
    	// job object and the project.
    	resetEnableRowCountIfNeeded(optionsContext.getProject(), optionsContext, forecastJobObject);
		// An invalid job object yields a failure status that carries the object under metadata key
		// "forcastjobobject" together with its creation error messages.
		if (ForecastJobObjectUtils.isInvalid(forecastJobObject)) {
			ExitStatus failureExitStatus = ExitStatus.failure();
			failureExitStatus.getMetadata().put("forcastjobobject", forecastJobObject);
			failureExitStatus.addMessage(forecastJobObject.getCreateErrorMessages());
			ReplUtil.consoleOut("\nUnable to create ForecastJobObject\n\n" + forecastJobObject.getCreateErrorMessages());
			return failureExitStatus;
		}

      ReplUtil.reportIfDefaulting(contextArgs, actualContexts, "context", "deployed");
      ReplUtil.reportIfDefaulting(labelArgs, actualLabels, "label", "deployed");

      // The count is printed here and later decides whether the SQL and rollback-SQL messages are
      // shown after the report.
      int numberOfChangeSetsToDeploy = ReplUtil.showAndReturnNumberOfChangeSets(forecastJobObject);

      // The result collects per-change-set outcomes through the listeners set up in runUpdate and
      // is read again in handlePostDeployment for its summary message.
      DeployResult result = new DeployResultImpl(ActionType.DEPLOY, SysUtil.getUsername());

      Forecast integratedResult = runUpdate(optionsContext.getProject(), optionsContext, deployMode, monitor, forecastJobObject, result);

      // The forecast is patched (pipeline, timing, failures) before the audit write, so the audit
      // database and the report both see the patched object.
      fixUpForecastObjectForDeployReport(integratedResult, forecastJobObject, optionsContext, startDate, userWantsSQL);
      updateAuditDB(optionsContext, integratedResult);
      // Status is read after the update so it reflects the change sets just applied.
      getStatusAndUpdateAuditDB(optionsContext, dbDef, resourceDir);

      // When the threshold is exceeded, no report is generated and reportFileUrl stays null in the
      // exit metadata.
      boolean rulesViolationsThresholdExceeded = isDeployThresholdExceeded(optionsContext.getProject(), integratedResult);

      if (!rulesViolationsThresholdExceeded) {
        File reportFile = reportService.generate(integratedResult, reportFolder, optionsContext.getProperties());
        // The absolute path is URL-decoded with the product encoding, so a path containing %20 is
        // printed as a space.
        reportFileUrl = java.net.URLDecoder.decode(reportFile.getAbsolutePath(), CoreUtil.DRADEDEX_ENCODING);
        ReplUtil.consoleOut("\nReport ready at " + reportFileUrl);
        // The SQL and rollback-SQL messages are shown only when at least one change set was to be
        // deployed.
        if (numberOfChangeSetsToDeploy > 0) {
          if (userWantsSQL) {
            ReplUtil.generateSqlMessage(outputSQL);
          }
          ReplUtil.generateRollbackSqlMessage(integratedResult.getGenRollbackSqlPath());
        }
      }

      ExitStatus exitStatus = handlePostDeployment(dbName, reportFileUrl, result, integratedResult, rulesViolationsThresholdExceeded, forecastJobObject);
      // The forecast and the statuses are added on top of whatever handlePostDeployment placed in
      // the metadata.
      exitStatus.getMetadata().put("forecast", integratedResult);
      exitStatus.getMetadata().put("auditablestatus", lastStatuses);
      return exitStatus;
    } catch (DatabaseException de) {
    	ReplUtil.consoleErr("Unable to connect to database instance '" + dbName + "' and generate report\n" + de.getMessage());
        logger.error("DeployCommand failure", de);
        return ExitStatus.failure();
    } catch (Exception e) {
      throw new RuntimeException("Failure to update schema for " + dbName + " and generate report, due to " + e.getLocalizedMessage(), e);
    } finally {
    	// Runs on every exit path. The temp-file helper receives the job object even when it is
    	// still null, and a failure while closing the connection is only reported, never thrown.
    	ChangeSetUtils.removeTempFileIfItExists(forecastJobObject);
        try {
            DatabaseBuilder.closeDatabase(database);
        } catch (DatabaseException dbe) {
            ReplUtil.consoleErr(dbe, "problem closing database");
        }

    }

  }

   /**
    * A row-count option given on the command line overrides the project's. Writing it back to the
    * project changes the project object for the rest of the session.
    */
   private void resetEnableRowCountIfNeeded(Project project, DradedexOptionsContext optionsContext, ForecastJobObject forecastJobObject) {
	   EnableRowCount enableRowCount = optionsContext.getEnableRowCount() != null ? optionsContext.getEnableRowCount() : project.getEnableRowCount();
	   forecastJobObject.setEnableRowCount(enableRowCount);
	   project.setEnableRowCount(enableRowCount);
   }

  /**
   * Wraps the run's inputs in a ForecastJobObjectCreator; any problems end up in the object's
   * create error messages rather than in exceptions, and deploy checks them with
   * ForecastJobObjectUtils.isInvalid.
   */
  private ForecastJobObject createForecastJobObject(Project project, DatabaseDef dbDef, ForecastJobService jobService, 
                                                    Contexts contexts, DradedexOptionsContext dradedexOptionsContext, LabelExpression labels,
                                                    File outputSQL, File outputRollbackSQL, JobMonitor monitor, Map<String,Object> changeLogParameters, File resourceDir, File logFileWorkDir, DradedexOptionsOverride dradedexOptionsOverride) {
    ForecastJobObjectErrorHandler errorHandler = new ReplUtil.ReplJobObjectErrorHandler();
    ForecastFiles forecastFiles = new ForecastFiles(logFileWorkDir, resourceDir, outputSQL, outputRollbackSQL);
    List<DradedexChangeSetStatus> statusList = null;
    EnableRowCount enableRowCount = dradedexOptionsContext.getEnableRowCount() != null ? dradedexOptionsContext.getEnableRowCount() :
      project.getEnableRowCount();
    // Providers are set by a BasicProviderSetter unless the options supply their own setter.
    ProviderSetter providerSetter = dradedexOptionsContext.getProviderSetter() == null ? new BasicProviderSetter() :
        dradedexOptionsContext.getProviderSetter();
    // The status list passed in is always null, and the connection comes from the database field,
    // which deploy must have set first.
    ForecastJobObjectCreator creator = new ForecastJobObjectCreator(jobService, database, dbDef, ClientType.REPL, statusList, 
                                                                    contexts, labels, forecastFiles, errorHandler, 
                                                                    enableRowCount, providerSetter);
    return creator.create("deploy", monitor, null, changeLogParameters, dradedexOptionsOverride);
  }

  /**
   * The end time is taken when this is called, that is after the update finishes, so the total
   * spans from startDate to the fixup.
   */
  private void setTimingInfo(Date startDate, Forecast integratedResult) {
    Date endDate = new Date();
    String duration = CoreUtil.getDuration(startDate, endDate);
    integratedResult.setStartTime(startDate);
    integratedResult.setStopTime(endDate);
    integratedResult.setTotalTime(duration);
  }

  /**
   * Returns the audit operations key when an audit (DMC) database is configured, auditing is not
   * skipped and the update returned a result; returns null in every other case.
   */
  public Long updateAuditDB(DradedexOptionsContext optionsContext, Forecast integratedResult) {
    if ( optionsContext.getProject() != null && optionsContext.getProject().getDmcDB() != null ) {
    	if ( optionsContext.isSkipAudit() ) {
    		return null;
    	}

      AuditDbReporter reporter = new AuditDbCliReporter(optionsContext.getProject());

      // Console credentials are attached to the DMC database before the audit write, which may
      // need to log in to it.
      ConsoleCredentialProvider.setOn(optionsContext.getProject().getDmcDB(), optionsContext);
      AuditDbReturn auditDbReturn = AuditDBUtil.updateAuditDB(integratedResult, optionsContext.getProject(), reporter);

      // If dmc database, save operations key to dmc
      setDmcOperationsId(optionsContext, auditDbReturn);

      if (auditDbReturn != null) {
        return auditDbReturn.getOperationsKey();
      }
    }
    return null;
  }

  /**
   * The status is filtered by the database definition's stored contexts and labels, not by the
   * values given on the command line for this deploy.
   */
  private void getStatusAndUpdateAuditDB(DradedexOptionsContext optionsContext, DatabaseDef dbDef, File resourceDir) throws StatusException {
    if (optionsContext.getProject().getDmcDB() != null || optionsContext.isGuiContext()) {
      String contexts = dbDef.getContexts();
      contexts = contexts == null ? "" : contexts;
      Contexts contextsObj = new Contexts(contexts);
      String labels = dbDef.getLabels();
      labels = (labels == null) ? "" : labels;
      // A comma-separated label list becomes one OR expression; for example "JUN,poolApp" becomes
      // "(JUN OR poolApp)". Blank labels stay empty, so no label filter applies.
      if (StringUtils.isNotBlank(labels)) {
        labels = "(" + labels.trim().replaceAll(",", " OR ") + ")";
      }
      LabelExpression labelExpression = new LabelExpression(labels);

      StatusService statusService = ServiceFactory.INSTANCE.getStatusService();
      // The status is taken on the still-open connection with an empty parameter map, then kept
      // for the exit metadata even when auditing is skipped.
      AuditableStatus auditableStatus = statusService.getStatus(optionsContext.getProject(), database, dbDef, null, contextsObj, labelExpression, resourceDir, new HashMap<String, Object>(), false);
      lastStatuses.add(auditableStatus);

      if (optionsContext.getProject().getDmcDB() != null && ! optionsContext.isSkipAudit()) {
        AuditDbReturn auditDbReturn = ReplUtil.saveStatusToAuditDB(optionsContext, database, auditableStatus, new AuditDbSimpleProjectUpdater(optionsContext));
        // A failed status save is only printed; it does not change the deploy's exit status.
        if (auditDbReturn.getReturnCode() != 0) {
            String message = "Error saving status to DMC database for '" + optionsContext.getProject().getDmcDB().getName() + "'.\n" + auditDbReturn.getMessage();
          ReplUtil.consoleErr(message);
        }
      }
    }
  }

  /**
   * Runs the forecast job through the migration service chosen in run, with listeners that record
   * each change set into result and report progress to the monitor.
   */
  private Forecast runUpdate(Project project, DradedexOptionsContext optionsContext, DeployMode deployMode, JobMonitor monitor, 
                             ForecastJobObject jobObject, DeployResult result) throws ForecastException, StoredLogicValidationException {
    QuickDeployExecListener listener = null;
    // The quick-deploy listener is added when either the project setting or this run's mode is
    // QUICK; a project set to QUICK run with a FULL override still gets it.
    if ((project.getDeployMode() == DeployMode.QUICK) || (deployMode == DeployMode.QUICK)) {
      listener = new QuickDeployExecListener(result, monitor, jobObject.getProject(), jobObject.getDatabase(), jobObject.getWillRunChangeSetContainers());
    }
    // The listener container is told the number of change sets that will run, the count used to
    // track progress.
    IntegratedListenerContainer integratedListener = new IntegratedListenerContainer(result, monitor, project, 
                                                                                     jobObject.getWillRunChangeSets().size(), 
                                                                                     jobObject.getWillRunChangeSetContainers(), listener);
    return integratedMigService.update(jobObject, optionsContext.getReportFileWorkingDir(), result, integratedListener);
  }

  /**
   * Maps the outcome to one of three statuses: failure when the rule threshold stopped the
   * deployment, success when the run succeeded, and failure with the last error message otherwise.
   */
  private ExitStatus handlePostDeployment(String dbName, String reportFileUrl, DeployResult result,
                                          Forecast integratedResult, boolean rulesViolations, ForecastJobObject jobObject) {

	  String message = "";
    if (rulesViolations) {
      // For example 2 rule errors and 3 warnings give "detected 5 rule violation(s)".
      int totalRulesViolations = integratedResult.getCountRuleErrors() +
                                 integratedResult.getCountRuleWarnings();
      message = "Deployment changes to '" + dbName + "' detected " +
                totalRulesViolations + " rule violation(s). No deployment occurred.";
      ReplUtil.consoleOut("\n" + message);


      ExitStatus exitStatus = ExitStatus.failure();
      exitStatus.getMetadata().put("report_file_url", reportFileUrl);
      exitStatus.getMetadata().put("rule_responses", integratedResult.getRuleResponses());
      exitStatus.getMetadata().put("number_of_changesets_to_deploy", jobObject.numberOfChangeSetsToDeploy());
      exitStatus.addMessage(message);
      return exitStatus;
    }
    
    if (integratedResult.isRunSuccessful()) {
      ReplUtil.consoleOut("Successfully deployed changes to '" + dbName + "'");
      ExitStatus exitStatus = ExitStatus.success();
      exitStatus.getMetadata().put("report_file_url", reportFileUrl);
      exitStatus.getMetadata().put("rule_responses", integratedResult.getRuleResponses());
      exitStatus.getMetadata().put("number_of_changesets_to_deploy", jobObject.numberOfChangeSetsToDeploy());
      return exitStatus;
    }

    // Only the first failed change impact is used for the console message and the command output.
    List<Map.Entry<String, ChangeImpact>> failedChangeImpacts = integratedResult.getFailedChangeImpacts();
    ChangeImpact failedChangeImpact = (failedChangeImpacts.size() > 0) ? failedChangeImpacts.get(0).getValue() : null;

    ReplUtil.consoleOut("Deployment changes to '" + dbName + "' completed with errors.");
    if (StringUtils.isNotBlank(result.getSummaryMessage())) {
      ReplUtil.consoleOut("  The deploy summary message is '%s'", result.getSummaryMessage());
    }
    
    // Prefers the failing change's own message and falls back to the forecast's description.
    if (failedChangeImpact != null) {
      message = failedChangeImpact.getFailureMessage();
    } else if (!integratedResult.isRunSuccessful()) {
      message = integratedResult.getDescription();
    }
    ReplUtil.consoleOut("  The last message was '" + message + "'\n");
    
    String commandOutput = (failedChangeImpact != null) ? failedChangeImpact.getCommandOutput() : "";
    if (StringUtils.isNotBlank(commandOutput)) {
        ReplUtil.consoleOut("  The last command output was:\n" + commandOutput);
    }

    ExitStatus exitStatus = ExitStatus.failure();
    exitStatus.getMetadata().put("report_file_url", reportFileUrl);
    exitStatus.getMetadata().put("rule_responses", integratedResult.getRuleResponses());
    // Rule violations replace the stored exit message with a count summary, so the status then
    // holds the rule summary while the console shows the failure message.
    if (integratedResult.getCountRuleWarnings() != 0 ||
        integratedResult.getCountRuleErrors() != 0) {
      message = String.format("Some of %d forecast rules " +
                              "executions violated with %d errors and %d warnings.",  
                              integratedResult.getRuleResponses().size(), 
                              integratedResult.getCountRuleErrors(),
                              integratedResult.getCountRuleWarnings());
    }
    exitStatus.addMessage(message);

    return exitStatus;
  }

  /**
   * Patches the forecast for the report and audit write: pipeline, timing, and change-set impacts
   * built from the containers that were to run.
   */
  private void fixUpForecastObjectForDeployReport(Forecast integratedResult, ForecastJobObject jobObject, 
                                                  DradedexOptionsContext optionsContext, Date startDate,
                                                  boolean userWantsSQL) {
    integratedResult.setPipeline(optionsContext.getPipeline());
    setTimingInfo(startDate, integratedResult);
    // Generated SQL is removed from the forecast when it was only produced for the rules engine.
    if (!userWantsSQL) {
      if (jobObject.getOutputSQL() != null) {
        integratedResult.setGenSQL(null);
      }
    }
    // Make the ChangeSetImpact objects for later updates to failures objects
    List<ChangeSetContainer> willRunChangeSetContainers = jobObject.getWillRunChangeSetContainers();
    List<ChangeSetImpact> changeSetImpacts = ChangeSetImpactUtil.filterAndConvertChangeSetContainersToChangeSetImpacts(willRunChangeSetContainers);
    // And update forecast object with more failures objects where needed
    boolean shouldReplaceChangeSetErrorsWithWarnings = DeployMode.FULL.getName().equals(integratedResult.getDeployMode()) && integratedResult.isRunSuccessful();
    ChangeSetImpactUtil.updateForecastWithChangeSetImpacts(integratedResult, changeSetImpacts, shouldReplaceChangeSetErrorsWithWarnings);

    ReplUtil.showRuleReponses(integratedResult.getRuleResponses());
  }

  /**
   * Console monitor used when the options supply none; only task names are shown, and the other
   * methods do nothing or return fixed defaults.
   */
  private static class DeployJobMonitor implements JobMonitor {
    public void setTaskName(String message) {
      // Expects "Deploying change set <i> of <n>." split on spaces. For "Deploying change set 3 of
      // 10." parts[3] is "3" and parts[5] becomes "10" once the dot is removed. Unequal values end
      // with a carriage return, so the next message overwrites the line; "10 of 10." ends with a
      // newline.
      if (message.startsWith("Deploying change set ") && message.contains(" of ")) {
        String[] parts = message.split(" ");
        String indexString = parts[3];
        String totalString = parts[5];
        if (totalString != null) {
          totalString = totalString.replaceAll("\\.", "");
        }
        if (indexString.equals(totalString)) {
          ReplIO.out.print(message + "\n");
        } else {
          ReplIO.out.print(message + "\r");
        }
      } else {
        ReplIO.out.print(message + "\n");
      }
    }

    public void setSubTask(String message) {
    }

    public void incrementWork(int inc) {
    }

    public void resetWork(String message, int totalWork) {
    }

    public String getLastSubTaskMessage() {
      return null;
    }

    public String getLastTaskMessage() {
      return null;
    }

    public void setLoggableMessage(String message) {
    }

    public String getLoggableMessage() {
      return null;
    }

    /**
     * Always reports not cancelled, so a job driven by this monitor cannot be stopped through it.
     */
    public boolean isCancelled() { return false; }

    public void setCancellable(boolean state) {}

    public int getTotalCount() { return 0; }
  }

  /**
   * STOP_ON_ERROR trips on any rule error, and STOP_ON_WARN on any error or warning. With 0 errors
   * and 2 warnings, STOP_ON_ERROR gives false and STOP_ON_WARN gives true; any other threshold
   * never trips.
   */
  public boolean isDeployThresholdExceeded(Project project, Forecast integratedResult) {
    boolean isOverThreshold = false;
    DeployThreshold threshold = project.getDeployThreshold();
    if (integratedResult.getCountRuleErrors() > 0 && threshold == DeployThreshold.STOP_ON_ERROR) {
      isOverThreshold = true;
    }
    else if ((integratedResult.getCountRuleWarnings() > 0 || integratedResult.getCountRuleErrors() > 0) &&
        threshold == DeployThreshold.STOP_ON_WARN) {
      isOverThreshold = true;
    }
    return isOverThreshold;
  }

  @Override
  public ExitStatus failureStatus() {
    return ExitStatus.failure();
  }

  @Override
  public String getHelp() {
    return "Deploy the changelog, updating the target database's schema to the latest version.";
  }

  @Override
  public String getMoreHelp() {
    // {0} is filled with the command name and {1} with the shared service-options usage text.
    return MessageFormat
        .format(
            "Deploy the changelog, updating the target database schema to the latest version. Deploys all change sets that have not been applied to the indicated database in the project.\n"
                + "\nUSAGE: \n"
                + "  {0} <dbdef> [--log=<path>] [--pipeline=<name>] [--report=<path>] "
                + "[--context=context1,context2] [--labels=<label expression>] [--mergeLabels=override|merge|append] [--immutableProject=<true|false>] "
            		+ "[--invalidsAction=<warn|fail>] "
            		+ "[--invalidsCheck=<disabled | limited | local | global>]\n"
                + "\nEXAMPLE: \n"
                + "  {0} myAppDevDb --log=/home/user/dbadmin/daticallogs/ --report=/home/user/dbadmin/daticalreports "
                + "--context=dev,integration --labels=\"JUN AND (poolApp OR beachApp) "
            		+ "--invalidsAction=fail\""
                + "\n\n{1}"
                + "\nOPTIONS:\n"
                + "  --report - Directory location for reports & log for the operation.\n"
                + "             Defaults to the project's Report directory.\n"
                + "  --pipeline - Specifies the pipeline associated with the changelogSync for auditing purposes.\n"
                + "      If not set and the dbDef is a member of only one pipeline, then that pipeline is used.\n"
                + "      If not set and the dbDef is a member of multiple pipelines, then an error is returned.\n"
                + "  --context - When set, only change sets marked with the contexts specified will be executed. To run all contexts, specify $all.\n"
                + "  --labels - When set, only change sets marked with the label expression will be executed. To run all labels, specify $all.\n"
                + "  --mergeLabels - Label merge strategy, one of override (default), merge (AND), append (OR). Specifies how to combine labels set on the command line with labels set on the step. \n"
                + "      override: labels specified on the command line replace the labels specified in the Step.\n"
                + "      merge: labels specified on the command line are combined with the labels in the Step with an AND clause:\n          (commandLineLabelExpression) AND (StepLabelExpression)\n"
                + "      append: labels specified on the command line are combined with the labels in the Step with an OR clause:\n          (commandLineLabelExpression) OR (StepLabelExpression)\n"
                + "  --deployMode - Override the deployMode project setting, either full (default), which includes forecasting and rules checking, or quick.\n"
                + "  --log - (DEPRECATED) Please use the --report option instead.\n          Directory location for logs & reports for the operation.\n"
                + "  --limitForecast - Override the limitForecast project setting. Set to either false (default), where forecasting is done for all objects in the target database, or true, which limits forecasting to objects directly affected by the deployment. \n"
                + "  --immutableProject - When running with Liquibase Service options, set to true to use the local project files rather than download the project information from Liquibase Service. Helpful in automated environments where project files are kept in artifact repositories. \n"
                + "  --invalidsAction - Override the storedLogicValidityAction project setting for this deploy. \n"
                + "      warn: Set to either warn (default), current behavior. New invalid stored logic will cause the Deploy to flag as deployment warning. \n"
                + "      fail: New invalid stored logic will cause a deployment to be marked as a failure. \n"
                + "      Option would be applied when Stored Logic Validity Check is not disabled. "
                + " --invalidsCheck - Override the storedLogicValidityCheck project setting. Set to disabled, limited, local, or global.",
            getName(), ReplUtil.dradedexServiceOptionsUsage());
  }

  @Override
  public String getName() {
    return "deploy";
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

  @Override
  public void syncDradedexServer(Project project) throws Exception {
    // Syncs the database definition resolved by the most recent run to the server service for the
    // project.
    DradedexServerServiceFactory.getService(project).syncToDatabase(dbDef);
  }
}
