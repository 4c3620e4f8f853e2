/*
 * Marks the changesets of a project's changelog as deployed on one named database without running
 * them, then records the sync in the audit (DMC) database. run checks the licence, project,
 * parameters, optional changelog file, database definition and pipeline in that order, stopping at
 * the first failure, then hands off to changeLogSync. changeLogSync resolves contexts and labels,
 * connects, runs the sync through the migration service with a progress listener, reports success,
 * updates the audit database and closes the connection. The dbDef and database fields set along
 * this path are read later by updateAuditDB, saveAuditDBStatus and syncDradedexServer, so those
 * only see a database after run has set it.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SyncException;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.listener.DradedexChangeLogSyncListener;
import com.dradedex.hammer.core.migration.ChangeLogSyncDTO;
import com.dradedex.hammer.core.migration.SchemaMigrationService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.utils.AuditDBForecastUtils;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.util.AuditDbCliReporter;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.PipelineUtil;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeLogSyncCommand extends AbstractDatabaseCommand implements Command {

    /**
     * Assigned in run from the project lookup, even when the lookup returns null, and read by
     * changeLogSync, the audit methods and syncDradedexServer.
     */
    private DatabaseDef dbDef;
    private SchemaMigrationService migrationService;
    private LicenseService licenseService;
    private final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Connected database for the current run; changeLogSync resets it to null before connecting
     * and closes it in its finally block once the audit update has been attempted.
     */
    private Database database;
    /**
     * Never cleared, so each audited run on the same instance adds one status, and the whole list
     * is published under the "auditablestatus" metadata key.
     */
    private List<AuditableStatus> lastStatuses = new ArrayList<>();

    public ChangeLogSyncCommand(SchemaMigrationService migrationService, LicenseService licenseService) {
        this.migrationService = migrationService;
        this.licenseService = licenseService;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
        // The licence is checked before anything else, so an unlicensed user gets this message
        // even when the project or parameters are also invalid.
        if (!CommandLineUtil.checkAdminLicense(licenseService)) {
            ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.", getName());
            return ExitStatus.failure();
        }
        try {
            ReplUtil.validProject(optionsContext);
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Could not run changeLogSync.");
            return failureStatus();
        }
        // The first parameter is the database reference; an optional second parameter names a
        // changelog file that replaces the project's changelog path.
        if (parameters.size() == 0) {
            ReplUtil.consoleErr("No database specified.");
            return failureStatus();
        }

        String dbNameFromParameter = parameters.get(0);
        // REQUIRE db parameter
        String dbName = null;
        try {
            // Resolves the raw parameter against the project; an empty Properties is passed, so no
            // extra property values take part in the lookup.
            dbName = ReplUtil.getDbName(dbNameFromParameter, optionsContext.getProject(), new Properties());
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Could not run changeLogSync.");
            return failureStatus();
        }

        // With only one parameter this stays null, and changeLogSync then falls back to the
        // project's changelog path.
        File changelogFile = parameters.size() > 1 ? new File(parameters.get(1)) : null;
        if ((changelogFile != null) && !changelogFile.exists()) {
            ReplUtil.consoleErr("Change log file " + parameters.get(1) + " does not exist");
            return ExitStatus.failure();
        }
        this.dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);
        // dbDef required and THE DATABASE MUST EXIST
        if (dbDef == null) {
            ReplUtil.consoleErr("Database instance '" + dbName + "' cannot be found in the current project.");
            return ExitStatus.failure();
        }
        logProductVersionAndDbPlatform(dbDef);
        // if a pipeline is set and we can tell that this dbDef does not belong to this pipeline, then we have to stop execution
        try {
            // A null pipeline name is turned into a CommandException so it shares the catch block
            // below and reports the same failure.
            String pipelineName = PipelineUtil.determinePipelineName(optionsContext.getProject(), dbDef, optionsContext.getPipeline());
            if (pipelineName == null) {
                throw new CommandException("The pipeline was not specified for database '" + dbName + "'");
            }
            // Storing the determined pipeline in the context lets updateAuditDB attach it to the
            // forecast when the user gave no --pipeline option.
            if (optionsContext.getPipeline() == null) {
                optionsContext.setPipeline(pipelineName);
            }
            PipelineUtil.showPipelineName("Executing changeLogSync for pipeline '" + pipelineName + "'", pipelineName);
        } catch (CommandException e) {
            ReplUtil.consoleErr(e, "Could not run changeLogSync.");
            return failureStatus();
        }
        return changeLogSync(optionsContext, dbName, changelogFile);
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp() {
        return "Mark all changes as executed in the database.";
    }

    @Override
    public String getMoreHelp() {
        return getName() + " - marks all change sets as having been applied to the specified database. " +
                "\n\nUSAGE: \n  " + getName() + " <dbref> [--pipeline=<pipeline name>]" +
                "\n\nEXAMPLE: \n  " + getName() + " myAppDev " +
                "\n\nOPTIONAL PARAMETERS: " +
                "\n  --pipeline - When set, this is the pipeline which will be associated with the changelogSync for auditing purposes. " +
                "\n               If not set, and the dbDef is a member of one and only one pipeline, then that pipeline will be used." +
                "\n               If not set, and the dbDef is a member of multiple pipelines, then an error will be displayed." +
                "\n  --mergeLabels  Label merge strategy. Default is override." +
                "\n                 override | merge | append" +
                "\n                 Specifies how to combine the labels that are specified in the Step with the labels that are specified on the command line." +
                "\n                 override: labels specified on the command line replace the labels specified in the Step." +
                "\n                 merge:    labels specified on the command line are combined with the labels in the Step with an AND clause:" +
                "\n                (commandLineLabelExpression) AND (StepLabelExpression)" +
                "\n                 append:   labels specified on the command line are combined with the labels in the Step with an OR clause:" +
                "\n                (commandLineLabelExpression) OR (StepLabelExpression)" +
                "NOTES: " +
                "\n  USE CAUTION!  Before running " + getName() + ", verify that the specifed database is up to date! " +
                "\n  Running " + getName() + " against a database that is not complete can lead to future deployment failures.\n";
    }

    @Override
    public String getName() {
        return "changelogSync";
    }

    /**
     * Runs the sync for the already validated dbDef; only a failure before or during the sync
     * changes the returned status, while audit errors are printed and the status stays success.
     */
    private ExitStatus changeLogSync(DradedexOptionsContext optionsContext, String dbName, File changelogFile) {
        String changeLogPath = optionsContext.getProject().getChangelogPath();
        DradedexChangeLogSyncListener syncListener = null;
        ExitStatus exitStatus = ExitStatus.success();

        // This check runs before the explicit changelog file is considered, so a blank project
        // path fails even when a file parameter was supplied.
        if (StringUtils.isBlank(changeLogPath)) {
            ReplUtil.consoleErr("changeLogPath of project " + optionsContext.getProject().getName() + " is missing");
            return ExitStatus.failure();
        }

        // Context expression
        String contextArgs = optionsContext.getContexts();
        String actualContexts = ReplUtil.processContexts(dbDef, contextArgs);
        // "$all" in any letter case becomes null, which here means no context filter; the label
        // check below compares "$all" case-sensitively.
        if ("$all".equalsIgnoreCase(actualContexts)) {
            actualContexts = null;
        }

        // Label expression
        String actualLabels = ReplOptions.handleLabelsMergeStrategy(dbDef, optionsContext);
        if ("$all".equals(actualLabels)) {
            actualLabels = null;
        }

        // A merge strategy with neither runtime nor database labels has nothing to merge, so it is
        // rejected before any connection is made.
        if (StringUtils.isBlank(optionsContext.getLabels()) && StringUtils.isBlank(dbDef.getLabels()) && StringUtils.isNotBlank(optionsContext.getMergeLabelsStrategy())) {
            ReplUtil.consoleErr("You have specified a merge labels strategy without specifying either runtime or database labels.\n");
            return ExitStatus.failure();
        }
        this.logger.info("Label expression used for changelogSync is '" + actualLabels + "'");

        // Cleared first so a failed connect cannot leave an earlier run's connection to be used or
        // closed by this run.
        this.database = null;
        try {
            // Set (or prompt for) credentials and create a connected Database Object
            setConsoleCredentialProvider(dbDef, optionsContext);
            // The property expander is set before the database is built
            optionsContext.getProject().setPropertyExpander(new SchemaPropertyExpander(optionsContext.getProject(), new Contexts(actualContexts), new LabelExpression(actualLabels)));
            // Only DatabaseException is caught here; other exceptions from credential setup or the
            // build leave this method uncaught.
            this.database = DatabaseBuilder.buildDatabase(dbDef);
        } catch (DatabaseException dbue) {
            String message = "Unable to connect to database instance '" + dbName + "'.";
            ReplUtil.consoleErr(dbue, message);
            return failureStatus();
        }

        List<String> logContents = Lists.newArrayList();
        ChangeLogSyncDTO changeLogSyncDTO = null;
        JobMonitor jobMonitor = null;
        try {
            File resourceDir = ProjectStructure.getChangelogResourcesFolder(optionsContext.getProject());
            // A monitor supplied by the caller is reused; otherwise SyncJobMonitor prints task
            // names to the console.
            if (optionsContext.getMonitor() != null) {
                jobMonitor = optionsContext.getMonitor();
            } else {
                jobMonitor = new SyncJobMonitor();
            }
            // The listener's total is the number of changesets in the project's changelog, taken
            // from the project even when a different changelog file is synced.
            int targetCount = optionsContext.getProject().getChangelog().getChangeSet().size();
            syncListener = new DradedexChangeLogSyncListener(jobMonitor, targetCount);
            if (changelogFile == null) {
                changelogFile = new File(changeLogPath);
            }
            // Labels and contexts built from null values carry no filter; the resources folder is
            // handed over with the changelog file.
            changeLogSyncDTO = this.migrationService.syncChangelog(this.database, dbDef, changelogFile, resourceDir, new LabelExpression(actualLabels), new Contexts(actualContexts), syncListener);
        } catch (SyncException e) {
            ReplUtil.consoleErr(e, "Error in ChangeLogSync.");
            return ExitStatus.failure();
        }

        this.logger.debug(StringUtils.join(logContents, "\n"));
        // Success is announced once the sync returns, before the audit update, so a later audit
        // error does not change the exit status.
        ReplUtil.consoleOut("changelogSync to '%s' successful. All applicable changesets marked as deployed.", dbName);

        try {
            // exitStatus is passed in so updateAuditDB can attach the audit status list to its
            // metadata.
            updateAuditDB(optionsContext, changeLogSyncDTO, syncListener, exitStatus, actualContexts, actualLabels);
        } catch (Exception e) {
            ReplUtil.consoleErr(e, "Exception occured in updating DMCDB:" + e);
        } finally {

            try {
                // close any open connection on the database object.
                if ((this.database != null) && !this.database.getConnection().isClosed()) {
                    DatabaseBuilder.closeDatabase(this.database);
                }
            } catch (DatabaseException dbe) {
                ReplUtil.consoleErr(dbe, "Exception in " + getName() + ":");
            }
        }

        return exitStatus;
    }

    /**
     * Builds a SYNC forecast from the sync result, sends it to the audit database, then reads the
     * database's current status and saves that too; StatusException from the status read
     * propagates to changeLogSync's catch.
     */
    private void updateAuditDB(DradedexOptionsContext optionsContext, ChangeLogSyncDTO changeLogSyncDTO, DradedexChangeLogSyncListener syncListener, ExitStatus exitStatus, String processedContexts, String processedLabels) throws StatusException {

        // Without a DMC database the audit is skipped, except in a GUI context, where it continues
        // anyway.
        if (!optionsContext.isGuiContext() && (optionsContext.getProject().getDmcDB() == null)) {
            return;
        }

        // Since this is changeLogSync the start date of the forecast object is the same as the end date.
        Date startDate = new Date();
        Date endDate = new Date();

        // The changesets reported to the listener during the sync are appended to the result
        // before the forecast is built from it.
        changeLogSyncDTO.getChangeSets().addAll(syncListener.getChangeSets());

        LabelExpression labels = new LabelExpression(processedLabels);
        Contexts contexts = new Contexts(processedContexts);

        // For example, contexts that changeLogSync set to null from "$all" give an empty Contexts
        // here, and any expression still containing "$all" is replaced by an empty one as well.
        if (contexts.isEmpty() || contexts.toString().contains("$all")) {
            contexts = new Contexts();
        }
        if (labels.isEmpty() || labels.toString().contains("$all")) {
            labels = new LabelExpression();
        }

        // The project's row-count setting is overridden only when the option was given; a null
        // option leaves the project value alone.
        if(optionsContext.getEnableRowCount() != null) {
            optionsContext.getProject().setEnableRowCount(optionsContext.getEnableRowCount());
        }

        Forecast forecast = AuditDBForecastUtils.createForecastObjectForChangeLogSync(changeLogSyncDTO, optionsContext.getProject(), this.database, this.dbDef, labels, contexts,
                ClientType.REPL, ActionType.SYNC, Result.SYNC, startDate, endDate);

        forecast.setPipeline(optionsContext.getPipeline());
        AuditDbReporter reporter = new AuditDbCliReporter(optionsContext.getProject());

        // Set credentials on the DMCDB object if necessary
        ConsoleCredentialProvider.setOn(optionsContext.getProject().getDmcDB(), optionsContext);
        AuditDbReturn auditDbReturn = AuditDBUtil.updateAuditDB(forecast, optionsContext.getProject(), reporter);
        // Records the operations id returned by the audit update on the options context.
        setDmcOperationsId(optionsContext, auditDbReturn);

        File resourceDir = ProjectStructure.getChangelogResourcesFolder(optionsContext.getProject());
        StatusService service = ServiceFactory.INSTANCE.getStatusService();
        // The status is read after the sync through the same open connection, with the cleaned
        // contexts and labels, so it reflects the changesets just marked.
        AuditableStatus auditableStatus = service.getStatus(optionsContext.getProject(), this.database, this.dbDef, null, contexts, labels, resourceDir, new HashMap<>(), false);
        lastStatuses.add(auditableStatus);
        exitStatus.getMetadata().put("auditablestatus", lastStatuses);
        saveAuditDBStatus(optionsContext, auditableStatus);

    }

    /**
     * Writes the status to the audit database unless auditing is skipped; a non-zero return code
     * is printed and logged but not thrown, so the command still succeeds.
     */
    private void saveAuditDBStatus(DradedexOptionsContext optionsContext, AuditableStatus auditableStatus) {
        if (optionsContext.isSkipAudit()) {
            return;
        }
        AuditDbReturn auditDbReturn = ReplUtil.saveStatusToAuditDB(optionsContext, this.database, auditableStatus, new AuditDbSimpleProjectUpdater(optionsContext));
        if (auditDbReturn.getReturnCode() != 0) {
            // The DMC database name is added only when one is configured, since in a GUI context
            // this can run without one.
            String message = "Error saving status to DMC database"
                    + (optionsContext.getProject().getDmcDB() != null ? " for '" + optionsContext.getProject().getDmcDB().getName() + "'" : "")
                    + ".\n" + auditDbReturn.getMessage();
            ReplUtil.consoleOut(message);
            logger.error(message);
        }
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
     * Console monitor used when the caller supplies none: only task names are printed, progress
     * and messages are discarded, it never reports cancellation and its total count is always 0.
     */
    private static class SyncJobMonitor implements JobMonitor {

        @Override
        public void setTaskName(final String message) {
            ReplIO.out.print(message + "\n");
        }

        @Override
        public void setSubTask(final String message) {
        }

        @Override
        public void incrementWork(final int inc) {
        }

        @Override
        public void resetWork(final String msg, final int totalWork) {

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

        public boolean isCancelled() {
            return false;
        }

        public void setCancellable(boolean state) {
        }

        @Override
        public int getTotalCount() {
            return 0;
        }

    }

    @Override
    public void syncDradedexServer(Project project) throws Exception {
        // Uses the dbDef field, so it only refers to a database after run has looked one up.
        DradedexServerServiceFactory.getService(project).syncToDatabase(dbDef);
    }
}
