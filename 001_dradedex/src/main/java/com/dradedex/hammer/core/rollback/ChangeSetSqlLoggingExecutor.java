/*
 * Wraps another Liquibase executor so that each statement run through execute also has its SQL
 * text rendered and appended to the deploy result, filed under the changeset currently running.
 * Both execute overloads render the text with getGenSql, record it with addGenSql, and then
 * delegate. Update, query and comment calls pass straight to the wrapped executor and record
 * nothing. The key is read from a Dradedex listener, directly or the first one inside an
 * aggregate. That listener must already be tracking the running changeset or change when execute
 * is called, or the SQL lands under an empty key.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.database.core.MSSQLDatabase;
import liquibase.database.core.OracleDatabase;
import liquibase.database.core.SybaseASADatabase;
import liquibase.database.core.SybaseDatabase;
import liquibase.exception.DatabaseException;
import liquibase.executor.AbstractExecutor;
import liquibase.executor.Executor;
import liquibase.sql.visitor.SqlVisitor;
import liquibase.statement.SqlStatement;
import liquibase.statement.core.CreateProcedureStatement;
import liquibase.statement.core.RawSqlStatement;
import liquibase.statement.core.RuntimeStatement;
import liquibase.util.StreamUtil;

public class ChangeSetSqlLoggingExecutor extends AbstractExecutor {
    private final ChangeExecListener listener;
    private final DeployResult deployResult;
    private final Executor originalExecutor;

    public ChangeSetSqlLoggingExecutor(ChangeExecListener listener, DeployResult deployResult, Executor originalExecutor, Database database) {
        this.listener = listener;
        this.deployResult = deployResult;
        this.originalExecutor = originalExecutor;
        // Sets the inherited database field, which getGenSql checks to choose Oracle slash
        // stripping, the GO separator, or an end delimiter.
        this.database = database;
    }

    @Override
    public void execute(SqlStatement sqlStatement) throws DatabaseException {
        // Renders with an empty visitor list, so the recorded text is the statement's SQL without
        // visitor changes.
        String generatedSql = getGenSql(sqlStatement, new ArrayList<>());
        // Recording happens before delegation, so the text is kept even when the wrapped execute
        // then throws.
        addGenSql(generatedSql);

        originalExecutor.execute(sqlStatement);
    }

    @Override
    public void execute(SqlStatement sqlStatement, List<SqlVisitor> visitors) throws DatabaseException {
        String generatedSql = getGenSql(sqlStatement, visitors);
        addGenSql(generatedSql);

        originalExecutor.execute(sqlStatement, visitors);
    }

    /**
     * Updates are delegated without recording any SQL, unlike execute.
     */
    @Override
    public int update(SqlStatement sqlStatement) throws DatabaseException {
        return originalExecutor.update(sqlStatement);
    }

    @Override
    public int update(SqlStatement sqlStatement, List<SqlVisitor> visitors) throws DatabaseException {
        return originalExecutor.update(sqlStatement, visitors);
    }

    @Override
    public <T> T queryForObject(SqlStatement sqlStatement, final Class<T> tClass) throws DatabaseException {
        return originalExecutor.queryForObject(sqlStatement, tClass);
    }

    @Override
    public <T> T queryForObject(SqlStatement sqlStatement, Class<T> tClass, List<SqlVisitor> visitors) throws DatabaseException {
        return originalExecutor.queryForObject(sqlStatement, tClass, visitors);
    }

    @Override
    public long queryForLong(SqlStatement sqlStatement) throws DatabaseException {
        return originalExecutor.queryForLong(sqlStatement);
    }

    @Override
    public long queryForLong(SqlStatement sqlStatement, List<SqlVisitor> visitors) throws DatabaseException {
        return originalExecutor.queryForLong(sqlStatement, visitors);
    }

    @Override
    public int queryForInt(SqlStatement sqlStatement) throws DatabaseException {
        return originalExecutor.queryForInt(sqlStatement);
    }

    @Override
    public int queryForInt(SqlStatement sqlStatement, List<SqlVisitor> visitors) throws DatabaseException {
        return originalExecutor.queryForInt(sqlStatement, visitors);
    }

    @Override
    public List queryForList(SqlStatement sqlStatement, Class aClass) throws DatabaseException {
        return originalExecutor.queryForList(sqlStatement, aClass);
    }

    @Override
    public List queryForList(SqlStatement sqlStatement, Class aClass, List<SqlVisitor> visitors) throws DatabaseException {
        return originalExecutor.queryForList(sqlStatement, aClass, visitors);
    }

    @Override
    public List<Map<String, ?>> queryForList(SqlStatement sqlStatement) throws DatabaseException {
        return originalExecutor.queryForList(sqlStatement);
    }

    @Override
    public List<Map<String, ?>> queryForList(SqlStatement sqlStatement, List<SqlVisitor> visitors) throws DatabaseException {
        return originalExecutor.queryForList(sqlStatement, visitors);
    }

    @Override
    public void comment(String message) throws DatabaseException {
        originalExecutor.comment(message);
    }

    /**
     * Reports true whatever the wrapped executor would report.
     */
    @Override
    public boolean updatesDatabase() {
        return true;
    }

    protected String getGenSql(SqlStatement sql, List<SqlVisitor> visitors) throws DatabaseException {
        // Runtime statements render as an empty string; addGenSql still creates an entry with
        // empty text if the key has none yet.
        if (sql instanceof RuntimeStatement) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Each string produced for the statement is appended as its own block; null strings are
        // skipped entirely, delimiter and blank line included.
        for (String statement : applyVisitors(sql, visitors)) {
            if (statement != null) {
                if (database instanceof OracleDatabase) {
                    while (statement.matches("(?s).*[\\s\\r\\n]*[^*]/[\\s\\r\\n]*$")) {
                        statement = statement.replaceFirst("[\\s\\r\\n]*[^*]/[\\s\\r\\n]*$", "");
                    }
                }

                sb.append(statement);
                // SQL Server and Sybase output puts a GO line after each statement and never adds
                // a delimiter.
                if (database instanceof MSSQLDatabase || database instanceof SybaseDatabase || database instanceof SybaseASADatabase) {
                    sb.append(StreamUtil.getLineSeparator());
                    sb.append("GO");
                } else {
                    // Semicolon is used unless a raw SQL or create-procedure statement supplies an
                    // acceptable delimiter.
                    String endDelimiter = ";";
                    String potentialDelimiter = null;
                    if (sql instanceof RawSqlStatement) {
                        potentialDelimiter = ((RawSqlStatement) sql).getEndDelimiter();
                    } else if (sql instanceof CreateProcedureStatement) {
                        potentialDelimiter = ((CreateProcedureStatement) sql).getEndDelimiter();
                    }

                    if (potentialDelimiter != null) {
                        // Drops a single trailing "$" before the delimiter is validated.
                        potentialDelimiter = potentialDelimiter.replaceFirst("\\$$", "");
                        // Escaped \n and \r are turned into real line breaks only for this check.
                        // The delimiter must then consist solely of semicolons, slashes, line
                        // breaks, word characters, "@" and "-". For example "$$" becomes "$",
                        // fails, and ";" is kept.
                        if (potentialDelimiter.replace("\\n", "\n").replace("\\r", "\r").matches("[;/\r\n\\w@\\-]+")) {
                            endDelimiter = potentialDelimiter;
                        }
                    }

                    // Escaped line breaks are converted in the chosen delimiter itself, so a
                    // delimiter of "\n/" ends the statement with a real newline and a slash.
                    endDelimiter = endDelimiter.replace("\\n", "\n");
                    endDelimiter = endDelimiter.replace("\\r", "\r");

                    // Avoids doubling the delimiter, so "DROP TABLE t;" stays as written when the
                    // delimiter is ";".
                    if (!statement.endsWith(endDelimiter)) {
                        sb.append(endDelimiter);
                    }

                }
                // Two line separators leave a blank line between consecutive statements.
                sb.append(StreamUtil.getLineSeparator());
                sb.append(StreamUtil.getLineSeparator());
            }
        }

        return sb.toString();
    }

    protected void addGenSql(String generatedSql) {
        // Without a usable listener or current changeset, the key is built from two empty strings,
        // and all such SQL shares that one entry.
        LiquibaseChangesetKey changesetKey = getDradedexChangeExecListener().flatMap(this::getChangesetKey).orElse(new LiquibaseChangesetKey("", ""));
        // The deploy result's map is modified in place, so that map must be mutable.
        Map<LiquibaseChangesetKey, String> genSql = deployResult.getChangeSetsRollbackGenSql();
        // Several statements for the same changeset are concatenated in call order; each carries
        // its own trailing separators.
        if (!genSql.containsKey(changesetKey)) {
            genSql.put(changesetKey, generatedSql);
        } else {
            String alreadyGeneratedSql = genSql.get(changesetKey);
            alreadyGeneratedSql += generatedSql;
            genSql.put(changesetKey, alreadyGeneratedSql);
        }
    }

    private Optional<LiquibaseChangesetKey> getChangesetKey(DradedexChangeExecListener dradedexChangeExecListener) {
        // The current changeset takes precedence; the current change's owning changeset is used
        // only when no changeset is set.
        if (dradedexChangeExecListener.getCurrentChangeSet() != null) {
            return Optional.of(LiquibaseChangesetKey.fromChangeset(dradedexChangeExecListener.getCurrentChangeSet()));
        } else if (dradedexChangeExecListener.getCurrentChange() != null){
            return Optional.of(LiquibaseChangesetKey.fromChangeset(dradedexChangeExecListener.getCurrentChange().getChangeSet()));
        } else {
            return Optional.empty();
        }
    }

    private Optional<DradedexChangeExecListener> getDradedexChangeExecListener() {
        // A plain Dradedex listener is used directly; any other listener type gives no key.
        if (listener instanceof DradedexChangeExecListener) {
            return Optional.of((DradedexChangeExecListener) listener);
        } else if (listener instanceof AggregatingChangeExecListener) {
            // Only the first Dradedex listener of an aggregate is consulted. An empty aggregate
            // yields no key.
            List<DradedexChangeExecListener> dradedexChangeExecListeners = ((AggregatingChangeExecListener) listener).getDradedexChangeExecListeners();
            if (!dradedexChangeExecListeners.isEmpty()) {
                return Optional.of(dradedexChangeExecListeners.get(0));
            }
        }
        return Optional.empty();
    }

}
