/*
 * Implements the REPL "history" command. It checks that the project is valid and that a database
 * name was given, resolves that name to a database definition, opens a connection, validates the
 * schema, and prints each applied change set as one fixed-width row. Any failing step prints an
 * error and returns the failure status. The finally block closes the database on every path after
 * connecting, including the early returns.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

public class HistoryCommand extends AbstractDatabaseCommand implements Command {
	/**
	 * Reassigned on each showHistory call, so it always holds the definition of the most recent
	 * run.
	 */
	private DatabaseDef dbDef;
	private DradedexLiquibaseService liquibaseService;

	public HistoryCommand(DradedexLiquibaseService liquibaseService){
		this.liquibaseService = liquibaseService;
	}

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
        try {
            ReplUtil.validProject(optionsContext);
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Not in a valid project.");
            return failureStatus();
        }

        // Only the first parameter is read; any further parameters are ignored.
        if (parameters.size() == 0) {
            ReplUtil.consoleErr("No database specified.");
            return failureStatus();
        }

        String dbNameFromParameter = parameters.get(0);
        String dbName = null;
        try {
            // An empty Properties is passed, so no caller-supplied properties take part in
            // resolving the name.
            dbName = ReplUtil.getDbName(dbNameFromParameter, optionsContext.getProject(), new Properties());
        } catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Problem running history");
            return failureStatus();
        }

        return showHistory(dbName, optionsContext);
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp() {
        return "Show the applied change set history of a database.";
    }

    @Override
    public String getMoreHelp() {
        return getName() + " - Show the change set execution history for the specified DbDef. \n\n" +
                "USAGE:\n" +
                "  history <DbDef_Name>\n\n" +
                "EXAMPLE:\n" +
                "  history MyAppQA\n\n" +
                "ARGUMENTS:\n" +
                "  DbDef_Name - Name of a DbDef from the current project.\n";
    }

    @Override
    public String getName() {
        return "history";
    }

    private ExitStatus showHistory(final String dbName, final DradedexOptionsContext optionsContext) {

        this.dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);
        if (this.dbDef == null) {
            ReplUtil.consoleErr("Database instance '" + dbName + "' cannot be found in the current project.");
            return failureStatus();
        }

        setConsoleCredentialProvider(dbDef, optionsContext);

        // Starts as null so the finally block can hand it to closeDatabase even when buildDatabase
        // throws before assigning it.
        Database database = null;
        try {
            // The inner catch handles errors from building, validating and reading history. The
            // outer catch handles a DatabaseException thrown by closeDatabase in the finally
            // block. Such an exception replaces any return already under way, so the result
            // becomes a failure even after the history was printed.
            try {
                database = DatabaseBuilder.buildDatabase(dbDef);
                final boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef,
                        ReplUtil.ReplConsoleReporter);
                // The validator reports its own messages through the console reporter, so this
                // only returns the failure status.
                if (!valid) {
                    return failureStatus();
                }

                try {
                    final List<RanChangeSet> changeSets = liquibaseService.getChangeHistory(dbDef, database);
                    // An empty change history counts as a failure, not as an empty table.
                    if (changeSets.isEmpty()) {
                        ReplUtil.consoleErr("Database '" + dbName + "' contains no project information!");
                        return failureStatus();
                    }

                    // Columns are left-aligned and padded to 20, 20 and 28 characters. Longer
                    // values are not cut, so they push the later columns to the right; for
                    // example, an ID of "1" is followed by 19 spaces.
                    ReplUtil.consoleOut("%-20s %-20s %-28s    %-20s", "Change ID", "Author", "Date Executed",
                            "Changelog");
                    for (final RanChangeSet rcs : changeSets) {
                        ReplUtil.consoleOut("%-20s %-20s %-28s    %-20s", rcs.getId(), rcs.getAuthor(),
                                rcs.getDateExecuted().toString(), rcs.getChangeLog());
                    }
                } catch (DatabaseException | DriverClassPathException e) {
                    ReplUtil.consoleErr(e, "Problem running history");
                    return failureStatus();
                }
            } catch (DatabaseException dbe) {
                ReplUtil.consoleErr(dbe, "Problem running history");
                return failureStatus();
            } finally {
                DatabaseBuilder.closeDatabase(database);
            }

        } catch (DatabaseException dbe) {
            ReplUtil.consoleErr(dbe, "Problem closing database");
            return failureStatus();
        }
        // Reached only when the history was printed and the database closed without error.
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
}
