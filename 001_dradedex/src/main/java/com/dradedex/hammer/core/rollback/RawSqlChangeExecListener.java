/*
 * Listens to Liquibase change execution and, after each individual change runs, passes that
 * change's raw SQL to the current executor when it is a ChangeSetSqlLoggingExecutor, so the logged
 * SQL includes it. Every other callback does nothing. The executor is looked up from
 * ExecutorService on each call, using the database given at construction rather than the one
 * passed to the callback.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.liquibase.ext.appdba.RawSqlProvider;

import java.util.Optional;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;
import liquibase.precondition.core.PreconditionContainer;

public class RawSqlChangeExecListener implements ChangeExecListener {
    /**
     * Database used only for the executor lookup; the database arguments of the callbacks are
     * ignored.
     */
    private final Database database;

    public RawSqlChangeExecListener(Database database) {
        this.database = database;
    }

    @Override
    public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
    }

    @Override
    public void willRun(ChangeSet changeSet, DatabaseChangeLog changeLog, Database database, ChangeSet.RunStatus runStatus) {
    }

    @Override
    public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
        Optional<ChangeSetSqlLoggingExecutor> executor = getChangeSetSqlLoggingExecutor();

        // Changes that do not implement RawSqlProvider, or runs whose executor is of another kind,
        // are skipped without any output.
        if (change instanceof RawSqlProvider && executor.isPresent()) {
            String rawSql = ((RawSqlProvider) change).getRawSql();
            executor.get().addGenSql(rawSql);
        }
    }

    @Override
    public void ran(ChangeSet changeSet, DatabaseChangeLog changeLog, Database database, ChangeSet.ExecType execType) {
    }

    @Override
    public void rolledBack(ChangeSet changeSet, DatabaseChangeLog changeLog, Database database) {
    }

    @Override
    public void runFailed(ChangeSet changeSet, DatabaseChangeLog changeLog, Database database, Exception e) {
    }

    @Override
    public void preconditionFailed(PreconditionFailedException error, PreconditionContainer.FailOption onFail) {
    }

    @Override
    public void preconditionErrored(PreconditionErrorException error, PreconditionContainer.ErrorOption onError) {
    }

    /**
     * Looks up the executor registered for this database at call time, so an executor swapped in
     * ExecutorService between changes is picked up; returns empty when it is of another type.
     */
    private Optional<ChangeSetSqlLoggingExecutor> getChangeSetSqlLoggingExecutor() {
        Executor executor = ExecutorService.getInstance().getExecutor(database);
        if (executor instanceof ChangeSetSqlLoggingExecutor) {
            return Optional.of((ChangeSetSqlLoggingExecutor)executor);
        }
        return Optional.empty();
    }
}
