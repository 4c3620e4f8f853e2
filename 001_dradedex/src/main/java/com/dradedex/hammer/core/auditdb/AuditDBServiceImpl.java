package com.dradedex.hammer.core.auditdb;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.DBType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.forecastmodel.util.LabelsModelUtil;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.OperationResult;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import liquibase.Contexts;
import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;
import liquibase.resource.ResourceAccessor;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditDBServiceImpl implements AuditDBService {

	/**
	 * Three values joined by underscores, for example "a", "b" and "c" give "a_b_c".
	 */
	private static final String AUDITDB_NAME_FORMAT = "%s_%s_%s";

	private static final String PROJECTS_TABLENAME = "PROJECTS";

	private static final String AUDITDB_CHANGELOG_RESOURCE = "com/dradedex/hammer/core/auditdb/changelog.xml";

	/**
	 * Folder of the project that holds H2 databases with audit records not yet inserted into the
	 * configured audit database.
	 */
	private static final String AUDITDB_FOLDER = ".auditdb";

	private static final String H2_FILE_SUFFIX = ".mv.db";
	
	private final Logger logger;

	/**
	 * Captures the trailing pair of digit groups joined by an underscore; for "name_12_34" the
	 * group is "12_34".
	 */
	private static final java.util.regex.Pattern PATTERN_AUDITDB_NAME_TIMESTAMP = Pattern.compile(".*_(\\d+_\\d+)$");

	/**
	 * Resource accessor for the DMC changelog that gives Liquibase at most one stream per path.
	 */
	private static class DradedexClassLoaderResourceAccessor extends ClassLoaderResourceAccessor {

		public DradedexClassLoaderResourceAccessor(final ClassLoader classLoader) {
			super(classLoader);
		}

		/**
		 * Ensures that only a single InputStream is returned.
		 */
		@Override
		public Set<InputStream> getResourcesAsStream(final String path) throws IOException {
			Set<InputStream> stream = super.getResourcesAsStream(path);
			if (stream == null || stream.size() == 0) {
				// An empty or null result becomes an IOException, so a missing changelog fails the
				// update instead of quietly applying nothing.
				throw new IOException("No resource streams found");
			}
			Iterator<InputStream> it = stream.iterator();
			// Only the first stream found is handed back, so Liquibase reads the changelog once
			// even when the class loader finds the resource in more than one place.
			return Sets.newHashSet(it.next());
		}
	}

	public AuditDBServiceImpl() {
		this.logger = LoggerFactory.getLogger(getClass());
	}

	@Override
	public OperationResult updateAuditDbSchema(final Database database) {
		try {
			ResourceAccessor resourceAccessor = new DradedexClassLoaderResourceAccessor(getClass().getClassLoader());
			Liquibase lb = LiquibaseAPIUtils.createLiquibaseOrThrow(AUDITDB_CHANGELOG_RESOURCE, database, resourceAccessor);
		    // Empty contexts do not restrict the run by context, so every changeset in the
		    // changelog is considered.
		    Contexts contexts = new Contexts();
			lb.update(contexts);
		} catch (LiquibaseException dbe) {
			String string = "Exception has occurred while accessing the DMC database:  ";
			logger.warn(string + DradedexExceptionUtils.getFullStackTrace(dbe));
			String message = string + dbe.getMessage();
			return new OperationResult(1, message, dbe);
		}
		// 0 means the schema update succeeded; 1 carries the Liquibase exception and its message.
		return new OperationResult(0, null, null);
	}

	/**
	 * First, checks to see if the deployment has already been saved in the
	 * DMC database (DMC uses the deployment's UUID as a unique key).  If a
	 * record already exists, it considers the operation to be a success but
	 * doesn't save it again.
	 *
	 * <p>If the deployment is not already present in the DMC database, it then
	 * attempts to save the forecast.
	 *
	 * @param project
	 *            with entity references
	 * @param database
	 *            connection
	 * @param forecast
	 *            forecast model
	 *
	 */
	@Override
	public AuditDbReturn saveForecast(final Project project, final Database database, final Forecast forecast)  {
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		JdbcConnection connection = null;
		try {
			String action = forecast.getActionType().getName();
			DBType dbType = DatabaseBuilder.getDatabaseType(database);
			// The DMC connection must be a JdbcConnection so that the underlying JDBC Connection
			// can be reached.
			connection = (JdbcConnection)database.getConnection();
			if (connection == null) {
				logger.warn("Unable to create connection to database");
				result.setMessage("Unable to create connection to database");
				result.setReturnCode(1);
				return result;
			}
			// Auto-commit is turned off so every insert made by forecast.save lands in one
			// transaction, which is then either committed or rolled back as a whole.
			connection.setAutoCommit(false);
			Connection wrappedConnection = connection.getWrappedConnection();
			try {
				// The deployment UUID acts as a unique key, so saving the same forecast twice is a
				// success that writes nothing the second time.
				if (isDeploymentUUIDPresent(wrappedConnection, forecast.getDeploymentUuid())) {
					logger.info("Operation Data has been already inserted to DMC database, Operations UUID is " + forecast.getDeploymentUuid());
					result.setReturnCode(0);
					result.setMessage("Operation Data has been already inserted to DMC database");
					return result;
				}
			} catch (SQLException dbe2) {
				logger.warn("Exception has occurred while checking UUID of DMC database :  "
						+ DradedexExceptionUtils.getFullStackTrace(dbe2));
				result.setMessage("Exception has occurred while checking UUID of DMC database :  " + dbe2.getMessage());
				result.setReturnCode(1);
				return result;
			}
			String uuid = project.getProjectsId();
			// The forecast is stored under the project's UUID, and its return code decides whether
			// to commit or roll back.
			result = forecast.save(uuid, dbType, wrappedConnection);
			if (result.getReturnCode() == 0) {
				// A zero return code is the only case that commits; any other code is logged and
				// rolled back.
				connection.commit();
				result.setMessage("Successfully saved action: " + action);
				return result;
			} else {
				// The failure details come from the result returned by forecast.save, because no
				// exception is thrown on that path.
				logger.warn("Error occurred while updating the DMC database: " + result.getMessage() + "\n" + result.getStackTrace());
				try {
					connection.rollback();
				} catch (DatabaseException dbe2) {
					logger.warn("Exception has occurred while rolling back the DMC database after an error:  "
							+ DradedexExceptionUtils.getFullStackTrace(dbe2));
				}
				return result;
			}
		} catch (DatabaseException dbe) {
			logger.warn("Exception has occurred while accessing the DMC database:  "
					+ DradedexExceptionUtils.getFullStackTrace(dbe));
			try {
				connection.rollback();
			} catch (DatabaseException dbe2) {
				logger.warn("Exception has occurred while rolling back the DMC database after an exception:  "
						+ DradedexExceptionUtils.getFullStackTrace(dbe2));
			}
			result.setMessage("Exception has occurred while saving to DMC database: " + dbe.getMessage());
			result.setReturnCode(1);
		} finally {
			try {
				if (connection != null) {
					// Auto-commit is restored on every path once the connection was obtained,
					// including the early returns, so later users of the shared connection are not
					// left inside an open transaction.
					connection.setAutoCommit(true);
				}
			} catch (DatabaseException dbe3) {
				logger.warn("Exception has occurred while closing the DMC database:  "
						+ DradedexExceptionUtils.getFullStackTrace(dbe3));
			}
		}
		return result;
	}

	@Override
	public AuditDbReturn saveProjectToAuditDB(final Project project, final Database database) {
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		JdbcConnection connection = (JdbcConnection)database.getConnection();
		if (connection == null) {
			logger.warn("Unable to create connection to database");
			result.setMessage("Unable to create connection to database");
			result.setReturnCode(1);
			return result;
		}
		DBType dbType = DatabaseBuilder.getDatabaseType(database);
		result = saveProject(dbType, connection.getWrappedConnection(), project);
		return result;
	}

	@Override
	public AuditDbReturn verifyProjectAuditId(final Project project, final Database database) {
		// This delegates to the lookup, which also creates or updates the schema before checking
		// PROJECTS.
		return lookupAuditIdInProjectsTable(project, database);
	}

	/**
	 * Saves a label into the DMC database, registering the project first if needed.
	 *
	 * @param project   the project
	 * @param database  the DMC database
	 * @param labelName the Tag or Label name to be saved
	 * @param metadata  additional details stored with the label
	 * @param updater   used when the project has to be registered
	 * @return the result of the operation
	 */
	@Override
	public AuditDbReturn saveLabelInformation(final Project project, final Database database, final String labelName, final Properties metadata,
			AuditDbProjectUpdater updater) {
		AuditDbReturn auditDbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		JdbcConnection jdbcConnection = null;
		Connection connection = null;
		try {
			jdbcConnection = (JdbcConnection)database.getConnection();
			// The lookup also creates or updates the DMC schema before checking for the project.
			auditDbReturn = lookupAuditIdInProjectsTable(project, database);
			int returnCode = auditDbReturn.getReturnCode();
			// -1 indicates that the selected DMC database was previously created, but no corresponding project exists
			// -3 indicates that the selected DMC database has just been created
			// So we should add the current project to either existing or newly created DMC database
			if (returnCode != -1 && returnCode != -3) {
				// 1 indicates an error accessing the DMC database, -4 that its schema could not be updated
				if (returnCode == 1 || returnCode == -4) {
					return auditDbReturn;
				}
			} else {
				// Registration must return 0 before the label is written, otherwise its result is
				// handed back unchanged.
				auditDbReturn = AuditDBUtil.registerProjectWithAuditDB(project, database, updater);
				if (auditDbReturn.getReturnCode() != 0) {
					return auditDbReturn;
				}
			}

			DBType dbType = DatabaseBuilder.getDatabaseType(database);
			connection = jdbcConnection.getWrappedConnection();

			auditDbReturn = LabelsModelUtil.saveLabel(connection, dbType, labelName, metadata);
			if (auditDbReturn.getReturnCode() != 0) {
				return auditDbReturn;
			}
			// Explicitly commit labels
			connection.commit();
		} catch (SQLException sqle) {
			// 2 marks an SQL failure while saving the label, as distinct from the lookup codes 1
			// and -4.
			auditDbReturn.setReturnCode(2);
			auditDbReturn.setStackTrace(ForecastModelUtil.getStackTrace(sqle));
			auditDbReturn.setMessage(sqle.getMessage());
			try {
				connection.rollback();
			} catch (SQLException sqle2) {
				logger.warn("Exception has occurred while rolling back the DMC database after an error:  "
						+ DradedexExceptionUtils.getFullStackTrace(sqle2));
				return auditDbReturn;
			}
		}
		return auditDbReturn;
	}

	/**
	 * Checks whether the project's UUID is registered in the PROJECTS table
	 * of the DMC database, creating or updating the DMC schema first.
	 *
	 * @param project
	 *            the project whose UUID is looked up
	 * @param database
	 *            DMC database
	 *
	 * @return AuditDbReturn
	 */
	private AuditDbReturn lookupAuditIdInProjectsTable(final Project project, final Database database) {
		ResultSet resultSet = null;
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		try {
			// The schema is created or brought up to date before PROJECTS is queried, because on a
			// fresh DMC database the table does not exist yet.
			OperationResult opResult = updateAuditDbSchema(database);
			if (!opResult.isOperationSuccessful()) {
				logger.warn("Error occurred while creating or updating the DMC database");
				result.setMessage(opResult.getMessage());
				result.setStackTrace(DradedexExceptionUtils.getFullStackTrace(opResult.getThrowable()));
				// -4 tells callers that the schema update failed, as distinct from 1, which means
				// a query failed.
				result.setReturnCode(-4);
				return result;
			}

			JdbcConnection connection = (JdbcConnection) database.getConnection();

			final String checkSql = "SELECT PROJECT_UUID FROM " + PROJECTS_TABLENAME + " WHERE PROJECT_UUID=?";
			try (PreparedStatement checkStmt = connection.prepareStatement(checkSql)) {
				// When the project has no UUID, no query runs and resultSet stays null, so the
				// lookup falls through to the -3 branch.
				if (StringUtils.isNotBlank(project.getProjectsId())) {
					checkStmt.setString(1, project.getProjectsId());
					resultSet = checkStmt.executeQuery();
				}
				
				// Three outcomes: 0 means the project row exists, -1 means the project has a UUID
				// with no row, and -3 means the project has no UUID yet.
				if (resultSet != null && resultSet.next()) {
					// Project is already registered with Audit DB
					result.setReturnCode(0);
					result.setMessage("The project is already registered with the specified DMC database.");
				} else if (StringUtils.isNotBlank(project.getProjectsId())) {
					// -1 indicates that the selected DMC database was previously created, but no corresponding project exists
					result.setReturnCode(-1);
					result.setMessage("The project has a unique ID in the local project file, but there is no\n"
							+ "corresponding Project entry in the DMC database.  Liquibase will create a new\n"
							+ "Project entry in the DMC database for this project.\n");
					result.setUuid(project.getProjectsId());
				} else {
					result.setReturnCode(-3);
					result.setMessage("DMC database was created. The project will be registered with the specified DMC database.");
				}
			} catch (SQLException sqle) {
				logger.warn("Error accessing DMC database");
				String message = sqle.getMessage();
				result.setMessage(message);
				result.setStackTrace(DradedexExceptionUtils.getFullStackTrace(sqle));
				result.setReturnCode(1);
			} finally {
				if (resultSet != null) {
					resultSet.close();
				}
				// The lookup only reads, so it always rolls back to end the transaction the SELECT
				// may have opened before callers write on the same connection.
				connection.rollback();
			}
		} catch (DatabaseException dbe) {
			logger.warn("Exception has occurred while accessing the DMC database: {}",
					DradedexExceptionUtils.getFullStackTrace(dbe));
			result.setStackTrace(DradedexExceptionUtils.getFullStackTrace(dbe));
			result.setMessage(dbe.getMessage());
			result.setReturnCode(1);
		} catch (SQLException sqle) {
			result.setReturnCode(1);
			result.setStackTrace(ForecastModelUtil.getStackTrace(sqle));
			result.setMessage(sqle.getMessage());
		}
		return result;
	}

	/**
	 * saveProject - method to save a {@link Project} to the audit database.
	 *
	 * @param dbType
	 *            The ENUM type of the audit database / audit connection.
	 * @param connection
	 *            The audit database connection
	 * @param project
	 *            The project to be saved.
	 * @return {@link AuditDbReturn}
	 */
	private AuditDbReturn saveProject(final DBType dbType, final Connection connection, final Project project) {

		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		PreparedStatement updateStmt = null;
		try {
			// A project already present in PROJECTS returns its existing PROJECT_ID as the key and
			// is not inserted again.
			int projectId = existingProjectId(project.getProjectsId(), connection);
			if (projectId != -1) {
				result.setReturnCode(0);
				result.setMessage(null);
				result.setKey(projectId);
				result.setUuid(project.getProjectsId());
				return result;
			}

			// The next PROJECT_ID is taken from the sequence before the insert, and the same value
			// becomes the returned key.
			long nextval = ForecastModelUtil.getNewSequence(dbType, connection, PROJECTS_TABLENAME);
			String columns = "(PROJECT_UUID, PROJECT_ID, E_VERSION, PROJECT_NAME, REGISTER_TIME)";
			final String sqlInsertFragment = ForecastModelUtil.createSqlInsertString(PROJECTS_TABLENAME, columns);

			updateStmt = connection.prepareStatement(sqlInsertFragment);

			// The parameter index i must follow the order of the columns string: UUID, ID,
			// version, name, register time.
			int i = 1;
			UUID uuid = null;
			String projectUuid = project.getProjectsId();
			if (StringUtils.isNotBlank(projectUuid)) {
				updateStmt.setString(i++, projectUuid);
				result.setUuid(projectUuid);
			} else {
				// A project without a UUID gets a random one, which is returned in the result so
				// the caller can store it with the project.
				uuid = UUID.randomUUID();
				projectUuid = uuid.toString();
				updateStmt.setString(i++, projectUuid);
				result.setUuid(projectUuid);
			}

			updateStmt.setLong(i++, nextval);

			updateStmt.setInt(i++, ForecastModelUtil.getVersion());

			updateStmt.setString(i++, project.getName());

			// The UTC calendar makes the driver store REGISTER_TIME as UTC rather than in the
			// JVM's default zone.
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			Timestamp ts = ForecastModelUtil.timestamp(ForecastModelUtil.getUTCTime());
			updateStmt.setTimestamp(i++, ts, cal);

			updateStmt.executeUpdate();

			result.setReturnCode(0);
			result.setMessage(null);
			result.setKey(nextval);
			// The commit comes after the result fields are filled in, so a commit failure still
			// rolls back and reports code 2.
			connection.commit();

		} catch (SQLException sqle) {
			result.setReturnCode(2);
			String stackTrace = ForecastModelUtil.getStackTrace(sqle);
			result.setStackTrace(stackTrace);
			result.setMessage(sqle.getMessage());
			try {
				// A failed rollback is only logged, and the code-2 result is still returned.
				connection.rollback();
			} catch (SQLException sqle2) {
				logger.warn("Exception has occurred while rolling back the DMC database after an error:  "
						+ DradedexExceptionUtils.getFullStackTrace(sqle2));
				return result;
			}
		} finally {
			try {
				if (updateStmt != null) {
					updateStmt.close();
				}
			} catch (SQLException sqle) {
				// A failure to close the statement overwrites the result with code 1, even after a
				// successful insert.
				result.setReturnCode(1);
				String stackTrace = ForecastModelUtil.getStackTrace(sqle);
				result.setStackTrace(stackTrace);
				result.setMessage(sqle.getMessage());
			}
		}
		return result;
	}

	/**
	 * Check whether the specified Deployment UUID is present in the DMC
	 * database.
	 * <p>
	 * Queries the OPERATIONS table looking for a deployment uuid.
	 *
	 * @param connection
	 *            the DMC database connection
	 * @param deploymentUUID
	 *            the UUID of the deployment
	 * @return whether DMC detects that the deployment UUID is already in the
	 *         DMC database
	 */
	private boolean isDeploymentUUIDPresent(final Connection connection, final String deploymentUUID)
			throws SQLException {
		// The method reports only whether a row exists; the column value itself is never read.
		final String selectDeploymentUUIDSql = "SELECT DEPLOYMENT_UUID FROM OPERATIONS WHERE DEPLOYMENT_UUID=?";
		try (PreparedStatement preparedStatement = connection.prepareStatement(selectDeploymentUUIDSql)) {
			
			preparedStatement.setString(1, deploymentUUID);
			try (ResultSet rs = preparedStatement.executeQuery()) {
				return rs.next();
			}
		}
	}

	/**
	 * Loads the forecast and sets the forecast's attributes based on the load
	 * 
	 * @param project
	 *                 with entity references
	 * @param database connection
	 * @param forecast forecast model
	 */
	@Override
	public AuditDbReturn loadForecast(final Project project, final Database database, final Forecast forecast) {
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		OpDatabase opDatabase = ForecastModelFactory.eINSTANCE.createOpDatabase();
		JdbcConnection connection = (JdbcConnection) database.getConnection();
		if (connection == null) {
			logger.warn("Unable to create connection to database");
			result.setMessage("Unable to create connection to database");
			result.setReturnCode(1);
			return result;
		}
		try {
			// Auto-commit is off for both loads so they run in one transaction.
			connection.setAutoCommit(false);
			Connection wrappedConnection = connection.getWrappedConnection();
			result = opDatabase.load(wrappedConnection);
			if (result.getReturnCode() != 0) {
				return result;
			} else {
				// The loaded database model is attached to the forecast only when its load
				// returned 0.
				forecast.setDb(opDatabase);
			}
			result = forecast.load(wrappedConnection);
			// Return code 3 from forecast.load is treated like success and committed.
			if (result.getReturnCode() == 0
					|| result.getReturnCode() == 3) {
				connection.commit();
				return result;
			} else {
				logger.warn("Error occurred while updating the DMC database: " + result.getMessage() + "\n"
						+ result.getStackTrace());
				try {
					connection.rollback();
				} catch (DatabaseException dbe2) {
					logger.warn("Exception has occurred while rolling back the DMC database after an error:  "
							+ DradedexExceptionUtils.getFullStackTrace(dbe2));
				}
				return result;
			}
		} catch (DatabaseException dbe) {
			logger.warn("Exception has occurred while accessing the DMC database:  "
					+ DradedexExceptionUtils.getFullStackTrace(dbe));
			result.setReturnCode(1);
			result.setMessage("Exception has occurred while accessing the DMC database:  " + dbe.getMessage());
			try {
				connection.rollback();
			} catch (DatabaseException dbe2) {
				logger.warn("Exception has occurred while rolling back the DMC database after an exception:  "
						+ DradedexExceptionUtils.getFullStackTrace(dbe2));
			}
		} finally {
			try {
				// Unlike the save methods, there is no null check here, because a null connection
				// already returned before the try block.
				connection.setAutoCommit(true);
			} catch (DatabaseException dbe3) {
				logger.warn("Exception has occurred while closing the DMC database:  "
						+ DradedexExceptionUtils.getFullStackTrace(dbe3));
			}
		}
		return result;
	}

	/**
	 * existingProjectId - method for identifying a project with a given uuid
	 *
	 * @param projectUUID
	 *            The unique id of a project
	 * @param connection
	 *            connection to DMC database
	 * @return the PROJECT_ID of the project, or -1 if it is not registered
	 */
	private int existingProjectId(final String projectUUID, final Connection connection) throws SQLException {

		// Only the first matching row is used if more than one project shares the UUID.
		final String SQL = "SELECT PROJECT_ID FROM PROJECTS WHERE PROJECT_UUID=?";

		try (PreparedStatement statement = connection.prepareStatement(SQL)) {			
			statement.setString(1, projectUUID);
			try (ResultSet resultSet = statement.executeQuery()) {
				if (resultSet.next()) {
					return resultSet.getInt(1);
				}
			}
		}
		// -1 is the "not registered" sentinel that saveProject checks for.
		return -1;
	}

	/**
	 * save a {@link AuditableStatus} into the Audit DB
	 *
	 * @param status
	 * @param database
	 * @param auditDatabase
	 * @return the result of the save
	 */
	@Override
	public AuditDbReturn saveStatus(final AuditableStatus status,
			final Database database, Database auditDatabase) {
		
		AuditDbReturn result = ForecastModelFactory.eINSTANCE.createAuditDbReturn();
		JdbcConnection connection = null;
		try {
			DBType dbType = DatabaseBuilder.getDatabaseType(auditDatabase);
			connection = (JdbcConnection)auditDatabase.getConnection();
			if (connection == null) {
				logger.warn("Unable to create connection to database");
				result.setMessage("Unable to create connection to database");
				result.setReturnCode(1);
				return result;
			}
			connection.setAutoCommit(false);
			// status.save receives both databases; only the audit connection's transaction is
			// committed or rolled back here.
			result = status.save(dbType, database, auditDatabase);
			if (result.getReturnCode() == 0) {
				// Only a zero return code commits, and the message is replaced with a success
				// text.
				connection.commit();
				result.setMessage("Successfully saved status");
				return result;
			} else {
				logger.warn("Error occurred while updating the DMC database : " + result.getMessage() + "\n"
						+ result.getStackTrace());
				try {
					connection.rollback();
				} catch (DatabaseException dbe2) {
					logger.warn("Exception has occurred while rolling back the DMC database after an error:  "
							+ DradedexExceptionUtils.getFullStackTrace(dbe2));
				}
				return result;
			}
		} catch (DatabaseException dbe) {
			logger.warn("Exception has occurred while accessing the DMC database :  "
					+ DradedexExceptionUtils.getFullStackTrace(dbe));
			try {
				connection.rollback();
			} catch (DatabaseException dbe2) {
				logger.warn("Exception has occurred while rolling back the DMC database after an exception:  "
						+ DradedexExceptionUtils.getFullStackTrace(dbe2));
			}
			result.setMessage("Exception has occurred while saving to DMC database : " + dbe.getMessage());
			result.setReturnCode(1);
		} finally {
			try {
				if (connection != null) {
					connection.setAutoCommit(true);
				}
			} catch (DatabaseException dbe3) {
				logger.warn("Exception has occurred while closing the DMC database:  "
						+ DradedexExceptionUtils.getFullStackTrace(dbe3));
			}
		}
		return result;
	}

	/**
	 * The H2 databases in the project's .auditdb folder whose names end in a timestamp, oldest
	 * first, as paths without the H2 file suffix.
	 */
	@Override
	public Collection<String> listH2DatabasePaths(final Project project) {
		List<String> paths = Lists.newArrayList();
		File auditDbFolder = new File(ProjectStructure.getProjectDir(project), AUDITDB_FOLDER);
		File[] files = auditDbFolder.listFiles();
		if (files == null) {
			return paths;
		}
		for (File file : files) {
			String name = file.getName();
			if (!name.endsWith(H2_FILE_SUFFIX)) {
				continue;
			}
			String databaseName = name.substring(0, name.length() - H2_FILE_SUFFIX.length());
			if (PATTERN_AUDITDB_NAME_TIMESTAMP.matcher(databaseName).matches()) {
				paths.add(new File(auditDbFolder, databaseName).getAbsolutePath());
			}
		}
		Collections.sort(paths);
		return paths;
	}

	@Override
	public Database openH2AuditDb(final Project project, final String h2DbPath) throws DatabaseException {
		try {
			Connection connection = DriverManager.getConnection("jdbc:h2:file:" + h2DbPath + ";IFEXISTS=TRUE", "sa", "");
			return DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(connection));
		} catch (SQLException e) {
			throw new DatabaseException("Unable to open the H2 audit database " + h2DbPath, e);
		}
	}
}
