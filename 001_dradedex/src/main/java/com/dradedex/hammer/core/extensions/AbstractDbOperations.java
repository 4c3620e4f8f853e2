/*
 * Shared base for the database-specific DBOperations classes. It reads tables, views, materialized
 * views and columns from JDBC DatabaseMetaData into dbprofile objects, and runs ad hoc queries
 * through commons-dbutils QueryRunner. Each metadata reader synchronizes on the connection's
 * DatabaseMetaData, so calls sharing that object run one at a time. executeSQL temporarily
 * decrypts the password and changes compression on the DatabaseDef, and restores both in a finally
 * block. Row counts, schema names and materialized-view drop SQL get empty or null defaults that
 * subclasses can override.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.DbprofileFactory;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.View;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.profile.service.ResultSetToTableAdapter;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Operations for doing inspection and manipulation of databases.
 * Subclasses handle implementation specifics for certain types
 * of datasources
 */
public abstract class AbstractDbOperations implements DBOperations {

    /**
     * This is the JDBC table-type name passed to getTables for ordinary tables.
     */
    protected static final String TABLE_TYPE = "TABLE";
    /**
     * This type is added to the lookup only when the instance is a PsqlServerOperations.
     */
    protected static final String PARTITIONED_TABLE_TYPE = "PARTITIONED TABLE";
    private static final Logger logger = LoggerFactory.getLogger(AbstractDbOperations.class);

    @Override
    public Map<String, List<String>> getPrimaryKeyColumnNames(Connection connection, String catalogName,
            String schemaName, String tableName) throws SQLException {
        DatabaseMetaData meta = connection.getMetaData();

        // The lookup is delegated to DbMetadataHelper on this connection's metadata; see that
        // helper for how keys and column order are built.
        return DbMetadataHelper.getPrimaryKeyColumnNames(meta, catalogName, schemaName, tableName);
    }

    @Override
    public Map<String, Long> gatherRowCounts(
            Connection connection,
            Set<String> tableNames) throws SQLException {
        // The default gives no counts at all, as an empty insertion-ordered map.
        return Maps.newLinkedHashMap();
    }

    /**
     *
     * @param dbDef DbDef Object for getting decrypted password among other things
     * @param sqlQuery SQL string to execute
     * @param rsh handler that converts the query result
     * @return the handler's result, or null if no SQL string or handler was given
     */
    @Override
    public Object executeSQL(DatabaseDef dbDef, String sqlQuery, ResultSetHandler<Object> rsh) throws Exception {
        // The stored password is saved so the finally block can put it back after it is replaced
        // with a decrypted one.
        String origPass = dbDef.getPassword();
        Connection conn = null;
        // The value returned here is handed to restoreCompression in the finally block.
        boolean compression = EMFUtil.disableCompression(dbDef);
        try {
            //Only do the following if we have a sqlQuery
            if (sqlQuery == null || rsh == null) {
                logger.info("DBOperations.executeSQL called with no SQL string or ResultSetHandler");
                return null;
            }

            // The password of a DelayedCredentialDbDef is not decrypted here and is used as
            // stored.
            if (!(dbDef instanceof DelayedCredentialDbDef)) {
                dbDef.setPassword(CoreUtil.decrypt(origPass));
            }
            conn = DatabaseBuilder.buildPlainConnection(dbDef);

            QueryRunner run = new QueryRunner();
            // QueryRunner.query with a supplied Connection does not close it, which is why the
            // finally block closes conn.
            return run.query(conn, sqlQuery, rsh);
        } finally {
            // These restores run on success, early return and exception alike, so the DatabaseDef
            // is not left holding the decrypted password.
            EMFUtil.restoreCompression(dbDef, compression);
            dbDef.setPassword(origPass);

            if (conn != null) {
                // Let's make sure that whatever happens, always try to close the connection
                try {
                    conn.close();
                } catch (SQLException e) {
                    String errorMessage = e.getMessage();
                    // An empty message is replaced with the full stack trace so the warning still
                    // has content.
                    if (StringUtils.isEmpty(errorMessage)) {
                        errorMessage = DradedexExceptionUtils.getFullStackTrace(e);
                    }

                    // A close failure is only logged, so it does not replace the query's result or
                    // its original exception.
                    logger.warn("Unable to close DB connection in DBOperations.executeSQL: {}", errorMessage);
                }
            }
        }

    }

    @Override
    public Object executeSqlQuietly(DatabaseDef databaseDef, String sql, ResultSetHandler<Object> rsh) {
        Object objects = null;
        try {
            // Any exception is logged and swallowed, so a null result can mean failure, missing
            // SQL or handler, or a handler that returned null.
            objects = executeSQL(databaseDef, sql, rsh);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }

        return objects;
    }

    @Override
    public List<String> getSchemaNamesForCatalog(Connection connection, String catalog)
            throws SQLException {
        // The default finds no schemas and returns an empty list.
        return Lists.newArrayList();
    }

    @Override
    public String dropMaterializedViewSQL(String schemaName, String viewName) {
        // Null means this base class has no drop statement for materialized views.
        return null;
    }

    @Override
    public List<MaterializedView> gatherMaterializedViews(Connection connection,
            String schemaName) throws SQLException {
        List<MaterializedView> descriptions = Lists.newArrayList();
        String materializedView = "MATERIALIZED VIEW";
        DatabaseMetaData meta = connection.getMetaData();

        synchronized (meta) {
            // A null table-name pattern matches every name, so this lists every "MATERIALIZED
            // VIEW" entry in the schema.
            ResultSet rs = meta.getTables(null, schemaName, null, new String[]{materializedView});
            while (rs.next()) {
                MaterializedView t = ResultSetToTableAdapter.adaptToMaterializedView(rs);
                descriptions.add(t);
            }
            rs.close();
        }

        return descriptions;
    }

    @Override
    public List<View> getViews(Connection connection, String schemaName) throws SQLException {
        List<View> views = Lists.newArrayList();
        String viewType = "VIEW";
        //get meta data about this connection
        DatabaseMetaData meta = connection.getMetaData();

        synchronized (meta) {
            // First pass: collect the views and close that result set before the per-view column
            // queries start.
            try (ResultSet rs = meta.getTables(null, schemaName, null, new String[]{viewType})) {
                while (rs.next()) {
                    View view = ResultSetToTableAdapter.adaptToView(rs);
                    views.add(view);
                }
            }

            for (View view : views){
                // Second pass: one column query per view with a null column pattern, so every
                // column is read, keeping only its name, type and remarks.
                try (ResultSet columnResultSet = meta.getColumns(null, schemaName, view.getName(), null)) {
                    while (columnResultSet.next()) {
                        Column column = DbprofileFactory.eINSTANCE.createColumn();
                        column.setName(columnResultSet.getString("COLUMN_NAME"));
                        column.setType(columnResultSet.getString("TYPE_NAME"));
                        column.setRemarks(columnResultSet.getString("REMARKS"));
                        view.getColumns().add(column);
                    }
                }
            }
        }

        return views;
    }

    @Override
    public List<Table> getTables(Connection connection, String schemaName) throws SQLException {
        List<Table> descriptions = Lists.newArrayList();

        DatabaseMetaData meta = connection.getMetaData();
        synchronized (meta) {
            ResultSet rs = null;
            try {
                String catalog = null;
                // The "%" pattern matches every table name, and the null catalog does not narrow
                // the search.
                String tableNamePattern = "%";

                String[] tableTypes = getTableTypes();
                rs = meta.getTables(catalog, schemaName, tableNamePattern, tableTypes);
                while (rs.next()) {
                    Table t = ResultSetToTableAdapter.adapt(rs);
                    // Tables that the subclass's filterTable accepts are dropped from the result
                    // and only logged.
                    if (filterTable(t.getName())) {
                        logger.debug("Profile filtering table {}", t.getName());
                    } else {
                        descriptions.add(t);
                    }
                }
            } catch (SQLException e) {
                throw new SQLException(e);
            } finally {
                if (rs != null) {
                    rs.close();
                }
            }

        }

        return descriptions;
    }

    protected String[] getTableTypes() {
        String[] tableTypes;

        // For example, a PsqlServerOperations instance asks for {"TABLE", "PARTITIONED TABLE"},
        // and every other subclass asks for {"TABLE"}.
        if (this instanceof PsqlServerOperations) {
            tableTypes = new String[] { TABLE_TYPE, PARTITIONED_TABLE_TYPE };
        } else {
            tableTypes = new String[] { TABLE_TYPE };
        }

        return tableTypes;
    }

    @Override
    public Map<String, List<Column>> getColumns(
            Connection connection,
            String catalog,
            String schemaName,
            String tableName, String columnNamePattern) throws SQLException {
        ResultSet columnRs = null;
        DatabaseMetaData dbMetaData = connection.getMetaData();
        Map<String, List<Column>> tableColumnMap = new HashMap<>();

        synchronized (dbMetaData) {
            try {
                columnRs = dbMetaData.getColumns(catalog, schemaName, tableName, columnNamePattern);
                // The handler from SQLResultSetHandler turns the column rows into the per-table
                // map copied into the result.
                ResultSetHandler<Map<String, List<Column>>> sh = SQLResultSetHandler.createTableColumnHandler(schemaName);
                tableColumnMap.putAll(sh.handle(columnRs));
            } finally {
                // The result set is closed even when the handler throws.
                if (columnRs != null) {
                    columnRs.close();
                }
            }
        }

        return tableColumnMap;
    }
}
