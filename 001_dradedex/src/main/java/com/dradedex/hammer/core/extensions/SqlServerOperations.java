/*
 * Implements the SQL Server flavour of the database operations: it builds T-SQL text against
 * catalog views such as sys.sql_expression_dependencies, sys.triggers, sys.sequences, sys.synonyms
 * and INFORMATION_SCHEMA, runs it through QueryRunner, and maps rows with SQLResultSetHandler
 * factories. Each drop-all method first lists objects through the matching get method, then issues
 * one DROP per object on a single Statement. String values placed in WHERE clauses pass through
 * escapeLiteral, while identifiers in DROP statements are inserted as given, sometimes in
 * brackets. Database-level triggers are read once and kept in dbTriggers. getSchemaNamesForCatalog
 * switches the connection's database with USE and switches it back afterwards.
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
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DbMetadataHelper;
import com.dradedex.hammer.core.profile.util.DradedexQueryRunner;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ObjectQuotingStrategy;

/**
 * Instance state is the quoting string, the name matcher, the table-filter switch and the trigger
 * cache, so one instance carries the cache across all calls on it.
 */
public class SqlServerOperations extends AbstractDbOperations implements DBOperations {

	/**
	 * Entries from DbMetadataHelper are read as "name;code", and this code selects procedures in
	 * getProcedureNames.
	 */
	private static final String PROCEDURE_TYPE_CODE = "1";
	/**
	 * Code that selects functions in getFunctionNames, e.g. "fn_Calc;0" keeps "fn_Calc".
	 */
	private static final String FUNCTION_TYPE_CODE = "0";

	/**
	 * Placed on both sides of a name by quoteKeyword(String).
	 */
	private String quoteKeyword;
	private OperationsNameMatcher operationsNameMatcher;
	/**
	 * When false, filterTable reports no table as filtered, whatever its name.
	 */
	private boolean tableFilter;
	private final String[] tablesToFilter;

	/**
	 * Null until the first getTriggers call fills it with the triggers that have no parent object;
	 * after that the query for them is not run again.
	 */
	private List<Trigger> dbTriggers = null;

	/**
	 * Already wrapped in single quotes so that String.join(", ", ...) yields 'INSERTED', 'DELETED'
	 * for a SQL NOT IN list; trigger pseudo-tables have no OBJECT_ID, so without this exclusion
	 * every trigger that reads them would be reported as missing an entity.
	 */
	private static final List<String> SPECIAL_TABLE_NAMES = Arrays.asList("'INSERTED'", "'DELETED'");

	public SqlServerOperations(ObjectQuotingStrategy strategy, String quoteKeyword, boolean tableFilter) {
		this.quoteKeyword = quoteKeyword;
		// The matcher is built from the same quoting strategy the caller passes in, so name
		// matching follows that strategy.
		this.operationsNameMatcher = new SqlServerOperationsNameMatcher(strategy);
		this.tableFilter = tableFilter;
		this.tablesToFilter = new String[] { "trace_xe_event_map", "trace_xe_action_map" };
	}

	/**
	 * Runs USE [catalogName], which changes the current database of the whole connection, not just
	 * of one statement; callers must switch back themselves.
	 */
	private void callUseCatalog(String catalogName, Connection connection) throws SQLException {
		String sql = String.format("USE [%s]", catalogName);
		Statement statement = null;
		try {
			statement = connection.createStatement();
			statement.execute(sql);
		} finally {
			if (statement != null) {
				// Closing in finally releases the statement even when USE fails, for example for
				// an unknown database.
				DbUtils.close(statement);
			}
		}
	}

	@Override
	public boolean filterTable(String tableName) {
		if (!tableFilter) {
			return false;
		}
		// With filtering on, the decision over the two fixed trace_xe_* names is left to
		// CoreUtil.filterTable.
		return CoreUtil.filterTable(tablesToFilter, tableName);
	}

	/**
	 * A dependency row is reported when it is not ambiguous and either a referenced TYPE fails
	 * TYPE_ID, or any other referenced entity, apart from the two pseudo-tables, fails OBJECT_ID;
	 * the referencing object's schema, type_desc and name come back with the constant status
	 * 'INVALID'.
	 */
	@Override
	public List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection connection, List<String> schemaNames)
			throws SQLException {
		// there is no status column for mssql objects.  This SQL statement utilizes the
		// SQL objects.  We may have false positives because you can have a problem, but
		// the proc still compiles
		String sql = "SELECT"
				+ "    OBJECT_SCHEMA_NAME(referencing_id) AS owner,"
				+ "    sys.objects.type_desc,"
				+ "    OBJECT_NAME(referencing_id) AS object_name,"
				+ "    'INVALID' AS status"
				+ "  FROM sys.sql_expression_dependencies"
				+ "  JOIN sys.objects ON object_id = referencing_id"
				+ "  WHERE is_ambiguous = 0"
				+ "  AND ("
				+ "        ("
				+ "          [referenced_class_desc] = 'TYPE' AND"
				+ "          TYPE_ID("
				+ "              isnull('[' + referenced_schema_name + '].', '') +"
				+ "              '[' + referenced_entity_name + ']'"
				+ "          ) IS NULL"
				+ "        ) OR"
				+ "        ("
				+ "          [referenced_class_desc] <> 'TYPE' AND"
				+ "          referenced_entity_name NOT IN (%s) AND"
				+ "          OBJECT_ID("
				+ "              isnull('[' + referenced_schema_name + '].', '') +"
				+ "              '[' + referenced_entity_name + ']'"
				+ "          ) IS NULL"
				+ "        )"
				+ "      )";
		// The single %s becomes 'INSERTED', 'DELETED'; format must run before schema names are
		// appended, or a '%' in a schema name would be read as a format directive.
		sql = String.format(sql, String.join(", ", SPECIAL_TABLE_NAMES));
		// Appended after the closing parenthesis, so the schema filter is ANDed with the whole
		// missing-reference condition.
		sql = appendSchemas(sql, schemaNames);
		QueryRunner runner = new DradedexQueryRunner();
		return runner.query(connection, sql, SQLResultSetHandler.createStoredLogicObjectHandler());
	}

	// Doubles single quotes so the value can be embedded in a SQL string literal
	private static String escapeLiteral(String value) {
		// Example: O'Brien becomes O''Brien, which SQL Server reads back as O'Brien inside '...'.
		return StringUtils.replace(value, "'", "''");
	}

	/**
	 * Adds an OR-ed group of OBJECT_SCHEMA_NAME(referencing_id) tests, e.g. ["dbo","sales"] gives
	 * AND ( ... = 'dbo' OR ... = 'sales' ); an empty list leaves the SQL unchanged, so every
	 * schema is searched, and a null list throws NullPointerException; the SQL must expose
	 * referencing_id.
	 */
	private String appendSchemas(String sql, List<String> schemaNames) {
		Iterator<String> stringIterator = schemaNames.iterator();

		if (stringIterator.hasNext()) {
			sql = sql + "  AND (";
			sql = sql + "    OBJECT_SCHEMA_NAME(referencing_id) = '" + escapeLiteral(stringIterator.next()) + "'";

			while (stringIterator.hasNext()) {
				sql = sql + "  OR OBJECT_SCHEMA_NAME(referencing_id) = '" + escapeLiteral(stringIterator.next()) + "'";

			}
			sql = sql + "      )";
			return sql;
		}
		return sql;
	}

	/**
	 * Same missing-reference query as getInvalidStoredLogicObjects, further narrowed to
	 * dependencies on the given referenced entity names.
	 */
	@Override
	public List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection connection, List<String> schemaNames,
	                                                                               List<String> referencedEntityNames) throws SQLException {

		String sql = "SELECT"
				+ "    OBJECT_SCHEMA_NAME(referencing_id) AS owner,"
				+ "    sys.objects.type_desc,"
				+ "    OBJECT_NAME(referencing_id) AS object_name,"
				+ "    'INVALID' AS status"
				+ "  FROM sys.sql_expression_dependencies"
				+ "  JOIN sys.objects ON object_id = referencing_id"
				+ "  WHERE is_ambiguous = 0"
				+ "  AND ("
				+ "        ("
				+ "          [referenced_class_desc] = 'TYPE' AND"
				+ "          TYPE_ID("
				+ "              isnull('[' + referenced_schema_name + '].', '') +"
				+ "              '[' + referenced_entity_name + ']'"
				+ "          ) IS NULL"
				+ "        ) OR"
				+ "        ("
				+ "          [referenced_class_desc] <> 'TYPE' AND"
				+ "          referenced_entity_name NOT IN (%s) AND"
				+ "          OBJECT_ID("
				+ "              isnull('[' + referenced_schema_name + '].', '') +"
				+ "              '[' + referenced_entity_name + ']'"
				+ "          ) IS NULL"
				+ "        )"
				+ "      )";
		sql = String.format(sql, String.join(", ", SPECIAL_TABLE_NAMES));
		sql = appendSchemas(sql, schemaNames);

		// Both filters are ANDed, so a row must match one of the schemas and one of the entity
		// names; either empty list drops only its own filter.
		sql = appendReferencedEntityNames(sql, referencedEntityNames);
		QueryRunner runner = new DradedexQueryRunner();
		return runner.query(connection, sql, SQLResultSetHandler.createStoredLogicObjectHandler());
	}

	/**
	 * Example: ["Orders","Items"] appends AND (referenced_entity_name = 'Orders' OR
	 * referenced_entity_name = 'Items' ); an empty list returns the SQL unchanged.
	 */
	private String appendReferencedEntityNames(String sql, List<String> referencedEntityNames) {
		Iterator<String> stringIterator = referencedEntityNames.iterator();

		if (stringIterator.hasNext()) {
			sql = sql + "  AND (referenced_entity_name = '" + escapeLiteral(stringIterator.next()) + "'";
			StringBuilder sqlBuilder = new StringBuilder(sql);
			while (stringIterator.hasNext()) {
				sqlBuilder.append("  OR referenced_entity_name = '").append(escapeLiteral(stringIterator.next())).append("'");
			}
			sql = sqlBuilder.toString();
			sql = sql + "      )";
			return sql;
		}
		return sql;
	}

	/**
	 * Nothing is compiled: the method runs the missing-reference query for one object, matched by
	 * name and schema, and reports success only when no unresolved reference remains.
	 */
	@Override
	public boolean compileStoredLogic(Connection connection, String objectName, String objectType, String schemaName) throws SQLException {
		String sql = "SELECT isnull('[' + referenced_schema_name + '].', '') + '[' + "
				+ "referenced_entity_name + ']' AS [missing entity] "
				+ "  FROM sys.sql_expression_dependencies"
				+ "  WHERE is_ambiguous = 0"
				+ "  AND ("
				+ "        ("
				+ "          [referenced_class_desc] = 'TYPE' AND"
				+ "          TYPE_ID("
				+ "              isnull('[' + referenced_schema_name + '].', '') +"
				+ "              '[' + referenced_entity_name + ']'"
				+ "          ) IS NULL"
				+ "        ) OR"
				+ "        ("
				+ "          [referenced_class_desc] <> 'TYPE' AND"
				+ "          referenced_entity_name NOT IN (%s) AND "
				+ "          OBJECT_ID("
				+ "              isnull('[' + referenced_schema_name + '].', '') +"
				+ "              '[' + referenced_entity_name + ']'"
				+ "          ) IS NULL"
				+ "        )"
				+ "      ) AND "
				+ " OBJECT_NAME(referencing_id) = '" + escapeLiteral(objectName) + "' AND "
				+ " OBJECT_SCHEMA_NAME(referencing_id) = '" + escapeLiteral(schemaName) + "'";
		// Name and schema were escaped before format runs, so only the NOT IN placeholder is
		// replaced here.
		sql = String.format(sql, String.join(", ", SPECIAL_TABLE_NAMES));
		QueryRunner runner = new DradedexQueryRunner();
		List<String> invalidStoredLogicObjects = runner.query(connection, sql,
				SQLResultSetHandler.createErrorMessageHandler());

		// A single row, one unresolved entity, is enough to report failure.
		if (!invalidStoredLogicObjects.isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Matches the object by name only, narrows by the schema list, and returns one "MISSING
	 * ENTITY: " message per unresolved reference.
	 */
	@Override
	public List<String> getCompilationErrors(Connection connection, String objectName, String objectType, List<String> schemaNames) throws SQLException {
		// Each prefix part goes through isnull, so a null server, database or schema name drops
		// out instead of nulling the whole string; e.g. only a schema gives [dbo].[Orders].
		String sql = "SELECT "
				+ " isnull('[' + referenced_server_name + '].', '') + isnull('[' "
				+ "+ referenced_database_name + '].', '') + isnull('[' + referenced_schema_name + '].', '') "
				+ "+ '[' + referenced_entity_name + ']' AS [missing entity] "
				+ "  FROM sys.sql_expression_dependencies"
				+ "  WHERE is_ambiguous = 0"
				+ "  AND ("
				+ "        ("
				+ "          [referenced_class_desc] = 'TYPE' AND"
				+ "          TYPE_ID("
				+ "              isnull('[' + referenced_schema_name + '].', '') +"
				+ "              '[' + referenced_entity_name + ']'"
				+ "          ) IS NULL"
				+ "        ) OR"
				+ "        ("
				+ "          [referenced_class_desc] <> 'TYPE' AND"
				+ "          referenced_entity_name NOT IN (%s) AND  "
				+ "          OBJECT_ID("
				+ "              isnull('[' + referenced_schema_name + '].', '') +"
				+ "              '[' + referenced_entity_name + ']'"
				+ "          ) IS NULL"
				+ "        )"
				+ "      ) AND "
				+ " OBJECT_NAME(referencing_id) = '" + escapeLiteral(objectName) + "'";
		sql = String.format(sql, String.join(", ", SPECIAL_TABLE_NAMES));
		// appendSchemas tests OBJECT_SCHEMA_NAME(referencing_id), which this FROM clause supplies.
		sql = appendSchemas(sql, schemaNames);
		QueryRunner runner = new DradedexQueryRunner();
		List<String> invalidStoredLogicObjects = runner.query(connection, sql,
				SQLResultSetHandler.createErrorMessageHandler());
		List<String> erroMessages = Lists.newArrayList();
		for (String result : invalidStoredLogicObjects) {
			// Example: a row [dbo].[Orders] becomes MISSING ENTITY: [dbo].[Orders].
			String errorMessage = "MISSING ENTITY: " + result;
			erroMessages.add(errorMessage);
		}

		return erroMessages;
	}

	@Override
	public List<String> getSchemaNames(Connection connection) throws SQLException {
		// Lists schemas of the connection's current database only, which is why
		// getSchemaNamesForCatalog switches database first.
		String sql = "SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA";
		QueryRunner runner = new QueryRunner();
		return runner.query(connection, sql, SQLResultSetHandler.createOneColumnHandler());
	}

	@Override
	public List<String> getSchemaNamesForCatalog(Connection connection, String catalog) throws SQLException {
		// Read before the USE so the original database can be restored afterwards.
		String defaultCatalog = connection.getCatalog();
		List<String> schemaList;
		try {
			// If USE or the query fails, the exception propagates after the finally block has
			// tried to restore the catalog.
			this.callUseCatalog(catalog, connection);
			schemaList = getSchemaNames(connection);
		} finally {
			// With no known starting catalog the connection stays on the requested one.
			if (defaultCatalog != null) {
				try {
					this.callUseCatalog(defaultCatalog, connection);
				} catch (Throwable e) {
					// restoring the original catalog is best effort
				}
			}
		}

		return schemaList;
	}

	@Override
	public String getDbIdString() {
		// Short identifier for this database kind; getDbDisplayName gives the readable form.
		return "mssql";
	}

	@Override
	public String getDbDisplayName() {
		return "Microsoft SQL Server";
	}

	@Override
	public boolean supportsFunctions() {
		return true;
	}

	@Override
	public boolean supportsPackages(Connection connection) throws SQLException {
		// Packages are not available here, so the package lookups return empty lists and
		// dropAllPackages does nothing.
		return false;
	}

	@Override
	public Collection<String> getProcedureNames(Connection connection, String schemaName) throws SQLException {
		Collection<String> resultingNames = new ArrayList<String>();
		DatabaseMetaData metaData = connection.getMetaData();
		Collection<String> procedureNameResults = DbMetadataHelper.getProcedureNames(metaData, schemaName);
		for (String result : procedureNameResults) {
			// Example: "usp_Load;1" splits into usp_Load and code 1 and is kept; an entry without
			// ';' is skipped.
			String[] parts = StringUtils.split(result, ";");
			String procedureName = parts[0];
			String type = null;
			if (parts.length > 1 ) {
				type = parts[1];
			} else {
				continue;
			}
			if (PROCEDURE_TYPE_CODE.equals(type)) {
				resultingNames.add(procedureName);
			}
		}
		return resultingNames;
	}

	@Override
	public Collection<String> getFunctionNames(Connection connection, String schemaName) throws SQLException {
		Collection<String> resultingNames = new ArrayList<String>();
		DatabaseMetaData metaData = connection.getMetaData();
		Collection<String> functionNameResults = DbMetadataHelper.getFunctionNames(metaData, schemaName);
		for (String result : functionNameResults) {
			// Same parsing as getProcedureNames, but keeping only entries whose code is "0".
			String[] parts = StringUtils.split(result, ";");
			String functionName = parts[0];
			String type = null;
			if (parts.length > 1 ) {
				type = parts[1];
			} else {
				continue;
			}
			if (FUNCTION_TYPE_CODE.equals(type)) {
				resultingNames.add(functionName);
			}
		}
		return resultingNames;
	}

	@Override
	public List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String schemaPattern, String tableName) throws SQLException {
		// Raw cast: the helper's list is returned as is, typed as ForeignKeyConstraint.
		return (List) DbMetadataHelper.getForeignKeyConstraints(connection.getMetaData(), schemaPattern, tableName);
	}

	@Override
	public String getStorageOptions(Connection connection, final String schemaName, final String objectType, final String name) throws SQLException {
		// Null means no storage clause is produced for any object.
		return null;
	}

	@Override
	public Collection<? extends Index> getIndices(Connection connection, String catalogName, String schemaName, String tableName, Collection<String> indexNames) throws SQLException {
		ResultSet indicesRs = null;
		try {
			DatabaseMetaData meta = connection.getMetaData();
			// Delegates to DbMetadataHelper with catalog, schema and table; the indexNames
			// argument takes no part in the lookup.
			return DbMetadataHelper.getIndices(meta, catalogName, schemaName, tableName);
		} finally {
			if (indicesRs != null) {
				indicesRs.close();
			}
		}
	}

	@Override
	public List<Trigger> getTriggers(Connection connection, String schemaName) throws SQLException {
		// Shared base: trigger name, body from OBJECT_DEFINITION, dates, disabled flag, parent
		// table name and quoted-identifier setting, with the status fixed to 'VALID'.
		final String sql = "SELECT sys.triggers.name AS OBJECT_NAME, OBJECT_DEFINITION(sys.triggers.object_id) "
				+ "AS OBJECT_BODY,sys.triggers.create_date AS CREATED,"
				+ "sys.triggers.modify_date AS LAST_MODIFIED,'VALID' as STATUS,IS_DISABLED as IS_DISABLED,"
				+ "        parent.name as TABLE_NAME,"
				+ "        uses_quoted_identifier FROM sys.triggers LEFT OUTER JOIN sys.objects "
				+ "on sys.objects.object_id=sys.triggers.object_id "
				+ "LEFT OUTER JOIN sys.all_objects parent ON triggers.parent_id = parent.object_id "
				+ "LEFT OUTER JOIN sys.sql_modules ON sql_modules.object_id=triggers.object_id ";

		//Get the triggers from the given schema
		String schemaTriggerSql = sql + "INNER JOIN sys.schemas ON sys.objects.schema_id = sys.schemas.schema_id "
				+ "and sys.schemas.name='" + escapeLiteral(schemaName) + "'";
		QueryRunner runner = new QueryRunner();
		List<Trigger> triggers = runner.query(connection, schemaTriggerSql, SQLResultSetHandler.createTriggerNameHandler());

		//If database triggers has not already been retreived, get them
		//NOTE: This may have to be moved for multiple Catalogs in a single instance, or else just rekick off each time
		if (dbTriggers == null) {
			// A trigger with no parent object is not attached to a table or view, so this picks
			// out database-level triggers.
			String dbTriggerSql = sql + " WHERE parent.name is NULL";
			runner = new QueryRunner();
			dbTriggers = runner.query(connection, dbTriggerSql, SQLResultSetHandler.createTriggerNameHandler());
			// The database triggers are appended only on the call that fills the cache, so later
			// calls, even for other schemas, return schema triggers alone.
			triggers.addAll(dbTriggers);
		}

		return triggers;
	}

	@Override
	public List<CheckConstraint> getCheckConstraints(Connection connection, String schemaName, String tableName) throws SQLException {
		// No check constraints are read; an empty mutable list is returned.
		return Lists.newArrayList();
	}

	@Override
	public List<String> getPackageNames(Connection connection, String schemaName) throws SQLException {
		return new ArrayList<String>();
	}

	@Override
	public List<String> getPackageBodyNames(Connection connection, String schemaName) throws SQLException {
		return new ArrayList<String>();
	}

	@Override
	public OperationsNameMatcher getOperationsNameMatcher() {
		return operationsNameMatcher;
	}

	@Override
	public void setForeignKeyConstraints(Connection connection, String schemaName, String tableName, boolean on)
			throws SQLException {

		// Turning constraints on does nothing; turning them off runs the bundled
		// mssql_dropAllFkeys.sql script, which drops the foreign keys that reference the table, so
		// they are not restored afterwards.
		if (on) {
			return;
		}
		String sqlTemplate = null;
		// The true flag tells DbUtils not to rely on parameter metadata when binding the script's
		// single parameter.
		QueryRunner runner = new QueryRunner(true);

		try {
			sqlTemplate = IOUtils.toString(SqlServerOperations.class.getResourceAsStream("mssql_dropAllFkeys.sql"));
			// The table is named as dropTableSQL names it.
			runner.update(connection, sqlTemplate, schemaName != null ? schemaName + "." + tableName : tableName);
		} catch (IOException ioe) {
			// Wrapped so callers only have to handle SQLException when the script cannot be read.
			throw new SQLException(ioe);
		}

	}

	@Override
	public String dropTableArguments() {
		// Appended to every DROP TABLE, so statements from dropTableSQL end with a space.
		return "";
	}

	/**
	 * Example: ("dbo","Orders") gives "DROP TABLE dbo.Orders " and (null,"Orders") gives "DROP
	 * TABLE Orders "; names are not quoted.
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

	@Override
	public String dropViewSQL(String schemaName, String viewName) {
		// With a schema the names are used unquoted; without one the view name is wrapped by
		// quoteKeyword, e.g. with quoteKeyword " it gives DROP view "v1".
		if (schemaName != null) {
			return "DROP view " + schemaName + "." + viewName;
		} else {
			return "DROP view " + quoteKeyword(viewName);
		}
	}

	/**
	 * Drop all triggers in a given schema, or the DB object if schema is null
	 */
	@Override
	public void dropAllTriggers(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;
		// The list may also hold the cached database triggers when this is the call that first
		// fills dbTriggers.
		List<Trigger> triggers = getTriggers(connection, schemaName);
		String sqlTemplate = "DROP TRIGGER %s.%s";
		if (schemaName == null) {
			sqlTemplate = "DROP TRIGGER %s";
		}

		statement = connection.createStatement();
		for (Trigger trigger : triggers) {
			String sql;
			if (schemaName != null) {
				sql = String.format(sqlTemplate, schemaName, trigger.getName());
			} else {
				sql = String.format(sqlTemplate, trigger.getName());
			}
			try {
				if (statement != null) {
					statement.execute(sql);
				}
			} catch (SQLException sqle) {
				// A permission error is read as meaning the trigger is database-level, so it is
				// retried as DROP TRIGGER name ON DATABASE; any other error retries the same
				// statement once.
				if (sqle.getMessage().contains("you do not have permission")) {
					//Assume we want to drop a DB object since this is the reason for the issue
					sql = String.format("DROP TRIGGER %s ON DATABASE", trigger.getName());
				}
				try {
					statement.execute(sql);
				}
				catch (SQLException retryFailure) {
					// The statement is closed before rethrowing so it is not left open when the
					// loop stops early.
					DbUtils.close(statement);
					statement = null;
					throw retryFailure;
				}
			}
		}
		// Reached only when every trigger was dropped or its retry succeeded.
		DbUtils.close(statement);
	}

	@Override
	@SuppressFBWarnings({ "SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE" })
	public void dropAllFunctions(Connection connection, String schemaName) throws SQLException {
		Statement statement = null;

		try {
			// type_desc LIKE '%FUNCTION%' covers the scalar, inline and table-valued function
			// kinds listed in sys.objects.
			String sql =
					"SELECT name AS function_name " +
							",SCHEMA_NAME(schema_id) AS schema_name,type_desc " +
							"FROM sys.objects " +
							" WHERE SCHEMA_NAME(schema_id) = '" + escapeLiteral(schemaName) + "'" +
							" AND type_desc LIKE '%FUNCTION%'";
			QueryRunner runner = new QueryRunner();
			String functionName = null;
			// Brackets let names with spaces or reserved words be dropped.
			String sqlTemplate = "DROP FUNCTION [%s].[%s]";

			if (schemaName == null) {
				sqlTemplate = "DROP FUNCTION [%s]";
			}

			statement = connection.createStatement();
			List<String> functions = runner.query(connection, sql, SQLResultSetHandler.createFuncProcHandler());
			for (String function : functions) {
				functionName = function;

				if (schemaName != null) {
					sql = String.format(sqlTemplate, schemaName, functionName);
				} else {
					sql = String.format(sqlTemplate, functionName);
				}

				// The first failing DROP ends the loop with that exception, and finally still
				// closes the statement.
				statement.execute(sql);
			}


		} finally {
			DbUtils.close(statement);
		}
	}

	@Override
	@SuppressFBWarnings({ "SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE" })
	public void dropAllProcedures(final Connection connection, final String schemaName) throws SQLException {
		// Created before the try, so a failure in getProcedureNames still closes it in finally.
		Statement statement = connection.createStatement();
		String sql = null;
		try {
			String sqlTemplate = "DROP PROCEDURE [%s].[%s]";

			if (schemaName == null) {
				sqlTemplate = "DROP PROCEDURE [%s]";
			}

			// Only entries with procedure code 1 are returned, so functions are not dropped here.
			Collection<String> procedures = getProcedureNames(connection, schemaName);

			for (String procedureName : procedures) {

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

	@Override
	public List<Sequence> getSequences(Connection connection, String schemaName) throws SQLException {
		// When sys.sequences cannot be queried an empty list is returned rather than an error.
		if (!supportsSequences(connection)) {
			return Lists.newArrayList();
		}

		String sql = null;
		// A null or empty schema selects only NAME across all schemas; otherwise schema name is
		// selected too, so the sequence handler has to accept either shape.
		if (!StringUtils.isEmpty(schemaName)) {
			sql = "SELECT NAME, SCHEMA_NAME(SCHEMA_ID) FROM sys.sequences WHERE SCHEMA_NAME(SCHEMA_ID)='" + escapeLiteral(schemaName) + "'";
		} else {
			sql = "SELECT NAME FROM sys.sequences";
		}
		QueryRunner runner = new QueryRunner();
		List<Sequence> sequences = runner.query(connection, sql, SQLResultSetHandler.createSequenceHandler());

		return sequences;
	}

	// Sequences are supported when sys.sequences can be queried
	private boolean supportsSequences(Connection connection) {
		// try-with-resources closes the probe statement on both outcomes; any SQLException counts
		// as no support.
		try (Statement statement = connection.createStatement()) {
			statement.execute("select count(*) from sys.sequences");
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	@Override
	public void dropAllSequences(Connection connection, String schemaName) throws SQLException {
		// Without sequence support this method does nothing at all.
		if (supportsSequences(connection)) {

			Statement statement = connection.createStatement();
			String sql = null;
			try {
				String sqlTemplate = "DROP SEQUENCE [%s].[%s]";

				if (schemaName == null) {
					sqlTemplate = "DROP SEQUENCE [%s]";
				}

				List<Sequence> sequences = getSequences(connection, schemaName);

				for (Sequence sequence : sequences) {

					if (schemaName != null) {
						sql = String.format(sqlTemplate, schemaName, sequence.getName());
					} else {
						sql = String.format(sqlTemplate, sequence.getName());
					}

					// The first failing DROP stops the loop and propagates, leaving later
					// sequences in place.
					statement.execute(sql);
				}
			} finally {
				DbUtils.close(statement);
			}
		}
	}

	@Override
	public void dropAllPackages(Connection connection, String schemaName) throws SQLException {
		//Nothing being done here
	}


	@Override
	public List<Synonym> getPrivateSynonyms(Connection connection, String schemaName) throws SQLException {

		// Catalog and object schema columns are NULL literals; BASE_OBJECT_NAME supplies the
		// target name, and system-shipped synonyms are excluded.
		String sql = "SELECT NULL AS SYNONYM_CATALOG_NAME, SCHEMA_NAME(SCHEMA_ID) as SYNONYM_SCHEMA_NAME, "
				+ "name as SYNONYM_NAME, NULL AS OBJECT_CATALOG_NAME, "
				+ "NULL AS OBJECT_SCHEMA_NAME, BASE_OBJECT_NAME AS OBJECT_NAME "
				+ "FROM sys.synonyms WHERE SCHEMA_NAME(SCHEMA_ID)='" + escapeLiteral(schemaName) + "' AND IS_MS_SHIPPED='false'";

		QueryRunner runner = new QueryRunner();
		List<Synonym> synonyms = runner.query(connection, sql, SQLResultSetHandler
				.createSynonymHandler());

		return synonyms;
	}

	@Override
	public void dropAllSynonyms(final Connection connection, final String schemaName) throws SQLException {
		// Synonyms are listed before the schema check, so a null or empty schema still runs the
		// query but drops nothing.
		List<Synonym> synonyms = getPrivateSynonyms(connection, schemaName);
		String sqlTemplate = null;
		if (schemaName != null && !schemaName.isEmpty()) {
			Statement statement = null;
			String sql = null;
			try {
				statement = connection.createStatement();
				for (Synonym synonym : synonyms) {
					sqlTemplate = "DROP SYNONYM %s.%s";
					sql = String.format(sqlTemplate, schemaName, synonym.getSynonymName());
					statement.execute(sql);
				}
			} catch (SQLException e) {
				// Wraps the failure with the statement that failed; sql is still null if
				// createStatement itself failed.
				throw new SQLException("Could not execute '" + sql + "'", e);
			} finally {
				DbUtils.close(statement);
			}
		}
	}

	@Override
	public List<UniqueConstraint> getUniqueConstraints(Connection connection, String schemaName, Collection<String> ucNames) throws SQLException {
		// Lists unique constraints of one schema with their table names.
		String sql = "select CONSTRAINT_NAME, TABLE_NAME from INFORMATION_SCHEMA.TABLE_CONSTRAINTS where CONSTRAINT_TYPE = 'Unique' and CONSTRAINT_SCHEMA='" + escapeLiteral(schemaName) + "'";
		QueryRunner runner = new QueryRunner();
		List<UniqueConstraint> uniqueConstraints = runner.query(connection, sql, SQLResultSetHandler.createUniqueConstraintHandler());

		return uniqueConstraints;
	}

	@Override
	public String getDatabaseName(DatabaseDef dbDef) {
		// Any DatabaseDef other than SqlServerDbDef causes a ClassCastException here.
		SqlServerDbDef sqlServerDbDef = (SqlServerDbDef) dbDef;
		return sqlServerDbDef.getDatabaseName();
	}

	@Override
	public String quoteKeyword(String keyword) {
		// The same string goes on both sides, e.g. with " the keyword Order becomes "Order".
		return quoteKeyword + keyword + quoteKeyword;
	}

	@Override
	public String getSetSchemaSQL(String schemaName) {
		// No statement is needed to change schema, so callers receive an empty string.
		return "";
	}

	@Override
	public void setDriverProperties(Properties driverProperties) {
	}

	@Override
	public List<Synonym> getPublicSynonyms(Connection connection) throws SQLException {
		return Lists.newArrayList();
	}

	@Override
	public Map<String, Long> gatherRowCounts(Connection connection, Set<String> schemaNames) throws SQLException {
		// LinkedHashMap keeps the rows in the order the handler supplies them.
		Map<String, Long> rowCountMap = Maps.newLinkedHashMap();
		QueryRunner dradedexQueryRunner = new DradedexQueryRunner();
		// Keys are schema.table, e.g. dbo.Orders; sys.dm_db_partition_stats reports one row per
		// partition.
		StringBuilder sqlToGatherRowCount = new StringBuilder(
				"SELECT (OBJECT_SCHEMA_NAME(object_id) + '.' + OBJECT_NAME(object_id)) as " +
						"TABLE_NAME, CAST(row_count AS float) as NUM_ROWS FROM sys.dm_db_partition_stats ");
		// A null or empty set adds no WHERE, so every object in the database is counted.
		if (CollectionUtils.isNotEmpty(schemaNames)) {
			List<String> escapedSchemaNames = schemaNames.stream().map(SqlServerOperations::escapeLiteral).collect(Collectors.toList());
			// Example: {"dbo","sales"} produces where OBJECT_SCHEMA_NAME(object_id) IN
			// ('dbo','sales'), each name escaped first.
			sqlToGatherRowCount.append(String.format(" where OBJECT_SCHEMA_NAME(object_id) IN ('%s')", StringUtils.join(escapedSchemaNames, "','")));
		}
		rowCountMap.putAll(dradedexQueryRunner.query(connection, sqlToGatherRowCount.toString(),
				SQLResultSetHandler.createMapHandlerRowCount()));
		return rowCountMap;
	}
}
