/*
 * Liquibase change-exec listener that reacts only to rolledBack events; every other callback does
 * nothing. For each rolled-back changeset it appends the changeset to the DeployResult's
 * rolled-back list. It then removes every FailedChangeSet entry that describes the same changeset
 * from the failed list. The DeployResult passed to the constructor is changed in place, so the
 * caller can read it directly or through getResult. An entry matches when its ChangeSet or its
 * RanChangeSet has the same id, author and file path.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.status.FailedChangeSet;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.precondition.core.PreconditionContainer;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

/**
 * Collects the rolled back changesets into a DeployResult and removes them from its failed changesets.
 */

public class RollbackWorkerChangeExecListener implements ChangeExecListener {

    /**
     * Held by reference and shared with whoever created the listener; rolledBack mutates its
     * lists.
     */
    private final DeployResult result;

    @Override
    public void preconditionFailed(PreconditionFailedException error, PreconditionContainer.FailOption failOption) {
    }

    @Override
    public void preconditionErrored(PreconditionErrorException error, PreconditionContainer.ErrorOption errorOption) {
    }

    @Override
    public void willRun(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.RunStatus runStatus) {
    }

    @Override
    public void ran(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, ChangeSet.ExecType execType) {
    }

    @Override
    public void rolledBack(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database) {
        // Recorded before the failed list is pruned; the predicate below needs only id, author and
        // path.
        this.result.rolledbackChangeSets().add(changeSet);
        String id = changeSet.getId();
        String author = changeSet.getAuthor();
        String path = changeSet.getFilePath();
        // CollectionUtils.filter removes, in place, every element for which the predicate returns
        // false.
        CollectionUtils.filter(this.result.failedChangeSets(), EquivalentChangesetPredicate(id, author, path));
    }

    @Override
    public void willRun(Change change, ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database) {
    }

    @Override
    public void ran(Change change, ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database) {

    }

    @Override
    public void runFailed(ChangeSet changeSet,
            DatabaseChangeLog databaseChangeLog, Database database, Exception e) {
    }

    public DeployResult getResult() {
        return result;
    }

    /**
     * Returns false (remove) for a FailedChangeSet whose ChangeSet or RanChangeSet matches the id,
     * author and path; every other object is kept. Example: after rolling back id 1, author a,
     * path x.xml, a failed entry whose RanChangeSet has changelog x.xml is removed, while one with
     * author b stays.
     */
    private Predicate EquivalentChangesetPredicate(String id, String author, String path) {
        return new Predicate() {
            @Override
            public boolean evaluate(Object object) {
                if (object instanceof FailedChangeSet) {
                    FailedChangeSet fcs = (FailedChangeSet) object;
                    ChangeSet changeSet2 = fcs.getChangeSet();
                    if (changeSet2 != null) {
                        if (changeSet2.getId().equals(id) && changeSet2.getAuthor().equals(author) && changeSet2.getFilePath().equals(path))
                            return false;
                    }
                    RanChangeSet ranChangeSet = fcs.getRanChangeSet();
                    if (ranChangeSet != null) {
                        // A RanChangeSet stores the path as its change log, so that value is
                        // compared with the rolled-back changeset's file path.
                        if (ranChangeSet.getId().equals(id) && ranChangeSet.getAuthor().equals(author) && ranChangeSet.getChangeLog().equals(path))
                            return false;
                    }
                }
                return true;
            }
        };
    }

    public RollbackWorkerChangeExecListener(DeployResult result) {
        this.result = result;
    }
}
