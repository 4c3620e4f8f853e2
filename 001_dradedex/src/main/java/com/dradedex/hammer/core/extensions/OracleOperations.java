/*
 * Reads Oracle catalog metadata and builds or runs Oracle DDL for the rest of the tool. Most reads
 * send a data-dictionary query with bound parameters through a query runner, and a result-set
 * handler turns the rows into profile objects or name lists. The drop methods first list objects
 * with those reads, then run one DROP statement per object on a shared Statement that is closed in
 * a finally block. Instance fields cache several per-schema lookups (foreign keys, primary keys,
 * indices, check constraints and DDL text), and these caches are never cleared, so one instance
 * keeps returning what it first read.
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
import com.dradedex.db.dbprofile.View;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.profile.util.DradedexQueryRunner;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.SimpleTimer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Oracle-specific database operations.
 */
public class OracleOperations extends AbstractDbOperations implements DBOperations {

    private static final Logger logger = LoggerFactory.getLogger(OracleOperations.class);

    /**
     * Serves both as the JVM system property read in setDriverProperties and as the driver
     * property key written there.
     */
    private static final String DEFAULT_ROW_PREFETCH_PROPERTY = "defaultRowPrefetch";

    /**
     * The text placed on both sides of a name by quoteKeyword(); the view, materialized view and
     * constraint drop statements use it, while table, trigger and sequence drops do not.
     */
    private final String quoteKeyword;
    /**
     * When false, filterTable rejects nothing, so getTables returns every table of the schema.
     */
    private final boolean tableFilter;
    /**
     * Built from the quoting strategy; the index and check constraint matchers use it to decide
     * which cached rows belong to a requested table name.
     */
    private final OperationsNameMatcher operationsNameMatcher;
    /**
     * Result of the most recent populateIndices call; null until getIndices first runs, and
     * replaced as a whole on each reload.
     */
    private List<Index> allSchemaIndices = null;
    // The schema and index names allSchemaIndices was read for.
    private String indicesSchemaName = null;
    /**
     * Kept as a set, so a later call passing the same names in another order or with duplicates
     * does not force a reload.
     */
    private Set<String> indicesNames = null;
    /**
     * DDL text keyed by "schema-type-name", for example "HR-TABLE-EMP". Only successful lookups
     * are stored, so a failed lookup is tried again on the next call.
     */
    private final Map<String, String> storageOptionsMap;
    /**
     * Loaded once, for the schema of the first getCheckConstraints call, and then reused for every
     * later call whatever schema those calls pass.
     */
    private List<CheckConstraint> allSchemaCheckConstraints = null;
    /**
     * Table name patterns handed to CoreUtil.filterTable when table filtering is on.
     */
    private final String[] tablesToFilter;
    /**
     * Outer key is the schema; the inner key is "schema-table", for example "HR-ORDERS". Created
     * on first use, and each schema is loaded at most once.
     */
    private Map<String, Map<String, List<ForeignKeyConstraint>>> foreignKeyMap;
    /**
     * Same layout as foreignKeyMap, with one merged primary key per "schema-table" key.
     */
    private Map<String, Map<String, PrimaryKey>> primaryKeyMap;

    // owners of system and Oracle-supplied schemas whose objects are left alone
    private static final List<String> OBJECT_OWNERS_TO_NOT_TOUCH = Arrays.asList(
            "ANONYMOUS",
            "APPQOSSYS",
            "AUDSYS",
            "BI",
            "CTXSYS",
            "DBMS_PRIVILEGE_CAPTURE",
            "DBSFWUSER",
            "DBSNMP",
            "DIP",
            "DMSYS",
            "DVF",
            "DVSYS",
            "EXFSYS",
            "FLOWS_FILES",
            "GGSYS",
            "GSMADMIN_INTERNAL",
            "GSMCATUSER",
            "GSMUSER",
            "LBACSYS",
            "MDDATA",
            "MDSYS",
            "MGMT_VIEW",
            "ODM",
            "ODM_MTR",
            "OJVMSYS",
            "OLAPSYS",
            "ORACLE_OCM",
            "ORDDATA",
            "ORDPLUGINS",
            "ORDSYS",
            "OUTLN",
            "RDSADMIN",
            "REMOTE_SCHEDULER_AGENT",
            "SI_INFORMTN_SCHEMA",
            "SYS",
            "SYS$UMF",
            "SYSBACKUP",
            "SYSDG",
            "SYSKM",
            "SYSMAN",
            "SYSRAC",
            "SYSTEM",
            "WMSYS",
            "XDB"
    );
    /**
     * Wraps each owner in single quotes and joins them with commas, giving
     * 'ANONYMOUS','APPQOSSYS',… for the NOT IN clause of getPublicSynonyms. Static fields
     * initialize in text order, so the owner list must stay declared above this field; otherwise
     * it would still be null here and class loading would fail.
     */
    public static final String OBJECT_OWNERS_TO_NOT_TOUCH_SQL_STRING = OBJECT_OWNERS_TO_NOT_TOUCH
            .stream()
            .map(s -> "'"+s+"'")
            .collect(Collectors.joining(","));

    /**
     * The quoting strategy is used only to build the name matcher. The filter patterns are fixed,
     * and only the tableFilter flag decides whether they apply.
     */
    public OracleOperations(ObjectQuotingStrategy objectQuotingStrategy, String quoteKeyword, boolean tableFilter) {
        this.operationsNameMatcher = new OracleOperationsNameMatcher(objectQuotingStrategy);
        this.quoteKeyword = quoteKeyword;
        this.storageOptionsMap = new HashMap<>();
        this.tableFilter = tableFilter;
        this.tablesToFilter = new String[] {
                "MLOG$_",
                "RUPD$_",
                "CREATE$JAVA$LOB$TABLE",
                "JAVA$CLASS$MD5$TABLE",
                "WM$_"
        };
    }

    /**
     * True means the table is left out of the profile. While filtering is off, no table is ever
     * left out.
     */
    @Override
    public boolean filterTable(String tableName) {
        if (!tableFilter) {
            return false;
        }
        return CoreUtil.filterTable(tablesToFilter, tableName);
    }

    /**
     * With an empty reference list, the delegate takes the plain ALL_OBJECTS branch and binds only
     * the upper-cased schema names.
     */
    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection conn, List<String> schemaNames) throws SQLException {
        return getInvalidStoredLogicObjectsAndDependencies(conn, schemaNames, Collections.emptyList());
    }

    /**
     * Builds one of two queries and then binds parameters in the same order the placeholders were
     * appended: schema names first, then the referenced names twice. For example, schemas [app]
     * and references [orders] give the parameters APP, ORDERS, ORDERS. schemaNames must not be
     * null, because it is iterated. When it is empty, no owner filter is added and invalid objects
     * of every visible owner are returned.
     */
    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection conn, List<String> schemaNames, List<String> referencedEntityNames) throws SQLException {
        String sql;
        // A null or empty reference list has no dependency join, so that query has no ad or bin
        // aliases. appendReferencedEntityNames adds nothing in the same cases, so the SQL stays
        // consistent.
        if (referencedEntityNames == null || referencedEntityNames.isEmpty()) {
            sql = "select distinct ao.owner, ao.object_type, ao.object_name, ao.status from all_objects ao where ao.status='INVALID' \n";
        } else {
            //query is made to cover renamed tables and views (FOR EXAMPLE DROP TABLE AND CREATE NEW VIEW WITH DEPENDENCE TO TABLE)
            sql = "select distinct ao.owner, ao.object_type, ao.object_name, ao.status \n" +
                    "from all_objects ao \n" +
                    "INNER JOIN ALL_DEPENDENCIES ad ON ao.owner = ad.owner AND ao.object_name = ad.name and ao.object_type = ad.type \n" +
                    "LEFT JOIN dba_recyclebin bin  ON ad.referenced_name=bin.object_name and ad.referenced_type = bin.type \n" +
                    "where ao.status = 'INVALID' \n" ;
        }

        // Schemas must be appended before referenced names, because the parameter list below is
        // filled in that same order.
        sql = appendSchemas(sql, schemaNames);
        sql = appendReferencedEntityNames(sql, referencedEntityNames);
        List<Object> params = new ArrayList<>();
        for (String name : schemaNames) {
            params.add(name.toUpperCase());
        }
        // An empty but non-null list adds no parameters, which matches the missing clause. A null
        // list is skipped here as well.
        if (referencedEntityNames != null) {
            // referenced names are bound once for current and once for renamed objects
            for (int i = 0; i < 2; i++) {
                for (String name : referencedEntityNames) {
                    params.add(name.toUpperCase());
                }
            }
        }
        QueryRunner runner = new DradedexQueryRunner();
        return runner.query(conn, sql, SQLResultSetHandler.createStoredLogicObjectHandler(), params.toArray());
    }

    /**
     * The owner is upper-cased in SQL, and the bound names are upper-cased by the caller, so
     * schema matching ignores case. An empty list leaves the query unchanged.
     */
    private String appendSchemas(String sql, List<String> schemaNames) {
        if (schemaNames.isEmpty()) {
            return sql;
        }
        sql += " AND upper(ao.owner) in (" + placeholders(schemaNames.size()) + ")\n";

        return sql;
    }

    /**
     * The same placeholder list appears twice inside one parenthesized OR, so the status and owner
     * conditions still apply to both alternatives. Two names produce "?,?" twice, which needs four
     * bound values.
     */
    private String appendReferencedEntityNames(String sql, List<String> referencedEntityNames) {
        if (referencedEntityNames == null || referencedEntityNames.isEmpty()) {
            return sql;
        }

        String placeholderList = placeholders(referencedEntityNames.size());
        sql += " AND ( upper(ad.referenced_name) in (" + placeholderList + ")";
        // renamed tables
        sql += "      or upper(bin.original_name) in (" + placeholderList + ") )\n";
        return sql;
    }

    /**
     * Gives a comma-separated list of question marks for an IN clause; for example, 3 gives
     * "?,?,?". Each caller calls it only after checking that the count is positive.
     */
    private static String placeholders(int count) {
        return String.join(",", Collections.nCopies(count, "?"));
    }

    /**
     * Returns "OWNER.TABLE_NAME" mapped to NUM_ROWS from DBA_TABLES. NUM_ROWS is the optimizer
     * statistic, not a live count. Schema names are bound exactly as given, unlike the upper-cased
     * binding in the invalid-object query, so they must match the stored owner case. A null or
     * empty set reads every table in DBA_TABLES.
     */
    @Override
    public Map<String, Long> gatherRowCounts(Connection connection, Set<String> schemaNames) throws SQLException {
        Map<String, Long> rowCountMap = Maps.newLinkedHashMap();
        QueryRunner dradedexQueryRunner = new DradedexQueryRunner();
        StringBuilder sqlToGatherRowCount = new StringBuilder(
                "SELECT CONCAT(OWNER,CONCAT('.', TABLE_NAME)) as TABLE_NAME, NUM_ROWS FROM DBA_TABLES");

        if (CollectionUtils.isNotEmpty(schemaNames)) {
            // filter by schema
            sqlToGatherRowCount.append(
                    String.format(
                            " WHERE OWNER IN (%s)",
                            placeholders(schemaNames.size())));
        }
        // The parameter array is empty exactly when no WHERE clause was added, so the number of
        // placeholders and bound values always agrees.
        Object[] params = CollectionUtils.isNotEmpty(schemaNames) ? schemaNames.toArray() : new Object[0];

        // actually query DB. error if unable to get Row Count for table
        rowCountMap.putAll(dradedexQueryRunner.query(connection, sqlToGatherRowCount.toString(), SQLResultSetHandler.createMapHandlerRowCount(), params));
        return rowCountMap;
    }

    /**
     * Builds an ALTER … COMPILE statement without bind variables, because the names are DDL
     * identifiers. "PACKAGE BODY", schema HR and name PKG give "ALTER package HR.PKG COMPILE
     * body". "TYPE BODY" gives "ALTER TYPE HR.T COMPILE ". A null schema drops the "HR." prefix.
     * The method returns whether the driver reported a positive update count.
     */
    @Override
    public boolean compileStoredLogic(Connection connection, String objectName, String objectType, String schemaName) throws SQLException {
        QueryRunner runner = new DradedexQueryRunner();
        String actualSchemaName = schemaName + ".";
        if (schemaName == null) {
            actualSchemaName = "";
        }
        String sql = String.format("ALTER %s %s%s COMPILE %s", translatePackageType(objectType), actualSchemaName, objectName, addExtra(objectType));
        int rowCount = runner.update(connection, sql);
        if (rowCount > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads ALL_ERRORS rows for one object. The name is bound as given, the type is upper-cased,
     * and owners are optional; schemaNames must be non-null, and an empty list searches every
     * owner. Only the view name is formatted into the template, so every value is still bound.
     */
    @Override
    public List<String> getCompilationErrors(Connection connection, String objectName, String objectType, List<String> schemaNames) throws SQLException {
        String sqlTemplate = "SELECT TEXT FROM %s WHERE NAME = ? AND TYPE=? ";
        String tableName = "ALL_ERRORS";
        List<Object> params = new ArrayList<>();
        params.add(objectName);
        params.add(StringUtils.upperCase(objectType));
        if (schemaNames.size() > 0) {
            sqlTemplate += " AND owner in (" + placeholders(schemaNames.size()) + ")";
            params.addAll(schemaNames);
        }
        String sql = String.format(sqlTemplate, tableName);
        QueryRunner runner = new QueryRunner();
        List<String> errorMessages = runner.query(
                connection,
                sql,
                SQLResultSetHandler.createErrorMessageHandler(),
                params.toArray());
        return errorMessages;
    }

    /**
     * Maps "type body" (any case) to TYPE and "package body" to "package", and passes any other
     * type through unchanged, giving the object keyword of the ALTER statement.
     */
    private String translatePackageType(String objectType) {
        if (objectType.equalsIgnoreCase("type body")) {
            return "TYPE";
        }
        return "package body".equals(objectType.toLowerCase()) ? "package" : objectType;
    }

    /**
     * Only a package body gets a trailing "body", which turns the statement into "COMPILE body".
     * Every other type gets an empty suffix.
     */
    private String addExtra(String objectType) {
        return "package body".equals(objectType.toLowerCase()) ? "body" : "";
    }

    /**
     * Lists every user in ALL_USERS, including the system owners excluded elsewhere, because no
     * filter is applied here.
     */
    @Override
    public List<String> getSchemaNames(Connection connection) throws SQLException {
        String sql = "SELECT USERNAME FROM ALL_USERS";
        QueryRunner runner = new QueryRunner();
        List<String> schemaNames = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
        return schemaNames;
    }

    @Override
    public String getDbIdString() {
        return "oracle";
    }

    @Override
    public String getDbDisplayName() {
        return "Oracle";
    }

    @Override
    public boolean supportsFunctions() {
        return true;
    }

    /**
     * Always true; the connection is not consulted.
     */
    @Override
    public boolean supportsPackages(Connection connection) throws SQLException {
        return true;
    }

    /**
     * A null or empty schema leaves out the owner filter, so procedures of every owner the session
     * can see are listed. The schema is bound with its case unchanged.
     */
    @Override
    public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException {
        String sql = "select object_name from all_objects where object_type='PROCEDURE' ";
        List<Object> params = new ArrayList<>();
        if (schemaName != null && !schemaName.isEmpty()) {
            sql += "AND owner=?";
            params.add(schemaName);
        }
        QueryRunner runner = new DradedexQueryRunner();
        List<String> procedureNames = runner.query(connection, sql, SQLResultSetHandler.createFuncProcHandler(), params.toArray());
        return procedureNames;
    }

    /**
     * Same owner rule as getProcedureNames, applied to FUNCTION objects.
     */
    @Override
    public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException {
        String sql = "select object_name from all_objects where object_type='FUNCTION' ";
        List<Object> params = new ArrayList<>();
        if (schemaName != null && !schemaName.isEmpty()) {
            sql += "AND owner=?";
            params.add(schemaName);
        }
        QueryRunner runner = new DradedexQueryRunner();
        List<String> functionNames = runner.query(connection, sql, SQLResultSetHandler.createFuncProcHandler(), params.toArray());
        return functionNames;
    }

    /**
     * The schema is always bound, so owner matching follows the case of the given name exactly.
     */
    @Override
    public List<Trigger> getTriggers(Connection connection, String schemaName) throws SQLException {
        String sql = "SELECT TRIGGER_NAME, TRIGGER_BODY, STATUS FROM ALL_TRIGGERS WHERE OWNER=?";
        QueryRunner runner = new DradedexQueryRunner();
        List<Trigger> triggers = runner.query(connection, sql, SQLResultSetHandler.createTriggerWithStatusHandler(), schemaName);
        return triggers;
    }

    /**
     * The first call for a schema loads all of its foreign keys in one query, and later calls are
     * answered from the map. When the table has none, a new empty list is returned; otherwise the
     * cached list itself is returned, so changing it changes the cache.
     */
    @Override
    public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaName, String tableName) {
        if (foreignKeyMap == null) {
            foreignKeyMap = Maps.newHashMap();
        }

        if (!foreignKeyMap.containsKey(schemaName)) {
            foreignKeyMap.put(schemaName, getForeignKeysForSchema(connection, schemaName));
        }

        Map<String, List<ForeignKeyConstraint>> fkSchemaMap = foreignKeyMap.get(schemaName);
        // Must match the key format used in getForeignKeysForSchema, for example "HR-ORDERS".
        String mapKey = String.format("%s-%s", schemaName, tableName);

        List<ForeignKeyConstraint> fkList = fkSchemaMap.get(mapKey);
        if (fkList != null) {
            return fkList;
        } else {
            return Lists.newArrayList();
        }
    }

    @SneakyThrows
    private Map<String, List<ForeignKeyConstraint>> getForeignKeysForSchema(Connection connection, String schemaName) {
        // fetch Foreign Keys at once for each schema
        Map<String, List<ForeignKeyConstraint>> returnMap = Maps.newHashMap();
        try (SimpleTimer timer = new SimpleTimer("getForeignKeysForSchema")) {
            String sql =
                    "SELECT f.table_name as fktable_name, fc.column_name as fkcolumn_name, f.constraint_name as fk_name "
                            + "FROM all_cons_columns pc, all_constraints p, all_cons_columns fc, all_constraints f "
                            + "WHERE f.owner = ? AND f.constraint_type = 'R' AND p.owner = f.r_owner AND "
                            + "p.constraint_name = f.r_constraint_name AND p.constraint_type IN ('P', 'U') "
                            + "AND pc.owner = p.owner AND pc.constraint_name = p.constraint_name AND pc.table_name = p.table_name "
                            + "AND fc.owner = f.owner AND fc.constraint_name = f.constraint_name AND fc.table_name = f.table_name "
                            + "AND fc.position = pc.position "
                            + "ORDER BY fktable_name";
            Collection<ForeignKeyConstraint> foreignKeyConstraints = Lists.newArrayList();
            try {
                QueryRunner runner = new DradedexQueryRunner();
                foreignKeyConstraints = runner.query(connection, sql, SQLResultSetHandler.foreignKeyHandler(), schemaName);
            } catch (SQLException sqle) {
                logger.warn(String.format("Unable to load ForeignKeyConstraints using SQL%n'%s'%n%s",
                        sql, DradedexExceptionUtils.getFullStackTrace(sqle)));
                return returnMap;
            }
            // Groups the handler's constraints by "schema-table", appending to an existing list or
            // starting a new one.
            for (ForeignKeyConstraint constraint : foreignKeyConstraints) {
                String mapKey = String.format("%s-%s", schemaName, constraint.getTableName());
                if (returnMap.containsKey(mapKey)) {
                    returnMap.get(mapKey).add(constraint);
                } else {
                    returnMap.put(mapKey, Lists.newArrayList(constraint));
                }
            }
        }

        return returnMap;
    }

    /**
     * Returns the DBMS_METADATA DDL for one object and caches it. A cached entry is returned
     * before any session work. For a table, the session is first told to leave constraint clauses
     * out of the generated DDL; that setting stays on the connection for later GET_DDL calls. Both
     * failure paths log and return null without caching.
     */
    @Override
    @SneakyThrows
    @SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
    public String getStorageOptions(Connection connection, String schemaName, String objectType, String name) throws SQLException {

        // only query opposing DB once to get information
        String mapKey = String.format("%s-%s-%s", schemaName, objectType, name);
        if (storageOptionsMap.containsKey(mapKey)) {
            return storageOptionsMap.get(mapKey);
        }

        // configure session
        if ("table".equals(objectType.toLowerCase())) {
            String setTerminatorSql = "BEGIN dbms_metadata.set_transform_param (dbms_metadata.session_transform, 'CONSTRAINTS', false); END;";
            try (Statement setTerminatorStatement = connection.createStatement()) {
                setTerminatorStatement.executeUpdate(setTerminatorSql);
            } catch (SQLException sqle) {
                logger.warn(String.format("Unable to set CONSTRAINTS for session: %s",
                        DradedexExceptionUtils.getFullStackTrace(sqle)));
                return null;
            }
        }

        String sql = "SELECT DBMS_METADATA.GET_DDL(?, ?) FROM DUAL";
        List<Object> params = new ArrayList<>();
        params.add(objectType);
        params.add(name);
        // With a schema, the three-argument form is used and the owner is bound as the third
        // value. Without one, the two-argument form leaves the schema to the database default.
        if (schemaName != null) {
            sql = "SELECT DBMS_METADATA.GET_DDL(?, ?, ?) FROM DUAL";
            params.add(schemaName);
        }
        try {
            QueryRunner runner = new DradedexQueryRunner();
            String ddl = runner.query(connection, sql, SQLResultSetHandler.createStringHandler(), params.toArray());
            storageOptionsMap.put(mapKey, ddl);
            return ddl;
        } catch (SQLException sqle) {
            logger.warn(String.format("Unable to access object type %s name %s: %s",
                    objectType, name, DradedexExceptionUtils.getFullStackTrace(sqle)));
            // log and return nothing instead of throwing
            return null;
        }
    }

    /**
     * Indices are reloaded when nothing is loaded yet, when the schema differs, or when the set of
     * index names differs. indexNames must not be null. If names are given and tableName is null,
     * the whole loaded list is returned; in every other case the list is narrowed to the table
     * through the name matcher. For example, empty names with table "EMP" load the whole schema
     * and return only EMP's indices.
     */
    @Override
    @SneakyThrows
    public Collection<? extends Index> getIndices(Connection connection, String catalogName, String schemaName, String tableName,
            Collection<String> indexNames) throws SQLException {
        try (SimpleTimer timer = new SimpleTimer("internal getIndices")) {
            // Indices are loaded on the first call for this instance, and again only when a call
            // passes another schema or other index names.
            if (allSchemaIndices == null || !Objects.equals(indicesSchemaName, schemaName)
                    || !indicesNames.equals(new HashSet<>(indexNames))) {
                // The schema and names are recorded only after populateIndices succeeds, so a load
                // that throws leaves the old markers in place and the next call tries again.
                populateIndices(connection, schemaName, indexNames);
                indicesSchemaName = schemaName;
                indicesNames = new HashSet<>(indexNames);
            }
            if (indexNames.size() > 0 && tableName == null) {
                return allSchemaIndices;
            } else {
                List<Index> indicesForThisTable = (List<Index>) CollectionUtils.select(allSchemaIndices,
                            new IndexTableNameMatcher(tableName, operationsNameMatcher));
                return indicesForThisTable;
            }
        }
    }

    /**
     * Selects index columns by the owner of the indexed table and reports the index owner as
     * SCHEMA. It replaces allSchemaIndices with the result.
     */
    @SneakyThrows
    private void populateIndices(Connection connection, String schemaName, Collection<String> indexNames) throws SQLException {
        try (SimpleTimer timer = new SimpleTimer("populateIndices")) {
            String sql = "SELECT c.INDEX_NAME, 3 AS TYPE, c.TABLE_NAME, c.COLUMN_NAME, "
                    + "c.COLUMN_POSITION AS ORDINAL_POSITION, i.OWNER as SCHEMA "
                    + "FROM ALL_IND_COLUMNS c "
                    + "JOIN ALL_INDEXES i on i.index_name = c.index_name AND i.owner = c.index_owner "
                    + "WHERE c.TABLE_OWNER=?";
            List<Object> params = new ArrayList<>();
            params.add(schemaName);

            int size = indexNames.size();
            // Oracle allows at most 1000 expressions in an IN list, so the name filter is added
            // only for 1 to 1000 names. For example, 1500 names add no filter and every index on
            // the schema's tables is loaded.
            if (size > 0 && size <= 1000) {
                sql += " AND i.INDEX_NAME IN (" + placeholders(size) + ")";
                params.addAll(indexNames);
            }

            QueryRunner runner = new DradedexQueryRunner();
            allSchemaIndices = runner.query(connection, sql, SQLResultSetHandler.createIndexHandler(), params.toArray());
        }
    }

    /**
     * Any table whose name contains DATABASECHANGELOG, including DATABASECHANGELOGLOCK, gets an
     * empty list without a query. Other tables are matched against the single cached constraint
     * list.
     */
    @Override
    public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName, String tableName) throws SQLException {
        if (tableName.contains("DATABASECHANGELOG")) {
            return Lists.newArrayList();
        }
        if (allSchemaCheckConstraints == null) {
            populateCheckConstraints(connection, schemaName);
        }
        List<CheckConstraint> constraintsForThisTable = (List<CheckConstraint>) CollectionUtils.select(allSchemaCheckConstraints,
                        new CheckConstraintTableNameMatcher(tableName, operationsNameMatcher));
        return constraintsForThisTable;
    }

    /**
     * First reads the VARCHAR2 column SEARCH_CONDITION_VC under the alias SEARCH_CONDITION. If
     * that query fails for any reason, it reads the LONG column SEARCH_CONDITION instead, so the
     * handler sees the same column name either way. A failure of the second query propagates.
     */
    private void populateCheckConstraints(Connection connection, String schemaName) throws SQLException {
        String sqlTemplate = "SELECT CONSTRAINT_NAME, TABLE_NAME, STATUS, %s FROM ALL_CONSTRAINTS WHERE CONSTRAINT_TYPE = 'C' AND OWNER=?";
        String sql = String.format(sqlTemplate, "SEARCH_CONDITION_VC as SEARCH_CONDITION");
        QueryRunner runner = new DradedexQueryRunner();
        try {
            allSchemaCheckConstraints = runner.query(connection, sql, SQLResultSetHandler.createCheckConstraintWithStatusHandler(), schemaName);
        } catch(Exception e){
            sql = String.format(sqlTemplate, "SEARCH_CONDITION");
            allSchemaCheckConstraints = runner.query(connection, sql, SQLResultSetHandler.createCheckConstraintWithStatusHandler(), schemaName);
        }
    }

    /**
     * Passing true does nothing. Passing false looks the table up in USER_CONSTRAINTS of the
     * connected user, ignoring schemaName, and drops every constraint found there, of any type,
     * with CASCADE. The table name is bound with its case unchanged and is then quoted in the
     * DROP, so it must match the stored name exactly.
     */
    @Override
    public void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean on) throws SQLException {
        String sql = null;
        QueryRunner runner = new DradedexQueryRunner();
        if (on) {
            return;
        } else {
            sql = "SELECT CONSTRAINT_NAME FROM USER_CONSTRAINTS WHERE TABLE_NAME = ?";
            List<String> constraintNames = runner.query(connection, sql, new ResultSetHandler<List<String>>() {
                @Override
                public List<String> handle(ResultSet rs) throws SQLException {
                    List<String> constraintNames = Lists.newArrayList();
                    while (rs.next()) {
                        String constraintName = rs.getString("CONSTRAINT_NAME");
                        constraintNames.add(constraintName);
                    }
                    return constraintNames;
                }
            }, tableName);

            for (String constraintName : constraintNames) {
                sql = String.format("ALTER TABLE %s DROP CONSTRAINT %s CASCADE", quoteKeyword(tableName), quoteKeyword(constraintName));
                runner.update(connection, sql);
            }
        }
    }

    /**
     * Appended to every DROP TABLE, so constraints in other tables that reference the dropped
     * table are removed with it.
     */
    @Override
    public String dropTableArguments() {
        return "CASCADE CONSTRAINTS";
    }

    /**
     * Names are not quoted here. For example, schema HR and table EMP give "DROP TABLE HR.EMP
     * CASCADE CONSTRAINTS", and a null schema gives "DROP TABLE EMP CASCADE CONSTRAINTS".
     */
    @Override
    public String dropTableSQL(String schemaName, String tableName) {
        String sql = null;
        String sqlTemplate = "DROP TABLE %s " + dropTableArguments();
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

    /**
     * Only the view name is quoted, never the schema. With a double-quote keyword, HR and V1 give
     * DROP view HR."V1".
     */
    @Override
    public String dropViewSQL(String schemaName, String viewName) {
        if (schemaName != null) {
            return "DROP view " + schemaName + "." + quoteKeyword(viewName);
        } else {
            return "DROP view " + quoteKeyword(viewName);
        }
    }

    /**
     * Same quoting rule as dropViewSQL, with the materialized view keyword.
     */
    @Override
    public String dropMaterializedViewSQL(String schemaName, String viewName) {
        if(schemaName != null) {
            return "DROP materialized view " + schemaName + "." + quoteKeyword(viewName);
        } else {
            return "DROP materialized view " + quoteKeyword(viewName);
        }
    }

    /**
     * Lists triggers through getTriggers and runs one DROP per trigger on a single statement. The
     * first failing drop stops the loop, and the statement is still closed.
     */
    @Override
    public void dropAllTriggers(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            List<Trigger> triggers = getTriggers(connection, schemaName);
            if (triggers.isEmpty()) {
                return;
            }

            String sqlTemplate = "DROP TRIGGER %s.%s";
            if (schemaName == null) {
                sqlTemplate = "DROP TRIGGER %s";
            }

            statement = createStatement(connection);
            for (Trigger trigger : triggers) {
                String sql;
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

    /**
     * Works only on the connected user's own types from USER_TYPES; no schema is taken. FORCE
     * drops a type even when other objects depend on it. Types after a failing drop are not
     * attempted.
     */
    public void dropAllUserTypes(Connection connection) throws SQLException {
        Statement statement = null;
        try {
            QueryRunner runner = new DradedexQueryRunner();
            String sql = "SELECT TYPE_NAME FROM USER_TYPES";
            List<String> types = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
            if (types.isEmpty()) {
                return;
            }

            String sqlTemplate = "DROP TYPE %s FORCE";
            statement = createStatement(connection);
            for (String type : types) {
                sql = String.format(sqlTemplate, type);
                statement.execute(sql);
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Lists functions from ALL_OBJECTS, filtered by owner when a schema is given, and drops each
     * one, qualified with the schema when it is non-null. The drop template is chosen before the
     * query runs, and an empty result returns before a statement is created.
     */
    @SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
    @Override
    public void dropAllFunctions(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('FUNCTION')";
            List<Object> params = new ArrayList<>();
            if (schemaName != null && !schemaName.isEmpty()) {
                sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('FUNCTION') AND OWNER=?";
                params.add(schemaName);
            }
            QueryRunner runner = new DradedexQueryRunner();
            String functionName = null;
            String sqlTemplate = "DROP FUNCTION %s.%s";
            if (schemaName == null) {
                sqlTemplate = "DROP FUNCTION %s";
            }
            List<String> functions = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params.toArray());
            if (functions.isEmpty()) {
                return;
            }

            statement = createStatement(connection);
            for (String function : functions) {
                functionName = function;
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
     * Same flow as dropAllFunctions, using PROCEDURE objects and DROP PROCEDURE.
     */
    @SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
    @Override
    public void dropAllProcedures(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PROCEDURE')";
            List<Object> params = new ArrayList<>();
            if (schemaName != null && !schemaName.isEmpty()) {
                sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PROCEDURE') AND OWNER=?";
                params.add(schemaName);
            }
            QueryRunner runner = new DradedexQueryRunner();
            String procedureName = null;
            String sqlTemplate = "DROP PROCEDURE %s.%s";
            if (schemaName == null) {
                sqlTemplate = "DROP PROCEDURE %s";
            }
            List<String> procedures = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params.toArray());
            if (procedures.isEmpty()) {
                return;
            }

            statement = createStatement(connection);
            for (String procedure : procedures) {
                procedureName = procedure;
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
     * A null or empty schema reads USER_SEQUENCES, the sequences of the connected user. Otherwise
     * it reads ALL_SEQUENCES for that owner.
     */
    @Override
    public List<Sequence> getSequences(Connection connection, String schemaName) throws SQLException {
        String sql = "SELECT SEQUENCE_NAME FROM USER_SEQUENCES";
        List<Object> params = new ArrayList<>();
        if (schemaName != null && !schemaName.isEmpty()) {
            sql = "SELECT SEQUENCE_NAME FROM ALL_SEQUENCES WHERE SEQUENCE_OWNER=?";
            params.add(schemaName);
        }
        QueryRunner runner = new QueryRunner();
        List<Sequence> sequences = runner.query(connection, sql, SQLResultSetHandler.createSequenceHandler(), params.toArray());
        return sequences;
    }

    /**
     * Drops what getSequences lists, so a null schema drops the user's own sequences by their bare
     * names.
     */
    @SuppressFBWarnings("SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE")
    @Override
    public void dropAllSequences(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            List<Sequence> sequences = getSequences(connection, schemaName);
            if (sequences.isEmpty()) {
                return;
            }

            String sqlTemplate = "DROP SEQUENCE %s.%s";
            if (schemaName == null) {
                sqlTemplate = "DROP SEQUENCE %s";
            }

            statement = createStatement(connection);
            for (Sequence sequence : sequences) {
                // Sequences whose names contain "$" are left in place and produce no statement.
                if (sequence.getName().contains("$")) {
                    continue;
                }
                String sql = null;
                if (schemaName != null) {
                    sql = String.format(sqlTemplate, schemaName, sequence.getName());
                } else {
                    sql = String.format(sqlTemplate, sequence.getName());
                }
                statement.execute(sql);
            }
        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Package specs are dropped before bodies, and both share one statement. If the schema has no
     * package specs, the method returns before bodies are looked up, so bodies are dropped only
     * when at least one spec exists.
     */
    @Override
    public void dropAllPackages(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            List<String> packages = getPackageNames(connection, schemaName);
            if (packages.isEmpty()) {
                return;
            }

            statement = createStatement(connection);
            dropPackages(statement, schemaName, packages);

            List<String> packageBodyNames = getPackageBodyNames(connection, schemaName);
            dropPackageBodies(statement, schemaName, packageBodyNames);

        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * Public synonyms are appended after the private ones, and dropSynonyms relies on that order.
     * If the schema has no private synonyms, the method returns early and no public synonym is
     * dropped either. The public list is not limited to synonyms for this schema; it covers every
     * public synonym whose target owner passes the exclusion filter.
     */
    @Override
    public void dropAllSynonyms(Connection connection, String schemaName) throws SQLException {
        Statement statement = null;
        try {
            List<Synonym> synonymsToDrop = getPrivateSynonyms(connection, schemaName);
            if (synonymsToDrop.isEmpty()) {
                return;
            }

            statement = createStatement(connection);
            synonymsToDrop.addAll(getPublicSynonyms(connection));
            dropSynonyms(statement, schemaName, synonymsToDrop);

        } finally {
            DbUtils.close(statement);
        }
    }

    /**
     * A null or empty schema gives an empty list without a query. Each synonym is marked private
     * and gets the given schema as its object schema, with names read by column position.
     */
    @Override
    public List<Synonym> getPrivateSynonyms(Connection connection, String schemaName) throws SQLException {
        if (schemaName == null || schemaName.isEmpty()) {
            return Lists.newArrayList();
        }
        String sql = "SELECT SYNONYM_NAME, TABLE_NAME FROM ALL_SYNONYMS WHERE OWNER=?";
        QueryRunner runner = new DradedexQueryRunner();
        List<Synonym> synonyms = runner.query(connection, sql, new ResultSetHandler<List<Synonym>>() {
            @Override
            public List<Synonym> handle(ResultSet rs) throws SQLException {

                List<Synonym> results = new ArrayList<>();
                while (rs.next()) {
                    Synonym synonym = DbprofileFactory.eINSTANCE.createSynonym();
                    synonym.setSynonymName(rs.getString(1));
                    synonym.setObjectName(rs.getString(2));
                    synonym.setObjectSchema(schemaName);
                    synonym.setPrivate(true);
                    results.add(synonym);
                }
                return results;

            }
        }, schemaName);
        return synonyms;
    }

    /**
     * Leaves out public synonyms whose target owner is in the excluded owner list or matches
     * APEX_%, and orders the rest by target owner. Columns are read by position: 1 synonym name, 2
     * target owner, 3 synonym owner, 4 target object name.
     */
    @Override
    public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
        String sql = "SELECT SYNONYM_NAME,  TABLE_OWNER AS OBJECT_SCHEMA_NAME, ALL_SYNONYMS.OWNER AS SYNONYM_SCHEMA_NAME, TABLE_NAME AS OBJECT_NAME "
        		+ " FROM ALL_SYNONYMS WHERE OWNER='PUBLIC' and (TABLE_OWNER not in (" + OBJECT_OWNERS_TO_NOT_TOUCH_SQL_STRING +"))"
        		+ " and (TABLE_OWNER not like 'APEX_%') order by TABLE_OWNER";
        
        QueryRunner runner = new DradedexQueryRunner();
        List<Synonym> synonyms = runner.query(connection, sql, (ResultSet rs) -> {

            List<Synonym> results = new ArrayList<>();
            while (rs.next()) {
                Synonym synonym = DbprofileFactory.eINSTANCE.createSynonym();
                synonym.setSynonymName(rs.getString(1));
                synonym.setSynonymSchema(rs.getString(3));
                synonym.setObjectName(rs.getString(4));
                synonym.setObjectSchema(rs.getString(2));
                synonym.setPrivate(false);
                results.add(synonym);
            }
            return results;
        });
        return synonyms;
    }

    /**
     * Does nothing for a null or empty schema. Private synonyms are qualified with the schema, for
     * example "DROP  SYNONYM HR.S1" with an empty modifier, and public ones become "DROP PUBLIC
     * SYNONYM P1". A failure is rethrown with the SQL text attached, which stops the loop.
     */
    private void dropSynonyms(Statement statement, String schemaName, List<Synonym> synonyms) throws SQLException {
        String sqlTemplate = null;
        if (schemaName == null || schemaName.isEmpty()) {
            return;
        }
        for (Synonym synonym : synonyms) {
            String sql = null;
            String publicModifier = "";
            if(!synonym.isPrivate()) {
                publicModifier = "PUBLIC";
                // Clearing schemaName lasts for every later iteration. Because the caller lists
                // private synonyms before public ones, all private synonyms are still qualified.
                schemaName = null;
            }
            if(schemaName != null) {
                sqlTemplate = "DROP %s SYNONYM %s.%s";
                sql = String.format(sqlTemplate, publicModifier, schemaName, synonym.getSynonymName());
            } else {
                sqlTemplate = "DROP %s SYNONYM %s";
                sql = String.format(sqlTemplate, publicModifier, synonym.getSynonymName());
            }
            try {
                statement.execute(sql);
            } catch (SQLException e) {
                throw new SQLException("Could not execute '" + sql + "'", e);
            }
        }
    }

    /**
     * Runs one DROP PACKAGE BODY per name on the caller's statement, qualifying each name with the
     * schema when one is given.
     */
    private void dropPackageBodies(Statement statement, String schemaName, List<String> packageBodyNames) throws SQLException {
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

    /**
     * Same owner rule as getPackageNames, applied to PACKAGE BODY objects.
     */
    @Override
    public List<String> getPackageBodyNames(Connection connection, String schemaName) throws SQLException {
        String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE BODY')";
        List<Object> params = new ArrayList<>();
        if (schemaName != null && !schemaName.isEmpty()) {
            sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE BODY') AND OWNER=?";
            params.add(schemaName);
        }
        QueryRunner runner = new DradedexQueryRunner();
        List<String> packageBodyNames = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params.toArray());
        return packageBodyNames;
    }

    /**
     * Runs one DROP PACKAGE per name on the caller's statement, qualifying each name with the
     * schema when one is given.
     */
    private void dropPackages(Statement statement, String schemaName, List<String> packages) throws SQLException {
        String sqlTemplate = "DROP PACKAGE %s.%s";
        if (schemaName == null) {
            sqlTemplate = "DROP PACKAGE %s";
        }
        for (String packageName : packages) {
            String sql;
            if (schemaName != null) {
                sql = String.format(sqlTemplate, schemaName, packageName);
            } else {
                sql = String.format(sqlTemplate, packageName);
            }
            statement.execute(sql);
        }
    }

    /**
     * Pairs each unique constraint of the owner with its backing index, matched by index name and
     * owner. A null list or more than 1000 names (Oracle's IN-list limit) adds no name filter, so
     * every unique constraint of the owner is returned.
     */
    @Override
    public List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName, Collection<String> ucNames)
            throws SQLException {
        String sql =
                "select UC.constraint_name AS UC_CONSTRAINT_NAME, "
                        + "UC.table_name AS UC_TABLE_NAME, "
                        + "UC.owner AS UC_OWNER, "
                        + "UI.index_name AS UI_INDEX_NAME, "
                        + "UI.owner AS UI_OWNER "
                        + "from all_constraints UC, all_indexes UI where "
                        + "UC.constraint_type='U' and "
                        + "UC.index_name = UI.index_name and "
                        + "UC.owner = UI.owner and "
                        + "UC.owner=?";
        List<Object> params = new ArrayList<>();
        params.add(schemaName);

        if (ucNames != null) {
            int size = ucNames.size();
            if (size > 0 && size <= 1000) {
                sql += " AND uc.CONSTRAINT_NAME IN (" + placeholders(size) + ")";
                params.addAll(ucNames);
            }
        }

        QueryRunner runner = new DradedexQueryRunner();
        List<UniqueConstraint> uniqueConstraints = runner.query(
                connection,
                sql,
                SQLResultSetHandler.createOracleUniqueConstraintHandler(),
                params.toArray());
        return uniqueConstraints;
    }

    /**
     * A null or empty schema lists packages of every visible owner; otherwise only packages of
     * that owner.
     */
    @Override
    public List<String> getPackageNames(Connection connection, String schemaName) throws SQLException {
        String sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE')";
        List<Object> params = new ArrayList<>();
        if (schemaName != null && !schemaName.isEmpty()) {
            sql = "SELECT OBJECT_NAME FROM ALL_OBJECTS WHERE OBJECT_TYPE IN ('PACKAGE') AND OWNER=?";
            params.add(schemaName);
        }
        QueryRunner runner = new DradedexQueryRunner();
        List<String> packages = runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler(), params.toArray());
        return packages;
    }

    /**
     * Prefers a non-blank TNS name, then a non-empty SID, then the service name. For example, a
     * blank TNS name, an empty SID and service SVC1 give "SVC1". Any DatabaseDef that is not an
     * OracleDbDef fails the cast with a ClassCastException.
     */
    @Override
    public String getDatabaseName(DatabaseDef dbDef) {
        OracleDbDef oracleDbDef = (OracleDbDef) dbDef;
        if (StringUtils.isNotBlank(oracleDbDef.getTnsName())) {
            return oracleDbDef.getTnsName();
        } else {
            String name = oracleDbDef.getSid();
            if (StringUtils.isEmpty(name)) {
                name = oracleDbDef.getServiceName();
            }
            return name;
        }
    }

    /**
     * Wraps the name in the configured quote text; with a double quote, EMP becomes "EMP".
     */
    @Override
    public String quoteKeyword(String keyword) {
        return this.quoteKeyword + keyword + this.quoteKeyword;
    }

    @Override
    public OperationsNameMatcher getOperationsNameMatcher() {
        return operationsNameMatcher;
    }

    /**
     * Rejects a null or empty name, then places the name unquoted into the statement; for example,
     * HR gives "ALTER SESSION SET current_schema=HR".
     */
    @Override
    public String getSetSchemaSQL(String schemaName) {
        if (StringUtils.isEmpty(schemaName)) {
            throw new IllegalArgumentException("schemaName must not be empty");
        }
        return String.format("ALTER SESSION SET current_schema=%s", schemaName);
    }

    /**
     * Returns a one-entry map from the constraint name to its column list, or an empty map when
     * the table has no primary key. The first call for a schema loads all of its keys, and the
     * list returned is the cached one.
     */
    @Override
    public Map<String, List<String>> getPrimaryKeyColumnNames(Connection connection, String catalogName, String schemaName,
            String tableName) throws SQLException {
        if (primaryKeyMap == null) {
            primaryKeyMap = Maps.newHashMap();
        }

        if (!primaryKeyMap.containsKey(schemaName)) {
            primaryKeyMap.put(schemaName, getPrimaryKeysForSchema(connection, schemaName));
        }

        Map<String, PrimaryKey> pkSchemaMap = primaryKeyMap.get(schemaName);
        String mapKey = String.format("%s-%s", schemaName, tableName);
        PrimaryKey primaryKey = pkSchemaMap.get(mapKey);
        if (primaryKey != null) {
            Map<String, List<String>> primaryKeyColumnsMap = Maps.newHashMap();
            primaryKeyColumnsMap.put(primaryKey.getName(), primaryKey.getFieldnames());
            return primaryKeyColumnsMap;
        } else {
            return Maps.newHashMap();
        }
    }

    /**
     * Reads primary key columns ordered by table and position. Unlike the foreign key load, a
     * failing query is not caught here: it propagates, nothing is cached, and the next call tries
     * again.
     */
    @SneakyThrows
    private Map<String, PrimaryKey> getPrimaryKeysForSchema(Connection connection, String schemaName) throws SQLException {
        // fetch Primary Keys at once for each schema
        Map<String, PrimaryKey> returnMap = Maps.newHashMap();
        try (SimpleTimer time = new SimpleTimer("getPrimaryKeysForSchema")) {

            String sql =
                    "SELECT cols.table_name, cols.column_name, cols.constraint_name, cols.position, "
                            + "cons.status, cons.owner, cons.index_name, cons.index_owner "
                            + "FROM all_constraints cons, all_cons_columns cols "
                            + "WHERE cols.owner = ? AND cons.constraint_type = 'P' AND "
                            + "cons.constraint_name = cols.constraint_name AND cons.owner = cols.owner "
                            + "ORDER BY cols.table_name, cols.position";

            QueryRunner runner = new DradedexQueryRunner();
            List<PrimaryKey> primaryKeys = runner.query(connection, sql, SQLResultSetHandler.createPrimaryKeyHandler(), schemaName);

            for (PrimaryKey primaryKey : primaryKeys) {
                String mapKey = String.format("%s-%s", schemaName, primaryKey.getTableName());
                if (returnMap.containsKey(mapKey)) {
                    PrimaryKey existingKey = returnMap.get(mapKey);
                    // When the handler yields several keys for one table, their field names are
                    // appended to the first key's list, so the column order follows the query's
                    // position ordering, for example [A] then [B] becoming [A, B].
                    existingKey.getFieldnames().addAll(primaryKey.getFieldnames());
                } else {
                    returnMap.put(mapKey, primaryKey);
                }
            }

        }
        return returnMap;
    }

    /**
     * Copies the system property into the driver properties, or "1000" when the property is unset
     * or empty; a value of 500 stays "500". Any entry already present under that key is replaced.
     */
    @Override
    public void setDriverProperties(Properties driverProperties) {
        // row prefetch from the system property, defaulting to 1000
        String prefetchValue = System.getProperty(DEFAULT_ROW_PREFETCH_PROPERTY);
        if (StringUtils.isEmpty(prefetchValue)){
            prefetchValue = "1000";
        }
        driverProperties.put(DEFAULT_ROW_PREFETCH_PROPERTY, prefetchValue);
    }

    /**
     * First asks for a forward-only, read-only statement that closes its cursors at commit. If the
     * driver rejects that holdability with SQLFeatureNotSupportedException, it logs a warning and
     * retries without holdability; any other SQLException propagates.
     */
    private Statement createStatement( Connection connection ) throws SQLException {
        Statement statement;
        try {
            statement = connection.createStatement(
                    ResultSet.TYPE_FORWARD_ONLY, // Traverse the ResultSet from start to end
                    ResultSet.CONCUR_READ_ONLY, // Read only access
                    ResultSet.CLOSE_CURSORS_AT_COMMIT // close cursors at commit
            );
        } catch( SQLFeatureNotSupportedException sqle ) {
            logger.warn("Holdability is not supported for this version of Oracle", sqle);
            statement = connection.createStatement( 
                    ResultSet.TYPE_FORWARD_ONLY, // Traverse the ResultSet from start to end
                    ResultSet.CONCUR_READ_ONLY // Read only access
            );
        }
        return statement;
    }

    /**
     * Lists materialized views of one owner, with MVIEW_NAME aliased to TABLE_NAME for the
     * handler.
     */
    @Override
    public List<MaterializedView> gatherMaterializedViews(Connection connection, String schemaName) throws SQLException {
        String query =
                "SELECT o.OWNER, o.MVIEW_NAME AS TABLE_NAME " +
                        "FROM ALL_MVIEWS o WHERE o.OWNER = ?";

        DradedexQueryRunner runner = new DradedexQueryRunner();

        return runner.query(connection, query, SQLResultSetHandler.createMaterializedViewHandler(), schemaName);
    }
    
    /**
     * The handler groups column rows by view name. Each entry then becomes a View with that name
     * and its columns, in the handler map's iteration order. Only the name and columns are set on
     * each View.
     */
    @Override
    public List<View> getViews(Connection connection, String schemaName) throws SQLException {
    	String query = ("SELECT v.OWNER as OWNER, v.VIEW_NAME as TABLE_NAME, "
                + "col.COLUMN_NAME as COLUMN_NAME, col.DATA_TYPE as TYPE_NAME, ccom.COMMENTS as REMARKS "
    			+ "FROM SYS.ALL_VIEWS v "
    	        + "    INNER JOIN SYS.ALL_TAB_COLS col on v.OWNER = col.OWNER and v.VIEW_NAME = col.TABLE_NAME "
    	        + "    INNER JOIN SYS.ALL_COL_COMMENTS ccom on v.OWNER = ccom.OWNER and v.VIEW_NAME = ccom.TABLE_NAME and col.COLUMN_NAME = ccom.COLUMN_NAME "
    	        + "WHERE v.OWNER = ?");

    	DradedexQueryRunner runner = new DradedexQueryRunner();
    	Map<String, List<Column>> viewWithColumns = runner.query(connection, query, SQLResultSetHandler.createViewWithColumnsAndRemarksHandler(), schemaName);

    	return viewWithColumns.entrySet().stream().map(entry -> {
    		com.dradedex.db.dbprofile.View view = DbprofileFactory.eINSTANCE.createView();
            view.setName(entry.getKey());
            view.getColumns().addAll(entry.getValue());
            
            return view;
    	}).collect(Collectors.toList());
    }

    /**
     * The NOT EXISTS clause removes any table that shares its owner and name with a materialized
     * view. The LEFT JOIN keeps tables that have no comment row.
     */
    @Override
    public List<Table> getTables(Connection connection, String schemaName) throws SQLException {
        // tables of the schema, excluding materialized views
        String query =
                "SELECT o.OWNER as TABLE_SCHEM, o.TABLE_NAME, NULL as TABLE_CAT, 'TABLE' as TABLE_TYPE, c.COMMENTS as REMARKS "+
                "FROM ALL_TABLES o " +
                "LEFT JOIN ALL_TAB_COMMENTS c on o.TABLE_NAME = c.TABLE_NAME AND o.OWNER = c.OWNER " +
                "WHERE NOT EXISTS " +
                    "(select OWNER, MVIEW_NAME from ALL_MVIEWS m where m.OWNER = o.OWNER and m.MVIEW_NAME = o.TABLE_NAME) " +
                        "and o.OWNER = ?";

        DradedexQueryRunner runner = new DradedexQueryRunner();
        List<Table> tables = runner.query(connection, query, SQLResultSetHandler.createTableHandler(), schemaName);

        // apply table filter if active
        List<Table> filteredTables = tables.stream()
                .filter(table -> {
                    // Tables rejected by filterTable are logged at debug level and dropped from
                    // the result.
                    if (filterTable(table.getName())) {
                        logger.debug("Profile filtering table {}", table.getName());
                        return false;
                    }
                    return true;
                })
                .collect(Collectors.toList());

        return filteredTables;
    }

    /**
     * Joining ALL_TABLES limits the result to table columns, so view columns are left out.
     * ALL_TAB_COLS also lists hidden and virtual columns. A null or empty table or column name
     * skips that filter, and the parameters are added in the same order as their placeholders.
     */
    @Override
    public Map<String, List<Column>> getColumns(Connection connection, String catalogName, String schemaName, String tableName, String columnName) throws SQLException {
        // table columns with comments, optionally narrowed to one table and one column
        String query =
                "SELECT tcol.OWNER OWNER, tcol.TABLE_NAME TABLE_NAME, tcol.COLUMN_NAME COLUMN_NAME, tcol.DATA_TYPE TYPE_NAME, tcol.NULLABLE, ccom.COMMENTS REMARKS  "+
                "FROM ALL_TAB_COLS tcol "+
                "   INNER JOIN ALL_TABLES t on t.OWNER = tcol.OWNER AND  t.TABLE_NAME = tcol.TABLE_NAME "+
                "   INNER JOIN ALL_COL_COMMENTS ccom on ccom.OWNER = t.OWNER AND ccom.TABLE_NAME = t.TABLE_NAME AND ccom.COLUMN_NAME = tcol.COLUMN_NAME "+
                "WHERE t.OWNER = ?";
        List<Object> params = new ArrayList<>();
        params.add(schemaName);
        if (StringUtils.isNotEmpty(tableName)) {
            query += " AND t.TABLE_NAME = ?";
            params.add(tableName);
        }
        if (StringUtils.isNotEmpty(columnName)) {
            query += " AND tcol.COLUMN_NAME = ?";
            params.add(columnName);
        }

        DradedexQueryRunner runner = new DradedexQueryRunner();

        return runner.query(connection, query, SQLResultSetHandler.createTableColumnHandler(schemaName), params.toArray());
    }
}
