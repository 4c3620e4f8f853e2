/*
 * Handles a change set that fails during a label rollback by marking the shared result from the
 * superclass as not rollback-able, emptying its rolled-back list, and recording the exception and
 * message.
 */
package com.dradedex.hammer.core.rollback;

import com.dradedex.hammer.core.DeployResult;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;

public class LabelRollbackWorkerListener extends RollbackWorkerChangeExecListener {

    public LabelRollbackWorkerListener(DeployResult result) {
        super(result);
    }

    @Override
    public void runFailed(ChangeSet changeSet, DatabaseChangeLog changeLog, Database database, Exception exception) {
        DeployResult result = getResult();
        result.setCanRollback(false);
        // Cleared so a failed run reports no change sets as rolled back.
        result.rolledBackRanChangeSets().clear();
        result.setException(exception);
        result.setRunSuccessful(false, "Unable to rollback to label: " + exception.getLocalizedMessage());
    }

}
