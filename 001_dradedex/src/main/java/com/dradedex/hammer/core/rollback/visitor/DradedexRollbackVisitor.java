package com.dradedex.hammer.core.rollback.visitor;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.v2.changeset.service.ChangeSetRollbackService;
import com.dradedex.hammer.core.rollback.v2.changeset.service.PresentChangeSetRollbackService;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

/**
 * Dradedex rollback visitor
 * Performs a rollback of a changeSet; STOLO changeSets without rollback and views with lower versions
 * are rolled back to their previous version through the changeSetRollbackService.
 * This rollback-visitor does not perform a `NOT_RAN` status-check against the current changeSet before invoking the rollback.
 */
public class DradedexRollbackVisitor extends RollbackVisitor {

    protected final Project project;
    protected final DatabaseDef dbDef;
    protected final ChangeSetRollbackService changeSetRollbackService;
    private final List<DradedexChangeExecListener> dradedexChangeExecListeners = Lists.newArrayList();


    public DradedexRollbackVisitor(final Project project, final DatabaseDef dbDef, final Database database, ChangeExecListener listener) {
        super(database, listener);
        this.project = project;
        this.dbDef = dbDef;
        // The rollback service is always built here, not injected, so every instance uses
        // PresentChangeSetRollbackService.
        changeSetRollbackService = new PresentChangeSetRollbackService(project, database, dbDef);

        // Only Dradedex listeners registered inside an AggregatingChangeExecListener are notified;
        // any other listener type leaves the list empty.
        if(listener instanceof AggregatingChangeExecListener) {
            AggregatingChangeExecListener aggregator = (AggregatingChangeExecListener) listener;
            List<ChangeExecListener> listeners = aggregator.getListenersForClass(DradedexChangeExecListener.class);
            for(ChangeExecListener changeListener : listeners) {
                dradedexChangeExecListeners.add((DradedexChangeExecListener) changeListener);
            }
        }
    }

    @Override
    public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Set<ChangeSetFilterResult> filterResults) throws LiquibaseException {
        // Changesets that can't take the normal rollback path are restored to their previous
        // version instead of being rolled back by Liquibase.
        if (!changeSetRollbackService.isStoloWithoutRollbackOrViewWithLowerVersions(changeSet)) {
            // Listeners get willRun with NOT_RAN before the standard rollback, since this visitor
            // skips the ran-status check.
            dradedexChangeExecListeners.forEach(listener -> listener.willRun(changeSet, databaseChangeLog, database, ChangeSet.RunStatus.NOT_RAN));
            super.visit(changeSet, databaseChangeLog, database, filterResults);
        } else {
            changeSetRollbackService.rollbackChangeSetToPreviousVersion(changeSet, dradedexChangeExecListeners);
        }
    }
}
