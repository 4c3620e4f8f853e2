/*
 * Implements the database-operations contract for PostgreSQL. It reads schemas, routines,
 * triggers, indexes, sequences, unique constraints and row counts from pg_catalog and
 * information_schema, and it builds or runs the DDL that drops those objects or switches table
 * triggers on and off. Reads go through commons-dbutils QueryRunner instances paired with
 * SQLResultSetHandler row mappers. Bulk drops first list the objects with the matching getter,
 * then run one statement per object on a single Statement. The instance holds two caches: indexes
 * per schema after the first lookup, and the server major version after the first successful read,
 * which decides how procedures and functions are told apart.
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
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.profile.util.DradedexQueryRunner;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PsqlServerOperations extends AbstractDbOperations implements DBOperations {

    private static final Logger logger = LoggerFactory.getLogger(PsqlServerOperations.class);

    /**
     * Opening and closing quote text used by quoteKeyword; with a double quote, "orders" becomes
     * "\"orders\"".
     */
    private final String quoteKeyword;

    private final OperationsNameMatcher operationsNameMatcher;

    /**
     * Index cache keyed by schema name, filled by initIndexesForSchema and never cleared, so
     * indexes created after the first lookup of a schema are not seen by this instance.
     */
    private final Map<String, List<Index>> schemaIndexes = new HashMap<String, List<Index>>();

    /**
     * Major server version, cached by databaseMajorVersion; stays null until a metadata read
     * succeeds.
     */
    private Integer databaseMajorVersion = null;

    public PsqlServerOperations(final ObjectQuotingStrategy strategy, String quoteKeyword) {
        super();

        this.quoteKeyword = quoteKeyword;
        // The name matcher is built once from the quoting strategy and handed out unchanged by
        // getOperationsNameMatcher.
        this.operationsNameMatcher = new PsqlOperationsNameMatcher(strategy);
    }

    @Override
    public boolean filterTable(String tableName) {
        // Returning false excludes no table.
        return false;
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection con, List<String> expectedSchemas) {
        return Lists.newArrayList();
    }

    @Override
    public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection con, List<String> username,
            List<String> name) {
        return Lists.newArrayList();
    }

    /**
     * Stored logic compilation is not supported here; always reports success.
     */
    @SuppressWarnings("unused")
    @Override
    public boolean compileStoredLogic(Connection con, String target, String type, String dbUsername) {
        return true;
    }

    /**
     * Return a list of compilation errors (if any) for the given stored program
     * object.
     */
    @SuppressWarnings("unused")
    @Override
    public List<String> getCompilationErrors(Connection con, String objectName, String objectType, List<String> usernames) {
        return Lists.newArrayList();
    }

    @Override
    public List<String> getSchemaNames(Connection connection) throws SQLException {
        // Hides pg_-prefixed system schemas and information_schema, sorted by name; the one-column
        // handler keeps only the name and drops the owner column.
        String getSchemaNameSQL = "SELECT n.nspname AS \"Name\", pg_catalog.pg_get_userbyid(n.nspowner) AS \"Owner\" FROM pg_catalog.pg_namespace n WHERE n.nspname !~ '^pg_' AND n.nspname <> 'information_schema' ORDER BY 1";
        QueryRunner qr = new QueryRunner();
        List<String> schemaNames = qr.query(connection, getSchemaNameSQL, SQLResultSetHandler.createOneColumnHandler());
        return schemaNames;
    }

    @Override
    public String getDbIdString() {
        return "postgresql";
    }

    @Override
    public String getDbDisplayName() {
        return "PostgreSQL";
    }

    @Override
    public boolean supportsFunctions() {
        return true;
    }

    @Override
    public boolean supportsPackages(Connection con) {
        return false;
    }

    @SuppressWarnings("unused")
    @Override
    public List<Synonym> getPrivateSynonyms(Connection con, String user) {
        return Lists.newArrayList();
    }

    @Override
    public Collection<String> getProcedureNames(Connection con, String user) throws SQLException {
        // "p" and "f" are the pg_proc.prokind codes for procedures and functions, applied in
        // queryStoloByType.
        return queryStoloByType(con, user, "p");
    }

    @Override
    public Collection<String> getFunctionNames(Connection con, String user) throws SQLException {
        return queryStoloByType(con, user, "f");
    }

    @Override
    public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection con, String fromUser, String fromTable)
            throws SQLException {
        // Raw cast, since the helper's list element type is not declared as ForeignKeyConstraint
        // here.
        return (List) DbMetadataHelper.getForeignKeyConstraints(con.getMetaData(), fromUser, fromTable);
    }

    @Override
    public List<Trigger> getTriggers(Connection con, String dbUsername) throws SQLException {

        // Drops the "schema." prefix from trigger names and skips internal triggers such as those
        // behind foreign keys; only tgenabled 'O' maps to ENABLED, so the always, replica and
        // disabled modes all report DISABLED.
        String getSnapshotObjectSql = "select "
        		+ " replace(trg.tgname, ns.nspname || '.','')  as OBJECT_NAME, pg_get_triggerdef(trg.oid) as OBJECT_BODY, 'VALID' as status, "
        		+ "  case "
        		+ "    when trg.tgenabled='O' then 'ENABLED' "
        		+ "    else 'DISABLED' "
        		+ "    end as TRIGGER_STATUS"
        		+ " FROM pg_trigger trg "
        		+ "   JOIN pg_class tbl on trg.tgrelid = tbl.oid "
        		+ "   JOIN pg_namespace ns ON ns.oid = tbl.relnamespace "
        		+ " and trg.tgisinternal=false "
        		+ " where ns.nspname = ? ";

        QueryRunner qr = new DradedexQueryRunner();
        return qr.query(con, getSnapshotObjectSql, SQLResultSetHandler.createTriggerWithStatusHandler(), dbUsername);
    }

    @Override
    public List<CheckConstraint> getCheckConstraints(Connection con, String dbUsername, String tableName) {
        return Lists.newArrayList();
    }

    @Override
    public List<String> getPackageNames(Connection con, String dbUsername) {
        return Lists.newArrayList();
    }

    @Override
    public List<String> getPackageBodyNames(Connection con, String dbUsername) {
        return Lists.newArrayList();
    }

    @Override
    public String getStorageOptions(Connection connection, String schemaName, String objectType, String name) {
        // TODO: impl
        return null;
    }

    @Override
    public Collection<? extends Index> getIndices(Connection con, String catalogName, String dbUsername, String tableName, Collection<String> constraints) throws SQLException {
        // The map is filled lazily, and a missing key is read as "schema not loaded yet".
        List<Index> indexes = schemaIndexes.get(dbUsername);

        // assume if not in map then wasn't init'd yet
        if (indexes == null) {
            // For an empty or null name this loads every schema, and because no entry is ever
            // stored under that key, the load repeats on each such call.
            initIndexesForSchema(con, dbUsername);
        }

        indexes = schemaIndexes.get(dbUsername);

        // a schema without any index has no entry in the map
        if (StringUtils.isNotEmpty(dbUsername) && indexes == null) {
            return Collections.emptyList();
        }

        // An empty schema name returns the indexes of every cached schema and ignores tableName.
        if (StringUtils.isEmpty(dbUsername)) {
            List<Index> all = new ArrayList<>();
            schemaIndexes.forEach((s, indexList) -> {
                all.addAll(indexList);
            });

            return all;
        }

        // Table names match case-insensitively, and an empty tableName keeps all indexes of the
        // schema.
        return indexes.stream()
                .filter(i -> StringUtils.isEmpty(tableName) || tableName.equalsIgnoreCase(i.getTableName()))
                .collect(Collectors.toList());
    }

    private void initIndexesForSchema(Connection connection, String schemaName) throws SQLException {
        // Without a schema filter every schema's indexes are fetched and grouped, so one call can
        // fill several map entries at once.
        String sql = "SELECT TABLENAME, INDEXNAME, INDEXDEF, SCHEMANAME FROM pg_indexes";
        Object[] params = new Object[0];
        if (StringUtils.isNotEmpty(schemaName)) {
            sql += " WHERE SCHEMANAME=?";
            params = new Object[] { schemaName };
        }

        QueryRunner qR = new QueryRunner();
        List<Index> indices = qR.query(connection, sql, SQLResultSetHandler.createPsqlIndexHandler(), params);
        indices.stream()
                .collect(Collectors.groupingBy(Index::getSchemaName))
                .forEach((schema, index) -> schemaIndexes.put(schema, index));
    }

    @Override
    public OperationsNameMatcher getOperationsNameMatcher() {
        return operationsNameMatcher;
    }

    @Override
    public void setForeignKeyConstraints(Connection connection, String user, String table, boolean enable)
            throws SQLException {

        QueryRunner qr = new QueryRunner();

        // ENABLE or DISABLE TRIGGER ALL also covers the internal triggers that enforce foreign
        // keys, which is how PostgreSQL turns off foreign-key checking for one table; user
        // triggers are switched as well.
        try {
            String sqlTemplate;
            if (enable) {
                if (user != null) {
                    sqlTemplate = String.format("ALTER TABLE %s.%s %s TRIGGER %s", user, table, "ENABLE", "ALL");
                } else {
                    sqlTemplate = String.format("ALTER TABLE %s %s TRIGGER %s", table, "ENABLE", "ALL");
                }
            } else {
                if (user != null) {
                    sqlTemplate = String.format("ALTER TABLE %s.%s %s TRIGGER %s", user, table, "DISABLE", "ALL");
                } else {
                    sqlTemplate = String.format("ALTER TABLE %s %s TRIGGER %s", table, "DISABLE", "ALL");
                }
            }
            qr.update(connection, sqlTemplate);
        } catch (Exception ex) {
            // A failed ALTER is only logged, so callers get no error.
            logger.error("error setting foreign key constraints", ex);
            // Log the error but swallow it.
        }

        // The commit runs even after a swallowed failure, whenever the connection is not in
        // auto-commit mode.
        if (!connection.getAutoCommit()) {
            connection.commit();
        }
    }

    @Override
    public String dropTableArguments() {
        // CASCADE also drops dependent views and the foreign-key constraints of other tables that
        // point at the dropped table.
        return "CASCADE";
    }

    @Override
    public String dropTableSQL(String user, String tableName) {
        String sql;

        // Schema and table go in unquoted, so PostgreSQL folds them to lower case.
        if (user != null && user.length() > 0) {
            String sqlTemplate = "DROP TABLE %s.%s " + dropTableArguments();
            sql = String.format(sqlTemplate, user, tableName);
        }
        else {
            String sqlTemplate = "DROP TABLE %s " + dropTableArguments();
            sql = String.format(sqlTemplate, tableName);
        }

        return sql;
    }

    @Override
    public String dropViewSQL(String user, String tableName) {
        // With a schema the names are not quoted; without one the view name goes through
        // quoteKeyword.
        if (user != null) {
            return "DROP view " +
                   user +
                   "." +
                   tableName;
        } else {
            return "DROP view " +
                   quoteKeyword(tableName);
        }
    }

    @Override
    public void dropAllTriggers(Connection connection, String dbUsername) throws SQLException {
        // Trigger names are not schema-qualified; each drop names the table the trigger is on.
        String dropSql = "select format('DROP TRIGGER %I ON %I.%I', trg.tgname, ns.nspname, tbl.relname) from pg_trigger trg"
                + " JOIN pg_class tbl on trg.tgrelid = tbl.oid JOIN pg_namespace ns ON ns.oid = tbl.relnamespace"
                + " where trg.tgisinternal=false and ns.nspname = ?";
        List<String> drops = new QueryRunner().query(connection, dropSql, SQLResultSetHandler.createOneColumnHandler(), dbUsername);
        try (Statement statement = connection.createStatement()) {
            // Drops run one by one on a shared Statement; the first failure stops the loop and the
            // remaining triggers stay in place.
            for (String drop : drops) {
                statement.execute(drop);
            }
        }
    }

    @Override
    public void dropAllFunctions(Connection connection, String dbUsername) throws SQLException {
        // Names arrive as name(argument list), which identifies one overload for DROP FUNCTION.
        Collection<String> functions = getFunctionNames(connection,dbUsername);
        if (functions.isEmpty()) {
            return;
        }

        String sqlTemplate = "DROP FUNCTION %s.%s";
        // formatSql picks the one- or two-argument form by checking for an empty name, whereas
        // these templates are chosen by checking for null.
        if (dbUsername == null) {
            sqlTemplate = "DROP FUNCTION %s";
        }

        try (Statement statement = connection.createStatement()) {
            for (String function : functions) {
                statement.execute(formatSql(sqlTemplate, dbUsername, function));
            }
        }
    }

    @Override
    public void dropAllProcedures(Connection connection, String dbUsername) throws SQLException {
        // Empty whenever the server is older than version 11 or its version could not be read (see
        // queryStoloByType).
        Collection<String> procedures = getProcedureNames(connection,dbUsername);
        if (procedures.isEmpty()) {
            return;
        }

        String sqlTemplate = "DROP PROCEDURE %s.%s";
        if (dbUsername == null) {
            sqlTemplate = "DROP PROCEDURE %s";
        }

        try (Statement statement = connection.createStatement()) {
            for (String procedure : procedures) {
                statement.execute(formatSql(sqlTemplate, dbUsername, procedure));
            }
        }
    }

    @Override
    public List<Sequence> getSequences(Connection connection, String user) throws SQLException {
        // Without a user the query covers every schema; with a user it joins pg_namespace to keep
        // only that schema.
        String getSequencesSQL = "SELECT relname,relkind FROM pg_class where relkind='S'";
        Object[] params = new Object[0];
        if (StringUtils.isNotEmpty(user)) {
            getSequencesSQL = "SELECT relname,relkind,n.nspname FROM pg_class JOIN pg_catalog.pg_namespace n ON n.oid = pg_class.relnamespace WHERE relkind='S' AND n.nspname=?";
            params = new Object[] { user };
        }
        QueryRunner qr = new QueryRunner();
        List<Sequence> sequences = qr.query(connection, getSequencesSQL, SQLResultSetHandler.createSequenceHandler(), params);
        return sequences;
    }

    @Override
    public void dropAllSequences(Connection connection, String dbUser) throws SQLException {
        List<Sequence> sequences = getSequences(connection, dbUser);
        if (CollectionUtils.isEmpty(sequences)) {
            return;
        }

        // The sequence name is quoted and keeps its case, while formatSql uppercases the schema,
        // which PostgreSQL then folds back to lower case because it is unquoted: schema app and
        // sequence Order_seq give DROP SEQUENCE APP."Order_seq".
        String sqlTemplate = "DROP SEQUENCE %s.\"%s\"";
        if (StringUtils.isEmpty(dbUser)) {
            sqlTemplate = "DROP SEQUENCE \"%s\"";
        }

        try (Statement statement = connection.createStatement()) {
            for (Sequence sequence : sequences) {
                statement.execute(formatSql(sqlTemplate, dbUser, sequence.getName()));
            }
        }
    }

    @Override
    public void dropAllPackages(Connection connection, String dbUsername) throws SQLException {
        // getPackageNames here always returns an empty list, so this method returns at this check.
        List<String> packages = getPackageNames(connection,dbUsername);
        if (packages.isEmpty()) {
            return;
        }

        try (Statement statement = connection.createStatement()) {
            dropPackages(statement, dbUsername, packages);
            // Package bodies are dropped after the package specs, using the same Statement.
            packages = getPackageBodyNames(connection, dbUsername);
            dropPackageBodies(statement, dbUsername, packages);
        }
    }

    private void dropPackages(Statement statement, String username, List<String> packages) throws SQLException {
        String sqlTemplate = "DROP PACKAGE %s.%s";
        if (username == null) {
            sqlTemplate = "DROP PACKAGE %s";
        }

        for (String pkg : packages) {
            statement.execute(formatSql(sqlTemplate, username, pkg));
        }
    }

    private void dropPackageBodies(Statement statement, String username, List<String> packages) throws SQLException {
        String sqlTemplate = "DROP PACKAGE BODY %s.%s";
        if (username == null) {
            sqlTemplate = "DROP PACKAGE BODY %s";
        }

        for (String pkg : packages) {
            statement.execute(formatSql(sqlTemplate, username, pkg));
        }
    }

    @Override
    public void dropAllSynonyms(Connection connection, String user) throws SQLException {
    }

    @Override
    public List<UniqueConstraint> getUniqueConstraints(Connection connection, String userStr,
            Collection<String> primaryKeys) throws SQLException {
        // Only constraints whose schema equals userStr are listed; primaryKeys plays no part in
        // the query.
        String getUniqueConstraintSql = "select CONSTRAINT_NAME, TABLE_NAME from information_schema.table_constraints where constraint_schema=?"
                + " and constraint_type='UNIQUE'";
        QueryRunner qr = new QueryRunner();
        List<UniqueConstraint> uniqueConstraints = qr.query(connection, getUniqueConstraintSql,
                SQLResultSetHandler.createUniqueConstraintHandler(), userStr);
        return uniqueConstraints;
    }

    @Override
    public String getDatabaseName(DatabaseDef dbDef) {
        // Throws ClassCastException if dbDef is not a PostgresqlDbDef.
        PostgresqlDbDef pDbDef = (PostgresqlDbDef) dbDef;
        return pDbDef.getDatabase();
    }

    @Override
    public String quoteKeyword(final String keyword) {
        return this.quoteKeyword + keyword + this.quoteKeyword;
    }

    @Override
    public String getSetSchemaSQL(final String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            throw new IllegalArgumentException("schemaName must not be empty");
        }

        // search_path is set to the name exactly as given, unquoted, so an unquoted mixed-case
        // name is folded to lower case.
        return String.format("SET search_path=%s", keyword);
    }

    @SuppressWarnings("unused")
    @Override
    public void setDriverProperties(final Properties props) {

    }

    @SuppressWarnings("unused")
    @Override
    public List<Synonym> getPublicSynonyms(Connection con) throws SQLException {
        return Lists.newArrayList();
    }

    @Override
    public Map<String, Long> gatherRowCounts(Connection con, Set<String> checkUserSet) throws SQLException {
        Map<String, Long> rowCountMap = Maps.newLinkedHashMap();
        QueryRunner qr = new DradedexQueryRunner();
        // Counts come from pg_class.reltuples, the planner's stored estimate, not from COUNT(*),
        // and keys are "schema.table" for ordinary tables outside the listed system schemas and
        // public.
        StringBuilder sqlToGatherRowCount = new StringBuilder(
                "SELECT concat(relnamespace::regnamespace::text,'.',pgc.relname) as TABLE_NAME, pgc.reltuples::BIGINT AS NUM_ROWS FROM pg_class pgc WHERE pgc.relkind='r'"
                + " and relnamespace::regnamespace::text not in ('pg_catalog', 'information_schema', 'sys', 'public', 'pgagent')");

        Object[] params = new Object[0];
        if (CollectionUtils.isNotEmpty(checkUserSet)) {
            // One placeholder per requested schema: a set of three yields IN (?,?,?), and toArray
            // supplies the values in the same iteration order.
            sqlToGatherRowCount.append(String.format(" and relnamespace::regnamespace::text IN (%s)", StringUtils.join(Collections.nCopies(checkUserSet.size(), "?"), ",")));
            params = checkUserSet.toArray();
        }
        // The linked map keeps the row order in which the handler returns its results.
        rowCountMap.putAll(qr.query(con, sqlToGatherRowCount.toString(), SQLResultSetHandler.createMapHandlerRowCount(), params));

        return rowCountMap;
    }

    @SuppressWarnings("unused")
    private int databaseMajorVersion(Connection con) {
        // Once a version has been read successfully, it is reused without touching the connection
        // again.
        if (this.databaseMajorVersion != null) {
            return this.databaseMajorVersion;
        }

        try {
            this.databaseMajorVersion = con.getMetaData().getDatabaseMajorVersion();
            return this.databaseMajorVersion;
        } catch (Exception ex) {
            // A failed read returns -1 and caches nothing, so the next call tries again.
            return -1;
        }
    }

    private Collection<String> queryStoloByType(Connection connection, String user, String type) throws SQLException {
        int dbVersion = databaseMajorVersion(connection);

        // procedures and pg_proc.prokind only exist from version 11 on
        if("p".equalsIgnoreCase(type) && dbVersion < 11){

        	return Collections.emptyList();
        }

        // String.format with no arguments only turns %% into %, leaving format('%s(%s)', ...) for
        // PostgreSQL; a function add(a integer, b integer) comes out as add(a integer, b integer).
        String sql = String.format(
                "select  format('%%s(%%s)', pp.proname, pg_get_function_identity_arguments(pp.oid)) AS OBJECT_NAME\n" +
                        "from pg_proc pp inner join pg_namespace pn on (pp.pronamespace = pn.oid) \n" +
                        "inner join pg_language pl on (pp.prolang = pl.oid) where pn.nspname NOT LIKE 'pg_%%' and pn.nspname = ?");

        // At version 10 or below no kind filter is added, so function listing returns every
        // pg_proc entry of the schema; from 11 on, prokind restricts it to the requested kind.
        if (dbVersion > 10) {
            sql = sql + " and pp.prokind = '" + type + "' ";
        }
        return new DradedexQueryRunner().query(connection, sql, SQLResultSetHandler.createFuncProcHandler(), user);
    }

    private String formatSql(final String sqlTemplate, final String dbUsername, final String name) {
        // With a schema the result is SCHEMA.name with the schema uppercased; with an empty or
        // null schema only the name is used.
        return StringUtils.isEmpty(dbUsername) ? String.format(sqlTemplate, name) : String.format(sqlTemplate,
                dbUsername.toUpperCase(), name);
    }
}
