/*
 * Implements the clearCheckSums command, which resets stored change-set checksums for one database
 * of the current project. run performs the cheap checks in order: admin license, valid project, a
 * database argument that resolves to a name, and an optional second argument naming a changelog
 * file that must exist. Only then does clearCheckSums look up the DatabaseDef, open a log file
 * appender and a database connection, validate the schema and hand the changelog and resource
 * folder to SchemaMigrationService. The connection is closed and the appender detached on every
 * exit from that work, and the definition is kept so syncDradedexServer can push it to the server
 * afterward.
 */
package com.dradedex.hammer.repl.command;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.migration.SchemaMigrationService;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.OnTheFlyLogAppenderUtil;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the Repl command {@code clearCheckSums}
 * 
 *
 */
public class ClearCheckSumsCommand extends AbstractDatabaseCommand implements Command {

    /**
     * Set only by clearCheckSums; null until a run reaches the lookup, or when the lookup finds no
     * match.
     */
    private DatabaseDef dbDef;
    private SchemaMigrationService service;
    private DradedexLiquibaseService liquibaseService;
    private LicenseService licenseService;

    private final static Logger logger = LoggerFactory.getLogger(ClearCheckSumsCommand.class);

    /**
     * The three services are supplied by the caller and kept for every run of this command
     * instance.
     */
    public ClearCheckSumsCommand(SchemaMigrationService service, DradedexLiquibaseService liquibaseService,
            LicenseService licenseService) {

        this.service = service;
        this.liquibaseService = liquibaseService;
        this.licenseService = licenseService;
    }

    /**
     *
     * @see com.dradedex.hammer.repl.command.Command#run(com.dradedex.hammer.repl.command.DradedexOptionsContext,
     * java.util.List)
     */
    @Override
    public ExitStatus run(final DradedexOptionsContext optionsContext, final List<String> parameters) {

        // Either the admin or the legacy license subject is accepted, as checked by
        // CommandLineUtil.checkAdminLicense.
        if (!CommandLineUtil.checkAdminLicense(licenseService)) {
            ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.", getName());

            return ExitStatus.failure();
        }

        // Check for valid project
        try {
            ReplUtil.validProject(optionsContext);
        }
        catch (final CommandException ce) {
            ReplUtil.consoleErr(ce, "Could not run " + getName());
            return failureStatus();
        }

        // Check for database ref
        if (parameters.size() == 0) {
            ReplUtil.consoleErr("No database specified.");
            return failureStatus();
        }

        // Attempt to get a database name from the parameter
        final String dbNameFromParameter = parameters.get(0);
        String dbName = null;
        try {
            // Turns the user's database reference into a database name, using an empty Properties
            // object; a reference that cannot be resolved ends the run here.
            dbName = ReplUtil.getDbName(dbNameFromParameter, optionsContext.getProject(), new Properties());
        }
        catch (final CommandException ce) {
            ReplUtil.consoleErr(ce, "Could not run " + getName());
            return failureStatus();
        }

        // Check for changelog
        final File changelogFile = parameters.size() > 1 ? new File(parameters.get(1)) : null;
        // The optional second parameter is checked for existence before any connection is opened,
        // so a wrong path fails fast.
        if (changelogFile != null && !changelogFile.exists()) {
            ReplUtil.consoleErr("Change log file " + parameters.get(1) + " does not exist");
            return ExitStatus.failure();
        }

        return clearCheckSums(optionsContext, dbName, changelogFile);
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp() {
        return "Delete the checksums used to detect altered change sets from the tracking tables.";
    }

    @Override
    public String getMoreHelp() {
        return "The " + getName()
                + " command allows you to reset the checksums Liquibase Enterprise uses to ensure that executed change sets have not been altered. \n"
                + "USAGE: \n"
                + "  " + getName() + " <dbref> \n"
                + "EXAMPLE: \n"
                + "  " + getName() + " myAppDevDB \n"
                + "NOTES: \n"
                + "  This command is useful when an existing object is changed in the database outside of Liquibase Enterprise. \n"
                + "  It allows the user to update the change set that creates this object & clear the existing check sums to avoid validation errors. \n"
                + "  The check sums will be recreated on the next deploy or changeLogSync command.";
    }

    @Override
    public String getName() {
        return "clearCheckSums";
    }

    private ExitStatus clearCheckSums(final DradedexOptionsContext optionsContext, final String dbName, final File changelogFile) {

        // dbDef is kept in a field because syncDradedexServer reads it after run, so that method
        // depends on run having got this far first.
        dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);

        // Check for database existence in the current project
        if (dbDef == null) {
            ReplUtil.consoleErr("Database instance '" + dbName + "' cannot be found in the current project.");
            return ExitStatus.failure();
        }

        setConsoleCredentialProvider(dbDef, optionsContext);

        // Version and platform are logged before the per-run appender is attached, so they do not
        // reach clearCheckSums.log.
        logProductVersionAndDbPlatform(dbDef);

        Database database = null;
        Appender<ILoggingEvent> onTheFlyAppender = null;
        try {
            try {

                File projectDir = ProjectStructure.getProjectDir(optionsContext.getProject());
                String subfolderPath = CoreUtil.getDateBasedFolderPath(dbDef.getName(), "clearCheckSums", new Date());

                // The log goes to <project>/Reports/<date-based subfolder>/clearCheckSums.log, so
                // each run gets its own report folder.
                File logDir = new File(projectDir.getAbsolutePath() + File.separator + "Reports" + File.separator + subfolderPath);
                String logFilePath = logDir.getAbsolutePath() + File.separator + "clearCheckSums.log";
                onTheFlyAppender = OnTheFlyLogAppenderUtil.attachNewAppender(logFilePath);

                CoreUtil.logOSUserInfo("Executing ClearCheckSumsHandler from:");

                // The connection is opened only after the appender is attached, so connection and
                // validation output is written to the run's log file.
                database = DatabaseBuilder.buildDatabase(dbDef);

                // Validate the schema before clearing the checksums
                final boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef, ReplUtil.ReplConsoleReporter);
                // An invalid schema stops the run before any checksums are touched; the finally
                // block still closes the database.
                if (!valid) {
                    return failureStatus();
                }

                final String changeLogPath = optionsContext.getProject().getChangelogPath();
                // The project changelog path must be non-blank even when an explicit changelog
                // file was given, because this check runs first.
                if (StringUtils.isBlank(changeLogPath)) {
                    ReplUtil.consoleErr("changeLogPath of project " + optionsContext.getProject().getName() + " is missing");
                    return ExitStatus.failure();
                }
                File resourceDir = ProjectStructure.getChangelogResourcesFolder(optionsContext.getProject());
                // An explicit changelog argument takes precedence over the project's configured
                // changelog path.
                if (changelogFile != null) {
                    service.clearCheckSums(dbDef, database, changelogFile, resourceDir);
                }
                else {
                    service.clearCheckSums(dbDef, database, new File(changeLogPath), resourceDir);
                }
            }
            catch (final DatabaseException de) {
                final String message = "Unable to connect to database instance '" + dbName + "'\n" + de.getMessage();
                ReplUtil.consoleErr(de, message);
                return ExitStatus.failure();
            }
            catch (final Exception e) {
                ReplUtil.consoleErr(e, "Could not run " + getName());
                return ExitStatus.failure();
            }
            finally {
                // Runs on every return and exception above; database is null only if the failure
                // happened before buildDatabase returned.
                if (database != null) {
                    DatabaseBuilder.closeDatabase(database);
                }
                // Detaching here keeps the per-run appender from collecting log output from later
                // commands.
                OnTheFlyLogAppenderUtil.detachAppender(onTheFlyAppender);
            }
        }
        catch (final DatabaseException dbe) {
            // Closing the database failed
            ReplUtil.consoleErr(dbe, "Could not run " + getName());
            return ExitStatus.failure();
        }
        ReplUtil.consoleOut("Successfully cleared checksums in database");
        return ExitStatus.success();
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
    public void syncDradedexServer(final Project project) throws Exception {

        // Syncs whatever definition the last clearCheckSums call stored, so it reflects the
        // database from the most recent run.
        DradedexServerServiceFactory.getService(project).syncToDatabase(dbDef);
    }
}
