/*
 * Implements the dbshow REPL command, which prints a table describing the database definitions of
 * the current project. With no parameters every definition is shown; otherwise only those whose
 * names appear among the parameters, kept in project order. For each selected definition a
 * connection is opened to validate its schema and to ask DBOperations for the actual database
 * name, and then closed in a finally block. The first failed validation or database error returns
 * a failure status at once, and the table is printed only after every row has been filled.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.hammer.core.PipelineUtils;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.DradedexTextTable;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import dnl.utils.text.table.TextTable;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbShowCommand extends AbstractDatabaseCommand implements Command {
    private static final Logger logger = LoggerFactory.getLogger(DbShowCommand.class);
    private DradedexLiquibaseService liquibaseService;
    /**
     * Header of the printed table. Each data row fills these seven columns by index, so the
     * indexes written in dbshow must follow this order.
     */
    private static final String[] COLUMN_NAMES = {"Name", "Pipelines", "Hostname/Port", "Database Name", "Alternate Schema",
            "Context", "Labels"};

    public DbShowCommand(DradedexLiquibaseService liquibaseService) {
        this.liquibaseService = liquibaseService;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters)
        throws CommandException, InvalidCommandException {

        try {
            ReplUtil.validProject(optionsContext);
            return dbshow(parameters, optionsContext);
        } catch (CommandException e) {
            ReplUtil.consoleErr(e, "problem showing database def");
            return failureStatus();
        }
    }

    private ExitStatus dbshow(List<String> parameters, DradedexOptionsContext optionsContext) {
        boolean failed = false;
        int size = optionsContext.getProject().getDbDefs().size();
        List<DatabaseDef> dbDefs = Lists.newArrayList();
        // set up credential providers for the selected dbdefs before the databases are built
        for(int i = 0; i < size; i++) {
            DatabaseDef dbDef = optionsContext.getProject().getDbDefs().get(i);

            // Empty parameters select every definition; otherwise names must match exactly. A name
            // not in the project is skipped without an error, and a name given twice still yields
            // one row.
            if ((parameters.size() <= 0)
                || parameters.contains(dbDef.getName())) {
                setConsoleCredentialProvider(dbDef, optionsContext);
                dbDefs.add(dbDef);
            }
        }

        // Plans are read once and reused for every row's pipelines column.
        List<Plan> plans = optionsContext.getProject().getPlans();

        int count = dbDefs.size();

        // Rows are sized from the selected definitions, so an empty selection gives a table with
        // no data rows.
        Object[][] data = new Object[count][COLUMN_NAMES.length];
        for(int i = 0; i < count; i++) {
            Database database = null;
            try {
                DatabaseDef dbDef = dbDefs.get(i);
                database = DatabaseBuilder.buildDatabase(dbDef);
                boolean valid = SchemaValidator.validateSchema(liquibaseService, dbDef.getName(), database, dbDef, ReplUtil.ReplConsoleReporter);
                // An invalid schema stops the whole command before any table output, even when
                // earlier rows are filled. The finally block still closes the database.
                if(!valid) {
                    return failureStatus();
                }

                // The connection's quote string and LEGACY quoting are used only to build the
                // operations object that reports the database name.
                String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
                DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);

                String contexts = dbDef.getContexts();
                String labels = dbDef.getLabels();
                String schema = dbDef.getDefaultSchemaName();

                data[i][0] = dbDef.getName();
                String pipelines = PipelineUtils.createEntryWithPipelines(dbDef.getName(), plans, false);
                data[i][1] = pipelines;
                // Example: hostname db1 with port 5432 gives the cell "db1:5432".
                data[i][2] = dbDef.getHostname() + ":" + Integer.toString(dbDef.getPort());
                data[i][3] = operations.getDatabaseName(dbDef);
                data[i][4] = schema;
                data[i][5] = contexts;
                data[i][6] = labels;
            } catch (DatabaseException dbe){
                ReplUtil.consoleErr(dbe,  "problem showing database def");
                return ExitStatus.failure();
            } finally{
                try {
                    DatabaseBuilder.closeDatabase(database);
                } catch (DatabaseException dbe) {
                    // Close errors are only printed; they do not change the exit status.
                    ReplUtil.consoleErr(dbe,  "problem closing database");
                }
            }
        }
        TextTable table = new DradedexTextTable(COLUMN_NAMES, data);
        table.printTable();
        if (failed) {
            return failureStatus();
        } else {
            return ExitStatus.success();
        }
    }

    @Override
    public String getHelp() {
        return "List all databases for a project, along with extra info about each.";
    }

    @Override
    public String getMoreHelp() {
        return "The " + getName() + " command lists the name, url, database name, alternate schema and default context associated " +
                "with all or a subset of database references in a project. \n" +
                "USAGE: \n" +
                "  " + getName() + " [ref1] [ref2] [ref3]\n" +
               "EXAMPLE: \n" +
                "  " + getName() + " DEVDb QADb STAGEDb \n" +
               "NOTES: \n" +
               "If the command is passed without parameters, information will be displayed for all database references in a project. \n" +
               "To obtain information on a subset of database references, include the names of those database references as command line parameters.";
    }

    @Override
    public String getName() {
        return "dbshow";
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
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }
}
