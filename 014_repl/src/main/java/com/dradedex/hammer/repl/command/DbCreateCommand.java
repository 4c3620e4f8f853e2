/*
 * Implements the REPL command that creates a new database through the profile service, using a
 * database definition from the loaded project to open the connection. run checks the administrator
 * license and the project, works out which definition and new name to use from one or two
 * parameters, and hands off to dbcreate. dbcreate looks the definition up, sets console
 * credentials, builds a connection, asks the profile service to create the database and closes the
 * connection in a finally block. Errors caught here are printed to the console and turned into a
 * failure exit status.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbCreateCommand extends AbstractDatabaseCommand implements DangerousCommand {

	/**
	 * Injected by the constructor and consulted only at the start of each run.
	 */
	private final LicenseService licenseService;
    private static Logger logger = LoggerFactory.getLogger(DbCreateCommand.class);
    
    
    public DbCreateCommand(final LicenseService licenseService) {
        this.licenseService = licenseService;
    }

	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters)
			throws CommandException, InvalidCommandException {
		
		// The license check runs before anything else, so without an administrator license the
		// project is not even validated.
		if (!CommandLineUtil.checkAdminLicense(licenseService)) {
	        ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.", getName());
	        return ExitStatus.failure();
	    }
		
		// Both project validation and dbcreate run inside this try, so any CommandException they
		// throw is printed here and becomes a failure status.
		try {
            ReplUtil.validProject(optionsContext);
            
            if (parameters.size() < 1)
            {
                ReplUtil.consoleErr("USAGE: dbcreate [dbdef] <new database name>");
                return failureStatus();
            }                        
            
            String dbName;
            String newDbName;
            
            // With two parameters the first names the definition: "dbcreate dev newdb" gives
            // dbName "dev" and newDbName "newdb"; any parameters after the second are ignored.
            if (parameters.size() > 1) {
                dbName = parameters.get(0);
                newDbName = parameters.get(1);
            }
            else
            {
            	// If there is only one parameter take the dbdef from the options properties
                String dbdef = optionsContext.getProperties().getProperty("dbdef");
                
                // With a single parameter the definition has to come from the dbdef option, so a
                // missing property stops the command here.
                if (dbdef == null) {
                    ReplUtil.consoleErr("No database definition given.");
                    return failureStatus();
                }
                
                dbName = dbdef;                
                newDbName = parameters.get(0);
            }

            return dbcreate(dbName, newDbName, optionsContext);
            
        } catch (CommandException e) {
            ReplUtil.consoleErr(e, "problem creating database def.");
            return failureStatus();
        }
	}

	private ExitStatus dbcreate(String dbName, String newDbName, DradedexOptionsContext optionsContext) throws CommandException {
        
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);

        // An unknown name becomes a CommandException, which run catches and reports with its own
        // message.
        if (dbDef == null) {
            throw new CommandException("Database instance '" + dbName + "' cannot be found in the current project.");
        }
        
        // Credentials are set up on the definition before the connection is built from it below.
        setConsoleCredentialProvider(dbDef, optionsContext);
        
        // Declared outside the try so the finally block can close whatever was built; if
        // buildDatabase throws, closeDatabase is handed null.
        Database database = null;
        try {            
               
            database = DatabaseBuilder.buildDatabase(dbDef);
            
            DbProfileService service = ServiceFactory.INSTANCE.getProfileService();
            boolean databaseCreated = service.dbCreate(database, dbDef, newDbName);                
            
            
            // A false return means creation failed without an exception; the log file path is
            // resolved against the JVM working directory.
            if (!databaseCreated) {
                ReplUtil.consoleErr("Unable to create database.  Details are in the log at " + new File("daticaldb.log").getAbsolutePath());
                return ExitStatus.failure();
            }
            
            ReplUtil.consoleOut("Database " + newDbName + " has been created");
            
        } catch (DatabaseException dbe) {
            ReplUtil.consoleErr(dbe, "Unable to create database.");
            return ExitStatus.failure();
        }
        finally {
            // An error on close is only printed, so a database that was created still yields a
            // success status.
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException dbe) {
                ReplUtil.consoleErr(dbe, "Error closing database.");
            }
        }

        return ExitStatus.success();
        
	}

	@Override
	public String getHelp() {
		return "Create a new database";
	}

	@Override
	public String getMoreHelp() {
		return null;
	}

	@Override
	public String getName() {
		return "dbcreate";
	}

	@Override
	public boolean isLoggable() {
		return false;
	}

	@Override
	public boolean isReportable() {
		return false;
	}

	/**
	 * Used by run for its early exits; gives the same status as the ExitStatus.failure calls in
	 * dbcreate.
	 */
	@Override
	public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

	/**
	 * The command has no subcommands; the empty set is immutable.
	 */
	@Override
	public Collection<SubCommand> getSubCommands() {
		return Collections.emptySet();
	}
}
