package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DatabaseDefUtil;

import liquibase.database.Database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for commands that talk to a database; unlike dispatching commands they need a JDBC driver
 * by default.
 */
public abstract class AbstractDatabaseCommand implements Command {

	private static final Logger logger = LoggerFactory.getLogger(AbstractDatabaseCommand.class);

    @Override
    public boolean isDriverNeeded() {
    	return true;
    }

	public void setConsoleCredentialProvider(DatabaseDef dbDef, DradedexOptionsContext optionsContext) {
        ConsoleCredentialProvider.setOn(dbDef, optionsContext);
    }

    /**
     * No-op hook; subclasses override to sync with a server.
     */
    public void syncDradedexServer(Project project) throws Exception {
	}

	/**
	 * Null audit result leaves the operation id in the options context unchanged.
	 */
	public static void setDmcOperationsId(DradedexOptionsContext optionsContext, AuditDbReturn auditDbReturn) {
		if (auditDbReturn != null) {
			optionsContext.setAppdbOperationId(auditDbReturn.getOperationsKey());
		}
	}

	/**
	 * Log the product version and database platform information to the log.
	 * 
	 * @param dbDefName  name of the database definition
	 * @param database   the database
	 */
	
	public static void logProductVersionAndDbPlatform(String dbDefName, Database database) {
		String bundleVersionInfo = DradedexDBHelper.getBundleVersionInfo();
		String dbPlatformInfo = DatabaseDefUtil.getDbmsPlatformInfo(database);
		logger.info("\n  Component Versions: \n{}\n  Database Platform ({}): {}\n", bundleVersionInfo, dbDefName, dbPlatformInfo);
	}
	
	
	/**
	 * Log the product version and database platform information to the log.
	 * 
	 * @param dbDef      the database definition
	 */
	
	public static void logProductVersionAndDbPlatform(DatabaseDef dbDef) {
		String bundleVersionInfo = DradedexDBHelper.getBundleVersionInfo();
		String dbPlatformInfo = DatabaseDefUtil.getDbmsPlatformInfo(dbDef);
		logger.info("\n  Component Versions: \n{}\n  Database Platform ({}): {}\n", bundleVersionInfo, dbDef.getName(), dbPlatformInfo);
	}
	
}
