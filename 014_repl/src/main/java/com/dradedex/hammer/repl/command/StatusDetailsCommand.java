/*
 * Shows a per-changeset status breakdown for one project database and can record that status in
 * the project's DMC database. run checks the project, then picks the database either from the
 * first parameter or, when the project has exactly one definition, from the project itself. For
 * that database, showStatusDetails resolves contexts and labels, sets credentials, builds a
 * connection, validates the schema and hands off to saveAuditStatus, which formats the statuses
 * and optionally saves them. Every database that was found is remembered, so syncDradedexServer
 * can later push that whole list to the server.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.formatter.DradedexCliFormatter;
import com.dradedex.hammer.repl.formatter.StatusFormatter;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatusDetailsCommand extends AbstractDatabaseCommand implements Command {

    /**
     * Computes the changeset statuses that saveAuditStatus prints and saves.
     */
    private StatusService statusService;

    /**
     * Used only for schema validation before any status is read.
     */
    private DradedexLiquibaseService liquibaseService;

    /**
     * Builds the Liquibase Database connection; the two-argument constructor supplies the default
     * implementation.
     */
    private DatabaseBuilderService builderService;

    /**
     * Logs under the shared "com.dradedex" category rather than one named after this class.
     */
    private static Logger logger = LoggerFactory.getLogger("com.dradedex");

    /**
     * Grows by one entry per database found in showStatusDetails and is read by
     * syncDradedexServer; nothing in this class clears it, so it keeps every database statused by
     * this instance.
     */
    private List<DatabaseDef> statusedDatabases = new ArrayList<DatabaseDef>();

    public StatusDetailsCommand(StatusService statusService, DradedexLiquibaseService liquibaseService) {
        this(statusService, liquibaseService, new DatabaseBuilderServiceImpl());
    }

    public StatusDetailsCommand(StatusService statusService, DradedexLiquibaseService liquibaseService,
            DatabaseBuilderService builderService) {
        this.statusService = statusService;
        this.liquibaseService = liquibaseService;
        this.builderService = builderService;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {

        try {
            // The project check runs before any database work; on failure the command ends with
            // failureStatus and nothing is recorded.
            ReplUtil.validProject(optionsContext);
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, ce.getMessage());
            return failureStatus();
        }

        // After the project check passes, run returns success even when the database is missing or
        // its status fails, because those cases are only reported to the console and log.
        if (parameters.size() == 0) {
            showStatusDetails(optionsContext);
        } else {
            // only the first parameter is used as the database name
            showStatusDetails(optionsContext, parameters.get(0));
        }

        return ExitStatus.success();
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp() {
        return "Show detailed status for each of the ChangeSets in the ChangeLog.";
    }

    @Override
    public String getName() {
        return "statusDetails";
    }

    /**
     * Provides status for the project's database, or lists the database names
     * when the project has more than one.
     * 
     * @param optionsContext
     *            Context for the reader to get project variables from.
     */
    private void showStatusDetails(DradedexOptionsContext optionsContext) {

        // With more than one definition no status is shown, only the names to choose from. With
        // zero definitions neither branch prints anything.
        if (optionsContext.getProject().getDbDefs().size() > 1) {
            ReplUtil.consoleErr("Please specify a database name");
            for (DatabaseDef dbDef : optionsContext.getProject().getDbDefs()) {
                String dbName = dbDef.getName();
                ReplUtil.consoleErr("  " + dbName);
            }
        } else {
            for (DatabaseDef dbDef : optionsContext.getProject().getDbDefs()) {
                String dbName = dbDef.getName();
                // A null name is reported but still passed on to the lookup below.
                if (dbName == null) {
                    ReplUtil.consoleErr("DbDef has null name:" + dbDef);
                }
                showStatusDetails(optionsContext, dbName);
            }
        }
    }

    /**
     * Provides status for specified database
     * 
     * @param optionsContext
     *            Context for the reader to get project variables from.
     * @param dbName
     *            Name of the database to show status for.
     */
    private void showStatusDetails(DradedexOptionsContext optionsContext, String dbName) {

        // An unknown name stops here with a message, so it is neither connected to nor added to
        // statusedDatabases.
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);

        if (dbDef == null) {
            ReplUtil.consoleErr("Database instance '" + dbName + "' cannot be found in the current project.");
            return;
        }

        // The database is recorded before connecting, so one whose connection or schema validation
        // fails is still included in a later server sync.
        statusedDatabases.add(dbDef);

        Database database = null;

        try {
            String contextArgs = optionsContext.getContexts();
            String labelArgs = optionsContext.getLabels();

            String contexts = ReplUtil.processContexts(dbDef, contextArgs);
            String labels = ReplUtil.processLabels(dbDef, labelArgs);

            // An empty processed string leaves the object null, so the expander and status service
            // receive null instead of an empty expression.
            Contexts contextsObj = null;
            if (!StringUtils.isEmpty(contexts)) {
                contextsObj = new Contexts(contexts);
            }

            LabelExpression labelsObj = null;
            if (!StringUtils.isEmpty(labels)) {
                labelsObj = new LabelExpression(labels);
            }

            // Credentials for the target database, and for the DMC database when one is
            // configured, are set before buildDatabase opens a connection.
            setConsoleCredentialProvider(dbDef, optionsContext);
            if (optionsContext.getProject().getDmcDB() != null) {
                ConsoleCredentialProvider.setOn(optionsContext.getProject().getDmcDB(), optionsContext);
            }

            // The project's expander is replaced on every call, so it always carries this call's
            // contexts and labels.
            optionsContext.getProject()
                    .setPropertyExpander(new SchemaPropertyExpander(optionsContext.getProject(), contextsObj, labelsObj));

            database = builderService.buildDatabase(dbDef);

            logProductVersionAndDbPlatform(dbDef.getName(), database);

            // On an invalid schema the method returns without showing status; the finally block
            // still closes the connection.
            boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef,
                    ReplUtil.ReplConsoleReporter);
            if (!valid) {
                return;
            }

            saveAuditStatus(database, dbDef, dbName, optionsContext, contextsObj, labelsObj);

        } catch (DatabaseException | StatusException e) {
            // Only these two exception types are caught and logged here; anything else leaves the
            // method after the finally block has run.
            ReplUtil.logErrorMessageFor(logger, dbDef, e);
        } finally {
            try {
                // Runs on every exit path, including the early return after failed validation.
                DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException e) {
                logger.error(e.getMessage(), e);
            }
        }
    }

    @Override
    public boolean isLoggable() {
        return false;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }

    @Override
    public String getMoreHelp() {
        return "The " + this.getName()
                + " command will display a breakdown of the execution status of every Change Set in the Change Log for the Database Reference specified.\n" +
                "USAGE: \n" +
                "  " + this.getName() + " <DbRef> [--limit=<number>]\n" +
                "EXAMPLE: \n" +
                "  " + this.getName() + " MyDBRef --limit=50\n" +
                "NOTES: \n" +
                "  Change Sets are broken into three categories: Deployed, Undeployed, Ignored.\n" +
                "OPTIONAL PARAMETERS: \n" +
                "  --limit - controls the number of Change Sets listed in each section of the statusDetails output";
    }

    /***
     * Output the status of the listed database and save it to the DMC database
     * 
     * @param database
     * @param dbDef
     * @param dbName
     * @param optionsContext
     * @param context
     * @param labels
     * @throws StatusException
     * @throws DatabaseException
     */
    private void saveAuditStatus(Database database, DatabaseDef dbDef, String dbName,
            DradedexOptionsContext optionsContext, Contexts context, LabelExpression labels) throws StatusException, DatabaseException {
        // Status is read against the project's changelog resources folder together with the same
        // contexts and labels used for the expander.
        File resourceDir = ProjectStructure.getChangelogResourcesFolder(optionsContext.getProject());
        AuditableStatus auditableStatus = statusService.getStatus(optionsContext.getProject(), database, dbDef,
                null, context, labels, resourceDir, new HashMap<>(), true);

        List<DradedexChangeSetStatus> statusList = auditableStatus.getChangeSetStatuses();

        // An empty status list prints a notice and skips both formatting and the audit save.
        if (statusList.isEmpty()) {
            ReplUtil.consoleOut("Database '" + dbName + "' contains no project information.");
        } else {
            // The limit caps the changesets listed in each section; for example, --limit=50 shows
            // at most 50 per section.
            int limit = optionsContext.getLimitChangeSetSize();
            StatusFormatter formatter = new DradedexCliFormatter(dbName, limit);
            formatter.output(statusList);

            // Saving needs a configured DMC database and must not be suppressed by the skip-audit
            // option.
            if (optionsContext.getProject().getDmcDB() != null && !optionsContext.isSkipAudit()) {
                AuditDbReturn auditDbReturn = ReplUtil.saveStatusToAuditDB(optionsContext, database, auditableStatus,
                        new AuditDbSimpleProjectUpdater(optionsContext));
                // A non-zero return code is both printed and logged, but it does not raise an
                // exception or change the command's exit status.
                if (auditDbReturn.getReturnCode() != 0) {
                    String message = "Error saving status to DMC database for '"
                            + optionsContext.getProject().getDmcDB().getName() + "'.\n"
                            + auditDbReturn.getMessage();
                    ReplUtil.consoleOut(message);
                    logger.error(message);
                }
            }
        }
    }

    @Override
    public void syncDradedexServer(Project project) throws Exception {
        // Passes every database collected by earlier showStatusDetails calls to the server service
        // in one sync.
        DradedexServerServiceFactory.getService(project).syncToDatabase(statusedDatabases, false);
    }
}
