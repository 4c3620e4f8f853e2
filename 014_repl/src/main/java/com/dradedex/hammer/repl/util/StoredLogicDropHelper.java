/*
 * Adds a drop change to a Liquibase changelog for the stored-logic object whose create change came
 * from a given SQL file, and builds such drop change sets on request. dropTheObject scans every
 * change set for creates of the file type's kind whose path ends with the file name, or with the
 * renamed file's name after a first hit, and keys the hits by object name. Only when exactly one
 * name is found does it build the drop through createDropChangeSet. On a rename the drop goes
 * before the last matching change set; otherwise it is appended. The constructor's changelog is
 * modified in place.
 */
package com.dradedex.hammer.repl.util;

import com.dradedex.hammer.core.lbmodel.ChangeSetAttributes;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.repl.packager.SQLFileType;
import com.dradedex.hammer.scripts.util.ScriptUtils;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;
import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.dradedex.xml.ns.storedlogic.DropTriggerType;
import com.dradedex.xml.ns.storedlogic.StoredlogicFactory;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;
import org.liquibase.xml.ns.dbchangelog.DropViewType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StoredLogicDropHelper {

	/**
	 * Edited in place: dropTheObject adds its drop change set to this changelog's list.
	 */
	private DatabaseChangeLogType changelog;

	private final Logger logger = LoggerFactory.getLogger(this.getClass());
	private String sqlFileName;
	private SQLFileType fileType;
	/**
	 * Non-null marks a rename; it changes both the name matched after a first hit and where the
	 * drop change set is placed.
	 */
	private String newPathIfRename;
	private ChangeSetAttributes changeSetAttributes;

	public StoredLogicDropHelper(DatabaseChangeLogType changelog, DeployFileAttributes deployFileAttributes, ChangeSetAttributes changeSetAttributes) {
		this.changelog = changelog;
		this.sqlFileName = deployFileAttributes.fileName;
		this.fileType = deployFileAttributes.fileType;
		this.newPathIfRename = deployFileAttributes.newPathIfRename;
		this.changeSetAttributes = changeSetAttributes;
	}

	/**
	 * Does nothing when no create matches or when matches name two or more objects; several
	 * creates of the same object still count as one name.
	 */
	public void dropTheObject() {
		// lastIndex stays -1 until the first match, then holds the index of the last change set
		// with a match; counter is the index of the change set being scanned and rises for every
		// change set.
		int lastIndex = -1;
		int counter = 0;

		List<ChangeSetType> changeSets = changelog.getChangeSet();
		Map<String, EObject> foundCreates = new HashMap<String, EObject>();
		for (ChangeSetType changeSet : changeSets) {
			switch (fileType) {
			case VIEW:
				EList<CreateViewType> listOfCreateView = changeSet.getCreateView();
				for (CreateViewType create : listOfCreateView) {
					String emfPath = create.getPath();
					// Recomputed per create because it depends on lastIndex: once any create has
					// matched, even earlier in this same change set, later creates are checked
					// against the renamed file's base name.
					String filePath = filePathToCheck(lastIndex);
					// This is a suffix match, so "a/v.sql" and "b/v.sql" both match "v.sql". A
					// null path never matches.
					if (emfPath != null && emfPath.endsWith(filePath)) {
						// A later create with the same name replaces the stored one, so the drop
						// is built from the last matching create.
						foundCreates.put(create.getViewName(), create);
						lastIndex = counter;
					}
				}
				break;

			case FUNCTION:
				EList<CreateFunctionType> listOfCreateFunctions = changeSet.getCreateFunction();

				for (CreateFunctionType create : listOfCreateFunctions) {
					String emfPath = create.getPath();
					String filePath = filePathToCheck(lastIndex);
					if (emfPath != null && emfPath.endsWith(filePath)) {
						foundCreates.put(create.getFunctionName(), create);
						lastIndex = counter;
					}
				}
				break;

			case PROCEDURE:
				EList<CreateProcedureType> listOfCreateProcs = changeSet.getCreateProcedure();
				for (CreateProcedureType create : listOfCreateProcs) {
					String emfPath = create.getPath();
					String filePath = filePathToCheck(lastIndex);
					if (emfPath != null && emfPath.endsWith(filePath)) {
						foundCreates.put(create.getProcedureName(), create);
						lastIndex = counter;
					}
				}
				break;

			case PACKAGE:
				EList<CreatePackageType> listOfCreatePackages = changeSet.getCreatePackage();
				for (CreatePackageType create : listOfCreatePackages) {
					String emfPath = create.getPath();
					String filePath = filePathToCheck(lastIndex);
					if (emfPath != null && emfPath.endsWith(filePath)) {
						foundCreates.put(create.getPackageName(), create);
						lastIndex = counter;
					}
				}
				break;

			case PACKAGEBODY:
				EList<CreatePackageBodyType> listOfCreatePackageBody = changeSet.getCreatePackageBody();
				for (CreatePackageBodyType create : listOfCreatePackageBody) {
					String emfPath = create.getPath();
					String filePath = filePathToCheck(lastIndex);
					if (emfPath != null && emfPath.endsWith(filePath)) {
						foundCreates.put(create.getPackageBodyName(), create);
						lastIndex = counter;
					}
				}
				break;

			case TRIGGER:
				EList<CreateTriggerType> listOfCreateTrigger = changeSet.getCreateTrigger();
				for (CreateTriggerType create : listOfCreateTrigger) {
					String emfPath = create.getPath();
					String filePath = filePathToCheck(lastIndex);
					if (emfPath != null && emfPath.endsWith(filePath)) {
						foundCreates.put(create.getTriggerName(), create);
						lastIndex = counter;
					}
				}
				break;

			default:
				break;
			}
			counter++;
		}

		// Example: sqlFileName v.sql, newPathIfRename new/w.sql, view V created at index 0 with
		// path db/v.sql and at index 3 with path new/w.sql; both match, the map holds only V, and
		// the drop is inserted at index 3, moving that create to 4. With two different view names
		// the size is 2 and nothing is added.
		if (foundCreates.size() == 1) {
			generateDropAtIndex(foundCreates.values().iterator().next(), lastIndex);
		}

	}

	/**
	 * Before any match only sqlFileName is tried; once lastIndex is set and a rename exists, only
	 * the base name of newPathIfRename is tried and the old name no longer matches.
	 */
	private String filePathToCheck(int lastIndex) {
		String filePath = sqlFileName;
		if (lastIndex >= 0 && newPathIfRename != null) {
			filePath = new File(newPathIfRename).getName();
		}
		return filePath;
	}

	private void generateDropAtIndex(EObject createdEObject, int lastIndex) {
		// Null attributes mean function and procedure drops get no arguments and no drop name.
		ChangeSetType changeSet = createDropChangeSet(createdEObject, null);

		List<ChangeSetType> changeSets = changelog.getChangeSet();
		logger.debug("Attempting to insert at index " + lastIndex + " newPathIfRename is " + newPathIfRename);
		
		// This runs only after a match, so lastIndex is an existing index and the insert stays in
		// range.
		if(newPathIfRename!=null) {
			changeSets.add(lastIndex, changeSet);
		} else {
			changeSets.add(changeSet);
		}

		// The create was taken from a change set's list, so its container is cast to that change
		// set; its labels, when neither null nor empty, are copied so the drop carries the same
		// labels.
		ChangeSetType parent = (ChangeSetType) createdEObject.eContainer();
		if (!StringUtils.isEmpty(parent.getLabels())) {
			logger.info("Setting changeSet: " + changeSet.getId() + " labels: " + parent.getLabels());
			changeSet.setLabels(parent.getLabels());
		}
	}

	/**
	 * When changeAttributes is non-null, function and procedure drops take their arguments and
	 * drop name from it, and a missing key sets null. The argument must be the create matching
	 * fileType or the cast fails; DROP_ and other types return a change set with no change.
	 */
	public ChangeSetType createDropChangeSet(EObject createdEObject, Map<String, Object> changeAttributes) {
		ChangeSetType changeSet = EmfChangeSetUtils.createChangeSet(changeSetAttributes);

		switch (fileType) {
		case VIEW:
			DropViewType dropViewChange = DbchangelogFactory.eINSTANCE.createDropViewType();
			CreateViewType createView = (CreateViewType) createdEObject;
			dropViewChange.setViewName(createView.getViewName());
			dropViewChange.setCatalogName(createView.getCatalogName());
			dropViewChange.setSchemaName(createView.getSchemaName());
			changeSet.getDropView().add(dropViewChange);
			break;

		case FUNCTION:
			DropFunctionType dropFunctionChange = StoredlogicFactory.eINSTANCE.createDropFunctionType();
			CreateFunctionType createFunction = (CreateFunctionType) createdEObject;
			dropFunctionChange.setFunctionName(createFunction.getFunctionName());
			dropFunctionChange.setCatalogName(createFunction.getCatalogName());
			dropFunctionChange.setSchemaName(createFunction.getSchemaName());
			if (changeAttributes != null) {
				dropFunctionChange.setFunctionArguments((String) changeAttributes.get(ScriptUtils.FUNCTION_ARGUMENTS));
				dropFunctionChange.setDropName((String) changeAttributes.get(ScriptUtils.DROP_NAME));
			}
			changeSet.getDropFunction().add(dropFunctionChange);
			break;

		case PROCEDURE:
			DropProcedureType dropProcChange = DbchangelogFactory.eINSTANCE.createDropProcedureType();
			CreateProcedureType createProcedure = (CreateProcedureType) createdEObject;
			dropProcChange.setProcedureName(createProcedure.getProcedureName());
			dropProcChange.setCatalogName(createProcedure.getCatalogName());
			dropProcChange.setSchemaName(createProcedure.getSchemaName());
			if (changeAttributes != null) {
				dropProcChange
						.setProcedureArguments((String) changeAttributes.get(ScriptUtils.PROCEDURE_ARGUMENTS));
				dropProcChange.setDropName((String) changeAttributes.get(ScriptUtils.DROP_NAME));
			}
			changeSet.getDropProcedure().add(dropProcChange);
			break;

		case PACKAGE:
			DropPackageType dropPackageChange = StoredlogicFactory.eINSTANCE.createDropPackageType();
			CreatePackageType createPackage = (CreatePackageType) createdEObject;
			dropPackageChange.setPackageName(createPackage.getPackageName());
			dropPackageChange.setCatalogName(createPackage.getCatalogName());
			dropPackageChange.setSchemaName(createPackage.getSchemaName());
			changeSet.getDropPackage().add(dropPackageChange);
			break;

		case PACKAGEBODY:
			DropPackageBodyType dropPackageBodyChange = StoredlogicFactory.eINSTANCE.createDropPackageBodyType();
			CreatePackageBodyType createPackageBody = (CreatePackageBodyType) createdEObject;
			dropPackageBodyChange.setPackageBodyName(createPackageBody.getPackageBodyName());
			dropPackageBodyChange.setCatalogName(createPackageBody.getCatalogName());
			dropPackageBodyChange.setSchemaName(createPackageBody.getSchemaName());
			changeSet.getDropPackageBody().add(dropPackageBodyChange);
			break;

		case TRIGGER:
			DropTriggerType dropTriggerChange = StoredlogicFactory.eINSTANCE.createDropTriggerType();
			CreateTriggerType createTrigger = (CreateTriggerType) createdEObject;
			dropTriggerChange.setTriggerName(createTrigger.getTriggerName());
			dropTriggerChange.setCatalogName(createTrigger.getCatalogName());
			dropTriggerChange.setSchemaName(createTrigger.getSchemaName());
			// Trigger drops also copy the table name from the create.
			dropTriggerChange.setTableName(createTrigger.getTableName());
			changeSet.getDropTrigger().add(dropTriggerChange);
			break;

		default:
			break;
		}
		return changeSet;
	}
}
