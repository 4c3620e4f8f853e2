/*
 * Deploys a changelog to a database through Liquibase, checks stored logic by recompiling it, and
 * marks changelogs as run or clears their checksums. The job-object update writes spool
 * directories, the multi-catalog flag and the context and label filters into process-wide
 * configuration, then hands off to the private update. The private update optionally refuses
 * changes that cannot be rolled back, configures Liquibase and the client tools, and swaps in
 * DradedexJdbcExecutor for the run. On failure it may roll back by count before rethrowing, and
 * the public entry points catch that and record it in the DeployResult through warnAndFail.
 * compileStoredLogic queries invalid objects, compiles each one, queries again and copies the
 * first round's error messages onto matching objects.
 */
package com.dradedex.hammer.core.migration;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.ClassLoaderUtil;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.SyncException;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.extensions.DBOperations;
import com.dradedex.hammer.core.extensions.DBOperationsFactory;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.liquibase.ResourceAccessorUtil;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.listener.DradedexChangeLogSyncListener;
import com.dradedex.hammer.core.migration.executor.DradedexJdbcExecutor;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackService;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackServiceFactory;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationException;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationListener;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidationUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.appdba.edbplus.change.EdbplusChange;
import com.dradedex.liquibase.ext.appdba.sqlcmd.change.SqlcmdChange;
import com.dradedex.liquibase.ext.appdba.sqlplus.change.SqlplusChange;
import com.dradedex.liquibase.ext.storedlogic.checkconstraint.CheckConstraint;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.change.Change;
import liquibase.change.core.CreateProcedureChange;
import liquibase.change.core.CreateViewChange;
import liquibase.change.core.SQLFileChange;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.ChangeLogSyncListener;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.database.Database;
import liquibase.database.core.DB2Database;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.resource.ResourceAccessor;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service that updates a database from a source changelog.
 *
 */
public class LiquibaseSchemaMigrationService implements SchemaMigrationService {
	 private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Getter names tried by reflection on every child of each undeployed change set in LIMITED
	 * validity mode. Each one that exists and returns non-null adds its toString to the set of
	 * referenced entity names.
	 */
	private static final List<String> METHOD_NAMES = Arrays.asList("getTableName", "getColumnName", "getConstraintName", "getBaseTableName", "getName");

    /**
     * Text put on the synthetic failure entry built when the connection is lost partway through
     * compiling stored logic.
     */
    private static final String UNKNOWN_COMPILATION_FAILURE_MESSAGE = "Unknown compilation failure.  The stored logic object needs investigation.";

	/**
	 * Returns without touching the result when the migration object carries no forecast job. Any
	 * exception after that point, including the LiquibaseException rethrown by the private update,
	 * is caught and recorded by warnAndFail rather than passed to the caller.
	 */
	@Override
	public void update(MigrationJobObject mjObject) {
		Project project = mjObject.getProject();
		DatabaseDef dbDef = mjObject.getDbDef();
		DeployResult result = mjObject.getResult();
		DeployResult rollbackResult = mjObject.getRollbackResult();
		File logFileDir = mjObject.getLogFileDir();

		// For the AppDBA/liquibase-appdba-ext plugins
		AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance()
				.getConfiguration(AppDBAConfiguration.class);

		logger.debug("setting sqlplus/sqlcmd/edbplus/psql/clpplus/sqlfile spool location to: {}", logFileDir.getAbsolutePath());
		// Every client tool gets the same log directory. The values are written to the
		// AppDBAConfiguration obtained from LiquibaseConfiguration, not to a local copy, so they
		// remain in place for any later run in the same process.
		appDBAConfig.setSqlplusSpool(logFileDir.getAbsolutePath());
		appDBAConfig.setSqlCmdLogFileDir(logFileDir.getAbsolutePath());
		appDBAConfig.setEdbplusSpool(logFileDir.getAbsolutePath());
		appDBAConfig.setPostgresSpool(logFileDir.getAbsolutePath());
		appDBAConfig.setClpplusSpool(logFileDir.getAbsolutePath());
		appDBAConfig.setSqlFileLogFileDir(logFileDir.getAbsolutePath());

		// Multi-catalog config
		boolean isMultiCatalog = project != null && project.isMultiCatalog();
		// Static setter, so the flag applies process-wide until the next call. A null project
		// counts as single-catalog.
		com.dradedex.hammer.core.liquibase.DradedexLBConfiguration.setMultiCatalog(isMultiCatalog);

		Contexts contexts = mjObject.getContexts();
		LabelExpression labels = mjObject.getLabels();
		Contexts actualContexts = null;
		// A "$all" anywhere in the context string removes context filtering by leaving
		// actualContexts null. For example, "dev,$all" also matches, so it runs everything.
		if (!contexts.toString().contains("$all")) {
			actualContexts = contexts;
		}

		// An empty LabelExpression is the default. A label string containing "$all" keeps that
		// default instead of the given labels.
		LabelExpression actualLabelExpression = new LabelExpression("");
		if (!labels.toString().contains("$all")) {
			actualLabelExpression = labels;
		}
		
		DradedexChangeExecListener listener = mjObject.getListener();
		boolean autoRollback = mjObject.isAutoRollback();

		ForecastJobObject jobObject = mjObject.getJobObject();
		if (jobObject != null) {

			List<ChangeSetContainer> changeSetContainers = jobObject.getWillRunChangeSetContainers();
			Map<String, Object> changeLogParameters = mjObject.getChangeLogParameters();

			try {
				// The project is dereferenced here. A missing project or changelog path raises an
				// exception that the catch below records as a failed deployment.
				String changeLogFilePath = project.getChangelogPath();

				Validate.notNull(changeLogFilePath, "The project " + project.getName() + " has no ChangeLog file path set");

				// Resources dir set to mjObject or default
				File resourcesDir = mjObject.getResourcesDir();
				// An explicit resources directory on the job object wins. Otherwise the project's
				// changelog resources folder is used.
				if (resourcesDir == null) {
					resourcesDir = ProjectStructure.getChangelogResourcesFolder(project);
				}

				// The Database comes from the forecast job, not from the migration object, so the
				// deploy runs on the connection the forecast used.
				Database database = jobObject.getDatabase();

				// Set the resources dir for all of the AppDBA changes (e.g. sqlplus)
				appDBAConfig.setResourcesDirectory(resourcesDir.getCanonicalPath());

				// Sets the timeout value for script execution
				appDBAConfig.setScriptExecutionTimeout(dbDef.getScriptExecutionTimeout());

				Forecast forecast = mjObject.getForecast();
				// The job object's force-rollback flag becomes the force argument, which lets
				// changes that cannot be rolled back deploy anyway when auto-rollback is on.
				update(forecast, project, database, dbDef, changeLogFilePath, result, rollbackResult, resourcesDir, actualContexts, actualLabelExpression, listener, autoRollback, mjObject.isForceRollback(), changeSetContainers,
						changeLogParameters);

			} catch (Exception e) {
				warnAndFail(dbDef, result, e);
			}
		}
	}

	@Override
	public void updateOrAutoRollback(Forecast forecast, Project project, Database database, DatabaseDef dbDef, String changeLogFilePath, String user,
	                                 boolean force, File logFileDir, File resourcesDir, Contexts contexts, LabelExpression labels, DeployResult deployResult,
	                                 DeployResult rollbackResult, DradedexChangeExecListener listener, List<ChangeSetContainer> changeSetContainers,
	                                 Map<String, Object> changeLogParameters) {

		try {
			// This entry always asks for auto-rollback; force comes from the caller. As in the
			// job-object path, failures are recorded on deployResult and not thrown.
			boolean autoRollback = true;
			update(forecast, project, database, dbDef, changeLogFilePath, deployResult, rollbackResult, resourcesDir, contexts, labels, listener, autoRollback, force, changeSetContainers, changeLogParameters);
		}
		catch (Exception e) {
			warnAndFail(dbDef, deployResult, e);
		}
	}

	/**
	 * Compiles stored logic to validate it
	 * @throws StoredLogicValidationException 
	 */
	@Override
	public List<StoredLogicValidation> compileStoredLogic(Project project, Database database, DatabaseDef dbDef,
			StoredLogicValidationListener listener, List<ChangeSetType> undeployedChangeSets,
			DradedexOptionsOverride dradedexOptionsOverride) throws StoredLogicValidationException {

		// An empty list is returned as-is when validation is disabled.
		List<StoredLogicValidation> resultValidations = Lists.newArrayList();
		StoredLogicValidityCheck storedLogicValidityCheck = project.getStoredLogicValidityCheck();
		// A non-null override from the options replaces the project's validity-check setting.
		if (dradedexOptionsOverride.getStoredLogicValidityCheck() != null) {
			storedLogicValidityCheck = dradedexOptionsOverride.getStoredLogicValidityCheck();
		}

		if (StoredLogicValidityCheck.DISABLED.equals(storedLogicValidityCheck)) {
			return resultValidations;
		}

		logger.debug("Compiling storedLogic for validation");
		DBOperations operations = DBOperationsFactory.createInstance(dbDef, ObjectQuotingStrategy.LEGACY, "");

		List<String> schemaNames = Lists.newArrayList();
		// GLOBAL leaves schemaNames empty. Other modes use the project's schemas after property
		// expansion, or failing that a single default schema from dbDef or from the database.
		if ((storedLogicValidityCheck != StoredLogicValidityCheck.GLOBAL) && ProjectUtil.schemasDefinedInProject(project)) {
			getExpandedPropertySchemaNames(project, dbDef, database, schemaNames);
		}
		else if (storedLogicValidityCheck != StoredLogicValidityCheck.GLOBAL) {
			String schemaName = dbDef.getDefaultSchemaName();
			if (StringUtils.isEmpty(schemaName)) {

				// In order to get all the objects we need to get the current schema name
				// Default to schemaName
				schemaName = SchemaUtil.getDbDefaultSchemaNameForDatabase(database, dbDef);
			}
			schemaNames.add(schemaName);
		}

		// The LinkedHashSet drops duplicates while keeping first-seen order. For example, two
		// changes on table ORDERS contribute "ORDERS" once.
		Set<String> entityReferenceNameSet = new LinkedHashSet<>();
		// In LIMITED mode, if no undeployed change references any name, the compile loop below is
		// skipped, but the invalid-object query after it still runs.
		boolean isLimitedMode = storedLogicValidityCheck == StoredLogicValidityCheck.LIMITED;
		populateEntityReferenceNamesIfNeeded(undeployedChangeSets, entityReferenceNameSet, storedLogicValidityCheck);
		List<String> entityReferenceNames = new ArrayList <String> (entityReferenceNameSet);

		try {
			JdbcConnection jdbcConn = (JdbcConnection)database.getConnection();
			Connection connection = jdbcConn.getWrappedConnection();

			// A cancel before any query returns an empty list, not a partial result.
			if (isCancelled(listener)) {
				return Lists.newArrayList();
			}

			/*
			 * get problems if any
			 */
			List<StoredLogicValidation> originalValidations = operations.getInvalidStoredLogicObjectsAndDependencies(connection, schemaNames, entityReferenceNames);


			// The loop runs in every mode except LIMITED with nothing referenced.
			if (!isLimitedMode || !entityReferenceNameSet.isEmpty()) {
			// For each object, the listener is told before and after the compile, and the
			// connection is rolled back after each object so the compile does not leave pending
			// work open.
			for (StoredLogicValidation currentValidation : originalValidations) {
				try {
					// A cancel during the loop discards everything gathered so far, including
					// objects already compiled, and returns an empty list.
					if (isCancelled(listener)) {
						return Lists.newArrayList();
					}
					/*
					 * Let the listener listen
					 */
					listener.aboutToCompile(currentValidation);

					/**
					 * Get and compile the stored logic for this StoredLogicValidation object
					 */
					logger.debug("Compiling {} : {}", currentValidation.getName(), currentValidation.getType());

					// try to compile the stored logic
					// if compiled successfully, no further work needed
					if (!operations.compileStoredLogic(connection, currentValidation.getName(), currentValidation.getType(), currentValidation.getOwner())) {

						/*
						 * Compilation failure.  Get the compilation errors for the object.
						 */
						List<String> messages = operations.getCompilationErrors(connection, currentValidation.getName(), currentValidation.getType(), schemaNames);

						// Errors are attached only when the compile reports failure. A successful
						// compile leaves the validation's errors as they came from the first
						// query.
						currentValidation.setValidationErrors(messages);
					}

					// Called for both outcomes of the compile. It is skipped when an SQLException
					// is thrown earlier in the same iteration.
					listener.objectCompiled(currentValidation);

					// Rollback if needed
					connection.rollback();
				}
				catch (SQLException sqle) {

					// An SQLException from the compile, the error query, the listener or the
					// rollback becomes the object's only error message, and the loop carries on
					// with the next object.
					List<String> exceptionMessages = Lists.newArrayList();
					exceptionMessages.add(sqle.toString());
					currentValidation.setValidationErrors(exceptionMessages);
					logger.warn("An error occurred while validating Stored Logic object " + currentValidation.getName() + " for " + dbDef.getName(), sqle);
				}
				// Quick check to make sure the connection is still valid
				if (connection.isClosed() || !(database instanceof DB2Database) && !connection.isValid(5)) {
					// Print log message
					logger.warn("An error occurred while validating Stored Logic object {} for {}", currentValidation.getName(), dbDef.getName());

					// The check runs after every object. DB2 relies only on isClosed; other
					// databases also get a 5-second isValid probe. When the connection is gone,
					// the result holds exactly one synthetic COMPILATION_FAILURE entry for the
					// current object, because resultValidations has not been filled yet.
					resultValidations.add(createCompilationFailureValidation(currentValidation));
					return resultValidations;
				}

			} // end for each object to compile
			}

			// Get the new list of invalid objects
			resultValidations = operations.getInvalidStoredLogicObjectsAndDependencies(connection, schemaNames, new ArrayList <String>());

			// Copy the compilation messages from the objects that were invalid before we compiled
			addCompilationMessagesToInvalidObjects(resultValidations, originalValidations);

			// Make sure we clear the listener task once we are done
			listener.clearTask();
		}
		catch (Exception e) {
			// Any other failure, including one from the final re-query or from the listener, is
			// wrapped and thrown. clearTask is not reached in that case.
			logger.warn("An error occurred while validating Stored Logic for " + dbDef.getName(), e);
			throw new StoredLogicValidationException(e);
		}

		return resultValidations;
	}

	/**
	 * Only LIMITED mode with a non-empty list of undeployed change sets collects names. Every
	 * other case leaves the set unchanged.
	 */
	private void populateEntityReferenceNamesIfNeeded(List<ChangeSetType> undeployedChangeSets, Set<String> entityReferenceNames, StoredLogicValidityCheck storedLogicValidityCheck) {
		if (storedLogicValidityCheck != StoredLogicValidityCheck.LIMITED){
			return;
		}else if (undeployedChangeSets == null || undeployedChangeSets.isEmpty() ) {
			return;
		}
		for(ChangeSetType changeSetType : undeployedChangeSets) {
			final FeatureMap changeSetChildren = changeSetType.getChangeSetChildren();
			// Each child entry's value is probed whatever its type. Values that lack the getters
			// contribute nothing.
			for (FeatureMap.Entry entry : changeSetChildren) {
				final Object value = entry.getValue();
				populateReferencedNamesIfExistByMethodName(entityReferenceNames, value, METHOD_NAMES);

			}
		}
	}

	/**
	 * getMethod finds only public no-argument methods, inherited ones included. A missing getter,
	 * or one that throws, is skipped silently, and null results add nothing. For example, a value
	 * whose getTableName returns "ORDERS" and whose getName returns null adds only "ORDERS".
	 */
	private void populateReferencedNamesIfExistByMethodName(Set<String> entityReferenceNames, Object value, List<String> methodNames) {
		for (String methodName: methodNames){
			try {
				final Method methodGetTableName = value.getClass().getMethod(methodName);
				final Object invokeResult = methodGetTableName.invoke(value);
				if (invokeResult != null) {
					entityReferenceNames.add(invokeResult.toString());
				}
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				//ignore this
			}
		}
	}

	/**
	 * Marks the changesets of the file as run without executing them, then reads back audit
	 * status, the last deployment id and the database version profile. A null source definition
	 * yields null instead of an exception.
	 */
	@Override
	public ChangeLogSyncDTO syncChangelog(Database database, DatabaseDef sourceDatabaseDef, File whatfile, File resourceDir,
	                                      LabelExpression labels, Contexts contexts, ChangeLogSyncListener listener) throws SyncException {

		Liquibase lb = null;
		try {
			if (sourceDatabaseDef == null) {
				return null;
			}
			
			logger.info("Synchronizing change log {} with {}", whatfile, sourceDatabaseDef.getName());
			
			// make generated changeset ids contain the description
			DradedexLBConfiguration.setGeneratedChangeSetIdsContainsDescription(true);

			// The generated-changeset-id setting set just before this call is static and is not
			// reset here, so it stays on for later Liquibase work in the process.
			lb = LiquibaseAPIUtils.initLiquibase(database, whatfile.getAbsolutePath(), resourceDir);

			// Use the given listener or a default one
			if (listener == null) {
				// A default sync listener is installed whenever the caller gives none.
				lb.setChangeLogSyncListener(new DradedexChangeLogSyncListener(null, -1));
			}
			else {
				lb.setChangeLogSyncListener(listener);
			}

			AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class);
			// Only these four spool settings are reset to the working directory. The sqlcmd log
			// directory and the Postgres spool keep whatever an earlier update wrote.
			appDBAConfig.setSqlplusSpool(".");
			appDBAConfig.setEdbplusSpool(".");
			appDBAConfig.setClpplusSpool(".");
			appDBAConfig.setSqlFileLogFileDir(".");

			lb.changeLogSync(contexts, labels);

			// Assumes the definition is contained in a Project. Any other container fails the cast
			// and surfaces as a SyncException.
			Project project = (Project)sourceDatabaseDef.eContainer();
			AuditableStatus auditableStatus = StatusUtils.getAuditStatusList(project, database, labels, contexts);
			String deploymentId = getDeploymentId(project, database, sourceDatabaseDef, auditableStatus);

			DbProfile profile = populateProfile(database);
			// The profile only carries version details from the database, so the URL is copied
			// from the source definition.
			profile.setUrl(sourceDatabaseDef.getUrl());

			return new ChangeLogSyncDTO(profile, deploymentId, auditableStatus);

		} catch (Exception e) {
        	// Every failure is logged with its full trace and rethrown as a SyncException carrying
        	// only the exception's message.
        	final String exceptionTrace = DradedexExceptionUtils.getFullStackTrace(e);
			logger.warn(exceptionTrace);
            throw new SyncException(e, Lists.newArrayList(e.getMessage()));
        }
	}

	/**
	 * Method that gets schema names from the project and then expands properties to get the actual
	 * names.  For example, env.schema maybe expands to devSchema in the dev context.
	 *
	 * @param project
	 * @param dbDef
	 * @param database
	 * @param schemaNames
	 */
	private void getExpandedPropertySchemaNames(Project project, DatabaseDef dbDef, Database database,
			List<String> schemaNames) {
		// Property expansion uses the definition's own contexts and labels, not those of the
		// current run. The expanded names are appended to the caller's list.
		Contexts contexts = new Contexts(dbDef.getContexts());
		LabelExpression labels = new LabelExpression(dbDef.getLabels());
		Collection<String> unexpandedSchemaNames = ProjectUtil.getSchemaNames(project);

		Collection<String> schemaNamesCol = LiquibaseAPIUtils.expandPropertyExpressions(project, contexts, labels, database, unexpandedSchemaNames);
		schemaNames.addAll(schemaNamesCol);
	}

	/**
	 * SneakyThrows lets checked exceptions from the calls below propagate unchanged. Callers
	 * receive the LiquibaseException thrown at the end and record it themselves.
	 */
	@SneakyThrows
	private void update(Forecast forecast, Project project, Database database, DatabaseDef dbDef, String changeLogFile,
			DeployResult deployResult, DeployResult rollbackResult, File resourcesDir, Contexts contexts,
			LabelExpression labels, DradedexChangeExecListener listener, boolean autoRollback, boolean force, List<ChangeSetContainer> changeSetContainers,
			Map<String, Object> dradedexChangeLogParameters) throws DriverClassPathException, LiquibaseException {

		Validate.notNull(dbDef, "DatabaseDef should not be null");
		Validate.notNull(changeLogFile, "changeLogFile should not be null");
		Validate.notNull(deployResult, "Forecast should not be null");


		// With auto-rollback on, any change set that cannot be rolled back stops the deploy before
		// it starts, unless force is set. canRollback has then already marked the result as
		// unsuccessful.
		if (autoRollback) {
			if (!canRollback(project, dbDef, changeSetContainers, database, deployResult, force)) {
				return;
			}
		}

		JdbcConnection connection = (JdbcConnection)database.getConnection();

		// Post-connect attributes are applied to the raw JDBC connection before Liquibase or any
		// client tool uses it.
		dbDef.setPostConnectAttributes(connection.getWrappedConnection());

		// The driver class loader has to be in the service locator before the deploy Liquibase
		// instance is created below.
		ClassLoader driverClassloader = ClassLoaderUtil.buildClassLoader();
		LiquibaseAPIUtils.configureServiceLocator(driverClassloader);

		// Make sure resourcesDir exists
		LiquibaseAPIUtils.ensureResourceDirExists(resourcesDir);

		// Resource accessor for the changelog resources
		ResourceAccessor accessor = ResourceAccessorUtil.compositePlus(resourcesDir.getPath());

		// Configure SQL*Plus
		LiquibaseAPIUtils.setSqlPlusChangeSettings(dbDef, database, project.getNlsLang());

		// Configure EnterpriseDB
		LiquibaseAPIUtils.setEdbplusChangeSettings(dbDef, database);

		// Configure CLPPlus
		LiquibaseAPIUtils.setClpPlusChangeSettings(dbDef, database);

		// Configure Postgres
		LiquibaseAPIUtils.setPsqlChangeSettings(dbDef, database);

		// Configure sqlcmd (Sql Server)
		LiquibaseAPIUtils.setSqlCmdChangeSettings(dbDef, database);

		// Configure the DB2 reorg flag
		LiquibaseAPIUtils.setReorgFlagForDb2(dbDef);

		Liquibase liquibaseForDeploy = LiquibaseAPIUtils.createLiquibaseDeployOrThrow(changeLogFile, database, accessor, changeSetContainers, listener, contexts, labels);

		logger.info("Changesets included in this operation");
		// Logs every container passed in, not only those that end up running.
		changeSetContainers.forEach(csc ->
				logger.info("id:{} author:{} origFilePath={} origFileName={}"
						, csc.getChangeSet().getId()
						, csc.getChangeSet().getAuthor()
						, ChangeSetUtils.getChangeSetOrigFilePath(csc.getChangeSet())
						, ChangeSetUtils.getChangeSetOrigFileName(csc.getChangeSet())));

		try {
			// Changelog parameters must be in place before update runs so that property references
			// inside change sets resolve.
			ChangeSetUtils.setChangeLogParameters(liquibaseForDeploy, dradedexChangeLogParameters);

			// The listener records what runs into the forecast's change impacts
			listener.setChangeImpacts(forecast.getChangeImpacts());
			// Pass the listener to liquibase
			liquibaseForDeploy.setChangeExecListener(listener);

			// The current executor is kept so it can be put back after the deploy. Meanwhile
			// DradedexJdbcExecutor runs every statement with the forecast and containers.
			Executor originalExecutor = ExecutorService.getInstance().getExecutor(database);
			// The Executor is registered per Database in the shared ExecutorService, so every
			// statement Liquibase issues on this database during the update goes through
			// DradedexJdbcExecutor.
			ExecutorService.getInstance().setExecutor(database, new DradedexJdbcExecutor(forecast, database, changeSetContainers, listener));

			try (SimpleTimer t = new SimpleTimer("Deploying to Liquibase")) {
				liquibaseForDeploy.update(contexts, labels);
			} finally {
	            // Restoring in finally matters. Without it, a failed deploy would leave the custom
	            // executor on this Database for every later Liquibase call.
	            ExecutorService.getInstance().setExecutor(database, originalExecutor);
			}
			// Success is recorded only once update returns without an exception.
			deployResult.setRunSuccessful(true, "Update successful.");

			// The id is that of the last deployment found by status, or null when status cannot be
			// read.
			String deploymentId = getDeploymentId(project, database, dbDef);
			deployResult.setDeploymentId(deploymentId);
		} catch (Exception e) {
			String fullStackTrace = DradedexExceptionUtils.getFullStackTrace(e);
			String errorMessage = e.getMessage();

			// Missing permission to create the DRADEDEX_SPERRORLOG table
			if (StringUtils.contains(fullStackTrace, "ORA-01031") && StringUtils.contains(fullStackTrace, "DRADEDEX_SPERRORLOG")){
				// The replacement text is only logged. The exception rethrown below still carries
				// the original cause.
				errorMessage = "Can't create DRADEDEX_SPERRORLOG table. Grant the user permissions to create table or create the table manually";
			}

			logger.error("Error during deployment: {}", errorMessage);

			/* Add a note about deferred name resolution to the deploy report when
			 * SQL Server stored logic failed.
			 */
			handleSqlServerStoredLogicFailures(dbDef, deployResult);

			/*
			 *  Report the SQL file location when a SQL file change failed.
			 */
			handleSqlFileErrors(listener, autoRollback, e);

			// handleSqlFileErrors may already have thrown with the SQL file path. Otherwise the
			// original exception is wrapped here with no rollback.
			if (!autoRollback) {
				throw new LiquibaseException(e);
			}

			/* Get latest successfully run changeset from execution listener */
			ChangeSet changeSet = listener.getLastChangeSet();
			// For example, with containers A, B and C and a listener reporting B as the last
			// change set, the count is 2, so "count:2" rolls back B and A. A null change set gives
			// 0.
			int count = calculateRollbackCount(changeSet, changeSetContainers);
			if (count > 0) {
				// The rollback is real, not a preview, and reports into rollbackResult, leaving
				// deployResult for the failed deploy.
				rollback(String.format("count:%d", count), project, database, dbDef, rollbackResult, false);
			}
			// Rethrown even after a rollback, so the caller's warnAndFail still marks the deploy
			// as failed.
			throw new LiquibaseException(e);
		}
	}

	/**
	 * Method inspects the change sets of the deployResult that failed.
	 * If the change sets were for SqlServer stored logic, then a generic
	 * message is displayed in the summary portion of the log
	 *
	 * @param dbDef
	 * @param deployResult
	 */
	private void handleSqlServerStoredLogicFailures(DatabaseDef dbDef, DeployResult deployResult) {

		// Other database types get no extra note.
		if (!(dbDef instanceof SqlServerDbDef)) {
			return;
		}

		List<FailedChangeSet> failedChangeSets = deployResult.failedChangeSets();

		if (!failedChangeSets.isEmpty()) {

			// Only the first failed change set is inspected. The note is prepended at most once,
			// on the first matching change.
			FailedChangeSet failedChangeSet = failedChangeSets.get(0);
			List<Change> changes = failedChangeSet.getChangeSet().getChanges();
			for (Change change : changes) {
				if (isSqlServerStoredLogic(change)) {
					String newMessage = "Deferred name resolution can only be used when you reference nonexistent table objects. All other objects must exist at the time the stored procedure is created. For example, when you reference an existing table in a stored procedure you cannot list non-existent columns for that table.<br/>";
					deployResult.prependSummaryMessage(newMessage);
					break;
				}
			}
		}
	}

	/**
	 * A change counts if it is a stored procedure, a check constraint or a view. Any other change
	 * gets no note.
	 */
	private boolean isSqlServerStoredLogic(Change change) {
		if (change instanceof CreateProcedureChange
				|| change instanceof CheckConstraint
				|| change instanceof CreateViewChange) {
			return true;
		}

		return false;
	}

	/**
	 * Method that returns the deployment id of the last deployment
	 *
	 * @param project
	 * @param database
	 * @param dbDef
	 * @param auditableStatus
	 * @return
	 */
	private String getDeploymentId(Project project, Database database, DatabaseDef dbDef, AuditableStatus auditableStatus) {
		// The id comes from the first entry status reports for the last deployment. An empty list
		// or a StatusException gives null, so callers must accept a missing id.
		String deploymentId = null;
		try {
			List<DradedexChangeSetStatus> lastDeployment = StatusUtils
					.lastDeployment(project, database, dbDef, auditableStatus);
			if (!lastDeployment.isEmpty()) {
				deploymentId = lastDeployment.get(0).getRanChangeSet().getDeploymentId();
			}
		}
		catch (StatusException e) {
			// no deployment id available
		}

		return deploymentId;
	}

	private String getDeploymentId(Project project, Database database, DatabaseDef dbDef) {
		// Passes a null audit status, leaving status lookup to StatusUtils.
		return getDeploymentId(project, database, dbDef, null);
	}

	/**
	 * Counts containers up to and including the first one whose id and author match the change
	 * set. If none matches, the count equals the list size, so every container is rolled back.
	 */
	private int calculateRollbackCount(ChangeSet changeSet, List<ChangeSetContainer> changeSetContainers) {
		if (changeSet == null) {
			return 0;
		}

		int count = 0;
		for (ChangeSetContainer container : changeSetContainers) {
			count = count + 1;
			ChangeSetType containerChangeSet = container.getChangeSet();
			// File paths are not compared, so the same id and author in two files match the
			// earlier container.
			if (changeSet.getId().equals(containerChangeSet.getId()) &&
					changeSet.getAuthor().equals(containerChangeSet.getAuthor())) {
				break;
			}
		}

		return count;
	}

	/**
	 * This method does a rollback.
	 */
	private void rollback(String value, Project project, Database database, DatabaseDef dbDef, DeployResult deployResult, boolean isPreview) {
		// A fresh service implementation is created for each rollback. The value string, such as
		// "count:3", selects what the factory rolls back.
		RollbackService rollbackService = new RollbackServiceFactory().createRollbackService(value, project, database, dbDef, new DradedexLiquibaseServiceImpl(), null, deployResult);
		rollbackService.rollback(isPreview);
	}

	/**
	 * This method checks if the new changes can be rolled back or not. This method
	 * has a side effect in that it calls result.setCanRollback(false) when they
	 * cannot be rolled back and force is not set.
	 *
	 */
	private boolean canRollback(Project project, DatabaseDef dbDef,
			List<ChangeSetContainer> containers, Database database, DeployResult result,
			boolean force) {
		// Collects the distinct Liquibase change sets behind every change in every container.
		// Several changes from one change set collapse to one entry, and the order they appear in
		// is kept.
		List<ChangeSet> lbChangeSetsToBeApplied = Lists.newArrayList();

		Set<ChangeSet> changeSets = Sets.newLinkedHashSet();
		for (ChangeSetContainer changeSetContainer: containers) {
			for (ChangeContainer changeContainer: changeSetContainer.getLbChanges()) {
				changeSets.add(changeContainer.getChange().getChangeSet());
			}
		}

		boolean canRollback = true;
		lbChangeSetsToBeApplied.addAll(changeSets);
		Map<ChangeSet, Boolean> unrollbackableChangesMap = ChangeSetAndRollbackUtils.cannotRollBack(
				project, dbDef, lbChangeSetsToBeApplied, database);
		// With force set, a true result is returned and the result is left untouched, even if some
		// change sets cannot be rolled back. Without force, their keys are added to the result's
		// unrollbackable list.
		if (unrollbackableChangesMap.size() > 0 && !force) {
			result.setCanRollback(false);
			result.setRunSuccessful(false, null);
			List<ChangeSet> unrollbackableChanges = Lists.newArrayList(unrollbackableChangesMap.keySet());
			result.getUnrollbackable().addAll(unrollbackableChanges);

			canRollback = false;
		}

		return canRollback;
	}

    /**
     * Builds a new entry with the same name, owner and type, marked COMPILATION_FAILURE with the
     * fixed unknown-failure message. The original validation's errors are not copied over.
     */
    private StoredLogicValidation createCompilationFailureValidation(StoredLogicValidation validation) {
    	String owner = validation.getOwner();
    	String objectType = validation.getType();
    	String objectName = validation.getName();
    	
        StoredLogicValidation errorValidation = new StoredLogicValidation(objectName, owner, objectType, Validity.COMPILATION_FAILURE);

        List<String> messages = Lists.newArrayList();
        messages.add(UNKNOWN_COMPILATION_FAILURE_MESSAGE);

        errorValidation.setValidationErrors(messages);
        return errorValidation;
    }


    private boolean isCancelled(StoredLogicValidationListener listener) {
        // A null listener can never cancel.
        if (listener == null) {
            return false;
        }
        return listener.isCancelled();
    }

    /**
     * The list of invalid objects potentially contains objects that were invalid because something relied on them
     * rather than they were invalid with errors on them.  This uses the list of invalid objects from before
     * the compilation to add the correct errors to the new list.
     *
     * @param resultValidations the new list of invalid objects
     * @param originalValidations the original list of invalid objects prior to compilation
     */
    private void addCompilationMessagesToInvalidObjects(List<StoredLogicValidation> resultValidations,
                                                        List<StoredLogicValidation> originalValidations) {
        // Objects found again after recompiling get their raw errors from the first query. Objects
        // that newly became invalid keep what the second query reported.
        for (StoredLogicValidation validation : resultValidations) {

            StoredLogicValidation foundValidation = StoredLogicValidationUtils.find(originalValidations, validation);
            if (foundValidation != null) {
                validation.setValidationErrors(foundValidation.getRawValidationErrors());
            }
        }
    }

    /**
     * Method that populates a profile for a database
     *
     * The returned profile contains information about the target database
     *
     * @param database
     * @return
     * @throws SQLException
     * @throws DatabaseException
     */
    private DbProfile populateProfile(Database database) throws SQLException, DatabaseException {
        // Only version information is gathered. syncChangelog adds the URL afterwards.
        DbProfileService profileService = ServiceFactory.INSTANCE.getProfileService();
        DbProfile profile = DbprofileFactory.eINSTANCE.createDbProfile();

        profileService.gatherDatabaseVersionInfo(profile, database);
        return profile;
    }

    /**
     * Method that clears the checksums of the changelog file
     *
     */
	@Override
	public void clearCheckSums(DatabaseDef databaseDef, Database database, File changeLogFile, File resourceDir)
			throws ClearCheckSumException {
		// Any failure, including Liquibase setup, becomes a ClearCheckSumException whose single
		// message is the full stack trace.
		Liquibase lb = null;

		try {
			logger.info("Clearing checksums {} with {}", changeLogFile, databaseDef.getName());

			lb = LiquibaseAPIUtils.initLiquibase(database, changeLogFile.toString(), resourceDir);

			lb.clearCheckSums();

			logger.info("Clear checksums has finished successfully for {} with {}", changeLogFile, databaseDef.getName());

		}
		catch (Exception e) {
			final String exceptionTrace = DradedexExceptionUtils.getFullStackTrace(e);
			List<String> message = Lists.newArrayList(exceptionTrace);
			throw new ClearCheckSumException(e, message);
		}
	}

	/**
	 * Records a failed run on the result without throwing, and keeps the exception for later
	 * inspection.
	 */
	private void warnAndFail(DatabaseDef def, DeployResult result, Exception e) {

		String fullStackTrace = DradedexExceptionUtils.getFullStackTrace(e);

		// The run message uses the exception's short localized message. The full trace goes into
		// the log entry below.
		String message = String.format("An error occurred deploying to '%s': %s", def.getName(), e.getLocalizedMessage());

		// Missing permission to create the DRADEDEX_SPERRORLOG table
		if (StringUtils.contains(fullStackTrace, "Error executing command: Can't create table") && StringUtils.contains(fullStackTrace, "DRADEDEX_SPERRORLOG")) {
			// The marker text checked here differs from the ORA-01031 check in the private update,
			// so the two can catch different failures involving the same table.
			message = String.format("An error occurred deploying to '%s': %s", def.getName(),
					"Can't create DRADEDEX_SPERRORLOG table. Grant the user permissions to create table or create the table manually.");
		}
		logger.warn(message);
		// The log entry holds the full stack trace at WARNING level and is timestamped when it is
		// created.
		result.getLog().add(message(e, Level.WARNING));
		result.setRunSuccessful(false, message);
		result.setException(e);
	}

	private Message message(Exception e, Level value) {
		Message m = ForecastModelFactory.eINSTANCE.createMessage();
		m.setLevel(value);
		m.setText(DradedexExceptionUtils.getFullStackTrace(e));
		m.setTime(new Date());
		return m;
	}

	/**
	 * Only SQL-file, SQL*Plus, sqlcmd and EDB*Plus changes are examined, as the listener's current
	 * change. Their path is read through a public getPath found by reflection.
	 */
	private void handleSqlFileErrors(DradedexChangeExecListener listener, boolean autoRollback, Exception e)
			throws LiquibaseException {
		Method method = null;
		Change change = listener.getCurrentChange();
		if (
				(change instanceof SQLFileChange)
						|| (change instanceof SqlplusChange)
						|| (change instanceof SqlcmdChange)
						|| (change instanceof EdbplusChange)
		) {
			 try {
				method = change.getClass().getMethod("getPath");
				} catch (NoSuchMethodException | SecurityException ex) {
					// A missing getPath is only logged, and the caller's normal failure handling
					// carries on.
					logger.warn("getPath Method not found", ex);
				}
			if (method != null) {
				try {
					String path = (String) method.invoke(change);
					// The path is added only when auto-rollback is off. This throw then replaces
					// the generic rethrow in the caller. With auto-rollback on, the path is read
					// but nothing is thrown, so the rollback goes ahead.
					if (!autoRollback) {
						throw new LiquibaseException("\nSql File Location is '" + path + "' \nException: " + e.getMessage());
					}
				} catch (IllegalAccessException | InvocationTargetException | IllegalArgumentException e1) {
					// A reflective call failure wraps the original deploy exception. That skips
					// the caller's rollback even when auto-rollback is on.
					throw new LiquibaseException(e);
				}
			}
		}
	}
}
