package com.dradedex.hammer.core.liquibase.status;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ClassLoaderUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.DbExternalTools;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.container.ChangeSetStatusContainer;
import com.dradedex.hammer.core.liquibase.LiquibaseDeploy;
import com.dradedex.hammer.core.liquibase.ResourceAccessorUtil;
import com.dradedex.hammer.core.listener.SQLGeneratorListener;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibasePrecisePreviewRollback;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibasePreciseRollback;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibasePreviewRollback;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollback;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseRollbackByLabel;
import com.dradedex.hammer.core.rollback.liquibase.DradedexLiquibaseSqlGenerationRollback;
import com.dradedex.hammer.core.rollback.v2.changeset.service.ChangeSetRollbackService;
import com.dradedex.hammer.core.rollback.v2.changeset.service.FutureChangeSetRollbackService;
import com.dradedex.hammer.core.rollback.v2.changeset.service.PresentChangeSetRollbackService;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import liquibase.CatalogAndSchema;
import liquibase.ContextExpression;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.change.Change;
import liquibase.change.core.EmptyChange;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSetStatus;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.RollbackContainer;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.configuration.ConfigurationContainer;
import liquibase.configuration.GlobalConfiguration;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.AbstractJdbcDatabase;
import liquibase.database.Database;
import liquibase.database.DatabaseConnection;
import liquibase.database.core.DB2Database;
import liquibase.database.core.MSSQLDatabase;
import liquibase.database.core.OracleDatabase;
import liquibase.database.core.PostgresDatabase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.lockservice.DatabaseChangeLogLock;
import liquibase.lockservice.LockService;
import liquibase.lockservice.LockServiceFactory;
import liquibase.resource.ClassLoaderResourceAccessor;
import liquibase.resource.ResourceAccessor;
import liquibase.servicelocator.ServiceLocator;
import liquibase.structure.core.Catalog;
import liquibase.structure.core.DatabaseObjectFactory;
import liquibase.structure.core.Relation;
import liquibase.structure.core.Schema;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiquibaseAPIUtils {

	private static final Logger logger = LoggerFactory.getLogger(LiquibaseAPIUtils.class);

	/**
	 * Grabs the changeset statuses that are still left to be deployed for a given project and
	 * database. This method interacts with the liquibase api.
	 * 
	 * @param database
	 *            - The database to fetch the changeset statuses against.
	 * @param changelog
	 *            - The changelog for project.
	 * @param contexts
	 *            - Any contexts configured at the Hammer level. NOTE: This setting is not relevant
	 *            from project level view.
	 * @param labels
	 *            - Any labels configured at the Hammer level. NOTE: This setting is not relevant
	 *            from project level view.
	 * @param resourcesDir
	 *            - The resources directory; the current directory is used when null.
	 * @param dradedexChangeLogParameters
	 *            Bag of configuration properties that will ultimately affect the execution of the
	 *            project
	 * 
	 * @return A list of change set status containers, returned by the liquibase api. This list is
	 *         validated pending deployments that should be fetched.
	 * @throws Exception
	 */
	public static List<ChangeSetStatusContainer> grabLiquibaseChangeSetStatuses(final Database database,
			final DatabaseChangeLogType changelog, final Contexts contexts, final LabelExpression labels,
			final File resourcesDir, final Map<String, Object> dradedexChangeLogParameters) throws Exception {

		final Liquibase liquibaseInstance = createLiquibaseOrThrow(database, changelog, resourcesDir,
				dradedexChangeLogParameters);
		// The probe result is passed to getChangeSetStatuses as its checkTables flag. The probe
		// runs a query on the shared connection before any status work is done.
		boolean checkTables = detectOlderChangeLogTable(database);
		Contexts actualContexts = null;
		LabelExpression actualLabelExpression = new LabelExpression("");

		// A "$all" anywhere in the contexts text means no filtering. In that case null contexts
		// are passed, so every changeset's context matches.
		if (contexts != null && !contexts.toString().contains("$all")) {
			actualContexts = contexts;
		}
		// For labels, "$all" or null falls back to an empty expression, not null. This keeps the
		// argument to getChangeSetStatuses non-null.
		if (labels != null && !labels.toString().contains("$all")) {
			actualLabelExpression = labels;
		}

		AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance()
				.getConfiguration(AppDBAConfiguration.class);

		// Set defaults if current settings are null
		if (appDBAConfig.getSqlplusSpool() == null) {
			appDBAConfig.setSqlplusSpool(".");
		}
		if (appDBAConfig.getSqlCmdLogFileDir() == null) {
			appDBAConfig.setSqlCmdLogFileDir(".");
		}
		if (appDBAConfig.getEdbplusSpool() == null) {
			appDBAConfig.setEdbplusSpool(".");
		}
		if (appDBAConfig.getClpplusSpool() == null) {
			appDBAConfig.setClpplusSpool(".");
		}
		if (appDBAConfig.getPostgresSpool() == null) {
			appDBAConfig.setPostgresSpool(".");
		}
		if (appDBAConfig.getSqlFileLogFileDir() == null) {
			appDBAConfig.setSqlFileLogFileDir(".");
		}

		DbExternalTools tools = new DbExternalTools(appDBAConfig);

		// Ensure native tools are available if needed
		if (database instanceof OracleDatabase) {
			String sqlPlusPath = tools.handleSqlPlus();
			if (sqlPlusPath == null) {
				throw new RuntimeException(
						"\n" + "Cannot perform requested AppDBA operation. The Oracle client path to 'sqlplus' is not set by either\n"
								+ "1) The system property 'dradedex.liquibase.appdba.oracle.client' or\n"
								+ "2) Environment variable INSTANT_CLIENT_HOME.\n"
								+ "NOTE:  Either set the system property or env variable to the directory containing the Oracle 'sqlplus' executable.");
			}
		} else if (database instanceof MSSQLDatabase && sqlcmdRefactoringsExist(changelog)) {
			// discover sqlcmd
			String sqlCmdPath = tools.handleSqlCmd();
			if (sqlCmdPath == null) {
				throw new RuntimeException(
						"\n" + "Cannot perform requested AppDBA operation. The MSSQL client path is not set by either\n"
								+ "1) The system property 'dradedex.liquibase.appdba.mssql.client' or\n"
								+ "2) The user PATH.\n"
								+ "NOTE:  The system property should be set to the directory containing the MSSQL 'sqlcmd' executable\n"
								+ "       or\n" + "       the directory should be added to your PATH.");
			}
		} else if (database instanceof PostgresDatabase && edbplusRefactoringsExist(changelog)) {
			String edbplusPath = tools.handleEdbplus();
			if (edbplusPath == null) {
				throw new RuntimeException(
						"\n" + "Cannot perform requested AppDBA operation. The Postgres client path is not set by either\n"
								+ "1) The system property 'dradedex.liquibase.appdba.postgres.client' or\n"
								+ "2) The user PATH.\n"
								+ "NOTE:  The system property should be set to the directory containing the Postgres 'edbplus' executable\n"
								+ "       or\n" + "       the directory should be added to your PATH.");
			}
		} else if (database instanceof PostgresDatabase && psqlRefactoringsExists(changelog)) {
			// The psql client lookup result is not checked here. Unlike the other branches, this
			// one throws nothing on a missing path.
			tools.psqlClient();
		} else if (database instanceof DB2Database && clpplusRefactoringsExists(changelog)) {
			String clpplusPath = tools.handleClpplus();
			if (clpplusPath == null) {
				String message = missingCliClientMessage("DB2", "dradedex.liquibase.appdba.db2.client",
						"CLPPLUS_CLIENT_HOME", "clpplus");
				throw new RuntimeException(message);
			}
		}

		final List<ChangeSetStatus> lbChangeSets = liquibaseInstance.getChangeSetStatuses(actualContexts,
				actualLabelExpression, checkTables);
		// Statuses are wrapped with one rollback flag per change, in the same order as the
		// changeset's changes.
		final List<ChangeSetStatusContainer> lbChangeSetStatus = addSupportsRollback(lbChangeSets, liquibaseInstance);
		return lbChangeSetStatus;
	}

	/**
	 * Converts the label expression to a supported format if needed.
	 * 
	 * @param labelsExpression
	 *            The input label expression to convert.
	 * 
	 * @return A converted label expression that utilizes the OR syntax rather than a comma
	 *         delimited syntax, or a passthrough of the original expression if it was not
	 *         formatted in a deprecated fashion.
	 */
	private static LabelExpression convertLabels(final LabelExpression labelsExpression) {
		if (labelsExpression == null || labelsExpression.isEmpty()) {
			return labelsExpression;
		} else {
			String labelsString = labelsExpression.toString();
			if (!labelsString.contains(",")) {
				return labelsExpression;
			} else { // Support an old deprecated syntax of comma delimited labels
				// The old comma syntax becomes an OR expression, e.g. "a,b" becomes "a OR b". Null
				// or empty expressions are returned unchanged.
				labelsString = labelsString.replaceAll(",", " OR ");
				return new LabelExpression(labelsString);
			}
		}
	}

	/**
	 * @return String error message for a missing CLI client command
	 */
	private static String missingCliClientMessage(String dbName, String systemProperty, String envProperty,
			String cliTool) {
		return MessageFormat.format(
				"\nCannot perform requested AppDBA operation. The {0} client path is not set by either\n" +
						"1) The system property [{1}] or\n" +
						"2) Environment property [{2}] or\n" +
						"3) The user PATH.\n" +
						"NOTE:  The system property should be set to the directory containing the {0} [{3}] executable\n"
						+
						"       or the directory should be added to your PATH.",
				dbName, systemProperty, envProperty, cliTool);
	}

	/**
	 * Grabs the schema names available to the database specified. The database should be connected
	 * in advance to this method.
	 * 
	 * @param database
	 *            The database to grab the schema names against.
	 * @return A list of schema names available to the database, excluding names that contain '$'.
	 * @throws DatabaseException
	 * @throws SQLException
	 */
	public static List<String> getSchemas(final Database database) throws DatabaseException, SQLException {
		final List<String> schemaNames = Lists.newArrayList();
		final ResultSet rs = ((JdbcConnection) database.getConnection()).getMetaData().getSchemas();
		while (rs.next()) {
			String schemaName = rs.getString(1);
			// Schema names containing '$' are dropped. getString is called on every row, so a null
			// schema name from the driver would throw here.
			if (schemaName.contains("$")) {
				// skip schema names that contain $
				continue;
			}
			schemaNames.add(schemaName);
		}
		return schemaNames;
	}

	/**
	 * Utilizes the Liquibase #update() method.
	 * 
	 * @param database
	 *            The database to apply the #update() method against.
	 * @param dbDef
	 *            Database definition object from the project
	 * @param changeLogFile
	 *            The change log file to use.
	 * @param containers
	 *            The change set containers to deploy.
	 * @param changeExecListenerUpdateSql
	 *            The change execution listener.
	 * @param contexts
	 *            The contexts to filter changesets by.
	 * @param labels
	 *            The labels to filter changesets by.
	 * @param resourcesDir
	 *            The current Hammer "./" working directory.
	 * @param outputSQL
	 *            The file used for piped output of the generated SQL.
	 * 
	 * @throws IOException
	 *             If an IO exception occurs.
	 * @throws LiquibaseException
	 *             If a liquibase exception occurs.
	 */
	public static void generateUpdateSQL(final Database database, final DatabaseDef dbDef, final File changeLogFile,
			final List<ChangeSetContainer> containers, final ChangeExecListener changeExecListenerUpdateSql,
			final Contexts contexts, final LabelExpression labels, final File resourcesDir, final File outputSQL)
			throws IOException, LiquibaseException {

		if (outputSQL != null) {
			OutputStream os = null;
			Writer outputSQLWriter = null;
			Liquibase liquibaseInstance = null;

			DatabaseConnection originalConnection = null;
			try {
				AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance()
						.getConfiguration(AppDBAConfiguration.class);
				if (resourcesDir != null) {
					appDBAConfig.setResourcesDirectory(resourcesDir.getCanonicalPath());
				}

				setReorgFlagForDb2(dbDef);

				originalConnection = database.getConnection();
				// The database is switched to a read-only wrapper for the length of SQL
				// generation. The real connection is kept so the finally block can roll back on
				// it. Note that the wrapper is never swapped back out on the database object.
				database.setConnection(new ReadonlyDatabaseConnection(database.getConnection()));

				// resourcesDir must be non-null here; the earlier null check only guards setting
				// the resources directory.
				final ResourceAccessor resourceAccessor = ResourceAccessorUtil.compositePlus(resourcesDir.getPath());

				final File parentDir = outputSQL.getParentFile();
				// mkdirs returns false when the directory already exists, so failure is reported
				// only when the directory is still absent afterwards. outputSQL must have a parent
				// directory, or parentDir is null.
				final boolean successful = parentDir.mkdirs();
				if (!successful && !parentDir.exists()) {
					throw new RuntimeException(
							"Could not create SQL Output Directory '" + parentDir.getAbsolutePath() + "'");
				}

				// contexts and labels are dereferenced without null checks, so callers must pass
				// non-null values. Only the actual update call sees the "$all"-stripped copies;
				// the deploy instance below gets the raw expressions.
				Contexts actualContexts = new Contexts(contexts.toString());
				if (actualContexts.toString().contains("$all")) {
					actualContexts = new Contexts();
				}
				LabelExpression actualLabels = new LabelExpression(labels.toString());
				if (actualLabels.toString().contains("$all")) {
					actualLabels = new LabelExpression();
				}

				os = new FileOutputStream(outputSQL);
				outputSQLWriter = new OutputStreamWriter(os, "UTF-8");

				ChangeExecListener changeExecListener = createChangeExecListenerSpecific(changeExecListenerUpdateSql,
						outputSQLWriter, false);

				// The same combined listener is given both to the constructor and to the setter,
				// so the instance always reports to the SQL writer.
				liquibaseInstance = createLiquibaseDeployOrThrow(changeLogFile.getAbsolutePath(), database,
						resourceAccessor, containers, changeExecListener, contexts, labels);
				liquibaseInstance.setChangeExecListener(changeExecListener);

				// The served Liquibase logs through SLF4J, whose levels come from the logging
				// configuration, so its level is not lowered here while SQL is written.
				liquibaseInstance.update(actualContexts, actualLabels, outputSQLWriter, false);

			} catch (final Exception e) {
				logger.error("caught exception in generateUpdateSql.", e);
				// The exception is rethrown after logging, so the caller still sees the failure.
				// The finally block still rolls back and closes the writer before the stream.
				throw e;
			} finally {
				try {
					if (originalConnection != null) {
						// Rolling back on the original connection discards anything the generation
						// step may have left open in its transaction. A rollback failure is only
						// logged.
						originalConnection.rollback();
					}
				} catch (final Exception e) {
					logger.info(DradedexExceptionUtils.getFullStackTrace(e));
				}
				if (outputSQLWriter != null) {
					outputSQLWriter.close();
					outputSQLWriter = null;
				}
				if (os != null) {
					os.close();
					os = null;
				}
			}
		}
	}

	/**
	 * Utility method for creating a change execution listener specifically geared around generating
	 * SQL.
	 * 
	 * @param listener
	 *            - The change execution listener to aggregate to a SQLGeneratorListener.
	 * @param outputSQLWriter
	 *            - The writer that will be used to output the generated SQL.
	 * @param isForRollback
	 *            - Sets this listener to generate SQL for rollbacks a boolean value.
	 * 
	 * @return An aggregating instance of a SQLGeneratorListener and the passed listener.
	 */
	private static ChangeExecListener createChangeExecListenerSpecific(final ChangeExecListener listener,
			final Writer outputSQLWriter, final boolean isForRollback) {

		final SQLGeneratorListener sqlGeneratorListener = new SQLGeneratorListener(isForRollback);
		sqlGeneratorListener.setOutputSqlWriter(outputSQLWriter);
		// With no caller listener, the SQL generator is used alone. Otherwise both receive every
		// event through the aggregator.
		if (listener == null) {
			return sqlGeneratorListener;
		}
		return new AggregatingChangeExecListener(listener, sqlGeneratorListener);
	}

	/**
	 * Configures various databases. This is primarily to allow hammer to execute against AppDBA
	 * databases. Not typically used for other setups.
	 * 
	 * @param project
	 *            The project being executed.
	 * @param database
	 *            The database the configuration will be set against.
	 * @param dbDef
	 *            DatabseDef from the project, used to get connection information besides JDBC URL
	 */
	public static void setUpLiquibase(final Project project, final Database database, final DatabaseDef dbDef) {

		setSqlPlusChangeSettings(dbDef, database, project.getNlsLang());
		setEdbplusChangeSettings(dbDef, database);
		setClpPlusChangeSettings(dbDef, database);
		setPsqlChangeSettings(dbDef, database);
		setSqlCmdChangeSettings(dbDef, database);
	}

	public static void setUpAppDbaNativeTools(Project project, File reportFileWorkingDir) {
		AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance()
				.getConfiguration(AppDBAConfiguration.class);

		if (reportFileWorkingDir != null) {
			appDBAConfig.setSqlplusSpool(reportFileWorkingDir.getAbsolutePath());
			appDBAConfig.setSqlCmdLogFileDir(reportFileWorkingDir.getAbsolutePath());
			appDBAConfig.setEdbplusSpool(reportFileWorkingDir.getAbsolutePath());
			appDBAConfig.setPostgresSpool(reportFileWorkingDir.getAbsolutePath());
			appDBAConfig.setClpplusSpool(reportFileWorkingDir.getAbsolutePath());
			appDBAConfig.setSqlFileLogFileDir(reportFileWorkingDir.getAbsolutePath());
		}

		// A null project means single-catalog mode.
		boolean isMultiCatalog = (project != null) ? project.isMultiCatalog() : false;
		appDBAConfig.setMultiCatalog(isMultiCatalog);
	}

	/**
	 * Sets various sql plus specific settings for a database.
	 * 
	 * @param dbDef
	 *            - A liquibase database definition.
	 * @param database
	 *            - The liquibase database object.
	 * @param nlsLang
	 *            - The NLS_LANG string to pass to sqlplus, i.e. "JAPANESE_JAPAN.UTF8"
	 */
	public static void setSqlPlusChangeSettings(final DatabaseDef dbDef, final Database database, String nlsLang) {
		if (!(dbDef instanceof OracleDbDef)) {
			return;
		}

		String sqlPlusServiceString = null;
		OracleDbDef oracleDbDef = (OracleDbDef) dbDef;
		// A wallet connection uses only the tnsnames connect identifier, so host, port and SID are
		// not used on that path. An empty identifier throws rather than falling back to host/port.
		if (oracleDbDef.isUseWallet()) {
			String tnsName = oracleDbDef.getTnsName();
			if (StringUtils.isEmpty(tnsName)) {
				throw new RuntimeException("You must specify the connect identifier from tnsnames.ora to use Oracle Wallet");
			}
			sqlPlusServiceString = tnsName;
		} else {
			final String host = dbDef.getHostname();
			final Integer port = dbDef.getPort();
			String sid_or_service = ((OracleDbDef) dbDef).getSid();
			if (StringUtils.isEmpty(sid_or_service)) {
				sid_or_service = ((OracleDbDef) dbDef).getServiceName();
				// With no SID, the EZConnect form is used, e.g. "db1:1521/ORCLPDB". If both SID
				// and service name are empty, this yields "db1:1521/null".
				sqlPlusServiceString = String.format("%s:%d/%s", host, port, sid_or_service);
			} else {
				// A SID needs the full descriptor form, wrapped in double quotes so it passes to
				// sqlplus as one argument.
				sqlPlusServiceString = String.format(
						"\"(description=(address=(protocol=TCP)(host=%s)(port=%d))(connect_data=(sid=%s)))\"",
						dbDef.getHostname(), dbDef.getPort(), sid_or_service);
			}

		}

		final String sqlPlusConnectionString = DbExternalTools.oracleConnectionString("sqlplus", dbDef,
				dbDef.getPassword());
		((AbstractJdbcDatabase) database).set("sqlplusConnectionString", sqlPlusConnectionString);
		((AbstractJdbcDatabase) database).set("databasePassword", dbDef.getPassword());
		((AbstractJdbcDatabase) database).set("sqlplusService", sqlPlusServiceString);
		((AbstractJdbcDatabase) database).set("nlsLang", nlsLang);

	}

	/**
	 * Sets various clp plus specific settings for a database.
	 * 
	 * @param dbDef
	 *            - A liquibase database definition.
	 * @param database
	 *            - The liquibase database object.
	 */
	public static void setClpPlusChangeSettings(final DatabaseDef dbDef, final Database database) {
		if (!(dbDef instanceof Db2DbDef)) {
			return;
		}
		((AbstractJdbcDatabase) database).set("databasePassword", dbDef.getPassword());
	}

	/**
	 * Sets various edb plus specific settings for a database.
	 * 
	 * @param dbDef
	 *            - A liquibase database definition.
	 * @param database
	 *            - The liquibase database object.
	 */
	public static void setEdbplusChangeSettings(final DatabaseDef dbDef, final Database database) {
		if (!(dbDef instanceof PostgresqlDbDef)) {
			return;
		}
		((AbstractJdbcDatabase) database).set("databasePassword", dbDef.getPassword());
	}

	/**
	 * @param dbDef The database definition
	 * @param database The Liquibase database generated from DB Def
	 *    Set up for PSQL only if the liquibase database is a Postgres database and the dbDef is of type postgres def
	 *                                         
	 * If Postgres database is for EDB, nothing is set here.
	 */
	public static void setPsqlChangeSettings(final DatabaseDef dbDef, final Database database) {
		if (dbDef instanceof PostgresqlDbDef && database instanceof PostgresDatabase) {
			// EDB flavours of Postgres get no psql connection string; only plain Postgres does.
			if (!DatabaseDefUtil.isEdb((PostgresDatabase) database)) {
				String connectionString = DbExternalTools.psqlConnectionString(dbDef, dbDef.getPassword());
				((AbstractJdbcDatabase) database).set("psqlConnectionString", connectionString);
			}
		}
	}

	/**
	 * @param dbDef The database definition
	 * @param database The Liquibase database generated from DB Def
	 *
	 * If SqlServer database sets up multiSubnetFailover.
	 */
	public static void setSqlCmdChangeSettings(final DatabaseDef dbDef, final Database database) {
		if (dbDef instanceof SqlServerDbDef) {
			SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) dbDef;
			((AbstractJdbcDatabase) database).set("multiSubnetFailover", sqlServerDbDef.isMultiSubnetFailover());
		}
	}

	/**
	 * Utilizes the Liquibase #futureRollbackSQL() method.
	 * 
	 * @param database
	 *            The database to apply the #futureRollbackSQL() method against.
	 * @param dbDef
	 *            Database definition object from the project
	 * @param project
	 *            The project being executed.
	 * @param changelog
	 *            The change log to use.
	 * @param listener
	 *            The change execution listener.
	 * @param contexts
	 *            The contexts to filter changesets by.
	 * @param labels
	 *            The labels to filter changesets by.
	 * @param resourcesDir
	 *            The current Hammer "./" working directory.
	 * @param outputRollbackSQL
	 *            The file used for piped output of the generated SQL.
	 * @param changeLogParameters
	 *            Bag of parameters that will ultimately affect the execution of the project.
	 * 
	 * @throws IOException
	 *             If an IO exception occurs.
	 * @throws LiquibaseException
	 *             If a liquibase exception occurs.
	 */
	public static void generateFutureRollbackSQL(final Database database, final DatabaseDef dbDef,
			final Project project, final DatabaseChangeLogType changelog, final ChangeExecListener listener,
			final Contexts contexts, final LabelExpression labels, final File resourcesDir, final File outputRollbackSQL,
			final Map<String, Object> changeLogParameters) throws IOException, LiquibaseException {

		if (outputRollbackSQL != null) {
			Writer outputRollbackSQLWriter = null;
			OutputStream outputStream = null;
			DatabaseConnection originalConnection = null;

			try {

				originalConnection = database.getConnection();
				database.setConnection(new ReadonlyDatabaseConnection(database.getConnection()));

				final ResourceAccessor resourceAccessor = ResourceAccessorUtil.compositePlus(resourcesDir.getPath());
				final Liquibase liquibaseInstance = createLiquibaseForFutureRollbackSqlOrThrow(database, dbDef, project,
						resourceAccessor, changelog, changeLogParameters);

				Contexts actualContexts = new Contexts(contexts.toString());
				if (actualContexts.toString().contains("$all")) {
					actualContexts = new Contexts();
				}

				LabelExpression actualLabels = new LabelExpression(labels.toString());
				if (actualLabels.toString().contains("$all")) {
					actualLabels = new LabelExpression();
				}

				outputStream = new FileOutputStream(outputRollbackSQL);
				outputRollbackSQLWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);

				if (listener instanceof SQLGeneratorListener) {
					((SQLGeneratorListener) listener).setOutputSqlWriter(outputRollbackSQLWriter);
				}

				ChangeExecListener changeExecListener = createChangeExecListenerSpecific(listener,
						outputRollbackSQLWriter, true);
				liquibaseInstance.setChangeExecListener(changeExecListener);
				liquibaseInstance.futureRollbackSQL(actualContexts, actualLabels, outputRollbackSQLWriter);

			} catch (final LiquibaseException rbfe) {
				if (outputRollbackSQLWriter != null) {
					outputRollbackSQLWriter.write("\n");
					outputRollbackSQLWriter.write("--\n");
					outputRollbackSQLWriter.write("-- Unable to generate future rollback SQL\n");
					outputRollbackSQLWriter.write("-- " + rbfe.getMessage() + "\n");
					outputRollbackSQLWriter.write("--\n");
				}
			} finally {
				try {
					if (originalConnection != null) {
						originalConnection.rollback();
					}
				} catch (final Exception e) {
					logger.info(DradedexExceptionUtils.getFullStackTrace(e));
				}

				// The writer is closed first, so what it still has buffered reaches the stream.
				IOUtils.closeQuietly(outputRollbackSQLWriter);
				IOUtils.closeQuietly(outputStream);
			}
		}
	}

	/**
	 * Returns the supplied database change history from Liquibase.
	 * 
	 * @param database
	 *            The database to retrieve change history upon.
	 */
	public static List<RanChangeSet> getChangeHistory(final Database database)
			throws DriverClassPathException, DatabaseException {
		List<RanChangeSet> ranChangeSetList = database.getRanChangeSetList();
		return ranChangeSetList;
	}

	public static Liquibase createLiquibaseOrThrow(final Database database, final ResourceAccessor resourceAccessor,
			final DatabaseChangeLogType changelog, final Map<String, Object> changeLogParameters)
			throws LiquibaseException {
		final String filePath = EMFUtil.calculateFilePathFromChangelog(changelog);
		final Liquibase liquibaseInstance = createLiquibaseOrThrow(filePath, database, resourceAccessor);
		ChangeLogParameters clp = liquibaseInstance.getChangeLogParameters();
		// The caller's parameters are copied over the Liquibase defaults. Setting a key that
		// already exists is left to ChangeLogParameters.set.
		appendChangeLogParameters(changeLogParameters, clp);
		return liquibaseInstance;
	}

	public static Liquibase createLiquibaseForFutureRollbackSqlOrThrow(final Database database,
			final DatabaseDef dbDef, final Project project, final ResourceAccessor resourceAccessor,
			final DatabaseChangeLogType changelog, final Map<String, Object> changeLogParameters)
			throws LiquibaseException {
		final String filePath = EMFUtil.calculateFilePathFromChangelog(changelog);
		// The future-rollback service is used here, as opposed to the present one in
		// initLiquibaseSqlGenerationRollback.
		final ChangeSetRollbackService changeSetRollbackService = new FutureChangeSetRollbackService(project, database,
				dbDef);
		final Liquibase liquibaseInstance = new DradedexLiquibaseSqlGenerationRollback(filePath, resourceAccessor,
				database, project, dbDef, changeSetRollbackService);
		ChangeLogParameters clp = liquibaseInstance.getChangeLogParameters();
		appendChangeLogParameters(changeLogParameters, clp);
		return liquibaseInstance;
	}

	public static Liquibase createLiquibaseOrThrow(final String resourcePath, final Database database,
			final ResourceAccessor resourceAccessor)
			throws LiquibaseException {
		return new Liquibase(resourcePath, resourceAccessor, database);
	}

	public static Liquibase createLiquibaseDeployOrThrow(final String resourcePath, final Database database,
			final ResourceAccessor resourceAccessor, final List<ChangeSetContainer> containers,
			final ChangeExecListener changeExecListener, final Contexts contexts, final LabelExpression labelExpression)
			throws LiquibaseException {
		final LiquibaseDeploy liquibaseInstance = new LiquibaseDeploy(resourcePath, resourceAccessor, database,
				containers, changeExecListener);
		if (labelExpression != null) {
			liquibaseInstance.setLabelExpression(labelExpression);
		}
		if (contexts != null) {
			// Only the context names are carried over into a new ContextExpression.
			liquibaseInstance.setContextExpression(new ContextExpression(contexts.getContexts()));
		}
		return liquibaseInstance;
	}

	/**
	 * Creates the resources directory if it does not exist yet.
	 * 
	 * @param resDir
	 *            - The resources directory as a file handle.
	 * 
	 * @throws LiquibaseException
	 *             - Is thrown when the directory could not be created.
	 */
	public static void ensureResourceDirExists(final File resDir) throws LiquibaseException {
		if (!resDir.exists()) {
			final boolean created = resDir.mkdirs();
			if (!created && !resDir.exists()) {
				throw new LiquibaseException("Unable to create Resources directory " + resDir.getAbsolutePath());
			}
		}
	}

	public static void appendChangeLogParameters(final Map<String, Object> dradedexChangeLogParameters,
			final ChangeLogParameters clp) {
		// Only a null target is tolerated. A null source map throws.
		if (clp == null) {
			return;
		}
		Iterator<Map.Entry<String, Object>> iter = dradedexChangeLogParameters.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			clp.set(entry.getKey(), entry.getValue());
		}
	}

	public static void configureServiceLocator(final ClassLoader driverClassloader) {
		ServiceLocator.getInstance().setResourceAccessor(new ClassLoaderResourceAccessor(driverClassloader));
	}

	/**
	 * Initialize liquibase with the given changelog file and resources
	 * 
	 * @param database
	 * @param changeLogFile
	 * @param resourceDir
	 * @return
	 * @throws DriverClassPathException
	 * @throws LiquibaseException
	 */
	public static Liquibase initLiquibase(final Database database, final String changeLogFile, final File resourceDir)
			throws DriverClassPathException, LiquibaseException {
		final ResourceAccessor accessor = createResourceAccessor(database, resourceDir);

		return createLiquibaseOrThrow(changeLogFile, database, accessor);

	}

	public static Liquibase initLiquibaseRollback(final Project project,
			final DatabaseDef dbDef,
			final Database database,
			final String changeLogFilePath,
			final File resourceDir)
			throws DriverClassPathException, LiquibaseException {
		final ResourceAccessor accessor = createResourceAccessor(database, resourceDir);
		return new DradedexLiquibaseRollback(project, dbDef, changeLogFilePath, accessor, database);
	}

	public static Liquibase initLiquibaseRollbackByLabel(final Database database, final String changeLogFilePath,
			final File resourceDir)
			throws DriverClassPathException, LiquibaseException {
		final ResourceAccessor accessor = createResourceAccessor(database, resourceDir);
		return new DradedexLiquibaseRollbackByLabel(changeLogFilePath, accessor, database);
	}

	/**
	 * @param database The {@link Database} to use for fetching ran change sets
	 * @param changeLogFile The Changelog file
	 * @param resourceDir Directory where resources can be found
	 * @return An instance of {@link DradedexLiquibasePreviewRollback}
	 * @throws DriverClassPathException
	 * @throws LiquibaseException
	 */
	public static DradedexLiquibasePreviewRollback initLiquibasePreviewRollback(final Database database,
			final String changeLogFile, final File resourceDir)
			throws DriverClassPathException, LiquibaseException {
		final ResourceAccessor accessor = createResourceAccessor(database, resourceDir);
		return new DradedexLiquibasePreviewRollback(changeLogFile, accessor, database);
	}

	public static Liquibase initLiquibaseSqlGenerationRollback(final Database database, final String changeLogFile,
			final File resourceDir, final Project project, final DatabaseDef dbDef)
			throws DriverClassPathException, LiquibaseException {

		final ResourceAccessor accessor = createResourceAccessor(database, resourceDir);
		final ChangeSetRollbackService changeSetRollbackService = new PresentChangeSetRollbackService(project, database,
				dbDef);
		return new DradedexLiquibaseSqlGenerationRollback(changeLogFile, accessor, database, project, dbDef,
				changeSetRollbackService);
	}

	public static DradedexLiquibasePreciseRollback initLiquibasePreciseRollback(Project project,
			DatabaseDef dbDef,
			Database database,
			String changeLogFile,
			File resourceDir,
			LiquibaseChangesetKey liquibaseChangesetKey)
			throws DriverClassPathException, LiquibaseException {
		final ResourceAccessor accessor = createResourceAccessor(database, resourceDir);
		return new DradedexLiquibasePreciseRollback(project, dbDef, changeLogFile, accessor, database,
				liquibaseChangesetKey);
	}

	public static DradedexLiquibasePrecisePreviewRollback initLiquibasePrecisePreviewRollback(Project project,
			DatabaseDef dbDef,
			Database database,
			String changeLogFile,
			File resourceDir,
			LiquibaseChangesetKey liquibaseChangesetKey)
			throws DriverClassPathException, LiquibaseException {
		final ResourceAccessor accessor = createResourceAccessor(database, resourceDir);
		return new DradedexLiquibasePrecisePreviewRollback(project, dbDef, changeLogFile, accessor, database,
				liquibaseChangesetKey);
	}

	private static ResourceAccessor createResourceAccessor(Database database, File resourceDir)
			throws DriverClassPathException, DatabaseException {
		// The driver class loader is built and installed into the global ServiceLocator before the
		// null-database check runs. So a call with a null database still changes the global
		// resource accessor before it throws.
		final ClassLoader driverClassloader = ClassLoaderUtil.buildClassLoader();
		configureServiceLocator(driverClassloader);
		final ResourceAccessor accessor = ResourceAccessorUtil.compositePlus(resourceDir.getPath());
		if (database == null) {
			throw new DatabaseException("LiquibaseAPIUtils.initLiquibase() called with null database");
		}
		return accessor;
	}

	public static void setReorgFlagForDb2(final DatabaseDef dbDef) {
		if (!(dbDef instanceof Db2DbDef)) {
			return;
		}
		ConfigurationContainer cc = LiquibaseConfiguration.getInstance().getConfiguration(GlobalConfiguration.class);
		Db2DbDef db2Def = (Db2DbDef) dbDef;
		cc.getProperty("autoReorg").setValue(db2Def.isPerformReorg());
		logger.info("DB2 autoReorg is set to " + db2Def.isPerformReorg());
	}

	// Returns true if any of changesets in the changelog has an sqlcmd
	// refactoring
	private static boolean sqlcmdRefactoringsExist(final DatabaseChangeLogType changelog) {
		for (final ChangeSetType changeSet : (List<ChangeSetType>) changelog.getChangeSet()) {
			if (changeSet.getSqlcmd().size() > 0) {
				return true;
			}
		}
		return false;
	}

	// Returns true if any of changesets in the changelog has an edbplus
	// refactoring
	private static boolean edbplusRefactoringsExist(final DatabaseChangeLogType changelog) {
		for (final ChangeSetType changeSet : (List<ChangeSetType>) changelog.getChangeSet()) {
			if (changeSet.getEdbplus().size() > 0) {
				return true;
			}
		}
		return false;
	}

	// Returns true if any of changesets in the changelog has an clpplus
	// refactoring
	private static boolean clpplusRefactoringsExists(final DatabaseChangeLogType changelog) {
		for (final ChangeSetType changeSet : (List<ChangeSetType>) changelog.getChangeSet()) {
			if (changeSet.getClpplus().size() > 0) {
				return true;
			}
		}
		return false;
	}

	// Returns true if any of changesets in the changelog has an psql
	// refactoring
	private static boolean psqlRefactoringsExists(final DatabaseChangeLogType changelog) {
		for (final ChangeSetType changeSet : (List<ChangeSetType>) changelog.getChangeSet()) {
			if (changeSet.getPsql().size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Attempts to detect an older changelog table being used.
	 *
	 * @return true if the older changelog table was detected.
	 */
	private static boolean detectOlderChangeLogTable(final Database database) {
		// Databases without schema support keep the tracking table in a catalog, so the catalog
		// name takes the schema's place in the qualified table name.
		final String trackingSchemaName = database.supportsSchemas() ? database.getLiquibaseSchemaName()
				: database.getLiquibaseCatalogName();
		final String sqlFormat = "SELECT FILENAME,AUTHOR,ID,MD5SUM,DATEEXECUTED,ORDEREXECUTED,EXECTYPE,DESCRIPTION,COMMENTS,TAG,LIQUIBASE,LABELS,CONTEXTS FROM %s.DATABASECHANGELOG ORDER BY DATEEXECUTED ASC, ORDEREXECUTED";
		final String sql = String.format(sqlFormat, trackingSchemaName);

		JdbcConnection cn = null;
		Statement statement = null;

		try {
			cn = (JdbcConnection) database.getConnection();
			final Connection connection = cn.getWrappedConnection();
			statement = connection.createStatement();
			// The query names every column the current tracking table has, including LABELS and
			// CONTEXTS. If any column is missing, or the table cannot be reached, the statement
			// throws. The result rows are never read; only success or failure matters.
			statement.execute(sql);
		} catch (final Exception e) {
			// a failing query is treated as an older changelog table
			return true;
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				if (cn != null) {
					// The connection is rolled back after the probe so the query leaves no open
					// transaction behind. Errors during cleanup are ignored so they cannot change
					// the detection result.
					cn.rollback();
				}
			} catch (final Exception e) {
				// Ignore
			}
		}
		return false;
	}

	// Add supportsRollback flags to change set statuses.
	private static List<ChangeSetStatusContainer> addSupportsRollback(final List<ChangeSetStatus> lbChangeSetStatus,
			final Liquibase liquibaseInstance) {
		final Database database = liquibaseInstance.getDatabase();
		final ChangeLogParameters changeLogParameters = liquibaseInstance.getChangeLogParameters();
		final List<ChangeSetStatusContainer> containers = Lists.newArrayList();
		for (final ChangeSetStatus lbStatus : lbChangeSetStatus) {
			final RollbackContainer rollBackContainer = lbStatus.getChangeSet().getRollback();
			// A changeset counts as rollbackable only if its explicit rollback block has at least
			// one change that is not an EmptyChange. A block made only of empty changes falls back
			// to asking each change.
			final boolean canRollback = rollBackContainer.getChanges().size() > 0 && nonEmpty(rollBackContainer);

			final List<Boolean> rollbackFlags = Lists.newArrayList();
			for (final Change change : lbStatus.getChangeSet().getChanges()) {
				if (canRollback) {
					// An explicit rollback covers every change, so each change gets true.
					rollbackFlags.add(canRollback);
				} else {
					rollbackFlags.add(change.supportsRollback(database));
				}
			}
			final ChangeSetStatusContainer container = new ChangeSetStatusContainer(lbStatus, rollbackFlags,
					changeLogParameters);
			containers.add(container);
		}
		return containers;
	}

	private static boolean nonEmpty(final RollbackContainer rollBackContainer) {
		for (final Change change : rollBackContainer.getChanges()) {
			if (change instanceof EmptyChange) {
				// empty changes do not count
			} else {
				return true;
			}
		}
		return false;
	}

	private static Liquibase createLiquibaseOrThrow(final Database database, final DatabaseChangeLogType changelog,
			final File resourcesDir, final Map<String, Object> dradedexChangeLogParameters) throws LiquibaseException {
		File actualResourcesDir = resourcesDir;
		if (resourcesDir != null) {
			LiquibaseAPIUtils.ensureResourceDirExists(resourcesDir);
		} else {
			actualResourcesDir = new File(".");
		}
		final ResourceAccessor resourceAccessor = ResourceAccessorUtil.compositePlus(actualResourcesDir.getPath());

		final Liquibase liquibaseInstance = createLiquibaseOrThrow(database, resourceAccessor, changelog,
				dradedexChangeLogParameters);
		return liquibaseInstance;
	}

	public static Collection<String> expandPropertyExpressions(Project project, Contexts contexts,
			LabelExpression labels,
			Database database, Collection<String> schemaNames) {

		Liquibase liquibase = null;

		Collection<String> expandedSchemaNames = Lists.newArrayList();
		try {
			String changeLogFile = project.getChangelogPath();
			File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);

			liquibase = LiquibaseAPIUtils.initLiquibase(database, changeLogFile, resourceDir);
			expandedSchemaNames = expandProperties(liquibase, contexts, labels, schemaNames);
		} catch (LiquibaseException | DriverClassPathException e) {
			throw new RuntimeException(e);
		}

		return expandedSchemaNames;
	}

	public static Collection<String> expandProperties(final Liquibase liquibaseInstance, final Contexts contexts,
			final LabelExpression labels, final Collection<String> unexpanded) {
		final ChangeLogParameters changeLogParameters = liquibaseInstance.getChangeLogParameters();

		// The contexts and labels are set on the parameters before the changelog is loaded, so
		// context- and label-scoped properties resolve against them.
		changeLogParameters.setContexts(contexts);
		changeLogParameters.setLabels(labels);

		// Loading the changelog fills its properties into the parameters. If loading fails, this
		// is only logged, and expressions are expanded with whatever is already present.
		loadProperties(liquibaseInstance);

		final Collection<String> expanded = CollectionUtils.collect(unexpanded, new Transformer() {

			@Override
			public Object transform(final Object input) {
				// With a null changelog, only global properties can be resolved, not properties
				// scoped to one changelog.
				final DatabaseChangeLog changelog = null;
				return changeLogParameters.expandExpressions((String) input, changelog);
			}

		});
		return expanded;
	}

	/**
	 * Loads the database changelog so that its properties are available to the changelog
	 * parameters.
	 * 
	 * @param liquibaseInstance
	 *            - The liquibase instance whose changelog is loaded.
	 */
	private static void loadProperties(final Liquibase liquibaseInstance) {
		try {
			liquibaseInstance.getDatabaseChangeLog();
		} catch (LiquibaseException e) {
			logger.error("Can't load properties due to exception", e);
		}
	}

	/**
	 * @param project Used to gain access to the changelog and for various changelog processing
	 * @param database The liquibase database to drop all
	 * @param logLevel Not used: the served Liquibase logs through SLF4J, whose levels come from the
	 *            logging configuration
	 * @throws DriverClassPathException 
	 * @throws LiquibaseException 
	 */
	public static void dropAll(final Project project, final Database database, final String logLevel)
			throws DriverClassPathException, LiquibaseException {
		final String changeLogFile = project.getChangelogPath();
		final File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);

		final Liquibase liquibaseInstance = LiquibaseAPIUtils.initLiquibase(database, changeLogFile, resourceDir);
		liquibaseInstance.dropAll();
	}

	public static void dropAll(final Project project, String schemaName, final Database database, final String logLevel)
			throws DriverClassPathException, LiquibaseException {
		if (StringUtils.isBlank(schemaName)) {
			logger.warn("No schema name specified.  Unable to perform dropAll");
			return;
		}

		final String changeLogFile = project.getChangelogPath();
		final File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
		final Liquibase liquibaseInstance = LiquibaseAPIUtils.initLiquibase(database, changeLogFile, resourceDir);
		// The schema name is used for both the catalog and the schema.
		liquibaseInstance.dropAll(new CatalogAndSchema(schemaName, schemaName));
	}

	/**
	 * @param project - The project whose top changelog we will create this from
	 * @param database - The liquibase database
	 * @return the Liquibase changelog
	 * @throws LiquibaseException
	 */
	public static DatabaseChangeLog createDatabaseChangeLog(Project project, final Database database) throws LiquibaseException {

		final File theChangeLogFile = ProjectStructure.getChangelogFile(project);
		final File resourcesDir = ProjectStructure.getChangelogResourcesFolder(project);

		ResourceAccessor resourceAccessor = ResourceAccessorUtil.compositePlus(resourcesDir.getPath());

		final String changeLogPath = theChangeLogFile.getAbsolutePath();
		Liquibase liquibaseInstance = LiquibaseAPIUtils.createLiquibaseOrThrow(changeLogPath, database,
				resourceAccessor);
		return liquibaseInstance.getDatabaseChangeLog();

	}
	
	/**
	 * Will check if Liquibase lock table contains any locks and attempt to release them if present
	 * @param database the database that needs locks checked
	 * @return boolean indicating whether locks were present to release them
	 * @throws LiquibaseException
	 */
	public static boolean releaseLocks(final Database database) throws LiquibaseException {
		final LockService lockService = LockServiceFactory.getInstance().getLockService(database);
		final DatabaseChangeLogLock[] locks = lockService.listLocks();

		boolean isLockReleased;

		// Locks are released only if at least one is listed. The return value reports whether a
		// release was attempted.
		if (locks.length == 0) {
			isLockReleased = false;
		} else {
			lockService.releaseLock();
			isLockReleased = true;
		}

		return isLockReleased;
	}

	public static void resetFactories() {
		// Reset the database object factory
		DatabaseObjectFactory.getInstance().reset();
	}

	/**
	 * @param dbSrc
	 *            - Database to get schemaName name from
	 * @return schemaName name prefix for database, or empty string if none
	 */
	public static String getTrackingSchemaForSQLQuery(final Database dbSrc) {

		String trackingSchemaSql = "";

		if (dbSrc.supportsSchemas()) {

			// prefix with catalog name, if supported
			if (dbSrc.getLiquibaseCatalogName() != null && dbSrc.supportsCatalogInObjectName(Relation.class)) {
				String catalogName = dbSrc.escapeObjectName(dbSrc.getLiquibaseCatalogName(), Catalog.class);
				// The catalog prefix is added only when a Liquibase catalog name is set and the
				// database accepts catalogs in relation names, e.g. "CAT." + "SCH" gives
				// "CAT.SCH", and then "CAT.SCH." after the trailing dot below.
				trackingSchemaSql = catalogName + ".";
			}
			trackingSchemaSql += dbSrc.escapeObjectName(dbSrc.getLiquibaseSchemaName(), Schema.class);
		} else {
			trackingSchemaSql = dbSrc.escapeObjectName(dbSrc.getLiquibaseCatalogName(), Catalog.class);
		}

		// trackingSchemaSql is non-null after the schema branch, since it starts as "" and is only
		// appended to. A null can only come from escapeObjectName in the catalog-only branch, and
		// that null makes this fall back to the default schema name. Note that the fallback adds
		// no trailing "." while the normal path does, so a result of "SCHEMA" must not be treated
		// like "SCHEMA.".
		if (trackingSchemaSql != null) {
			trackingSchemaSql = trackingSchemaSql + ".";
		} else {
			String schemaName = dbSrc.escapeObjectName(dbSrc.getDefaultSchemaName(), Schema.class);
			trackingSchemaSql = schemaName != null ? schemaName : "";
		}

		return trackingSchemaSql;
	}

}
