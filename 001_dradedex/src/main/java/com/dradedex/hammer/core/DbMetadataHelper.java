/*
 * Static helpers that read schema objects through a JDBC DatabaseMetaData: procedure and function
 * names for a schema, index and foreign-key rows for a table, and a table's primary key with its
 * columns. Each method holds the lock on the passed metadata object while it queries and reads, so
 * callers sharing one metadata object through these helpers run one at a time. Every result set is
 * closed before the method returns or throws.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.hammer.core.profile.service.ForeignKeyRsAdapter;
import com.dradedex.hammer.core.profile.service.IndexRsAdapter;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.DbUtils;

public final class DbMetadataHelper {

    private DbMetadataHelper() {
    }

    public static Collection<String> getProcedureNames(DatabaseMetaData meta, String databaseName) throws SQLException {
        Collection<String> procedures = Lists.newArrayList();
        // A null catalog tells JDBC not to narrow the search by catalog, so databaseName alone,
        // passed as the schema pattern, limits the results.
        String catalog = null;
        String procedureNamePattern = null;
        synchronized (meta) {
            try (ResultSet procs = meta.getProcedures(catalog, databaseName, procedureNamePattern)) {
                while (procs.next()) {
                    procedures.add(procs.getString("PROCEDURE_NAME"));
                }
            }
        }
        return procedures;
    }

    public static Collection<String> getFunctionNames(DatabaseMetaData meta, String databaseName) throws SQLException {
        Collection<String> functions = Lists.newArrayList();
        String catalog = null;
        String functionNamePattern = null;
        synchronized (meta) {
            try (ResultSet procs = meta.getFunctions(catalog, databaseName, functionNamePattern)) {
                while (procs.next()) {
                    functions.add(procs.getString("FUNCTION_NAME"));
                }
            }
        }
        return functions;
    }

    public static Collection<Index> getIndices(DatabaseMetaData meta, String catalog, String schemaName, String tableName) throws SQLException {
        // unique=false asks for every index rather than only unique ones, and approximate=true
        // lets the driver return cached or estimated statistics instead of exact values.
        boolean unique = false;
        boolean approximate = true;
        synchronized (meta) {
            try (ResultSet idxs = meta.getIndexInfo(catalog, schemaName, tableName, unique, approximate)) {
                // The return sits inside try-with-resources, so the adapter reads all rows before
                // the result set is closed.
                return IndexRsAdapter.all(idxs);
            }
        }
    }

    public static Collection<ForeignKeyConstraint> getForeignKeyConstraints(DatabaseMetaData meta, String schemaName, String tableNamePattern) throws SQLException {
        String catalog = null;
        synchronized (meta) {
            try (ResultSet fks = meta.getImportedKeys(catalog, schemaName, tableNamePattern)) {
                return ForeignKeyRsAdapter.all(fks);
            }
        }
    }

    /**
     * Returns one entry: PK_NAME from the first row mapped to every COLUMN_NAME in result-set
     * order, e.g. {PK_ORDERS=[ID, LINE]}. A table without a primary key still yields one entry, a
     * null key with an empty list.
     */
    public static Map<String, List<String>> getPrimaryKeyColumnNames(DatabaseMetaData meta, String catalog, String schemaName, String tableName) throws SQLException {
        Map<String, List<String>> columnNamesMap = Maps.newHashMap();
        ResultSet primaryKeysRS = null;
        try {
            synchronized (meta) {
                primaryKeysRS = meta.getPrimaryKeys(catalog, schemaName, tableName);
                // Loop on the returned columns and add their names:
                String primaryKeyName = null;
                List<String> columnNames = Lists.newArrayList();
                while (primaryKeysRS.next()) {
                    if (primaryKeyName == null) {
                        primaryKeyName = primaryKeysRS.getString("PK_NAME");
                    }
                    columnNames.add(primaryKeysRS.getString("COLUMN_NAME"));
                }
                columnNamesMap.put(primaryKeyName, columnNames);
            }
            return columnNamesMap;
        } finally {
            // Runs even when a row read throws; if getPrimaryKeys itself failed the variable is
            // still null, which DbUtils.close ignores.
            DbUtils.close(primaryKeysRS);
        }
    }
}
