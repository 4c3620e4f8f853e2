/*
 * Turns the result of one executed SQL statement into readable text and appends that text to the
 * output file of an SQL-file change. buildProgrammaticOutput starts from the trimmed SQL. It
 * classifies the statement by its first keyword and adds a row count for data-changing statements
 * or a pipe-separated table for selects. buildErrorProgrammaticOutput gives the failure form, and
 * writeProgrammaticOutputToLogFile appends either string to the change's file, creating it first
 * if needed.
 */
package com.dradedex.hammer.core.migration.executor.util;

import com.dradedex.hammer.core.forecast.rules.RuleFunctions;
import com.dradedex.liquibase.ext.appdba.sqlfile.change.SQLFileChangeAppDBA;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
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

public final class SqlFileProgrammaticCommandOutputUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SqlFileProgrammaticCommandOutputUtil.class.getName());

    private SqlFileProgrammaticCommandOutputUtil() {

    }

    public static String buildProgrammaticOutput(RawSqlStatement statement, Object executeReturn) {
        final String sql = statement.getSql();
        final String trimmedSql = StringUtils.trim(sql);
        StringBuilder outputBuilder = new StringBuilder(trimmedSql);
        // Comments and extra whitespace are removed only for classification, so "-- note\n  UPDATE
        // t ..." still matches "update"; the output keeps the original trimmed SQL.
        String sqlWithoutComments = RuleFunctions.stripComments(trimmedSql, true);
        sqlWithoutComments = StringUtils.normalizeSpace(sqlWithoutComments);

        if (
            StringUtils.startsWithIgnoreCase(sqlWithoutComments, "insert") ||
            StringUtils.startsWithIgnoreCase(sqlWithoutComments, "update") ||
            StringUtils.startsWithIgnoreCase(sqlWithoutComments, "delete") ||
            StringUtils.startsWithIgnoreCase(sqlWithoutComments, "merge into")
        ) {
            try {
                // The return value must have a numeric string form; 3 gives "\n3 rows affected",
                // while non-numeric text is logged and the count is left out.
                Integer rowsAffected = Integer.valueOf(executeReturn.toString());
                outputBuilder.append("\n").append(rowsAffected).append(" rows affected");
            } catch (NumberFormatException e) {
                LOGGER.warn("Exception during parsing result of (insert/update/delete/merge into) statement.");
            }
        } else if (StringUtils.startsWithIgnoreCase(sqlWithoutComments, "select")) {
            outputBuilder.append("\n");
            try {
                // Any failure here, such as a return value of another type, is caught below, and
                // the output keeps whatever rows were appended before it.
                List<Map<String, Object>> result = (List<Map<String, Object>>) executeReturn;
                for (int i = 0; i < result.size(); i++) {
                    Map<String, Object> columnMap = result.get(i);
                    // The header comes from the first row's key order, and every row prints in its
                    // own map's iteration order; an empty list appends only the newline above.
                    if (i == 0) {
                        printColumnNames(outputBuilder, columnMap);
                    }
                    printColumnValues(outputBuilder, columnMap);
                }
            }
            catch (Throwable e) {
                LOGGER.warn("Exception during adding result of (select/select count) query.");
            }
        }

        // The blank line separates consecutive statement outputs appended to the same file.
        outputBuilder.append("\n\n");

        return outputBuilder.toString();
    }

    private static void printColumnNames(StringBuilder outputBuilder, Map<String, Object> columnMap) {
        for (Map.Entry<String, Object> entry : columnMap.entrySet()) {
            // Each name is followed by " | ", so two columns print as "ID | NAME | " with a
            // trailing separator.
            outputBuilder.append(entry.getKey()).append(" | ");
        }
        outputBuilder.append("\n");
    }

    private static void printColumnValues(StringBuilder outputBuilder, Map<String, Object> columnMap) {
        for (Map.Entry<String, Object> entry : columnMap.entrySet()) {
            outputBuilder.append(entry.getValue()).append(" | ");
        }
        outputBuilder.append("\n");
    }

    public static String buildErrorProgrammaticOutput(SqlStatement sql, Throwable throwable) {
        // Uses the statement's toString rather than its raw SQL, and the message part shows "null"
        // when the throwable has none.
        return sql.toString() + "\nError: " + throwable.getMessage();
    }

    public static void writeProgrammaticOutputToLogFile(Change currentChange, String programmaticOutput) {
        // Null or empty output neither creates nor touches the file.
        if (StringUtils.isEmpty(programmaticOutput)) return;

        // Only SQLFileChangeAppDBA changes are accepted; any other Change type fails this cast
        // with a ClassCastException.
        final SQLFileChangeAppDBA sqlFileChangeAppDBA = (SQLFileChangeAppDBA) currentChange;
        final File commandOutputFile = sqlFileChangeAppDBA.getCommandOutputFile();
        if (commandOutputFile == null) return;
        final ChangeSet changeSet = currentChange.getChangeSet();

        // A creation failure is only logged at debug level, and the write below is still
        // attempted.
        if (!commandOutputFile.exists()) {
            try {
                boolean isFileCreated = commandOutputFile.createNewFile();
                if (isFileCreated) {
                    LOGGER.debug("'{}' log file for id:{} author:{} 'sqlFile' change has been created",
                            commandOutputFile.getAbsolutePath(), changeSet.getId(), changeSet.getAuthor());
                }
            } catch (IOException exception) {
                LOGGER.debug("Unable to create '{}' log file for id:{} author:{} 'sqlFile' change. Reason: {}",
                        commandOutputFile.getAbsolutePath(), changeSet.getId(), changeSet.getAuthor(), exception.getMessage());
            }
        }

        try {
            // Appends (true) in the platform default charset, so earlier statements' output is
            // kept.
            FileUtils.write(commandOutputFile, programmaticOutput, Charset.defaultCharset(),true);
        } catch (IOException exception) {
            LOGGER.debug("Unable to write output to {} log file for id:{} author:{} 'sqlFile' change. Reason: {}",
                    commandOutputFile.getAbsolutePath(), changeSet.getId(), changeSet.getAuthor(), exception.getMessage());
        }

    }
}
