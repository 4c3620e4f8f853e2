/*
 * Implements the DB2 form of the shared database operations. It reads catalog data (schemas,
 * invalid stored logic, indices, triggers, sequences, synonyms, constraints, row counts) through
 * query runners and result-set handlers, and it builds or runs DROP statements for whole groups of
 * objects in a schema. Most catalog queries come from a query helper chosen on each call by
 * checking whether the server reports a z/OS product version, so one instance serves either kind
 * of server. Each drop-all method first calls the matching getter to list names, then runs one
 * DROP per name on a single Statement that is closed in a finally block. Index lookups are cached
 * in instance fields, keyed by schema and by the set of requested index names, so repeated
 * getIndices calls with the same key reuse one server query.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.extensions.query.Db2QueryHelper;
import com.dradedex.hammer.core.extensions.query.Db2ZosQueryHelper;
import com.dradedex.hammer.core.extensions.query.QueryHelper;
import com.dradedex.hammer.core.profile.util.DradedexQueryRunner;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;

import liquibase.util.StringUtils;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DB2 implementation of the database operations. It picks a query helper per connection for z/OS
 * or non-z/OS servers, and it caches the last index lookup per instance.
 */
public class Db2Operations extends AbstractDbOperations implements DBOperations {

    /**
     * Text placed on both sides of a name by quoteKeyword(String). It is set once in the
     * constructor and used verbatim, so an empty string means names are left unquoted.
     */
    private String quoteKeyword;
    /**
     * Marker searched for in SQLException messages by getPackageNames and getPackageBodyNames. A
     * message containing this marker or the next one makes the package catalog query count as
     * unsupported, so an empty list is returned instead of an error.
     */
    private static final String DB2_SQL_ERROR_INDICATES_NO_PL_SQL_104 = "SQLCODE=-104";
    private static final String DB2_SQL_ERROR_INDICATES_NO_PL_SQL_204 = "SQLCODE=-204";
    /**
     * Built once from the quoting strategy. getIndices uses it to match cached indices to a table,
     * and getOperationsNameMatcher hands it out.
     */
    private OperationsNameMatcher operationsNameMatcher;
    /**
     * Result of the last populateIndices query. It stays null until the first getIndices call, and
     * that null is what forces the first read from the server.
     */
    private List<Index> allSchemaIndices = null;
    // The schema and index names allSchemaIndices was read for.
    private String indicesSchemaName = null;
    /**
     * Copy of the index names from the last call that read the server. It is compared as a set, so
     * a different order or repeated names in the caller's collection do not cause a new read.
     */
    private Set<String> indicesNames = null;
    private static final String RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE
      = "retrieveMessagesFromServerOnGetMessage";

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * The name matcher is created here, once per instance, so every getIndices call filters with
     * the same quoting strategy.
     */
    public Db2Operations(ObjectQuotingStrategy objectQuotingStrategy, String quoteKeyword) {
        this.quoteKeyword = quoteKeyword;
        operationsNameMatcher = new Db2OperationsNameMatcher(objectQuotingStrategy);
    }

    @Override
    public String getDbIdString() {
        return "db2";
    }

    @Override
    public String getDbDisplayName() {
        return "IBM DB2";
    }

    @Override
    public boolean filterTable(String catalog) {
        // No catalog is filtered out for DB2, whatever the argument.
        return false;
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection conn, List<String> schemaNames) throws SQLException {
        // Passes an empty entity list, so only the schema filter, if any, is applied to the
        // invalid-object query.
        return getInvalidStoredLogicObjectsAndDependencies(conn, schemaNames, Collections.emptyList());
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection conn,
                                                                                   List<String> schemaNames,
                                                                                   List<String> entityNames) throws SQLException {
        if (isZos(conn)) {
            // invalid stored logic is not reported for DB2 for z/OS
            return Lists.newArrayList();
        }

        // The inner select turns the one-letter OBJECTTYPE codes into type names. For routines
        // ('F') the name comes from ROUTINENAME and the subtype from the ROUTINES row joined on
        // schema and specific name; with no matching row the inner CASE yields null. Every row is
        // labelled INVALID. The text ends at the subquery's closing parenthesis, and
        // appendFilterBy passes it to the dependency helper with the alias ss, which the outer
        // select and the WHERE clauses use.
        String sql = "select distinct " +
                "OBJECTSCHEMA, " +
                "OBJECTTYPE, ss.NAME as NAME, " +
                "STATUS from (SELECT DISTINCT " +
                "o.OBJECTSCHEMA, " +
                "CASE o.OBJECTTYPE " +
                " WHEN 'B' THEN 'TRIGGER' " +
                " WHEN 'F' THEN" +
                "   CASE r.ROUTINETYPE " +
                "   WHEN 'F' THEN 'FUNCTION' WHEN 'P' THEN 'PROCEDURE' " +
                "   WHEN 'M' THEN 'METHOD'" +
                "   END " +
                " WHEN 'R' THEN 'DATA TYPE' " +
                " WHEN 'V' THEN 'VIEW'" +
                " WHEN 'v' THEN 'GLOBAL_VARIABLE'" +
                "END AS OBJECTTYPE, CASE o.OBJECTTYPE  " +
                "WHEN 'F' THEN o.ROUTINENAME  " +
                "ELSE o.OBJECTNAME " +
                "END AS NAME, " +
                "'INVALID' AS STATUS FROM SYSCAT.INVALIDOBJECTS o LEFT JOIN SYSCAT.ROUTINES r ON o.OBJECTSCHEMA = r.ROUTINESCHEMA AND o.OBJECTNAME = r.SPECIFICNAME) ";

        // filter the results by adding a WHERE clause if necessary
        sql = appendFilterBy(sql, schemaNames, entityNames);

        // All filter values are already inlined as quoted literals, so the query runs with no bind
        // parameters. Each row becomes a StoredLogicValidation through the stored-logic handler.
        return new DradedexQueryRunner().query(conn, sql, SQLResultSetHandler.createStoredLogicObjectHandler());
    }

    /*
     * @brief Filters result set of stored logic objects
     * @param schemaNames indicates the selected schemas where stored logic is defined
     * @param referencedEntityNames indicates the entities, defined within schemaNames, that stored logic depends on
     */
    private String appendFilterBy(String sql, List<String> schemaNames, List<String> referencedEntityNames) {
        // Both lists become lists of quoted literals, and an empty string means no filter for that
        // list. Example: [hr, o'neil] becomes 'HR','O''NEIL'.
        String sSchemaNames = toCommaSeparatedList(schemaNames);
        String sReferencedEntityNames = toCommaSeparatedList(referencedEntityNames);
        // join the query with the allDependencies view to expose referenced entities
        sql = Db2QueryHelper.allDependenciesViewCompatibleQuery(sql, "ss", sSchemaNames, sReferencedEntityNames);

        // filter by schemaNames if necessary
        if (StringUtils.isNotEmpty(sSchemaNames)) {
            // The schema filter is added first, so the entity filter below can tell whether the
            // query already has a WHERE.
            sql += String.format(" WHERE ss.OBJECTSCHEMA IN (%s) ", sSchemaNames);
        }

        // filter by referencedEntityNames if necessary
        if (StringUtils.isNotEmpty(sReferencedEntityNames)) {
            // Example: with schemas [A] and entities [T] the tail reads WHERE ss.OBJECTSCHEMA IN
            // ('A') AND allDependencies.REFERENCED_NAME IN ('T'). With entities only, the AND
            // becomes WHERE.
            if (StringUtils.isEmpty(sSchemaNames)) {
                sql += " WHERE ";
            } else {
                sql += " AND ";
            }
            sql += String.format(" allDependencies.REFERENCED_NAME IN (%s) ", sReferencedEntityNames);
        }
        return sql;
    }

    /**
     * Each value is upper-cased and any single quote is doubled before the value is wrapped in
     * single quotes. A null or empty list gives an empty string, which callers treat as no filter.
     */
    private static String toCommaSeparatedList(List<String> list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return StringUtils.join(list, ",", new StringUtils.StringUtilsFormatter<String>() {
            @Override
            public String toString(String object) {
                return String.format("'%s'", object.toUpperCase().replace("'", "''"));
            }
        });
    }

    @Override
    public boolean compileStoredLogic(Connection conn, String objectName, String objectType, String schemaName) {
        // The three placeholders bind objectType, schemaName and objectName in that order. The
        // type is trimmed and the schema upper-cased on the server, while the name is sent as
        // given.
        String sql = "call ADMIN_REVALIDATE_DB_OBJECTS(TRIM(?), UPPER(?), ?)";

        QueryRunner runner = new DradedexQueryRunner();
        try {
            runner.update(conn, sql, objectType, schemaName, objectName);
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    @Override
    public List<String> getCompilationErrors(Connection conn,
                                             String objectName,
                                             String objectType,
                                             List<String> schemaNames) throws SQLException {
        String sql = "select ERRORMESSAGE from SYSCAT.INVALIDOBJECTS where ";
        // Routine types are matched on ROUTINENAME because for routines OBJECTNAME holds the
        // specific name, as the join in the invalid-objects query also assumes. Every other type
        // is matched on OBJECTNAME.
        if ("PROCEDURE".equals(objectType) || "FUNCTION".equals(objectType) || "METHOD".equals(objectType)) {
            sql += "ROUTINENAME ";
        } else {
            sql += "OBJECTNAME ";
        }
        List<Object> params = new ArrayList<>();
        sql += "= ?";
        params.add(objectName);
        // schemaNames must not be null. An empty list drops the schema filter. Example: [a, b]
        // adds "and OBJECTSCHEMA in (UPPER(?),UPPER(?))" with params [objectName, a, b]; only the
        // schemas are upper-cased, on the server.
        if (!schemaNames.isEmpty()) {
            sql += " and OBJECTSCHEMA in (" + StringUtils.join(schemaNames, ",", o -> "UPPER(?)") + ")";
            params.addAll(schemaNames);
        }

        QueryRunner runner = new DradedexQueryRunner();

        return runner.query(conn, sql, SQLResultSetHandler.createErrorMessageHandler(), params.toArray());
    }

    @Override
    public List<String> getSchemaNames(Connection conn) throws SQLException {
        List<String> schemaNames = new ArrayList<>();
        DatabaseMetaData dbmd = conn.getMetaData();

        // The JDBC schema list is read to the end. Each name is trimmed, and a blank name is kept
        // as a null entry rather than skipped.
        ResultSet rs = dbmd.getSchemas();

        while (rs.next()) {
            String tableSchem = StringUtils.trimToNull(rs.getString("TABLE_SCHEM"));
            schemaNames.add(tableSchem);
        }

        return schemaNames;
    }

    @Override
    public List<Synonym> getPrivateSynonyms(Connection conn, String schemaName) throws SQLException {
        QueryRunner runner = new QueryRunner();
        String sql = getQueryHelper(conn).getPrivateSynonymsQuery(schemaName);
        return runner.query(conn, sql, SQLResultSetHandler.createSynonymHandler());
    }

    /**
     * supportsPackages and dropAllPackages both use this value and allow packages only from major
     * version 10 up.
     */
    public int getDatabaseMajorVersion(Connection conn) throws SQLException {
        return conn.getMetaData().getDatabaseMajorVersion();
    }

    @Override
    public Collection<String> getProcedureNames(Connection conn, String schemaName) throws SQLException {
        // The names come from the procedure query of the helper chosen for this connection.
        return getAllProcedures(conn, schemaName);
    }

    @Override
    public Collection<String> getFunctionNames(Connection conn, String schemaName) throws SQLException {
        return getAllFunctions(conn, schemaName);
    }

    @Override
    public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection conn, String schemaPattern, String tableName) throws SQLException {
        // Read through JDBC metadata rather than a DB2 catalog query. The raw cast adapts the
        // helper's list to the constraint element type.
        return (List) DbMetadataHelper.getForeignKeyConstraints(conn.getMetaData(), schemaPattern, tableName);
    }

    @Override
    public List<Trigger> getTriggers(Connection conn, String schemaName) throws SQLException {
        String sql = getQueryHelper(conn).getTriggersQuery(schemaName);
        QueryRunner runner = new QueryRunner();
        return runner.query(conn, sql, SQLResultSetHandler.createTriggerHandler());
    }

    @Override
    public Collection<? extends Index> getIndices(Connection conn,
                                                  String catalogName,
                                                  String schemaName,
                                                  String table,
                                                  Collection<String> indexNames) throws SQLException {
        // The timer is closed by try-with-resources, so it covers both any server read and the
        // filtering below.
        try (SimpleTimer timer = new SimpleTimer("internal getIndices")) {
            // Indices are read from the server on the first call for this instance, and again only
            // when a call passes another schema or other index names.
            if (this.allSchemaIndices == null || !Objects.equals(this.indicesSchemaName, schemaName)
                    || !this.indicesNames.equals(new HashSet<>(indexNames))) {
                // The cache fields are updated only after populateIndices returns, so a failed
                // query keeps the previous key. indexNames must not be null, because it is copied
                // into a HashSet.
                this.populateIndices(conn, schemaName, indexNames);
                this.indicesSchemaName = schemaName;
                this.indicesNames = new HashSet<>(indexNames);
            }
            // When index names were given and no table, the whole cached list is returned.
            // Otherwise the list is filtered by table through the name matcher, and this also
            // happens when no names and no table were given.
            if (indexNames.size() > 0 && table == null) {
                return this.allSchemaIndices;
            }
            return CollectionUtils.select(this.allSchemaIndices, new IndexTableNameMatcher(table, this.operationsNameMatcher));
        }
    }

    private void populateIndices(Connection conn, String schemaName, Collection<String> indexNames) throws SQLException {
        try (SimpleTimer timer = new SimpleTimer("populateIndices")) {
            // CREATOR is bound to the schema name as given, while index names are upper-cased
            // before binding. Example: names [ix_a, ix_b] add "AND NAME IN (?,?)" with params
            // [schema, IX_A, IX_B]. An empty collection reads every index of the schema.
            String sql = "SELECT NAME, TBNAME FROM SYSIBM.SYSINDEXES WHERE CREATOR=?";
            List<Object> params = new ArrayList<>();
            params.add(schemaName);
            StringBuffer buff = new StringBuffer();

            for (String name : indexNames) {
                if (buff.length() == 0) {
                    buff.append("?");
                } else {
                    buff.append(",").append("?");
                }
                params.add(name.toUpperCase());
            }

            if (buff.length() > 0) {
                sql = sql + " AND NAME IN (" + buff.toString() + ")";
            }

            QueryRunner runner = new DradedexQueryRunner();
            // The whole cached list is replaced; the raw cast narrows the handler's result to a
            // list of indices.
            this.allSchemaIndices = (List)runner.query(conn, sql, SQLResultSetHandler.createDb2IndexHandler(), params.toArray());
        }
    }

    @Override
    public List<CheckConstraint> getCheckConstraints(Connection conn, String schemaName, String tableName) throws SQLException {
        // The helper builds the query for the given schema and table, with no bind parameters.
        String sql = getQueryHelper(conn).getCheckConstraintsQuery(schemaName, tableName);

        QueryRunner runner = new QueryRunner();
        return runner.query(conn, sql, SQLResultSetHandler.createCheckConstraintHandler());
    }

    @Override
    public List<String> getPackageNames(Connection conn, String schemaName) throws SQLException {
        // Without a schema, every package in ALL_OBJECTS is listed; with one, OWNER is bound as a
        // parameter.
        String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE')";
        Object[] params = new Object[0];
        if (schemaName != null && !schemaName.isEmpty()) {
            sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE') AND OWNER=?";
            params = new Object[] {schemaName};
        }
        QueryRunner runner = new QueryRunner();
        List<String> packages = Lists.newArrayList();
        try {
            packages = runner.query(conn, sql, SQLResultSetHandler.createOneColumnHandler(), params);
        } catch (SQLException sqle) {
            String message = sqle.getMessage();
            if (message.contains(DB2_SQL_ERROR_INDICATES_NO_PL_SQL_104) || message.contains(DB2_SQL_ERROR_INDICATES_NO_PL_SQL_204)) {
                logger.info("PL/SQL packages are not supported for this database and will not be profiled");
            } else {
                throw new SQLException(sqle);
            }
        }
        return packages;
    }

    @Override
    public List<String> getPackageBodyNames(Connection conn, String schemaName) throws SQLException {
        // With no schema, package bodies of all owners are listed. The one-column handler turns
        // the result rows into the list of names.
        String sql = "SELECT DISTINCT NAME, OWNER FROM ALL_SOURCE WHERE TYPE IN ('PACKAGE BODY')";
        Object[] params = new Object[0];
        if (schemaName != null && !schemaName.isEmpty()) {
            sql = "SELECT DISTINCT NAME, OWNER FROM ALL_SOURCE WHERE TYPE IN ('PACKAGE BODY') AND OWNER=?";
            params = new Object[] {schemaName};
        }
        QueryRunner runner = new QueryRunner();
        List<String> packageBodyNames = Lists.newArrayList();
        try {
            packageBodyNames = runner.query(conn, sql, SQLResultSetHandler.createOneColumnHandler(), params);
        } catch (SQLException sqle) {
            String message = sqle.getMessage();
            if (message.contains(DB2_SQL_ERROR_INDICATES_NO_PL_SQL_104) || message.contains(DB2_SQL_ERROR_INDICATES_NO_PL_SQL_204)) {
                logger.info("PL/SQL package bodies are not supported for this database and will not be profiled");
            } else {
                throw new SQLException(sqle);
            }
        }

        return packageBodyNames;
    }

    @Override
    public boolean supportsFunctions() {
        return true;
    }

    @Override
    public boolean supportsPackages(Connection conn) throws SQLException {
        int majorVersion = getDatabaseMajorVersion(conn);
        // Major version 10 or higher reports package support, the same limit dropAllPackages
        // checks before dropping.
        if (majorVersion >= 10) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setForeignKeyConstraints(Connection conn, String schemaName, String tableName, boolean enable) throws SQLException {
        // On z/OS servers the method returns without sending any statement, so both enabling and
        // disabling do nothing there.
        if (isZos(conn)) {
            return;
        }

        QueryRunner runner = new QueryRunner();

        String sqlTemplate;
        if (enable) {
            // Enabling uses CHECKED and disabling uses UNCHECKED. Schema and table are inserted
            // unquoted, exactly as passed.
            sqlTemplate = String.format("SET INTEGRITY FOR %s.%s FOREIGN KEY IMMEDIATE CHECKED", schemaName, tableName);
        } else {
            sqlTemplate = String.format("SET INTEGRITY FOR %s.%s FOREIGN KEY IMMEDIATE UNCHECKED", schemaName, tableName);
        }

        runner.update(conn, sqlTemplate);
    }

    @Override
    public String dropTableArguments() {
        // Empty, so the DROP TABLE text built below ends with a trailing space.
        return "";
    }

    @Override
    public String getStorageOptions(Connection conn, String schemaName, String objectType, String objectName) throws SQLException {
        // storage options are not retrieved for DB2
        return null;
    }

    @Override
    public String dropTableSQL(String schemaName, String tableName) {
        String sql = null;
        String sqlTemplate = "DROP TABLE %s " + dropTableArguments();
        // Example: (HR, EMP) gives "DROP TABLE HR.EMP " and a null schema gives "DROP TABLE EMP ",
        // both with the trailing space.
        if (schemaName != null) {
            sqlTemplate = "DROP TABLE %s.%s " + dropTableArguments();
        }

        if (schemaName != null) {
            sql = String.format(sqlTemplate, schemaName, tableName);
        } else {
            sql = String.format(sqlTemplate, tableName);
        }
        return sql;
    }

    @Override
    public String dropViewSQL(String schemaName, String viewName) {
        // Only the form without a schema quotes the view name. Example with quote text ": (null,
        // V) gives DROP view "V", while (HR, V) gives DROP view HR.V.
        if (schemaName != null) {
            return "DROP view " + schemaName + '.' + viewName;
        } else {
            return "DROP view " + quoteKeyword(viewName);
        }
    }

    @Override
    public void dropAllTriggers(Connection conn, String schemaName) throws SQLException {
        Statement statement = null;

        try {
            // Trigger names are read before the statement is opened. Each DROP runs at once, so a
            // failure stops the loop with the earlier triggers already dropped.
            List<Trigger> triggers = getTriggers(conn, schemaName);
            String sqlTemplate = "DROP TRIGGER %s.%s";
            // With a null schema, bare trigger names are used and resolve against the connection's
            // current schema.
            if (schemaName == null) {
                sqlTemplate = "DROP TRIGGER %s";
            }

            statement = conn.createStatement();

            String sql;
            for (Trigger trigger : triggers) {
                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName, trigger.getName());
                } else {
                    sql = String.format(sqlTemplate, trigger.getName());
                }
                statement.execute(sql);
            }
        } finally {
            DbUtils.close(statement);
        }

    }

    @Override
    public void dropAllFunctions(Connection conn, String schemaName) throws SQLException {
        // Function names are listed first, then each is dropped inside double quotes, so the exact
        // case returned by the catalog query is kept.
        List<String> functions = getAllFunctions(conn, schemaName);

        Statement statement = null;
        try {
            statement = conn.createStatement();

            String sqlTemplate = "DROP FUNCTION \"%s\".\"%s\"";
            if (schemaName == null) {
                sqlTemplate = "DROP FUNCTION \"%s\"";
            }

            String functionName;
            for (String function : functions) {
                functionName = function;
                String sql = null;
                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName, functionName);
                } else {
                    sql = String.format(sqlTemplate, functionName);
                }
                statement.execute(sql);
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Shared by getFunctionNames and dropAllFunctions; the query text comes from the helper for
     * the server kind.
     */
    private List<String> getAllFunctions(Connection conn, String schemaName) throws SQLException {
        String sql = getQueryHelper(conn).getFunctionsQuery(schemaName);

        QueryRunner runner = new QueryRunner();
        return runner.query(conn, sql, SQLResultSetHandler.createFuncProcHandler());
    }

    @Override
    public void dropAllProcedures(Connection conn, String schemaName) throws SQLException {
        // The procedure list is read before the statement is created. Names are double-quoted as
        // with functions, and the first failing DROP ends the loop.
        List<String> procedures = getAllProcedures(conn, schemaName);

        String procedureName = null;
        String sqlTemplate = "DROP PROCEDURE \"%s\".\"%s\"";
        if (schemaName == null) {
            sqlTemplate = "DROP PROCEDURE \"%s\"";
        }

        Statement statement = null;
        try {
            statement = conn.createStatement();
            for (String procedure : procedures) {
                procedureName = procedure;
                String sql = null;
                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName, procedureName);
                } else {
                    sql = String.format(sqlTemplate, procedureName);
                }

                statement.execute(sql);
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Shared by getProcedureNames and dropAllProcedures, using the helper's procedure query.
     */
    private List<String> getAllProcedures(Connection conn, String schemaName) throws SQLException {
        String sql = getQueryHelper(conn).getProceduresQuery(schemaName);

        QueryRunner runner = new QueryRunner();
        return runner.query(conn, sql, SQLResultSetHandler.createFuncProcHandler());
    }

    @Override
    public void dropAllPackages(Connection conn, String schemaName) throws SQLException {
        int majorVersion = getDatabaseMajorVersion(conn);
        // Below major version 10 nothing is queried or dropped.
        if (majorVersion < 10) {
            //Not supported
            return;
        }

        Statement statement = null;
        try {
            statement = conn.createStatement();

            // Packages are dropped before package bodies, on the same statement. Either list may
            // be empty when its catalog query hit one of the SQLCODE markers.
            List<String> packages = getPackageNames(conn, schemaName);
            dropPackages(statement, schemaName, packages);

            List<String> packageBodyNames = getPackageBodyNames(conn, schemaName);
            dropPackageBodies(statement, schemaName, packageBodyNames);
        } finally {
            DbUtils.close(statement);
        }
    }

    private void dropPackages(Statement statement, String schemaName, List<String> packages) throws SQLException {
        // Package names are inserted unquoted, unlike function and procedure names.
        String sqlTemplate = "DROP PACKAGE %s.%s";
        if (schemaName == null) {
            sqlTemplate = "DROP PACKAGE %s";
        }

        for (String packageName : packages) {
            String sql = null;
            if (schemaName != null) {
                sql = String.format(sqlTemplate, schemaName, packageName);
            } else {
                sql = String.format(sqlTemplate, packageName);
            }
            statement.execute(sql);
        }
    }

    private void dropPackageBodies(Statement statement, String schemaName, List<String> packageBodyNames) throws SQLException {
        // Same pattern as dropPackages; each body name is unquoted and qualified by schemaName
        // when one is given.
        String sqlTemplate = "DROP PACKAGE BODY %s.%s";
        if (schemaName == null) {
            sqlTemplate = "DROP PACKAGE BODY %s";
        }

        for (String packageBodyName : packageBodyNames) {
            String sql = null;
            if (schemaName != null) {
                sql = String.format(sqlTemplate, schemaName, packageBodyName);
            } else {
                sql = String.format(sqlTemplate, packageBodyName);
            }
            statement.execute(sql);
        }
    }

    @Override
    public List<Sequence> getSequences(Connection conn, String schemaName) throws SQLException {
        // The sequence query comes from the helper chosen for this connection.
        String sql = getQueryHelper(conn).getSequencesQuery(schemaName);

        QueryRunner runner = new QueryRunner();
        return runner.query(conn, sql, SQLResultSetHandler.createSequenceHandler());
    }

    @Override
    public void dropAllSequences(Connection conn, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            statement = conn.createStatement();
            // The sequence list is read on the same connection after the statement is opened, so
            // the finally block closes the statement even if the listing fails.
            List<Sequence> sequences = getSequences(conn, schemaName);
            dropSequences(statement, schemaName, sequences);
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * A failing DROP is rethrown with its SQL text in the message, which stops the loop at the
     * first failure.
     */
    private void dropSequences(Statement statement, String schemaName, List<Sequence> sequences) throws SQLException {
        String sqlTemplate = null;
        String sql = null;
        for (Sequence sequence : sequences) {
            sql = null;
            if (schemaName != null) {
                sqlTemplate = "DROP SEQUENCE %s.%s";
                sql = String.format(sqlTemplate, schemaName, sequence.getName());
            } else {
                sqlTemplate = "DROP SEQUENCE %s";
                sql = String.format(sqlTemplate, sequence.getName());
            }
            try {
                statement.execute(sql);
            } catch (SQLException e) {
                throw new SQLException("Could not execute '" + sql + "'", e);
            }
        }
    }

    @Override
    public void dropAllSynonyms(Connection conn, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            statement = conn.createStatement();
            List<Synonym> synonyms = getPrivateSynonyms(conn, schemaName);
            dropSynonyms(statement, schemaName, synonyms);
        } finally {
            DbUtils.close(statement);
        }
    }

    private void dropSynonyms(Statement statement, String schemaName, List<Synonym> synonyms) throws SQLException {
        String sqlTemplate = null;
        String sql = null;
        // Nothing is dropped when schemaName is null or empty, even if aliases were found.
        // Otherwise each alias is qualified by its own schema, not by schemaName.
        if (schemaName != null && !schemaName.isEmpty()) {
            for (Synonym synonym : synonyms) {
                sql = null;
                if (synonym.getSynonymSchema() != null) {
                    sqlTemplate = "DROP ALIAS %s.%s";
                    sql = String.format(sqlTemplate, synonym.getSynonymSchema(), synonym.getSynonymName());
                } else {
                    sqlTemplate = "DROP ALIAS %s";
                    sql = String.format(sqlTemplate, synonym.getSynonymName());
                }
                try {
                    statement.execute(sql);
                } catch (SQLException e) {
                    throw new SQLException("Could not execute '" + sql + "'", e);
                }
            }
        }
    }

    @Override
    public List<UniqueConstraint> getUniqueConstraints(Connection conn, String schemaName, Collection<String> ucNames) throws SQLException {
        // Constraints come from the helper's query for the whole schema.
        String sql = getQueryHelper(conn).getUniqueConstraintsQuery(schemaName);

        QueryRunner runner = new QueryRunner();
        return runner.query(conn, sql, SQLResultSetHandler.createUniqueConstraintHandler());
    }

    @Override
    public String getDatabaseName(DatabaseDef dbDef) {
        // Expects a DB2 definition; any other DatabaseDef type makes the cast throw
        // ClassCastException.
        Db2DbDef db2DbDef = (Db2DbDef) dbDef;
        return db2DbDef.getDatabase();
    }

    @Override
    public String quoteKeyword(String keyword) {
        // Example: with quote text " and keyword ORDER, this returns "ORDER".
        return quoteKeyword + keyword + quoteKeyword;
    }

    @Override
    public OperationsNameMatcher getOperationsNameMatcher() {
        return operationsNameMatcher;
    }

    @Override
    public String getSetSchemaSQL(String schemaName) {
        // The schema name is appended unquoted.
        return "SET CURRENT SCHEMA " + schemaName;
    }

    @Override
    public void setDriverProperties(Properties props) {
        // Setting `retrieveMessagesFromServerOnGetMessage` to true makes
        // `SQLException::getMessage` return the message from the server
        props.put(RETRIEVE_MESSAGES_FROM_SERVER_ON_GET_MESSAGE, "true");
    }

    @Override
    public List<Synonym> getPublicSynonyms(Connection conn) throws SQLException {
        // Public synonyms are not read for DB2; the result is always a new empty list.
        return Lists.newArrayList();
    }

    private QueryHelper getQueryHelper(Connection conn) throws SQLException {
        // A helper is chosen for each call from the live connection, so one instance serves both
        // z/OS and other servers.
        if (isZos(conn)) {
            return new Db2ZosQueryHelper();
        }
        return new Db2QueryHelper();
    }

    private boolean isZos(Connection conn) throws SQLException {
        // A product version string that begins with DSN is treated as z/OS; any other version
        // string selects the standard helper.
        return conn.getMetaData().getDatabaseProductVersion().startsWith("DSN");
    }

    @Override
    public Map<String, Long> gatherRowCounts(Connection connection, Set<String> uppercaseSchemaNames) throws SQLException {
        // The linked map keeps entries in the order the handler's map gives them.
        Map<String, Long> rowCountMap = Maps.newLinkedHashMap();

        QueryRunner jdbcTemplate = new DradedexQueryRunner();

        StringBuilder sqlToGatherRowCount = new StringBuilder();
        // Keys have the form SCHEMA.TABLE, with the schema trimmed, and CARD is summed per schema
        // and table. The listed system schemas are always excluded, whatever schemas are asked
        // for.
        sqlToGatherRowCount.append(
          "SELECT CONCAT(TRIM(TABSCHEMA), CONCAT('.', TABNAME)) as TABLE_NAME, SUM(CARD) AS NUM_ROWS" +
            " FROM syscat.tables " +
            "WHERE  TABSCHEMA not in ('SYSIBM', 'SYSPUBLIC', 'SYSCAT', 'SYSSTAT', 'SYSIBMADM', 'SYSTOOLS') ");
        Object[] params = new Object[0];
        // Example: {HR, SALES} adds "and TABSCHEMA in (?,?)", bound in the set's iteration order.
        // The values are bound with no case change.
        if (CollectionUtils.isNotEmpty(uppercaseSchemaNames)) {
            sqlToGatherRowCount.append(String.format(" and TABSCHEMA in (%s)",
                    String.join(",", Collections.nCopies(uppercaseSchemaNames.size(), "?"))));
            params = uppercaseSchemaNames.toArray();
        }
        // GROUP BY is appended last so that it comes after the optional schema filter.
        sqlToGatherRowCount.append(" GROUP BY TABSCHEMA, TABNAME");

        rowCountMap.putAll(jdbcTemplate.query(connection, sqlToGatherRowCount.toString(), SQLResultSetHandler.createMapHandlerRowCount(), params));
        return rowCountMap;
    }

}
