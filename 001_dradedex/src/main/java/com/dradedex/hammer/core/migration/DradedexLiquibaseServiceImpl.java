/*
 * Implements the Liquibase-facing service. SQL generation and change history are handed straight
 * to LiquibaseAPIUtils, while schema checks, tracking-table setup, checksum reading, lock release
 * and an Oracle error-log cleanup make their own JDBC or Liquibase calls. releaseLocks,
 * cleanDbErrorLog and the single-catalog path of validateSchemas build their own Database through
 * DatabaseBuilder and close it in a finally block. Methods that receive a Database use the
 * caller's connection and leave it open. The only state shared across calls and instances is a
 * static set of URL-and-table keys, which lets initializeLiquibaseTables skip full initialization
 * for a tracking table already found current.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.NoopConsoleReporter;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.liquibase.status.CheckSumsDTO;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.change.CheckSum;
import liquibase.changelog.ChangeLogHistoryService;
import liquibase.changelog.ChangeLogHistoryServiceFactory;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.database.core.PostgresDatabase;
import liquibase.database.core.SQLiteDatabase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.executor.ExecutorService;
import liquibase.lockservice.LockService;
import liquibase.lockservice.LockServiceFactory;
import liquibase.snapshot.SnapshotGeneratorFactory;
import liquibase.statement.core.RawSqlStatement;
import liquibase.structure.core.Table;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexLiquibaseServiceImpl implements DradedexLiquibaseService {

    /**
     * Keys have the form "<connection URL>::<escaped changelog table name>". A key is added only
     * after the lightweight check passes, and this class never removes one, so a table counted as
     * current stays skipped for every later call in this class loader.
     */
    private static final Set<String> lightweightLiquibaseInitializationDbList = new HashSet<>();

    private final Logger logger = LoggerFactory.getLogger(getClass());

    public DradedexLiquibaseServiceImpl() {
    }
    
    @Override
	public List<RanChangeSet> getChangeHistory(DatabaseDef dbDef, Database database) throws DriverClassPathException, DatabaseException {

		return LiquibaseAPIUtils.getChangeHistory(database);
    }
    
    @Override
	public void generateUpdateSQL(Database database, DatabaseDef dbDef, File changeLogFile, 
			List<ChangeSetContainer> containers, ChangeExecListener changeExecListener,
									   Contexts contexts, LabelExpression labels,
									   File resourcesDir, File outputSQL) throws IOException, LiquibaseException {
    	LiquibaseAPIUtils.generateUpdateSQL(database, dbDef, changeLogFile, 
    			containers, changeExecListener, contexts, labels, resourcesDir, outputSQL);
    	return;
    }
    
    @Override
	public void generateFutureRollbackSQL(Database database, DatabaseDef dbDef, Project project, DatabaseChangeLogType changelog, 
												ChangeExecListener listener,
												Contexts contexts, LabelExpression labels, File resourcesDir, File outputRollbackSQL,
												Map<String, Object> changeLogParameters)
								    throws IOException, LiquibaseException {
		LiquibaseAPIUtils.generateFutureRollbackSQL(database, dbDef, project, changelog, 
				listener, contexts, labels, resourcesDir, outputRollbackSQL, changeLogParameters);
		return;
	}
	
	
	@Override
	public boolean validateSchemas(Project project, DatabaseDef dbDef, Collection<String> schemaNames) throws DatabaseUnavailableException, ValidationException {
		
		// A null or empty request counts as valid and returns before any connection is opened.
		if (schemaNames == null || schemaNames.size() == 0) {
			return true;
		}
		
		// Multi-catalog projects are checked by SchemaValidator against dbDef. Its
		// DatabaseException becomes a ValidationException, while the single-catalog path below
		// reports DatabaseUnavailableException.
		if (project.isMultiCatalog()) {
			
			try {
				return SchemaValidator.validateSchemasForMultiCatalog(dbDef, schemaNames, new NoopConsoleReporter(logger) );
			}
			catch(DatabaseException e) {
				throw new ValidationException(e);
			}
		}
		
		// The same DBOperations lists the schemas and supplies the dialect's name matcher, so
		// listing and comparing follow one set of identifier rules.
		DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, "");
		Database database = null;
		JdbcConnection conn = null;
		try {	
			// This Database belongs to this method and is closed in the finally block. A failure
			// to close is only logged, so it does not replace the returned result or the exception
			// being thrown.
			database = DatabaseBuilder.buildDatabase(dbDef);
			conn = (JdbcConnection)database.getConnection();
			Connection wrappedConnection = conn.getWrappedConnection();
			List<String> dbSchemaNames = operations.getSchemaNames(wrappedConnection);
				
			logger.debug("Checking if desired schemas\n"+schemaNames+"\n exist in actual schema list\n" + dbSchemaNames);
			
			// Each requested name is checked, even after a miss, so every missing schema gets its
			// own warning before the single result is returned.
			boolean atLeastOneNotFound = checkIfAtLeastOneNotFound(dbDef, schemaNames, operations, dbSchemaNames);
			
			return !atLeastOneNotFound;
			
		}
		catch(DatabaseException | SQLException e) {
			throw new DatabaseUnavailableException(DradedexExceptionUtils.getFullStackTrace(e), e);
		}
		finally {
			try {
				if (database!=null) {
					DatabaseBuilder.closeDatabase(database);
				}
			}
			catch(DatabaseException e) {
				logger.warn("Unable to close database connection while validating schemas");
			}
		}
	}

	/**
	 * Returns true when at least one requested name has no match in the database's list. Database
	 * names are trimmed and compared with the dialect's identifierEquals, so case and quoting
	 * rules come from DBOperations. Example: requested {A, B} against found ["A ", "C"] gives A
	 * matching after the trim and B matching nothing, so the result is true.
	 */
	private boolean checkIfAtLeastOneNotFound(DatabaseDef dbDef, Collection<String> schemaNames, DBOperations operations,
			List<String> foundQualifiedSchemas) {
		boolean oneNotFound = false;
		
		for (String schemaName: schemaNames) {
			
        	boolean found = false;
        	
        	for (String s:foundQualifiedSchemas) {
        		if (operations.getOperationsNameMatcher().identifierEquals(s.trim(), schemaName)) {
        			found = true;
        			break;
        		}
        	}

        	if (!found) {
        		String message = "Schema " + schemaName + " does not exist in database " + dbDef.getName();
	    		logger.warn(message);
				oneNotFound = true;
	    		continue;
        	}
		}
		return oneNotFound;
	}
	
	/**
	 * Only dbDef's default schema is checked. A null or empty name passes without the connection
	 * being touched.
	 */
	@Override
	public boolean validateSchema(Database database, DatabaseDef dbDef) throws Exception {
		
    	String defaultSchemaName = dbDef.getDefaultSchemaName();
    	
    	if (StringUtils.isEmpty(defaultSchemaName)) {
    		return true;
    	}
    	
		DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, "");
		JdbcConnection conn = null;
		try {
			
			// The caller's Database and connection are used here and are not closed by this
			// method.
			conn = (JdbcConnection)database.getConnection();
			Connection wrappedConnection = conn.getWrappedConnection();
			List<String> schemaNames = operations.getSchemaNames(wrappedConnection);

			// an empty schema list is treated as valid
			if (schemaNames.size()==0) {
				return true;
			}
			
			logger.debug("Checking if defaultSchemaName '"+defaultSchemaName+"' is in list of schemas "+schemaNames);
			for (String s:schemaNames) {
				// Returns on the first match. If no listed schema matches, control leaves the try
				// block and the method returns false.
				if (operations.getOperationsNameMatcher().identifierEquals(s.trim(), defaultSchemaName)) {
					return true;
				}
	    	}
		}
		catch(Exception e) {
			// Any failure, including one from listing schemas, is reported as
			// DatabaseUnavailableException with the full stack trace as its message.
			throw new DatabaseUnavailableException(DradedexExceptionUtils.getFullStackTrace(e), e);
		}
		return false;

	}

	@Override
	public void initializeLiquibaseTables(Database database, Project project) throws DatabaseException {

		// When the tracking table is already known or found to be current, everything below is
		// skipped, including the lock table init.
		if(lightweightLiquibaseInitializationCheck(database)) {
			return;
		}

		ChangeLogHistoryService historyService = ChangeLogHistoryServiceFactory.getInstance().getChangeLogService(database);
		// NO_BULK_SELECT is set as a JVM-wide system property around the counting, init and
		// checksum-upgrade steps and cleared after them.
		System.setProperty("NO_BULK_SELECT", "true");
		// Null-checksum and row counts are taken before reset and init so they can be compared
		// with the same counts afterwards.
		int numNullChecksumsBeforeInit = databaseNullChecksumsCount(historyService);
		int numChangelogRowsBeforeInit = databaseChangelogCount(historyService);
		logger.debug("numNullChecksumsBeforeInit is "+numNullChecksumsBeforeInit + " of "+numChangelogRowsBeforeInit);
		// reset drops the service's cached state, so init and the counts after it work from the
		// table as it stands now rather than from earlier reads.
		historyService.reset();
		historyService.init();
		int numNullChecksumsAfterInit = databaseNullChecksumsCount(historyService);
		int numChangelogRowsAfterInit = databaseChangelogCount(historyService);
		logger.debug("numNullChecksumsAfterInit is "+numNullChecksumsAfterInit + " of "+numChangelogRowsAfterInit);
		
		if (numNullChecksumsAfterInit > 0) {
			// The upgrade runs only if rows lack checksums after init and either init changed that
			// number or every row lacked one before. Example: 10 rows with 0 null before and 10
			// after upgrades; 3 null both before and after does not; 10 of 10 null both times
			// upgrades.
			if (numNullChecksumsBeforeInit != numNullChecksumsAfterInit || numChangelogRowsBeforeInit==numNullChecksumsBeforeInit) {
	
				logger.debug("attempting to upgrade checksums");
				Contexts contexts = new Contexts();
				LabelExpression labelExpression = new LabelExpression();
				File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
				try {
					// The changelog is loaded from the project's changelog path and resources
					// folder so upgradeChecksums can recompute checksums from the change sets.
					// Driver and Liquibase failures are rethrown as DatabaseException.
					Liquibase liquibase = LiquibaseAPIUtils.initLiquibase(database, project.getChangelogPath(), resourceDir);
					DatabaseChangeLog databaseChangeLog = liquibase.getDatabaseChangeLog();
					logger.debug("upgrading checksums to latest version");
					historyService.upgradeChecksums(databaseChangeLog, contexts, labelExpression);
				}
				catch (DriverClassPathException | LiquibaseException e) {
					throw new DatabaseException("Unable to initialize Liquibase", e);
				}
			}
		}
		System.clearProperty("NO_BULK_SELECT");

		// The lock table is initialized after the history table, on every path that gets past the
		// lightweight check.
		LockService lockService = LockServiceFactory.getInstance().getLockService(database);
		lockService.init();
		logger.debug("liquibase tables initialized");
	}

	/**
	 * Returns true if the table is cached as current, or if a probe query succeeds and finds no
	 * outdated checksum; in that case the key is cached. Any query failure returns false, so the
	 * caller runs the full initialization.
	 */
	private boolean lightweightLiquibaseInitializationCheck(Database database) throws DatabaseException {
		String liquibaseTable = database.escapeObjectName(database
						.getLiquibaseCatalogName(), database.getLiquibaseSchemaName(),
						database.getDatabaseChangeLogTableName(), Table.class);
		String instanceHash = database.getConnection().getURL() + "::" + liquibaseTable;
		if (lightweightLiquibaseInitializationDbList.contains(instanceHash)) {
			return true;
		}

		// SQLite reads no md5sum or liquibase column and uses limit 1 instead of a checksum
		// filter, so any successful query counts as current there.
		boolean isSqlLight = database instanceof SQLiteDatabase;

		// Naming every expected column means a table missing one of them makes the query fail,
		// which lands in the catch and forces full initialization.
		StringBuilder sql = new StringBuilder("select id, author, filename, dateexecuted, orderexecuted, exectype, description, comments, tag, contexts, labels, deployment_id ");
		if (!isSqlLight) {
			sql.append(", md5sum, liquibase ");
		}
		sql.append("from ").append(liquibaseTable).append(" ");

		// check for existence of any outdated MD5 checksums:
		if (!isSqlLight) {
			// With current checksum version N the filter is "not like 'N:%'", so a value written
			// under another version is returned as outdated. Rows whose MD5SUM is NULL are not
			// returned by NOT LIKE under SQL null rules, so they do not fail this check.
			sql.append("where md5sum not like '").append(CheckSum.getCurrentVersion()).append(":%'");
		} else {
			sql.append("limit 1");
		}

		try {
			List<Map<String, ?>> list = ExecutorService.getInstance().getExecutor(database).queryForList(
							new RawSqlStatement(sql.toString())
			);

			// Any outdated row makes the full initialization run. Its row count is logged.
			if (!isSqlLight && !list.isEmpty()) {
				logger.warn("Non-zero MD5 checksums of old version. Found {} outdated entries", list.size());
				return false;
			}
		}
		catch (Exception e) {
			if (database instanceof PostgresDatabase) {
				// On PostgreSQL a failed statement aborts the open transaction, so it is rolled
				// back before the connection is used again.
				database.rollback();
			}
			logger.warn("Lightweight Liquibase initialization check warning: failed to execute [{}] query against {} due to {}",
							new Object[]{ sql.toString(), database.getDefaultCatalogName(), e.getMessage() });
			return false;
		}

		// The key is cached only after a successful probe, so failed or outdated tables are probed
		// again on the next call.
		lightweightLiquibaseInitializationDbList.add(instanceHash);
		return true;
	}

	/**
	 * Counts ran change sets whose last checksum is null. The caller compares this count before
	 * and after init.
	 */
	private int databaseNullChecksumsCount(ChangeLogHistoryService historyService) throws DatabaseException {
		List<RanChangeSet> ranChangeSets = historyService.getRanChangeSets();
		int numNullChecksums = 0;
		for (RanChangeSet ranChangeSet : ranChangeSets) {
			if (ranChangeSet.getLastCheckSum()==null) {
				numNullChecksums++;
			}
		}
		return numNullChecksums;
	}
	
	private int databaseChangelogCount(ChangeLogHistoryService historyService) throws DatabaseException {
		List<RanChangeSet> ranChangeSets = historyService.getRanChangeSets();
		// A null history list counts as zero rows.
		if(ranChangeSets !=null) {
			return ranChangeSets.size();
		}
		return 0;
	}
	
	@Override
    public List<CheckSumsDTO> gatherMD5Sums(Database database) throws DatabaseUnavailableException {
        // Databases without schemas use the Liquibase catalog as the qualifier.
        String trackingSchemaName = database.supportsSchemas() ? database.getLiquibaseSchemaName() : database.getLiquibaseCatalogName();
        if (CatalogAndSchema.CatalogAndSchemaCase.ORIGINAL_CASE.equals(database.getSchemaAndCatalogCase())) {
            // ORIGINAL_CASE wraps the name in double quotes so the database keeps its case.
            trackingSchemaName = "\"".concat(trackingSchemaName).concat("\"");
        }
        // A non-null name gets a trailing dot to qualify the table. Otherwise the default schema
        // name is used, or an empty string when that is null too.
        if (trackingSchemaName != null) {
            trackingSchemaName = trackingSchemaName + ".";
        } else {
            String schemaName = database.getDefaultSchemaName();
            trackingSchemaName = schemaName != null ? schemaName : "";
        }
        // The table name is written out as DATABASECHANGELOG, and an empty prefix leaves it
        // unqualified. Example: schema app in ORIGINAL_CASE gives SELECT ID, AUTHOR, MD5SUM FROM
        // "app".DATABASECHANGELOG.
        String SQL_SELECT_LIQUIBASE_TABLES = "SELECT ID, AUTHOR, MD5SUM FROM DATABASECHANGELOG";
        if (!StringUtils.isEmpty(trackingSchemaName)) {
            SQL_SELECT_LIQUIBASE_TABLES = "SELECT ID, AUTHOR, MD5SUM FROM " + trackingSchemaName+ "DATABASECHANGELOG";
        }
        QueryRunner runner = new QueryRunner();
        try {
            // A missing tracking table gives an empty list rather than an error. Any failure,
            // including in the snapshot check, becomes DatabaseUnavailableException.
            boolean hasDatabaseChangeLogTable = SnapshotGeneratorFactory.getInstance().hasDatabaseChangeLogTable(database);
            if (!hasDatabaseChangeLogTable){
                return Lists.newArrayList();
            }
            JdbcConnection jdbcConnection = (JdbcConnection) database.getConnection();
            Connection cn = jdbcConnection.getWrappedConnection();
            // QueryRunner is given the caller's connection and leaves it open.
            return runner.query(cn, SQL_SELECT_LIQUIBASE_TABLES, md5SumHandler);
        } catch (Exception e) {
            throw new DatabaseUnavailableException("DATABASECHANGELOGTABLE is not available", e);
        }
    }

    /**
     * Columns are read by position 1 to 3, so they must keep the SELECT order ID, AUTHOR, MD5SUM.
     * An empty table gives an empty list.
     */
    private ResultSetHandler<List<CheckSumsDTO>> md5SumHandler = rs -> {
        List<CheckSumsDTO> checkSums = new ArrayList<>();
        while (rs.next()){
            String id = rs.getString(1);
            String author = rs.getString(2);
            String checksum = rs.getString(3);
            CheckSumsDTO dto = new CheckSumsDTO(id, author, checksum);
            checkSums.add(dto);
        }
        return checkSums;
    };

    @Override
    public boolean releaseLocks(DatabaseDef dbDef) throws DatabaseUnavailableException, LiquibaseException {
        Database database = null;
        try {
            // The Database is built here and closed in finally. A DatabaseException becomes
            // DatabaseUnavailableException, while other LiquibaseExceptions from the release pass
            // through unchanged.
            database = DatabaseBuilder.buildDatabase(dbDef);
            return LiquibaseAPIUtils.releaseLocks(database);
        } catch (DatabaseException e) {
            throw new DatabaseUnavailableException(e.getMessage(), e);
        } finally {
            DatabaseBuilder.closeDatabase(database);
        }
    }

    @Override
    public boolean cleanDbErrorLog(DatabaseDef dbDef) throws DatabaseUnavailableException {

        // Only Oracle definitions are handled. Others return false without connecting.
        if (!(dbDef instanceof OracleDbDef)) {
            return false;
        }
        Database database = null;
        ResultSet tablesResultSet = null;
        try {
            database = DatabaseBuilder.buildDatabase(dbDef);
            Connection databaseConnection = ((JdbcConnection) database.getConnection()).getWrappedConnection();
            final String DRADEDEX_SPERRORLOG_TABLE = "DRADEDEX_SPERRORLOG";

            /* checking table existence */
            tablesResultSet = databaseConnection.getMetaData().getTables(null,
                    StringUtils.isEmpty(database.getLiquibaseCatalogName()) ? database.getDefaultCatalogName() :
                            database.getLiquibaseCatalogName(),
                    DRADEDEX_SPERRORLOG_TABLE, new String[]{"TABLE"});

            // Only a found table leads to killing the user's sqlplus sessions and then dropping
            // the table. This order frees the table from those sessions before the drop.
            if (tablesResultSet.next()){
                /* looking for sqlplus sessions */
                List<String> goingToKillSessions = getSessionsToKill(databaseConnection, dbDef.getUsername());
                /* kill sessions */
                List<Integer> killedSessions = killSessionsAndGetTheirCount(databaseConnection, goingToKillSessions);

                if (!goingToKillSessions.isEmpty()) {
                    /*if it fails - throw an exception */
                    if (goingToKillSessions.size() != killedSessions.size()) {
                        String message = String.format("Table: %s can't be removed because resource is busy by sessions" +
                                " (SID, SERIAL): %s \n", DRADEDEX_SPERRORLOG_TABLE, String.join(" | ", goingToKillSessions));

                        message += String.format("Sessions can't be removed because of insufficient privileges. Try to " +
                                "[GRANT ALTER SYSTEM TO %s]", dbDef.getUsername());

                        throw new DatabaseException(message);
                    } else {
                        logger.info("Killed {} sessions (SID, SERIAL): {}", killedSessions, String.join(" | ", goingToKillSessions));
                    }
                }

                // The drop target is the tracking-schema prefix from LiquibaseAPIUtils joined
                // directly to the table name.
                final String TRACKING_SCHEMA_FOR_SQL_QUERY = LiquibaseAPIUtils.getTrackingSchemaForSQLQuery(database);

                final String SCHEMA_AND_TABLES_NAMES = TRACKING_SCHEMA_FOR_SQL_QUERY + DRADEDEX_SPERRORLOG_TABLE;
                /*dropping table*/
                String dropSperrorlogTableSql = "DROP TABLE ".concat(SCHEMA_AND_TABLES_NAMES);
                try (PreparedStatement preparedStatement = databaseConnection.prepareStatement(dropSperrorlogTableSql)) {
                    preparedStatement.execute();
                    logger.info(String.format("%s table found and dropped", DRADEDEX_SPERRORLOG_TABLE));
                }
            } else {
                logger.info(String.format("%s does not exist and drop will not be attempted", DRADEDEX_SPERRORLOG_TABLE));
                // Returns false when no table was found. The method reaches the final true only
                // after the drop statement has run.
                return false;
            }
        } catch (DatabaseException | SQLException e) {
            throw new DatabaseUnavailableException(e.getMessage(), e);
        } finally {
            // The result set and the database are closed on every path.
            try {
                if (tablesResultSet != null) {
                    tablesResultSet.close();
                }
            } catch (SQLException e) {
                logger.warn("Unable to close table result set while cleaning error log");
            }
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException e) {
                logger.warn("Unable to close database connection while cleaning error log");
            }
        }
        return true;
    }

    /**
     * Each "SID,SERIAL" string becomes one "alter system kill session" statement, and all are sent
     * in a single batch. The update counts are boxed into the list, so its size equals the number
     * of statements executed. An SQLException while building or running the batch is logged and
     * leaves the list empty.
     */
    private List<Integer> killSessionsAndGetTheirCount(Connection databaseConnection, List<String> sessions) {
        List<Integer> numberOfKilledSessions = new ArrayList<>();

        if (sessions.isEmpty()) {
            return numberOfKilledSessions;
        }

        try (Statement statement = databaseConnection.createStatement()) {

            for (String session : sessions) {
                String sqlToKillSession = String.format("alter system kill session '%s'", session);
                statement.addBatch(sqlToKillSession);
            }
            int[] result = statement.executeBatch();
            // The collector's supplier returns the existing list, so the counts are added to
            // numberOfKilledSessions itself rather than to a new list.
            IntStream.of(result).boxed().collect(Collectors.toCollection(() -> numberOfKilledSessions));

        } catch (SQLException e) {
            logger.error("can't kill sessions", e);
        }
        return numberOfKilledSessions;
    }

    /**
     * The user name is upper-cased to match V$SESSION.USERNAME, and PROGRAM is lower-cased before
     * the LIKE match against sqlplus. Each row becomes "SID,SERIAL"; for example, SID 42 with
     * serial 7 gives "42,7". Errors are logged and rethrown to the caller.
     */
    private List<String> getSessionsToKill(Connection databaseConnection, String userName) throws SQLException {
        /*
         * this query will get all sqlplus sessions of the user opened to the database;
         * they are killed before the table is dropped
         */
        final String SQL_TO_GET_SESSIONS = "SELECT SID, SERIAL# FROM V$SESSION WHERE USERNAME=? AND LOWER(PROGRAM) like '%sqlplus%'";

        List<String> sessions = new ArrayList<>();
        try (PreparedStatement preparedStatement = databaseConnection.prepareStatement(SQL_TO_GET_SESSIONS)) {
            preparedStatement.setString(1, userName.toUpperCase());
            try (ResultSet resultSet = preparedStatement.executeQuery()) {
                while (resultSet.next()) {
                    int sid = resultSet.getInt(1);
                    int serial = resultSet.getInt(2);
                    sessions.add(String.valueOf(sid).concat(",").concat(String.valueOf(serial)));
                }
            }
        } catch (SQLException e) {
            logger.error("Exception occurred in getting sessions" + e.getMessage(), e);
            throw e;
        }
        return sessions;
    }
}
