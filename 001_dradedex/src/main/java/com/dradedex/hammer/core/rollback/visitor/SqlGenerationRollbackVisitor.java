/*
 * Rolls back every changeset it is handed during rollback SQL generation, walking the changelog in
 * reverse. A changeset that the injected ChangeSetRollbackService flags as STOLO without rollback,
 * or as a view with lower versions, is restored to its previous version through that service. The
 * Dradedex listeners it needs are taken from the aggregating listener. Other changesets run their
 * own Liquibase rollback, notify the listener, drop their ran status and commit. Unlike
 * RollbackVisitorChangesetKey, it has no key filter, no preview mode and no record of handled
 * changesets.
 */
package com.dradedex.hammer.core.rollback.visitor;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.v2.changeset.service.ChangeSetRollbackService;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.ChangeSetVisitor;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

public class SqlGenerationRollbackVisitor extends RollbackVisitor {

    protected final Project project;
    protected final DatabaseDef dbDef;
    protected final ChangeExecListener changeExecListener;
    /**
     * Injected rather than built here, so the caller chooses which rollback service handles
     * flagged changesets.
     */
    protected final ChangeSetRollbackService changeSetRollbackService;

    public SqlGenerationRollbackVisitor(Database database,
                                        ChangeExecListener changeExecListener,
                                        Project project,
                                        DatabaseDef dbDef,
                                        ChangeSetRollbackService changeSetRollbackService) {
        super(database, changeExecListener);
        this.project = project;
        this.dbDef = dbDef;
        this.changeExecListener = changeExecListener;
        this.changeSetRollbackService = changeSetRollbackService;
    }

    @Override
    public ChangeSetVisitor.Direction getDirection() {
        // Reverse direction visits the last changeset first, so later changes are undone before
        // earlier ones.
        return ChangeSetVisitor.Direction.REVERSE;
    }

    @Override
    public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Set<ChangeSetFilterResult> filterResults) throws LiquibaseException

    {
        // The visitor filters nothing itself; every changeset passed to visit is rolled back one
        // way or the other.
        if (changeSetRollbackService.isStoloWithoutRollbackOrViewWithLowerVersions(changeSet)) {
            List<DradedexChangeExecListener> dradedexChangeExecListeners = getDradedexChangeExecListeners(changeExecListener);
            changeSetRollbackService.rollbackChangeSetToPreviousVersion(changeSet, dradedexChangeExecListeners);
        } else {
            changeSet.rollback(database, changeExecListener);
            // The listener may be null, so the rolledBack notice is skipped in that case, while
            // the rollback still runs.
            if (changeExecListener != null) {
                changeExecListener.rolledBack(changeSet, databaseChangeLog, database);
            }
            // Done only after the rollback returns normally; a rollback that throws skips both
            // status removal and commit.
            database.removeRanStatus(changeSet);
            database.commit();
        }
    }

    /**
     * Only Dradedex listeners inside an AggregatingChangeExecListener are returned; otherwise the
     * list is empty.
     */
    protected static List<DradedexChangeExecListener> getDradedexChangeExecListeners(ChangeExecListener changeExecListener) {
        List<DradedexChangeExecListener> dradedexChangeExecListeners = Lists.newArrayList();

        if (changeExecListener instanceof AggregatingChangeExecListener) {
            AggregatingChangeExecListener aggregator = (AggregatingChangeExecListener) changeExecListener;
            List<ChangeExecListener> listeners = aggregator.getListenersForClass(DradedexChangeExecListener.class);
            for (ChangeExecListener changeListener : listeners) {
                dradedexChangeExecListeners.add((DradedexChangeExecListener) changeListener);
            }
            return dradedexChangeExecListeners;
        } else {
            return dradedexChangeExecListeners;
        }
    }
}
