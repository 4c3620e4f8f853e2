/*
 * Maps change types from the Liquibase changelog, stored-logic and application DBA model packages
 * to the SimOp classes that simulate them, and builds a SimOp for a given change object. Loading
 * the class runs two static blocks in order. The first fills a list of change types treated as
 * supporting rollback. The second calls each registration method, which fills a single map keyed
 * by EClass name. create looks up the change's EClass name in that map and reflectively calls the
 * matching class's public single-Object constructor. A change that is unregistered or fails to
 * construct becomes a NoSimOp, so callers always get an operation.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The equivalent of a rosetta stone: it can interpret a liquibase EObject and find the appropriate SimOp.
 */
public class SimOpFactory {
    private final static Logger logger = LoggerFactory.getLogger(SimOpFactory.class);

    /**
     * Keys are bare EClass names with no package part, so types from different packages that share
     * a name map to one entry, and the latest registration wins. It is written only during class
     * initialization, which the JVM completes before other threads can use the class.
     */
    private static final Map<String, Class<? extends SimOp>> SIM_OP_MAP = new HashMap<String, Class<? extends SimOp>>();

    // Changes that support rollback.
    static List<EClass> changesThatSupportRollback = Lists.newArrayList();
    static {
        // Sixteen changelog change types are added here, all from the Liquibase changelog package.
        final DbchangelogPackage pkg = DbchangelogPackage.eINSTANCE;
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
    }

    static {
        // Registration order decides which class wins when two registrations share an EClass name,
        // since each put replaces the previous value.
        final DbchangelogPackage dbchangelogPackage = DbchangelogPackage.eINSTANCE;
        final StoredlogicPackage storedlogicPackage = StoredlogicPackage.eINSTANCE;
        final AppdbaPackage appdbaPackage = AppdbaPackage.eINSTANCE;
        structuralChangesRegistration(dbchangelogPackage);
        dataQualityChangesRegistration(dbchangelogPackage);
        referentialIntegrityChangesRegistration(dbchangelogPackage);
        nonRefactoringChangesRegistration(dbchangelogPackage);
        architecturalChangesRegistration(dbchangelogPackage);
        customRefactoringsChangesRefactoring(dbchangelogPackage);
        // Stored-logic and DBA types come from their own packages but share the same name-keyed
        // map as the changelog types.
        storedLogicChangesRegistration(storedlogicPackage);
        appDbaChangesRegistration(appdbaPackage);
    }

    /**
     * Get the operation to simulate a change.
     * @param change the EObject-based change
     * @return the operation required to simulate the given change.
     */
    public static SimOp create(EObject change) {
        // Never returns null: a missing mapping or a failed construction both yield a NoSimOp
        // wrapping the same change.
        final SimOp wrapper = createOrNull(change);
        return wrapper != null ? wrapper : new NoSimOp(change);
    }

    private static void customRefactoringsChangesRefactoring(
            DbchangelogPackage dbchangelogPackage) {
        SimOpFactory.register(dbchangelogPackage.getModifySqlType(), ModifySqlSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getCustomChangeType(), CustomChangeSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getExecuteCommandType(), ExecuteCommandSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getSqlFileType(), SqlFileSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getSqlType(), SqlSimOp.class);
    }


    private static void architecturalChangesRegistration(
            DbchangelogPackage pkg) {
        SimOpFactory.register(pkg.getCreateIndexType(), CreateIndexSimOp.class);
        SimOpFactory.register(pkg.getDropIndexType(), DropIndexSimOp.class);
    }

    private static void nonRefactoringChangesRegistration(
            DbchangelogPackage dbchangelogPackage) {
        SimOpFactory.register(dbchangelogPackage.getInsertType(), InsertSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getLoadDataType(), LoadDataSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getLoadUpdateDataType(), LoadUpdateSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getUpdateType(), UpdateSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDeleteType(), DeleteSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getTagDatabaseType(), TagDatabaseSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getStopType(), StopSimOp.class);
        // Preconditions blocks are registered like changes, so a preconditions element passed to
        // create gets a PreConditionsSimOp rather than a NoSimOp.
        SimOpFactory.register(dbchangelogPackage.getPreConditionsType(), PreConditionsSimOp.class);
    }

    private static void referentialIntegrityChangesRegistration(
            DbchangelogPackage dbchangelogPackage) {
        SimOpFactory.register(dbchangelogPackage.getAddForeignKeyConstraintType(), AddForeignKeyConstraintSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropForeignKeyConstraintType(), DropForeignKeyConstraintSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropAllForeignKeyConstraintsType(), DropAllForeignKeyConstraintsSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getAddPrimaryKeyType(), AddPrimaryKeySimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropPrimaryKeyType(), DropPrimaryKeySimOp.class);
    }

    private static void dataQualityChangesRegistration(
            DbchangelogPackage dbchangelogPackage) {
        SimOpFactory.register(dbchangelogPackage.getAddLookupTableType(), AddLookupTableSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getAddNotNullConstraintType(), AddNotNullConstraintSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropNotNullConstraintType(), DropNotNullConstraintSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getAddUniqueConstraintType(), AddUniqueConstraintSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropUniqueConstraintType(), DropUniqueConstraintSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getCreateSequenceType(), CreateSequenceSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropSequenceType(), DropSequenceSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getAddAutoIncrementType(), AddAutoIncrementSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getAddDefaultValueType(), AddDefaultValueSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropDefaultValueType(), DropDefaultValueSimOp.class);
    }

    private static void structuralChangesRegistration(
            DbchangelogPackage dbchangelogPackage) {
        SimOpFactory.register(dbchangelogPackage.getAddColumnType(), AddColumnSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getRenameColumnType(), RenameColumnSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropColumnType(), DropColumnSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getSetTableRemarksType(), SetTableRemarksSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getSetColumnRemarksType(), SetColumnRemarksSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getAlterSequenceType(), AlterSequenceSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getCommentType(), CommentSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getOutputType(), OutputSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getCreateTableType(), CreateTableSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getRenameTableType(), RenameTableSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropTableType(), DropTableSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getCreateViewType(), CreateViewSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getRenameViewType(), RenameViewSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropViewType(), DropViewSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getMergeColumnsType(), MergeColumnsSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getCreateProcedureType(), CreateProcedureSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getDropProcedureType(), DropProcedureSimOp.class);
        SimOpFactory.register(dbchangelogPackage.getModifyDataTypeType(), ModifyDatatypeSimOp.class);
    }

    private static void storedLogicChangesRegistration(
            StoredlogicPackage storedlogicPackage) {
        SimOpFactory.register(storedlogicPackage.getCreateFunctionType(), CreateFunctionSimOp.class);
        SimOpFactory.register(storedlogicPackage.getDropFunctionType(), DropFunctionSimOp.class);
        SimOpFactory.register(storedlogicPackage.getCreatePackageType(), CreatePackageSimOp.class);
        SimOpFactory.register(storedlogicPackage.getDropPackageType(), DropPackageSimOp.class);
        SimOpFactory.register(storedlogicPackage.getCreatePackageBodyType(), CreatePackageBodySimOp.class);
        SimOpFactory.register(storedlogicPackage.getDropPackageBodyType(), DropPackageBodySimOp.class);
        SimOpFactory.register(storedlogicPackage.getCreateTriggerType(), CreateTriggerSimOp.class);
        SimOpFactory.register(storedlogicPackage.getDropTriggerType(), DropTriggerSimOp.class);
        SimOpFactory.register(storedlogicPackage.getRenameTriggerType(), RenameTriggerSimOp.class);
        SimOpFactory.register(storedlogicPackage.getEnableTriggerType(), EnableTriggerSimOp.class);
        SimOpFactory.register(storedlogicPackage.getDisableTriggerType(), DisableTriggerSimOp.class);
        SimOpFactory.register(storedlogicPackage.getAddCheckConstraintType(), AddCheckConstraintSimOp.class);
        SimOpFactory.register(storedlogicPackage.getDisableCheckConstraintType(), DisableCheckConstraintSimOp.class);
        SimOpFactory.register(storedlogicPackage.getEnableCheckConstraintType(), EnableCheckConstraintSimOp.class);
        SimOpFactory.register(storedlogicPackage.getDropCheckConstraintType(), DropCheckConstraintSimOp.class);
        SimOpFactory.register(storedlogicPackage.getDisableTriggerType(), DisableTriggerSimOp.class);
    }

    private static void appDbaChangesRegistration(
            AppdbaPackage appDbaPkg) {
        SimOpFactory.register(appDbaPkg.getCreatePartitionFunctionType(), CreatePartitionFunctionSimOp.class);
        SimOpFactory.register(appDbaPkg.getCreatePartitionSchemeType(), CreatePartitionSchemeSimOp.class);
        SimOpFactory.register(appDbaPkg.getCreateSynonymType(), CreateSynonymSimOp.class);
        SimOpFactory.register(appDbaPkg.getDropSynonymType(), DropSynonymSimOp.class);
        SimOpFactory.register(appDbaPkg.getSqlPlusType(), SqlPlusSimOp.class);
        SimOpFactory.register(appDbaPkg.getSqlCmdType(), SqlCmdSimOp.class);
        SimOpFactory.register(appDbaPkg.getEdbplusType(), EdbplusSimOp.class);
        SimOpFactory.register(appDbaPkg.getClpPlusType(), ClpPlusSimOp.class);
        SimOpFactory.register(appDbaPkg.getPsqlType(), PsqlSimOp.class);
        SimOpFactory.register(appDbaPkg.getAutoPermissionForObjectsType(), AutoPermissionForObjectsSimOp.class);
        SimOpFactory.register(appDbaPkg.getAutoSynonymForObjectsType(), AutoSynonymForObjectsSimOp.class);
        SimOpFactory.register(appDbaPkg.getMarkUnusedType(), MarkColumnUnusedSimOp.class);
        SimOpFactory.register(appDbaPkg.getSsisPkgType(), SsisPackageSimOp.class);
        SimOpFactory.register(appDbaPkg.getSsisProjectType(), SsisProjectSimOp.class);
        SimOpFactory.register(appDbaPkg.getMarkUnusedType(), MarkColumnUnusedSimOp.class);
        SimOpFactory.register(appDbaPkg.getAddFileGroupType(), AddFileGroupSimOp.class);
    }

    /**
     * put replaces any class already registered under the same name without a warning, so
     * registering one type twice leaves a single entry holding the later class.
     */
    private static void register(EClass eCls, Class<? extends SimOp> simOpClass) {
        SIM_OP_MAP.put(eCls.getName(), simOpClass);
    }

    private static SimOp createOrNull(EObject change) {
        // The constructor is looked up with a single parameter of type Object, so each registered
        // SimOp class needs a public constructor declared exactly as taking Object. One declared
        // with the concrete change type would not be found; SqlPlusSimOp's constructor shows the
        // expected form.
        Class<?> objectClass = Object.class;
        EClass eClass = change.eClass();
        String eClassName = eClass.getName();
        // Lookup uses the EClass's own simple name only, so a change whose EClass extends a
        // registered type is not matched unless its own name was registered too.
        Class<? extends SimOp> clsOrNull = SIM_OP_MAP.get(eClassName);
        if (clsOrNull != null ) {
            SimOp simOp;
            try {
                // getConstructor finds only public constructors. A missing constructor, an
                // abstract class, or an exception thrown inside the constructor (wrapped in
                // InvocationTargetException) all end in the catch below.
                simOp = clsOrNull.getConstructor(objectClass).newInstance(change);
            } catch (Exception ex) {
                logger.warn("Problem creating SimOp for " + change
                        + ". EClass name: " + change.eClass().getName(), ex);
                // Be lenient. Don't stop simulation, skip this change.
                return null;
            }
            return simOp;
        }
        // No mapping for this EClass name; create turns this null into a NoSimOp.
        return null;
    }

    /**
     * Compares against stored EClass names, so callers must pass an EClass name, not a Java class
     * name.
     */
    static  boolean isRegistered(String name) {
        return SIM_OP_MAP.containsKey(name);
    }

    /**
     * containsValue scans every entry, so the cost grows with the number of registrations. It is
     * true if at least one change type maps to the class.
     */
    static boolean isRegistered(Class<? extends SimOp> simopClass) {
        return SIM_OP_MAP.containsValue(simopClass);
    }
}
