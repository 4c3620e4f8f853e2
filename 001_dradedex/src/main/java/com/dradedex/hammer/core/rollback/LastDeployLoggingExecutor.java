package com.dradedex.hammer.core.rollback;

import java.io.IOException;
import java.io.Writer;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.executor.Executor;
import liquibase.executor.LoggingExecutor;
import liquibase.statement.SqlStatement;

/**
 * Logging executor that flushes its output after every statement.
 */
public class LastDeployLoggingExecutor extends LoggingExecutor {

    public LastDeployLoggingExecutor(Executor delegatedExecutor, Writer output, Database database) {
        super(delegatedExecutor, output, database);
    }

    @Override
    public void execute(SqlStatement sql) throws DatabaseException {
        // The statement is passed to the parent first, then the output is flushed so each
        // statement's text is written out right away rather than held in a buffer.
        super.execute(sql);
        try {
            // flush so each statement is written out right away
            this.getOutput().flush();
        } catch (IOException e) {
        }
    }


}
