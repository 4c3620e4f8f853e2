package com.dradedex.hammer.core;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.hammer.core.status.FailedChangeSet;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Map;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;

/**
 * Results of one forecast, deploy or rollback run. Most getters hand back lists that the run fills
 * in as it goes.
 */
public interface DeployResult {

    /**
     * Explanatory text about SQL Server deferred name resolution.
     */
    public static final String SQL_SERVER_MESSAGE = "Deferred name resolution can only be used when you reference nonexistent table objects."
            + " All other objects must exist at the time the stored procedure is created."
            + " For example, when you reference an existing table in a stored procedure you cannot list non-existent columns for that table.<br/>";

    /**
     * Set whether the forecast or deploy session completed successfully.
     *
     * @param success true if the forecast or deploy completed successfully.
     * @param lastMessage message appended to the summary message.
     */
    public void setRunSuccessful(boolean success, String lastMessage);

    /**
     * Did the forecast or deploy session complete successfully.
     *
     * @return true if the forecast of deploy completed successfully.
     */
    public boolean isRunSuccessful();

    /**
     * Can we perform a rollback for this deployment?
     *
     * @return Whether rollback is available.
     */
    public boolean isCanRollback();

    /**
     * Set a flag that specifies whether the deployment can be rolled back.
     *
     * @param isCanRollback Whether rollback is available.
     */
    public void setCanRollback(boolean isCanRollback);

    /**
     * Any unrollbackable Change Sets for this deployment.
     *
     * @return List of unrollbackable change sets.
     */
    public List<ChangeSet> getUnrollbackable();

    /**
     * Get an array containing the log messages produced by the deployment.
     *
     * @return Any log messages produced.
     */
    public List<Message> getLog();

    /**
     * Get the user who initiated the deployment.
     *
     * @return The user who started the deployment.
     */
    public String getUser();

    /**
     * Get the action that was initiated (simulate, deploy, rollback, etc).
     *
     * @return Deployment action that was issued.
     */
    public ActionType getAction();

    /**
     * Replace the ChangeSets determined to be in conflict.
     *
     * @param matches change set conflicts.
     */
    public void setConflicts(List<RanChangeSet> matches);


    /**
     * Records the exception that ended the run. Null means no exception was recorded.
     */
    public void setException(Exception ex);
    public Exception getException();
    public String getSummaryMessage();
    /**
     * Adds msg to the end of the summary on a new line.
     */
    public void appendSummaryMessage(String msg);
    /**
     * Puts msg at the start of the summary on a new line.
     */
    public void prependSummaryMessage(String msg);

    /**
     * Change sets chosen to run before execution starts.
     */
    public List<ChangeSet> willRunChangeSets();
    /**
     * Change sets that actually ran.
     */
    public List<ChangeSet> runChangeSets();
    public List<FailedChangeSet> failedChangeSets();
    public List<ChangeSet> rolledbackChangeSets();
    /**
     * Ran-change-set records that were removed by a rollback.
     */
    public List<RanChangeSet> rolledBackRanChangeSets();
    public List<ChangeResult> willRunChanges();
    public List<Change> ranChanges();

    public List<ChangeSet> willRollbackChanges();

    /**
     * Rollback SQL generated for each change set, keyed by change set.
     */
    public Map<LiquibaseChangesetKey, String> getChangeSetsRollbackGenSql();

    /**
     * The label of the last change set processed. On failure this is the label where the run
     * stopped.
     */
    public String getLastLabel();

    public void setLastLabel(String failedLabel);

    public File getRollbackScript();
    public void setRollbackScript(File rollbackScript);

    public Date getStartTime();
    public void setStartTime(Date start);

    public Date getStopTime();
    public void setStopTime(Date stopTime);

    public boolean wasSqlGenerated();
    public void setWasSqlGenerated(boolean sqlGenerated);


    public File getLogFileDir();
    public void setLogFileDir(File dir);

    public String getDeploymentId();
    public void setDeploymentId(String deploymentId);
}
