/*
 * Turns stored-logic compile results into forecast-model validity state changes for a migration
 * forecast. getValidityStateChanges compares the objects reported invalid before the migration
 * with those reported after, matching entries by name and type through ValidationMatcher. It
 * decides each object's before and after state from that comparison, the database profile and the
 * change sets the job will run. getInvalidObjects builds the same records from one list alone,
 * taking the before state from the profile through checkIfProfileContains. Each record's
 * compilation messages are the HTML-escaped validation errors.
 */
package com.dradedex.hammer.core.storedlogic.validation;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.SchemaProfile;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.View;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.StoredLogicValidityStateChange;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.hammer.core.container.ChangeContainer;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.CreatePackageBodyChange;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.CreatePackageChange;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.DropPackageBodyChange;
import com.dradedex.liquibase.ext.storedlogic.databasepackage.change.DropPackageChange;
import com.dradedex.liquibase.ext.storedlogic.function.change.CreateFunctionChange;
import com.dradedex.liquibase.ext.storedlogic.function.change.DropFunctionChange;
import com.dradedex.liquibase.ext.storedlogic.trigger.change.CreateTriggerChange;
import com.dradedex.liquibase.ext.storedlogic.trigger.change.DropTriggerChange;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import liquibase.change.Change;
import liquibase.change.core.CreateProcedureChange;
import liquibase.change.core.CreateViewChange;
import liquibase.change.core.DropProcedureChange;
import liquibase.change.core.DropViewChange;
import liquibase.changelog.ChangeSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoredLogicValidationUtils {
	
    private static final Logger logger = LoggerFactory.getLogger(StoredLogicValidationUtils.class);
	
	/**
	 * A before-only object gives INVALID to VALID. An after-only object gives VALID or UNKNOWN to
	 * INVALID, depending on the profile. An object in both lists is reported INVALID to INVALID
	 * only when the migration schedules stored logic of that name, and is dropped otherwise.
	 * Example: before {HR.P1 PROCEDURE}, after {HR.P1 PROCEDURE, HR.F2 FUNCTION}, with F2 in the
	 * profile and no change naming P1, gives one record: F2 VALID to INVALID.
	 */
	public static List<StoredLogicValidityStateChange> getValidityStateChanges(
			List<StoredLogicValidation> originalValidations, 
			List<StoredLogicValidation> currentValidations,
			DbProfile profile,
			ForecastJobObject jobObject) {
		
		// A before list that is a single COMPILATION_FAILURE entry yields no changes at all, even
		// when the after list has entries.
		boolean isCompilationFailure = isCompilationFailure(originalValidations);
		
		if(isCompilationFailure) {
			return Lists.newArrayList();
		}
		
		List<StoredLogicValidityStateChange> changedObjects = Lists.newArrayList();
		
		if(originalValidations.isEmpty() && currentValidations.isEmpty()) {
			return changedObjects;
		}
		
		/*
		 * First, create objects for the original compilation problems. 
		 */
		for(StoredLogicValidation beforeValidation : originalValidations) {
			
			// Matching ignores owner, so objects of equal name and type under different owners
			// count as the same object.
			boolean foundInAfter = CollectionUtils.exists(currentValidations, new ValidationMatcher(beforeValidation));
			
			if(!foundInAfter) {
				StoredLogicValidityStateChange objectChange = ForecastModelFactory.eINSTANCE.createStoredLogicValidityStateChange();
				// Records are named owner.name; owner HR and name GET_PAY give "HR.GET_PAY".
				objectChange.setObjectName(String.format("%s.%s", beforeValidation.getOwner(), beforeValidation.getName()));
				objectChange.setObjectType(beforeValidation.getType());				
				objectChange.setStateBefore(Validity.INVALID);
				objectChange.setStateAfter(Validity.VALID);	
				objectChange.getCompilationMessages().addAll(beforeValidation.getValidationErrors());
				changedObjects.add(objectChange);
			}
			
		}
		
		/*
		 * Next, create objects for the current compilation problems.
		 */
		for(StoredLogicValidation afterValidation : currentValidations) {
			StoredLogicValidityStateChange objectChange = ForecastModelFactory.eINSTANCE.createStoredLogicValidityStateChange();
			objectChange.setObjectName(String.format("%s.%s", afterValidation.getOwner(), afterValidation.getName()));
			objectChange.setObjectType(afterValidation.getType());	
			// The after state is fixed here, while the before state is set on each branch below,
			// and the record is added only on branches that reach add.
			objectChange.setStateAfter(Validity.INVALID);
			objectChange.getCompilationMessages().addAll(afterValidation.getValidationErrors());
			
			/*
			 * Check the stored logic validations from the execution of the original compilation problems.
			 */
			boolean foundInBefore = CollectionUtils.exists(originalValidations, new ValidationMatcher(afterValidation));
			
			if(!foundInBefore) {
				/*
				 * If the stored logic is not listed as invalid from the original compilation problems,
				 * then check if it comes from the profile.
				 */
				boolean profileContainsObject = checkIfProfileContains(profile, afterValidation);
				
				if(profileContainsObject) {
					objectChange.setStateBefore(Validity.VALID);
				} else {
					objectChange.setStateBefore(Validity.UNKNOWN);
				}
				
				changedObjects.add(objectChange);	
				continue;
			}
			
			// Only the name is compared, ignoring case, type and owner.
			boolean scheduledInThisMigration = isStoredLogicPartOfCurrentMigration(jobObject, afterValidation.getName());
			
			// An object invalid both before and after that no scheduled change names is left out
			// of the result.
			if(!scheduledInThisMigration) {
				continue;
			}
			
			objectChange.setStateBefore(Validity.INVALID);
			changedObjects.add(objectChange);	
		}
		
		return changedObjects;
	}

	/**
	 * Returns true only when the list has exactly one entry and its status is COMPILATION_FAILURE.
	 * An empty list, or two entries even if both are failures, gives false.
	 */
	public static boolean isCompilationFailure(List<StoredLogicValidation> originalProblems) {
		
		boolean compilationFailure = false;
		
		if(originalProblems.size() == 1) {
			Validity validity = originalProblems.get(0).getStatus();
			
			if(validity == Validity.COMPILATION_FAILURE) {
				compilationFailure = true;
			}
		}
		
		return compilationFailure;
	}

	/**
	 * Scans every change of every change set the job will run. For change sets that
	 * ChangeSetAndRollbackUtils treats as stored logic, it reads each change's object name and
	 * returns on the first case-insensitive match, so "get_pay" matches a change naming GET_PAY.
	 */
	private static boolean isStoredLogicPartOfCurrentMigration(ForecastJobObject forecastJobObject,
			String storedLogicObjectName) {
		
		List<ChangeSetContainer> changeSetContainers = forecastJobObject.getWillRunChangeSetContainers();
				
		for(ChangeSetContainer changeSetContainer : changeSetContainers) {
			Collection<ChangeContainer> changeContainers = changeSetContainer.getLbChanges();
			
			for(ChangeContainer changeContainer : changeContainers) {
				Change change = changeContainer.getChange();
				ChangeSet changeset = change.getChangeSet();
				
				// The stored-logic test is made on the whole change set, so every change inside
				// such a set has its name read, including kinds getStoredLogicChangeName does not
				// recognise.
				boolean isStoredLogic = ChangeSetAndRollbackUtils.isStoredLogic(changeset);
				
				if(isStoredLogic) {
					String changeName = getStoredLogicChangeName(change);
					
					if(storedLogicObjectName.equalsIgnoreCase(changeName)) {
						return true;
					}
				}				
			}
 			
		}
		
		return false;
	}

	/**
	 * Maps each supported create or drop change for procedures, views, packages, package bodies,
	 * functions and triggers to the object name it carries; any other change type gives an empty
	 * string.
	 */
	protected static String getStoredLogicChangeName(Change change) {
		
		if (change instanceof DropProcedureChange) {
			DropProcedureChange procedureChange = (DropProcedureChange) change;
			return procedureChange.getProcedureName();
		} else if (change instanceof CreateViewChange) {	
			CreateViewChange viewChange = (CreateViewChange) change;
			return viewChange.getViewName();
		} else if (change instanceof DropViewChange) {
			DropViewChange viewChange = (DropViewChange) change;
			return viewChange.getViewName();
		} else if (change instanceof CreatePackageChange) {
			CreatePackageChange packageChange = (CreatePackageChange) change;
			return packageChange.getPackageName();
		} else if (change instanceof DropPackageChange) {
			DropPackageChange packageChange = (DropPackageChange) change;
			return packageChange.getPackageName();
		} else if (change instanceof CreatePackageBodyChange) {
			CreatePackageBodyChange packageChange = (CreatePackageBodyChange) change;
			return packageChange.getPackageBodyName();
		} else if (change instanceof DropPackageBodyChange) {
			DropPackageBodyChange packageChange = (DropPackageBodyChange) change;
			return packageChange.getPackageBodyName();
		} else if (change instanceof CreateFunctionChange) {
			CreateFunctionChange functionChange = (CreateFunctionChange) change;
			return functionChange.getFunctionName();
		} else if (change instanceof DropFunctionChange) {
			DropFunctionChange functionChange = (DropFunctionChange) change;
			return functionChange.getFunctionName();
		} else if (change instanceof DropTriggerChange) {
			DropTriggerChange triggerChange = (DropTriggerChange) change;
			return triggerChange.getTriggerName();
		} else if (change instanceof CreateTriggerChange) {
			CreateTriggerChange triggerChange = (CreateTriggerChange) change;
			return triggerChange.getTriggerName();
		} else if (change instanceof CreateProcedureChange) {
			CreateProcedureChange procedureChange = (CreateProcedureChange) change;
			return procedureChange.getProcedureName();
		}
		
		return "";
	}

	/**
	 * Every entry becomes a record with after state INVALID. Unlike getValidityStateChanges, there
	 * is no compilation-failure check and no comparison with an earlier list.
	 */
	public static Collection<? extends StoredLogicValidityStateChange> getInvalidObjects(List<StoredLogicValidation> validations, DbProfile profile) {
		
		List<StoredLogicValidityStateChange> changedObjects = Lists.newArrayList();
		
		for(StoredLogicValidation validation : validations) {
			StoredLogicValidityStateChange objectChange = ForecastModelFactory.eINSTANCE.createStoredLogicValidityStateChange();
			objectChange.setObjectName(String.format("%s.%s", validation.getOwner(), validation.getName()));
			objectChange.setObjectType(validation.getType());			
			
			boolean profileContainsObject = checkIfProfileContains(profile, validation);
			
			if(profileContainsObject) {
				objectChange.setStateBefore(Validity.VALID);
			} else {
				objectChange.setStateBefore(Validity.UNKNOWN);
			}
			
			objectChange.setStateAfter(Validity.INVALID);	
			objectChange.getCompilationMessages().addAll(validation.getValidationErrors());
			changedObjects.add(objectChange);
		}
		
		return changedObjects;
	}

	/**
	 * Looks up the schema by the validation's schema name, not its owner, and a missing schema
	 * gives false. Type strings must match exactly, e.g. "PACKAGE BODY" with one space.
	 * Procedures, packages, package bodies and functions are tested by contains on the schema's
	 * collections; triggers, indexes and views are tested by comparing each element's name with
	 * case-sensitive equals.
	 */
	private static boolean checkIfProfileContains(DbProfile profile, StoredLogicValidation validation) {
		String objectType = validation.getType();
		String schemaName = validation.getSchemaName();
		String objectName = validation.getName();

		SchemaProfile schema = profile.getSchema(schemaName);
		
		if(schema == null) { //Means there's no schema with the same name
			return false;
		} else if("PROCEDURE".equals(objectType)) {
			return schema.getProcedures().contains(objectName);
		} else if("PACKAGE".equals(objectType)) {
			return schema.getPackages().contains(objectName);
		} else if("PACKAGE BODY".equals(objectType)) {
			return schema.getPackageBodies().contains(objectName);
		} else if("TRIGGER".equals(objectType)) {
			EList<Trigger> triggers = schema.getTriggers();
			for(Trigger trigger : triggers) {
				if(trigger.getName().equals(objectName)) {
					return true;
				}
			}
			return false;
		} else if("FUNCTION".equals(objectType)) {
			return schema.getFunctions().contains(objectName);
		} else if("INDEX".equals(objectType)) {
			EList<Index> indexes = schema.getIndexes();
			for(Index index : indexes) {
				if(index.getName().equals(objectName)) {
					return true;
				}
			}
			return false;
		} else if("SYNONYM".equals(objectType)) {
			EList<Synonym> privateSynonyms = schema.getSynonyms();
			for(Synonym privateSynonym : privateSynonyms) {
				if(privateSynonym.getSynonymName().equals(objectName)) {
					return true;
				}
			}
			
			// A synonym not found among the schema's own synonyms is then sought in the
			// profile-level list, so it counts when it appears in either.
			EList<Synonym> publicSynonyms = profile.getSynonyms();
			for(Synonym publicSynonym : publicSynonyms) {
				if(publicSynonym.getSynonymName().equals(objectName)) {
					return true;
				}
			}
			return false;
		} else if("VIEW".equals(objectType)) {
			EList<View> views = schema.getViews();
			for(View view : views) {
				if(view.getName().equals(objectName)) {
					return true;
				}
			}
			return false;
		}
		
		// Types not listed above, such as TABLE, are logged and treated as absent, which makes
		// their before state UNKNOWN in both callers.
		logger.info(String.format("Cannot determine if the object type '%s' is in the profile.", objectType));
		
		return false;
	}


	/**
	 * Returns the first entry with the same name and type as validation, or null when none
	 * matches, as CollectionUtils.find does.
	 */
	public static StoredLogicValidation find(List<StoredLogicValidation> validations, StoredLogicValidation validation) {
		return (StoredLogicValidation) CollectionUtils.find(validations, new ValidationMatcher(validation));
	}
	
	/**
	 * Commons Collections predicate holding one validation. evaluate casts its argument to
	 * StoredLogicValidation and is true when name and type are both equal, with StringUtils.equals
	 * treating two nulls as equal.
	 */
	private static class ValidationMatcher implements Predicate {

		private StoredLogicValidation validation;

		public ValidationMatcher(StoredLogicValidation validation) {
			this.validation = validation;
		}
		
		@Override
		public boolean evaluate(Object other) {
			
			StoredLogicValidation otherValidation = (StoredLogicValidation) other;
			
			if(StringUtils.equals(validation.getName(), otherValidation.getName()) &&
	   			   StringUtils.equals(validation.getType(), otherValidation.getType())) {
				return true;
			}
		
			return false;
		}
		
	}
}
