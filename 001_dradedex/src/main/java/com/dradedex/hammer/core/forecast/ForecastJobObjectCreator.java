package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.ValidationException;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.snapshot.api.CatalogAndSchemaUtil;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liquibase.CatalogAndSchema;
import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a ForecastJobObject for one database step and, for multi-catalog projects, merges one
 * profile per catalog into it. The jobObject field holds the result of the last create call, so
 * one instance serves one job at a time.
 */
public class ForecastJobObjectCreator {
	private final ForecastJobService jobService;
	private final Database sourceDb;
	private final DatabaseDef dbDef;
	private final ClientType clientType;
	private final List<DradedexChangeSetStatus> statusList;
	private final Contexts contexts;
	private final LabelExpression labels;
	private final ForecastJobObjectErrorHandler errorHandler;
	private final ProviderSetter providerSetter;
	private final ForecastFiles forecastFiles;
	private final EnableRowCount enableRowCount;
	private ForecastJobObject jobObject;
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * Constructs the JobObjectCreator that can generate forecast and/or deploy
	 * job objects.
	 * 
	 * @param jobService     Implementation of the ForecastJobService class that can
	 *                       determine how to generate the job
	 * @param database       The Liquibase Database object to use for the job (could
	 *                       be source or target)
	 * @param dbDef          The DbDef model object representing the database to use
	 *                       for the job
	 * @param clientType     The enum of the type of client requesting the job
	 *                       object
	 * @param contexts       The Liquibase contexts to use while generating the job
	 * @param labels         The Liquibase labels to use while generating the job
	 * @param forecastFiles  The files and directories (resources, logs) to use
	 *                       while generating the job
	 * @param errorHandler   The object used to handle errors that occur
	 * @param enableRowCount The enum representing whether row counts should be
	 *                       taken when profiling
	 */
	public ForecastJobObjectCreator(ForecastJobService jobService, Database database, DatabaseDef dbDef,
			ClientType clientType, List<DradedexChangeSetStatus> statusList, Contexts contexts, LabelExpression labels,
			ForecastFiles forecastFiles, ForecastJobObjectErrorHandler errorHandler, EnableRowCount enableRowCount) {
		this(jobService, database, dbDef, clientType, statusList, contexts, labels, forecastFiles, errorHandler,
				enableRowCount, null);
	}

	/**
	 * Constructs the JobObjectCreator that can generate forecast and/or deploy
	 * job objects.
	 * 
	 * @param jobService     Implementation of the ForecastJobService class that can
	 *                       determine how to generate the job
	 * @param database       The Liquibase Database object to use for the job (could
	 *                       be source or target)
	 * @param dbDef          The DbDef model object representing the database to use
	 *                       for the job
	 * @param clientType     The enum of the type of client requesting the job
	 *                       object
	 * @param contexts       The Liquibase contexts to use while generating the job
	 * @param labels         The Liquibase labels to use while generating the job
	 * @param forecastFiles  The files and directories (resources, logs) to use
	 *                       while generating the job
	 * @param errorHandler   The object used to handle errors that occur
	 * @param enableRowCount The enum representing whether row counts should be
	 *                       taken when profiling
	 * @param providerSetter A setter allowing the management of expired credentials
	 */
	public ForecastJobObjectCreator(ForecastJobService jobService, Database database, DatabaseDef dbDef,
			ClientType clientType, List<DradedexChangeSetStatus> statusList, Contexts contexts, LabelExpression labels,
			ForecastFiles forecastFiles, ForecastJobObjectErrorHandler errorHandler, EnableRowCount enableRowCount,
			ProviderSetter providerSetter) {
		this.jobService = jobService;
		this.sourceDb = database;
		this.dbDef = dbDef;
		this.clientType = clientType;
		this.statusList = statusList;
		this.contexts = contexts;
		this.labels = labels;
		this.forecastFiles = forecastFiles;
		this.errorHandler = errorHandler;
		this.enableRowCount = enableRowCount;
		this.providerSetter = providerSetter;
	}

	/**
	 * Creates a job object for a forecast, deployment, compare job, report, etc.
	 * The returned job object is dependent upon the implementation of the
	 * ForecastJobService that is passed in during the creation of this class.
	 *
	 * @param operationPrefix The type of job to create ("forecast", "deploy", etc)
	 * @param monitor         The object used to track the progress of the job and
	 *                        handle cancellation
	 * @param listener        The object that can intercept the process of executing
	 *                        changesets during the generation of the job object
	 * @param dradedexOptionsOverride The object which contains the customized
     *                        configurations that may be used to override default configuration
	 */
	@SneakyThrows
	public ForecastJobObject create(String operationPrefix, JobMonitor monitor, DradedexChangeExecListener listener,
			Map<String, Object> dradedexChangeLogParameters, DradedexOptionsOverride dradedexOptionsOverride) {
		assert errorHandler != null : "You must supply an error handler. For tests, use TestErrorHandler.";
		// Clears the previous result so that getCreateErrorMessages and addErrorMessage see no
		// object left over from an earlier call if this call fails early.
		jobObject = null;
		if (forecastFiles.getResourcesDir() == null) {
			return ForecastJobObjectUtils.handleNoResourcesDirectory(errorHandler);
		}
		// Assumes the DatabaseDef is contained in a Project; any other container makes this cast
		// throw before the try block is entered.
		Project project = (Project) dbDef.eContainer();
		TrackingSchemaChecker checker = new TrackingSchemaChecker();
		if (!checker.trackingSchemaIsUnique(project, sourceDb)) {
			// INVALID_JOB_OBJECT is a shared static instance, so its messages are cleared before
			// new ones are added. Any caller still holding it from an earlier call will see these
			// messages too.
			jobObject = ForecastJobObjectUtils.INVALID_JOB_OBJECT;
			jobObject.clearMessages();
			List<String> messages = Lists.newArrayList(
					new String[] { "The tracking schema for each step must be unique to avoid\n"
							+ "conflicts during deployment and to determine status.\n\n" +
							 checker.createTrackingSchemaErrorOutput() + "\n\n" +
							"Please update the properties related to the tracking schema\n\n" + 
							project.getTrackingSchema() + "\n\n" + "so it expands to a unique name for each step." });

			jobObject.addCreateErrorMessages(messages);
			return jobObject; // return blank job object to allow delivery of message
		}

		try {
			// Stored logic is only compiled for a deploy operation; every other prefix gets an
			// empty list.
			List<StoredLogicValidation> originalValidations = ForecastJobObjectUtils.getInitialStoredLogicValidation(
					operationPrefix, sourceDb, dbDef, monitor, project, contexts, labels, forecastFiles.getResourcesDir(),
					dradedexChangeLogParameters, statusList, dradedexOptionsOverride);

			if (ForecastJobObjectUtils.isCancelled(monitor)) {
				jobObject = ForecastJobObjectUtils.CANCELLED_JOB_OBJECT;
				jobObject.clearMessages();
				return jobObject;
			}

			logger.info("Client '" + clientType + "' creating '" + operationPrefix + "' job object at " + new Date());

			try (SimpleTimer ignored = new SimpleTimer("Create ForecastJobObject")) {
				// Swaps a null parameter map for an empty one so that the job service never
				// receives null.
				if(dradedexChangeLogParameters == null) {
					dradedexChangeLogParameters = new HashMap<>();
				}
				// A null status list selects the overload that works out status on its own; a
				// non-null list is passed through as given.
				if (statusList == null) {
					jobObject = jobService.createForecastJobObject(dbDef, sourceDb, clientType, project, listener,
							contexts, labels, forecastFiles, originalValidations, monitor, dradedexChangeLogParameters,
							dradedexOptionsOverride);
				} else {
					jobObject = jobService.createForecastJobObject(dbDef, sourceDb, clientType, statusList, project,
							listener, contexts, labels, forecastFiles, originalValidations, monitor,
							dradedexChangeLogParameters, dradedexOptionsOverride);
				}
				logger.info("Client '" + clientType + "' created '" + operationPrefix + "' job object at " + new Date());
			}

			// The property expander uses the contexts and labels of the dbDef
			// rather than the ones passed in for this job
			Contexts dbDefContexts = new Contexts(dbDef.getContexts());
			LabelExpression dbDefLabels = new LabelExpression(dbDef.getLabels());
			PropertyExpander propertyExpander = new SchemaPropertyExpander(project, dbDefContexts, dbDefLabels);
			project.setPropertyExpander(propertyExpander);

			// Everything except a case-insensitive "forecast" turns off DML forecasting. A null
			// operationPrefix throws here and ends up as an invalid job object.
			if (!operationPrefix.toLowerCase().equals("forecast")) {
				jobObject.setForecastDML(false);
			}

			// Unlike the earlier cancel check, the shared cancelled object is returned without
			// clearing its messages.
			if (monitor != null && monitor.isCancelled()) {
				jobObject = ForecastJobObjectUtils.CANCELLED_JOB_OBJECT;
				return jobObject;
			}
			// Declared outside the loop so the finally block can close a connection that is left
			// open when profiling one catalog throws.
			Database database = null;
			jobObject.setEnableRowCount(enableRowCount);
			try {
				try (SimpleTimer ignored = new SimpleTimer("jobService.takeProfile()")) {
					if (project.isMultiCatalog()) {
						Map<String, List<String>> catalogAndSchemaMap = null;
						try {
							CatalogAndSchema[] catalogAndSchemas = CatalogAndSchemaUtil.getCatalogAndSchemas(sourceDb,
									project);
							catalogAndSchemaMap = CatalogAndSchemaUtil.createCatalogSchemaMap(catalogAndSchemas);
						} catch (ValidationException ve) {
							throw new ProfilingException(ve);
						}

						Collection<String> schemaNames = ProjectUtil.getSchemaNames(project);

						List<DbProfile> profiles = Lists.newArrayList();
						// Opens a separate connection for each catalog, profiles it, and closes it
						// before moving on. Each profile is then stamped with its catalog so that
						// schemas and primary keys can be told apart once the profiles are merged.
						for (Map.Entry<String, List<String>> entry : catalogAndSchemaMap.entrySet()) {
							String catalogName = entry.getKey();

							CredentialProvider credentialProvider = null;
							if (dbDef instanceof DelayedCredentialDbDef) {
								DelayedCredentialDbDef credentialDef = (DelayedCredentialDbDef) dbDef;
								credentialProvider = credentialDef.getCredentialProvider();
							}

							// The copied def for this catalog may need the original def's
							// credential provider so that expired credentials can be refreshed
							// while connecting.
							DatabaseDef newDef = CatalogAndSchemaUtil.createNewDatabaseDef(dbDef, catalogName);
							if (credentialProvider != null && providerSetter != null) {
								providerSetter.setProvider(newDef, credentialProvider);
							}

							database = CatalogAndSchemaUtil.createDatabaseConnection(newDef, catalogName, providerSetter);

							// Setting the provider on the new def can disturb the original def's
							// provider, so the original is set again once the connection exists.
							if (credentialProvider != null && providerSetter != null) {
								// Restore the DatabaseDef credential provider.
								providerSetter.setProvider(dbDef, credentialProvider);
							}

							// Set again in every iteration because opening a catalog connection
							// can replace the project's property expander.
							project.setPropertyExpander(propertyExpander);

							DbProfile dbProfile = jobService.takeDbProfileForCatalog(database, dbDef, catalogName, jobObject,
									monitor, schemaNames);
							dbProfile.setCatalogName(catalogName);
							dbProfile.setUrl(newDef.getUrl());
							for (SchemaProfile schemaProfile : dbProfile.getSchemas()) {
								schemaProfile.setCatalogName(catalogName);

								// Set the catalog name on each table's primary key
								for (Table table : schemaProfile.getTables()) {
									PrimaryKey primaryKey = table.getPrimaryKey();
									if (primaryKey != null) {
										primaryKey.setIndexCatalogName(catalogName);
									}
								}
							}
							profiles.add(dbProfile);

							// Setting the field to null after closing keeps the finally block from
							// closing the same connection a second time.
							database.close();
							database = null;
						}

						// Throws IndexOutOfBoundsException when the map holds no catalogs; the
						// outer catch turns that into an invalid job object.
						DbProfile finalProfile = buildFinalProfile(profiles);
						jobObject.setProfile(finalProfile);
					} else {
						jobObject.setProfile(jobService.takeProfile(sourceDb, dbDef, jobObject, monitor));
					}
					jobObject.setProviderSetter(providerSetter);
				}
			} finally {
				if (database != null) {
					database.close();
				}
			}

			logger.info("Finished taking profile at " + new Date());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			jobObject = ForecastJobObjectUtils.INVALID_JOB_OBJECT;
			jobObject.clearMessages();
			jobObject.addCreateErrorMessages(CoreUtil.getExceptionMessages(e));
		}

		// A cancel during profiling wins over both a successful result and an error result.
		if (ForecastJobObjectUtils.isCancelled(monitor)) {
			return ForecastJobObjectUtils.CANCELLED_JOB_OBJECT;
		}
		return jobObject;
	}

	/**
	 * Merges into the first profile in place and returns it, so that profile object is modified.
	 * For example, catalogs A, B and C give a catalog name of "A,B,C", with all of their schemas
	 * in one list.
	 */
	private DbProfile buildFinalProfile(List<DbProfile> profiles) {
		DbProfile finalProfile = profiles.get(0);
		for (int i = 1; i < profiles.size(); i++) {
			DbProfile dbProfile = profiles.get(i);
			finalProfile.getSchemas().addAll(dbProfile.getSchemas());
			String catalogNameList = finalProfile.getCatalogName();
			finalProfile.setCatalogName(catalogNameList + "," + dbProfile.getCatalogName());
		}
		return finalProfile;
	}

	/**
	 * Sets the specified job object as cancelled
	 */
	public void setCancelledJobObject() {
		jobObject = ForecastJobObjectUtils.CANCELLED_JOB_OBJECT;
	}

	/**
	 * used to determine if this was a full-blown forecast or a quick forecast
	 * service
	 * 
	 * @return true if this was an instance of the QuickForecastJobService
	 */
	public boolean isQuickDeploy() {
		return jobService instanceof QuickForecastJobService;
	}

	/**
	 * used to determine if this was a full-blown forecast or a limited forecast
	 * service
	 * 
	 * @return true if this was an instance of the LimitedForecastJobService
	 */
	public boolean isLimitedForecastDeploy() {
		return jobService instanceof LimitedForecastJobService;
	}

	/**
	 * Used to get the name of the database
	 * 
	 * @return database name
	 */
	public String getDatabaseName() {
		return dbDef.getName();
	}

	/**
	 * Used to get the Liquibase Database object being used in this class to
	 * generate the job object
	 * 
	 * @return Liquibase Database object
	 */
	public Database getDatabase() {
		return sourceDb;
	}

	public DatabaseDef getDbDef() {
		return dbDef;
	}

	/**
	 * Used to get the job object that was generated
	 * 
	 * @return ForecastJobObject
	 */
	public ForecastJobObject getJobObject() {
		return jobObject;
	}

	/**
	 * Used to get the folder used for logging during the creation of the job object
	 * 
	 * @return File representing the logs directory
	 */
	public File getLogsDir() {
		return forecastFiles.getLogsDir();
	}

	/**
	 * Used to get the error messages that were generated during the creation of the
	 * job object
	 * 
	 * @return String containing any error messages that were generated
	 */
	public String getCreateErrorMessages() {
		// Returns null until create has been called.
		if (jobObject == null) {
			return null;
		}
		return jobObject.getCreateErrorMessages();
	}

	/**
	 * Used to add an error message onto the current job object
	 * 
	 * @param message The string containing the error message to add to the current
	 *                job object
	 */
	public void addErrorMessage(String message) {
		// Messages added before create runs, or after setCancelledJobObject, are dropped or go to
		// the shared sentinel.
		if (jobObject == null) {
			return;
		}
		jobObject.addCreateErrorMessages(Lists.newArrayList(new String[] { message }));
	}
}
