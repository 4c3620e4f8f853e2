/*
 * Simulates a CREATE INDEX change on an in-memory database model. run can stop early with a
 * NOT_FORECAST message for indeterminate or computed columns, or with a FAIL message for a
 * duplicate index. Otherwise it collects the column names, finds the schema, and picks one of
 * three add methods based on the model's OperationsNameMatcher type. Each add method either throws
 * DbChangeException or returns the model it was given with the index attached to the target
 * relation. run turns any thrown exception into a FAIL result on the unchanged model.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.extensions.OracleOperationsNameMatcher;
import com.dradedex.hammer.core.extensions.SqlServerOperationsNameMatcher;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.IndexImpl;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;

class CreateIndexSimOp extends AbstractSimOp implements SimOp {

    private final CreateIndexType change;

    /**
     * Passes the target's catalog, schema and table names to the base class when the op is
     * constructed, before run is ever called.
     */
    public CreateIndexSimOp(Object change) {
        this.change = (CreateIndexType) change;
        setCatalogName(this.change.getCatalogName());
        setSchemaName(this.change.getSchemaName());
        setTableName(this.change.getTableName());
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel model) {
        // This check comes first, so a table with indeterminate columns is never checked for
        // duplicates or schema. The result keeps the model unchanged.
        if (notForecastIndeterminateColumn(model)) {
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate index creation on table '%s' with indeterminate columns", change.getTableName()), MessageLevel.NOT_FORECAST));
        }

        Index i = BuilderUtil.existingIndexOrNull(model, change.getCatalogName(), change.getSchemaName(), change.getTableName(), change.getIndexName());
        // A matching index fails the change only when it is not a create-or-replace. If it is, the
        // new index is added below alongside the existing one.
        if(i != null && ! StoredLogicUtils.isCreateOrReplaceOrAlter(change)) {
            String m = "Duplicate index '"+change.getIndexName()+"'";
            return Result.newResult(model,new MessageImpl(m,MessageLevel.FAIL));
        }

        List<String> columns = Lists.newArrayList();
        for (ColumnType colType : change.getColumns()) {
            Object isComputed = colType.getComputed();
            // Only a Boolean true marks a column as computed; any other value of the Object-typed
            // getComputed is ignored. A single computed column makes the whole change
            // NOT_FORECAST.
            if (isComputed instanceof Boolean && (Boolean)isComputed) {
                return Result.newResult(model, new MessageImpl("One or more columns names in this index are computed. Liquibase cannot confirm presence or absence of computed columns.", MessageLevel.NOT_FORECAST));
            }
            columns.add(colType.getName());
        }

        final OperationsNameMatcher matcher = model.getOperationsNameMatcher();

        try {
            Schema schema = model.getSchema(change.getCatalogName(), change.getSchemaName());
            // A missing schema is thrown here so it takes the same FAIL path as errors raised
            // inside the add methods.
            if (schema == null) {
                throw new DbChangeException(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", change.getSchemaName()));
            }
            DbModel newModel;
            // The matcher type stands in for the database dialect. Any matcher that is neither the
            // SQL Server nor the Oracle type falls through to the default path.
            if (matcher instanceof SqlServerOperationsNameMatcher) {
                newModel = addIndexSqlServer(model, schema, change.getTableName(), change.getIndexName(), columns);
            } else if (matcher instanceof OracleOperationsNameMatcher) {
                newModel = addIndexOracle(model, schema, change.getTableName(), change.getIndexName(), columns);
            } else {
                newModel = addIndexDefault(model, schema, change.getTableName(), change.getIndexName(), columns);
            }
            return Result.newResult(newModel);
        } catch (DbChangeException e) {
            return Result.newResult(model,new MessageImpl(e.getMessage(), MessageLevel.FAIL));
        }
    }

    /**
     * Requires an existing table, since existingTable presumably throws DbChangeException for a
     * missing one. It also checks that every listed column exists before attaching the index.
     */
    private DbModel addIndexDefault(DbModel model, Schema schema, String relationName, String indexName, List<String> columns) throws DbChangeException {
        String catalogName = schema.getCatalogName();
        String schemaName = schema.getName();

        Relation relation = BuilderUtil.existingTable(model, catalogName, schemaName, relationName);
        BuilderUtil.existingColumns(model, catalogName, schemaName, relationName, columns);

        Index index = new IndexImpl(indexName, catalogName, schemaName, relationName, columns);
        relation.getIndices().add(index);

        return model;
    }

    /**
     * Oracle path. A materialized view of this name takes the index with no further checks.
     * Otherwise the name may be schema-qualified and must resolve to a table whose columns all
     * exist.
     */
    private DbModel addIndexOracle(DbModel model, Schema schema, String relationName, String indexName, List<String> columns) throws DbChangeException {
        String catalogName = schema.getCatalogName();
        String schemaName = schema.getName();
        OperationsNameMatcher matcher = model.getOperationsNameMatcher();

        // When a materialized view is found, the column checks in the block below are skipped
        // entirely.
        Object relation = BuilderUtil.findMaterializedViewByNameOrNull(schema, relationName, matcher);
        if (relation == null) {
            // Relation name may be qualified as "schema.name"
            if (relationName.contains(".") && relationName.split("\\.").length == 2) {
                String[] tokens = relationName.split("\\.");
                if (StringUtils.isNotBlank(tokens[0].trim())) {
                    schemaName = tokens[0].trim();
                }
                if (StringUtils.isNotBlank(tokens[1].trim())) {
                    relationName = tokens[1].trim();
                }
            }

            // The lookup keeps the catalog from the Schema argument but may use the schema name
            // taken from a qualified relation name.
            relation = BuilderUtil.existingTableOrNull(model, catalogName, schemaName, relationName);
            if (relation == null) {
                throw new DbChangeException("No such table or materialized view '" + relationName + "'");
            }

            BuilderUtil.existingColumns(model, catalogName, schemaName, relationName, columns);
            // In addition to the existence check above, the columns are matched against the table
            // using Oracle's naming rules through the matcher.
            BuilderUtil.matchColumnsForOracleOrThrow(columns, matcher, (Table) relation);
        }

        // The index is recorded with the schema and relation names after any unpacking, not the
        // raw qualified name.
        Index index = new IndexImpl(indexName, catalogName, schemaName, relationName, columns);
        ((Relation) relation).getIndices().add(index);

        return model;
    }

    /**
     * SQL Server path. A table is tried first, then a view. Neither is checked for the listed
     * columns.
     */
    private DbModel addIndexSqlServer(DbModel model, Schema schema, String relationName, String indexName, List<String> columns) throws DbChangeException {
        String catalogName = schema.getCatalogName();
        String schemaName = schema.getName();

        Object relation = BuilderUtil.existingTableOrNull(model, catalogName, schemaName, relationName);
        if (relation == null) {
            relation = BuilderUtil.findViewByNameOrNull(schema, relationName);
        }

        if (relation == null) {
            throw new DbChangeException("No such table or view '" + relationName + "'");
        }

        Index index = new IndexImpl(indexName, catalogName, schemaName, relationName, columns);
        ((Relation) relation).getIndices().add(index);

        return model;
    }
}
