/*
 * Moves audit records saved in local H2 databases into a project's configured audit database.
 * getUninsertedEntries finds the pending H2 paths and wraps them with the project in an
 * UninsertedAudit holder. insertAuditEntries takes that holder, creates or upgrades the target
 * schema once, then loads a forecast from each H2 database and saves it to the target, deleting
 * the H2 database when the insert succeeds. Results build up on the holder: a failure records a
 * code-1 result, and success is recorded only at the end if nothing else was. When the final
 * result is a failure, a help message is attached giving the local H2 directory and the command to
 * retry.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.hammer.core.auditdb.AuditDBService;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.OperationResult;
import com.dradedex.hammer.core.utils.UninsertedAudit;

import java.io.File;
import java.util.Collection;

import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditDbUiH2toAuditDB {
    private static final Logger logger = LoggerFactory.getLogger(AuditDbUiH2toAuditDB.class);

    /**
     * Returns null both when no audit database is configured and when no H2 databases are found,
     * so callers must treat null as nothing to insert.
     */
    public static UninsertedAudit getUninsertedEntries(Project project) {
        if (project.getAuditDB() == null) {
            // nothing configured:  nowhere to look; skip this step
            return null;
        }

        
        AuditDBService ads = ServiceFactory.INSTANCE.getAuditDBService();
        Collection<String> h2DbPaths = ads.listH2DatabasePaths(project);
        if (h2DbPaths.isEmpty()) {
            logger.debug("Found no H2 audit databases for project " + project.getName());
            return null;
        }
        logger.debug("Found H2 audit databases for project " + project.getName() + " : " + h2DbPaths);
        return new UninsertedAudit(project, h2DbPaths);
    }

    /**
     * Cancelling the monitor rethrows InterruptedException. Every other failure is caught and
     * recorded as a result on the holder rather than thrown.
     */
    public static void insertAuditEntries(UninsertedAudit projectWithAudits, IProgressMonitor monitor) throws InterruptedException {
        AuditDBService ads = ServiceFactory.INSTANCE.getAuditDBService();
        Collection<String> h2DbPaths = projectWithAudits.geth2DbPaths();

        // The old result is cleared so that setResultIfNotHaveOne at the end writes success only
        // when nothing was recorded during this run.
        projectWithAudits.setResult(null);
        Project project = projectWithAudits.getProject();
        if (h2DbPaths.isEmpty()) {
            logger.debug("Found no H2 audit databases");
            projectWithAudits.setResult( // success!
                  new OperationResult(0, "Found no H2 audit databases pending insert.", null));
            return;
        }
        logger.debug("Found H2 audit databases: " + h2DbPaths);
        
        // Without a configured target there is nowhere to insert, so this records code 1 instead
        // of success.
        if (project.getAuditDB() == null) {
            projectWithAudits.setResult(new OperationResult(1,
                  "Audit Database not configured for project " + project.getName(), null));
            return;
        }
            
        Database userAuditDatabase = null;
        String h2Dir = null;
        try {
            // The directory comes from the first path only and is used later in the help message.
            // It is computed before the target is opened so the message can still show it if
            // opening fails.
            h2Dir = parseForAuditdbDir(h2DbPaths.iterator().next());
            userAuditDatabase = DatabaseBuilder.buildDatabase(project.getAuditDB());
            // The schema is prepared once, before any inserts. If this fails, no H2 database is
            // opened and all the files stay in place for a later retry.
            OperationResult updateSchemaResult = ads.updateAuditDbSchema(userAuditDatabase);
            if ( ! updateSchemaResult.isOperationSuccessful()) {
                String message = "Unable to create or upgrade the AuditDB database" +
                        " for project: " + project.getName() + "\n"
                        + DradedexExceptionUtils.getFullStackTrace(updateSchemaResult.getThrowable());
                DradedexConsole.println(message);
                logger.warn(message);
                projectWithAudits.setResult(new OperationResult(1, message, null));
                return;
            }
            for (String h2DbPath : h2DbPaths) {
                // Cancellation is checked only between H2 databases, so an insert that has already
                // started runs to completion.
                if (monitor.isCanceled()) {
                    throw new InterruptedException("Cancelled inserting saved audit data.");
                }
                Database h2Database = null;
                AuditDbReturn result = null;
                Exception h2Exc = null;
                try {
                    h2Database = ads.openH2AuditDb(project, h2DbPath);
                    // A fresh forecast for each H2 database gives one summary per saved operation.
                    // The summary is added even when the returned code signals failure; only an
                    // exception skips it.
                    Forecast forecast = ForecastModelFactory.eINSTANCE.createForecast();
                    result = insertAuditDBFrom(h2Database, userAuditDatabase, ads, project, forecast);
                    projectWithAudits.addOpSummary(createOpSummary(forecast));
                } catch (Exception e) {
                    logger.error("Failed to insert from H2 database", e);
                    h2Exc = e;
                } finally {
                    // Only codes 0 and 3 are treated as handled. Code 0 deletes the H2 database.
                    // Code 3 keeps the file and reports it as empty or corrupted. Any other code,
                    // or an exception that leaves result null, records a failure that carries the
                    // caught exception.
                    if (h2Database != null && result != null
                        && (result.getReturnCode() == 0 || result.getReturnCode() == 3)) {
                        if (result.getReturnCode() == 3) {
                            String userMessage = "This Audit DB record:\n"
                                    + h2DbPath + "\n" +
                                    "appears to be empty or corrupted." +
                                    "\nPlease send this file, the Deployment report that is associated with it (if any,) " +
                                    "\nand a brief description of what you were doing to support@vendor.example." +
                                    "\n\nTo prevent this message from appearing again, you may move or delete the file.";
                            projectWithAudits.setResult(
                                  new OperationResult(1, userMessage, null));
                        } else {
                            AuditDBUtil.deleteIfNotTesting(ads, h2Database);
                        }
                    } else {
                        projectWithAudits.setResult(new OperationResult(1,
                                "Failed to insert saved audit operation: " + (result == null ? "" : result.getMessage()), h2Exc));
                    }
                    // The H2 connection is closed after every attempt, whatever the outcome.
                    AuditDbReporter reporter = new AuditDbUiReporter(null, project);
                    AuditDBUtil.closeDatabaseWithExceptionHandling(h2Database, "H2 database", reporter);
                }
            }
        } catch (InterruptedException e) {
            // Cancellation reaches the caller unchanged instead of becoming a failure result, and
            // the finally block still closes the target database.
            throw e;
        } catch (Exception e) {
            String message = e.getMessage() + "\n";
            DradedexConsole.println(message);
            logger.error(message, e);
            projectWithAudits.setResult(new OperationResult(1, message, e));
        } finally {
            AuditDbReporter reporter = new AuditDbUiReporter(null, project);
            AuditDBUtil.closeDatabaseWithExceptionHandling(userAuditDatabase, "user configured Audit database", reporter);
        }
        // This line is also reached after caught failures, so success is written only if no result
        // was set above.
        projectWithAudits.setResultIfNotHaveOne( // success!
                new OperationResult(0,
                        "Successfully inserted audit information that had been saved in project " + project.getName(), null));
        // The help text is attached only to failures, pointing to the kept H2 files and the
        // insertSavedAuditData command for a later retry.
        if ( ! projectWithAudits.getResult().isOperationSuccessful()) {
            final File projectDir = ProjectStructure.getProjectDir(project);
            final String sParam = projectDir.getAbsolutePath();
            String helpfulMsg = "A local on-disk database with this cached audit data is located at:\n  "
                    + h2Dir
                    + "\n\nYou may attempt to update the AuditDB at any time via REPL/command-line:\n"
                    + "  [" + sParam + "]>hammer insertSavedAuditData\n"
                    + "    or:\n"
                    + "  hammer --project=\"" + sParam + "\" insertSavedAuditData\n\n"
                    + "For more information, contact support@vendor.example.\n\n"
                    + "Error Message:\n"
                    + "----------------";
            projectWithAudits.getResult().setHelpMessage(helpfulMsg);
        }
    }
    
    /**
     * Builds one line in the form action on DB: ref, adding labels and contexts only when each is
     * not null, empty or whitespace.
     */
    private static String createOpSummary(Forecast forecast) {
        StringBuilder b = new StringBuilder();
        b.append(forecast.getActionType()).append(" on DB: ").append(forecast.getDbRef());
        String labels = forecast.getLabelsAsString();
        if ( ! StringUtils.isBlank(labels)) {
            b.append(" for labels: ").append(labels);
        }
        String contexts = forecast.getContextsForReport();
        if ( ! StringUtils.isBlank(contexts)) {
            b.append(" in contexts: ").append(contexts);
        }
        return b.toString();
    }

    /**
     * Cuts a path back to its enclosing .auditdb directory and keeps the trailing separator. The
     * backslash form is tried first, then the slash form, and a path with neither is returned
     * whole. Example: for C:\p\.auditdb\a.h2 the match is at index 5, and substring(0, 5+8+1)
     * gives C:\p\.auditdb\.
     */
    private static String parseForAuditdbDir(final String h2dbfile) {
        int jdbcIdx = h2dbfile.lastIndexOf(".auditdb\\");
        if (jdbcIdx < 0) {
            jdbcIdx = h2dbfile.lastIndexOf(".auditdb/");
        }
        if (jdbcIdx < 0) {
            return h2dbfile;
        }
        return h2dbfile.substring(0, jdbcIdx + ".auditdb".length() + 1);
    }

    /**
     * Stamps the forecast with the project's id, loads the saved operation from H2 into it, then
     * saves it to the target. A non-zero code from the load returns early so nothing is saved. The
     * code from the save is returned for the caller to judge.
     */
    private static AuditDbReturn insertAuditDBFrom(Database h2db, Database userAuditDatabase, AuditDBService ads, Project project, Forecast startForecast) {
        startForecast.setAuditId(project.getProjectsId());
        AuditDbReporter reporter = new AuditDbUiReporter(null, project);
      
        AuditDbReturn ret = ads.loadForecast(project, h2db, startForecast);
        int code = AuditDBUtil.handleAuditDbReturn(ret, "load saved entry to be inserted", "H2 Database", reporter);
        if (code != 0) {
            return ret;
        }
        // save forecast to audit database
        ret = ads.saveForecast(project, userAuditDatabase, startForecast);
        AuditDBUtil.handleAuditDbReturn(ret, "insert saved entries into", "Audit Database", reporter);
        return ret;
    }

}
