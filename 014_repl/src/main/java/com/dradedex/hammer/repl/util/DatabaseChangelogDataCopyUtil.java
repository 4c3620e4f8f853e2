/*
 * Copies every row of a Liquibase changelog tracking table from a source connection into the same
 * schema and table on an ephemeral connection. It counts the source rows first, then reads them in
 * fixed-size pages ordered by ORDEREXECUTED and inserts each page as one JDBC batch, committing
 * the target after every page. Both connections are switched to manual commit and are committed
 * again at the end. A missing source table, reported as ORA-00942, ends the copy early with a
 * warning instead of an error.
 */
package com.dradedex.hammer.repl.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseChangelogDataCopyUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(DatabaseChangelogDataCopyUtil.class);
    /**
     * Page size for both the OFFSET/FETCH read and the insert batch.
     */
    private static final int AMOUNT_OF_DATABASE_CHANGELOG_TABLE_RECORDS_INSERTED_AT_ONCE = 1000;

    /**
     * Schema and table go into the %s slots through String.format, while the two ? markers take
     * the row offset and the page size; ORDER BY ORDEREXECUTED gives the pages a fixed order
     * across separate queries.
     */
    public static final String SELECT_FROM_CHANGE_LOG_TABLE_SQL =
            "SELECT ID, AUTHOR, FILENAME, DATEEXECUTED, ORDEREXECUTED, EXECTYPE, MD5SUM, DESCRIPTION" +
                    ", COMMENTS, TAG, LIQUIBASE, CONTEXTS, LABELS, DEPLOYMENT_ID" +
                    " FROM %s.%s ORDER BY ORDEREXECUTED OFFSET ? ROWS FETCH NEXT ? ROWS ONLY";
    public static final String SELECT_COUNT_FROM_CHANGE_LOG_TABLE_SQL =
            "SELECT COUNT(*) FROM %s.%s";
    public static final String INSERT_INTO_CHANGE_LOG_TABLE_SQL =
            "INSERT INTO %s.%s (ID, AUTHOR, FILENAME, DATEEXECUTED, ORDEREXECUTED, EXECTYPE, MD5SUM, DESCRIPTION" +
                    ", COMMENTS, TAG, LIQUIBASE, CONTEXTS, LABELS, DEPLOYMENT_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    public static void copyDatabaseChangeLogTableData(Connection sourceConnection,
                                                      Connection ephemeralConnection,
                                                      String changeLogTableSchema, String changeLogTableName) throws SQLException {
        // Manual commit lets each page of inserts be committed as a unit on the ephemeral side.
        sourceConnection.setAutoCommit(false);
        ephemeralConnection.setAutoCommit(false);
        int totalDatabaseChangelogRecordsCount = 0;
        try (
                PreparedStatement sourceConnectionCountSelectStatement = sourceConnection
                        .prepareStatement(String.format(SELECT_COUNT_FROM_CHANGE_LOG_TABLE_SQL
                                , changeLogTableSchema
                                , changeLogTableName)
                        )) {
            try (ResultSet resultSet = sourceConnectionCountSelectStatement.executeQuery()) {
                if (resultSet.next()) {
                    totalDatabaseChangelogRecordsCount = resultSet.getInt(1);
                } else {
                    // COUNT(*) returns one row, so an empty result is reported as an SQLException
                    // rather than read as zero rows.
                    throw new SQLException(String.format(
                            "%s.%s returned empty result set", changeLogTableSchema, changeLogTableName));
                }
            }
        } catch (SQLException ex) {
            // ORA-00942 is Oracle's table-or-view-does-not-exist error; any other SQL failure,
            // including one with a null message, is rethrown.
            if (ex.getMessage() != null && ex.getMessage().contains("ORA-00942")) {
                LOGGER.warn(String.format("Tracking table %s.%s wasn't found, so data is not copied (it is correct only in case if it is a first run of Liquibase Enterprise on the DB)",
                        changeLogTableSchema, changeLogTableName), ex);
                // Returning here leaves the ephemeral table untouched.
                return;
            }

            throw ex;
        }

        // With 2500 source rows the offsets are 0, 1000 and 2000, the last page returning 500
        // rows; a count of 0 skips the loop.
        for (int currentLowerRowInDatabase = 0;
             currentLowerRowInDatabase < totalDatabaseChangelogRecordsCount;
             currentLowerRowInDatabase += AMOUNT_OF_DATABASE_CHANGELOG_TABLE_RECORDS_INSERTED_AT_ONCE) {

            //---sourceConnection
            try (
                    PreparedStatement selectPreparedStatement = sourceConnection
                            .prepareStatement(String.format(SELECT_FROM_CHANGE_LOG_TABLE_SQL
                                    , changeLogTableSchema
                                    , changeLogTableName)
                            );
            ) {
                selectPreparedStatement.setInt(1, currentLowerRowInDatabase);
                selectPreparedStatement.setInt(2, AMOUNT_OF_DATABASE_CHANGELOG_TABLE_RECORDS_INSERTED_AT_ONCE);
                try (ResultSet resultSet = selectPreparedStatement.executeQuery()) {
                    // ---ephemeralConnection
                    try (PreparedStatement ephemeralConnectionInsertPreparedStatement = ephemeralConnection
                            .prepareStatement(String.format(INSERT_INTO_CHANGE_LOG_TABLE_SQL
                                    , changeLogTableSchema
                                    , changeLogTableName)
                            )) {
                        while (resultSet.next()) {
                            ephemeralConnectionInsertPreparedStatement.setString(1, resultSet.getString("ID"));
                            ephemeralConnectionInsertPreparedStatement.setString(2, resultSet.getString("AUTHOR"));
                            ephemeralConnectionInsertPreparedStatement.setString(3, resultSet.getString("FILENAME"));
                            ephemeralConnectionInsertPreparedStatement.setTimestamp(4,
                                    resultSet.getTimestamp("DATEEXECUTED"));
                            // getInt turns a SQL NULL ORDEREXECUTED into 0 before it is inserted.
                            ephemeralConnectionInsertPreparedStatement.setInt(5,
                                    resultSet.getInt("ORDEREXECUTED"));
                            ephemeralConnectionInsertPreparedStatement.setString(6, resultSet.getString("EXECTYPE"));
                            ephemeralConnectionInsertPreparedStatement.setString(7, resultSet.getString("MD5SUM"));
                            ephemeralConnectionInsertPreparedStatement
                                    .setString(8, resultSet.getString("DESCRIPTION"));
                            ephemeralConnectionInsertPreparedStatement.setString(9, resultSet.getString("COMMENTS"));
                            ephemeralConnectionInsertPreparedStatement.setString(10, resultSet.getString("TAG"));
                            ephemeralConnectionInsertPreparedStatement.setString(11, resultSet.getString("LIQUIBASE"));
                            ephemeralConnectionInsertPreparedStatement.setString(12, resultSet.getString("CONTEXTS"));
                            ephemeralConnectionInsertPreparedStatement.setString(13, resultSet.getString("LABELS"));
                            ephemeralConnectionInsertPreparedStatement
                                    .setString(14, resultSet.getString("DEPLOYMENT_ID"));
                            ephemeralConnectionInsertPreparedStatement.addBatch();
                        }
                        // Committing after each page means a failure in a later page keeps the
                        // earlier pages in the ephemeral table.
                        ephemeralConnectionInsertPreparedStatement.executeBatch();
                        ephemeralConnection.commit();
                    } //---ephemeralConnection
                }
            } // ---sourceConnection
        }
        // The source side only reads, so its commit closes the read transaction; the ephemeral
        // commit follows the last per-page one.
        sourceConnection.commit();
        ephemeralConnection.commit();
    }
}
