/*
 * Builds a DbProfile model of a database by collecting public synonyms, keeping only the requested
 * schemas that the database reports, and profiling each kept schema on its own thread. Each worker
 * gets its own DBOperations and helper, and a connection picked from the original one plus, for
 * Oracle with several schemas, extra plain connections. A CountDownLatch holds takeProfile until
 * every worker is done; any worker error ends the run with a ProfilingException, and a cancelled
 * helper empties the collected schemas. Extra connections are closed and the main connection is
 * rolled back at the end. It also drops every object in schemas, creates and drops whole
 * databases, and records vendor and driver version details.
 */
package com.dradedex.hammer.core.profile.service;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.extensions.DbDropHelper;
import com.dradedex.hammer.core.extensions.OracleOperations;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import liquibase.changelog.ChangeLogParameters;
import liquibase.database.Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import lombok.SneakyThrows;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.lang.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexDbProfileService implements DbProfileService {

    final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Caps the extra connections opened per profiling run: with 25 Oracle schemas only 10 extra
     * connections are opened and the remaining schemas share connections as assigned in
     * createSchemaNameAndConnectionMap.
     */
    private static final Integer MAX_LIMIT_OF_ADDITIONAL_CONNECTIONS = 10;

    /**
     * The quote string is fetched before argument checks, so a failed lookup surfaces as
     * ProfilingException rather than a validation error.
     */
    @Override
    public DbProfile takeProfile(Database database, DatabaseDef dbDef, Collection<String> schemaNames, List<ChangeSetType> changeSets, ChangeLogParameters changeLogParameters, boolean isLimitedForecast, EnableRowCount enableRowCount, JobMonitor monitor) throws ProfilingException {
        String quoteString;
        try {
            quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
        } catch (DatabaseException dbe) {
            throw new ProfilingException(dbe);
        }

        // A null schema collection or dbDef throws NullPointerException; an empty collection gives
        // a latch of zero, so nothing runs and the profile holds only synonyms and version info.
        validateSchemas(schemaNames);
        validateDbDef(dbDef);

        JdbcConnection jdbcConnection = null;
        List<String> foundSchemas = new ArrayList<>();

        // Both lists are declared outside the try so the finally block can close whatever extra
        // connections were opened, even after a failure.
        List<ProfileRunnable> runnables = Lists.newArrayList();
        List<JdbcConnection> additionalJdbcConnections = new ArrayList<>();
        try
        {
           // Profile is the object into which all discovered database objects are eventually placed.
            DbProfile dbProfile = createProfileObject(dbDef, database);

            StringBuilder logMessage = new StringBuilder();
            String schemaNamesMessage = StringUtils.join(schemaNames, ",");
            logger.info("Starting profiling of [{}]: {}", schemaNamesMessage, new Date());

            DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);

            jdbcConnection = (JdbcConnection) database.getConnection();
            Connection cn = jdbcConnection.getWrappedConnection();

            // Synonyms are read once on the original connection before any worker thread starts,
            // so they are shared by the whole profile rather than tied to a schema.
            dbProfile.getSynonyms().addAll(operations.getPublicSynonyms(cn));
            // Not every schema requested for profiling exists in our database!
            List<String> actualSchemaNames = operations.getSchemaNames(cn);
            for (String schemaName : schemaNames) {
                // A requested schema that is missing is only logged, not treated as an error, so
                // profiling continues with the schemas that were found.
                if (schemaExists(dbDef, actualSchemaNames, schemaName)) {
                    foundSchemas.add(schemaName);
                } else {
                    String joinedNames = StringUtils.join(actualSchemaNames, ",");
                    logger.warn("The schema '{}' was not found in the database.\nAvailable schemas are:  '{}'", schemaName, joinedNames);
                }
            }

            // Oracle and Db2 schema names are snapped to uppercase, as specified names may be lowercase.
            foundSchemas = foundSchemas.stream()
                .map(schemaName -> toUpperIfOracleOrDb2(dbDef, schemaName))
                .collect(Collectors.toList());

            // The latch is sized to the found schemas and handed to every runnable; execProfiling
            // waits on it, so each runnable must count it down once for the wait to end.
            CountDownLatch doneSignal = new CountDownLatch(foundSchemas.size());

            logger.debug("Checking if additional connections need to be created for profiling...");
            additionalJdbcConnections.addAll(createAdditionalConnectionsForProfilingOnDemands(foundSchemas, dbDef));
            logger.debug("Created {} additional connections to profile {} schemas", additionalJdbcConnections.size(), foundSchemas.size());

            // Maps each found schema to the connection its worker will use; since every found
            // schema is a key, the get below never misses.
            Map<String, JdbcConnection> schemaConnectionMap = new HashMap<>(createSchemaNameAndConnectionMap(jdbcConnection, foundSchemas, additionalJdbcConnections));

            for (String schemaName : foundSchemas) {

                SchemaProfile schemaProfile = DbprofileFactory.eINSTANCE.createSchemaProfile();
                schemaProfile.setSchemaName(schemaName);
                // A separate DBOperations instance for each job.
                DBOperations operationsInstance = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);
                // The limited-forecast flag picks the helper type here; see
                // createSchemaProfileHelper.
                DbProfileHelper helper = createSchemaProfileHelper(changeSets, changeLogParameters, isLimitedForecast, operationsInstance, monitor, schemaConnectionMap.get(schemaName), schemaProfile, enableRowCount);
                ProfileRunnable runnable = new ProfileRunnable(helper, doneSignal);

                runnables.add(runnable);
            }
            try {
                // Launch one thread to handle collection of db object metadata for each schema,
                // Wait for completion of all tasks, checking for any problems.
                execProfiling(runnables, doneSignal);

                // Errors from all runnables are gathered before throwing, so the exception message
                // lists every failed schema, one per line.
                boolean foundException = false;
                StringBuilder exceptionMessages = new StringBuilder();

                for (ProfileRunnable runnable : runnables) {
                    SchemaProfile schemaProfile = runnable.getSchemaProfile();
                    Throwable t = runnable.getThrowable();
                    if (t != null) {
                        String message = "Profiling of [" + schemaProfile.getSchemaName() + "] ENDED IN ERROR: " + t.getMessage() + " " + new Date();
                        logger.info(message);
                        foundException = true;
                        exceptionMessages.append(message);
                        exceptionMessages.append("\n");
                    }
                }

                if (foundException)
                    throw new ProfilingException(exceptionMessages.toString());

                // Triggers are added on the calling thread after all workers have finished, one
                // schema at a time, and the summary is read again afterwards so the log holds the
                // message after that step.
                for (ProfileRunnable runnable : runnables) {
                    DbProfileHelper helper = runnable.getHelper();
                    String lastMessage = helper.getSummaryMessage();
                    helper.addTriggersToProfile(lastMessage);

                    // On cancellation the schemas added in earlier passes of this loop are cleared
                    // too and the loop stops, so a cancelled run returns a profile with no
                    // schemas.
                    if (!helper.isCancelled()) {
                        lastMessage = helper.getSummaryMessage();
                        logMessage.append(lastMessage);

                        SchemaProfile schemaProfile = runnable.getSchemaProfile();
                        dbProfile.getSchemas().add(schemaProfile);
                    } else { // Don't keep any of the profile data collected
                        // if the job is cancelled.
                        dbProfile.getSchemas().clear();
                        break;
                    }
                }

                logger.info("Ending profiling of [{}]: {}", schemaNamesMessage, new Date());
                // The monitor is optional; with null only the logger gets the end message.
                if (monitor != null)
                    monitor.setLoggableMessage(logMessage.toString());
            } catch (InterruptedException e) {
                logger.info("Profiling of [{}] ENDED IN ERROR: {}", schemaNamesMessage, new Date());
                // Restores the interrupt flag cleared by await so callers further up can still see
                // the interruption.
                Thread.currentThread().interrupt();
                throw new ProfilingException(e);
            }
            return dbProfile;
        } catch (SQLException sqle) {
            throw new ProfilingException(sqle);
        } finally {
            // Close all additional connections and always roll back
            for (JdbcConnection connection : additionalJdbcConnections) {
                // A failed close is logged at debug level only, so the loop still reaches and
                // closes the remaining connections.
                try {
                    connection.close();
                } catch (DatabaseException e) {
                    logger.debug("Unable to close additional connection after profiling");
                }
            }
            if (jdbcConnection != null) {
                // Roll back anything left pending; no commit is issued here.
                try {
                    // Only the original connection is rolled back; the extra connections are just
                    // closed above.
                    jdbcConnection.rollback();
                } catch (DatabaseException dbe) {
                    logger.warn("Unable to rollback after profiling {}", dbe.getMessage());
                }
            }
        }
    }

    @Override
    public DbProfile createProfileObject(DatabaseDef dbDef, Database database) throws ProfilingException {
        DbProfile dbProfile = DbprofileFactory.eINSTANCE.createDbProfile();
        try {
            dbProfile.setName(dbDef.getName() + " " + new Date());
            dbProfile.setDbRef(dbDef.getName());
            dbProfile.setUrl(dbDef.getUrl());
            gatherDatabaseVersionInfo(dbProfile, database);
        } catch (Exception e) {
            throw new ProfilingException(e);
        }
        return dbProfile;
    }

    /**
     * MySQL, and any database that reports no schemas, accept every requested name. Otherwise the
     * match ignores case: with actual names ["HR","SALES"], "hr" is accepted and "Hr2" is
     * rejected. A null name is rejected when the list is non-empty.
     */
    private boolean schemaExists(DatabaseDef dbDef, List<String> actualSchemaNames, String schemaName) {
        if (dbDef instanceof MysqlDbDef) {
            return true; // Mysql: trust the configured schema name
        }
        if (actualSchemaNames.isEmpty()) // No schema list available: trust the configured schema name
            return true;
        StringListCaseInsensitive sList = new StringListCaseInsensitive();
        sList.addAll(actualSchemaNames);
        // Case-insensitive match against the actual schema names
        if (schemaName != null && sList.contains(schemaName))
            return true;
        else
            return false;
    }

    /**
     * Only contains is overridden, to compare with equalsIgnoreCase; the argument must be a
     * non-null String, which schemaExists checks before calling it.
     */
    private static class StringListCaseInsensitive extends ArrayList<String> {
        @Override
        public boolean contains(Object o) {
            String paramStr = (String) o;

            for (String s : this) {
                if (paramStr.equalsIgnoreCase(s))
                    return true;
            }

            return false;
        }
    }

    /**
     * Runs each profiling job on its own thread and waits until all have signalled completion.
     */
    private void execProfiling(List<ProfileRunnable> runnables, CountDownLatch doneSignal) throws InterruptedException {
        // One plain thread is started per runnable. If await is interrupted, the
        // InterruptedException propagates and the threads already started keep running.
        for (ProfileRunnable runnable : runnables) {
            new Thread(runnable).start();
        }
        doneSignal.await();
    }

    /**
     * Only the limited-forecast helper receives the change sets and changelog parameters; the full
     * helper ignores them.
     */
    private DbProfileHelper createSchemaProfileHelper(List<ChangeSetType> changeSets, ChangeLogParameters changeLogParameters, boolean isLimitedForecast, DBOperations operations, JobMonitor monitor, JdbcConnection cn, SchemaProfile profile, EnableRowCount enableRowCount) {
        DbProfileHelper helper;
        if (isLimitedForecast) {
            helper = new LimitedDbProfileHelper(monitor, operations, cn, profile, changeSets, enableRowCount, changeLogParameters);
        } else {
            helper = new DbProfileHelper(monitor, operations, cn, profile, enableRowCount);
        }
        return helper;
    }

    /**
     * For Oracle or Db2, "hr" becomes "HR" and the change is logged, while "HR" comes back
     * unchanged with no log; other databases always get the name back as given.
     */
    private String toUpperIfOracleOrDb2(DatabaseDef dbDef, String schemaName) {
        if (!(dbDef instanceof OracleDbDef) && !(dbDef instanceof Db2DbDef))
            return schemaName;

        String upperCase = schemaName.toUpperCase();
        if (upperCase.equals(schemaName))
            return schemaName;

        logger.info("Snapping schema name {} to {} for Oracle", schemaName, upperCase);
        return upperCase;
    }

    private void validateDbDef(DatabaseDef dbDef) {
        if (dbDef == null)
            throw new NullPointerException("dbDef must not be null");
    }

    private void validateSchemas(Collection<String> schemas) {
        if (schemas == null)
            throw new NullPointerException("schemas collection must not be null.  Try an empty collection.");
    }

    @Override
    @SneakyThrows
    public int dbNuke(DatabaseDef dbDef, Database database, Collection<String> schemaNames) throws ProfilingException {
        boolean errorsExist = false;

        for (String schemaName : schemaNames) {

            // The timer is closed at the end of each schema, even when the block throws.
            try (SimpleTimer timer = new SimpleTimer("nuking schema " + schemaName)) {
                logger.info("  nuking schema '{}'", schemaName);
                try {
                    JdbcConnection cn = (JdbcConnection) database.getConnection();
                    String quoteString = cn.getMetaData().getIdentifierQuoteString();
                    DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString, false);
                    DbDropHelper dropHelper = new DbDropHelper(cn, schemaName, operations);
                    dropHelper.dropAllMaterializedViews();

                    // The OR keeps errorsExist true once any schema has failed. Because the
                    // current value is also passed in, a schema with no tables returns that prior
                    // value unchanged.
                    errorsExist |= dropTables(errorsExist, schemaName, dropHelper, operations, cn.getUnderlyingConnection());

                    dropHelper.dropAll();
                    // Auto-commit is logged only for diagnosis; the explicit commit follows either
                    // way.
                    boolean autoCommit = cn.getAutoCommit();
                    logger.info("Auto-commit is {}", autoCommit);
                    cn.commit();
                    logger.info("Commit executed for {}", database.getDefaultSchemaName());
                } catch (Exception ex) {
                    throw new ProfilingException(ex);
                }
            }
        }
        if (errorsExist) {
            return -99;
        } else {
            return 0;
        }
    }

    /**
     * Makes up to 10 passes, reading the remaining tables again each time so that a pass only
     * targets tables still present. Example: pass 1 drops some tables but reports errors, pass 2
     * finds the rest and drops them cleanly, and the result is false. If errors persist after 10
     * passes, the result is true. If the first read finds no tables, the errorsExist value passed
     * in is returned unchanged.
     */
    private boolean dropTables(boolean errorsExist, String schemaName, DbDropHelper dropHelper, DBOperations operations, Connection cn) throws SQLException, DatabaseException {
        // Retry up to 10 times while tables remain and the last drop reported errors.
        for (int nthTry = 0; nthTry < 10; nthTry++) {
            Collection<Table> tableDescriptions = operations.getTables(cn, schemaName);
            if (CollectionUtils.isEmpty(tableDescriptions)) {
                logger.info("No tables to nuke");
                break;
            }
            errorsExist = dropHelper.dropTables(tableDescriptions);
            if (errorsExist == false) {
                break;
            }
        }
        return errorsExist;
    }

    @Override
    public boolean dbCreate(Database database, DatabaseDef dbDef, String databaseName) {
        QueryRunner runner = new QueryRunner();
        try {
            String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
            DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);
            String sqlTemplate = "CREATE DATABASE %s";
            JdbcConnection cn = (JdbcConnection) database.getConnection();
            String sql = String.format(sqlTemplate, operations.quoteKeyword(databaseName));
            // CREATE DATABASE cannot run inside a transaction on PostgreSQL or SQL Server.
            cn.setAutoCommit(true);
            runner.update(cn.getWrappedConnection(), sql);
        } catch (Exception e) {
            logger.warn("Could not create database " + databaseName, e);
            return false;
        }
        return true;
    }

    @Override
    public boolean dbDestroy(DatabaseDef dbDef) {
        Database database = null;
        try {
            database = DatabaseBuilder.buildDatabase(dbDef);
            String quoteString = DatabaseBuilder.getQuoteString(database, dbDef);
            DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, quoteString);
            if (operations == null)
                throw new ProfilingException("Unable to create DBOperations instance");

            if (operations instanceof OracleOperations)
                throw new ProfilingException("DROP DATABASE is not a supported operation for Oracle databases");
            String sqlTemplate = "DROP DATABASE %s";
            QueryRunner runner = new QueryRunner();
            JdbcConnection cn = (JdbcConnection) database.getConnection();
            String sql = String.format(sqlTemplate, operations.getDatabaseName(dbDef));
            runner.update(cn.getWrappedConnection(), sql);
        } catch (Exception e) {
            logger.warn("Could not destroy database " + dbDef.getName(), e);
            return false;
        } finally {
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException dbe) {
                logger.warn("Could not close database connection " + dbDef.getName(), dbe);
            }
        }
        return true;
    }

    @Override
    public void gatherDatabaseVersionInfo(DbProfile profile, Database database) throws DatabaseException, SQLException {
        JdbcConnection cn = (JdbcConnection) database.getConnection();
        String databaseProductName = cn.getDatabaseProductName();
        profile.setVendor(DatabaseDefUtil.vendorForProduct(databaseProductName));
        profile.setEngine(databaseProductName);
        profile.setVersion(cn.getDatabaseProductVersion() + "(" + cn.getDatabaseMajorVersion() + " " + cn.getDatabaseMinorVersion() + ")");

        DatabaseMetaData meta = cn.getMetaData();
        profile.setDriverName(meta.getDriverName());
        profile.setDriverVersion(meta.getDriverVersion());
        profile.setJdbcVersion(meta.getJDBCMajorVersion() + "." + meta.getJDBCMinorVersion());
        // The following is needed to assist us in escaping reserved words for this database-specific dialect.
        profile.setQuoteKeyword(meta.getIdentifierQuoteString());
    }

    private void dump(Table t) {
        logger.debug("name: {}", t.getName());
        logger.debug("\t schema: {}", t.getSchemaName());
        logger.debug("\tcatalog: {}", t.getCatalogName());
        logger.debug("\t   type: {}", t.getType());
        logger.debug("\tremarks: {}", t.getRemarks());
    }

    /**
     * Creates additional connections to the target database for the worker threads, one per found schema
     * up to MAX_LIMIT_OF_ADDITIONAL_CONNECTIONS.
     * Only done for Oracle when more than one schema is profiled; connections that fail to open are skipped.
     */
    private List<JdbcConnection> createAdditionalConnectionsForProfilingOnDemands(List<String> foundSchemas, DatabaseDef databaseDef) {
        List<JdbcConnection> jdbcConnections = new ArrayList<>();
        if (databaseDef instanceof OracleDbDef && foundSchemas.size() > 1) {
            // Opens one connection per schema up to the cap: 3 schemas give 3 connections and 25
            // give 10. Failed opens are skipped, so the list can be shorter.
            for (int i = 0; i < foundSchemas.size() && i < MAX_LIMIT_OF_ADDITIONAL_CONNECTIONS; i++) {
                try {
                    Connection connection = DatabaseBuilder.buildPlainConnection(databaseDef);
                    jdbcConnections.add(new JdbcConnection(connection));
                } catch (DatabaseException e) {
                    logger.debug("Unable to create additional connection for profiler");
                }
            }
        }
        return jdbcConnections;
    }

    /**
     * Maps each schema name to a connection. Additional connections are handed out in turn; once they are
     * used up, one schema gets the original connection and the cycle starts again. Without additional
     * connections, every schema uses the original connection.
     */
    private Map<String, JdbcConnection> createSchemaNameAndConnectionMap(JdbcConnection defaultJdbcConnection, List<String> foundSchemas, List<JdbcConnection> additionalConnections) {
        Map<String, JdbcConnection> schemaConnectionMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(additionalConnections)) {
            int i = 0;
            // Example with extra connections A and B and schemas s1 to s5: s1→A, s2→B, s3→original
            // (counter reset), s4→A, s5→B. With 3 Oracle schemas and 3 extra connections opened,
            // the original connection is never used.
            for (String schemaName : foundSchemas) {
                if (i == additionalConnections.size()) {
                    i = 0;
                    schemaConnectionMap.put(schemaName, defaultJdbcConnection);
                } else {
                    schemaConnectionMap.put(schemaName, additionalConnections.get(i));
                    i++;
                }
            }
            return schemaConnectionMap;
        }
        foundSchemas.forEach(schemaName -> {
            schemaConnectionMap.put(schemaName, defaultJdbcConnection);
        });
        return schemaConnectionMap;
    }

}
