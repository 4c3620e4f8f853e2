/*
 * A Commons DbUtils query runner that prepares every statement as forward-only and read-only with
 * a fetch size hint of 5000 rows, so large result sets are fetched from the driver in batches. It
 * logs each SQL text at debug level before handing the query to the base class.
 */
package com.dradedex.hammer.core.profile.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexQueryRunner extends QueryRunner {

    private static final Logger logger = LoggerFactory.getLogger(DradedexQueryRunner.class);

    @Override
    protected PreparedStatement prepareStatement(Connection conn, String sql) throws SQLException {
        PreparedStatement statement = null;
        try {
            statement = conn.prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
            // The fetch size is only a hint to the driver. If setting it fails, the already
            // prepared statement is closed before the exception is rethrown with the full stack
            // trace in its message.
            statement.setFetchSize(5000);
            return statement;
        } catch (SQLException sqle) {
            if (statement != null) {
                statement.close();
            }
            throw new SQLException("Error during prepareStatement: " + ExceptionUtils.getFullStackTrace(sqle), sqle);
        }
    }

    @Override
    public <T> T query(Connection conn, String sql, ResultSetHandler<T> rsh) throws SQLException {
        logger.debug("executing query:\n" + sql );
        return super.query(conn, sql, rsh);
    }
}
