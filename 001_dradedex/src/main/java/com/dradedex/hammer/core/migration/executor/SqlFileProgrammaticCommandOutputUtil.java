/*
 * Formats the result of a raw SQL statement run by a sqlFile change into readable text, and
 * appends that text to the change's command output file. buildProgrammaticOutput turns a row count
 * or a list of row maps into text. buildErrorProgrammaticOutput formats a failure.
 * writeProgrammaticOutputToLogFile appends either kind of string to the file the change names.
 * Every method is static, and the methods share no state apart from the logger.
 */
package com.dradedex.hammer.core.migration.executor;

import com.dradedex.liquibase.ext.appdba.sqlfile.change.SQLFileChangeAppDBA;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.statement.SqlStatement;
import liquibase.statement.core.RawSqlStatement;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SqlFileProgrammaticCommandOutputUtil
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SqlFileProgrammaticCommandOutputUtil.class.getName());

    private SqlFileProgrammaticCommandOutputUtil() {
    }

    /**
     * Starts from the trimmed SQL and adds a result section chosen by the statement's leading
     * keyword; any other kind of statement gets only its SQL. Every path ends with a blank line so
     * that outputs appended one after another stay separated. Example: an update whose result
     * prints as "3" yields "update ...\n3 rows affected\n\n".
     */
    public static String buildProgrammaticOutput(RawSqlStatement rawSqlStatement, Object statementResult)
    {
        String sql          = rawSqlStatement.getSql();
        String trimmedSql   = StringUtils.trim(sql);
        StringBuilder outputBuilder = new StringBuilder(trimmedSql);
        if (StringUtils.startsWithIgnoreCase(sql, "insert")
            || StringUtils.startsWithIgnoreCase(sql, "update")
            || StringUtils.startsWithIgnoreCase(sql, "delete"))
        {
            try
            {
                // The result must print as a whole number; if it does not, the row count line is
                // left out and only a warning is logged, so the SQL text is still returned.
                final Integer modifiedRowsNumber = Integer.valueOf(statementResult.toString());
                outputBuilder.append("\n").append(modifiedRowsNumber).append(" rows affected");
            }
            catch (NumberFormatException e)
            {
                LOGGER.warn("Exception during parsing result of (insert/update/delete) statement.");
            }
        }
        else if (StringUtils.startsWithIgnoreCase(trimmedSql, "select")) {
            outputBuilder.append("\n");
            try {
                // A select result is read as one map per row, keyed by column name. Any failure
                // while formatting, including a result of another type, is only logged, and the
                // text built so far is kept.
                @SuppressWarnings("unchecked") final List<Map<String, Object>> result = (List<Map<String, Object>>)statementResult;
                for (int i = 0; i < result.size(); i++) {
                    Map<String, Object> resultSelectStatement = result.get(i);
                    // Column names come from the first row only, so the header follows that row's
                    // map iteration order; an empty result leaves just the SQL and a newline.
                    // Example: one row {ID=1, NAME=a}, iterated in that order, adds "ID | NAME |
                    // \n1 | a | \n".
                    if (i == 0) {
                        printColumnNames(outputBuilder, resultSelectStatement);
                    }
                    printColumnValues(outputBuilder, resultSelectStatement);
                }
            } catch (Throwable e) {
                LOGGER.warn("Exception during adding result of (select/select count) query.");
            }
        }
        outputBuilder.append("\n\n");
        return outputBuilder.toString();
    }

    private static void printColumnNames(StringBuilder outputBuilder, Map<String, Object> resultSelectStatement) {
        for (Map.Entry<String, Object> entry : resultSelectStatement.entrySet()) {
            outputBuilder.append(entry.getKey()).append(" | ");
        }
        outputBuilder.append("\n");
    }

    /**
     * Each cell is followed by " | ", including the last one, and a null value prints as "null".
     */
    private static void printColumnValues(StringBuilder outputBuilder, Map<String, Object> resultSelectStatement) {
        for (Map.Entry<String, Object> entry : resultSelectStatement.entrySet()) {
            outputBuilder.append(entry.getValue()).append(" | ");
        }
        outputBuilder.append("\n");
    }

    /**
     * Unlike the success output, this string gets no trailing blank line.
     */
    public static String buildErrorProgrammaticOutput(SqlStatement sqlStatement, Throwable throwable) {
        return sqlStatement.toString() + "\n" + "Error: " + throwable.getMessage();
    }


    /**
     * Does nothing for a null or empty output, or when the change names no output file. The change
     * must be an SQLFileChangeAppDBA; otherwise the cast throws ClassCastException.
     */
    public static void writeProgrammaticOutputToLogFile(Change change, String programmaticOutput)
    {
        if (StringUtils.isEmpty(programmaticOutput)){
            return;
        }

        SQLFileChangeAppDBA sqlFile = (SQLFileChangeAppDBA) change;
        File logFile = sqlFile.getCommandOutputFile();

        if (logFile == null) {
            return;
        }

        final ChangeSet changeSet = change.getChangeSet();
        // Failures to create or write the file are only logged at debug level, so a missing output
        // file never raises an exception to the caller.
        if (!logFile.exists()) {
            try
            {
                final boolean isFileCreated = logFile.createNewFile();
                if (isFileCreated) {
                    LOGGER.debug("'{}' log file for id:{} author:{} 'sqlFile' change has been created",
                        logFile.getAbsolutePath(), changeSet.getId(), changeSet.getAuthor()
                    );
                }
            }
            catch (IOException exception)
            {
                LOGGER.debug("Unable to create '{}' log file for id:{} author:{} 'sqlFile' change. Reason: {}",
                    logFile.getAbsolutePath(), changeSet.getId(), changeSet.getAuthor(), exception.getMessage()
                );
            }
        }
        try
        {
            // The final true makes the call append, so the outputs of successive statements build
            // up in the same file instead of replacing each other.
            FileUtils.write(logFile, programmaticOutput, true);
        }
        catch (IOException exception)
        {
            LOGGER.debug("Unable to write output to {} log file for id:{} author:{} 'sqlFile' change. Reason: {}",
                logFile.getAbsolutePath(), changeSet.getId(), changeSet.getAuthor(), exception.getMessage()
            );
        }

    }
}
