package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.CheckConstraint;
import com.dradedex.db.dbprofile.Column;
import com.dradedex.db.dbprofile.ForeignKeyConstraint;
import com.dradedex.db.dbprofile.Index;
import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.Sequence;
import com.dradedex.db.dbprofile.Synonym;
import com.dradedex.db.dbprofile.Table;
import com.dradedex.db.dbprofile.Trigger;
import com.dradedex.db.dbprofile.UniqueConstraint;
import com.dradedex.db.dbprofile.View;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.hammer.core.storedlogic.validation.StoredLogicValidation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * Database-specific inspection and manipulation used for profiling and deployment;
 * AbstractDbOperations supplies defaults for some methods.
 */
public interface DBOperations {

    /**
     * Turns foreign key enforcement on or off for the given schema, as value says.
     */
    void setForeignKeyConstraints(Connection connection, String catalog, String schemaName, boolean value)
            throws SQLException;

    /**
     * This method lets the user define tables to be ignored during profile
     * generation
     *
     * @param tableName
     *            name of table to filter
     *
     * @return <code>true</code> if table should be filtered out of
     *         results, <code>false</code> otherwise.
     */
    boolean filterTable(String tableName);

    /**
     * Return the database ID for this database. The database ID is a
     * short string uniquely identifying the type of database
     */
    String getDbIdString();

    /**
     * Return a user friendly name for this type of database
     */
    String getDbDisplayName();

    /**
     *
     * @param dbDef DatabaseDef object
     * @return the database name for this connection
     */
    String getDatabaseName(DatabaseDef dbDef);

    /**
     * Makes <code>input</code> into a safe identifier.
     *
     * @param input
     *            text to be converted
     *
     * @return the quoted identifier
     */
    String quoteKeyword(String input);

    /**
     * Extra text appended to a drop-table statement, specific to each database.
     */
    String dropTableArguments();

    /**
     * First argument is the catalog, not the schema as in the view variants.
     */
    String dropTableSQL(String catalogName, String tableName);

    String dropViewSQL(String schemaName, String viewName);

    String dropMaterializedViewSQL(String schemaName, String viewName);

    /**
     * Drops all functions in schema.
     */
    void dropAllFunctions(Connection connection, String schemaName) throws SQLException;

    /**
     * Drops all procedures in schema.
     */
    void dropAllProcedures(Connection connection, String schemaName) throws SQLException;

    /**
     * Drops all sequences. Unlike procedures and functions, sequences belong
     * to schemas, not the system itself.
     */
    void dropAllSequences(Connection connection, String schemaName) throws SQLException;

    /**
     * Drops all packages in schema.
     */
    void dropAllPackages(Connection connection, String schemaName) throws SQLException;

    /**
     * Drops all triggers in schema.
     */
    void dropAllTriggers(Connection connection, String schemaName) throws SQLException;

    /**
     * Drops all synonyms in schema.
     */
    void dropAllSynonyms(Connection connection, String schemaName) throws SQLException;

    /**
     *
     * @return true if we support stored logic functions
     */
    boolean supportsFunctions();

    /**
     *
     * @return true if we support stored logic packages, and packages aren't disabled
     */
    boolean supportsPackages(Connection connection) throws SQLException;

    /**
     * Gets the names of all schemas in this database.
     */
    List<String> getSchemaNames(Connection connection) throws SQLException;

    /**
     * Gets the names of all schemas in a catalog (if provided). If no catalog
     * is provided, the current catalog, if any, is used instead.
     *
     * @param catalog The optional catalog. Can be null.
     *
     * @return List of Schema
     */
    List<String> getSchemaNamesForCatalog(Connection connection, String catalog) throws SQLException;

    /**
     * Gets the names of all the STORED PROCEDURES that belong to the given
     * schema
     *
     * @return List of Proc
     */
    Collection<String> getProcedureNames(Connection connection, String schema) throws SQLException;

    /**
     * Gets the names of all the STORED FUNCTION that belong to the given schema
     *
     * @return List of Function
     */
    Collection<String> getFunctionNames(Connection connection, String schema) throws SQLException;

    /**
     * Gets the names of all the STORED PACKAGES that belong to the given
     * schema
     *
     * @return List of Package
     */
    List<String> getPackageNames(Connection connection, String schema) throws SQLException;

    /**
     * Gets the names of all the STORED PACKAGE BODY that belong to the
     * given schema
     *
     * @return List of PackageBody
     */
    List<String> getPackageBodyNames(Connection connection, String schema) throws SQLException;

    /**
     * Gets the names of all the TRIGGERS that belong to the given schema
     *
     * @return List of Trigger
     */
    List<Trigger> getTriggers(Connection connection, String schema) throws SQLException;

    /**
     * Gets the names of all the SEQUENCES in the given schema
     *
     * @return List of SequenceDescription
     */
    List<Sequence> getSequences(Connection connection, String schema) throws SQLException;

    /**
     * Gets the names of all the CONSTRAINTS that belong to the given schema
     *
     * @param filterTableNames If given, only constraints that are defined on
     *            these tables will be fetched
     *
     * @return List of Constraint
     */
    List<UniqueConstraint> getUniqueConstraints(Connection connection, String schema, Collection<String> filterTableNames)
            throws SQLException;

    /**
     * Gets the names of all the SYNONYMS in the given schema
     *
     * @return List of Synonym
     */
    List<Synonym> getPrivateSynonyms(Connection connection, String schema) throws SQLException;

    /**
     * Gets the names of all the PUBLIC SYNONYMS in all schemas
     *
     * @return List of Synonym
     */
    List<Synonym> getPublicSynonyms(Connection connection) throws SQLException;

    /**
     * Materialized views in a schema; the default implementation queries table type MATERIALIZED
     * VIEW.
     */
    List<MaterializedView> gatherMaterializedViews(Connection connection, String schemaName) throws SQLException;

    /**
     * Keyed map of columns, where tableName and columnNamePattern follow
     * DatabaseMetaData.getColumns pattern rules.
     */
    Map<String, List<Column>> getColumns(Connection connection, String catalog, String schemaName, String tableName, String columnNamePattern)
            throws SQLException;

    /**
     * Only tables that filterTable does not exclude are returned.
     */
    List<Table> getTables(Connection connection, String schemaName) throws  SQLException;

    List<View> getViews(Connection connection, String schemaName) throws  SQLException;

    /**
     * Gather all the row counts for the given list of tables.
     *
     * @return Map containing a tablename and the row count for that table.
     */
    Map<String, Long> gatherRowCounts(Connection connection, Set<String> tableNames) throws SQLException;

    /*
     * Retrieves a list of all the packages, procedures, functions, triggers and views
     * from the DB that are not valid
     */
    @Deprecated
    List<StoredLogicValidation> getInvalidStoredLogicObjects(Connection conn, List<String> names) throws SQLException;
  
    /**
     * Like the deprecated variant but also follows dependencies, skipping objects in
     * protectedSchemas.
     */
    List<StoredLogicValidation> getInvalidStoredLogicObjectsAndDependencies(Connection connection, List<String> names,
            List<String> protectedSchemas) throws SQLException;

    /**
     * Compile the schema object and return true if no errors, otherwise false.
     *
     * @param databaseName
     * @param objName
     * @param objectType
     */
    boolean compileStoredLogic(Connection connection, String databaseName,
            String objName, String objectType) throws SQLException;

    /**
     * Error text produced by compiling the named object of the given type, searched across
     * schemaList.
     */
    List<String> getCompilationErrors(Connection conn, String objName, String type, List<String> schemaList) throws SQLException;

    List<CheckConstraint> getCheckConstraints(Connection conn, String databaseName, String tableName) throws SQLException;

    /**
     * excludeTables is one string here, unlike the collection taken by getIndices.
     */
    List<ForeignKeyConstraint> getForeignKeyConstraints(Connection connection, String tableNamePattern, String excludeTables)
            throws SQLException;

    Collection<? extends Index> getIndices(Connection conn, String catalog,
            String schemaName, String tableName, Collection<String> excludeTables) throws SQLException;

    String getStorageOptions(Connection conn, String catalog, String schema,
            String tableName) throws SQLException;

    /**
     * Matcher deciding how identifiers compare for this database, used when looking up model
     * objects.
     */
    OperationsNameMatcher getOperationsNameMatcher();

    /**
     * SQL that makes schemaName the current schema for later statements.
     */
    String getSetSchemaSQL(String schemaName);


    /**
     * Obtain the primary key column names for all primary key(s) that are associated with
     * the given table name.
     *
     * @param catalogName
     * @param schemaName
     * @param tableName
     * @return map of primary key name to primary key columns.
     */
    Map<String, List<String>> getPrimaryKeyColumnNames(Connection connection, String catalogName, String schemaName,
            String tableName) throws SQLException;

    /**
     * Set additional properties on the DatabaseDef driver properties that are needed to establish a new connection to the DB. Subclasses
     * can override this method to apply custom driver properties.
     *
     * @param driverProps
     */
    void setDriverProperties(Properties driverProps);

    /**
     * Runs a query with a connection built from dbDef and returns the handler's result, or null if
     * sql or handler is null.
     */
    Object executeSQL(DatabaseDef dbDef, String sqlQuery, ResultSetHandler<Object> rsh) throws Exception;

    /**
     * Same as executeSQL but logs any exception and returns null instead of throwing.
     */
    Object executeSqlQuietly(DatabaseDef databaseDef, String sql, ResultSetHandler<Object> rsh);
}
