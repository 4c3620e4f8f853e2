package com.dradedex.db.project.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DbSchemaDefinitionType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectPackage;
import com.dradedex.db.project.ReleaseLabel;
import com.dradedex.db.project.Schema;
import com.google.common.collect.Lists;

import java.io.File;
import java.time.Instant;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.TransformerUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xml.type.XMLTypeFactory;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains methods that relate to DATACTL Projects
 */
public final class ProjectUtil {

	private static final Logger logger = LoggerFactory.getLogger(ProjectUtil.class);

	/**
	 * Add newDb into the plan after fromDb
	 * 
	 * It will also confirm that the newDb is contained in the project and add
	 * it if it isn't
	 * 
	 * @param plan
	 * @param fromDb
	 * @param newDb
	 */
	public static void appendStep(Plan plan, DatabaseDef fromDb, DatabaseDef newDb) {
		// confirm that the new DB is in the plan
		int indexOfNew = plan.getDatabaseDefs().indexOf(newDb);
		// Only a newDb not yet in the plan is inserted and registered in the project; if it is
		// already in the plan, nothing changes, even if fromDb is elsewhere.
		if (indexOfNew < 0) {
			// When fromDb is not in the plan, indexOf returns -1, so the insert index becomes 0
			// and newDb goes to the front instead of failing.
			int indexOfExisting = plan.getDatabaseDefs().indexOf(fromDb);
			// add the new after the existing index
			plan.getDatabaseDefs().add(indexOfExisting + 1, newDb);
			// confirm that the new db is in the list of all databases for the
			// project
			Project project = (Project) plan.eContainer();
			// The id is derived from the project's id and the db name, so re-adding a db with the
			// same name in the same project gives the same dbDefsId.
			newDb.setDbDefsId(ProjectUtil.idFromProjectsId(project.getProjectsId(), newDb.getName()).toString());
			// The new def is added to the project's list without checking whether it is already
			// there, so this runs only when the def was missing from the plan.
			project.getDbDefs().add(newDb);
		}
	}

	/**
	 * Add newDb to the plan before toDb
	 * 
	 * It will also confirm that the newDb is contained in the project and add
	 * it if it isn't
	 * 
	 * @param plan
	 * @param newDb
	 * @param toDb
	 */
	public static void prependStep(Plan plan, DatabaseDef newDb, DatabaseDef toDb) {
		// confirm that the new DB is in the plan
		int indexOfNew = plan.getDatabaseDefs().indexOf(newDb);
		// The shape matches appendStep, but here a toDb that is missing is rejected rather than
		// treated as index -1.
		if (indexOfNew < 0) {
			// confirm that the base db is in the plan
			int indexOfExisting = plan.getDatabaseDefs().indexOf(toDb);
			if (indexOfExisting < 0) {
				// This throws before the plan or the project is changed, so a rejected call leaves
				// both untouched.
				throw new IllegalArgumentException();
			}
			// add the new before the existing index
			plan.getDatabaseDefs().add(indexOfExisting, newDb);

			// confirm that the new db is in the list of all databases for the
			// project
			Project project = (Project) plan.eContainer();
			// The id is built from projectsId and name exactly as in appendStep, so either insert
			// path gives the same id for the same name.
			newDb.setDbDefsId(ProjectUtil.idFromProjectsId(project.getProjectsId(), newDb.getName()).toString());
			project.getDbDefs().add(newDb);
		}
	}

	/**
	 * This is an identity check on the EMF literal, so only features whose type is exactly SECRET
	 * count.
	 */
	public static boolean isSecret(EStructuralFeature feature) {
		if (feature.getEType() == ProjectPackage.Literals.SECRET) {
			return true;
		}
		return false;
	}

	/**
	 * This compares the settings, labels, schemas, db defs, audit db, plans and project id of two
	 * loaded projects. Most checks log and clear match so that every difference gets logged. The
	 * schema-selection and SQL-parser checks return false at once.
	 */
	public static boolean projectSettingsAreEqual(Project fromDisk, Project cached) {
		boolean match = true;
		// Each flag holds whether the two sides agree, not the setting itself.
		boolean isForecastDML = fromDisk.isForecastDML() == cached.isForecastDML();
		// Only EXACT versus not-EXACT is compared, so two different non-EXACT values count as
		// equal.
		boolean isEnableRowCount = EnableRowCount.EXACT
				.equals(fromDisk.getEnableRowCount()) == EnableRowCount.EXACT.equals(cached.getEnableRowCount());
		boolean isMarkDropsUnused = fromDisk.isMarkDropsUnused() == cached.isMarkDropsUnused();
		boolean isMultiSchemaMatch = fromDisk.isMultiSchema() == cached.isMultiSchema();
		// The schema definition and the other enum-like getters are compared by reference, which
		// is enough for the generated EMF enum literals.
		boolean isDbSchemaDefinitionMatch = ((fromDisk).getDbSchemaDefinition() == (cached.getDbSchemaDefinition()));
		boolean isRuntimeCredentials = fromDisk.isRuntimeCredentials() == cached.isRuntimeCredentials();
		boolean isLimitForecastProfilingMatch = fromDisk.isLimitForecastProfiling() == cached.isLimitForecastProfiling();
		// For primitive getters == compares values. If a getter returns a boxed number, ==
		// compares references instead.
		boolean isRowsPerBatchMatch = fromDisk.getRowsPerBatch() == cached.getRowsPerBatch();
		boolean ddlLockTimeoutMatch = fromDisk.isEnableDdlLockTimeout() == cached.isEnableDdlLockTimeout();
		boolean ddlLockTimeoutValueMatch = fromDisk.getDdlLockTimeoutValue() == cached.getDdlLockTimeoutValue();
		String projectIdA = fromDisk.getProjectsId();
		String projectIdB = cached.getProjectsId();
		boolean autoGenSQLMatch = fromDisk.isAutoGenSQL() == cached.isAutoGenSQL();
		boolean deployModeMatch = fromDisk.getDeployMode() == cached.getDeployMode();
		boolean thresholdsMatch = fromDisk.getDeployThreshold() == cached.getDeployThreshold();
		boolean storedLogicSettingsMatch = fromDisk.isStoredLogicExternal() == cached.isStoredLogicExternal();
		boolean storedLogicValidityCheckMatch = fromDisk.getStoredLogicValidityCheck() == cached.getStoredLogicValidityCheck();
		boolean requireOptionsMatch = fromDisk.isRequireOptions() == cached.isRequireOptions();
		EList<ReleaseLabel> releaseLabelsA = fromDisk.getReleaseLabels();
		EList<ReleaseLabel> releaseLabelsB = cached.getReleaseLabels();
		// Label contents are compared only when the counts agree, and each side is searched in the
		// other. With duplicates, the same sizes and presence both ways can still hide a different
		// multiset.
		boolean releaseLabelsSizesMatch = releaseLabelsA.size() == releaseLabelsB.size();

		DatabaseDef auditDbA = fromDisk.getAuditDB();
		DatabaseDef auditDbB = cached.getAuditDB();
		EList<DatabaseDef> dbDefsA = fromDisk.getDbDefs();
		EList<DatabaseDef> dbDefsB = cached.getDbDefs();
		boolean dbDefSizesMatch = dbDefsA.size() == dbDefsB.size();

		EList<Plan> plansA = fromDisk.getPlans();
		EList<Plan> plansB = cached.getPlans();
		boolean planSizesMatch = plansA.size() == plansB.size();
		boolean isEnableSqlParser = fromDisk.isEnableSqlParser() == cached.isEnableSqlParser();
		boolean isMultiCatalogMatch =  fromDisk.isMultiCatalog() == cached.isMultiCatalog();

		if (!thresholdsMatch)
			logger.debug("Threshold from disk " + fromDisk.getDeployThreshold() + " does not match cache " + cached.getDeployThreshold());
		if (!deployModeMatch)
			logger.debug("Deploy mode from disk " + fromDisk.getDeployMode() + " does not match cache " + cached.getDeployMode());
		if (!autoGenSQLMatch)
			logger.debug("Auto Gen SQL from disk " + fromDisk.isAutoGenSQL() + " does not match cache " + cached.isAutoGenSQL());
		if (!isForecastDML)
			logger.debug("Forecast DML from disk " + fromDisk.isForecastDML() + " does not match cache " + cached.isForecastDML());
		if (!isEnableRowCount)
			logger.debug("Enable Row Count from disk " + fromDisk.getEnableRowCount() + " does not match cache " + cached.getEnableRowCount());
		if (!isMarkDropsUnused)
			logger.debug("Mark Drops Unused from disk " + fromDisk.isMarkDropsUnused() + " does not match cache " + cached.isMarkDropsUnused());
		if (!isMultiSchemaMatch)
			logger.debug("Multi Schema Match from disk " + fromDisk.isMultiSchema() + " does not match cache " + cached.isMultiSchema());
		if (!isDbSchemaDefinitionMatch)
			logger.debug("Db Schema Definition Match from disk " + fromDisk.getDbSchemaDefinition() + " does not match cache " + cached.getDbSchemaDefinition());
		if (!isRuntimeCredentials)
			logger.debug("Runtime Credentials from disk " + fromDisk.isRuntimeCredentials() + " does not match cache " + cached.isRuntimeCredentials());
		if (!isLimitForecastProfilingMatch)
			logger.debug("Limit Forecast Profiling from disk " + fromDisk.isLimitForecastProfiling() + " does not match cache " + cached.isLimitForecastProfiling());
		if (!isRowsPerBatchMatch)
			logger.debug("Rows Per Batch from disk " + fromDisk.getRowsPerBatch() + " does not match cache " + cached.getRowsPerBatch());
		if (!ddlLockTimeoutMatch) 
			logger.debug("DDL Lock Timeout from disk " + fromDisk.isEnableDdlLockTimeout() + " does not match cache " + cached.isEnableDdlLockTimeout());
		if (!ddlLockTimeoutValueMatch) 
			logger.debug("DDL Lock Timeout Value from disk " + fromDisk.getDdlLockTimeoutValue() + " does not match cache " + cached.getDdlLockTimeoutValue());
		if (!storedLogicSettingsMatch)
			logger.debug("Stored Logic External from disk " + fromDisk.isStoredLogicExternal() + " does not match cache " + cached.isStoredLogicExternal());
		if (!storedLogicValidityCheckMatch)
			logger.debug("Stored Logic Validity Check from disk " + fromDisk.getStoredLogicValidityCheck() + " does not match cache " + cached.getStoredLogicValidityCheck());
		if (!requireOptionsMatch)
			logger.debug("Require Options from disk " + fromDisk.isRequireOptions() + " does not match cache " + cached.isRequireOptions());
		if (!isMultiCatalogMatch)
			logger.debug("multiCatalog option from disk " + fromDisk.isMultiCatalog() + " does not match cache " + cached.isMultiCatalog());

		// This combines every flat setting compared above. A new setting has to be added both here
		// and to the logging block above.
		if (!thresholdsMatch || !deployModeMatch || !autoGenSQLMatch || !isForecastDML || !isEnableRowCount
				|| !isMarkDropsUnused || !isMultiSchemaMatch || !isDbSchemaDefinitionMatch || !isRuntimeCredentials || !isLimitForecastProfilingMatch
				|| !isRowsPerBatchMatch || !ddlLockTimeoutMatch || !ddlLockTimeoutValueMatch || !storedLogicSettingsMatch || !storedLogicValidityCheckMatch 
				|| !requireOptionsMatch || !isMultiCatalogMatch) {
			match = false;
		}

		if (releaseLabelsSizesMatch) {

			// Iterate for each release label on disk to confirm matching
			// in the cache.
			for (ReleaseLabel releaseLabel : releaseLabelsA) {
				if (CollectionUtils.find(releaseLabelsB,
						new ReleaseLabelPredicate(releaseLabel)) == null) {
					logger.debug("Release Label from disk " + releaseLabel + " was not found in the cache");
					logger.debug("Unable to locate release label " + releaseLabel.getName());
					match = false;
				}
			}

			// Iterate for each release label in the cache to confirm it
			// exists
			// on disk
			for (ReleaseLabel releaseLabel : releaseLabelsB) {
				if (CollectionUtils.find(releaseLabelsA,
						new ReleaseLabelPredicate(releaseLabel)) == null) {
					logger.debug("Release Label from cache " + releaseLabel + " was not found on disk");
					match = false;
				}
			}
		} else {
			// Different number of release labels
			logger.debug("The number of release labels on disk: " + releaseLabelsA.size() + " does not match the number of release labels from the cache: " + releaseLabelsB.size());
			match = false;
		}
		
		
		// Schemas are only compared when the on-disk project defines them at project level; the
		// cached project's mode is checked separately through isDbSchemaDefinitionMatch.
		if (fromDisk.getDbSchemaDefinition() == DbSchemaDefinitionType.PROJECT) {
			//only test the schemas if the definition is project.  We could just check for size, but if any are schemas are added 
			//via the schema command line command, the size may match but wouldn't if we compared names.
			List<String> aSchemaNames = getSchemaNamesFromListOfSchema(fromDisk.getSchemas());
			List<String> bSchemaNames = getSchemaNamesFromListOfSchema(cached.getSchemas());
			
			// This size check catches duplicate names that the two containment loops below cannot
			// catch.
			if (aSchemaNames.size() != bSchemaNames.size()) {
				logger.debug("Schema names size from disk " + aSchemaNames.size() + " does not match cache " + bSchemaNames.size());
				logger.debug("Schema names from disk " + aSchemaNames);
				// The second line prints the cached names, even though its text says disk.
				logger.debug("Schema names from disk " + bSchemaNames);
				match = false;
			}
			for (String name : aSchemaNames) {
				if (!(bSchemaNames.contains(name)) ) {
					logger.debug("Schema from disk '" + name + "' was not found in the cache.");
					match = false;
				}
			}
			
			for (String name : bSchemaNames) {
				if (!(aSchemaNames.contains(name)) ) {
					logger.debug("Schema from cache '" + name + "' was not found on disk version.");
					match = false;
				}
			}
		}
		
		//Test the schema selection step
		String aSchemaSelectionStep = fromDisk.getSchemaSelectionStep();
		String bSchemaSelectionStep = cached.getSchemaSelectionStep();
		// StringUtils.equals treats two nulls as equal and a null and a value as different.
		if (!(StringUtils.equals(aSchemaSelectionStep, bSchemaSelectionStep))) {
			logger.debug("Schema selection step from disk " + aSchemaSelectionStep + " does not match cache " + bSchemaSelectionStep);
			// This returns at once, so none of the db def, audit db, plan or project id
			// differences after this point get logged.
			return false;
		}

		if (dbDefSizesMatch) {

			// Iterate for each database definition on disk to confirm
			// matching
			// in the cache.
			for (DatabaseDef dbDef : dbDefsA) {
				// Defs with no driver are skipped on both sides, but they still count in the size
				// comparison above.
				if (dbDef.getDriver() != null) {

					if (CollectionUtils.find(dbDefsB, new DbDefPredicate(dbDef)) == null) {
						logger.debug("DbDef from disk " + dbDef.getName() + " was not found in the cache ");
						match = false;
					}
				}
			}

			// Iterate for each database definition in the cache to
			// confirm it
			// exists on disk
			for (DatabaseDef dbDef : dbDefsB) {
				if (dbDef.getDriver() != null) {
					if (CollectionUtils.find(dbDefsA, new DbDefPredicate(dbDef)) == null) {
						logger.debug("DbDef from cache " + dbDef.getName() + " was not found on on disk ");
						match = false;
					}
				}
			}
		} else {
			logger.debug("DbDefs from disk do not match the cache\n");
			match = false;
		}

		// The audit db may be null on either side; DbDefPredicate is given auditDbA as it is, null
		// included.
		DbDefPredicate pred = new DbDefPredicate(auditDbA);

		if (!pred.evaluate(auditDbB)) {
			logger.debug(
					"The AuditDB on disk\n" + (auditDbA != null ? auditDbA.getName() : "null")
							+ "\ndoes not match the cache\n" + (auditDbB != null ? auditDbB.getName() : "null"));
			match = false;
		}

		if (planSizesMatch) {

			// Iterate for each plan on disk to confirm matching
			// in the cache.
			for (Plan plan : plansA) {
				if (CollectionUtils.find(plansB, new PlanPredicate(plan)) == null) {
					logger.debug("Plan on disk\n" + plan + "\nwas not found in the cache\n" + plansB);
					match = false;
				}
			}

			// Iterate for each plan in the cache to confirm it exists on disk
			for (Plan plan : plansB) {
				if (CollectionUtils.find(plansA, new PlanPredicate(plan)) == null) {
					logger.debug("Plan from\n" + plan + "\nwas not found on disk");
					match = false;
				}
			}
		} else {
			logger.debug("The number of plans on disk " + plansA.size() + " does not match the size in the cache " + plansB.size());
			match = false;
		}

		// Objects.equals lets both ids be null. In the log text, projectIdA comes from disk,
		// although it is labelled as the cache.
		if (!Objects.equals(projectIdA, projectIdB)) {
			logger.debug("The Project ID from the cache '" + projectIdA + "' is not the same as on disk '" + projectIdB + "'");
			match = false;
		}
		if (!isEnableSqlParser) {
			logger.debug("Enable SqlParser from disk " + fromDisk.isEnableSqlParser() + " does not match cache " + cached.isEnableSqlParser());
			return false;
		}

		return match;
	}

	/**
	 * A null list gives an empty list. Null schema names are kept as null entries.
	 */
	private static List<String> getSchemaNamesFromListOfSchema(List<Schema> schemas) {
		if (schemas == null) {
			return Lists.newArrayList();
		}
		
		List<String> schemaNames = Lists.newArrayList();
		for ( Schema schema : schemas) {
			schemaNames.add(schema.getName());
		}
		
		return schemaNames;
	}

	/**
	 * Copies only transferable features from source EObject to target EObject using EMF API
	 * @param sourceDbDef 
	 * @param target 
	 */
	public static void copyDbDefFeatures(DatabaseDef sourceDbDef, DatabaseDef target) {
		// Features come from the source's class and are looked up by name on the target, so source
		// and target may be different subclasses.
		EClass eClass = sourceDbDef.eClass();
		EList<EStructuralFeature> features = eClass.getEAllStructuralFeatures();
		for (EStructuralFeature feature : features) {
			String featureName = feature.getName();
			EStructuralFeature f = target.eClass().getEStructuralFeature(featureName);
			if (f != null) {
				// For DelayedCredentialDbDef sources the username and password are never copied,
				// so the target keeps its own credentials.
				if (sourceDbDef instanceof DelayedCredentialDbDef) {
					//special case for user/pass in delayed credentials as we never want to copy these
					if (featureName.equals("username") || featureName.equals("password")) {
						continue;
					}
				}
				
				Object value = sourceDbDef.eGet(feature);
				// Null source values are skipped, so the target's existing value stays in place.
				// The copy can add or overwrite values but never clears them.
				if (value != null) {
					target.eSet(f, value);
				}
			}
		}
	}

	/**
	 * returns a list of all the names of the members of {@code project.getSchemas()}
	 * @param project
	 * @return the list of schemas
	 */
	public static Collection<String> getSchemaNames(Project project) {
		// This uses reflection to call getName on each Schema, so renaming that method would only
		// fail at run time.
		@SuppressWarnings("unchecked")
		Collection<String> collect = CollectionUtils.collect(project.getSchemas(),
				TransformerUtils.<Schema, String>invokerTransformer("getName"));
		return collect;
	}

	/**
	 * Returns true if schemas are defined at the project level and not at the dbdef level 
	 * @param project
	 * @return whether schema are defined at the project or dbdef level
	 */
	public static boolean schemasDefinedInProject(Project project) {
		// isSet is checked first, so an unset definition returns false even if its default value
		// is PROJECT.
		if (project != null && project.isSetDbSchemaDefinition() && project.getDbSchemaDefinition().equals(DbSchemaDefinitionType.PROJECT)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the list of pipeline names that include the given database definition name.
	 * 
	 * @param project
	 * @param dbDef
	 * @return The list of pipeline names that include the given dbDef
	 */
	public static List<String> getPipelineNamesForDbDef(Project project, DatabaseDef dbDef) {
		// Only dbDef is checked here. A null project fails in the name-based overload.
		Objects.requireNonNull(dbDef, "DatabaseDef must not be null");
		return getPipelineNamesForDbDef(project, dbDef.getName());
	}

	/**
	 * Returns the list of pipeline names that include the given database definition name.
	 * 
	 * @param project
	 * @param dbDefName
	 * @return The list of pipeline names that include the given database definition name
	 */
	public static List<String> getPipelineNamesForDbDef(Project project, String dbDefName) {
		return getPipelinesForDbDef(project, dbDefName).stream()
			.map(Plan::getName)
			.collect(Collectors.toList());
	}

	/**
	 * Returns the list of pipelines that include the given database definition name.
	 * 
	 * @param project
	 * @param dbDef
	 * @return The list of pipelines that include the given database definition name
	 */
	public static List<Plan> getPipelinesForDbDef(Project project, DatabaseDef dbDef) {
		// A null dbDef throws a NullPointerException here, with no message.
		return getPipelinesForDbDef(project, dbDef.getName());
	}

	/**
	 * Returns the list of pipelines that include the given database definition name.
	 * 
	 * @param project
	 * @param dbDefName
	 * @return The list of pipelines that include the given database definition name
	 */
	public static List<Plan> getPipelinesForDbDef(Project project, String dbDefName) {
		Objects.requireNonNull(project, "Project must not be null");
		return project.getPlans().stream()
				.filter(plan -> isDbDefInPipeline(plan, dbDefName))
				.collect(Collectors.toList());
	}

        /**
         * Checks if a pipeline includes the given database name.
         * 
         * @param pipeline   The pipeline to check
         * @param dbDefName  The database name to search for
         * @return true if the database is in the pipeline, false otherwise
         */
	public static boolean isDbDefInPipeline(Plan pipeline, String dbDefName) {
		// A null name matches nothing. Defs whose name is null are never matched.
		if (dbDefName == null) {
			return false;
		}
		return pipeline.getDatabaseDefs().stream()
				.anyMatch(dbDef -> dbDefName.equals(dbDef.getName()));
	}

	/**
	 * Builds a repeatable UUID from the {@code projectsId} string and a
	 * {@code name} and returns it.
	 *
	 * @param projectsId
	 * @param name
	 * @return a UUID
	 */
	public static UUID idFromProjectsId(String projectsId, String name) {
		// This is a type 3 (MD5) UUID of the plain concatenation, so for example "ab"+"c" and
		// "a"+"bc" give the same id. getBytes uses the platform charset, so non-ASCII input can
		// give different ids on different platforms.
		return UUID.nameUUIDFromBytes((projectsId + name).getBytes());
	}

	/**
	 * If the project doesn't have a projectsId it will be set to a random
	 * UUID, and each plan and standard DbDef without an id gets one derived
	 * from the projectsId and its name
	 * 
	 * @param project
	 */
	public static void fillMissingUUIDs(Project project) {
		// The project id has to be set before the loops, because every plan and def id is derived
		// from it.
		if (StringUtils.isBlank(project.getProjectsId())) {
			project.setProjectsId(UUID.randomUUID().toString());
		}

		for (Plan plan : project.getPlans()) {
			if (StringUtils.isBlank(plan.getPlansId())) {
				plan.setPlansId(idFromProjectsId(project.getProjectsId(), plan.getName()).toString());
			}
		}

		for (DatabaseDef dbDef : project.getDbDefs()) {
			// only set the standard types
			if (dbDef.getDbDefType() == DbDefType.STANDARD) {
				if (StringUtils.isBlank(dbDef.getDbDefsId())) {
					dbDef.setDbDefsId(idFromProjectsId(project.getProjectsId(), dbDef.getName()).toString());
				}
			}
		}
	}

	/**
	 * Sets last edited time in ISO 8601 format in UTC TZ
	 * @param project
	 */
	public static void setLastEditedOn(Project project) {
		try {
			// Instant.toString gives ISO 8601 in UTC, e.g. 2020-01-02T03:04:05.678Z.
			project.setLastEdited(XMLTypeFactory.eINSTANCE.createDateTime(Instant.now().toString()));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Sets changelog's relative path regardless of what it was initialized with
	 * @param project
	 */
	public static void setChangeLogPathBeforeSaving(Project project) {
		DatabaseChangeLogType changelog = project.getChangelog();
		if (changelog != null) {
			// The relative path uses File.separator, so it is Changelog\changelog.xml on Windows
			// and Changelog/changelog.xml elsewhere.
			String changelogFilePath = Structure.CHANGELOG_RELPATH;
			URI changelogFileUri = URI.createFileURI(changelogFilePath);
			EObject container = changelog.eContainer();
			if (container != null) {
				// The URI is set on the resource of the changelog's container. A changelog that
				// has no container is left unchanged.
				Resource changelogResource = container.eResource();
				changelogResource.setURI(changelogFileUri);
			}
		}
	}

	/**
	 * Sets changelog's absolute path to projectDir.absolutePath()/'Changelog'/changelog.xml
	 * @param project
	 */
	public static void setChangeLogPathAfterSaving(Project project) {
		DatabaseChangeLogType changelog = project.getChangelog();
		if (changelog != null) {
			String changelogFilePath = Structure.CHANGELOG_RELPATH;
			File projectDir = ProjectStructure.getProjectDir(project);
			// A "/" is added after the project dir even though the relative path itself uses
			// File.separator.
			URI changelogFileUri = URI.createFileURI(projectDir.getAbsolutePath() + "/" + changelogFilePath);
			EObject container = changelog.eContainer();
			if (container != null) {
				Resource changelogResource = container.eResource();
				changelogResource.setURI(changelogFileUri);
			}
		}
	}

	/**
	 * Sets last edited time of changelog in ISO 8601 format in UTC TZ
	 * @param changeLogType
	 */
	public static void setLastEditedOn(DatabaseChangeLogType changeLogType) {
		try {
			// The calendar holds the current time in the UTC zone.
			changeLogType.setLastEdited(DatatypeFactory.newInstance().newXMLGregorianCalendar(new GregorianCalendar(TimeZone.getTimeZone("UTC"))));
		} catch (DatatypeConfigurationException e) {
			throw new RuntimeException(e);
		}
	}
}
