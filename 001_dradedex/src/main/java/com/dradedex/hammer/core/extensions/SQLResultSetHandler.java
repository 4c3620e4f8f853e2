/*
 * Static factories here build Commons DbUtils ResultSetHandler lambdas that turn query rows into
 * strings, numbers, maps, or dbprofile model objects created through DbprofileFactory.eINSTANCE.
 * Each handler walks its result set forward once with next() and builds a fresh result per call.
 * Many handlers read columns by position, so the query that feeds them must return its columns in
 * the order they are read; others read by the label constants declared below. Table and
 * materialized-view rows are handed to ResultSetToTableAdapter, and foreign keys to
 * ForeignKeyRsAdapter. The column handler relies on two private helpers for nullability and the
 * optional auto-increment flag.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.PrimaryKey;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.forecastmodel.Validity;
import com.dradedex.hammer.core.profile.service.ForeignKeyRsAdapter;
import com.dradedex.hammer.core.profile.service.ResultSetToTableAdapter;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

@SuppressWarnings("checkstyle:hideutilityclasscheck")
public final class SQLResultSetHandler {
    /**
     * A single lock shared by every handler created here, so reads of SEARCH_CONDITION in the
     * check-constraint-with-status handler never run at the same time on different threads.
     */
    private static final Object SEARCH_CONDITION_ACCESS_LOCK = new Object();
    public static final String CATALOG = "CATALOG";
    private static final String COLUMN_NAME = "COLUMN_NAME";
    public static final String CONSTRAINT_NAME = "CONSTRAINT_NAME";
    /**
     * Status text is compared with equals, so the match is exact and case-sensitive: "disabled" or
     * a NULL status counts as enabled.
     */
    public static final String DISABLED = "DISABLED";
    public static final String INDEX_NAME = "INDEX_NAME";
    public static final String INDEX_OWNER = "INDEX_OWNER";
    public static final String IS_AUTOINCREMENT = "IS_AUTOINCREMENT";
    public static final String IS_DISABLED = "IS_DISABLED";
    public static final String NUM_ROWS = "NUM_ROWS";
    public static final String OBJECT_NAME = "OBJECT_NAME";
    public static final String OBJECT_BODY = "OBJECT_BODY";
    public static final String REMARKS = "REMARKS";

    public static final String SYNONYM_NAME = "SYNONYM_NAME";
    public static final String SYNONYM_SCHEMA_NAME = "SYNONYM_SCHEMA_NAME";
    public static final String OBJECT_SCHEMA_NAME = "OBJECT_SCHEMA_NAME";
    public static final String TABLE_NAME = "TABLE_NAME";
    public static final String TYPE_NAME = "TYPE_NAME";

    private SQLResultSetHandler() {}

    /**
     * Returns the first column of each row in row order; SQL NULL values become null entries, and
     * an empty result gives an empty list.
     */
    public static ResultSetHandler<List<String>> createOneColumnHandler() {
        return rs -> {
            final List<String> results = new ArrayList<>();
            while (rs.next()) {
                results.add(rs.getString(1));
            }
            return results;
        };
    }

    /**
     * Like the one-column handler, except that SQL NULL text becomes "", so the list never holds
     * null entries.
     */
    public static ResultSetHandler<List<String>> createErrorMessageHandler() {
        return rs -> {
            final List<String> results = new ArrayList<>();
            while (rs.next()) {
                final String text = rs.getString(1);
                results.add((text == null) ? "" : text);
            }
            return results;
        };
    }

    /**
     * Reads owner, object type, name and status from columns 1 to 4. Validity.valueOf needs the
     * status to match an enum constant name exactly; any other text, or NULL, throws and ends the
     * whole handler, so no partial list is returned.
     */
    public static ResultSetHandler<List<StoredLogicValidation>> createStoredLogicObjectHandler() {
        return rs -> {
            final List<StoredLogicValidation> results = Lists.newArrayList();
            while (rs.next()) {
                final String owner = rs.getString(1);
                final String objectType = rs.getString(2);
                final String objectName = rs.getString(3);
                final String status = rs.getString(4);
                StoredLogicValidation validation = new StoredLogicValidation(objectName, owner, objectType,
                        Validity.valueOf(status));
                results.add(validation);
            }
            return results;
        };
    }

    /**
     * Columns 1 to 3 hold the name, table and status text; the definition is read by the label
     * SEARCH_CONDITION instead of by position.
     */
    public static ResultSetHandler<List<CheckConstraint>> createCheckConstraintWithStatusHandler() {
        return rs -> {
            final List<CheckConstraint> results = new ArrayList<>();
            while (rs.next()) {
                final CheckConstraint checkConstraint = DbprofileFactory.eINSTANCE.createCheckConstraint();
                checkConstraint.setName(rs.getString(1));
                checkConstraint.setTableName(rs.getString(2));
                String statusString = rs.getString(3);
                checkConstraint.setDisabled(DISABLED.equals(statusString));
                // Any exception while reading SEARCH_CONDITION, such as the column being absent
                // from the query, leaves the definition unset, and the constraint is still added
                // to the results.
                synchronized (SEARCH_CONDITION_ACCESS_LOCK) {
                    try {
                        checkConstraint.setDefinition(rs.getString("SEARCH_CONDITION"));
                    } catch (Exception e) {
                        // column doesn't exist in this environment--so just skip it.
                    }
                }
                results.add(checkConstraint);
            }
            return results;
        };
    }

    /**
     * Expects table name, index name, definition and schema in columns 1 to 4, in that order.
     */
    public static ResultSetHandler<List<Index>> createPsqlIndexHandler() {
        return rs -> {
            final List<Index> results = new ArrayList<>();
            while (rs.next()) {
                final Index index = DbprofileFactory.eINSTANCE.createIndex();
                index.setTableName(rs.getString(1));
                index.setName(rs.getString(2));
                index.setDefinition(rs.getString(3));
                index.setSchemaName(rs.getString(4));
                results.add(index);
            }
            return results;
        };
    }

    /**
     * Reads columns 1, 3, 4 and 6 as name, table, definition and schema; columns 2 and 5 are
     * skipped, so the query must return at least six columns.
     */
    public static ResultSetHandler<List<Index>> createIndexHandler() {
        return rs -> {
            final List<Index> results = new ArrayList<>();
            while (rs.next()) {
                final Index index = DbprofileFactory.eINSTANCE.createIndex();
                index.setName(rs.getString(1));
                index.setTableName(rs.getString(3));
                index.setDefinition(rs.getString(4));
                index.setSchemaName(rs.getString(6));
                results.add(index);
            }
            return results;
        };
    }

    /**
     * Only the name and table are filled in; the definition and schema stay at their model
     * defaults.
     */
    public static ResultSetHandler<List<Index>> createDb2IndexHandler() {
        return rs -> {
            final List<Index> results = new ArrayList<>();
            while (rs.next()) {
                final Index index = DbprofileFactory.eINSTANCE.createIndex();
                index.setName(rs.getString(1));
                index.setTableName(rs.getString(2));
                results.add(index);
            }
            return results;
        };
    }

    /**
     * Only the name from column 1 is set on each sequence.
     */
    public static ResultSetHandler<List<Sequence>> createSequenceHandler() {
        return rs -> {
            final List<Sequence> results = new ArrayList<>();
            while (rs.next()) {
                final Sequence sequence = DbprofileFactory.eINSTANCE.createSequence();
                sequence.setName(rs.getString(1));
                results.add(sequence);
            }
            return results;
        };
    }

    /**
     * A LinkedHashMap keeps tables in query order. For a table name that repeats, the later count
     * replaces the earlier one but keeps the first position. getLong yields 0 for a NULL row
     * count.
     */
    public static ResultSetHandler<Map<String, Long>> createMapHandlerRowCount() {
        return rs -> {
            Map<String, Long> results = new LinkedHashMap<>();
            while (rs.next()) {
                final String tableName = rs.getString(TABLE_NAME);
                final long count = rs.getLong(NUM_ROWS);
                results.put(tableName, count);
            }
            return results;
        };
    }

    /**
     * Same behaviour as createOneColumnHandler: column 1 of each row, with nulls kept.
     */
    public static ResultSetHandler<List<String>> createFuncProcHandler() {
        return rs -> {
            final List<String> results = new ArrayList<>();
            while (rs.next()) {
                results.add(rs.getString(1));
            }
            return results;
        };
    }

    /**
     * Builds constraints with only the name and table from columns 1 and 2, without status or
     * definition.
     */
    public static ResultSetHandler<List<CheckConstraint>> createCheckConstraintHandler() {
        return rs -> {
            final List<CheckConstraint> results = new ArrayList<>();
            while (rs.next()) {
                final CheckConstraint checkConstraint = DbprofileFactory.eINSTANCE.createCheckConstraint();
                checkConstraint.setName(rs.getString(1));
                checkConstraint.setTableName(rs.getString(2));
                results.add(checkConstraint);
            }
            return results;
        };
    }

    /**
     * Reads name, definition and status by position; the status is turned into the disabled flag
     * with the same exact DISABLED match used for check constraints.
     */
    public static ResultSetHandler<List<Trigger>> createTriggerWithStatusHandler() {
        return rs -> {
            final List<Trigger> results = new ArrayList<>();
            while (rs.next()) {
                final Trigger trigger = DbprofileFactory.eINSTANCE.createTrigger();
                trigger.setName(rs.getString(1));
                trigger.setDefinition(rs.getString(2));
                String statusString = rs.getString(3);
                trigger.setDisabled(DISABLED.equals(statusString));
                results.add(trigger);
            }
            return results;
        };
    }

    /**
     * Reads every field by label. getBoolean returns false for a NULL IS_DISABLED, so such
     * triggers count as enabled.
     */
    public static ResultSetHandler<List<Trigger>> createTriggerNameHandler() {
        return rs -> {
            final List<Trigger> results = new ArrayList<>();
            while (rs.next()) {
                final Trigger trigger = DbprofileFactory.eINSTANCE.createTrigger();
                trigger.setName(rs.getString(OBJECT_NAME));
                trigger.setDefinition(rs.getString(OBJECT_BODY));
                trigger.setDisabled(rs.getBoolean(IS_DISABLED));
                String tableName = rs.getString(TABLE_NAME);
                // A trigger with a table name gets an empty scope. One whose TABLE_NAME is NULL is
                // scoped to CATALOG.
                trigger.setScope(tableName != null ? "" : CATALOG);
                results.add(trigger);
            }
            return results;
        };
    }

    /**
     * Sets only the name and definition, from columns 1 and 2.
     */
    public static ResultSetHandler<List<Trigger>> createTriggerHandler() {
        return rs -> {
            final List<Trigger> results = new ArrayList<>();
            while (rs.next()) {
                final Trigger trigger = DbprofileFactory.eINSTANCE.createTrigger();
                trigger.setName(rs.getString(1));
                trigger.setDefinition(rs.getString(2));
                results.add(trigger);
            }
            return results;
        };
    }

    /**
     * Collects column 2 of each row into a List<String>, but the declared type is Object, so
     * callers must cast the result.
     */
    public static ResultSetHandler<Object> createProceduresFunctionsHandler() {
        return rs -> {
            final List<String> returns = new ArrayList<>();
            while (rs.next()) {
                returns.add(rs.getString(2));
            }
            return returns;
        };
    }

    /**
     * Looks only at the first row and returns its column 2; an empty result gives null, and any
     * further rows are ignored.
     */
    public static ResultSetHandler<Object> createLowerCaseTableNamesHandler() {
        return rs -> {
            final boolean next = rs.next();
            if (!next) {
                return null;
            }
            final String value = rs.getString(2);
            return value;
        };
    }

    /**
     * Returns column 1 of the first row, or null when there are no rows. A NULL value also yields
     * null, so the two cases cannot be told apart.
     */
    public static ResultSetHandler<String> createStringHandler() {
        return rs -> {
            if (rs.next()) {
                return rs.getString(1);
            } else {
                return null;
            }
        };
    }

    /**
     * Sets only the constraint name and table from columns 1 and 2.
     */
    public static ResultSetHandler<List<UniqueConstraint>> createUniqueConstraintHandler() {
        return rs -> {
            final List<UniqueConstraint> results = new ArrayList<>();
            while (rs.next()) {
                final UniqueConstraint uniqueConstraint = DbprofileFactory.eINSTANCE.createUniqueConstraint();
                uniqueConstraint.setName(rs.getString(1));
                uniqueConstraint.setTableName(rs.getString(2));
                results.add(uniqueConstraint);
            }
            return results;
        };
    }

    /**
     * Expects name, table, table schema, backing index name and index schema in columns 1 to 5.
     */
    public static ResultSetHandler<List<UniqueConstraint>> createOracleUniqueConstraintHandler() {
        return rs -> {
            final List<UniqueConstraint> results = new ArrayList<>();
            while (rs.next()) {
                final UniqueConstraint uniqueConstraint = DbprofileFactory.eINSTANCE.createUniqueConstraint();
                uniqueConstraint.setName(rs.getString(1));
                uniqueConstraint.setTableName(rs.getString(2));
                uniqueConstraint.setTableSchema(rs.getString(3));
                uniqueConstraint.setForIndexName(rs.getString(4));
                uniqueConstraint.setForIndexSchema(rs.getString(5));
                results.add(uniqueConstraint);
            }
            return results;
        };
    }

    /**
     * Reads all four names by label, and marks every synonym as non-private whatever the row
     * holds.
     */
    public static ResultSetHandler<List<Synonym>> createSynonymHandler() {
        return rs -> {
            List<Synonym> results = new ArrayList<>();
            while (rs.next()) {
                Synonym synonym = DbprofileFactory.eINSTANCE.createSynonym();
                synonym.setSynonymName(rs.getString(SYNONYM_NAME));
                synonym.setSynonymSchema(rs.getString(SYNONYM_SCHEMA_NAME));
                synonym.setObjectName(rs.getString(OBJECT_NAME));
                synonym.setObjectSchema(rs.getString(OBJECT_SCHEMA_NAME));
                synonym.setPrivate(false);
                results.add(synonym);
            }
            return results;
        };
    }

    public static ResultSetHandler<Collection<ForeignKeyConstraint>> foreignKeyHandler() {
        // The whole result set is passed to ForeignKeyRsAdapter.all, which does its own row
        // iteration.
        return ForeignKeyRsAdapter::all;
    }

    /**
     * Fields are read by label. COLUMN_NAME holds the key's column names joined by commas, and
     * that string is split into the field-name list.
     */
    public static ResultSetHandler<List<PrimaryKey>> createPrimaryKeyHandler() {
        return rs -> {
            final List<PrimaryKey> results = new ArrayList<>();
            while (rs.next()) {
                final PrimaryKey primaryKey = DbprofileFactory.eINSTANCE.createPrimaryKey();
                primaryKey.setName(rs.getString(CONSTRAINT_NAME));
                final String columnNames = rs.getString(COLUMN_NAME);
                // Splitting is on "," with no trimming: "ID,TENANT_ID" gives [ID, TENANT_ID], "ID,
                // TENANT_ID" keeps a leading space on the second name, and a trailing comma
                // produces no empty entry. A NULL COLUMN_NAME throws NullPointerException here.
                primaryKey.getFieldnames().addAll(Lists.newArrayList(columnNames.split(",")));
                primaryKey.setTableName(rs.getString(TABLE_NAME));
                primaryKey.setIndexName(rs.getString(INDEX_NAME));
                primaryKey.setIndexSchemaName(rs.getString(INDEX_OWNER));
                results.add(primaryKey);
            }
            return results;
        };
    }

    /**
     * getLong returns 0 for SQL NULL, so NULL values come back as 0L, not null.
     */
    public static ResultSetHandler<List<Long>> createOneLongColumnHandler() {
        return rs -> {
            final List<Long> results = new ArrayList<>();
            while (rs.next()) {
                results.add(rs.getLong(1));
            }
            return results;
        };
    }

    /**
     * The adapter reads the row the cursor is on; it is called once per row after next(), and the
     * loop here is what advances the cursor.
     */
    public static ResultSetHandler<List<MaterializedView>> createMaterializedViewHandler() {
        return rs -> {
            final List<MaterializedView> results = new ArrayList<>();
            while (rs.next()) {
                results.add(ResultSetToTableAdapter.adaptToMaterializedView(rs));
            }
            return results;
        };
    }

    /**
     * Groups columns by TABLE_NAME. Within a table, columns keep row order, but the HashMap does
     * not keep the order of the tables.
     */
    public static ResultSetHandler<Map<String, List<Column>>> createViewWithColumnsAndRemarksHandler() {
        return rs -> {
            final Map<String, List<Column>> tableColumns = new HashMap<>();
            while (rs.next()) {
                final Column column = DbprofileFactory.eINSTANCE.createColumn();
                final String tableName = rs.getString(TABLE_NAME);
                column.setName(rs.getString(COLUMN_NAME));
                column.setType(rs.getString(TYPE_NAME));
                column.setRemarks(rs.getString(REMARKS));

                // computeIfAbsent creates the list for a table the first time that table appears,
                // so later rows for the same table append to it.
                final List<Column> columns = tableColumns.computeIfAbsent(tableName, k -> new ArrayList<>());
                columns.add(column);
            }
            return tableColumns;
        };
    }

    /**
     * Besides name, type and remarks, each column also gets its not-null flag and, when the query
     * supplies IS_AUTOINCREMENT, the auto-increment flag.
     */
    public static ResultSetHandler<Map<String, List<Column>>> createTableColumnHandler(final String schemaName) {
        return rs -> {
            final Map<String, List<Column>> tableColumnsMap = new HashMap<>();
            while (rs.next()) {
                final Column column = DbprofileFactory.eINSTANCE.createColumn();
                final String tableName = rs.getString(TABLE_NAME);
                column.setName(rs.getString(COLUMN_NAME));
                column.setType(rs.getString(TYPE_NAME));
                column.setRemarks(rs.getString(REMARKS));
                // Throws SQLException if the result set has no NULLABLE column, which ends the
                // handler.
                column.setNotNullConstraint(isNotNullConstraint(rs));
                // The metadata is checked on every row. When the IS_AUTOINCREMENT column is
                // absent, autoInc keeps the model default.
                if (checkForAutoIncrement(rs)) {
                    final String isAutoIncrement = rs.getString(IS_AUTOINCREMENT);
                    // BooleanUtils.toBoolean accepts "YES", "true", "on", "y" and "t" in any case
                    // as true; "NO", an empty string and NULL give false.
                    column.setAutoInc(BooleanUtils.toBoolean(isAutoIncrement));
                }

                // The key joins the schema passed to the factory with the table name, e.g. "HR"
                // and "EMPLOYEES" give "HR-EMPLOYEES"; a null schema gives "null-EMPLOYEES".
                final String mapKey = String.format("%s-%s", schemaName, tableName);
                final List<Column> columns = tableColumnsMap.computeIfAbsent(mapKey, k -> Lists.newArrayList());
                columns.add(column);
            }
            return tableColumnsMap;
        };
    }

    /**
     * Each row becomes a Table through ResultSetToTableAdapter.adapt, which reads the current row;
     * the list keeps row order.
     */
    public static ResultSetHandler<List<Table>> createTableHandler() {
        return rs -> {
            final List<Table> results = new ArrayList<>();
            while (rs.next()) {
                results.add(ResultSetToTableAdapter.adapt(rs));
            }
            return results;
        };
    }

    /**
     * Looks through the result-set metadata for a column named IS_AUTOINCREMENT, ignoring case. A
     * SQLException while reading the metadata is swallowed and reported as false.
     */
    private static boolean checkForAutoIncrement(ResultSet columnResultSet) {
        try {
            final ResultSetMetaData resultSetMetaData = columnResultSet.getMetaData();
            for (int i = 1; i <= resultSetMetaData.getColumnCount(); i++) {
                if (StringUtils.equalsIgnoreCase(IS_AUTOINCREMENT, resultSetMetaData.getColumnName(i))) {
                    return true;
                }
            }
        } catch (SQLException ignore) { // NOPMD EmptyCatchBlock
        }
        return false;
    }

    /**
     * Reads NULLABLE as an Object because it can come back as text or as a number.
     */
    private static boolean isNotNullConstraint(ResultSet columnMetadataResultSet) throws SQLException {
        boolean isNotNullConstraint = false;
        final Object nullableObj = columnMetadataResultSet.getObject("NULLABLE");
        if (nullableObj instanceof String) {
            String nullable = (String) nullableObj;
            // Text counts as not-null unless it is exactly "Y" or "1", so "N" gives true and a
            // lowercase "y" also gives true.
            isNotNullConstraint = !nullable.equals("Y") && !nullable.equals("1");
        } else {
            // For a numeric value, only DatabaseMetaData.columnNoNulls (0) means not-null;
            // columnNullable (1) and columnNullableUnknown (2) give false. A NULL value throws
            // NullPointerException here, and a non-numeric, non-String type throws
            // ClassCastException.
            int nullable = ((Number) nullableObj).intValue();
            if (nullable == java.sql.DatabaseMetaData.columnNoNulls) {
                isNotNullConstraint = true;
            }
        }
        return isNotNullConstraint;
    }
}
