/*
 * Previews a rollback up to a changeset key without executing anything against the database. The
 * parent Liquibase rollback hooks are replaced: removeRunStatus walks the changelog with a
 * key-driven visitor that receives a list held here, executeRollbackScript does nothing, and
 * createRollbackVisitor builds a key-based visitor carrying the stored listener. Callers read the
 * result through getChangeSetsToRollback, which prefers the rollback visitor's list and falls back
 * to the list handed to the remove-run-status visitor. setChangeExecListener must be called before
 * the visitor is created for the listener to reach it.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.rollback.visitor.RollbackVisitorChangesetKey;
import com.dradedex.hammer.core.rollback.visitor.removerunstatus.PrecisePreviewRollbackRemoveRunStatusVisitor;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.RuntimeEnvironment;
import liquibase.changelog.ChangeLogIterator;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

/**
 * {@link liquibase.Liquibase} wrapper for rollback preview to changeset by key.
 *
 */
@SuppressWarnings("SpellCheckingInspection")
public class DradedexLiquibasePrecisePreviewRollback extends Liquibase implements PreviewRollbackLiquibase {
    private final Project project;
    private final DatabaseDef dbDef;

    /**
     * Target changeset key, given both to the remove-run-status visitor and to the rollback
     * visitor.
     */
    private final LiquibaseChangesetKey liquibaseChangesetKey;

    /**
     * Handed to the remove-run-status visitor; returned by getChangeSetsToRollback only while
     * changeSetVisitorByKey is still null.
     */
    private final List<ChangeSet> changeSetsToRollback = Lists.newArrayList();

    /**
     * Kept here rather than passed to the parent, and read only when createRollbackVisitor runs,
     * so a later setter call does not reach a visitor that already exists.
     */
    private ChangeExecListener changeExecListener;

    /**
     * Null until createRollbackVisitor runs; whether it is set decides which list
     * getChangeSetsToRollback returns.
     */
    private RollbackVisitorChangesetKey changeSetVisitorByKey;

    public DradedexLiquibasePrecisePreviewRollback(Project project,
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
        // A new visitor and runtime environment are built on each call, but every one receives the
        // same changeSetsToRollback instance.
        logIterator.run(new PrecisePreviewRollbackRemoveRunStatusVisitor(liquibaseChangesetKey, changeSetsToRollback), new RuntimeEnvironment(database, contexts, labelExpression));
    }

    /**
     * Left empty so that a preview never executes the supplied rollback script against the
     * database.
     */
    protected void executeRollbackScript(String rollbackScript, Contexts contexts, LabelExpression labelExpression) throws LiquibaseException {
        // No-op
    }

    @Override
    public void setChangeExecListener(ChangeExecListener changeExecListener) {
        this.changeExecListener = changeExecListener;
    }

    /**
     * Override the parent class, so we can add a listener during the rollback process.
     */
    protected RollbackVisitor createRollbackVisitor() {
        // Passes true where the non-preview precise rollback passes false; the visitor is
        // remembered so its list can be returned later.
        changeSetVisitorByKey = new RollbackVisitorChangesetKey(project, dbDef, database, liquibaseChangesetKey, true, changeExecListener);
        return changeSetVisitorByKey;
    }

    /**
     * @return If we have the original rollback visitor object, use that, otherwise, return the original changeset list returned with getRunStatus
     */
    @Override
    public List<ChangeSet> getChangeSetsToRollback() {
        if (changeSetVisitorByKey != null) {
            return changeSetVisitorByKey.getChangeSetsToRollback();
        } else {
            return changeSetsToRollback;
        }
    }
}
