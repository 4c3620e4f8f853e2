/*
 * Mutable record of one forecast, deploy or rollback run. The action and user are fixed by the
 * constructor; every list and the rollback SQL map start empty and are handed out by reference, so
 * callers fill them directly through the getters. The summary message grows through append and
 * prepend calls joined by the platform line separator, and start and stop times are copied on the
 * way in and out so stored dates cannot be changed from outside.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;

import org.apache.commons.lang3.StringUtils;

public class DeployResultImpl implements DeployResult {

    private String user;
    private ActionType action;

    /**
     * Replaced by the constructor's list when one is given; otherwise this empty list is the one
     * setConflicts refills.
     */
    private List<RanChangeSet> conflicts = Lists.newArrayList();

    private List<ChangeSet> runChangeSets = Lists.newArrayList();
    private List<FailedChangeSet> failedChangeSets = Lists.newArrayList();
    private List<ChangeSet> willRunChangeSets = Lists.newArrayList();
    private List<ChangeSet> rolledbackChangeSets = Lists.newArrayList();
    private List<RanChangeSet> labelRolledBackChangeSets = Lists.newArrayList();
    private List<Change> ranChanges = Lists.newArrayList();
    private List<ChangeResult> willRunChanges = Lists.newArrayList();
    private List<ChangeSet> unrollbackableChanges = Lists.newArrayList();

    private List<ChangeSet> willRollbackChanges = Lists.newArrayList();
    private Map<LiquibaseChangesetKey, String> changeSetsRollbackGenSql = new HashMap<>();
    private String lastLabel;

    private File rollbackScript;
    /**
     * Success starts false and rollback starts available; only setRunSuccessful and setCanRollback
     * change these.
     */
    private boolean isSuccessful = false;
    private boolean canRollback = true;

    private List<Message> log = Lists.newArrayList();

    private Exception ex = null;
    /**
     * Stays null until the first non-null message is appended or prepended.
     */
    private String summaryMessage;
    private Date startTime;
    private Date stopTime;
    private boolean wasSqlGenerated;
    private File logFileDir;
    private String deploymentId;

    public DeployResultImpl(ActionType action, String user) {
        this(action, user, null);
    }

    /**
     * A non-null conflicts list is kept as given, not copied, so a later setConflicts clears and
     * refills the caller's own list.
     */
    public DeployResultImpl(ActionType action, String user, List<RanChangeSet> conflicts) {
        this.action = action;
        this.user = user;
        if (conflicts != null) {
            this.conflicts = conflicts;
        }
    }

    @Override
    public void setRunSuccessful(boolean success, String lastMessage) {
        this.isSuccessful = success;
        // A null lastMessage only sets the flag and leaves the summary unchanged.
        appendSummaryMessage(lastMessage);
    }

    @Override
    public boolean isRunSuccessful() {
        return this.isSuccessful;
    }

    @Override
    public void setCanRollback(boolean isCanRollback) {
        this.canRollback = isCanRollback;
    }

    @Override
    public boolean isCanRollback() {
        return canRollback;
    }

    @Override
    public String getLastLabel() {
        return this.lastLabel;
    }

    @Override
    public void setLastLabel(String failedLabel) {
        this.lastLabel = failedLabel;
    }

    @Override
    public File getRollbackScript() {
        return rollbackScript;
    }

    @Override
    public void setRollbackScript(File rollbackScript) {
        this.rollbackScript = rollbackScript;
    }

    @Override
    public List<ChangeSet> getUnrollbackable() {
        return this.unrollbackableChanges;
    }

    @Override
    public List<Message> getLog() {
        return this.log;
    }

    @Override
    public String getUser() {
        return this.user;
    }

    @Override
    public ActionType getAction() {
        return this.action;
    }

    @Override
    public List<FailedChangeSet> failedChangeSets() {
        return this.failedChangeSets;
    }

    @Override
    public List<ChangeSet> runChangeSets() {
        return this.runChangeSets;
    }

    @Override
    public List<ChangeSet> willRunChangeSets() {
        return this.willRunChangeSets;
    }

    @Override
    public List<ChangeSet> rolledbackChangeSets() {
        return this.rolledbackChangeSets;
    }

    @Override
    public List<RanChangeSet> rolledBackRanChangeSets() {
        return this.labelRolledBackChangeSets;
    }

    @Override
    public List<ChangeResult> willRunChanges() {
        return this.willRunChanges;
    }

    @Override
    public List<Change> ranChanges() {
        return this.ranChanges;
    }

    @Override
    public List<ChangeSet> willRollbackChanges() {
        return this.willRollbackChanges;
    }

    @Override
    public void setException(Exception ex) {
        this.ex = ex;
    }

    @Override
    public Exception getException() {
        return ex;
    }

    @Override
    public void setConflicts(List<RanChangeSet> matches) {
        // Clearing first makes this a replacement rather than a merge; matches must be non-null or
        // addAll throws NullPointerException.
        conflicts.clear();
        conflicts.addAll(matches);
    }

    @Override
    public String getSummaryMessage() {
        return this.summaryMessage;
    }

    @Override
    public void appendSummaryMessage(String msg) {
        if (msg == null) {
            return;
        }
        // A null or empty current summary is replaced rather than joined, so no leading line
        // separator appears. Example: appending "A" then "B" gives "A", newline, "B"; prepending
        // "C" then gives "C", newline, "A", newline, "B".
        if (StringUtils.isEmpty(this.summaryMessage)) {
            this.summaryMessage = msg;
        } else {
            this.summaryMessage = String.format("%s%n%s", this.summaryMessage, msg);
        }
    }

    @Override
    public void prependSummaryMessage(String msg) {
        if (msg == null) {
            return;
        }
        // Same rules as appendSummaryMessage, with the new text placed before the existing
        // summary.
        if (StringUtils.isEmpty(this.summaryMessage)) {
            this.summaryMessage = msg;
        } else {
            this.summaryMessage = String.format("%s%n%s", msg, this.summaryMessage);
        }
    }
    @Override
    public Date getStartTime() {
        if (this.startTime == null) {
            return null;
        }
        // Returns a copy so a caller changing the Date does not change this result; null when no
        // start time was set.
        return new Date(this.startTime.getTime());
    }
    @Override
    public void setStartTime(Date start) {
        // Stores a copy; a null start throws NullPointerException from getTime.
        this.startTime = new Date(start.getTime());
    }
    @Override
    public Date getStopTime() {
        if (this.stopTime == null) {
            return null;
        }
        return new Date(this.stopTime.getTime());
    }
    @Override
    public void setStopTime(Date stopTime) {
        // Copies the date like setStartTime does; stopTime must be non-null.
        this.stopTime = new Date(stopTime.getTime());
    }

    @Override
    public boolean wasSqlGenerated() {
        return this.wasSqlGenerated;
    }

    @Override
    public void setWasSqlGenerated(boolean sqlGenerated) {
        this.wasSqlGenerated = sqlGenerated;

    }

    @Override
    public File getLogFileDir() {
        return this.logFileDir;
    }
    @Override
    public void setLogFileDir(File logFileDir) {
        this.logFileDir = logFileDir;
    }

    @Override
    public String getDeploymentId() {
        return this.deploymentId;
    }

    @Override
    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    @Override
    public Map<LiquibaseChangesetKey, String> getChangeSetsRollbackGenSql() {
        // Returns the live map, so callers record generated rollback SQL per change set straight
        // into this result.
        return changeSetsRollbackGenSql;
    }
}
