/*
 * Builds a Liquibase change set that recreates a view, function, procedure, package, package body
 * or trigger from the create change recorded for it earlier. The constructor fixes the SQL file
 * type and the change set attributes. Each call to createStoredLogicCreateChangeSet makes a new
 * change set from those attributes and adds one create change, chosen by that file type, copying
 * only the object's identifying fields.
 */
package com.dradedex.hammer.repl.util;

import com.dradedex.hammer.core.lbmodel.ChangeSetAttributes;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.repl.packager.SQLFileType;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.StoredlogicFactory;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogFactory;

/**
 * Holds nothing beyond the two constructor values, so one instance can build change sets for the
 * same file type repeatedly.
 */
public class StoredLogicCreateHelper {

	/**
	 * Only the DROP_ values select a create change; any other value leaves the change set empty.
	 */
	private SQLFileType fileType;
	private ChangeSetAttributes changeSetAttributes;

	public StoredLogicCreateHelper(DeployFileAttributes deployFileAttributes,
			ChangeSetAttributes changeSetAttributes) {
		this.fileType = deployFileAttributes.fileType;
		this.changeSetAttributes = changeSetAttributes;
	}

	/**
	 * The argument must be the create change matching fileType, for example a CreateViewType for
	 * DROP_VIEW, or the cast throws ClassCastException; a null fileType throws
	 * NullPointerException at the switch.
	 */
	public ChangeSetType createStoredLogicCreateChangeSet(EObject createdEObject) {
		ChangeSetType changeSet = EmfChangeSetUtils.createChangeSet(changeSetAttributes);
		// a drop file type yields the matching create change
		switch (fileType) {
			case DROP_VIEW:
				CreateViewType createViewType = DbchangelogFactory.eINSTANCE.createCreateViewType();
				// Only view name, catalog and schema are carried over; nothing else from the
				// source change is copied into the new one.
				CreateViewType createView= (CreateViewType) createdEObject;
				createViewType.setViewName(createView.getViewName());
				createViewType.setCatalogName(createView.getCatalogName());
				createViewType.setSchemaName(createView.getSchemaName());
				changeSet.getCreateView().add(createViewType);
				break;
	
			case DROP_FUNCTION:
				CreateFunctionType createFunctionType = StoredlogicFactory.eINSTANCE.createCreateFunctionType();
				CreateFunctionType createFunction = (CreateFunctionType) createdEObject;
				createFunctionType.setFunctionName(createFunction.getFunctionName());
				createFunctionType.setCatalogName(createFunction.getCatalogName());
				createFunctionType.setSchemaName(createFunction.getSchemaName());
				changeSet.getCreateFunction().add(createFunctionType);
				break;
	
			case DROP_PROCEDURE:
				CreateProcedureType createProcedureType = DbchangelogFactory.eINSTANCE.createCreateProcedureType();
				CreateProcedureType createProcedure = (CreateProcedureType) createdEObject;
				createProcedureType.setProcedureName(createProcedure.getProcedureName());
				createProcedureType.setCatalogName(createProcedure.getCatalogName());
				createProcedureType.setSchemaName(createProcedure.getSchemaName());
				changeSet.getCreateProcedure().add(createProcedureType);
				break;
	
			case DROP_PACKAGEBODY:
				CreatePackageBodyType  createPackageBodyType = StoredlogicFactory.eINSTANCE.createCreatePackageBodyType();
				CreatePackageBodyType createPackageBody = (CreatePackageBodyType) createdEObject;
				createPackageBodyType.setPackageBodyName(createPackageBody.getPackageBodyName());
				createPackageBodyType.setCatalogName(createPackageBody.getCatalogName());
				createPackageBodyType.setSchemaName(createPackageBody.getSchemaName());
				changeSet.getCreatePackageBody().add(createPackageBodyType);
				break;
	
			case DROP_PACKAGE:
				CreatePackageType createPackageType = StoredlogicFactory.eINSTANCE.createCreatePackageType();
				CreatePackageType createPackage = (CreatePackageType) createdEObject;
				createPackageType.setPackageName(createPackage.getPackageName());
				createPackageType.setCatalogName(createPackage.getCatalogName());
				createPackageType.setSchemaName(createPackage.getSchemaName());
				changeSet.getCreatePackage().add(createPackageType);
				break;
	
			case DROP_TRIGGER:
				CreateTriggerType createTriggerType = StoredlogicFactory.eINSTANCE.createCreateTriggerType();
				CreateTriggerType createTrigger = (CreateTriggerType) createdEObject;
				createTriggerType.setTriggerName(createTrigger.getTriggerName());
				createTriggerType.setCatalogName(createTrigger.getCatalogName());
				createTriggerType.setSchemaName(createTrigger.getSchemaName());
				// Triggers also carry their table name, the only extra field any case copies.
				createTriggerType.setTableName(createTrigger.getTableName());
				changeSet.getCreateTrigger().add(createTriggerType);
				break;
	
			// Non-drop types such as VIEW land here, and the caller gets back a change set with
			// attributes but no change in it.
			default:
				break;
			}
		return changeSet;
	}

}
