/*
 * Checks whether the project's audit connection reaches a DMC server whose version this client
 * supports. If it does, it pushes the project file, the changelog and the executed changesets of
 * the chosen databases to that server. The server version is read from dsvr_server_info and cached
 * in two fields, where -1 means "read again". Compatibility needs a positive version and a client
 * version no older than the server's; otherwise DradedexServerVersionException is thrown. Sync
 * opens one audit connection, runs the synchronizers in order and closes the connection in a
 * finally block.
 */
package com.dradedex.hammer.repl.daticalserver;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.repl.command.DradedexDBHelper;
import com.dradedex.hammer.repl.daticalserver.exceptions.DradedexServerVersionException;
import com.dradedex.hammer.repl.daticalserver.synchronizators.DradedexServerChangeLogFileSync;
import com.dradedex.hammer.repl.daticalserver.synchronizators.DradedexServerExecutedChangeSetsSync;
import com.dradedex.hammer.repl.daticalserver.synchronizators.DradedexServerProjectSync;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang.StringUtils;
import org.osgi.framework.Version;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexServerService {

	// Cached version of project; reloadProject() refreshes it from the project file.
	private Project project;

	/**
	 * Raw text from the first row; parsed into serverVersion as a double and, separately, into an
	 * OSGi Version for the client comparison.
	 */
	private String serverVersionString = null;
	/**
	 * -1 means the version has not been read, or the table could not be queried;
	 * isDradedexServerCompatible() treats -1 as "query again".
	 */
	private double serverVersion = -1;

    private Logger log = LoggerFactory.getLogger(getClass());

	 /**
	  * Package-private; a null project makes reloadProject() a no-op.
	  */
	 DradedexServerService(Project project) {
		 this.project = project;
	 }
	 //note: the server may not be a DMCDB server if the client is configured to use auditDB
	 private void getDMCServerVersion(Project project) throws DatabaseException {
		 // With no DMC DB defined, the method returns early and serverVersion stays at -1, so the
		 // no-arg compatibility check answers false.
		 DatabaseDef auditDBDef = project.getDmcDB();
	     if (auditDBDef == null) {
			 log.info("No DMC DB defined, nothing to sync");
			 return;
		 }

	     Database auditDB = null;
	     try {
			 auditDB = DatabaseBuilder.buildDatabase(project.getDmcDB());
	     } catch (DatabaseException de) {
	    	 log.error(de.getLocalizedMessage());
	    	 throw de;
	     } catch (RuntimeException re) {
	    	 log.error(re.getLocalizedMessage(), re);
	    	 throw new DatabaseException(re);
	     }

	     if (auditDB != null) {
             connectToDMCDB(auditDB);
         }
	 }

	 private void connectToDMCDB(Database auditDB) {
         // Unwraps the Liquibase connection to plain JDBC; the cast relies on the database being
         // built on a JdbcConnection.
         Connection auditDBConnection = ((JdbcConnection)auditDB.getConnection()).getWrappedConnection();
         try (Statement stmt = auditDBConnection.createStatement();
                 ResultSet rs = stmt.executeQuery("select server_version from dsvr_server_info order by id")) {
                 if (rs.next()) {
                         serverVersionString = rs.getString("server_version");
                 } else {
                         throw new RuntimeException("server_version wasn't configured in proper way -- please check it");
                 }

                 // For example "8.2" parses to 8.2, and any value above zero later counts as a
                 // reachable DMC server.
                 serverVersion = Double.parseDouble(serverVersionString);
                 log.debug("DMC Server Version: "+serverVersion);

         } catch (SQLException e) {
                 log.info("Unable to access table 'dsvr_server_info'."
                             +"It is possible, Dradedex Client is connected to Audit DB and not to DMC DB. "
                             +e.getMessage(),e);
                 // Resetting to -1 makes the next isDradedexServerCompatible() call query again
                 // instead of trusting an older value.
                 serverVersion = -1;
         } finally {
                 try {
                             // Runs on every path; close errors are logged and swallowed so they
                             // cannot replace the outcome of the query.
                             DatabaseBuilder.closeDatabase(auditDB);
                 } catch (Throwable e) {
                         log.error("Exception occurred in closing connection "+e.getMessage(),e);
                 }
         }
	 }

	 /**
	  * Unlike the no-arg overload, this always queries the given definition and overwrites the
	  * cached version fields that the overload also reads.
	  */
	 public boolean isDradedexServerCompatible(DatabaseDef databaseDef) throws DradedexServerVersionException, DatabaseException{
		 Database auditDB = null;
		 try {
		 	auditDB = DatabaseBuilder.buildDatabase(databaseDef);
		 } catch (DatabaseException de) {
			 log.error(de.getLocalizedMessage(), de);
			 throw de;
		 }
		 connectToDMCDB(auditDB);
         return isServerVersionCompatible();
	 }



	 public void reloadProject() {
		 if (project == null)
			 return;
		 File projectFile = ProjectStructure.getProjectFile(project);
	     // The local shadows the field, so a failed load leaves the cached project untouched; the
	     // failure is printed, then raised as an AssertionError.
	     Project project;
	     try {
	         project = ProjectBuilder.loadProject(projectFile);
	     } catch (IOException ioe) {
	         String message = "Unable to load project file "
	                 +projectFile.getAbsolutePath()+": "+ioe.getMessage();
	         ReplUtil.consoleErr(ioe, message);
	         throw new AssertionError(message);
	     }
	     
	     this.project = project;
	 }

	 /****
	  * Synchronizes the project file, the changelog file and the executed
	  * changesets of the given target database with the DMC server.
	  *
	  */
	public void syncToDatabase(DatabaseDef targetDatabaseToSync) throws Exception {
		// A null target yields a null set: the project and changelog still sync, executed
		// changesets do not, and forceSync is false.
		Set<DatabaseDef> databaseDefSet = null;
		if (targetDatabaseToSync != null) {
			databaseDefSet = Collections.singleton(targetDatabaseToSync);
		}
		syncToDatabase(databaseDefSet, false);
	}

	/****
	 * Synchronizes the project file, the changelog file and the executed
	 * changesets of the given target databases with the DMC server.
	 *
	 */
	public void syncToDatabase(Collection<DatabaseDef> targetDatabasesToSync, boolean forceSync) throws Exception {
		// An incompatible or unreachable server returns quietly, while a too-old client propagates
		// DradedexServerVersionException.
		if(!isDradedexServerCompatible()) {
			log.info("Project is connected to  AUDITDB NOT DMCDB");
			return;
		}
		// The sync connection is built from the project's audit DB definition, while the version
		// check reads the DMC DB definition.
		DatabaseDef auditDBDef = project.getAuditDB();
		if (auditDBDef == null) {
			log.info("No DMC defined, nothing to sync");
			return;
		}

		Database auditDB = null;
		try {
			auditDB = DatabaseBuilder.buildDatabase(project.getAuditDB());
		} catch (DatabaseException de) {
			log.error(de.getLocalizedMessage());
			throw de;
		}

		try {
			log.debug("Sync BEGIN, caching dradedex project file, changelog xml and tracking table in dradedex server");
			// ////////////////////////
			// Synchronize the project file with DMC/DMCDB.
			// ////////////////////////
			DradedexServerProjectSync dmcProjectSync = new DradedexServerProjectSync(project, auditDB);
			dmcProjectSync.synchronize(forceSync);

			// ////////////////////////
			// Synchronize the CHANGELOG file with DMCDB.
			// ////////////////////////
			DradedexServerChangeLogFileSync dmcChangeLogSync = new DradedexServerChangeLogFileSync(project, auditDB);
			dmcChangeLogSync.synchronize(forceSync);

			// ////////////////////////
			// Synchronize Liquibase Tracking tables with DMCDB
			// ////////////////////////
			if (targetDatabasesToSync != null) {
				for (DatabaseDef targetDatabaseToSync : targetDatabasesToSync) {
					// Each target gets a new synchronizer, and all of them share the single open
					// audit connection.
					new DradedexServerExecutedChangeSetsSync(project, auditDB)
							.syncExecutedChangeSets(targetDatabaseToSync, forceSync);
				}
			}

			log.debug("Sync END, caching dradedex project file, changelog xml and tracking table in dradedex server");
		} finally {
			try {
				DatabaseBuilder.closeDatabase(auditDB);
			} catch (Throwable e) {
				log.error("Exception occurred in closing connection " + e.getMessage(), e);
			}
		}
	}

    public boolean isDradedexServerCompatible() throws DradedexServerVersionException, DatabaseException {
        // Only -1 triggers a read; after a successful read the cached value is reused until the
        // server version is set again by the definition-based overload.
        if(serverVersion == -1) {
            getDMCServerVersion(project);
        }
        return isServerVersionCompatible();
    }

    private boolean isServerVersionCompatible() throws DradedexServerVersionException {
        // Zero or -1 returns false without checking the client version; a positive version either
        // passes or throws.
        if (serverVersion > 0) {
            checkDradedexDbVersionComparability();// throw version exception if the client version is older than the DMCDB version
            return true;
        }
        return false;
    }

    private void checkDradedexDbVersionComparability() throws DradedexServerVersionException {
        String bundleVersionInfo = DradedexDBHelper.getBundleVersionInfo();
        log.info(bundleVersionInfo);
        String coreVersionInfo;
        try {
            // The client version is the text between two markers in the bundle version info, e.g.
            // "Liquibase Enterprise CLI 8.1.0 Component Versions:" yields " 8.1.0 ", trimmed to
            // "8.1.0".
            if (bundleVersionInfo.contains("Liquibase Enterprise CLI")) {
                coreVersionInfo = StringUtils.substringBetween(bundleVersionInfo, "Liquibase Enterprise CLI", "Component Versions:");
            } else {
                coreVersionInfo = StringUtils.substringBetween(bundleVersionInfo, "Liquibase Enterprise Core", ".SNAPSHOT");
            }
        } catch (Exception e) {
            String message = "Error reading Liquibase Enterprise CLI Version from Version Bundle";
            log.error(message, e);
            throw new DradedexServerVersionException(message);
        }
        final String dradedexClientVersionString = StringUtils.trimToEmpty(coreVersionInfo);
        // OSGi versions compare major, minor and micro numerically, with missing parts as zero:
        // client 8.1.0 against server "8.2" (8.2.0) is lower, so the exception is thrown.
        Version dradedexClientVersion = Version.parseVersion(dradedexClientVersionString);
        Version daitcalServerVersion = Version.parseVersion(serverVersionString);
        log.info("Liquibase Enterprise Client Version: {}", dradedexClientVersionString);
        // An equal or newer client passes; only an older client is rejected.
        if (dradedexClientVersion.compareTo(daitcalServerVersion) < 0)
            throw new DradedexServerVersionException(String.format("\nCurrent Liquibase Enterprise version: %s | DMCDB version: %s \n" +
                    "There was an error connecting to the DMC Database (DMCDB). \n" +
                    "The client version of Liquibase Enterprise you are using is outdated and must be upgraded to a version that at a " +
                    "minimum matches the DMCDB version. ", dradedexClientVersionString, serverVersionString));
    }

	public Project getProject() {
		return project;
	}

	/**
	 * Replacing the project does not reset the cached server version, so later compatibility
	 * checks keep using the old value unless it is -1.
	 */
	public void setProject(Project project) {
		this.project = project;
	}

}
