/*
 * Builds, merges and queries the ChangeImpact records of a forecast. createChangeImpactReportItem
 * turns a Liquibase change and its EMF model object into an impact carrying description, author,
 * changeset key, generated SQL and a rollback flag, and other methods replace placeholder SQL with
 * later output. storeOrUpdateChangeImpact keys impacts by getKeyString and merges a duplicate key
 * through mergeChangeImpacts, which relies on getNonNullValue, getMaxNonNullValue and
 * removeDuplicatesFromList. Lookups by changeset id and author return matches sorted by insert
 * order, and getChangeStatus reduces an impact to a single status.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ChangeSetImpactStatus;
import com.dradedex.db.forecastmodel.ChangesetKey;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.emfinterface.InterrogatorFactory;
import com.dradedex.hammer.core.emfinterface.LBChangeToEObjectFactory;
import com.dradedex.hammer.core.extensions.GenericOperationsNameMatcher;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.service.model.DbModelImpl;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChangeImpactUtil {

    private static final Logger logger = LoggerFactory.getLogger(ChangeImpactUtil.class);

    private ChangeImpactUtil() {
    }

	/**
	 * The changeset key created here is empty; the report-item builders replace it with one
	 * holding the changeset id and author.
	 */
	public static ChangeImpact buildChangeImpact(String changeContent, List<Impact> impacts ) {
		ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
		ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeImpact.setChangesetKey( changesetKey );
		changeImpact.setChange( changeContent );
		changeImpact.getImpacts().addAll( impacts );
		return changeImpact;
	}

	/**
	 * Same shape as buildChangeImpact, but it logs the change class and description as warnings
	 * and uses the change's confirmation message as the change text.
	 */
	public static ChangeImpact buildUnrecognizedChangeImpact(Change change, List<Impact> impacts ) {
		logger.warn("Unrecognized Liquibase change detected: ");
		logger.warn(change.getClass() + " : " + change.getDescription());
		String changeContent = change.getConfirmationMessage();
		ChangeImpact changeImpact = ForecastModelFactory.eINSTANCE.createChangeImpact();
		ChangesetKey changesetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeImpact.setChangesetKey( changesetKey );
		changeImpact.setChange( changeContent );
		changeImpact.getImpacts().addAll( impacts );
		return changeImpact;
	}

	/**
	 * Wraps the change and the model object from pair in an interrogator and builds a fresh
	 * DbModelImpl with LEGACY quoting for the dbms. It calls determineCreateOrReplaceString with
	 * that model before reading the description, then fills the impact. The impacts list stays
	 * empty; only text, author, key, SQL and the rollback flag are set.
	 */
	public static ChangeImpact createChangeImpactReportItem(Change change,
			ChangeSet changeSet, Project project, Database database, String dbms, Pair pair) {

		EObject modelObject = (EObject) pair.getEntryValue();
		ChangeInterrogator changeInterrogator = LBChangeToEObjectFactory.create(change, modelObject);
		changeInterrogator.setDbms(dbms);

        File resourcesPath = null;
        // The resources folder is looked up only when a project is given; if the lookup throws
        // UnsupportedOperationException, that is logged and the path stays null.
        if (project != null) {
            try {
                resourcesPath = ProjectStructure.getChangelogResourcesFolder(project);
            } catch (java.lang.UnsupportedOperationException e) {
                logger.warn("The changelog has no eResource...continuing");
            }
        }

        // createChangeImpactReportItem change, changeSet, generated sql, dbModel
		GenericOperationsNameMatcher genericOperationsNameMatcher = new GenericOperationsNameMatcher( ObjectQuotingStrategy.LEGACY );
        DbModel model = new DbModelImpl(genericOperationsNameMatcher);

 		model.setDbms(dbms);
		model.setResourcesPath(resourcesPath);
		changeInterrogator.determineCreateOrReplaceString(model);

		String description = changeInterrogator.getDescription();
		List<Impact> impacts = Lists.newArrayList();
		// For a no-op interrogator, buildUnrecognizedChangeImpact is used, which logs warnings and
		// takes the Liquibase change's confirmation message instead of the interrogator
		// description.
		ChangeImpact changeImpact = LBChangeToEObjectFactory.isNoopInterrogator(changeInterrogator) ?
			buildUnrecognizedChangeImpact(change, impacts) :
			buildChangeImpact( description, impacts );
		changeImpact.setAuthor(changeSet.getAuthor());
		ChangeSetType changeset = pair.getChangeSet();
		addIncludedFileIfNecessary(changeImpact, changeset);
		// This key, built from the Liquibase changeset's id and author, replaces the empty key set
		// by the builder above.
		ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeSetKey.setAuthor(changeSet.getAuthor());
		changeSetKey.setChangeId(changeSet.getId());
		ChangeResult changeResult = new ChangeResult(change, database);

		changeImpact.getSql().addAll(changeResult.getGenSql());

		changeImpact.setChangesetKey(changeSetKey);
		changeImpact.setCanRollback(canRollback(changeInterrogator));

		changeImpact.getMessages();

		return changeImpact;
	}
	
    /**
     * If the changeset was included, add some context to the command string so the user can understand what is being executed.
     */
	public static void addIncludedFileIfNecessary(ChangeImpact changeImpact,
			ChangeSetType changeset) {
		// Example: change text "Create table T" with include file "a.xml" becomes "Create table
		// T", a newline, then "Included from file: a.xml". Changesets without an include file are
		// left unchanged.
		if (changeset.getIncludeFile() != null) {
			String change = changeImpact.getChange();
			change += "\n";
			change += "Included from file: ";
			change += changeset.getIncludeFile();
			changeImpact.setChange( change );
		}
	}

	/**
	 * Removes the placeholder from both newMessages and the impact's SQL, each only if that list
	 * has more than one entry, so the caller's list is modified. Every remaining new message is
	 * then appended twice: as a Message of Level.get(1) and as an SQL line.
	 */
	public static void updateExistingDynamicSQLChangeImpactMessages(
			List<String> newMessages, ChangeImpact changeImpact, String messageToClear) {
		
		
		clearOutInitialMessage( messageToClear, newMessages );
		clearOutInitialMessage( messageToClear, changeImpact.getSql() );

		for (int i = 0; i < newMessages.size(); i++) {
			String newMessage = newMessages.get(i);
			  Message m =  ForecastModelFactory.eINSTANCE.createMessage();
				m.setLevel( Level.get(1) );
				m.setText( newMessage );
				changeImpact.getMessages().add( m );
				changeImpact.getSql().add( newMessage );

			
		}
		
		
	}

	/**
	 * Returns null when there is no map or when nothing is stored under the given impact's key
	 * string.
	 */
	public static ChangeImpact findExistingChangeImpact(
			EMap<String, ChangeImpact> changeImpacts, ChangeImpact changeImpact) {
		if (changeImpacts == null) return null;
		return changeImpacts.get(changeImpact.getKeyString());
	}

	/**
	 * Used when no model object is known: the text is the Liquibase change description, no
	 * include-file note is added and the rollback flag is not set.
	 */
	public static ChangeImpact createUnknownModelObjectReportItem(Change change,
			ChangeSet changeSet, Database database) {
		List<Impact> impacts = Lists.newArrayList();
		ChangeImpact changeImpact = buildChangeImpact( change.getDescription(), impacts );
		changeImpact.setAuthor(changeSet.getAuthor());
		ChangesetKey changeSetKey = ForecastModelFactory.eINSTANCE.createChangesetKey();
		changeSetKey.setAuthor(changeSet.getAuthor());
		changeSetKey.setChangeId(changeSet.getId());
		changeImpact.setChangesetKey(changeSetKey );
		ChangeResult changeResult = new ChangeResult(change, database);

		changeImpact.getSql().addAll(changeResult.getGenSql());
		return changeImpact;
	}

	/**
	 * Each placeholder is removed only while the SQL list has more than one entry. So a list
	 * holding just ["pending"] keeps it and becomes ["pending", new SQL...]. A null impact is
	 * ignored.
	 */
	public static void updateChangeImpactGeneratedSql(ChangeImpact existingChangeImpact,
			List<String> newSql, String[] messagesToClear ) {

		if (existingChangeImpact == null) return;

		if (messagesToClear != null) {
			for (String messageToClear : messagesToClear) {
				clearOutInitialMessage(messageToClear, existingChangeImpact.getSql());
			}
		}

		existingChangeImpact.getSql().addAll(newSql);

	}

	public static void storeOrUpdateChangeImpact(Forecast forecast,
			ChangeImpact changeImpact) {
		EMap<String, ChangeImpact> changeImpacts = forecast.getChangeImpacts();
		storeOrUpdateChangeImpact(changeImpact, changeImpacts);
	}

	/**
	 * If the key is already present, the stored impact is replaced by a new merged object rather
	 * than updated in place. A merge conflict's RuntimeException propagates and leaves the map
	 * unchanged.
	 */
	public static void storeOrUpdateChangeImpact(ChangeImpact changeImpact, EMap<String, ChangeImpact> changeImpacts) {
		String changeImpactKey = changeImpact.getKeyString();
		if (changeImpacts.containsKey(changeImpactKey)) {
			ChangeImpact existingChangeImpact = changeImpacts.get(changeImpactKey);
			ChangeImpact merged = ChangeImpactUtil.mergeChangeImpacts(existingChangeImpact,
					changeImpact);
			changeImpacts.put(changeImpactKey, merged);
		} else {
			changeImpacts.put(changeImpactKey, changeImpact);
		}
	}
	
	/**
	 * Single values must agree when both are set, and otherwise the set one wins; counts and
	 * insert order take the larger value, and the two flags are ORed. Lists are concatenated with
	 * impact1's entries first, and only messages are then deduplicated by text, keeping the first.
	 */
	public static ChangeImpact mergeChangeImpacts(ChangeImpact impact1, ChangeImpact impact2) {
		ChangeImpact merged = ForecastModelFactory.eINSTANCE.createChangeImpact();

		try {
			merged.setAuthor(getNonNullValue(impact1.getAuthor(), impact2.getAuthor(), "author"));
			merged.setChange(getNonNullValue(impact1.getChange(), impact2.getChange(), "change"));
			merged.setChangeObject(getNonNullValue(impact1.getChangeObject(), impact2.getChangeObject(), "changeObject"));
			merged.setChangesetKey(getNonNullValue(impact1.getChangesetKey(), impact2.getChangesetKey(), "changesetKey"));
			merged.setCommandOutput(getNonNullValue(impact1.getCommandOutput(), impact2.getCommandOutput(), "commandOutput"));
			merged.setCommandOutputFilename(getNonNullValue(impact1.getCommandOutputFilename(), impact2.getCommandOutputFilename(), "commandOutputFilename"));
			merged.setNumberOfLines(getMaxNonNullValue(impact1.getNumberOfLines(), impact2.getNumberOfLines()));
			merged.setDurationMS(getMaxNonNullValue(impact1.getDurationMS(), impact2.getDurationMS()));
			merged.setFailureMessage(getNonNullValue(impact1.getFailureMessage(), impact2.getFailureMessage(), "failureMessage"));
			merged.setSchema(getNonNullValue(impact1.getSchema(), impact2.getSchema(), "schema"));
			merged.setInsertOrder(getMaxNonNullValue(impact1.getInsertOrder(), impact2.getInsertOrder()));
			merged.setSkipped(impact1.isSkipped() || impact2.isSkipped());
			merged.setCanRollback(impact1.isCanRollback() || impact2.isCanRollback());

		} catch (RuntimeException e) {
			String message = "Could not merge\n"
					+ "  " + impact1
					+ "\nwith\n"
					+ "  " + impact2
					+ "\nbecause " + e.getMessage();
			throw new RuntimeException(message);
		}

		//add from impacts
		merged.getImpacts().addAll(impact1.getImpacts());		
		merged.getImpacts().addAll(impact2.getImpacts());		

		//add from messages
		merged.getMessages().addAll(impact1.getMessages());		
		merged.getMessages().addAll(impact2.getMessages());		
		removeDuplicatesFromList(merged.getMessages(), Message::getText);		

		//add from ruleResponses
		merged.getRuleResponses().addAll(impact1.getRuleResponses());		
		merged.getRuleResponses().addAll(impact2.getRuleResponses());
		
		//add from sql
		merged.getSql().addAll(impact1.getSql());		
		merged.getSql().addAll(impact2.getSql());

		return merged;
	}

	/**
	 * Elements are compared by the list of their key-function results, and the first element with
	 * each key is kept; for example, messages with texts A, B, A leave A, B. With no key functions
	 * every element has the same empty key, so only the first survives.
	 */
	public static <T> void removeDuplicatesFromList(List<T> list, Function<T, ?>... keyFunctions) {
		Set<List<?>> set = new HashSet<>();
		ListIterator<T> iter = list.listIterator();
		while (iter.hasNext()) {
			T element = iter.next();
			List<?> functionResults = Arrays.stream(keyFunctions)
					.map(function -> function.apply(element))
					.collect(Collectors.toList());
			if (!set.add(functionResults)) {
				iter.remove();
			}
		}
	}

	/**
	 * Returns whichever value is non-null; when both are set they must be equal, compared with
	 * EcoreUtil.equals for EObjects and equals otherwise. Example: ("x", null) gives "x", (null,
	 * "y") gives "y", ("x", "y") throws, and (null, null) gives null.
	 */
	static <T> T getNonNullValue(T value1, T value2, String fieldName) {
		String message = String.format("cannot select non-null value for %s: '%s' is not equal to '%s'", fieldName, value1, value2);
		if (value1 != null) {
			if (value1 instanceof EObject) {
				EObject e1 = (EObject) value1;
				if (value2 != null) {
					EObject e2 = (EObject) value2;
					if (!EcoreUtil.equals(e1, e2)) {
						throw new RuntimeException(message);
					}
				}
				return value1;
			} else if (value2 != null && !value1.equals(value2)) {
				throw new RuntimeException(message);
			} else {
				return value1;
			}
		} else if (value2 == null) {
			return null;
		} else {
			return value2;
		}

	}

	/**
	 * A null loses to any value. Example: (3, null) gives 3 and (2, 5) gives 5; on a tie value2 is
	 * returned, and (null, null) gives null.
	 */
	static <T extends Comparable<T>> T getMaxNonNullValue(T value1, T value2) {
		if (value1 != null && (value2 == null || value1.compareTo(value2) > 0)) {
			return value1;
		} else if (value2 == null) {
			return null;
		} else {
			return value2;
		}
	}

	public static void clearOutInitialMessage(String messageToClear, List<String> currentSql) {
		// Only an exact match is removed, and only while more than one entry remains
		if (currentSql.size() > 1) {
			// List.remove(Object) drops only the first equal entry, so a repeated placeholder
			// needs another call.
			currentSql.remove(messageToClear);
		}
	}

	/**
	 * Checks run in order: a no-op interrogator can never roll back, and a change whose EClass is
	 * in InterrogatorFactory.changesThatSupportRollback can. Otherwise the enclosing changeset
	 * must hold a rollback element.
	 */
	public static Boolean canRollback(ChangeInterrogator changeInterrogator) {

		// If this change is a NoopInterrogator it cannot be rolled back
		if (LBChangeToEObjectFactory.isNoopInterrogator(changeInterrogator)) {
			return false;
		}

		// Check if the change has built-in support for rollback, if so it can be rolled back.
		if (liquibaseSupportsRollback(changeInterrogator.getChange().eClass())) {
			return true;
		} else if (hasRollback(changeInterrogator)) {
			return true;
		}

		// Did not meet any of the rules for being able to rollback this change
		return false;

	}

	private static boolean hasRollback(ChangeInterrogator changeInterrogator) {
		// Check whether the enclosing changeset contains a rollback element
		EClass rollbackType = DbchangelogPackage.eINSTANCE.getRollbackType();
		// Only direct children of the change's container are checked; a change with no container
		// counts as having no rollback.
		EObject changeSet = changeInterrogator.getChange().eContainer();
		if (changeSet != null) {
			EList<EObject> children = changeSet.eContents();
			for (EObject child : children) {
				if (child.eClass().equals(rollbackType)) {
					return true;
				}
			}
		}
		return false;
	}

	static boolean liquibaseSupportsRollback(EClass eClass) {
		return InterrogatorFactory.changesThatSupportRollback.contains(eClass);
	}

	public static List<ChangeImpact> findChangeImpactsForChangeset(EMap<String, ChangeImpact> changeImpacts, ChangeSet changeSet) {
		return findChangeImpactsMatchingIdAndAuthor(changeImpacts, changeSet.getId(), changeSet.getAuthor());
	}

		public static List<ChangeImpact> findChangeImpactsForChangesetType(EMap<String, ChangeImpact> changeImpacts, ChangeSetType changeSet) {
		return findChangeImpactsMatchingIdAndAuthor(changeImpacts, changeSet.getId(), changeSet.getAuthor());
	}

	public static List<ChangeImpact> findChangeImpactsForChangesetKey(EMap<String, ChangeImpact> changeImpacts, ChangesetKey changesetKey) {
		return findChangeImpactsMatchingIdAndAuthor(changeImpacts, changesetKey.getChangeId(), changesetKey.getAuthor());
	}

	/**
	 * A match needs id and author both equal exactly, so neither may be null. A null map gives an
	 * empty list, and results are sorted ascending by getInsertOrder.
	 */
	private static List<ChangeImpact> findChangeImpactsMatchingIdAndAuthor(EMap<String, ChangeImpact> changeImpacts, String id, String author) {
		List<ChangeImpact> matchingChangeImpacts = new ArrayList<>();

		if (changeImpacts != null) {
			for (ChangeImpact changeImpact : changeImpacts.values()) {
				ChangesetKey changesetKey = changeImpact.getChangesetKey();
				if (id.equals(changesetKey.getChangeId())
						&& author.equals(changesetKey.getAuthor())) {
					matchingChangeImpacts.add(changeImpact);
				}
			}
		}
		matchingChangeImpacts.sort(Comparator.comparing(ChangeImpact::getInsertOrder));
		return matchingChangeImpacts;
	}

    /**
     * No project is passed, so the resources path is null. Each given placeholder is then removed
     * from the generated SQL under clearOutInitialMessage's more-than-one-entry rule.
     */
    public static ChangeImpact createChangeImpactAndClearInitialMessages(Database database, String dbms, ChangeSet currentChangeSet, Change currentChange, String[] messagesToClear,  Pair pair) {
        ChangeImpact changeImpact = ChangeImpactUtil.createChangeImpactReportItem(currentChange, currentChangeSet, null, database, dbms, pair);
        List<String> currentSql = changeImpact.getSql();
        // remove the given placeholder messages from the generated SQL
        if (messagesToClear != null) {
        	for (String messageToClear : messagesToClear) {
        		clearOutInitialMessage(messageToClear, currentSql);
        	}
        }
        return changeImpact;
    }

	/**
	 * Precedence is FAIL, then WARN, then SKIP, then PASS: an impact with a failure message that
	 * is also skipped reports FAIL, and an empty failure message counts as none.
	 */
	public static ChangeSetImpactStatus getChangeStatus(ChangeImpact changeImpact) {
		ChangeSetImpactStatus changeImpactStatus = ChangeSetImpactStatus.PASS;
		if (StringUtils.isNotEmpty(changeImpact.getFailureMessage())) {
			changeImpactStatus = ChangeSetImpactStatus.FAIL;
		} else if (changeImpact.isNotForecast() || changeImpact.isWarning()) {
			changeImpactStatus = ChangeSetImpactStatus.WARN;
		} else if (changeImpact.isSkipped()) {
			changeImpactStatus = ChangeSetImpactStatus.SKIP;
		}
		return changeImpactStatus;
	}
}
