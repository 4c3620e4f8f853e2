/*
 * Implements the REPL "rollback" command. It checks the license, the parameter count and the
 * project, then resolves the target database definition, the mode and the output file from the
 * parameters. Next it opens a database connection, checks its schema, and passes the work to a
 * rollback facade that either rolls back or generates rollback SQL. The run method drives this
 * sequence: for the whole call it attaches a log appender that writes to the rollback file, and
 * each status it returns carries that file's absolute path under "report_file_url". The dbDef
 * field is set in initialize and read afterwards by database building, error messages and the
 * server sync. Results are printed by mode, and the non-preview modes also build an audit
 * operation, write a report and update the audit database.
 */
package com.dradedex.hammer.repl.command;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.AuditableOperationCreator;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.LastDeployedTagPredicate;
import com.dradedex.hammer.core.rollback.RollbackSqlGenerationException;
import com.dradedex.hammer.core.rollback.v2.rollbackfacade.RollbackFacade;
import com.dradedex.hammer.core.rollback.v2.rollbackfacade.RollbackFacadeFactory;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackServiceFactory;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackType;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorServiceFactory;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.command.initializer.CommandInitializationException;
import com.dradedex.hammer.repl.command.initializer.RollbackCommandInitializer;
import com.dradedex.hammer.repl.command.initializer.metadata.RollbackCommandMetadata;
import com.dradedex.hammer.repl.command.operational.annotation.DradedexServerCommand;
import com.dradedex.hammer.repl.command.operational.annotation.DmcEntity;
import com.dradedex.hammer.repl.command.resultprinter.RollbackCommandResultPrinter;
import com.dradedex.hammer.repl.command.rollback.RollbackCommandAuditDbUpdater;
import com.dradedex.hammer.repl.command.rollback.RollbackReportGenerator;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.OnTheFlyLogAppenderUtil;
import com.dradedex.hammer.repl.util.PipelineUtil;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;

import jakarta.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extends the recordable-operation base; run brackets its work with that base's startTime/endTime,
 * and initialize passes the database definition to its command recorder.
 */
@DradedexServerCommand
@DmcEntity(name = "dprj_rollback", operationType = "ROLLBACK")
public class RollbackCommand extends AbstractRecordableOperationCommand {

    private Logger logger = LoggerFactory.getLogger(RollbackCommand.class);

    /**
     * The collaborators are injected once through the constructor and are final, so every call to
     * run on this instance shares the same services and factories.
     */
    private final DradedexLiquibaseService liquibaseService;
    private final LicenseService licenseService;
    private final RollbackCommandInitializer initializer;
    private final RollbackFacadeFactory rollbackFacadeFactory;
    private final RollbackServiceFactory rollbackServiceFactory;
    private final RollbackSqlGeneratorServiceFactory rollbackSqlGeneratorServiceFactory;
    private final RollbackCommandResultPrinter commandResultPrinter;
    private final AuditableOperationCreator auditableOperationCreator;
    private final RollbackReportGenerator rollbackReportGenerator;
    private final RollbackCommandAuditDbUpdater auditDbUpdater;

    // Temp place holder for database definition
    private DatabaseDef dbDef;

    /**
     * Stores each collaborator exactly as given; no argument is checked here, so a null only shows
     * up when the step of run that uses it is reached.
     */
    public RollbackCommand(DradedexLiquibaseService liquibaseService, LicenseService licenseService, RollbackCommandInitializer initializer,
            RollbackFacadeFactory rollbackFacadeFactory, RollbackServiceFactory rollbackServiceFactory,
            RollbackSqlGeneratorServiceFactory rollbackSqlGeneratorServiceFactory, RollbackCommandResultPrinter commandResultPrinter,
            AuditableOperationCreator auditableOperationCreator, RollbackReportGenerator rollbackReportGenerator,
            RollbackCommandAuditDbUpdater auditDbUpdater) {
        this.liquibaseService = liquibaseService;
        this.licenseService = licenseService;
        this.initializer = initializer;
        this.rollbackFacadeFactory = rollbackFacadeFactory;
        this.rollbackServiceFactory = rollbackServiceFactory;
        this.rollbackSqlGeneratorServiceFactory = rollbackSqlGeneratorServiceFactory;
        this.commandResultPrinter = commandResultPrinter;
        this.auditableOperationCreator = auditableOperationCreator;
        this.rollbackReportGenerator = rollbackReportGenerator;
        this.auditDbUpdater = auditDbUpdater;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
        // Paired with endTime in the finally block, so the recorded duration covers failed and
        // thrown runs as well as successful ones.
        startTime();
        // Declared before the try so the catch and finally blocks can reach them; the appender
        // stays null if anything before attachment throws.
        String rollbackFilePath = null;
        Appender<ILoggingEvent> rollingFileAppender = null;
        try {
            rollbackFilePath = initializer.getRollbackFilePath(optionsContext, parameters);
            // In a GUI context the rollback file path is taken relative to the project's changelog
            // resource path; otherwise it is used as given. For example, "rb.log" under changelog
            // path "proj/Changelog" logs to "proj/Changelog/rb.log".
            rollingFileAppender = OnTheFlyLogAppenderUtil.attachNewAppender(optionsContext.isGuiContext() ? new File(optionsContext.getProject().getChangelogResourcePath(), rollbackFilePath).getPath() : rollbackFilePath);
            logger.info("Start rollback operation");
            // Validation runs before initialize, so the 1–4 parameter count is checked on the list
            // as the caller passed it, before any initializer call reads or changes it.
            validateLicenseProjectAndParams(optionsContext, parameters);
            RollbackCommandMetadata metadata = initialize(optionsContext, parameters);
            ExitStatus exitStatus = runRollbackAndShowResult(metadata);
            // Success and handled failures both get the same report_file_url key, so a caller can
            // find the log whatever the outcome.
            exitStatus.getMetadata().put("report_file_url", reportFileUrl(optionsContext, rollbackFilePath));
            return exitStatus;
        } catch (CommandInitializationException e) {
            ExitStatus exitStatus = failureStatus();
            exitStatus.getMetadata().put("report_file_url", reportFileUrl(optionsContext, rollbackFilePath));
            return exitStatus;
        } finally {
            // Detaching in finally keeps an appender from one run from collecting log output of
            // later commands.
            if (rollingFileAppender != null) {
                OnTheFlyLogAppenderUtil.detachAppender(rollingFileAppender);
            }
            endTime();
        }
    }

    /**
     * The rollback file's absolute path; in a GUI context the path is relative to the project's
     * changelog resource path, as for the appender.
     */
    private static String reportFileUrl(DradedexOptionsContext optionsContext, String rollbackFilePath) {
        return (optionsContext.isGuiContext() ? new File(optionsContext.getProject().getChangelogResourcePath(), rollbackFilePath)
                : new File(rollbackFilePath)).getAbsolutePath();
    }

    /**
     * Runs three checks in this order: administrator license, parameter count, valid project. Each
     * failure prints to the console error stream and throws CommandInitializationException, which
     * run turns into a failure status.
     */
    private void validateLicenseProjectAndParams(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandInitializationException {
        if (!CommandLineUtil.checkAdminLicense(licenseService)) {
            ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.", getName());
            throw new CommandInitializationException();
        }

        // Zero parameters, or five or more, print only the short help from getHelp, not the full
        // usage text.
        if (parameters.isEmpty() || parameters.size() > 4) {
            ReplUtil.consoleErr(getHelp());
            throw new CommandInitializationException();
        }

        try {
            // A CommandException from the project check is converted, so this case is reported as
            // an initialization failure, not a command error.
            ReplUtil.validProject(optionsContext);
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Not in a valid project.");
            throw new CommandInitializationException();
        }
    }

    private RollbackCommandMetadata initialize(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandInitializationException, CommandException {
        boolean isPreviewRollback = optionsContext.isPreviewRollback();
        // The precise flag is read first because the delta and the database name are both
        // extracted with it as an argument.
        boolean isPreciseRollback = initializer.getPreciseModeAndRemoveItFromParamList(parameters);
        // Precise mode without search criteria is rejected here, before any database definition is
        // resolved.
        initializer.checkThatPreciseModeHasSearchCriteria(isPreciseRollback, optionsContext.getSearchCriteria());
        String delta = initializer.getDeltaFromParam(parameters, isPreciseRollback);
        String dbNameFromParameter = initializer.getDbNameFromParam(parameters, isPreciseRollback);
        String dbName = initializer.getDbName(dbNameFromParameter, optionsContext.getProject(), optionsContext.getProperties());
        // dbDef is kept in a field because syncDradedexServer and buildDatabaseAndValidateSchema
        // read it after this method returns.
        dbDef = initializer.getDbDef(optionsContext.getProject(), dbName);

        // Hands the resolved definition to the base class's command recorder before any connection
        // is opened.
        setDbDefToCommandRecorder(dbDef);
        logProductVersionAndDbPlatform(dbDef);
        String pipelineName = initializer.getPipelineNameAndSpecifyInContextIfNotSpecified(dbDef, optionsContext, dbName);
        PipelineUtil.showPipelineName("Rolling back for pipeline '" + pipelineName + "'.", pipelineName);

        // Called here so the credential provider is in place before runRollbackAndShowResult
        // builds the database connection.
        setConsoleCredentialProvider(dbDef, optionsContext);

        // rollback SQL is generated when requested, when the project auto-generates SQL, or for a preview
        boolean shouldGenerateSQL = optionsContext.isGenSQL() || optionsContext.getProject().isAutoGenSQL() || isPreviewRollback;

        File reportFileWorkingDir = optionsContext.getReportFileWorkingDir();
        // Preview always sets shouldGenerateSQL, and showPreviewRollbackResult reads the absolute
        // path of this output file.
        File outputSQL = ReplUtil.calculateOutputSqlFileName("rollback", dbName, shouldGenerateSQL, reportFileWorkingDir);

        // The metadata carries everything the later steps need; dbDef is both in it and in the
        // field, and the methods below read either one.
        return new RollbackCommandMetadata(delta, isPreciseRollback, isPreviewRollback, shouldGenerateSQL, reportFileWorkingDir, outputSQL, dbDef, optionsContext);
    }

    /**
     * Builds and checks the connection, sets up the native tools and Liquibase for the project,
     * runs the facade, and prints the result. The connection is closed in finally only after
     * showResult, because the audit steps in showResult still use it.
     */
    private ExitStatus runRollbackAndShowResult(RollbackCommandMetadata metadata) throws CommandException, CommandInitializationException {
        Database database = null;
        try {
            // If the schema is invalid, the helper closes the connection itself and throws
            // CommandInitializationException. That exception passes through to run's catch, and
            // the finally below sees a null database and does nothing.
            database = buildDatabaseAndValidateSchema(metadata.getDbDef().getName());

            // Both setup calls come before the facade is created, because the facade receives the
            // same project, database and definition.
            LiquibaseAPIUtils.setUpAppDbaNativeTools(metadata.getOptionsContext().getProject(), metadata.getReportFileWorkingDir());
            LiquibaseAPIUtils.setUpLiquibase(metadata.getOptionsContext().getProject(), database, metadata.getDbDef());

            DeployResult deployResult = rollbackOrGenerateSqlForRollback(metadata, database);

            return showResult(metadata, database, deployResult);

        } catch (DatabaseException e) {
            ReplUtil.consoleErr(e, "Unable to connect to database instance '" + metadata.getDbDef().getName() + "'.");
            return failureStatus();

        } catch (RollbackSqlGenerationException e) {
            ReplUtil.consoleErr(e, "Unable to generate rollback SQL for '" + dbDef.getName() + "'. ");
            ExitStatus exitStatus = failureStatus();
            exitStatus.getMetadata().put("deployresult", e.getRollbackResult());
            return exitStatus;

        } finally {
            // Safe to call with null or an already closed connection, because closeDbConnection
            // checks both.
            closeDbConnection(database, metadata.getDbDef().getName());
        }
    }

    /**
     * The connection is built from the dbDef field; the name argument is used only for schema
     * validation and messages.
     */
    private Database buildDatabaseAndValidateSchema(String dbName) throws DatabaseException, CommandInitializationException {
        Database database = DatabaseBuilder.buildDatabase(dbDef);
        boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef, ReplUtil.ReplConsoleReporter);
        if (!valid) {
            closeDbConnection(database, dbName);
            throw new CommandInitializationException();
        }
        return database;
    }

    /**
     * The facade is chosen from the precise flag and whether this is a last-deploy rollback that
     * has a tagged change set, and it receives all the context it needs to act alone.
     */
    private DeployResult rollbackOrGenerateSqlForRollback(RollbackCommandMetadata metadata, Database database) throws RollbackSqlGenerationException {
        boolean isLastDeployRollback = isLastDeployRollback(metadata.getDelta(), metadata.getOptionsContext().getProject(), database, metadata.getDbDef());
        RollbackFacade rollbackFacade = rollbackFacadeFactory.createRollbackFacade(metadata.isPreciseRollback(), isLastDeployRollback, metadata.getDelta(),
                rollbackServiceFactory, rollbackSqlGeneratorServiceFactory, metadata.getOptionsContext().getProject(), database, metadata.getDbDef(), metadata.getReportFileWorkingDir(),
                metadata.getOutputSQL(), liquibaseService, metadata.getOptionsContext().getSearchCriteria(), metadata.getOptionsContext().getMonitor(), ReplIO.out);
        // The two flags decide between executing the rollback and only producing SQL; the returned
        // result drives all later printing and auditing.
        return rollbackFacade.rollbackOrGenerateSqlForRollback(metadata.shouldGenerateSQL(), metadata.isPreviewRollback());
    }

    /**
     * Returns true only when the strategy parses as LASTDEPLOY and at least one last-deployed
     * change set matches LastDeployedTagPredicate. A null or empty strategy returns false without
     * parsing. Any other rollback type returns false, and so does a last-deploy strategy with no
     * matching change set, which reaches the final return.
     */
    private boolean isLastDeployRollback(String strategy, Project project, Database database, DatabaseDef dbDef) {
        if (strategy == null || strategy.isEmpty()) {
            return false;
        } else {
            RollbackType type = RollbackType.typeFrom(strategy);
            if (RollbackType.LASTDEPLOY.equals(type)) {
                List<DradedexChangeSetStatus> lastDeployed = ChangeSetAndRollbackUtils.getLastDeployedChangeSets(strategy, project, database, dbDef);
                if (CollectionUtils.find(lastDeployed, new LastDeployedTagPredicate()) != null) {
                    return true;
                }
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Skips a null or already closed connection, so it can run twice, as it does after a failed
     * schema check. Close failures are printed rather than thrown, so they never replace the
     * status being returned.
     */
    private void closeDbConnection(Database database, String dbName) {
        try {
            if ((database != null) && !database.getConnection().isClosed()) {
                DatabaseBuilder.closeDatabase(database);
            }
        } catch (DatabaseException dbe) {
            String message = "Unable to close database connection to '" + dbName + "'.";
            ReplUtil.consoleErr(dbe, message);
        }
    }

    /**
     * Preview is checked before precise, so a precise preview prints as a preview and skips the
     * report and audit update.
     */
    private ExitStatus showResult(RollbackCommandMetadata metadata, Database database, DeployResult deployResult) throws CommandException {
        if (metadata.isPreviewRollback()) {
            return showPreviewRollbackResult(metadata, database, deployResult);
        } else if (metadata.isPreciseRollback()) {
            return showPreciseRollbackResult(metadata, database, deployResult);
        } else {
            return showRollbackResult(metadata, database, deployResult);
        }
    }

    /**
     * Preview only prints; it builds no audit operation and writes no report, and the exit status
     * comes entirely from the printer.
     */
    private ExitStatus showPreviewRollbackResult(RollbackCommandMetadata metadata, Database database, DeployResult deployResult) {
        return commandResultPrinter.showPreviewResultAndGetExitStatus(metadata.getOptionsContext().getProject(), metadata.getDbDef(), database, deployResult, liquibaseService,
                metadata.getOutputSQL().getAbsolutePath());
    }

    /**
     * Prints the results and takes the exit status from the printer, then builds the audit
     * operation, writes the rollback report and updates the audit database.
     */
    private ExitStatus showPreciseRollbackResult(RollbackCommandMetadata metadata, Database database, DeployResult deployResult) throws CommandException {
        ExitStatus exitStatus = ExitStatus.success();
        exitStatus.getMetadata().put("deployresult", deployResult);

        commandResultPrinter.showResults(metadata.getOptionsContext().getProject(), metadata.getDbDef(), database, deployResult, false);
        exitStatus = commandResultPrinter.getExitStatusAfterDeployResultHandling(deployResult);

        Forecast operation = createOperationObject(metadata, database, deployResult);

        rollbackReportGenerator.createRollbackReport(metadata, operation);
        auditDbUpdater.updateAuditDbWithExceptionHandling(metadata.getOptionsContext().getProject(), metadata.getOptionsContext(), metadata.getDbDef(), database, operation);

        return exitStatus;
    }

    /**
     * The status stays success, carrying the result, when the run succeeded. On failure it is
     * replaced by the printer's failure status. In both cases the report and audit steps below
     * still run.
     */
    private ExitStatus showRollbackResult(RollbackCommandMetadata metadata, Database database, DeployResult deployResult) throws CommandException {
        ExitStatus exitStatus = ExitStatus.success();
        exitStatus.getMetadata().put("deployresult", deployResult);

        if (deployResult.isRunSuccessful()) {
            commandResultPrinter.showResultsAndReturnExitCode(metadata, database, deployResult);
        } else {
            exitStatus = commandResultPrinter.logFailureAndUpdateExitStatus(metadata, deployResult);
        }

        Forecast operation = createOperationObject(metadata, database, deployResult);

        rollbackReportGenerator.createRollbackReport(metadata, operation);
        auditDbUpdater.updateAuditDbWithExceptionHandling(metadata.getOptionsContext().getProject(), metadata.getOptionsContext(), metadata.getDbDef(), database, operation);

        return exitStatus;
    }

    /**
     * Wraps each checked failure in a CommandException whose message includes the cause and its
     * full stack trace. That exception leaves the show methods before the report and audit update,
     * and passes out of run.
     */
    private Forecast createOperationObject(RollbackCommandMetadata metadata, Database database, DeployResult deployResult) throws CommandException {
        Forecast operation;
        try {
            operation = auditableOperationCreator.getAuditableOperation(metadata.getOptionsContext().getProject(), metadata.getOptionsContext().getPipeline(), metadata.getDbDef(), database,
                    deployResult, ClientType.REPL, getRollbackMode(metadata.getDelta()));
        } catch (SQLException | IOException | DriverClassPathException | LiquibaseException e) {
            throw new CommandException("Could not save AuditDB records: " + e.getMessage() + "\n" + ExceptionUtils.getFullStackTrace(e));
        }
        return operation;
    }

    /**
     * A null delta is recorded as "Precise"; any other value is recorded under the name of the
     * RollbackType parsed from it.
     */
    private static String getRollbackMode(final @Nullable String delta) {
        if (delta == null) {
            return "Precise";
        }

        return RollbackType.typeFrom(delta).getName();
    }

    /**
     * Builds the error text for precise mode without search criteria, one option per line; the
     * last line has no trailing newline.
     */
    public static String getHelpForSearchCriteriaUsage() {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append(" ERROR:  Precise Rollback method requires search criteria.  Please specify one or more search options:").append("\n");
        sb.append("  --searchIds           - id").append("\n");
        sb.append("  --searchLabels        - label, comma-separated list of labels, or label expression").append("\n");
        sb.append("  --searchContexts      - context").append("\n");
        sb.append("  --searchIgnore        - ignore - TRUE|FALSE - value of ignore changeset attribute").append("\n");
        sb.append("  --searchOrigFilePaths - origFilePath").append("\n");
        sb.append("  --searchOrigFileNames - origFileName").append("\n");
        sb.append("  --searchVersion       - version");
        return sb.toString();
    }

    @Override
    public String getName() {
        return "rollback";
    }

    @Override
    public String getHelp() {
        return "Roll the target database back to a previous state, using a variety of methods.";
    }

    /**
     * Usage text only; the mode keywords it lists are not checked against RollbackType here.
     */
    @Override
    public String getMoreHelp() {
        StringBuilder sb = new StringBuilder();
        sb.append(getName()).append(" - Serially revert change sets applied to the database using one of several methods:").append("\n");
        sb.append("  - rollback all change sets from the last deploy").append("\n");
        sb.append("  - rollback based on the last label used").append("\n");
        sb.append("  - rollback to a given revision").append("\n");
        sb.append("  - rollback to a specific date").append("\n");
        sb.append("  - rollback a specific number of change sets").append("\n");
        sb.append("").append("\n");
        sb.append("USAGE:").append("\n");
        sb.append("  rollback <dbdef> lastdeploy").append("\n");
        sb.append("  rollback <dbdef> lastlabel").append("\n");
        sb.append("  rollback <dbdef> changeid:<change_set_identifier>").append("\n");
        sb.append("  rollback <dbdef> count:<number_of_changesets>").append("\n");
        sb.append("  rollback <dbdef> date:<date>").append("\n");
        sb.append("  rollback <dbdef> tag:<tag_name>").append("\n");
        sb.append("").append("\n");
        sb.append("MODES:").append("\n");
        sb.append("  lastdeploy - Roll back the database to remove all changes associated with the last deployment.").append("\n");
        sb.append("   lastlabel - Roll back the database to remove all changes associated with the last label deployed.").append("\n");
        sb.append("               Certain preconditions must be met for this mode to succeed.").append("\n");
        sb.append("    changeid - Roll back to a specific change set in the change log. Note that the change set specified").append("\n");
        sb.append("               will NOT be rolled back - all change sets AFTER that id will be rolled back.").append("\n");
        sb.append("       count - Roll back the last 'n' change sets. ").append("\n");
        sb.append("        date - Roll back all change sets applied after the specified date.").append("\n");
        sb.append("         tag - Roll back to the specified tag if one has been specified in a previous change set.").append("\n");
        sb.append("").append("\n");
        sb.append("OPTIONAL PARAMETERS: ").append("\n");
        sb.append("  --pipeline  - When set, this is the pipeline which will be associated with the rollback for auditing purposes. ").append("\n");
        sb.append("               If not set, and the dbDef is a member of one and only one pipeline, then that pipeline will be used.").append("\n");
        sb.append("               If not set, and the dbDef is a member of multiple pipelines, then an error will be displayed.").append("\n");
        sb.append("").append("\n");
        sb.append("  --preview   - When set, a log will be produced containing a list of changesets to be rolled back, and evaluated").append("\n");
        sb.append("               as to whether or not they can be rolled back.  Preview will fail if any changeset cannot be rolled back.").append("\n");
        sb.append("").append("\n");
        sb.append("  --gensql    - execute rollback and generate rollback script").append("\n");

        sb.append("ARGUMENTS:").append("\n");
        sb.append("                  dbdef - Name of a DbDef in the current project.").append("\n");
        sb.append("  change_set_identifier - The id and (optionally) author of a change set.").append("\n");
        sb.append("                          Format: \"id=createTable1||author=Liquibase User\"").append("\n");
        sb.append("                          Author is optional if the id is unique. If the author has spaces, use quotes").append("\n");
        sb.append("                          around the entire argument as shown above.").append("\n");
        sb.append("   number_of_changesets - Number of change sets to revert.").append("\n");
        sb.append("                   date - Date boundary used to determine which change sets will be reverted.").append("\n");
        sb.append("                          Format: yyyy-MM-dd ").append("\n");
        sb.append("                    tag - Liquibase tag name to which you wish to rollback. Requires that you tag").append("\n");
        sb.append("                          the database in a previous change set.").append("\n");
        return sb.toString();
    }

    @Override
    public boolean isLoggable() {
        return false;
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
     * Used for the plain failure returns in run and runRollbackAndShowResult; the statuses from
     * the result printer are built elsewhere.
     */
    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    /**
     * Reads the dbDef field, so it depends on a previous run on this instance having reached
     * initialize; before that the field is null.
     */
    @Override
    public void syncDradedexServer(Project project) throws Exception {
        DradedexServerServiceFactory.getService(project).syncToDatabase(dbDef);
    }

}
