/*
 * Extends the deploy listener for rolling back a label. Before the first change runs, it logs and
 * prints which label is being rolled back from which database and with which script, doing so only
 * when the DeployResult has both a last label and a rollback script. Each rolled-back change set
 * is also reported as a numbered monitor subtask before the parent records it. The parent gets
 * null for the change-set containers and for the quick-deploy delegate.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.JobMonitor;

import java.io.File;
import java.io.PrintStream;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LabelRollbackExecListener extends DradedexChangeExecListenerImpl {

    private static final Logger logger = LoggerFactory
            .getLogger(LabelRollbackExecListener.class);

    /**
     * Makes the label message run only once per listener instance; reset() in the parent does not
     * restore it.
     */
    private boolean firstTime = true;

    private final DatabaseDef dbDef;

    private final JobMonitor monitor;

    private final PrintStream consoleOut;

    /**
     * One-based counter shown in the "Rolled back changeset n" subtask.
     */
    private int changesetNum = 1;

    public LabelRollbackExecListener(DeployResult deployResult, JobMonitor monitor,
            int countChangeSets, Project project, DatabaseDef dbDef, PrintStream consoleOut) {

        // Passing null containers and a null delegate means the parent's forwarding to a
        // quick-deploy listener never happens.
        super(deployResult, monitor, countChangeSets, project, null, null);
        this.dbDef = dbDef;
        this.monitor = monitor;
        this.consoleOut = consoleOut;

    }

    @Override
    public void willRun(final Change change, final ChangeSet changeSet,
            final DatabaseChangeLog databasechangelog, final Database database) {
        if (this.firstTime) {
            DeployResult deployResult = getDeployResult();
            File rollbackScript = deployResult.getRollbackScript();
            String rollbackScriptPath = rollbackScript == null ? null
                    : rollbackScript.getAbsolutePath();

            // Both the label and the script path must be present; otherwise nothing is printed,
            // yet firstTime is still cleared below.
            if (deployResult.getLastLabel() != null && rollbackScriptPath != null) {

                String logMessage = "Rolling back Label \'"
                        + deployResult.getLastLabel() + "\' from \'"
                        + this.dbDef.getName()
                        + "\' using script \'" + rollbackScriptPath + "\'";

                logger.debug(logMessage);
                this.consoleOut.println(logMessage);

            }
            this.firstTime = false;
        }

        // The parent call comes after the announcement, so the label message appears before the
        // first change's start log.
        super.willRun(change, changeSet, databasechangelog, database);
    }

    @Override
    public void rolledBack(final ChangeSet changeset, final DatabaseChangeLog databasechangelog,
            final Database database) {
        if (this.monitor != null) {
            this.monitor.setSubTask(String.format("Rolled back changeset %d (%s)", changesetNum, changeset.getId()));
            // The counter advances only when a monitor is present, so without one it stays at 1.
            changesetNum++;
        }

        // The parent skips change sets already in the rolled-back list, but the subtask above is
        // reported either way.
        super.rolledBack(changeset, databasechangelog, database);
    }
}
