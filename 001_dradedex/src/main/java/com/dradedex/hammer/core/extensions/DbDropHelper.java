/*
 * Removes database objects from one schema through a Liquibase JdbcConnection, leaving the
 * vendor-specific SQL and catalog queries to a DBOperations instance. dropAll walks the non-table
 * object kinds in a fixed sequence, and each step catches and logs its own SQLException.
 * dropTables drops a table list supplied by the caller and reports whether any drop failed.
 * dropAllMaterializedViews is public and is not part of dropAll. All methods share the connection,
 * schema name and operations passed to the constructor.
 */
package com.dradedex.hammer.core.extensions;

import com.dradedex.db.dbprofile.MaterializedView;
import com.dradedex.db.dbprofile.Table;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.DatabaseException;

import org.apache.commons.dbutils.QueryRunner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbDropHelper {

  private static final Logger logger = LoggerFactory.getLogger(DbDropHelper.class);
  private final String schemaName;
  private final DBOperations operations;
  private final JdbcConnection connection;

  public DbDropHelper(JdbcConnection connection, String schemaName, DBOperations operations) {
    this.connection = connection;
    this.schemaName = schemaName;
    this.operations = operations;
  }

  /**
   * The steps run in this fixed order, and each one logs its own SQLException instead of throwing
   * it. A failure in one object kind therefore does not stop the later kinds, and the caller gets
   * no failure signal beyond the log.
   */
  public void dropAll() {
    dropAllViews();
    dropAllFunctions();
    dropAllProcedures();
    dropAllSequences();
    dropAllPackages();
    dropAllTriggers();
    dropAllSynonyms();
    dropAllUserTypes();
  }

  /**
   * Returns true when at least one table failed with a SQLException. A DatabaseException, or the
   * RuntimeException for a closed connection, escapes at once and abandons the remaining tables.
   */
  public boolean dropTables(Collection<Table> tableDescriptions) throws DatabaseException, SQLException {


    boolean errorsExist = false;

    for (Table t : tableDescriptions) {
      // The name is quoted once here, and the same quoted form goes to both the foreign-key call
      // and dropTableSQL.
      final String tableName = operations.quoteKeyword(t.getName());
      final QueryRunner runner = new QueryRunner(true);

      try {
        // Turns foreign-key constraints off for this table, passing false, before the DROP
        // statement is built and run.
        operations.setForeignKeyConstraints(connection.getWrappedConnection(), schemaName, tableName, false);

        String sql = operations.dropTableSQL(schemaName, tableName);
        logger.debug(sql);

        assertNotClosed(connection);

        // Autocommit is set on every pass, so each DROP commits on its own and a later failure
        // leaves earlier drops in place.
        connection.setAutoCommit(true);

        Date time = new Date();
        int result = runner.update(connection.getWrappedConnection(), sql);
        Date timeReturned = new Date();
        logger.debug("Returned in " + seconds(time, timeReturned) + " seconds.");
        // The result is the driver's update count, and DDL normally reports 0. Any other count is
        // only logged as a warning and is not counted as an error.
        if (result != 0) {
          logger.warn("Could not drop all tables. " + tableName);
        }
      } catch (SQLException e) {
        // A failed table is logged and marked, and the loop moves on to the next table.
        logger.error("Could not drop all tables. " + tableName, e);
        errorsExist = true;
      }
    }
    
    
    /*
     * On Oracle, dropped tables go to the recycle bin; purge it once all
     * tables were dropped without errors.
     */
    if (!errorsExist && operations instanceof OracleOperations) {
      // A SQLException from the purge is not caught here and propagates to the caller.
      try (
          Statement statement = connection.getWrappedConnection().createStatement()) {
        statement.execute("purge recyclebin");
      } 
    }

    return errorsExist;

  }

  /**
   * Divides the elapsed milliseconds by 1000.0; for example, 1500 ms gives "1.5".
   */
  private String seconds(Date time, Date timeReturned) {
    return "" + ((timeReturned.getTime() - time.getTime()) / 1000.0);
  }

  private void assertNotClosed(JdbcConnection db) throws DatabaseException {

    if (db.isClosed()) {
      throw new RuntimeException("Database connection is closed!");
    }


  }

  /**
   * showName records the view being dropped so the warning can name it. The first failure leaves
   * the loop, so any remaining views are not attempted.
   */
  private void dropAllViews() {
    String showName = null;
    try {
      List<String> viewNames = gatherAllViewNames(connection, schemaName);

      try (
         Statement statement = connection.createStatement()) {
      for (String viewName : viewNames) {
        showName = viewName;
        String s = this.operations.dropViewSQL(schemaName, viewName);
         statement.execute(s);
      }
     } 

    } catch (DatabaseException | SQLException ex) {
      logger.warn("Could not drop all views. " + showName + " " + ex.getMessage(), ex);
    }
  }
  
  /**
   * A statement runs only when the operations return non-empty SQL, so a vendor can return null or
   * an empty string to skip a name.
   */
  public void dropAllMaterializedViews() {
    String showName = null;
    try {
      List<String> viewNames = gatherAllMaterializedViewNames(connection, schemaName);
      try (
          Statement statement = connection.createStatement()) {
        for (String viewName : viewNames) {
          showName = viewName;
          String s = this.operations.dropMaterializedViewSQL(schemaName, viewName);
          if (s != null && !s.isEmpty()) {
            statement.execute(s);
          }
        }
      } 
      
    } catch (DatabaseException | SQLException ex) {
      logger.warn("Could not drop all materialized views. " + showName + " " + ex.getMessage(), ex);
    }
  }

  private List<String> gatherAllViewNames(JdbcConnection db, String schemaName) throws DatabaseException, SQLException {
    String metaType = "VIEW";
    String columnName = "TABLE_NAME";
    return gatherNames(db, metaType, columnName, schemaName);

  }

  private List<String> gatherAllMaterializedViewNames(JdbcConnection db, String schemaName) throws DatabaseException, SQLException {
    Connection wc = db.getWrappedConnection();
    return operations.gatherMaterializedViews(wc, schemaName).stream().map(MaterializedView::getName).collect(Collectors.toList());
  }

  /**
   * Calls JDBC getTables with a null catalog and a null table-name pattern, filtered to the one
   * type given, and reads each name from the named column.
   */
  private List<String> gatherNames(JdbcConnection db, String metaType, String columnName, String schemaName) throws SQLException, DatabaseException {
    List<String> names = Lists.newArrayList();

    ResultSet tablesMetaSet = db.getMetaData().getTables(null, schemaName, null, new String[] { metaType });

    while (tablesMetaSet.next()) {
      names.add(tablesMetaSet.getString(columnName));
    }

    tablesMetaSet.close();

    return names;
  }

  /**
   * This and the following dropAll helpers pass the unwrapped java.sql.Connection to the
   * operations and log any SQLException rather than rethrowing it.
   */
  private void dropAllTriggers() {
    Connection wc = connection.getWrappedConnection();
    try {
      operations.dropAllTriggers(wc, schemaName);
    } catch (SQLException sqle) {
      logger.warn("Could not drop all triggers. " + sqle.getMessage(), sqle);
    }
  }

  private void dropAllSequences() {
    Connection wrappedConnection = connection.getWrappedConnection();
    try {
      operations.dropAllSequences(wrappedConnection, schemaName);
    } catch (SQLException sqle) {
      logger.warn("Could not drop all sequences. " + sqle.getMessage(), sqle);
    }
  }

  private void dropAllFunctions() {
    Connection wrappedConnection = connection.getWrappedConnection();
    // Skipped entirely when the vendor reports no function support.
    if (operations.supportsFunctions()) {
      try {
        operations.dropAllFunctions(wrappedConnection, schemaName);

      } catch (SQLException sqle) {
        logger.warn("Could not execute dropAllFunctions(). " + sqle.getMessage(), sqle);
      }
    }
  }

  private void dropAllProcedures() {
    Connection wrappedConnection = connection.getWrappedConnection();
    try {
      operations.dropAllProcedures(wrappedConnection, schemaName);
    } catch (SQLException sqle) {
      logger.warn("Could not execute dropAllProcedures(). " + sqle.getMessage(), sqle);
    }
  }

  private void dropAllPackages() {
    Connection wrappedConnection = connection.getWrappedConnection();
    try {
      // The package-support check uses the live connection, and its own SQLException is handled by
      // the same catch.
      if (operations.supportsPackages(wrappedConnection)) {
        operations.dropAllPackages(wrappedConnection, schemaName);
      }
    } catch (SQLException sqle) {
      logger.warn("Could not drop all packages. " + sqle.getMessage(), sqle);
    }
  }

  private void dropAllUserTypes() {

    // User types are dropped only for Oracle; for every other vendor the method returns without
    // touching the connection.
    if (!(operations instanceof OracleOperations)) {
      return;
    }
    Connection wrappedConnection = connection.getWrappedConnection();
    try {
      ((OracleOperations) operations).dropAllUserTypes(wrappedConnection);
    } catch (SQLException sqle) {
      logger.warn("Could not drop all user types. " + sqle.getMessage(), sqle);
    }

  }

  private void dropAllSynonyms() {
    Connection wrappedConnection = connection.getWrappedConnection();
    try {
      operations.dropAllSynonyms(wrappedConnection, schemaName);
    } catch (SQLException sqle) {
      logger.warn("Could not drop all synonyms. " + sqle.getMessage(), sqle);
    }
  }
}
