/*
 * Holds one database index of a simulated schema: its name, catalog, schema, table, ordered column
 * names and optional storage options, all fixed at construction. The exists method tests whether a
 * Liquibase createIndex or dropIndex change names this index. It first requires the table names to
 * match under the model's name matcher, then compares index names with that matcher or, failing
 * that, ignoring case.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.CreateIndexType;
import org.liquibase.xml.ns.dbchangelog.DropIndexType;

public class IndexImpl implements Index {
    private String name;
    private String catalogName;
    private String schemaName;
    private String storageOptions;
    private String tableName;
    /**
     * Each constructor fills this by copying the caller's list, so later edits to that list do not
     * reach this index; getColumns hands out this same list, so edits made through it do.
     */
    private List<String> columns = Lists.newArrayList();

    public IndexImpl(String indexName, String catalogName, String schemaName,
            String tableName, List<String> columns) {
        name = indexName;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columns.addAll(columns);
        // Without storage options the field stays null, which toString prints as "null".
        this.storageOptions = null;
    }

    public IndexImpl(String indexName, String catalogName, String schemaName,
            String tableName, List<String> columns, String storageOptions) {
        name = indexName;
        this.catalogName = catalogName;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columns.addAll(columns);
        this.storageOptions = storageOptions;
    }

    public boolean exists(DbModel model, Object index) {
        // Any other argument type, including a plain name string, yields false.
        if (index instanceof CreateIndexType || index instanceof DropIndexType) {

            String otherIndexName = null;
            String otherTableName = null;
            if (index instanceof CreateIndexType) {
                CreateIndexType createIndex = (CreateIndexType)index;
                otherIndexName = createIndex.getIndexName();
                otherTableName = createIndex.getTableName();

            } else {
                DropIndexType dropIndex = (DropIndexType) index;
                otherIndexName = dropIndex.getIndexName();
                otherTableName = dropIndex.getTableName();
            }
            OperationsNameMatcher matcher = model.getOperationsNameMatcher();
            // The table must match before the index name is looked at, so an index of the same
            // name on another table does not count as existing.
            if (!matcher.identifierEquals(otherTableName, tableName)) {
                return false;
            }

            boolean matches = matcher.identifierEquals(otherIndexName, name);
            // The case-insensitive fallback applies only to the index name: "IDX_A" matches
            // "idx_a" even when the matcher says no, but table names get no such second chance.
            if (!matches) {
                /* check again without db specific stuff */
                if (StringUtils.equalsIgnoreCase(name, otherIndexName)) {
                    matches = true;
                }
            }
            return matches;
        }
        else {
            return false;
        }
    }

    @Override
    public String toString() {
        return name + " [" + columns + "] : [" + storageOptions + "]";
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public List<String> getColumns() {
        return columns;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSchemaName() {
        return schemaName;
    }

    @Override
    public String getCatalogName() {
        return catalogName;
    }

    @Override
    public String getStorageOptions() {
        return storageOptions;
    }
}
