/*
 * Bridges Liquibase's runtime change log objects, the EMF model of changelog XML (ChangeSetType
 * and its children) and the forecast report model. spoonUpdateOrRollback applies pending change
 * sets while holding the database lock, and on failure rolls back to the last change set that had
 * run before. createPairs walks each model change set, expands ${...} parameters in attributes and
 * in referenced files, and may parse SQL into finer changes, emitting one Pair per resulting
 * change. The .tmp files written during that expansion are later deleted by
 * removeTempFileIfItExists. The updateForecast* methods copy change set metadata and outcomes into
 * a Forecast, and the search and modify helpers filter or edit changelog containers by criteria.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetDetails;
import com.dradedex.db.forecastmodel.ChangeSetImpact;
import com.dradedex.db.forecastmodel.ChangeSetImpactStatus;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.core.changelog.ChangeLogSearchService;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.container.DradedexChangelogContainer;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.core.utils.DradedexSqlParserUtil;
import com.dradedex.hammer.core.utils.changesetutil.AttrModification;
import com.dradedex.hammer.core.utils.changesetutil.AttrModificationException;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;

import jakarta.annotation.Nullable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.RuntimeEnvironment;
import liquibase.change.Change;
import liquibase.change.CheckSum;
import liquibase.changelog.ChangeLogHistoryService;
import liquibase.changelog.ChangeLogHistoryServiceFactory;
import liquibase.changelog.ChangeLogIterator;
import liquibase.changelog.ChangeLogParameters;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.filter.AlreadyRanChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ContextChangeSetFilter;
import liquibase.changelog.filter.DbmsChangeSetFilter;
import liquibase.changelog.filter.ShouldRunChangeSetFilter;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.changelog.visitor.UpdateVisitor;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.exception.UnexpectedLiquibaseException;
import liquibase.lockservice.LockService;
import liquibase.lockservice.LockServiceFactory;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.EStructuralFeatureImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CleanupPreconditionAppDBAType;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CommentType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.OnChangeSetValidationFail;
import org.liquibase.xml.ns.dbchangelog.PreConditionsType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;
import org.liquibase.xml.ns.dbchangelog.ValidCheckSumType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeSetUtils {

    /**
     * Feature names whose string values extractSchemaNamesFromChange treats as comma-separated
     * schema lists; a feature's name must equal an entry exactly, including case.
     */
    private static final List<String> SCHEMA_NAME_ATTRIBUTES = Arrays.asList("schemaName",
        "synonymSchemaName",
        "objectSchemaName",
        "referencedTableSchemaName",
        "forIndexSchemaName",
        "existingTableSchemaName",
        "newTableSchemaName",
        "baseTableSchemaName",
        "objectSchemas",
        "synonymSchemas");

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private ChangeSetUtils() {
    }

	private static final Logger logger = LoggerFactory.getLogger(ChangeSetUtils.class);

	/**
	 * Returns true when every pending change set applied, and false after rolling back to the
	 * pre-update state when any checked or unexpected exception other than
	 * UnexpectedLiquibaseException occurred. The lock taken here is held through both the update
	 * and any rollback.
	 */
	public static boolean spoonUpdateOrRollback(Database database, DatabaseChangeLog databaseChangeLog,
			Contexts contexts, LabelExpression labelExpression, ChangeExecListener listener,
			Map<String, Object> parameters) throws LiquibaseException {
		ChangeLogParameters changeLogParameters = new ChangeLogParameters();
		changeLogParameters.setContexts(contexts);
		ChangeSetUtils.setChangeLogParameters(changeLogParameters, parameters);
		LockService lockService = LockServiceFactory.getInstance().getLockService(database);
		// Blocks until this process holds the Liquibase lock; every path out of the method must
		// release it.
		lockService.waitForLock();
		List<RanChangeSet> deployedChangeSets;
		// Reading history happens before the try/finally below, so a failure here must release the
		// lock itself before rethrowing.
		try {
			deployedChangeSets = database.getRanChangeSetList();
		} catch (DatabaseException e) {
			lockService.releaseLock();
			throw e;
		}
		// The newest entry already in the history marks how far a rollback may go; it stays null
		// when nothing has run yet.
		RanChangeSet lastChangeSet = null;
		if (!deployedChangeSets.isEmpty()) {
			lastChangeSet = deployedChangeSets.get(deployedChangeSets.size() - 1);
		}
		try {
			ChangeLogHistoryService changeLogHistoryServiceFactory = ChangeLogHistoryServiceFactory.getInstance()
					.getChangeLogService(database);
			// Prepares the history service for this database before validation and the update read
			// or write history.
			changeLogHistoryServiceFactory.init();
			databaseChangeLog.validate(database, contexts, labelExpression);

			// Visits only change sets that still need to run and that match the given contexts and
			// the database type.
			ChangeLogIterator logIterator = new ChangeLogIterator(databaseChangeLog,
					new ChangeSetFilter[] { new ShouldRunChangeSetFilter(database), new ContextChangeSetFilter(contexts),
							new DbmsChangeSetFilter(database) });
			RuntimeEnvironment runtimeEnvironment = new RuntimeEnvironment(database, contexts, labelExpression);
			logIterator.run(new UpdateVisitor(database, listener), runtimeEnvironment);
		} catch (DatabaseException e) {
			// Each failure case rolls back inside the lock, because the finally below runs only
			// after rollBack returns.
			rollBack(database, lastChangeSet, databaseChangeLog, contexts, labelExpression);
			return false;
		} catch (LiquibaseException e) {
			rollBack(database, lastChangeSet, databaseChangeLog, contexts, labelExpression);
			return false;
		} catch (UnexpectedLiquibaseException ule) {
			// UnexpectedLiquibaseException is unchecked, so it must be caught before the generic
			// Exception clause; it is rethrown wrapped and no rollback is attempted.
			throw new LiquibaseException(ule);
		} catch (Exception e) {
			rollBack(database, lastChangeSet, databaseChangeLog, contexts, labelExpression);
			return false;
		} finally {
			// Runs on success, after a rollback and after a rethrow, so the lock is released in
			// every case.
			lockService.releaseLock();
		}
		return true;
	}

	/**
	 * Undoes change sets recorded in history that match the contexts and database type, passing
	 * lastChangeSet to StopAtFilter as the boundary. The ran list is read again here, after the
	 * failed update, so entries written during that update are included.
	 */
	private static void rollBack(Database database, RanChangeSet lastChangeSet, DatabaseChangeLog changeLog,
			Contexts contexts, LabelExpression labelExpression) throws LiquibaseException {
		ChangeLogIterator logIterator = new ChangeLogIterator(
				database.getRanChangeSetList(),
				changeLog,
				new ChangeSetFilter[] { new AlreadyRanChangeSetFilter(database.getRanChangeSetList(), true),
						new ContextChangeSetFilter(contexts), new DbmsChangeSetFilter(database),
						new StopAtFilter(lastChangeSet) }
				);
		RuntimeEnvironment runtimeEnvironment = new RuntimeEnvironment(database, contexts, labelExpression);
		logIterator.run(new RollbackVisitor(database, null), runtimeEnvironment);
	}

	/**
	 * Returns the history entries that come after the first entry matching the key, excluding the
	 * match itself. For example, with [A, B, C, D] and a key matching B, the result is [C, D].
	 * When nothing matches, the result is empty.
	 */
	public static List<RanChangeSet> calcChangesToRollBack(LiquibaseChangesetKey changesetKey,
			List<RanChangeSet> changes) {
		List<RanChangeSet> toBeRolledBack = Lists.newArrayList();
		boolean found = false;
		for (RanChangeSet change : changes) {
			// The add runs before the match check, so the matching entry itself is left out and
			// only the ones after it are collected.
			if (found) {
				toBeRolledBack.add(change);
			}
			if (changesetKey.matchesEquivalent(change)) {
				found = true;
			}
		}

		return toBeRolledBack;
	}

	/**
	 * The number of change sets a rollback to this key would undo; [A, B, C, D] with key B gives
	 * 2.
	 */
	public static int calcDelta(LiquibaseChangesetKey changeSetKey, List<RanChangeSet> changes) {
		return calcChangesToRollBack(changeSetKey, changes).size();
	}

	/**
	 * Walks the history from its end backward and returns the first executed date that is not
	 * after rollbackDate. For dates 1, 5, 9 and a rollbackDate of 6, it returns 5. It returns null
	 * when the list is empty or every date is later.
	 */
	public static Date calcDate(final Date rollbackDate, List<RanChangeSet> changes) {
		ListIterator<RanChangeSet> iter = changes.listIterator(changes.size());
		while (iter.hasPrevious()) {
			Date calculatedDate = iter.previous().getDateExecuted();
			if (calculatedDate.compareTo(rollbackDate) <= 0) {
				return calculatedDate;
			}
		}
		return null;
	}

	/**
	 * Evaluate a changeset's dbms list against the provided DbProfile to see if it
	 * should be included in actions applied to a DB matching the DbProfile's DB
	 *
	 * @param profile   -Instance of DbProfile representing the target DB
	 * @param changeSet -Instance of ChangeSetType for the changeset being evaluated
	 * @return boolean value str list dbms name includes the database engine Type
	 *         passed via the DbProfile object, returns true. Otherwise false
	 */
	public static boolean changeSetIsForDbms(DbProfile profile, ChangeSetType changeSet) {
		// A change set with no dbms attribute applies to every database.
		if (changeSet.getDbms() == null) {
			return true;
		}

		// Normalises engine names to the tokens used in dbms lists. For example, "DB2/LINUX"
		// becomes "db2" and "Microsoft SQL Server" becomes "mssql", while other engines are
		// compared as given.
		String compareString = profile.getEngine();
		if (compareString.toLowerCase().startsWith("db2")) {
			compareString = "db2";
		}
		if (compareString.toLowerCase().contains("sql server")) {
			compareString = "mssql";
		}

		String dbmsString = changeSet.getDbms();
		return isChangeSetForDbms(compareString, dbmsString);
	}

	/**
	 * Returns true when either string is null or empty. Otherwise it returns true only when one
	 * comma-separated entry equals compareString after trimming, ignoring case; for example,
	 * "mssql" against "oracle, MSSQL" gives true.
	 */
	public static boolean isChangeSetForDbms(String compareString, String dbmsString) {
		if (compareString == null || compareString.length() == 0) {
			return true;
		}
		if (dbmsString == null || dbmsString.length() == 0) {
			return true;
		}
		String[] dbmsParts = dbmsString.split(",");
		boolean found = false;
		for (String dbms : dbmsParts) {
			if (StringUtils.equalsIgnoreCase(compareString.trim(), dbms.trim())) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Uses empty parameters and no forecast job, so neither file-content expansion nor SQL parsing
	 * takes place.
	 */
	public static List<Pair> createPairs(final List<ChangeSetType> changeSets) {
		return createPairs(changeSets, new ChangeLogParameters());
	}

	public static List<Pair> createPairs(final List<ChangeSetType> changeSets,
			ChangeLogParameters changeLogParameters) {
		return createPairs(changeSets, changeLogParameters, null);
	}

	/**
	 * The forecast job supplies the project. Without it, project stays null, which turns off both
	 * the .tmp file expansion in expandFileContent and the SQL parser branch.
	 */
	public static List<Pair> createPairs(final List<ChangeSetType> changeSets,
			ChangeLogParameters changeLogParameters, ForecastJobObject forecastJobObject) {
		final List<Pair> changelist = Lists.newArrayList();
        DatabaseChangeLog originalChangelog = null;
        Project project = null;
        if(forecastJobObject != null) {
            project = forecastJobObject.getProject();
            String changeLogPath = project.getChangelogPath();
            // A changelog object built from just the project's changelog path, handed to the SQL
            // parser for every parsed change.
            originalChangelog = new DatabaseChangeLog(changeLogPath);
        }
        for (final ChangeSetType changeSet : changeSets) {
        	// eAllContents visits every descendant, but isSkippable keeps only direct children of
        	// the change set. Nested elements such as columns are therefore not paired themselves;
        	// they are still expanded through the recursion in expandExpressions.
        	final TreeIterator<EObject> iterator = changeSet.eAllContents();
        	while (iterator.hasNext()) {
        		final EObject change = iterator.next();
        		final EObject parent = change.eContainer();
        		if (isSkippable(change, parent)) {
					continue;
				}
				// Substitution mutates the model in place before parsing, so the parser sees
				// expanded values and any redirected .tmp path.
				expandExpressions(change, changeLogParameters, project);
				//==========check for .sql file type  and parse if need
                List<EObject> parsedChanges = Collections.EMPTY_LIST;
                // The parser branch needs a non-null project, which exists only when a job was
                // given, so getDeployMode is never called on a null job. A parse failure becomes a
                // WARN message attached to the pairs of this change instead of aborting the loop.
                List<DbSimMessage> parserErrorMessages = new ArrayList<>();

				//When console is set to QUICK mode, don't run the parser. We only run the parser if deploymode is not quick.
                if (project != null
                        && forecastJobObject.getDeployMode()!=DeployMode.QUICK
                        && DradedexSqlParserUtil.isChangeSqlParsable(change)
                        && EMFUtil.shouldParseChange(project, change)) {
                    // If this throws, parsedChanges keeps its empty default and the raw change is
                    // emitted as a single pair.
                    try {
                        parsedChanges = DradedexSqlParserUtil.parseSqlToDradedexChanges(forecastJobObject, originalChangelog, changeSet, change, changeLogParameters);
                    } catch (Exception e) {
                    	String pathValue = getStringValueForFeatureFromChangeObject(change, "path");
                        String errorMessage = "SQL Parser could not parse sql script file " + pathValue;
                        logger.error(errorMessage, e);
                        DbSimMessage parserErrMsg = new MessageImpl(errorMessage, MessageLevel.WARN);
                        parserErrorMessages.add(parserErrMsg);
                    }
                }
                // When nothing was parsed, one pair holds the raw change with a null third
                // argument. Otherwise there is one pair per parsed change, with the raw change as
                // the third argument, and every pair of this change shares the same error message
                // list.
                if(parsedChanges.isEmpty()) {
                    changelist.add(new Pair(changeSet, change, null, parserErrorMessages));
                }else {
                    for(EObject parsedChange : parsedChanges) {
                        changelist.add(new Pair(changeSet, parsedChange, change, parserErrorMessages));
                    }
                }
			}
		}
		return changelist;
	}



	/**
	 * Deletes the .tmp copies that expandFileContent wrote and pointed the model at, resolving
	 * each path against the job's resources directory. A null job is a no-op, and a failed delete
	 * is only logged.
	 */
	public static void removeTempFileIfItExists(ForecastJobObject forecastJobObject) {
		if (Objects.isNull(forecastJobObject)) {
			return;
		}

		// A change set shared by several pairs is walked again; the later passes find the file
		// already gone and do nothing.
		forecastJobObject.getPairsToBeForecast().stream()
				.map(Pair::getChangeSet)
				.map(EObject::eAllContents)
				.forEach(eObjectTreeIterator -> {
					while (eObjectTreeIterator.hasNext()) {
						final EObject change = eObjectTreeIterator.next();
						// Elements without a string "path" feature yield null, which endsWith
						// treats as no match, so they are skipped.
						String pathValue = getStringValueForFeatureFromChangeObject(change, "path");
						if (!StringUtils.endsWith(pathValue, ".tmp")) {
							continue;
						}
						File tempFile = new File(forecastJobObject.getResourcesDir(), pathValue);
						if (tempFile.exists()) {
							logger.debug(
									String.format("Found temp file which should be removed - %s", tempFile)
							);
							if (tempFile.delete()){
								logger.debug(String.format("Temp file successfully removed - %s", tempFile));
							} else{
								logger.debug(String.format("Unable to remove temp file - %s", tempFile));
							}
						}
					}
				});
	}

	/**
	 * Recursively replaces ${...} property references throughout one EObject tree, with the values
	 * from changeLogParameters. Null parameters make it a no-op.
	 */
	private static void expandExpressions(EObject change, ChangeLogParameters changeLogParameters,
			Project project) {
		if (changeLogParameters == null) {
			return;
		}
		// Only features with a set value are visited, so unset defaults are never rewritten.
		for (EStructuralFeature esf : change.eClass().getEAllStructuralFeatures()) {
			if (change.eIsSet(esf)) {
				final Object object = change.eGet(esf);
				// Collection elements are handled by type: EObjects are recursed into, simple
				// feature-map entries carry attribute strings, and basic feature-map entries point
				// at nested elements.
				if (object instanceof Collection<?>) {
					Collection<?> c = (Collection<?>) object;
					for (Object obj : c) {
						if (obj instanceof EObject) {
							expandExpressions((EObject) obj, changeLogParameters, project);
						} else if (obj instanceof EStructuralFeatureImpl.SimpleFeatureMapEntry) {
							// this is a Liquibase attribute (property)
							EStructuralFeatureImpl.SimpleFeatureMapEntry fm = (EStructuralFeatureImpl.SimpleFeatureMapEntry) obj;
							EStructuralFeature fmEsf = fm.getEStructuralFeature();
							Object o = fm.getValue();
							if (o instanceof String) {
								// The trimmed copy is used only to test for emptiness and an
								// expression; expansion and replacement use the untrimmed
								// original, so the stored value keeps its whitespace.
								String oldValue = ((String) o).trim();
								if(!StringUtils.isEmpty(oldValue)) {
								  if (hasPropertyExpression(oldValue)) {
									DatabaseChangeLog changelog = null;
									String newValue = changeLogParameters.expandExpressions((String) o, changelog);
									if (!StringUtils.equals((String) o, newValue)) {
										logger.debug(filterToString(change.toString()));
										logger.debug("replacing old value '" + (String) o + "' with '" + newValue + "'");
										// Notifications are switched off during the replace and
										// switched back on afterwards, so adapters on the object
										// do not react to the substitution.
										change.eSetDeliver(false);
										EcoreUtil.replace(change, fmEsf, o, newValue);
										change.eSetDeliver(true);
									}
								  }
								}
							} else {
								logger.info("Skipping " + o);
							}

						} else if (obj instanceof EStructuralFeatureImpl.BasicFeatureMapEntry) {
							EStructuralFeatureImpl.BasicFeatureMapEntry basic = (EStructuralFeatureImpl.BasicFeatureMapEntry) obj;
							EStructuralFeature basicEsf = basic.getEStructuralFeature();
							// The nested value is read back from the owning object through the
							// entry's feature, and it may be a single element or a list.
							Object basicObj = change.eGet(basicEsf);
							if (basicObj instanceof EList<?>) {
								EList<?> list = (EList<?>) basicObj;
								for (Object eObj : list) {
									expandExpressions((EObject) eObj, changeLogParameters, project);
								}
							} else {
								expandExpressions((EObject) basicObj, changeLogParameters, project);
							}
						} else {
							logger.info("Skipping " + obj);
						}
					}
				}
				// Runs for every set feature, collection-valued ones included, because both
				// helpers work on the feature value's toString().
				setAttributeValue(change, changeLogParameters, esf);
				expandFileContent(change, changeLogParameters, esf, project);
			}
		}
	}

	/**
	 * True when the text contains both "${" and "}", as in "${schema}.orders"; "$schema" gives
	 * false.
	 */
	private static boolean hasPropertyExpression(String oldValue) {
		// make sure there's an expression to replace
		if(oldValue.contains("${") && oldValue.contains("}")) {
			return true;
		}
		return false;
	}


	/**
	 * Keeps only direct children of a change set, excluding rollback, validCheckSum and comment
	 * elements.
	 */
	private static boolean isSkippable(EObject child, EObject parent) {
		return  child instanceof RollbackType ||
				parent instanceof RollbackType ||
				child instanceof ValidCheckSumType ||
				!(parent instanceof ChangeSetType) ||
				child instanceof CommentType;
	}

	/**
	 * Expands the feature's string form and, when expansion changed it, writes the result back as
	 * a String with notifications suppressed.
	 */
	private static void setAttributeValue(EObject change, ChangeLogParameters changeLogParameters, EStructuralFeature esf) {
		String value = change.eGet(esf).toString();
		if (!hasPropertyExpression(value)) {
			return;
		}
		DatabaseChangeLog changelog = null;
		String newValue = changeLogParameters.expandExpressions(value, changelog);
		if (!StringUtils.equals(value, newValue)) {
			logger.debug(filterToString(change));
			logger.debug("replacing old value '" + value + "' with '" + newValue + "'");
			change.eSetDeliver(false);
			change.eSet(esf, newValue);
			change.eSetDeliver(true);
		}
	}

	/**
	 * Treats the feature value as a path relative to the changelog resources folder. When it names
	 * an existing regular file whose content has an expression that expansion changes, the
	 * expanded text is written to a sibling .tmp file and the feature is redirected to it; the
	 * original file is left untouched.
	 */
	private static void expandFileContent(EObject change, ChangeLogParameters changeLogParameters, EStructuralFeature esf, Project project) {
		String path = change.eGet(esf).toString();

		if(project!=null) {
			if (canBeConvertedToPath(path)) {
				try {
					File resourceDirectory = ProjectStructure.getChangelogResourcesFolder(project);
					File file = new File(resourceDirectory, path);
					if(file.exists() && !file.isDirectory()) {
						String content = CoreUtil.readFileToString(file);
						if (!hasPropertyExpression(content)) {
							return;
						}
						DatabaseChangeLog changelog = null;
						String newValue = changeLogParameters.expandExpressions(content, changelog);
						if (StringUtils.equals(content, newValue)) {
							return;
						}
						// For a path "sql/a.sql", this writes "sql/a.sql.tmp" next to the source,
						// and the feature becomes "sql/a.sql.tmp". deleteOnExit serves as a
						// fallback in case removeTempFileIfItExists does not delete it earlier.
						File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp");
						tmpFile.deleteOnExit();
						Files.write(tmpFile.toPath(), newValue.getBytes());
						logger.debug(filterToString(change));
						logger.debug("replaced substituted value in file: " + path);
						change.eSetDeliver(false);
						change.eSet(esf, path + ".tmp");
						change.eSetDeliver(true);
					}
                } catch (Exception ignore) {
					// Any failure, including a read or write error, is logged as a warning, and
					// the feature keeps its old path when the failure comes before the eSet.
					logger.warn(String.format("Failed to create tmp file for '%s', got: %s", path, ignore.toString()));
                }
			}
		}
	}

	/**
	 * Paths.get throws for strings it cannot parse as a path, so the result is effectively whether
	 * parsing succeeded.
	 */
	private static boolean canBeConvertedToPath(String path) {
 		try{
			return Paths.get(path) != null;
		} catch (Exception ignore) {

		}
		return false;
	}

	/**
	 * Shortens an EMF toString() such as "pkg.CreateTableTypeImpl@1f (tableName: t1, ...)" into a
	 * log label. It uses the class's simple name with "TypeImpl" removed, "CreateTable" in that
	 * example, and keeps only the name-bearing attributes unless the text holds a "mixed:" list.
	 * The result is used only in debug messages.
	 */
	private static String filterToString(Object change) {
		String toString = change.toString();
		String[] firstParts = toString.split("@");
		toString = firstParts[0].trim();
		String[] parts = toString.split("\\.");
		final String className = parts[parts.length - 1].replaceAll("TypeImpl", "");
		// The part after '@' holds the hash code followed by the parenthesised attribute list;
		// taking index 1 of the split on '(' drops the hash.
		toString = firstParts[1].trim();
		parts = toString.split("\\(");
		toString = parts[1].trim();
		toString = className + " (" + toString;
		// Removes null values and the catalog label before attribute parts are picked out.
		String filteredString = toString.replaceAll("null,", "");
		filteredString = filteredString.replaceAll("catalogName:", "");
		final StringBuilder builder = new StringBuilder();
		// When there is no mixed content, only comma-separated parts containing "Name:" are kept,
		// and the class label is written once before the first of them. If no part qualifies, the
		// result is empty.
		if (!filteredString.contains("mixed:")) {
			parts = filteredString.split(",");
			for (final String part : parts) {
				if (part.contains("Name:")) {
					if (builder.length() > 0) {
						builder.append(", ");
					} else {
						builder.append(className);
						builder.append(" (");
					}
					builder.append(part.trim());
				}
			}
			if (builder.length() > 0) {
				builder.append(")");
			}
		} else {
			builder.append(filteredString);
		}
		return builder.toString();
	}

	/**
	 * Copies each map entry onto the Liquibase instance as a changelog parameter; a null map does
	 * nothing.
	 */
	public static void setChangeLogParameters(Liquibase liquibase, Map<String, Object> changeLogParameters) {
		if (changeLogParameters == null) {
			return;
		}
		Iterator<Map.Entry<String, Object>> iter = changeLogParameters.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();
			liquibase.setChangeLogParameter(key, entry.getValue());
		}
	}
	
	/**
	 * Same copy, aimed at a ChangeLogParameters object, as used by spoonUpdateOrRollback.
	 */
	private static void setChangeLogParameters(ChangeLogParameters changeLogParameters, Map<String, Object> parameters) {
		if (parameters == null) {
			return;
		}
		Iterator<Map.Entry<String, Object>> iter = parameters.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String key = entry.getKey();
			changeLogParameters.set(key, entry.getValue());
		}
	}

	/**
	 * Produces one container per top-level change set of the changelog, in changelog order. Each
	 * starts with empty change and rollback-flag lists and a status built from the change set;
	 * included changelogs are not visited.
	 */
	public static List<ChangeSetContainer> addChangeSetsToContainers(DatabaseChangeLogType changelog) {
		final EList<ChangeSetType> changeSets = changelog.getChangeSet();
		List<ChangeSetContainer> containers = Lists.newArrayList();
		for (ChangeSetType changeSet : changeSets) {
			List<Change> lbChanges = Lists.newArrayList();
			List<Boolean> changesCanRollback = Lists.newArrayList();
			DradedexChangeSetStatus status = new DradedexChangeSetStatus(changeSet);
			ChangeSetContainer container = new ChangeSetContainer(changeSet, lbChanges, status, changesCanRollback);
			containers.add(container);
		}
		return containers;
	}



	/**
	 * Appends one ChangeSetDetails to the forecast per container, copying model attributes. Absent
	 * values get defaults: a null checksum becomes "", a null failOnError becomes true, and null
	 * runAlways or runOnChange become false.
	 */
	public static void updateForecastWithChangeSets(final Forecast forecast,
			final List<ChangeSetContainer> changeSets) {
		List<ChangeSetDetails> changeSetDetails = forecast.getChangeSets();
		for (ChangeSetContainer changeSetContainer : changeSets) {
			ChangeSetDetails details = ForecastModelFactory.eINSTANCE.createChangeSetDetails();
			ChangeSetType changeSet = changeSetContainer.getChangeSet();
			details.setId(changeSet.getId());
			details.setAuthor(changeSet.getAuthor());
			details.setPath(changeSetContainer.getFilePath());
			CheckSum checkSum = changeSetContainer.getCheckSum();
			details.setChecksum(checkSum != null ? checkSum.toString() : "");
			details.setDbms(changeSet.getDbms());

			// The labels attribute is parsed by LabelExpression, so a string such as "a,b" is
			// added as separate labels.
			LabelExpression labels = new LabelExpression(changeSet.getLabels());
			details.getLabels().addAll(labels.getLabels());

			details.setContexts(changeSet.getContext());
			Boolean failOnError = (Boolean) changeSet.getFailOnError();
			details.setFailOnError(failOnError == null ? true : failOnError.booleanValue());
			OnChangeSetValidationFail onValidationFail = changeSet.getOnValidationFail();
			details.setOnValidationFail(onValidationFail.getLiteral());
			Object runAlways = changeSet.getRunAlways();
			details.setRunAlways(runAlways != null ? (Boolean) runAlways : false);
			details.setRunOnChange(changeSet.getRunOnChange() != null ? (Boolean) changeSet.getRunOnChange() : false);
			changeSetDetails.add(details);
		}
	}

	/**
	 * Same as updateForecastWithChangeSets, but built from Liquibase runtime change sets. The
	 * checksum is computed here and dbms values are joined with commas, staying null when the set
	 * is null.
	 */
	public static void updateForecastWithLBChangeSets(final Forecast forecast, final List<ChangeSet> changeSets) {
		List<ChangeSetDetails> changeSetDetails = forecast.getChangeSets();
		for (ChangeSet changeSet : changeSets) {
			ChangeSetDetails details = ForecastModelFactory.eINSTANCE.createChangeSetDetails();
			details.setId(changeSet.getId());
			details.setAuthor(changeSet.getAuthor());
			details.setPath(changeSet.getFilePath());
			CheckSum checkSum = changeSet.generateCheckSum();
			details.setChecksum(checkSum != null ? checkSum.toString() : "");
			Set<String> dbmsSet = changeSet.getDbmsSet();
			String dbmsString = StringUtils.join(dbmsSet, ",");
			details.setDbms(dbmsSet != null ? dbmsString : null);
			Boolean failOnError = changeSet.getFailOnError();
			details.setFailOnError(failOnError == null ? true : failOnError.booleanValue());
			ChangeSet.ValidationFailOption failOption = changeSet.getOnValidationFail();
			details.setOnValidationFail(failOption.toString());
			details.setRunAlways(changeSet.isAlwaysRun());
			details.setRunOnChange(changeSet.isRunOnChange());
			details.getLabels().addAll(changeSet.getLabels().getLabels());
			changeSetDetails.add(details);
		}
	}

	/**
	 * Sets FAIL if any change impact for this id and author has a failure message, otherwise SKIP
	 * if any impact was skipped, otherwise PASS. PASS is raised to WARN when a rule response with
	 * the same change set id, author not compared, is at WARNING level; the first such response
	 * ends the scan.
	 */
	public static void setChangeSetResultStatus(final Forecast forecast, final ChangeSetDetails details) {
		final String id = details.getId();
		final String author = details.getAuthor();
		final RunStatusRec runStatusRec = determineRunStatus(forecast, id, author);
		if (runStatusRec.oneFailed) {
			details.setResult(Result.FAIL);
		} else if (runStatusRec.oneSkipped) {
			details.setResult(Result.SKIP);
		} else {
			details.setResult(Result.PASS);
			for (RuleResponse response : forecast.getRuleResponses()) {
				String changeSetId = response.getChangeSetId();
				if (!StringUtils.isEmpty(changeSetId) && changeSetId.equals(details.getId())) {
					if (response.getLevel().equals(Level.WARNING)) {
						details.setResult(Result.WARN);
						break;
					}
				}
			}
		}
	}

	/**
	 * Records every rolled-back change set as a PASS impact, attaching its generated rollback SQL
	 * when the result has some.
	 */
	public static void updateForecastWithSuccessfulChangeSetImpacts(DeployResult result, Forecast operation) {
		result.rolledbackChangeSets().forEach(rolledbackChangeSet -> {
			ChangeSetImpact changeSetImpact = createChangeSetImpact(rolledbackChangeSet, ChangeSetImpactStatus.PASS, result.getChangeSetsRollbackGenSql() );
			operation.getChangeSetImpacts().add(changeSetImpact);
		});
	}

	/**
	 * With a non-empty failed list, each failed entry becomes a FAIL impact, resolved from its
	 * ChangeSet or else looked up in the changelog by its history record; entries with neither are
	 * skipped. With no failed entries, each will-run change set absent from the rolled-back list
	 * is marked FAIL.
	 */
	public static void updateForecastWithFailedChangeSetImpacts(DeployResult result, Forecast operation, DatabaseChangeLog changelog) {
		if( result.failedChangeSets() != null && !result.failedChangeSets().isEmpty() )
			result.failedChangeSets().forEach(failedRanChangeSet -> {
				if(failedRanChangeSet.getChangeSet() != null ){
					ChangeSet failedChangeSet = failedRanChangeSet.getChangeSet();
					ChangeSetImpact changeSetImpact = createChangeSetImpact(failedChangeSet, ChangeSetImpactStatus.FAIL, result.getChangeSetsRollbackGenSql() );
					operation.getChangeSetImpacts().add(changeSetImpact);
				}else if(failedRanChangeSet.getRanChangeSet() != null){
					ChangeSet failedChangeSet = changelog.getChangeSet(failedRanChangeSet.getRanChangeSet());
					ChangeSetImpact changeSetImpact = createChangeSetImpact(failedChangeSet, ChangeSetImpactStatus.FAIL, result.getChangeSetsRollbackGenSql() );
					operation.getChangeSetImpacts().add(changeSetImpact);
				}
			});
		else{
			// Rolled-back change sets are reduced to id+author keys, and the filter below uses
			// contains, so matching relies on LiquibaseChangesetKey equality. For example, with
			// will-run A, B, C and rolled-back A, C, only B is marked FAIL.
			List<LiquibaseChangesetKey> rolledBackChangeSetsKeys = result.rolledbackChangeSets().stream()
					.map(rolledBackChangeSet -> new LiquibaseChangesetKey(rolledBackChangeSet.getId(), rolledBackChangeSet.getAuthor())).collect(Collectors.toList());

			result.willRunChangeSets().stream()
					.filter(willRunChangeSet -> !rolledBackChangeSetsKeys.contains(new LiquibaseChangesetKey(willRunChangeSet.getId(), willRunChangeSet.getAuthor())))
					.forEach(failedChangeSet -> {
						ChangeSetImpact changeSetImpact = createChangeSetImpact( failedChangeSet, ChangeSetImpactStatus.FAIL, result.getChangeSetsRollbackGenSql() );
						operation.getChangeSetImpacts().add(changeSetImpact);
					});

		}

	}

	/**
	 * Builds one impact report with the given status and empty SQL and output. Null labels,
	 * contexts and attributes become "". The executed SQL is then replaced by the generated
	 * rollback SQL stored under this change set's id+author key, if any.
	 */
	private static ChangeSetImpact createChangeSetImpact(ChangeSet rolledbackChangeSet, ChangeSetImpactStatus status, Map<LiquibaseChangesetKey, String> changeSetsRollbackGenSql) {
		//generate the report
		ChangeSetImpact changeSetImpact = ForecastModelFactory.eINSTANCE.createChangeSetImpact();
		changeSetImpact.setOverallChangeSetResult(status.getValue());
		changeSetImpact.setOverallExecutedSQL("");
		changeSetImpact.setOverallExecutionOutput("");

		ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();

		// set changesetKey id and author
		changesetKey.setChangeId(rolledbackChangeSet.getId());
		changesetKey.setAuthor(rolledbackChangeSet.getAuthor());

		changeSetImpact.setChangesetKey(changesetKey);
		changeSetImpact.setAuthor(rolledbackChangeSet.getAuthor());
		changeSetImpact.setCreatedDate(rolledbackChangeSet.getCreated());
		// String.valueOf turns the labels and contexts objects into their toString() forms.
		changeSetImpact.setLabels(String.valueOf(Optional.<Object>ofNullable(rolledbackChangeSet.getLabels()).orElse("")));
		changeSetImpact.setContexts(String.valueOf(Optional.<Object>ofNullable(rolledbackChangeSet.getContexts()).orElse("")));
		changeSetImpact.setVersion(String.valueOf(Optional.ofNullable(rolledbackChangeSet.getAttribute("version")).orElse("")));
		changeSetImpact.setVersionDeployStrategy(String.valueOf(Optional.ofNullable(rolledbackChangeSet.getAttribute("versionStrategy")).orElse("")));
		changeSetImpact.setOrigFileName(String.valueOf(Optional.ofNullable(rolledbackChangeSet.getAttribute("origFileName")).orElse("")));
		changeSetImpact.setOrigFilePath(String.valueOf(Optional.ofNullable(rolledbackChangeSet.getAttribute("origFilePath")).orElse("")));
		LiquibaseChangesetKey rolledBackChangeSetKey = new LiquibaseChangesetKey(rolledbackChangeSet.getId(), rolledbackChangeSet.getAuthor());
		Optional.ofNullable(changeSetsRollbackGenSql.get(rolledBackChangeSetKey)).ifPresent(changeSetImpact::setOverallExecutedSQL);
		return changeSetImpact;
	}

	/**
	 * Scans every change impact in the forecast for the given id and author. The two flags are set
	 * independently, so one impact can set both, and with no matching impacts both stay false.
	 */
	public static RunStatusRec determineRunStatus(final Forecast forecast, final String id, final String author) {
		final RunStatusRec runStatusRec = new RunStatusRec();
		EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
		for (Iterator<?> iterator = changeImpacts.iterator(); iterator.hasNext();) {
			Map.Entry<String, ChangeImpact> changeImpactEntry = (Map.Entry<String, ChangeImpact>) iterator.next();
			final ChangeImpact ci = changeImpactEntry.getValue();
			if (id.equals(ci.getChangesetKey().getChangeId()) && author.equals(ci.getChangesetKey().getAuthor())) {
				if (ci.isSkipped()) {
					runStatusRec.oneSkipped = true;
				}
				if (!StringUtils.isEmpty(ci.getFailureMessage())) {
					runStatusRec.oneFailed = true;
				}
			}
		}
		return runStatusRec;
	}

	/**
	 * Holds the two outcome flags from determineRunStatus; both default to false, which
	 * setChangeSetResultStatus reads as PASS.
	 */
	public static class RunStatusRec {
		public boolean oneSkipped;
		public boolean oneFailed;
	}

	/**
	 * Appends a FAIL ChangeSetDetails for each failed entry that carries a Liquibase ChangeSet,
	 * copying its metadata; entries without one add nothing.
	 */
	public static void updateForecastWithFailedChangeSets(Forecast operation,
			List<FailedChangeSet> failedChangeSets) {
		List<ChangeSetDetails> changeSetDetails = operation.getChangeSets();
		for (FailedChangeSet failedChangeSet : failedChangeSets) {
			ChangeSetDetails details = ForecastModelFactory.eINSTANCE.createChangeSetDetails();
			ChangeSet changeSet = failedChangeSet.getChangeSet();
			if (changeSet == null)
				continue;
			details.setId(changeSet.getId());
			details.setAuthor(changeSet.getAuthor());
			details.setPath(changeSet.getFilePath());
			details.getLabels().addAll(changeSet.getLabels().getLabels());
			details.setContexts(changeSet.getContexts().toString());
			CheckSum checkSum = changeSet.generateCheckSum();
			details.setChecksum(checkSum != null ? checkSum.toString() : "");
			Set<String> dbmsSet = changeSet.getDbmsSet();
			String dbmsString = StringUtils.join(dbmsSet, ",");
			details.setDbms(dbmsSet != null ? dbmsString : null);
			Boolean failOnError = changeSet.getFailOnError();
			details.setFailOnError(failOnError == null ? true : failOnError.booleanValue());
			ChangeSet.ValidationFailOption failOption = changeSet.getOnValidationFail();
			details.setOnValidationFail(failOption.toString());
			details.setRunAlways(changeSet.isAlwaysRun());
			details.setRunOnChange(changeSet.isRunOnChange());
			details.setResult(Result.FAIL);
			changeSetDetails.add(details);
		}
	}

	/**
	 * This method will create ChangeSetContainers from ChangeSets and attach EList changes from Container object.
	 */
	public static List<ChangeSetContainer> createChangeSetContainers(List<DradedexChangeSetStatus> changeSets,
			final DatabaseChangeLogType changelog) {
		// Pairs each deployed status with its model change set by id and author, searching
		// top-level change sets first and then each included changelog. Statuses found nowhere
		// produce no container, so the result can be shorter than the input.
		List<ChangeSetContainer> containers = Lists.newArrayList();
		for (DradedexChangeSetStatus changeSetStatus : changeSets) {
			List<Change> changes = changeSetStatus.getChanges();
			List<Boolean> changesCanRollback = changeSetStatus.getChangesCanRollback();
			final String id = changeSetStatus.getId();
			final String author = changeSetStatus.getAuthor();
			boolean found = false;
			for (final ChangeSetType modelChangeSet : changelog.getChangeSet()) {
				if (id.equals(modelChangeSet.getId()) && author.equals(modelChangeSet.getAuthor())) {
					final ChangeSetContainer container = new ChangeSetContainer(modelChangeSet, changes, changeSetStatus, changesCanRollback);
					containers.add(container);
					found = true;
					break;
				}
			}
			if (!found) {
				final List<IncludeType> includes = changelog.getInclude();
				for (final IncludeType include : includes) {
					// The break below leaves only this include's loop, so a change set matching in
					// several includes gets one container per include. The include's file is
					// recorded on each model change set it matches.
					final DatabaseChangeLogType dbChangeLog = (DatabaseChangeLogType) include.getChangelog();
					for (final ChangeSetType modelChangeSet : dbChangeLog.getChangeSet()) {
						if (id.equals(modelChangeSet.getId()) && author.equals(modelChangeSet.getAuthor())) {
							modelChangeSet.setIncludeFile(include.getFile());
							final ChangeSetContainer container = new ChangeSetContainer(modelChangeSet, changes, changeSetStatus, changesCanRollback);
							containers.add(container);
							break;
						}
					}
				}
			}
		}
		return containers;
	}

	/**
	 * The change sets, ignored ones left out, that match every criterion, in changelog order.
	 */
	public static List<ChangeSetType> searchChangeSets(DatabaseChangeLogType changeLog,
			List<AttrSearchCriteria> attrSearchCriteria) {
		return new ChangeLogSearchService(changeLog).searchChangeSets(attrSearchCriteria);
	}

	/**
	 * Returns the top-level change sets and includes, in that order, whose containers satisfy
	 * every criterion. Null criteria give an empty list, while an empty criteria list matches
	 * every container.
	 */
	public static List<DradedexChangelogContainer> searchContainers(DatabaseChangeLogType changeLog,
			List<AttrSearchCriteria> attrSearchCriteria) {
		List<DradedexChangelogContainer> results = new ArrayList<>();

		if (attrSearchCriteria == null) {
			return results;
		}

		List<ChangeSetType> allChangeSets = changeLog.getChangeSet();
		List<IncludeType> allIncludes = changeLog.getInclude();

		List<DradedexChangelogContainer> allContainers = Lists.newArrayList();
		EMFUtil.convertToContainerList(allContainers, allChangeSets);
		EMFUtil.convertToContainerList(allContainers, (List) allIncludes);

		for (DradedexChangelogContainer container : allContainers) {
			boolean matched = true;
			// Criteria are ANDed, and checking stops at the first one that fails.
			for (AttrSearchCriteria searchCriteria : attrSearchCriteria) {
				if (!searchCriteria.match(container)) {
					matched = false;
					break;
				}
			}
			if (matched) {
				results.add(container);
			}
		}

		return results;
	}

	/**
	 * Returns the top-level change sets whose key appears among the last-deployed statuses, in
	 * changelog order rather than deployment order.
	 */
	public static List<ChangeSetType> searchChangeLastDeployedSets(DatabaseChangeLogType changeLog,
			List<DradedexChangeSetStatus> lastDeployed) {

		List<ChangeSetType> results = new ArrayList<>();

		Map<String, DradedexChangeSetStatus> dradedexChangeSetStatusMap = ChangeSetAndRollbackUtils
				.transformDradedexChangeSetToMap(lastDeployed);

		List<ChangeSetType> allChangeSets = changeLog.getChangeSet();

		for (ChangeSetType changeSet : allChangeSets) {
			String changeSetKey = ChangeSetAndRollbackUtils.getChangeSetKey(changeSet);
			if (dradedexChangeSetStatusMap.containsKey(changeSetKey)) {
				results.add(changeSet);

				// Removing a found key means a second change set with the same key is not added,
				// and the scan ends once every key has been matched.
				dradedexChangeSetStatusMap.remove(changeSetKey);

				if (dradedexChangeSetStatusMap.isEmpty()) {
					break;
				}
			}
		}

		return results;
	}

	/**
	 * Applies every modification to every container and counts the containers that at least one
	 * modification changed. For example, three containers of which only two are changed give 2. An
	 * exception stops the loop, and changes already applied remain.
	 */
	public static int applyModificationToContainers(List<AttrModification> attrModifications,
			List<DradedexChangelogContainer> containers) throws AttrModificationException {
		int modifiedCount = 0;

		if (attrModifications == null || containers == null) {
			return modifiedCount;
		}

		for (DradedexChangelogContainer container : containers) {
			boolean changeSetModified = false;

			for (AttrModification modification : attrModifications) {
				// modify is called before the OR is evaluated, so later modifications still run
				// after an earlier one has returned true.
				boolean modified = modification.modify(container);
				changeSetModified = changeSetModified || modified;
			}

			if (changeSetModified) {
				modifiedCount++;
			}
		}

		return modifiedCount;
	}

	/**
	 * True only for a non-null container whose preconditions include a cleanup element.
	 */
	public static boolean isCleanUpContainer(DradedexChangelogContainer container) {
		if (container != null) {
			PreConditionsType preconditions = container.getPreConditions();
			if (preconditions != null) {
				CleanupPreconditionAppDBAType cleanupPrecondition = preconditions.getCleanup();
				if (cleanupPrecondition != null) {
					return true;
				}
			}

		}

		return false;
	}

	/**
	 * Returns the feature's value when the object's class has a feature with this name and its
	 * value is a String; otherwise it returns null.
	 */
	public static String getStringValueForFeatureFromChangeObject(EObject change, String featureName) {
		String value = null;
		EClass eClass = change.eClass();
		EStructuralFeature pathFeature = eClass.getEStructuralFeature(featureName);
		if (pathFeature != null) {
			Object valueObject = change.eGet(pathFeature);
			if (valueObject instanceof String) {
				value = (String) valueObject;
			}
		}
		return value;
	}

	/**
	 * Tries, in order, a columnName attribute, a single-valued column feature holding a
	 * ColumnType, and a first contained child that is a ColumnType. Empty results become null. For
	 * example, an element whose first column child is named "id" yields "id".
	 */
	public static String getFirstColumnNameFromChangeObjectOrNull(EObject change) {
		String columnName = getStringValueForFeatureFromChangeObject(change, "columnName");
		if (StringUtils.isEmpty(columnName)) {
			EClass eClass = change.eClass();
			EStructuralFeature columnFeature = eClass.getEStructuralFeature("column");
			if (columnFeature != null) {
				Object column = change.eGet(columnFeature);
				if (column instanceof ColumnType) {
					ColumnType columnObj = (ColumnType) column;
					columnName = columnObj.getName();
				}
			}
			if (StringUtils.isEmpty(columnName)) {
				EList<EObject> children = change.eContents();
				if (children != null && children.size() > 0) {
					EObject firstChild = children.iterator().next();
					if (firstChild instanceof ColumnType) {
						columnName = ((ColumnType) firstChild).getName();
					}
				}
			}
		}

		if (StringUtils.isEmpty(columnName)) {
			columnName = null;
		}

		return columnName;
	}

	/**
	 * True when any direct child feature of the change set has a name starting with "drop",
	 * ignoring case, such as dropTable or dropColumn; a null change set gives false.
	 */
	public static boolean changeSetContainsDropChange(ChangeSetType changeSet) {
		if (changeSet != null) {
			FeatureMap changeSetChildren = changeSet.getChangeSetChildren();
			if (changeSetChildren.size() > 0) {
				for (Iterator<FeatureMap.Entry> iterator = changeSetChildren.iterator(); iterator.hasNext();) {
					FeatureMap.Entry entry = iterator.next();
					EStructuralFeature eStructuralFeature = entry.getEStructuralFeature();
					String changeDescription = eStructuralFeature.getName();
					if (changeDescription.toLowerCase().startsWith("drop")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Compares both values with null-tolerant equality, so a null path or name matches change sets
	 * where that value is also null.
	 */
	public static List<ChangeSetType> findChangeSetsWithMatchingOrigFileNameAndPath(List<ChangeSetType> changeSets,
			String origFilePath, String origFileName) {
		List<ChangeSetType> matchingChangeSets = new ArrayList<>();

		for (ChangeSetType cs : changeSets) {
			if (StringUtils.equals(cs.getOrigFilePath(), origFilePath)
					&& StringUtils.equals(cs.getOrigFileName(), origFileName)) {
				matchingChangeSets.add(cs);
			}
		}

		return matchingChangeSets;
	}

	/**
	 * Returns the first change set with this id, ignoring author; a null id or no match gives
	 * null.
	 */
	public static ChangeSetType getChangeSetForId(List<ChangeSetType> changeSets, String changeSetId) {
		if (changeSetId != null) {
			for (ChangeSetType cs : changeSets) {
				if (StringUtils.equals(cs.getId(), changeSetId)) {
					return cs;
				}
			}
		}
		return null;
	}

	/**
	 * Merges schema names from every non-null pair's change, dropping duplicates while keeping
	 * first-seen order. A null or empty list gives an empty result.
	 */
	public static List<String> extractSchemaNamesFromPairsList(@Nullable List<Pair> pairs) {

		Set<String> schemaNameList = new LinkedHashSet<>();

		if (CollectionUtils.isNotEmpty(pairs)) {
			pairs.stream()
				.filter(Objects::nonNull)
				.forEach(pair -> {
					final EObject eChange = (EObject) pair.getEntryValue();
					schemaNameList.addAll(extractSchemaNamesFromChange(eChange));
			});
		}

		return new ArrayList<>(schemaNameList);
	}

	/**
	 * Recursively collects schema names from an EObject tree. Contained EObjects are searched as
	 * well, and string features named in SCHEMA_NAME_ATTRIBUTES are split on commas and trimmed,
	 * so "app, audit" yields "app" and "audit". Blank values are skipped.
	 */
	public static List<String> extractSchemaNamesFromChange(EObject eChange) {
		Set<String> schemaNameSet = new LinkedHashSet<>();

			eChange.eClass().getEAllStructuralFeatures().forEach(eStructuralFeature -> {
					if (eChange.eIsSet(eStructuralFeature)) {

						final Object object = eChange.eGet(eStructuralFeature);

						if (object instanceof Collection) {
							Collection<?> c = (Collection<?>) object;

							c.stream().
								filter(EObject.class::isInstance)
								.forEach(eObj -> schemaNameSet.addAll(extractSchemaNamesFromChange((EObject) eObj)));
						} else if (object instanceof String) {
							final String attributeValue = (String) object;

							SCHEMA_NAME_ATTRIBUTES.forEach(schemaNameAttribute -> {
								if (schemaNameAttribute.equals(eStructuralFeature.getName()) &&
									StringUtils.isNotBlank(attributeValue)) {

									schemaNameSet.addAll(Arrays.stream(attributeValue.split(","))
										.map(String::trim)
										.collect(Collectors.toList()));
								}
							});

						}
					}
				});

		return new ArrayList<>(schemaNameSet);
	}

	/**
	 * Builds a forecast key from a Liquibase runtime change set's author and id.
	 */
	public static ChangesetKey createKeyFromChangeSet(ChangeSet changeSet) {
		ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeSetKey.setAuthor(changeSet.getAuthor());
		changeSetKey.setChangeId(changeSet.getId());
		return changeSetKey;
	}
	/**
	 * Same key, built from a changelog model change set.
	 */
	public static ChangesetKey createKeyFromChangeSetType(ChangeSetType changeSet) {
		ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeSetKey.setAuthor(changeSet.getAuthor());
		changeSetKey.setChangeId(changeSet.getId());
		return changeSetKey;
	}

	/**
	 * Returns "N/A" in place of a null or empty original file name.
	 */
	public static String getChangeSetOrigFileName(ChangeSetType changeSet) {
		String origFileName = changeSet.getOrigFileName();
		if (origFileName != null && !origFileName.isEmpty()) {
			return origFileName;
		}
		return "N/A";
	}

	/**
	 * Returns "N/A" in place of a null or empty original file path.
	 */
	public static String getChangeSetOrigFilePath(ChangeSetType changeSet) {
		String origFilePath = changeSet.getOrigFilePath();
		if (origFilePath != null && !origFilePath.isEmpty()) {
			return origFilePath;
		}
		return "N/A";
	}
}
