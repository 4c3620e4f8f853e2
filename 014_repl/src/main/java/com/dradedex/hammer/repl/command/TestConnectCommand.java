/*
 * Checks that each chosen project database can be connected to and that its schema validates. With
 * no parameters every definition is tested; otherwise each named database is tested in turn. Both
 * paths follow the same steps: set console credentials, build the connection, log platform
 * details, validate the schema, then print success. A failure marks the overall result as failure,
 * but the loop goes on to the next database. The connection is closed in a finally block.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TestConnectCommand extends AbstractDatabaseCommand implements Command {

	private DradedexLiquibaseService liquibaseService;

	private static Logger logger = LoggerFactory.getLogger(TestConnectCommand.class);

	public TestConnectCommand(DradedexLiquibaseService liquibaseService) {
		this.liquibaseService = liquibaseService;
	}

	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
		try {
			ReplUtil.validProject(optionsContext);
		} catch (CommandException ce) {
			ReplUtil.consoleErr(ce, ce.getMessage());
			return failureStatus();
		}

		// The chosen testConnect overload supplies the result directly, so one bad database makes
		// the whole command fail.
		ExitStatus exitStatus = null;
		if (parameters.size() == 0) {
			exitStatus = testConnect(optionsContext);
		} else {
			exitStatus = testConnect(optionsContext, parameters);
		}

		return exitStatus;
	}

	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}

	@Override
	public String getHelp() {
		return "Test the connection for one or more databases.";
	}

	@Override
	public String getName() {
		return "testConnect";
	}

	/**
	 * Test connections for all of the projects databases
	 *
	 * @param optionsContext
	 *            Context for the reader to get project variables from.
	 */
	private ExitStatus testConnect(DradedexOptionsContext optionsContext) {
		ExitStatus returnStatus = ExitStatus.success();

		// A project with no definitions prints a message and still returns success.
		if (optionsContext.getProject().getDbDefs().isEmpty()) {
			ReplUtil.consoleErr("Project has no database definitons\n");
			return ExitStatus.success();
		}

		for (DatabaseDef dbDef : optionsContext.getProject().getDbDefs()) {
			String dbName = dbDef.getName();
			// A definition with a null name is skipped without changing the overall result.
			if (dbName == null) {
				ReplUtil.consoleErr("DbDef has null name:" + dbDef + "\n");
				continue;
			}

			Database database = null;
			try {
			    
		        // Unlike the named-database path, credential setup here sits inside the try block.
		        setConsoleCredentialProvider(dbDef, optionsContext);

	            database = DatabaseBuilder.buildDatabase(dbDef);

	            DatabaseDefUtil.logDatabasePlatformInfo(dbDef.getName(), database);
				
				boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef,
						ReplUtil.ReplConsoleReporter);
				// The continue inside the try still runs the finally block, so the connection is
				// closed before the next database is tried.
				if (!valid) {
					returnStatus = ExitStatus.failure();
					continue;
				}

				ReplUtil.consoleOut("Test connection successful for database " + dbDef.getName() + "\n");

			} catch (DatabaseException dbe) {
				ReplUtil.logErrorMessageFor(logger, dbDef, dbe);
				returnStatus = ExitStatus.failure();
			} finally {
				// The null check covers a build that threw before a connection was assigned.
				if (database != null) {
					try {
						DatabaseBuilder.closeDatabase(database);
						database = null;
					}
					catch (DatabaseException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		}

		return returnStatus;
	}

	/**
	 * Test connections for specified databases.
	 * 
	 * @param optionsContext
	 *            Context for the reader to get project variables from.
	 * @param dbNames
	 *            Names of the databases to test.
	 */
	private ExitStatus testConnect(DradedexOptionsContext optionsContext, List<String> dbNames) {
		ExitStatus returnStatus = ExitStatus.success();

		// Names are tested in the given order and duplicates are tested again. For example, with
		// ["A", "B"] where A is unknown, A is reported and marks failure, and B is still tested.
		for (String dbName : dbNames) {
			DatabaseDef dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);

			if (dbDef == null) {
				ReplUtil.consoleErr("Database instance '" + dbName + "' cannot be found in the current project.\n");
				returnStatus = ExitStatus.failure();
				continue;
			}
			
	        // This call sits outside the try block, so only exceptions thrown from the build
	        // onward are caught per database.
	        setConsoleCredentialProvider(dbDef, optionsContext);
			
			Database database = null;
			try {
                database = DatabaseBuilder.buildDatabase(dbDef);

                DatabaseDefUtil.logDatabasePlatformInfo(dbDef.getName(), database);

				boolean valid = SchemaValidator.validateSchema(liquibaseService, dbName, database, dbDef,
						ReplUtil.ReplConsoleReporter);
				if (!valid) {
					returnStatus = ExitStatus.failure();
					continue;
				}

				ReplUtil.consoleOut("Test connection successful for database " + dbDef.getName() + "\n");
				
			} catch (DatabaseException dbe) {
				ReplUtil.logErrorMessageFor(logger, dbDef, dbe);
				returnStatus = ExitStatus.failure();
			} finally {
				if (database != null) {
					try {
						DatabaseBuilder.closeDatabase(database);
						database = null;
					}
					catch (DatabaseException e) {
						logger.error(e.getMessage(), e);
					}
				}
			}
		}

		return returnStatus;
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
		return  "The " + this.getName() + " command tests the database connection for one or more databases.\n" +
				"USAGE: \n" +
				"  " + this.getName() + " <DbRef>\n" +
				"EXAMPLE: \n" +
				"  " + this.getName() + " MyDBRef\n" +
				"\n" +
				"NOTE: Running the command with no arguments tests the connection to all the databases in a project.";
	}
}
