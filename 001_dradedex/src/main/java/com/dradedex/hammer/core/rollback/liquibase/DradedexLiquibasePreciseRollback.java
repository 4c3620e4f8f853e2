/*
 * Rolls back a database to a given changeset key on top of the Liquibase rollback flow.
 * removeRunStatus walks the changelog with a visitor driven by the key, createRollbackVisitor
 * supplies a key-based visitor with the project, database definition and stored listener, and
 * executeRollbackScript rolls back the one changeset the key names instead of running the supplied
 * script. A failure in that rollback is logged and reported to the listener rather than thrown, so
 * the overall rollback carries on.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.rollback.visitor.RollbackVisitorChangesetKey;
import com.dradedex.hammer.core.rollback.visitor.removerunstatus.PreciseRollbackRemoveRunStatusVisitor;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.RuntimeEnvironment;
import liquibase.changelog.ChangeLogIterator;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link liquibase.Liquibase} wrapper for rollback to changeset by key.
 */
@SuppressWarnings("SpellCheckingInspection")
public class DradedexLiquibasePreciseRollback extends Liquibase {

    private static final Logger LOGGER = LoggerFactory.getLogger(DradedexLiquibasePreciseRollback.class);
    private final Project project;
    private final DatabaseDef dbDef;

    private final LiquibaseChangesetKey liquibaseChangesetKey;

    /**
     * Stored locally, not passed to the parent; it may be null, which the error path checks and
     * the visitor receives as is.
     */
    private ChangeExecListener changeExecListener;

    public DradedexLiquibasePreciseRollback(Project project,
                                           DatabaseDef dbDef,
                                           String changeLogPath,
                                           ResourceAccessor resourceAccessor,
                                           Database database,
                                           LiquibaseChangesetKey liquibaseChangesetKey) throws LiquibaseException {
        super(changeLogPath, resourceAccessor, database);
        this.project = project;
        this.dbDef = dbDef;
        this.liquibaseChangesetKey = liquibaseChangesetKey;
    }

    /**
     * Remove rolled back changes until given changeset id is found.
     */
    protected void removeRunStatus(ChangeLogIterator logIterator, Contexts contexts, LabelExpression labelExpression) throws LiquibaseException {
        logIterator.run(new PreciseRollbackRemoveRunStatusVisitor(liquibaseChangesetKey), new RuntimeEnvironment(database, contexts, labelExpression));
    }

    /**
     * The rollbackScript argument is not used; the changeset is looked up by the key's author and
     * id under the loaded changelog's own file path.
     */
    protected void executeRollbackScript(String rollbackScript, Contexts contexts, LabelExpression labelExpression) throws LiquibaseException {
        String id = liquibaseChangesetKey.getChangesetId();
        String author = liquibaseChangesetKey.getAuthor();
        DatabaseChangeLog changelog = getDatabaseChangeLog();
        ChangeSet changeSet = changelog.getChangeSet(changelog.getFilePath(), author, id);

        // Any exception from the rollback is caught and not rethrown, so the caller sees normal
        // completion; it is wrapped in a DatabaseException, logged, then passed to the listener if
        // one is set.
        try {
            changeSet.rollback(database);
        } catch (Exception e) {
            Exception e1 = new DatabaseException("Error executing rollback script. ChangeSets will still be marked as rolled back: " + e.getMessage(), e);

            LOGGER.error("Error executing rollback script", e1);
            if (changeExecListener != null) {
                // No single changeset is given to runFailed, only the changelog, the database and
                // the wrapped error.
                changeExecListener.runFailed(null, super.getDatabaseChangeLog(), database, e1);
            }
        }
    }

    @Override
    public void setChangeExecListener(ChangeExecListener changeExecListener) {
        this.changeExecListener = changeExecListener;
    }

    /**
     * Override the parent class, so we can add a listener during the rollback process.
     */
    protected RollbackVisitor createRollbackVisitor() {
        // Passes false where the preview variant passes true; the listener is read at this moment,
        // so setChangeExecListener must be called first for the visitor to use it.
        return new RollbackVisitorChangesetKey(project, dbDef, database, liquibaseChangesetKey, false, changeExecListener);
    }
}
