/*
 * Maps a change-set model object to the page builder that drives the wizard page for editing it,
 * through Eclipse's adapter mechanism. getAdapter runs a chain of instanceof tests over Liquibase
 * changelog types and the storedlogic and appdba extension types. It returns a new builder on each
 * call, so no builder state is shared between requests. Builders that pick an existing database
 * object are given EMF attribute features from the package singletons, which name the attributes
 * on the change type that hold its table, schema and object names. getAdapterList tells the
 * platform that this factory produces only ChangeSetPageBuilder adapters.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.xml.ns.appdba.AppdbaPackage;
import com.dradedex.xml.ns.appdba.AutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.ClpPlusType;
import com.dradedex.xml.ns.appdba.DropSynonymType;
import com.dradedex.xml.ns.appdba.EdbplusType;
import com.dradedex.xml.ns.appdba.IndexStorageOptionsType;
import com.dradedex.xml.ns.appdba.ModifyAutoPermissionForObjectsType;
import com.dradedex.xml.ns.appdba.ModifyAutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PsqlType;
import com.dradedex.xml.ns.appdba.SqlCmdType;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.StorageOptionsType;
import com.dradedex.xml.ns.appdba.TableStorageOptionsType;
import com.dradedex.xml.ns.storedlogic.AddCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.dradedex.xml.ns.storedlogic.DisableCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.DisableTriggerType;
import com.dradedex.xml.ns.storedlogic.DropCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;
import com.dradedex.xml.ns.storedlogic.DropPackageBodyType;
import com.dradedex.xml.ns.storedlogic.DropPackageType;
import com.dradedex.xml.ns.storedlogic.DropTriggerType;
import com.dradedex.xml.ns.storedlogic.EnableCheckConstraintType;
import com.dradedex.xml.ns.storedlogic.EnableTriggerType;
import com.dradedex.xml.ns.storedlogic.RenameTriggerType;
import com.dradedex.xml.ns.storedlogic.StoredlogicPackage;

import org.eclipse.core.runtime.IAdapterFactory;
import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;
import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;
import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;
import org.liquibase.xml.ns.dbchangelog.AddNotNullConstraintType;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;
import org.liquibase.xml.ns.dbchangelog.CreateSequenceType;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;
import org.liquibase.xml.ns.dbchangelog.DropAllForeignKeyConstraintsType;
import org.liquibase.xml.ns.dbchangelog.DropColumnType;
import org.liquibase.xml.ns.dbchangelog.DropDefaultValueType;
import org.liquibase.xml.ns.dbchangelog.DropForeignKeyConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;
import org.liquibase.xml.ns.dbchangelog.DropNotNullConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropPrimaryKeyType;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;
import org.liquibase.xml.ns.dbchangelog.DropSequenceType;
import org.liquibase.xml.ns.dbchangelog.DropTableType;
import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;
import org.liquibase.xml.ns.dbchangelog.DropViewType;
import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;
import org.liquibase.xml.ns.dbchangelog.ModifyDataTypeType;
import org.liquibase.xml.ns.dbchangelog.RenameColumnType;
import org.liquibase.xml.ns.dbchangelog.RenameTableType;
import org.liquibase.xml.ns.dbchangelog.RenameViewType;
import org.liquibase.xml.ns.dbchangelog.SqlFileType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class ChangeSetPageBuilderAdapterFactory implements IAdapterFactory {

    /**
     * The decision rests only on the runtime class of adaptableObject, and adapterType is never
     * read. The tests run from top to bottom and the first match returns, so for an object that is
     * an instance of two listed types, the one tested earlier decides the builder.
     */
    @Override
    @SuppressWarnings({ "rawtypes" })
    public Object getAdapter(Object adaptableObject, Class adapterType) {
        
        // Builders made with no arguments need no features from the caller. The ones further down
        // that take features are handed the attributes of this change type that hold its names,
        // rather than fixing those attributes inside the builder.
        if (adaptableObject instanceof AddAutoIncrementType)
            return new AutoIncrementPageBuilder();
        if (adaptableObject instanceof AddColumnType)
            return new ColumnDetailPageBuilder();
        if (adaptableObject instanceof AddDefaultValueType)
            return new DefaultValuePageBuilder();
        if (adaptableObject instanceof AddLookupTableType)
            return new LookupTablePageBuilder();
        if (adaptableObject instanceof AddNotNullConstraintType)
            return new NotNullConstraintPageBuilder();
        // Add primary key reuses the generic column chooser, pointed at AddPrimaryKeyType's own
        // table, schema and column-list attributes.
        if (adaptableObject instanceof AddPrimaryKeyType)
            return new ChooseColumnsPageBuilder(DbchangelogPackage.eINSTANCE.getAddPrimaryKeyType_TableName(),
                    DbchangelogPackage.eINSTANCE.getAddPrimaryKeyType_SchemaName(),
                    DbchangelogPackage.eINSTANCE.getAddPrimaryKeyType_ColumnNames());
        if (adaptableObject instanceof AddUniqueConstraintType)
            return new UniqueConstraintPageBuilder();
        if (adaptableObject instanceof CreateSequenceType)
            return new CreateSequencePageBuilder();
        if (adaptableObject instanceof CreateViewType)
            return new CreateViewPageBuilder();
        if (adaptableObject instanceof CreateIndexType)
            return new CreateIndexPageBuilder();
        if (adaptableObject instanceof CreateFunctionType)
            return new CreateFunctionPageBuilder();
        if (adaptableObject instanceof CreateProcedureType)
            return new CreateProcedurePageBuilder();
        // Package, package body, function and procedure drops pass the object-name feature first
        // and the schema feature second. The procedure features come from the Liquibase package
        // because DropProcedureType is a changelog type, while the others come from storedlogic.
        if (adaptableObject instanceof DropPackageType)
            return new ChoosePackagePageBuilder(
                    StoredlogicPackage.eINSTANCE.getDropPackageType_PackageName(),
                    StoredlogicPackage.eINSTANCE.getDropPackageType_SchemaName());
        if (adaptableObject instanceof DropPackageBodyType) {
            return new ChoosePackageBodyPageBuilder(
                    StoredlogicPackage.eINSTANCE.getDropPackageBodyType_PackageBodyName(),
                    StoredlogicPackage.eINSTANCE.getDropPackageBodyType_SchemaName());
        }
        if (adaptableObject instanceof DropFunctionType) {
            return new ChooseFunctionPageBuilder(
                    StoredlogicPackage.eINSTANCE.getDropFunctionType_FunctionName(),
                    StoredlogicPackage.eINSTANCE.getDropFunctionType_SchemaName());
        }
        if (adaptableObject instanceof DropProcedureType) {
            return new ChooseProcedurePageBuilder(
                    DbchangelogPackage.eINSTANCE.getDropProcedureType_ProcedureName(),
                    DbchangelogPackage.eINSTANCE.getDropProcedureType_SchemaName());
        }
        if (adaptableObject instanceof CreateTriggerType)
            return new CreateTriggerPageBuilder();
        // All three storage option types get the same builder class, so which of these tests
        // matches first makes no difference to the result.
        if (adaptableObject instanceof StorageOptionsType)
            return new CreateStorageOptionsBuilderPage();
        if (adaptableObject instanceof TableStorageOptionsType)
            return new CreateStorageOptionsBuilderPage();
        if (adaptableObject instanceof IndexStorageOptionsType)
            return new CreateStorageOptionsBuilderPage();
        // Drop, enable and disable trigger share ChooseTriggerPageBuilder and differ only in the
        // features, each taken from its own change type, so every instance is tied to the
        // attributes of the change it was made for.
        if (adaptableObject instanceof DropTriggerType)
            return new ChooseTriggerPageBuilder(
                    StoredlogicPackage.eINSTANCE.getDropTriggerType_TriggerName(),
                    StoredlogicPackage.eINSTANCE.getDropTriggerType_SchemaName());
        if (adaptableObject instanceof EnableTriggerType)
            return new ChooseTriggerPageBuilder(
                    StoredlogicPackage.eINSTANCE.getEnableTriggerType_TriggerName(),
                    StoredlogicPackage.eINSTANCE.getEnableTriggerType_SchemaName());
        if (adaptableObject instanceof DisableTriggerType)
            return new ChooseTriggerPageBuilder(
                    StoredlogicPackage.eINSTANCE.getDisableTriggerType_TriggerName(),
                    StoredlogicPackage.eINSTANCE.getDisableTriggerType_SchemaName());
        // Rename trigger passes the old trigger name as the object feature, since the trigger
        // being chosen is the one that exists before the rename.
        if (adaptableObject instanceof RenameTriggerType)
        	return new RenameTriggerPageBuilder(
        			StoredlogicPackage.eINSTANCE.getRenameTriggerType_OldTriggerName(),
        			StoredlogicPackage.eINSTANCE.getRenameTriggerType_SchemaName());
        // The three check constraint cases share one builder class, which tells them apart by the
        // EClass that owns the third feature. Passing ConstraintName from each change's own type
        // is therefore what makes the enable case list only disabled constraints and the disable
        // case only enabled ones, while drop lists them all.
        if (adaptableObject instanceof DropCheckConstraintType) {
            return new ChooseCheckConstraintPageBuilder(StoredlogicPackage.eINSTANCE.getDropCheckConstraintType_TableName(),
                                                        StoredlogicPackage.eINSTANCE.getDropCheckConstraintType_SchemaName(),
                                                        StoredlogicPackage.eINSTANCE.getDropCheckConstraintType_ConstraintName());
        }
        if (adaptableObject instanceof EnableCheckConstraintType) {
            return new ChooseCheckConstraintPageBuilder(StoredlogicPackage.eINSTANCE.getEnableCheckConstraintType_TableName(),
                                                        StoredlogicPackage.eINSTANCE.getEnableCheckConstraintType_SchemaName(),
                                                        StoredlogicPackage.eINSTANCE.getEnableCheckConstraintType_ConstraintName());
        }
        if (adaptableObject instanceof DisableCheckConstraintType) {
            return new ChooseCheckConstraintPageBuilder(StoredlogicPackage.eINSTANCE.getDisableCheckConstraintType_TableName(),
                                                        StoredlogicPackage.eINSTANCE.getDisableCheckConstraintType_SchemaName(),
                                                        StoredlogicPackage.eINSTANCE.getDisableCheckConstraintType_ConstraintName());
        }
        if (adaptableObject instanceof AddCheckConstraintType) {
            return new CreateCheckConstraintPageBuilder();
        }
        // Each script-style change gets its own builder: plain SQL, SQL file, and the
        // tool-specific script types from the appdba package.
        if (adaptableObject instanceof SqlType)
            return new CreateCustomSqlPageBuilder();
        if (adaptableObject instanceof SqlFileType)
            return new CreateSqlFilePageBuilder();
        if (adaptableObject instanceof SqlPlusType)
            return new CreateSqlPlusPageBuilder();
        if (adaptableObject instanceof SqlCmdType)
            return new CreateSqlCmdPageBuilder();
        if (adaptableObject instanceof ClpPlusType)
            return new CreateClpPlusPageBuilder();
        if (adaptableObject instanceof PsqlType)
            return new CreatePsqlPageBuilder();
        if (adaptableObject instanceof EdbplusType)
            return new CreateEdbPlusPageBuilder();
        // Drop column uses ChooseColumnPageBuilder, which lists a table's columns in the table's
        // own order and clears any selected-column state each time it fetches a table's columns.
        if (adaptableObject instanceof DropColumnType)
            return new ChooseColumnPageBuilder(DbchangelogPackage.eINSTANCE.getDropColumnType_TableName(),
                                               DbchangelogPackage.eINSTANCE.getDropColumnType_SchemaName(),
                                               DbchangelogPackage.eINSTANCE.getDropColumnType_ColumnName());
        if (adaptableObject instanceof DropDefaultValueType)
            return new ChooseDefaultValuePageBuilder();
        // Dropping all foreign keys needs only a table, so it gets the table chooser with the base
        // table name and schema features and no object feature.
        if (adaptableObject instanceof DropAllForeignKeyConstraintsType)
            return new ChooseTablePageBuilder(DbchangelogPackage.eINSTANCE.getDropAllForeignKeyConstraintsType_BaseTableName(),
                                              DbchangelogPackage.eINSTANCE.getDropAllForeignKeyConstraintsType_BaseTableSchemaName());
        // Drop foreign key, index, not-null, primary key and unique constraint each get a chooser
        // fed table, schema and object features in that order. For not-null the object feature is
        // the column name, and for primary key it is the constraint name.
        if (adaptableObject instanceof DropForeignKeyConstraintType)
            return new ChooseForeignKeyPageBuilder(DbchangelogPackage.eINSTANCE.getDropForeignKeyConstraintType_BaseTableName(),
                                                   DbchangelogPackage.eINSTANCE.getDropForeignKeyConstraintType_BaseTableSchemaName(),
                                                   DbchangelogPackage.eINSTANCE.getDropForeignKeyConstraintType_ConstraintName());
        if (adaptableObject instanceof DropIndexType)
            return new ChooseIndexPageBuilder(DbchangelogPackage.eINSTANCE.getDropIndexType_TableName(),
                                              DbchangelogPackage.eINSTANCE.getDropIndexType_SchemaName(),
                                              DbchangelogPackage.eINSTANCE.getDropIndexType_IndexName());
        if (adaptableObject instanceof DropNotNullConstraintType)
            return new ChooseNotNullPageBuilder(DbchangelogPackage.eINSTANCE.getDropNotNullConstraintType_TableName(),
                                                DbchangelogPackage.eINSTANCE.getDropNotNullConstraintType_SchemaName(),
                                                DbchangelogPackage.eINSTANCE.getDropNotNullConstraintType_ColumnName());
        if (adaptableObject instanceof DropPrimaryKeyType)
            return new ChoosePrimaryKeyPageBuilder(DbchangelogPackage.eINSTANCE.getDropPrimaryKeyType_TableName(),
                                                   DbchangelogPackage.eINSTANCE.getDropPrimaryKeyType_SchemaName(),
                                                   DbchangelogPackage.eINSTANCE.getDropPrimaryKeyType_ConstraintName());
        if (adaptableObject instanceof DropSequenceType)
            return new ChooseSequencePageBuilder(DbchangelogPackage.eINSTANCE.getDropSequenceType_SequenceName(),
                                                 DbchangelogPackage.eINSTANCE.getDropSequenceType_SchemaName());
        // The schema attribute passed here comes from DropTableType.
        if (adaptableObject instanceof DropTableType)
            return new ChooseTablePageBuilder(DbchangelogPackage.eINSTANCE.getDropTableType_TableName(),
                                              DbchangelogPackage.eINSTANCE.getDropTableType_SchemaName());
        // Drop synonym passes four features, namely synonym name, object type, synonym schema and
        // the private flag, instead of the table, schema and object triple used by the
        // table-object choosers.
        if (adaptableObject instanceof DropSynonymType)
            return new ChooseSynonymsPageBuilder(AppdbaPackage.eINSTANCE.getDropSynonymType_SynonymName(),
                                                 AppdbaPackage.eINSTANCE.getDropSynonymType_ObjectType(),
                                                 AppdbaPackage.eINSTANCE.getDropSynonymType_SynonymSchemaName(),
                                                 AppdbaPackage.eINSTANCE.getDropSynonymType_Private());
        if (adaptableObject instanceof DropViewType)
            return new ChooseViewPageBuilder(DbchangelogPackage.eINSTANCE.getDropViewType_ViewName(),
                                             DbchangelogPackage.eINSTANCE.getDropViewType_SchemaName());
        if (adaptableObject instanceof DropUniqueConstraintType)
            return new ChooseUniqueConstraintPageBuilder(DbchangelogPackage.eINSTANCE.getDropUniqueConstraintType_TableName(),
                                                         DbchangelogPackage.eINSTANCE.getDropUniqueConstraintType_SchemaName(),
                                                         DbchangelogPackage.eINSTANCE.getDropUniqueConstraintType_ConstraintName());
        if (adaptableObject instanceof MergeColumnsType)
            return new MergeColumnsPageBuilder();
        if (adaptableObject instanceof ModifyDataTypeType)
            return new ModifyDataTypePageBuilder();
        if (adaptableObject instanceof RenameColumnType)
            return new RenameColumnPageBuilder();
        if (adaptableObject instanceof RenameTableType)
            return new RenameTablePageBuilder();
        if (adaptableObject instanceof RenameViewType)
            return new RenameViewPageBuilder();
        // The Modify variants are tested before the plain auto-permission and auto-synonym types,
        // and with first-match dispatch that order decides the builder for any object that is an
        // instance of both.
        if (adaptableObject instanceof ModifyAutoPermissionForObjectsType)
            return new SelectAutoPermissionForObjectsPageBuilder();
        if (adaptableObject instanceof AutoPermissionForObjectsType)
            return new AutoPermissionForObjectsPageBuilder();
        if (adaptableObject instanceof ModifyAutoSynonymForObjectsType)
            return new SelectAutoSynonymForObjectsPageBuilder();
        if (adaptableObject instanceof AutoSynonymForObjectsType)
            return new AutoSynonymForObjectsPageBuilder();
        // Anything unmatched, including a null adaptableObject (instanceof is false for null),
        // ends here, and null tells the adapter manager that there is no page builder for it.
        return null;
    }

    /**
     * Declares ChangeSetPageBuilder as the only adapter type, so the platform consults this
     * factory only for that type, which is why getAdapter can ignore adapterType.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Class[] getAdapterList() {
        return new Class[] { ChangeSetPageBuilder.class };
    }
}
