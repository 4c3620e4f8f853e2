/*
 * Tracks a Liquibase deploy as it runs. Per-change and per-change-set callbacks record what will
 * run, ran, failed or was rolled back into a DeployResult and report progress to an optional
 * JobMonitor. For each change that maps to a model object, ran builds a ChangeImpact report item
 * and stores it in the shared changeImpacts map, then patches it with auto-synonym or
 * auto-permission log messages. Precondition callbacks later remove or annotate the impacts of the
 * current change set. changeImpacts is only assigned through setChangeImpacts, so that call must
 * come before ran and the precondition callbacks. Several callbacks are forwarded to an optional
 * quick-deploy delegate.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.Message;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ChangeResult;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.container.ChangeSetContainer;
import com.dradedex.hammer.core.forecast.ChangeImpactUtil;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.dbsim.api.Pair;
import com.dradedex.hammer.dbsim.util.EMFUtil;
import com.dradedex.liquibase.ext.appdba.CommandOutputGenerator;
import com.dradedex.liquibase.ext.appdba.autogrant.change.AutoPermissionForObjectsChange;
import com.dradedex.liquibase.ext.appdba.autosynonym.change.AutoSynonymForObjectsChange;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.precondition.core.PreconditionContainer;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexChangeExecListenerImpl implements DradedexChangeExecListener {

    private static final Logger logger = LoggerFactory.getLogger(DradedexChangeExecListenerImpl.class);

    /**
     * Change-set attribute keys read only for logging; a missing or blank value is logged as
     * "N/A".
     */
    private static final String ORIG_FILE_NAME = "origFileName";
    private static final String ORIG_FILE_PATH = "origFilePath";

    /**
     * Seeded by the first per-change willRun after construction or reset, then moved forward at
     * the end of each ran; ran compares against it to detect a change-set boundary.
     */
    protected ChangeSet lastChangeSet;

    protected Change lastChange;

    /**
     * Set by both willRun overloads; the precondition callbacks dereference it, so they expect a
     * change-set willRun to have happened first.
     */
    protected ChangeSet currentChangeSet;

    protected Change currentChange;

    protected Database currentDatabase;

    protected List<ChangeSetContainer> changeSetContainers;

    /**
     * Nanosecond timestamp from System.nanoTime; zero means no change has started since reset, and
     * ran then reports a duration of 0 ms.
     */
    protected long currentChangeStartTime;

    /**
     * One-based position used in the "Deploying change set n of m" task name; reset() does not
     * clear it.
     */
    private int count;

    private Project project;

    /**
     * Denominator for the task-name progress message; it is not checked against count.
     */
    private int changeSetCount;

    private final JobMonitor monitor;

    private DeployResult deployResult;

    /**
     * The insert order for a change impact.  This is used in the Model
     */
    private int changeImpactInsertOrder;

    /**
     * Shared report map keyed by each impact's key string, which removeMatchingImpacts uses to
     * drop entries; the caller supplies it and sees every change made here.
     */
    private EMap<String, ChangeImpact> changeImpacts;

    /**
     * Optional delegate; every use is null-checked, so null simply turns forwarding off.
     */
    private DradedexChangeExecListener quickDeployListener;

    public DradedexChangeExecListenerImpl(final DeployResult deployResult,
            final JobMonitor monitor, final int changeSetCount, final Project project,
            final List<ChangeSetContainer> changeSetContainers,
            final DradedexChangeExecListener quickDeployListener) {
        this.project = project;
        this.monitor = monitor;
        this.changeImpactInsertOrder = 0;
        this.deployResult = deployResult;
        this.changeSetCount = changeSetCount;
        this.quickDeployListener = quickDeployListener;
        this.changeSetContainers = changeSetContainers;
    }

    @Override
    public DeployResult getDeployResult() {
        return this.deployResult;
    }

    @Override
    public void reset() {
        this.currentChange = null;
        this.currentChangeSet = null;
        this.currentDatabase = null;
        this.lastChangeSet = null;
        this.lastChange = null;
        this.currentChangeStartTime = 0;
    }

    @Override
    public void setChangeImpacts(final EMap<String, ChangeImpact> changeImpacts) {
        this.changeImpacts = changeImpacts;
    }

    @Override
    public void setGenSqlForChangeImpact(final ChangeImpact changeImpact, final List<String> sql) {
        if (this.quickDeployListener != null) {
            this.quickDeployListener.setGenSqlForChangeImpact(changeImpact, sql);
        }
    }

    @Override
    public List<ChangeImpact> getAdditionalChangeImpacts() {
        return this.quickDeployListener == null ? Lists.newArrayList()
                : this.quickDeployListener.getAdditionalChangeImpacts();
    }

    @Override
    public void willRun(final Change change, final ChangeSet changeSet,
            final DatabaseChangeLog databasechangelog, final Database database) {
        // Without a DeployResult nothing is tracked, not even the current change or start time.
        if (this.deployResult == null) {
            return;
        }

        final ChangeResult changeResult = new ChangeResult(change, database);
        this.deployResult.willRunChanges().add(changeResult);

        // Seeding lastChangeSet with the first change set means ran does not count that change set
        // as a boundary, so no extra work unit is reported.
        if (this.lastChangeSet == null) {
            this.lastChangeSet = changeSet;
            this.lastChange = change;
        }
        this.currentChange = change;
        this.currentChangeSet = changeSet;
        this.currentDatabase = database;
        // Start time for the duration that ran computes for this change.
        currentChangeStartTime = System.nanoTime();
        
        String origFilePath = StringUtils.isNotBlank((String) changeSet.getAttribute(ORIG_FILE_PATH)) ? (String) changeSet.getAttribute(ORIG_FILE_PATH) : "N/A";        
        String origFileName = StringUtils.isNotBlank((String) changeSet.getAttribute(ORIG_FILE_NAME)) ? (String) changeSet.getAttribute(ORIG_FILE_NAME) : "N/A";
        logger.info("CHANGESET DEPLOY STARTED: id:{} author:{} origFilePath={} origFileName={}", new Object[]{changeSet.getId(), changeSet.getAuthor(), origFilePath, origFileName});
    }

    @Override
    public void ran(final Change change, final ChangeSet changeSet,
            final DatabaseChangeLog databasechangelog, final Database database) {
        long endTime = System.nanoTime();
        long duration = 0;
        if (currentChangeStartTime != 0) {
            // Converts nanoseconds to whole milliseconds by truncating division, e.g. start
            // 1,000,000,000 and end 1,250,400,000 give 250 ms.
            duration = (endTime - currentChangeStartTime) / 1000000;
        }

        if (this.deployResult == null) {
            return;
        }

        this.deployResult.ranChanges().add(change);

        if (this.monitor != null) {
            final String template = "%s::%s: %s";
            final String message = String.format(template, changeSet.getId(),
                    changeSet.getAuthor(), change.getConfirmationMessage());
            this.monitor.setSubTask(message);
            // Adds one work unit when id or author differs from the previous change's set. For
            // changes A/x, A/x, B/y: the first A change was seeded as last, so only B adds a unit,
            // and it does so on its first ran.
            if (this.lastChangeSet != null
                    && (!changeSet.getId().equals(this.lastChangeSet.getId())
                            || !changeSet.getAuthor().equals(this.lastChangeSet.getAuthor()))) {
                this.monitor.incrementWork(1);
            }
        }

        String origFilePath = StringUtils.isNotBlank((String) changeSet.getAttribute(ORIG_FILE_PATH)) ? (String) changeSet.getAttribute(ORIG_FILE_PATH) : "N/A";        
        String origFileName = StringUtils.isNotBlank((String) changeSet.getAttribute(ORIG_FILE_NAME)) ? (String) changeSet.getAttribute(ORIG_FILE_NAME) : "N/A";
        logger.info("CHANGESET DEPLOY COMPLETED in {} ms: id:{} author:{} origFilePath={} origFileName={}", new Object[]{duration, changeSet.getId(), changeSet.getAuthor(), origFilePath, origFileName});
        
        final Pair pair = EMFUtil.findModelObject(change, changeSet, this.changeSetContainers);
        // A change with no matching model object gets no impact, and the insert order is not
        // advanced, so stored impacts keep consecutive order values.
        if (pair != null) {
            final ChangeImpact changeImpact = ChangeImpactUtil.createChangeImpactReportItem(change,
                    changeSet, project, database, database.getShortName(), pair);
            captureCommandOutput(change, changeSet, changeImpact);
            changeImpact.setDurationMS(duration);
            changeImpact.setInsertOrder(changeImpactInsertOrder);
            // The insert order assigned above is advanced only after this store, so the first
            // stored impact gets order 0.
            ChangeImpactUtil.storeOrUpdateChangeImpact(changeImpact, changeImpacts);
            changeImpactInsertOrder++;
        }

        // Updated only after the boundary check above has used the previous value.
        this.lastChangeSet = changeSet;
        this.lastChange = change;
        if (quickDeployListener != null) {
            quickDeployListener.ran(change, changeSet, databasechangelog, database);
        }
        // These run after the store above, so findExistingChangeImpact can find the impact just
        // stored for this change.
        handleAutoPermissionWarnings(change, changeSet, database);
        handleAutoSynonymWarnings(change, changeSet, database);
    }

    /**
     * Copies the command output, its file name and line count onto the new impact. This happens
     * only when the change generates command output and still resolves to a model object;
     * otherwise the impact is left unchanged.
     */
    protected void captureCommandOutput(final Change change, final ChangeSet changeSet,
            ChangeImpact newChangeImpact) {
        if (change instanceof CommandOutputGenerator) {
            final Pair pair = EMFUtil.findModelObject(change, changeSet, this.changeSetContainers);
            if (pair != null) {
                final CommandOutputGenerator command = (CommandOutputGenerator) change;
                final String commandOutput = command.getCommandOutput();
                final String commandOutputFilename = command.getCommandOutputFilename();
                final long numberOfLines = command.getNumberOfLines();
                newChangeImpact.setCommandOutput(commandOutput);
                newChangeImpact.setCommandOutputFilename(commandOutputFilename);
                newChangeImpact.setNumberOfLines(numberOfLines);
            }
        }
    }

    /**
     * Builds a throwaway impact (with no project) only to find the stored one for this change. If
     * found, it merges any synonym log messages and removes the forecast-time placeholder from the
     * SQL list.
     */
    private void handleAutoSynonymWarnings(final Change change, final ChangeSet changeSet,
            final Database database) {
        if (!(change instanceof AutoSynonymForObjectsChange)) {
            return;
        }
        final AutoSynonymForObjectsChange autoObject = (AutoSynonymForObjectsChange) change;
        final Pair pair = EMFUtil.findModelObject(change, changeSet, this.changeSetContainers);
        if (pair != null) {
            final String dbmsName = database.getShortName();
            final ChangeImpact changeImpact = ChangeImpactUtil.createChangeImpactReportItem(change,
                    changeSet, null, database, dbmsName, pair);
            final ChangeImpact existingChangeImpact = ChangeImpactUtil
                    .findExistingChangeImpact(changeImpacts, changeImpact);
            if (existingChangeImpact != null) {
                // Messages are merged only when the change logged something; an empty log leaves
                // the stored messages untouched.
                if (autoObject.getLogMessages().size() > 0) {
                    ChangeImpactUtil.updateExistingDynamicSQLChangeImpactMessages(
                            autoObject.getLogMessages(), existingChangeImpact,
                            "Since the SQL is automatically generated based on the objects and synonyms in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.");
                }
                // Cleans up the SQL list only if it is non-empty. For example, [placeholder]
                // becomes [] and then ["No synonym modifications..."]; a list that was already
                // empty gets no entry.
                if (existingChangeImpact.getSql().size() > 0) {
                    if (existingChangeImpact.getSql().get(0).equals(
                            "Since the SQL is automatically generated based on the objects and synonyms in the database during deploy time, SQL will only be generated during deploy and is not available during forecast.")) {
                        // Only the first entry is compared, so a placeholder in any later position
                        // is kept.
                        existingChangeImpact.getSql().remove(0);
                    }
                    if (existingChangeImpact.getSql().size() == 0) {
                        existingChangeImpact.getSql()
                                .add("No synonym modifications were made for the specified rules");
                    }
                }
            }
        }
    }

    /**
     * Like the synonym handler, it uses a throwaway impact to find the stored one. Here the log
     * messages are always passed to the util, even when empty, with the "No permission
     * modifications" text as its third argument.
     */
    private void handleAutoPermissionWarnings(final Change change, final ChangeSet changeSet,
            final Database database) {
        if (!(change instanceof AutoPermissionForObjectsChange)) {
            return;
        }
        final AutoPermissionForObjectsChange autoObject = (AutoPermissionForObjectsChange) change;
        final Pair pair = EMFUtil.findModelObject(change, changeSet, this.changeSetContainers);
        if (pair != null) {
            final String dbmsName = database.getShortName();
            final ChangeImpact changeImpact = ChangeImpactUtil.createChangeImpactReportItem(change,
                    changeSet, null, database, dbmsName, pair);
            final ChangeImpact existingChangeImpact = ChangeImpactUtil
                    .findExistingChangeImpact(changeImpacts, changeImpact);
            if (existingChangeImpact != null) {
                ChangeImpactUtil.updateExistingDynamicSQLChangeImpactMessages(
                        autoObject.getLogMessages(), existingChangeImpact,
                        "No permission modifications were made for the specified rules");
            }
        }
    }

    @Override
    public void willRun(final ChangeSet changeset, final DatabaseChangeLog databasechangelog,
            final Database database, final ChangeSet.RunStatus runstatus) {
        if (this.deployResult != null) {
            this.deployResult.willRunChangeSets().add(changeset);
        }

        if (this.monitor != null) {
            final String template = "Deploying change set %d of %d...";
            // count advances only when a monitor is present, so without one the numbering is never
            // kept.
            final String message = String.format(template, ++count, this.changeSetCount);

            this.monitor.setTaskName(message);
        }

        this.currentChangeSet = changeset;
        this.currentDatabase = database;
    }

    @Override
    public void ran(final ChangeSet changeset, final DatabaseChangeLog databasechangelog,
            final Database database, final ChangeSet.ExecType exectype) {
        if (this.deployResult != null) {
            this.deployResult.runChangeSets().add(changeset);

            for (Change change : changeset.getChanges()) {
                if (change instanceof CommandOutputGenerator) {
                    final CommandOutputGenerator command = (CommandOutputGenerator) change;
                    final File commandOutputFile = command.getCommandOutputFile();
                    final String absolutePath = commandOutputFile != null ? commandOutputFile.getAbsolutePath() : "(no command output file created)";
                    logger.info(String.format("Successfully executed SQL script -- see the command output file located at \n %s \n Command output:\n %s ", absolutePath, command.getCommandOutput()));
                }
            }
        } 
    }

    @Override
    public void runFailed(final ChangeSet changeset, final DatabaseChangeLog databasechangelog,
            final Database database, final Exception e) {
        if (this.deployResult != null) {
            FailedChangeSet failedChangeSet = new FailedChangeSet(changeset, e);
            for (Change change : changeset.getChanges()) {
                if (change instanceof CommandOutputGenerator) {
                    final Pair pair = EMFUtil.findModelObject(change, changeset, this.changeSetContainers);
                    if (pair != null) {
                        final CommandOutputGenerator command = (CommandOutputGenerator) change;
                        failedChangeSet.setCommandOutputFilename(command.getCommandOutputFilename());
                        failedChangeSet.setCommandOutput(command.getCommandOutput());
                        failedChangeSet.setNumberOfLines(command.getNumberOfLines());
                        final File commandOutputFile = command.getCommandOutputFile();
                        final String absolutePath = commandOutputFile != null ? commandOutputFile.getAbsolutePath() : "(no command output file created)";
                        logger.error("Error executing SQL script.  For more details, see the command output file located at:\n" + absolutePath);
                    }
                }
            }
            this.deployResult.failedChangeSets().add(failedChangeSet);
        }
        if (this.quickDeployListener != null) {
            this.quickDeployListener.runFailed(changeset, databasechangelog, database, e);
        }
    }

    @Override
    public void rolledBack(final ChangeSet changeset, final DatabaseChangeLog databasechangelog,
            final Database database) {
        // The contains check keeps a change set from being listed twice if rollback is reported
        // more than once.
        if (this.deployResult != null
                && !this.deployResult.rolledbackChangeSets().contains(changeset)) {
            this.deployResult.rolledbackChangeSets().add(changeset);
        }
    }

    @Override
    public void preconditionErrored(final PreconditionErrorException error,
            final PreconditionContainer.ErrorOption errorOption) {
        logger.debug("While checking preconditions for changeset with id " + currentChangeSet.getId()
                + " there was a precondition error. The action is " + errorOption);
        if (errorOption == PreconditionContainer.ErrorOption.CONTINUE) {
            removeMatchingImpacts();
        }
    }

    @Override
    public void preconditionFailed(final PreconditionFailedException failure,
            final PreconditionContainer.FailOption failOption) {
        logger.debug("While checking preconditions for changeset with id " + currentChangeSet.getId()
                + " there was a precondition failure. "
                + "The action is " + failOption);
        if (PreconditionContainer.FailOption.CONTINUE.equals(failOption)) {
            removeMatchingImpacts();
        } else if (PreconditionContainer.FailOption.WARN.equals(failOption)) {
            modifyMatchingImpactsForPrecondition();
        } else if (PreconditionContainer.FailOption.MARK_RAN.equals(failOption)) {
            // Add a mark-ran warning to the change impacts of the current change set, if any
            modifyMatchingImpactsForMarkRanPrecondition();
        }
    }

    @Override
    public ChangeSet getLastChangeSet() {
        return this.lastChangeSet;
    }

    @Override
    public Change getLastChange() {
        return this.lastChange;
    }

    @Override
    public ChangeSet getCurrentChangeSet() {
        return this.currentChangeSet;
    }

    @Override
    public Change getCurrentChange() {
        return this.currentChange;
    }

    /**
     * Finds the current change set's impacts first and removes them afterwards by key string.
     */
    private void removeMatchingImpacts() {
        final List<ChangeImpact> matchingChangeImpacts = ChangeImpactUtil
                .findChangeImpactsForChangeset(changeImpacts, currentChangeSet);
        for (final ChangeImpact changeImpact : matchingChangeImpacts) {
            changeImpacts.removeKey(changeImpact.getKeyString());
        }
    }

    /**
     * Adds a warning to every matching impact. Precondition rows are told the precondition failed,
     * and the others that they will not run. There is no duplicate check, so repeated calls add
     * repeated messages.
     */
    private void modifyMatchingImpactsForPrecondition() {
        final List<ChangeImpact> matchingChangeImpacts = ChangeImpactUtil
                .findChangeImpactsForChangeset(changeImpacts, currentChangeSet);
        for (final ChangeImpact changeImpact : matchingChangeImpacts) {
            final List<Message> messages = changeImpact.getMessages();
            final Message m = ForecastModelFactory.eINSTANCE.createMessage();
            m.setLevel(Level.WARNING);
            // Check if change impact corresponds to precondition report or not
            if (changeImpact.getChange().contains("Precondition:")) {
                m.setText("Precondition failed");
            } else {
                m.setText("Change will not be executed due to precondition");
            }
            messages.add(m);
        }
    }

    /**
     * Skips impacts describing the precondition itself and adds the mark-ran warning to each other
     * impact at most once.
     */
    private void modifyMatchingImpactsForMarkRanPrecondition() {
        final String messageText = "Change will not be executed and "
                + "mark as ran due to precondition failed";
        final List<ChangeImpact> matchingChangeImpacts = ChangeImpactUtil
                .findChangeImpactsForChangeset(changeImpacts, currentChangeSet);
        for (final ChangeImpact changeImpact : matchingChangeImpacts) {
            // Check if change impact corresponds to precondition report or not
            if (changeImpact.getChange().contains("Precondition:")) {
                continue;
            }
            final List<Message> messages = changeImpact.getMessages();
            // if message already exists in the message list
            // we do not add it to the list
            if (containsMessage(messages, messageText)) {
                continue;
            }
            final Message message = ForecastModelFactory.eINSTANCE.createMessage();
            message.setLevel(Level.WARNING);
            message.setText(messageText);
            messages.add(message);
        }
    }

    /**
     * Exact text match; the receiver is the known text, so a message with null text simply fails
     * to match.
     */
    private boolean containsMessage(final List<Message> messages, final String messageText) {
        for (final Message message : messages) {
            if (messageText.equals(message.getText())) {
                return true;
            }
        }
        return false;
    }
}
