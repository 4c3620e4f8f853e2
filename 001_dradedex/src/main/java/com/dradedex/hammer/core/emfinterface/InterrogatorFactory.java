/*
 * Maps EMF change objects to the interrogator classes that describe them. A static initialiser
 * fills three registries through register: one from EClass name to class, one from class back to
 * EClass, and a list of classes. Separately, it builds a public list of change EClasses that
 * support rollback. create looks up the change's EClass name and builds the registered
 * interrogator by reflection through its single-Object constructor, falling back to a
 * NoopInterrogator when nothing is registered. The other static methods answer lookups against the
 * same registries.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import com.google.common.collect.Lists;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InterrogatorFactory {
	private static final Logger logger = LoggerFactory.getLogger(InterrogatorFactory.class);

	/**
	 * Never returns null: an unregistered change gets a NoopInterrogator wrapping it. A registered
	 * class that fails to construct throws from createOrNull instead of falling back.
	 */
	public static ChangeInterrogator create(EObject change) {
		ChangeInterrogator wrapper = createOrNull(change);
		return wrapper != null ? wrapper : new NoopInterrogator(change);
	}

	/**
	 * Passed to getConstructor, so every registered interrogator needs a public constructor taking
	 * exactly one Object parameter, which receives the change.
	 */
	private static final Class<?> parameterTypes = Object.class;
	/**
	 * Keyed by EClass name rather than by EClass, so lookups match on the name alone. Registering
	 * a second class under the same name replaces the first here.
	 */
	private static final Map<String, Class<? extends ChangeInterrogator>> interrogatorMap = new HashMap<>();
	/**
	 * Reverse lookup from interrogator class to its EClass; if one class were registered for two
	 * EClasses, the later one would be kept.
	 */
	private static final Map<Class<? extends ChangeInterrogator>, EClass> changeTypeMap = new HashMap<>();
	/**
	 * Every register call appends here in registration order, following the order of the group
	 * calls in the static block.
	 */
	private static final Collection<Class<? extends ChangeInterrogator>> interrogatorTypes = Lists.newArrayList();
	
	/**
	 * Holds EClasses, not names, so a membership check needs the change's eClass() rather than its
	 * name.
	 */
	public static final List<EClass> changesThatSupportRollback = Lists.newArrayList();
	
    static {
    	// changesThatSupportRollback 
    	try {
    		// Kept in its own try so that a failure building the rollback list is logged and does
    		// not stop the interrogator registrations below.
    		DbchangelogPackage pkg = DbchangelogPackage.eINSTANCE;

    		changesThatSupportRollback.add(pkg.getAddColumnType());
    		changesThatSupportRollback.add(pkg.getAddDefaultValueType());
    		changesThatSupportRollback.add(pkg.getAddForeignKeyConstraintType());
    		changesThatSupportRollback.add(pkg.getAddLookupTableType());
    		changesThatSupportRollback.add(pkg.getAddNotNullConstraintType());
    		changesThatSupportRollback.add(pkg.getAddPrimaryKeyType());
    		changesThatSupportRollback.add(pkg.getAddUniqueConstraintType());
    		changesThatSupportRollback.add(pkg.getCreateIndexType());
    		changesThatSupportRollback.add(pkg.getCreateSequenceType());
    		changesThatSupportRollback.add(pkg.getCreateTableType());
    		changesThatSupportRollback.add(pkg.getCreateViewType());
    		changesThatSupportRollback.add(pkg.getDropNotNullConstraintType());
    		changesThatSupportRollback.add(pkg.getRenameColumnType());
    		changesThatSupportRollback.add(pkg.getRenameTableType());
    		changesThatSupportRollback.add(pkg.getRenameViewType());
    		changesThatSupportRollback.add(pkg.getTagDatabaseType());
    	} catch (Throwable t) {
    		logger.error("could not build list of changes that support rollback", t);
    	}
    	
    	// interrogator classes
    	try {
    		// Groups register in this order. A throw inside any group is caught below, which skips
    		// every later group and leaves those changes to fall back to NoopInterrogator, while
    		// class loading still succeeds.
    		DbchangelogPackage dbchangelogPackage = DbchangelogPackage.eINSTANCE;
    		StoredlogicPackage storedlogicPackage = StoredlogicPackage.eINSTANCE;
    		AppdbaPackage appDbaPkg = AppdbaPackage.eINSTANCE;

            structuralChangesRegistration(dbchangelogPackage);
            dataQualityChangesRegistration(dbchangelogPackage);
            referentialIntegrityChangesRegistration(dbchangelogPackage);
            nonRefactoringChangesRegistration(dbchangelogPackage);
            architecturalChangesRegistration(dbchangelogPackage);
            storedLogicChangesRegistration(storedlogicPackage);
            appDbaChangesRegistration(appDbaPkg);
            customRefactoringsChangesRefactoring(dbchangelogPackage);

    	} catch (Throwable t) {
    		logger.error("error registering interrogators", t);
    	}
    }
    
    /**
     * Runs last in the static block, so a name registered here would replace an earlier group's
     * entry in interrogatorMap.
     */
    private static void customRefactoringsChangesRefactoring(DbchangelogPackage dbchangelogPackage) {
		register(dbchangelogPackage.getModifySqlType(), ModifySqlInterrogator.class);
		register(dbchangelogPackage.getCustomChangeType(), CustomChangeInterrogator.class);
		register(dbchangelogPackage.getExecuteCommandType(), ExecuteCommandInterrogator.class);
		register(dbchangelogPackage.getSqlFileType(), SqlFileInterrogator.class);
		register(dbchangelogPackage.getSqlType(), SqlInterrogator.class);
    }
    
    private static void architecturalChangesRegistration(DbchangelogPackage pkg) {
		register(pkg.getCreateIndexType(), CreateIndexInterrogator.class);
		register(pkg.getDropIndexType(), DropIndexInterrogator.class);
    }
    
    private static void nonRefactoringChangesRegistration(DbchangelogPackage pkg) {
		register(pkg.getInsertType(), InsertInterrogator.class);
		register(pkg.getLoadDataType(), LoadDataInterrogator.class);
		register(pkg.getLoadUpdateDataType(), LoadUpdateInterrogator.class);
		register(pkg.getUpdateType(), UpdateInterrogator.class);
		register(pkg.getDeleteType(), DeleteInterrogator.class);
		register(pkg.getTagDatabaseType(), TagDatabaseInterrogator.class);
		register(pkg.getStopType(), StopInterrogator.class);
		register(pkg.getPreConditionsType(), PreConditionsInterrogator.class);
    }
    
    private static void referentialIntegrityChangesRegistration(DbchangelogPackage pkg) {
		register(pkg.getAddForeignKeyConstraintType(), AddForeignKeyConstraintInterrogator.class);
		register(pkg.getDropForeignKeyConstraintType(), DropForeignKeyConstraintInterrogator.class);
		register(pkg.getDropAllForeignKeyConstraintsType(), DropAllForeignKeyConstraintsInterrogator.class);
		register(pkg.getAddPrimaryKeyType(), AddPrimaryKeyInterrogator.class);
		register(pkg.getDropPrimaryKeyType(), DropPrimaryKeyInterrogator.class);
	}
    
    private static void dataQualityChangesRegistration(DbchangelogPackage pkg) {
		register(pkg.getAddLookupTableType(), AddLookupTableInterrogator.class);
		register(pkg.getAddNotNullConstraintType(), AddNotNullConstraintInterrogator.class);
		register(pkg.getDropNotNullConstraintType(), DropNotNullInterrogator.class);
		register(pkg.getAddUniqueConstraintType(), AddUniqueConstraintInterrogator.class);
		register(pkg.getDropUniqueConstraintType(), DropUniqueConstraintInterrogator.class);
		register(pkg.getCreateSequenceType(), CreateSequenceInterrogator.class);
		register(pkg.getDropSequenceType(), DropSequenceInterrogator.class);
		register(pkg.getAddAutoIncrementType(), AddAutoIncrementInterrogator.class);
		register(pkg.getAddDefaultValueType(), AddDefaultValueInterrogator.class);
		register(pkg.getDropDefaultValueType(), DropDefaultValueInterrogator.class);
	}
    
    /**
     * These EClasses come from the stored-logic package rather than dbchangelog. Their names must
     * still differ from every other registered name, because interrogatorMap is keyed by name
     * alone.
     */
    private static void storedLogicChangesRegistration(StoredlogicPackage slPkg) {
		register(slPkg.getCreateFunctionType(), CreateFunctionInterrogator.class);
		register(slPkg.getDropFunctionType(), DropFunctionInterrogator.class);
		register(slPkg.getCreatePackageType(), CreatePackageInterrogator.class);
		register(slPkg.getDropPackageType(), DropPackageInterrogator.class);
		register(slPkg.getCreatePackageBodyType(), CreatePackageBodyInterrogator.class);
		register(slPkg.getDropPackageBodyType(), DropPackageBodyInterrogator.class);
		register(slPkg.getCreateTriggerType(), CreateTriggerInterrogator.class);
		register(slPkg.getDropTriggerType(), DropTriggerInterrogator.class);
		register(slPkg.getDisableTriggerType(), DisableTriggerInterrogator.class);
		register(slPkg.getEnableTriggerType(), EnableTriggerInterrogator.class);
		register(slPkg.getRenameTriggerType(), RenameTriggerInterrogator.class);
		register(slPkg.getAddCheckConstraintType(), AddCheckConstraintInterrogator.class);
		register(slPkg.getDisableCheckConstraintType(), DisableCheckConstraintInterrogator.class);
		register(slPkg.getEnableCheckConstraintType(), EnableCheckConstraintInterrogator.class);
		register(slPkg.getDropCheckConstraintType(), DropCheckConstraintInterrogator.class);
    }
    
    /**
     * The same name-keyed rule holds for the appdba package types registered here.
     */
    private static void appDbaChangesRegistration(AppdbaPackage appDbaPkg) {
		register(appDbaPkg.getCreatePartitionFunctionType(), CreatePartitionFunctionInterrogator.class);
		register(appDbaPkg.getCreatePartitionSchemeType(), CreatePartitionSchemeInterrogator.class);
		register(appDbaPkg.getCreateSynonymType(), CreateSynonymInterrogator.class);
		register(appDbaPkg.getDropSynonymType(), DropSynonymInterrogator.class);
		register(appDbaPkg.getSqlPlusType(), SqlPlusInterrogator.class);
		register(appDbaPkg.getClpPlusType(), ClpPlusInterrogator.class);
		register(appDbaPkg.getSqlCmdType(), SqlCmdInterrogator.class);
		register(appDbaPkg.getEdbplusType(), EdbplusInterrogator.class);
		register(appDbaPkg.getPsqlType(), PsqlInterrogator.class);
		register(appDbaPkg.getAutoPermissionForObjectsType(), AutoPermissionForObjectsInterrogator.class);
		register(appDbaPkg.getAutoSynonymForObjectsType(), AutoSynonymForObjectsInterrogator.class);
		register(appDbaPkg.getMarkUnusedType(), MarkColumnUnusedInterrogator.class);
		register(appDbaPkg.getSsisPkgType(), SsisPackageInterrogator.class);
		register(appDbaPkg.getSsisProjectType(), SsisProjectInterrogator.class);
		register(appDbaPkg.getAddFileGroupType(), AddFileGroupInterrogator.class);
    }

	private static void structuralChangesRegistration(DbchangelogPackage pkg) {
		register(pkg.getAddColumnType(), AddColumnInterrogator.class);
		register(pkg.getRenameColumnType(), RenameColumnInterrogator.class);
		register(pkg.getDropColumnType(), DropColumnInterrogator.class);
		register(pkg.getSetTableRemarksType(), SetTableRemarksInterrogator.class);
		register(pkg.getSetColumnRemarksType(), SetColumnRemarksInterrogator.class);
		register(pkg.getAlterSequenceType(), AlterSequenceInterrogator.class);
		register(pkg.getCommentType(), CommentInterrogator.class);
		register(pkg.getCreateTableType(), CreateTableInterrogator.class);
		register(pkg.getRenameTableType(), RenameTableInterrogator.class);
		register(pkg.getDropTableType(), DropTableInterrogator.class);
		register(pkg.getCreateViewType(), CreateViewInterrogator.class);
		register(pkg.getRenameViewType(), RenameViewInterrogator.class);
		register(pkg.getDropViewType(), DropViewInterrogator.class);
		register(pkg.getMergeColumnsType(), MergeColumnsInterrogator.class);
		register(pkg.getCreateProcedureType(), CreateProcedureInterrogator.class);
		register(pkg.getDropProcedureType(), DropProcedureInterrogator.class);
		register(pkg.getModifyDataTypeType(), ModifyDatatypeInterrogator.class);
	}
    
    /**
     * Writes all three registries in one call to keep them in step. It maps the EClass's name to
     * the class, maps the class back to the EClass, and appends the class to the type list. There
     * is no duplicate check, so registering the same class twice lists it twice in
     * interrogatorTypes.
     */
    private static void register(EClass eCls, Class<? extends ChangeInterrogator> interrogatorClass) {
    	interrogatorMap.put(eCls.getName(), interrogatorClass);
    	changeTypeMap.put(interrogatorClass, eCls);
    	interrogatorTypes.add(interrogatorClass);
    }

    /*
     * Returns null when no interrogator is registered for the change;
     * prefer using create() instead
     */
    static ChangeInterrogator createOrNull(EObject change) {
    	// A null change fails here with a NullPointerException. Because lookup is by name only, a
    	// change from any EMF package whose EClass shares a registered name gets that
    	// interrogator.
    	EClass eClass = change.eClass();
    	String eClassName = eClass.getName();
    	Class<? extends ChangeInterrogator> clsOrNull = interrogatorMap.get(eClassName);
    	if (clsOrNull != null) {
    		try {
				// Reflection failures are wrapped in a RuntimeException naming the EClass. This
				// includes an exception thrown inside the interrogator's constructor, such as a
				// failed cast, which arrives as an InvocationTargetException.
				return clsOrNull.getConstructor(parameterTypes).newInstance(change);
			}
    		catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
    			throw new RuntimeException("Could not create a ChangeInterrogator for change class " + eClassName, e);
			}
    	}
    	return null;
    }
    
    public static EClass getEClassOfTypeForInterrogator(Class<? extends ChangeInterrogator> cls) {
    	// Returns null for a class that was never registered.
    	return changeTypeMap.get(cls);
    }
    
    public static Collection<Class<? extends ChangeInterrogator>> getInterrogatorTypes() {
    	// Returns the registry list itself, in registration order, not a copy.
    	return interrogatorTypes;
    }
    
    public static boolean isRegistered(Class<? extends ChangeInterrogator> interrogatorClass) {
    	// Searches the map's values, so the cost grows with the number of registrations, unlike
    	// the name check below, which is a key lookup.
    	return interrogatorMap.containsValue(interrogatorClass);
    }
    
    public static boolean isRegistered(String name) {
    	// Expects an EClass name as passed to register, not an interrogator class name.
    	return interrogatorMap.containsKey(name);
    }
}
