/*
 * Builds and queries per-changeset deployment statuses for a project and database.
 * createDradedexChangeSetStatusMap wraps Liquibase status containers into DradedexChangeSetStatus
 * objects keyed by changeset key. It then runs handleVersionStrategy, which compares the versions
 * of matching changesets from the project's EMF changelog, and setVersionOnStatusObjects, which
 * copies those versions onto the statuses. The status-list fetchers go through the StatusService
 * from ServiceFactory, and the filter helpers (filterStatus, deployed, undeployed, ignored,
 * higherVersions) select from the lists they return. The lastDeployment variants keep only the
 * deployment id with the latest execution date, and markDeployedForLabelWithId writes that id into
 * the Liquibase changelog table under the Liquibase lock. handleNew, handleWillRun and
 * handleWillNotRun turn Liquibase ChangeSetStatus filter results into flags on a
 * DradedexChangeSetStatus.
 */
package com.dradedex.hammer.core.status;

import com.dradedex.db.forecastmodel.util.ForecastModelUtil;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.container.ChangeSetStatusContainer;
import com.dradedex.hammer.core.lbmodel.EmfChangeSetUtils;
import com.dradedex.hammer.core.liquibase.VersionStrategyChangeSetFilter;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils.ChangeSetIncludeContainer;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus.STATUS;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.stream.Collectors;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Labels;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.ChangeSetStatus;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.filter.ChangeSetFilter;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.filter.ContextChangeSetFilter;
import liquibase.changelog.filter.DbmsChangeSetFilter;
import liquibase.changelog.filter.IgnoreChangeSetFilter;
import liquibase.changelog.filter.LabelChangeSetFilter;
import liquibase.changelog.filter.NotInChangeLogChangeSetFilter;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.exception.PreconditionErrorException;
import liquibase.exception.PreconditionFailedException;
import liquibase.executor.ExecutorService;
import liquibase.lockservice.LockService;
import liquibase.lockservice.LockServiceFactory;
import liquibase.precondition.FailedPrecondition;
import liquibase.precondition.Precondition;
import liquibase.precondition.core.PreconditionContainer;
import liquibase.statement.core.UpdateStatement;
import liquibase.structure.core.Column;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.IncludeType;
import org.liquibase.xml.ns.dbchangelog.VersionStrategy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * utilities for working with ChangeSetStatus objects
 */
public class StatusUtils {

    /**
     * Orders statuses by the index of their first id-and-author match in a reference list. A
     * status with no match gets -1 and so sorts before every matched one; equal indexes compare as
     * 0, and Collections.sort keeps those in their incoming order.
     */
    private static class StatusListComparator implements Comparator<DradedexChangeSetStatus> {

        /**
         * Reference list whose order defines the sort; the constructor stores the given list
         * itself, so later changes to that list change the ordering.
         */
        private List<DradedexChangeSetStatus> statusList;

        public StatusListComparator(List<DradedexChangeSetStatus> statusList) {
            this.statusList = statusList;
        }

        // Compare the two based on their respective positions in the given status list
        @Override
        public int compare(DradedexChangeSetStatus o1, DradedexChangeSetStatus o2) {
            // Each comparison rescans the reference list twice, so sorting n statuses against a
            // list of m costs about n log n times m string comparisons.
            int pos1 = findInStatusList(o1);
            int pos2 = findInStatusList(o2);
            if (pos1 < pos2) {
                return -1;
            } else if (pos1 > pos2) {
                return 1;
            }
            return 0;
        }

        /**
         * Returns the index of the first entry whose id and author both equal those of
         * statusToMatch, or -1 when none does. StringUtils.equals treats two nulls as equal, so
         * statuses with null ids and null authors match each other.
         */
        private int findInStatusList(DradedexChangeSetStatus statusToMatch) {
            int pos = 0;
            for (DradedexChangeSetStatus status : statusList) {
                if (StringUtils.equals(status.getId(), statusToMatch.getId()) && StringUtils.equals(status.getAuthor(), statusToMatch.getAuthor())) {
                    return pos;
                }
                ++pos;
            }
            return -1;
        }

    }

    private static final Logger logger = LoggerFactory.getLogger(StatusUtils.class);

    /**
     * Substring searched for in cleanup-precondition failure messages; its presence decides
     * between ignored and undeployed in checkForCleanupPrecondition.
     */
    private static final String ORIGINAL_CHANGESET_IGNORED = "Original Change Set is marked as ignored";
    /**
     * Substring looked for in filter-result messages by handleWillRun; a match marks the status
     * modified and undeployed.
     */
    private static final String CHANGE_SET_CHECKSUM_CHANGED = "Change set checksum changed";
    /**
     * Substring looked for in filter-result messages by handleWillRun; a match marks the status
     * always-run and deployed.
     */
    private static final String CHANGE_SET_ALWAYS_RUNS = "Change set always runs";
    /**
     * Public filter-result messages set by handleVersionStrategy; NEWER_VERSION_EXISTS is also
     * compared with equals there to tell whether a status is already marked.
     */
    public static final String NEWER_VERSION_DEPLOYED = "Newer version deployed";
    public static final String NEWER_VERSION_EXISTS = "Newer version exists";
    public static final String LATEST_VERSION = "Latest version.";

    /**
     * Returns an empty, unmodifiable map for null or empty input. Otherwise both maps share one
     * key per status, and handleVersionStrategy and setVersionOnStatusObjects mutate the statuses
     * in place before the status map is returned.
     */
    public static Map<String, DradedexChangeSetStatus> createDradedexChangeSetStatusMap(Project project, List<ChangeSetStatusContainer> changeSetStatusContainers, String pipelineName, Database database) throws LiquibaseException {
        if (changeSetStatusContainers == null || changeSetStatusContainers.isEmpty()) {
            return Collections.emptyMap();
        }
        // LinkedHashMap keeps the input order of the containers. When two containers yield the
        // same key, the later one replaces the earlier in both maps, so the two maps stay in step.
        Map<String, DradedexChangeSetStatus> dradedexChangeSetStatuses = new LinkedHashMap<String, DradedexChangeSetStatus>(changeSetStatusContainers.size());
        Map<String, ChangeSetStatusContainer> dradedexChangeSetStatusContainers = new LinkedHashMap<String, ChangeSetStatusContainer>(changeSetStatusContainers.size());
        // EMF changelog model keyed by the same changeset key, used to look up each status's
        // version and version strategy.
        Map<String, ChangeSetIncludeContainer> changeLogMap = ChangeSetAndRollbackUtils.transformChangeLogToMap(project);
        // The Liquibase changelog is built once and shared by every status constructed in the loop
        // below.
        DatabaseChangeLog liquibaseChangelog = LiquibaseAPIUtils.createDatabaseChangeLog(project, database);
        for (ChangeSetStatusContainer changeSetStatusContainer : changeSetStatusContainers) {
            DradedexChangeSetStatus dradedexChangeSetStatus = new DradedexChangeSetStatus(changeSetStatusContainer, liquibaseChangelog, database, pipelineName);
            // The key is taken from the built status, so lookups in changeLogMap and in both maps
            // here use one key function.
            String changeSetKeyForStatus = ChangeSetAndRollbackUtils.getChangeSetKey(dradedexChangeSetStatus);
            dradedexChangeSetStatuses.put(changeSetKeyForStatus, dradedexChangeSetStatus);
            dradedexChangeSetStatusContainers.put(changeSetKeyForStatus, changeSetStatusContainer);
        }

        // Needs the container map as well as the statuses, because it reads Liquibase's willRun
        // and previouslyRan flags for other versions of the same changeset.
        handleVersionStrategy(dradedexChangeSetStatuses, dradedexChangeSetStatusContainers, changeLogMap);
        setVersionOnStatusObjects(dradedexChangeSetStatuses, changeLogMap);
        return dradedexChangeSetStatuses;
    }

    /**
     * Look to see if there is a cleanup precondition for the given changeset submitted
     *
     * @param database          the database object
     * @param liquibaseChangelog the liquibase changelog object
     * @param changeSet         the changeset to investigate
     * @param changeSetStatus   the current change set status
     */
    public static boolean checkForCleanupPrecondition(Database database, DatabaseChangeLog liquibaseChangelog, ChangeSet changeSet, ChangeSetStatus changeSetStatus) {
        // Starts as true and only changes when a nested precondition's class has exactly the
        // canonical name checked below; other preconditions are skipped. A passing cleanup
        // precondition leaves true. A failure named "cleanup" whose message contains
        // ORIGINAL_CHANGESET_IGNORED sets false and records a PreconditionFailedFilter result. Any
        // other cleanup failure sets true. Non-cleanup failures are only logged, and a
        // PreconditionErrorException is swallowed, leaving the value unchanged.
        boolean changeSetWillRun = true;
        PreconditionContainer preconditionContainer = changeSet.getPreconditions();
        if (preconditionContainer != null) {
            // see if we have a cleanup precondition
            List<Precondition> preconditions = preconditionContainer.getNestedPreconditions();
            for (Precondition precondition : preconditions) {
                // Matching is by exact canonical-name string, so a subclass or a class with
                // another name is not treated as a cleanup precondition.
                String canonicalName = precondition.getClass().getCanonicalName();
                if (canonicalName.equals("com.dradedex.liquibase.ext.appdba.precondition.CleanupPreconditionAppDBA")) {
                    try {
                        // Called with null as the fourth argument; success falls through to the
                        // debug log and leaves changeSetWillRun as it was.
                        precondition.check(database, liquibaseChangelog, changeSet, null);
                        // when a dradedex:cleanup precondition passes, we mark that change as undeployed.
                        logger.debug("when a dradedex:cleanup precondition passes, we mark that change as undeployed.");
                    } catch (PreconditionFailedException e) {
                        // when a dradedex:cleanup precondition fails, we have to check the failure message.
                        List<FailedPrecondition> failedPreconditions = e.getFailedPreconditions();
                        // Each failure is examined in turn. When several are cleanup failures, the
                        // last one decides changeSetWillRun, but a recorded
                        // PreconditionFailedFilter result stays in the status.
                        for (FailedPrecondition failure : failedPreconditions) {

                            Precondition failedPrecondition = failure.getPrecondition();
                            String failedPreconditionName = failedPrecondition.getName();

                            if (failedPreconditionName.equalsIgnoreCase("cleanup")) {
                                // when a dradedex:cleanup precondition fails because the original changeset is ignored, we mark the changeset controlled by the precondition as ignored also.
                                if (failure.getMessage().contains(ORIGINAL_CHANGESET_IGNORED)) {
                                    logger.debug("when a dradedex:cleanup precondition fails because the original changeset is ignored, we mark the changeset controlled by the precondition as ignored also.");
                                    logger.info("Precondition failed: " + ORIGINAL_CHANGESET_IGNORED);
                                    changeSetWillRun = false;
                                    // The rejected result is added to the Liquibase status's
                                    // filter results; handleWillNotRun later maps
                                    // PreconditionFailedFilter to ignored plus
                                    // filtered-by-precondition.
                                    PreconditionFailedFilter filter = new PreconditionFailedFilter();
                                    ChangeSetFilterResult filterResult = filter.accepts(changeSet);
                                    changeSetStatus.getFilterResults().add(filterResult);
                                } else { // when a dradedex:cleanup precondition fails because the original changeset is undeployed, we mark the changeset controlled by the precondition as undeployed also.
                                    logger.debug("when a dradedex:cleanup precondition fails because the original changeset is undeployed, we mark the changeset controlled by the precondition as undeployed also.");
                                    logger.info("Precondition failed: Original Change Set not deployed");
                                    // Resets the flag, so a later undeployed-original failure
                                    // overrides an earlier ignored-original one for the returned
                                    // value.
                                    changeSetWillRun = true;
                                }
                            } else {
                                // Failures from other preconditions inside the reported failure
                                // list do not change the returned value.
                                logger.warn("Precondition failed: " + failure.getMessage());
                            }
                        }
                    } catch (PreconditionErrorException e) {
                    }
                }
            }
            return changeSetWillRun;
        }
        return changeSetWillRun;
    }

    /**
     * The include's version takes precedence over the changeset's own. A changeset version is
     * copied only when it is set, and statuses with no entry in changeLogMap keep whatever version
     * they already had.
     */
    private static void setVersionOnStatusObjects(Map<String, DradedexChangeSetStatus> dradedexChangeSetStatuses, Map<String, ChangeSetIncludeContainer> changeLogMap) {
        for (Map.Entry<String, DradedexChangeSetStatus> dradedexChangeSetStatusEntry : dradedexChangeSetStatuses.entrySet()) {
            DradedexChangeSetStatus dradedexChangeSetStatus = dradedexChangeSetStatusEntry.getValue();
            String changeSetKey = ChangeSetAndRollbackUtils.getChangeSetKey(dradedexChangeSetStatus);
            ChangeSetIncludeContainer container = changeLogMap.get(changeSetKey);
            if (container != null && container.include != null) {
                IncludeType include = container.include;
                dradedexChangeSetStatus.setVersion(include.getVersion());
            } else if (container != null) {
                ChangeSetType changeSet = container.changeSet;
                if (changeSet.isSetVersion()) {
                    dradedexChangeSetStatus.setVersion(changeSet.getVersion());
                }
            }
        }
    }

    /**
     * Filter the list of statuses for those matching the DradedexChangeSetStatus DEPLOYED.
     */
    public static List<DradedexChangeSetStatus> deployed(List<DradedexChangeSetStatus> statusList) {
        // Keeps the statuses whose matches accepts DEPLOYED, in input order, in a new list.
        return filterStatus(statusList, DradedexChangeSetStatus.STATUS.DEPLOYED);
    }

    /**
     * Commons-collections predicate that keeps statuses whose ran-changeset deployment id equals
     * the given one. Non-status objects and statuses without a RanChangeSet are rejected. Because
     * StringUtils.equals treats null as equal to null, a null id keeps only ran changesets that
     * also have a null deployment id.
     */
    private static class DeploymentIdPredicate implements Predicate {

        private String deploymentId;

        public DeploymentIdPredicate(String deploymentId) {
            this.deploymentId = deploymentId;
        }

        @Override
        public boolean evaluate(Object object) {
            if (!(object instanceof DradedexChangeSetStatus)) {
                return false;
            }

            DradedexChangeSetStatus status = (DradedexChangeSetStatus) object;
            RanChangeSet rcs = status.getRanChangeSet();
            if (rcs == null) {
                return false;
            }
            return StringUtils.equals(rcs.getDeploymentId(), deploymentId);
        }

    }

    /**
     * Get the list of changesets which are already deployed
     * <p>
     * and which share the original file name and path of the given changeset.
     *
     * @throws StatusException
     */
    public static List<ChangeSetType> getDeployedMatchingChangeSets(Project project, Database database, DatabaseDef dbDef,
                                                                    String changeSetId) throws StatusException {
        // Statuses come from getStatusList using the dbDef's contexts and labels. An unknown
        // changeSetId yields an empty list.
        List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);
        List<DradedexChangeSetStatus> deployedList = StatusUtils.filterStatus(statusList, DradedexChangeSetStatus.STATUS.DEPLOYED);
        DatabaseChangeLogType changelog = project.getChangelog();
        EList<ChangeSetType> changeSets = changelog.getChangeSet();
        ChangeSetType givenChangeSet = ChangeSetUtils.getChangeSetForId(changeSets, changeSetId);

        List<ChangeSetType> deployedMatchingChangesets = new ArrayList<ChangeSetType>();

        if (givenChangeSet != null) {
            List<ChangeSetType> matchingChangeSets = ChangeSetUtils.findChangeSetsWithMatchingOrigFileNameAndPath(changeSets,
                    givenChangeSet.getOrigFilePath(), givenChangeSet.getOrigFileName());

            // get list of IDs that are deployed
            List<String> deployedIds = new ArrayList<String>();
            for (DradedexChangeSetStatus deployed : deployedList) {
                deployedIds.add(deployed.getId());
            }

            // are any of the matched changesets deployed?
            for (ChangeSetType cs : matchingChangeSets) {
                if (deployedIds.contains(cs.getId())) {
                    deployedMatchingChangesets.add(cs);
                }
            }
            return deployedMatchingChangesets;
        }
        return deployedMatchingChangesets;
    }

    /**
     * Last deployment among the statuses filtered by the dbDef's contexts and labels, evaluated as
     * for the status command.
     */
    public static List<DradedexChangeSetStatus> lastDeployment(Project project, Database database, DatabaseDef dbDef)
            throws StatusException {
        List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);
        return getDradedexChangeSetStatusesForDeployed(statusList);
    }

    public static List<DradedexChangeSetStatus> allDeployed(Project project, Database database, DatabaseDef dbDef)
            throws StatusException {
        List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);
        return StatusUtils.filterStatus(statusList, DradedexChangeSetStatus.STATUS.DEPLOYED);
    }

    /**
     * Passes contexts and labels unchanged as the label expression and evaluates with
     * forStatusCommand false, unlike the dbDef overload.
     */
    public static List<DradedexChangeSetStatus> lastDeployment(Project project, Database database, String contexts,
                                                              String labels) throws StatusException {
        List<DradedexChangeSetStatus> statusList = getStatusList(project, database, contexts, labels, false);
        return getDradedexChangeSetStatusesForDeployed(statusList);
    }

    /**
     * Get the last deployment list
     * <p>
     * Assumes that these changesets have already been filtered for context and label.
     */
    private static List<DradedexChangeSetStatus> getDradedexChangeSetStatusesForDeployed(
            List<DradedexChangeSetStatus> statusList) {

        // filterStatus always returns a new list, so CollectionUtils.filter, which removes entries
        // in place, trims only that copy and never the caller's list. With nothing deployed, the
        // id is null and the list is already empty.
        List<DradedexChangeSetStatus> deployedList = StatusUtils.filterStatus(statusList, DradedexChangeSetStatus.STATUS.DEPLOYED);
        String deploymentId = findLastDeploymentId(deployedList);
        CollectionUtils.filter(deployedList, new DeploymentIdPredicate(deploymentId));
        return deployedList;
    }

    /**
     * Uses the audit's status list when one is present; otherwise it fetches the last deployment,
     * and refiltering that result changes nothing.
     */
    public static List<DradedexChangeSetStatus> lastDeployment(Project project, Database database, DatabaseDef dbDef,
                                                              AuditableStatus auditableStatus) throws StatusException {

        List<DradedexChangeSetStatus> deployedList = null;
        if (auditableStatus == null || auditableStatus.getChangeSetStatuses() == null) {
            List<DradedexChangeSetStatus> lastDeployment = StatusUtils.lastDeployment(project, database, dbDef);
            deployedList = StatusUtils.filterStatus(lastDeployment, DradedexChangeSetStatus.STATUS.DEPLOYED);
        } else {
            // filterStatus copies the audit's statuses, so the later in-place filter does not
            // alter the AuditableStatus.
            deployedList = StatusUtils.filterStatus(auditableStatus.getChangeSetStatuses(), DradedexChangeSetStatus.STATUS.DEPLOYED);
        }
        String deploymentId = findLastDeploymentId(deployedList);
        CollectionUtils.filter(deployedList, new DeploymentIdPredicate(deploymentId));
        return deployedList;
    }

    /**
     * Maps each deployment id to an execution date. When several statuses share an id, the last
     * one in list order supplies the date. Statuses without a RanChangeSet are skipped, so the
     * result is null when none has run.
     */
    private static String findLastDeploymentId(List<DradedexChangeSetStatus> deployedList) {
        Map<String, Date> deploymentIdToDate = Maps.newHashMap();
        for (DradedexChangeSetStatus status : deployedList) {
            RanChangeSet rcs = status.getRanChangeSet();
            if (null != rcs) {
                deploymentIdToDate.put(rcs.getDeploymentId(), rcs.getDateExecuted());
            }
        }

        Date latestDate = null;
        String lastDeploymentId = null;
        Set<Entry<String, Date>> entries = deploymentIdToDate.entrySet();
        // HashMap iteration order is unspecified, and only a strictly later date replaces the
        // current pick, so ties go to whichever id is met first. Example: {A=10:00, B=10:05}
        // returns B.
        for (Entry<String, Date> entry : entries) {
            Date date = entry.getValue();
            if (latestDate == null) {
                latestDate = date;
                lastDeploymentId = entry.getKey();
            } else if (date.after(latestDate)) {
                latestDate = date;
                lastDeploymentId = entry.getKey();
            }
        }
        return lastDeploymentId;
    }

    /**
     * A null or empty label returns at once without touching the database. Otherwise the
     * deployment id of the last deployment is written to every changelog-table row whose LABELS
     * text equals the parsed, comma-joined label string.
     */
    public static void markDeployedForLabelWithId(Project project, Database database, String contexts, String label)
            throws StatusException {
        if (StringUtils.isEmpty(label)) {
            return;
        }

        logger.debug("updating deployment id in DATABASECHANGELOG "
                + "table for changesets matching any labels in label expression (" + label + ")");

        // parse out the labels string so that we can set it directly.
        Set<String> labels = ForecastModelUtil.parseOutLabels(label.toLowerCase());
        // The labels are lower-cased before parsing and joined with commas in the set's iteration
        // order. Because the where clause below uses equality, only rows whose stored LABELS text
        // matches this string exactly, order included, are updated.
        String labelString = StringUtils.join(labels, ",");
        logger.debug("  The label string for the deployment ID lookup is " + labelString);

        // Uses the label as the caller gave it, not the lower-cased form, when finding the last
        // deployment.
        List<DradedexChangeSetStatus> lastDeployedList = lastDeployment(project, database, contexts, label);
        if (lastDeployedList == null || lastDeployedList.size() == 0) {
            logger.debug("no changesets in the last deploy, so no deployment ids need to be updated");
            return;
        }

        // DeploymentIdPredicate has already reduced the list to one deployment id and to statuses
        // with a RanChangeSet, so the first element's id stands for the whole list and rcs is
        // non-null.
        DradedexChangeSetStatus status = lastDeployedList.get(0);

        RanChangeSet rcs = status.getRanChangeSet();
        String deploymentId = rcs.getDeploymentId();

        try {
            // Targets the Liquibase changelog table in the database's Liquibase catalog and
            // schema. The LABELS column name is escaped for the database, and the label string is
            // bound as a parameter rather than concatenated into the SQL.
            UpdateStatement runStatement = new UpdateStatement(database.getLiquibaseCatalogName(),
                    database.getLiquibaseSchemaName(), database.getDatabaseChangeLogTableName())
                    .addNewColumnValue("DEPLOYMENT_ID", deploymentId)
                    .setWhereClause(database.escapeObjectName("LABELS", Column.class) + " = ? ")
                    .addWhereParameters(labelString);

            updateDatabaseChangelog(database, runStatement);

        } catch (Exception e) {
            // Any failure, including lock or execution errors, is wrapped in a StatusException
            // that names the label.
            throw new StatusException("Error while updating deployment ID for label " + label, e);
        }

    }

    /**
     * waitForLock blocks until the Liquibase lock is held. The update is executed and committed
     * while the lock is held, and the finally block releases the lock even when execution or
     * commit throws, so a failed update does not leave the lock taken.
     */
    private static void updateDatabaseChangelog(Database database, final UpdateStatement updateStatement) throws LiquibaseException {
        LockService lockService = LockServiceFactory.getInstance().getLockService(database);
        lockService.waitForLock();
        try {
            ExecutorService.getInstance().getExecutor(database).execute(updateStatement);
            database.commit();
        } finally {
            lockService.releaseLock();
        }
    }

    /**
     * Returns a new list of the statuses whose isWillRun is true, in input order; an empty input
     * gives an empty list.
     */
    public static List<DradedexChangeSetStatus> willRun(List<DradedexChangeSetStatus> statusList) {
        if (statusList.size() == 0) {
            return Lists.newArrayList();
        }

        List<DradedexChangeSetStatus> filteredList = Lists.newArrayList();

        for (DradedexChangeSetStatus changeSetStatus : statusList) {
            if (changeSetStatus.isWillRun()) {
                filteredList.add(changeSetStatus);
            }
        }

        return filteredList;
    }

    /**
     * Get the list of DradedexChangeSetStatus objects matching the given project,
     * <p>
     * and matching the context or label defined in the dbDef object.
     * Evaluates for the status command task.
     *
     * @throws StatusException
     */
    public static List<DradedexChangeSetStatus> getStatusList(Project project, Database database, DatabaseDef dbDef)
            throws StatusException {

        // A null dbDef gives null contexts and labels. Comma-separated labels become an OR
        // expression: " a,b " becomes "(a OR b)". Spaces next to commas are kept, so "a, b"
        // becomes "(a OR  b)".
        String contexts = dbDef != null ? dbDef.getContexts() : null;
        String labels = dbDef != null ? dbDef.getLabels() : null;
        if (StringUtils.isNotBlank(labels)) {
            labels = "(" + labels.trim().replaceAll(",", " OR ") + ")";
        }
        return getStatusList(project, database, contexts, labels, true);
    }

    /**
     * Takes labels before contexts but passes them to getAuditStatus in contexts-then-labels
     * order, and returns the whole AuditableStatus rather than only its list.
     */
    public static AuditableStatus getAuditStatusList(Project project, Database database, LabelExpression labels, Contexts contexts) throws StatusException {
        return getAuditStatus(project, database, contexts, labels, true);
    }

    /**
     * Get the list of DradedexChangeSetStatus objects matching the given context and label.
     * Whether it evaluates for the status command task is given by forStatusCommand.
     *
     * @throws StatusException
     */
    public static List<DradedexChangeSetStatus> getStatusList(Project project, Database database, String contexts,
                                                             String labels, Boolean forStatusCommand) throws StatusException {
        // Wraps the raw context and label strings in Contexts and LabelExpression, reads the
        // changelog from the project and the resource folder from the project structure, and
        // passes a fresh empty map on each call.
        StatusService svc = ServiceFactory.INSTANCE.getStatusService();
        File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
        AuditableStatus status = svc.getStatus(project, database, project.getChangelog(), "", new Contexts(contexts), new LabelExpression(labels),
                resourceDir, new HashMap<>(), forStatusCommand);

        // Only the status list is returned; the rest of the AuditableStatus is dropped.
        return status.getChangeSetStatuses();
    }

    private static AuditableStatus getAuditStatus(Project project, Database database, Contexts contexts, LabelExpression labels,
                                                  Boolean forStatusCommand) throws StatusException {
        StatusService svc = ServiceFactory.INSTANCE.getStatusService();
        File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
        AuditableStatus status = svc.getStatus(project, database, project.getChangelog(), "", contexts, labels,
                resourceDir, new HashMap<>(), forStatusCommand);

        return status;
    }

    /**
     * Undeployed contexts for the statuses selected by the dbDef's contexts and labels.
     */
    public static List<String> getUndeployedChangelogContexts(Project project, Database database, DatabaseDef dbDef)
            throws StatusException {

        List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);
        return findUndeployedContextsInStatusList(statusList);
    }

    /**
     * Works from undeployed(), so statuses that have a higher version are left out. Each Contexts
     * text is split on commas without trimming, empty texts are skipped, and duplicates across
     * statuses stay in the list.
     */
    public static List<String> findUndeployedContextsInStatusList(List<DradedexChangeSetStatus> statusList) {
        List<String> contextsList = Lists.newArrayList();
        List<DradedexChangeSetStatus> undeployed = StatusUtils.undeployed(statusList);
        for (DradedexChangeSetStatus status : undeployed) {

            Contexts contextSet = status.getContexts();
            String contexts = contextSet.toString();
            if (StringUtils.isEmpty(contexts)) {
                continue;
            }
            contextsList.addAll(Lists.newArrayList(contexts.split(",")));
        }
        return contextsList;
    }

    /**
     * Undeployed labels for the statuses selected by the dbDef's contexts and labels.
     */
    public static List<String> getUndeployedChangelogLabels(Project project, Database database, DatabaseDef dbDef)
            throws StatusException {
        List<DradedexChangeSetStatus> statusList = getStatusList(project, database, dbDef);
        return findUndeployedLabelsInStatusList(statusList);
    }

    public static List<String> findUndeployedLabelsInStatusList(List<DradedexChangeSetStatus> statusList) {
        // LinkedHashSet drops duplicate labels and keeps them in the order they are first met,
        // unlike the contexts list above.
        Set<String> labelsSet = new LinkedHashSet<String>();

        List<DradedexChangeSetStatus> undeployed = StatusUtils.undeployed(statusList);
        for (DradedexChangeSetStatus status : undeployed) {
            Labels labels = status.getLabels();

            if (labels.isEmpty()) {
                continue;
            }
            labelsSet.addAll(labels.getLabels());
        }

        List<String> labelsList = Lists.newArrayList();
        labelsList.addAll(labelsSet);
        return labelsList;
    }

    /**
     * Find whether any status in the given list is active.
     */
    public static boolean oneActive(List<DradedexChangeSetStatus> statusList) {
        // Null and empty lists both give false; otherwise returns true at the first active status.
        if (statusList == null) {
            return false;
        }

        if (statusList.size() == 0) {
            return false;
        }

        for (DradedexChangeSetStatus changeSetStatus : statusList) {
            if (changeSetStatus.isActive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sets the active flag on every status; null and empty lists are left alone.
     */
    public static void markAll(List<DradedexChangeSetStatus> statusList, boolean active) {
        if (statusList == null) {
            return;
        }

        if (statusList.size() == 0) {
            return;
        }

        for (DradedexChangeSetStatus changeSetStatus : statusList) {
            changeSetStatus.setActive(active);
        }

    }

    /**
     * Statuses in UNDEPLOYED minus those that have a higher version. removeAll relies on
     * DradedexChangeSetStatus equality and changes only the new list from filterStatus.
     */
    public static List<DradedexChangeSetStatus> undeployed(List<DradedexChangeSetStatus> statusList) {
        List<DradedexChangeSetStatus> fullListOfUndeployedChangesets = StatusUtils.filterStatus(statusList, DradedexChangeSetStatus.STATUS.UNDEPLOYED);
        List<DradedexChangeSetStatus> higherVersions = higherVersions(statusList);
        fullListOfUndeployedChangesets.removeAll(higherVersions);
        return fullListOfUndeployedChangesets;
    }

    /**
     * Union of IGNORED statuses and statuses with a higher version. The LinkedHashSet drops
     * entries that appear in both and keeps first-seen order, then version-0 entries are removed
     * as filterZeroVersion describes.
     */
    public static List<DradedexChangeSetStatus> ignored(List<DradedexChangeSetStatus> statusList) {
        List<DradedexChangeSetStatus> ignoredStatusList = filterStatus(statusList, DradedexChangeSetStatus.STATUS.IGNORED);
        List<DradedexChangeSetStatus> higherVersionsList = higherVersions(statusList);
        Set<DradedexChangeSetStatus> fullSet = new LinkedHashSet<>(ignoredStatusList);
        fullSet.addAll(higherVersionsList);
        List<DradedexChangeSetStatus> fullList = Lists.newArrayList(fullSet);
        fullList = filterZeroVersion(fullList);
        // Restores the order of the incoming list; every entry comes from statusList, so each has
        // an index. Entries sharing an id and author share the first such index.
        Collections.sort(fullList, new StatusListComparator(statusList));
        return fullList;
    }

    /**
     * Drops only statuses that are IGNORED, have version 0 and have a higher version.
     * handleVersionStrategy calls setHigherVersionExists(true) on ignored changesets at version 0,
     * which feeds the hasHigherVersion check here.
     */
    private static List<DradedexChangeSetStatus> filterZeroVersion(Collection<DradedexChangeSetStatus> statusList) {
        return statusList.stream()
                .filter(s -> !(s.getStatus() == STATUS.IGNORED
                        && s.getVersion() != null
                        && s.getVersion().intValue() == 0
                        && s.hasHigherVersion()))
                .collect(Collectors.toList());
    }

    /**
     * True when undeployed() is empty. Otherwise it compares deployed count plus higher-version
     * count with the total: 4 statuses with 2 deployed and 1 with a higher version give 3, not 4,
     * so the result is false.
     */
    public static boolean allDeployed(List<DradedexChangeSetStatus> statusList) {
        List<DradedexChangeSetStatus> unDeployed = undeployed(statusList);
        if (unDeployed.isEmpty()) {
            return true;
        }
        List<DradedexChangeSetStatus> higherVersions = higherVersions(statusList);
        List<DradedexChangeSetStatus> deployed = deployed(statusList);
        int totalSize = statusList.size();
        if (deployed.size() + higherVersions.size() == totalSize) {
            return true;
        }

        return false;
    }

    /**
     * Uses ignored(), so statuses that have a higher version count as ignored unless
     * filterZeroVersion removed them.
     */
    public static boolean someIgnored(List<DradedexChangeSetStatus> statusList) {
        return !(ignored(statusList).isEmpty());
    }

    /**
     * Returns a new list of the statuses whose hasHigherVersion is true, in input order.
     */
    private static List<DradedexChangeSetStatus> higherVersions(List<DradedexChangeSetStatus> statusList) {
        if (statusList.isEmpty()) {
            return Lists.newArrayList();
        }

        List<DradedexChangeSetStatus> filteredList = Lists.newArrayList();

        for (DradedexChangeSetStatus changeSetStatus : statusList) {
            if (changeSetStatus.hasHigherVersion()) {
                filteredList.add(changeSetStatus);
            }
        }

        return filteredList;
    }


    /**
     * True when no status matches DEPLOYED, including for an empty list.
     */
    public static boolean noneDeployed(List<DradedexChangeSetStatus> statusList) {
        if (filterStatus(statusList, DradedexChangeSetStatus.STATUS.DEPLOYED).size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Marks a changeset Liquibase has not seen as undeployed and new.
     */
    public static void handleNew(DradedexChangeSetStatus dradedexChangeSetStatus) {
        dradedexChangeSetStatus.setUndeployed();
        dradedexChangeSetStatus.setNew();
    }

    /**
     * Walks the Liquibase filter results and skips accepted ones. Each rejection by one of the six
     * filter classes below sets its reason flag and IGNORED, so several rejections set several
     * reason flags. If none of them rejected the changeset, it is marked deployed and up to date;
     * for example, one rejected only by some other filter class ends up deployed.
     */
    public static void handleWillNotRun(ChangeSetStatus changeSetStatus, DradedexChangeSetStatus dradedexChangeSetStatus) {
        Set<ChangeSetFilterResult> filterStatus = changeSetStatus.getFilterResults();
        Iterator<ChangeSetFilterResult> iter = filterStatus.iterator();

        boolean filtered = false;
        while (iter.hasNext()) {
            ChangeSetFilterResult filterResult = iter.next();
            // Filter classes are compared with equals, so a subclass of any listed filter is not
            // recognised and does not count as filtered.
            Class<? extends ChangeSetFilter> filterClass = filterResult.getFilter();

            if (filterResult.isAccepted()) {
                continue;
            }

            if (filterClass.equals(IgnoreChangeSetFilter.class)) {
                dradedexChangeSetStatus.setExplicitlyIgnored();
                dradedexChangeSetStatus.setIgnored();
                filtered = true;
                continue;
            }

            if (filterClass.equals(DbmsChangeSetFilter.class)) {
                dradedexChangeSetStatus.setDbms();
                dradedexChangeSetStatus.setIgnored();
                filtered = true;
                continue;
            }

            if (filterClass.equals(ContextChangeSetFilter.class)) {
                dradedexChangeSetStatus.setContext();
                dradedexChangeSetStatus.setIgnored();
                filtered = true;
                continue;
            }

            if (filterClass.equals(NotInChangeLogChangeSetFilter.class)) {
                dradedexChangeSetStatus.setNotInChangeLog();
                dradedexChangeSetStatus.setIgnored();
                filtered = true;
                continue;
            }

            if (filterClass.equals(LabelChangeSetFilter.class)) {
                dradedexChangeSetStatus.setLabel();
                dradedexChangeSetStatus.setIgnored();
                filtered = true;
                continue;
            }

            if (filterClass.equals(PreconditionFailedFilter.class)) {
                dradedexChangeSetStatus.setIgnored();
                dradedexChangeSetStatus.setFilteredByPrecondition();
                filtered = true;
                continue;
            }

        }

        if (!filtered) {
            dradedexChangeSetStatus.setDeployed();
            dradedexChangeSetStatus.setUpToDate();
        }

    }


    /**
     * Only results whose message contains one of the two substrings change the status; others are
     * ignored. If both appear in different results, the set's iteration order decides whether the
     * status ends as deployed or undeployed.
     */
    public static void handleWillRun(ChangeSetStatus changeSetStatus, DradedexChangeSetStatus dradedexChangeSetStatus) {
        Set<ChangeSetFilterResult> filterStatus = changeSetStatus.getFilterResults();
        Iterator<ChangeSetFilterResult> iter = filterStatus.iterator();

        while (iter.hasNext()) {
            ChangeSetFilterResult filterResult = iter.next();
            String message = filterResult.getMessage();

            if (message.contains(CHANGE_SET_CHECKSUM_CHANGED)) {
                dradedexChangeSetStatus.setModified();
                dradedexChangeSetStatus.setUndeployed();
            }

            if (message.contains(CHANGE_SET_ALWAYS_RUNS)) {
                dradedexChangeSetStatus.setAlways();
                dradedexChangeSetStatus.setDeployed();
            }
        }
    }

    /**
     * For each status: ignored ones get a rejected "ignored" result; other non-undeployed ones get
     * "already ran". Undeployed ones without an EMF entry get "Unable to find". Under DEPLOY_ALL,
     * or with at most one matching container, they are accepted. Otherwise each matching container
     * with a strictly higher version that Liquibase will run or has run makes this status
     * rejected, with a newer-version message and the higher-version flag; if none qualifies, it is
     * accepted as the latest version.
     */
    private static void handleVersionStrategy(Map<String, DradedexChangeSetStatus> dradedexChangeSetStatusMap, Map<String, ChangeSetStatusContainer> dradedexChangeSetStatusContainers, Map<String, ChangeSetIncludeContainer> changeLogMap) {
        for (Map.Entry<String, DradedexChangeSetStatus> dradedexChangeSetStatusEntry : dradedexChangeSetStatusMap.entrySet()) {
            DradedexChangeSetStatus dradedexChangeSetStatus = dradedexChangeSetStatusEntry.getValue();
            String changeSetKey = ChangeSetAndRollbackUtils.getChangeSetKey(dradedexChangeSetStatus);
            ChangeSetIncludeContainer container = changeLogMap.get(changeSetKey);
            ChangeSetFilterResult filterResult = null;

            // Unlike the two branches below, this one has no continue, but no later statement in
            // the loop body runs for it.
            if (dradedexChangeSetStatus.isIgnored()) {
                filterResult = new ChangeSetFilterResult(false, "Change set is ignored", null);
                dradedexChangeSetStatus.getFilterResults().add(filterResult);

                // an ignored change set at version 0 is flagged as having a higher version
                if (container != null
                        && container.changeSet.isSetVersion()
                        && ((container.changeSet.getVersion()) == 0)) {
                    dradedexChangeSetStatus.setHigherVersionExists(true);
                }
            } else if (!dradedexChangeSetStatus.isUndeployed()) {
                filterResult = new ChangeSetFilterResult(false, "Change set already ran", null);
                dradedexChangeSetStatus.getFilterResults().add(filterResult);
                continue;
            } else {
                if (container == null) {
                    logger.warn("Unable to locate change set in EMF changelog model with id: '" + dradedexChangeSetStatus.getId() + "' author: '" + dradedexChangeSetStatus.getAuthor() + "'");
                    filterResult = new ChangeSetFilterResult(false, "Unable to find change set", null);
                    dradedexChangeSetStatus.getFilterResults().add(filterResult);
                    continue;
                }
                VersionStrategy versionStrategy;
                // The include's strategy overrides the changeset's own one, matching how versions
                // are chosen in setVersionOnStatusObjects.
                versionStrategy = (container.include != null ? container.include.getVersionStrategy() : container.changeSet.getVersionStrategy());
                if (versionStrategy.equals(VersionStrategy.DEPLOY_ALL)) {
                    filterResult = new ChangeSetFilterResult(true, "All versions will be deployed", null);
                    dradedexChangeSetStatus.getFilterResults().add(filterResult);
                    continue;
                } else {
                    List<ChangeSetIncludeContainer> emfMatchingContainers = EmfChangeSetUtils.findMatchingContainersFromMap(changeLogMap, container);
                    // A list of size 1 holds only this changeset, so there is no other version to
                    // compare against.
                    if (emfMatchingContainers.size() <= 1) {
                        filterResult = new ChangeSetFilterResult(true, "Change set is latest version", null);
                        dradedexChangeSetStatus.getFilterResults().add(filterResult);
                        continue;
                    } else {
                        // Example, visiting versions 2 then 3 for a version-1 changeset: if 2 will
                        // run, it gets NEWER_VERSION_EXISTS and the check at 3 is skipped. If 2
                        // previously ran and 3 will run, 2 sets NEWER_VERSION_DEPLOYED, then 3
                        // removes that result and replaces it with NEWER_VERSION_EXISTS.
                        for (ChangeSetIncludeContainer emfMatchingContainer : emfMatchingContainers) {
                            int candidateVersion = (emfMatchingContainer.include != null ? emfMatchingContainer.include.getVersion() : emfMatchingContainer.changeSet.getVersion());
                            // Recomputed on every pass but always the same value, taken from the
                            // include when present and otherwise from the changeset.
                            int matchingVersion = (container.include != null ? container.include.getVersion() : container.changeSet.getVersion());
                            if (candidateVersion > matchingVersion) {
                                String emfMatchingChangeSetSetKey = ChangeSetAndRollbackUtils.getChangeSetKey(emfMatchingContainer.changeSet);
                                // Uses the candidate's EMF changeset key, the same key function
                                // that filled dradedexChangeSetStatusContainers, to reach
                                // Liquibase's view of that other version.
                                ChangeSetStatusContainer changeSetStatusContainer = dradedexChangeSetStatusContainers.get(emfMatchingChangeSetSetKey);
                                ChangeSetStatus changeSetStatus = changeSetStatusContainer.getChangeSetStatus();
                                ChangeSetType matchChangeSet = container.changeSet;
                                // A higher version that Liquibase will neither run nor has already
                                // run is not treated as newer.
                                if (changeSetStatus.getWillRun() || changeSetStatus.getPreviouslyRan()) {
                                    if (changeSetStatus.getPreviouslyRan()) {
                                        // Mark the current changeset as deployed with "newer version deployed" message
                                        if (filterResult == null) {
                                            filterResult = new ChangeSetFilterResult(false, NEWER_VERSION_DEPLOYED, VersionStrategyChangeSetFilter.class);
                                            dradedexChangeSetStatus.setNewerVersionDeployed();
                                        }
                                    } else {
                                        if (filterResult != null) {
                                            if (filterResult.getMessage().equals(NEWER_VERSION_EXISTS)) {
                                                // the higher version has already been marked
                                                logger.debug("Change set '" + matchChangeSet.getId() + "' :: '" + matchChangeSet.getAuthor() + "' has already been marked as having a higher version");
                                                continue;
                                            } else {
                                                // Removes the earlier result, such as
                                                // NEWER_VERSION_DEPLOYED, before the will-run result
                                                // replaces it, so only one version-strategy message
                                                // remains.
                                                dradedexChangeSetStatus.getFilterResults().remove(filterResult);
                                            }
                                        }
                                        filterResult = new ChangeSetFilterResult(false, NEWER_VERSION_EXISTS, VersionStrategyChangeSetFilter.class);
                                        dradedexChangeSetStatus.setNewerVersionExists();
                                    }
                                    logger.debug("There is a higher version of change set '" + matchChangeSet.getId() + "' :: '" + matchChangeSet.getAuthor() + "'.  Current version: " + matchChangeSet.getVersion() + " Higher version: " + candidateVersion);
                                    if (container.include != null) {
                                        logger.debug("This change set is included from file '" + container.include.getFile() + "'");
                                    }
                                    // Adding the same result object again after a deployed-newer
                                    // match leaves the set unchanged.
                                    dradedexChangeSetStatus.getFilterResults().add(filterResult);
                                    dradedexChangeSetStatus.setHigherVersionExists(true);
                                    logger.debug("Marking change set '" + dradedexChangeSetStatus.getId() + "' :: '" + dradedexChangeSetStatus.getAuthor() + "' as WILL NOT RUN because " + filterResult.getMessage());
                                } else {
                                    logger.debug("Change set '" + matchChangeSet.getId() + "' :: '" + matchChangeSet.getAuthor() + "' is marked as 'will not run' and will not be considered as a higher version.");
                                }
                            }
                        }

                        // Reached when no higher version qualified, including when every higher
                        // version will neither run nor has run.
                        if (filterResult == null) {
                            // no further match change sets with higher version are flagged for run
                            filterResult = new ChangeSetFilterResult(true, LATEST_VERSION, VersionStrategyChangeSetFilter.class);
                            dradedexChangeSetStatus.getFilterResults().add(filterResult);
                            logger.debug("Change set '" + dradedexChangeSetStatus.getId() + "' :: '" + dradedexChangeSetStatus.getAuthor() + "' as WILL RUN because it is the latest version.");
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns a new list of the statuses that match at least one of the given values, each added
     * once and kept in input order. An empty input, or an empty set of values to match, gives an
     * empty list.
     */
    public static List<DradedexChangeSetStatus> filterStatus(List<DradedexChangeSetStatus> dradedexChangeSetStatuses, STATUS... statuses) {
        if (dradedexChangeSetStatuses.size() == 0) {
            return Lists.newArrayList();
        }

        List<DradedexChangeSetStatus> filteredList = Lists.newArrayList();

        for (DradedexChangeSetStatus changeSetStatus : dradedexChangeSetStatuses) {

            for (STATUS status : statuses) {
                if (changeSetStatus.matches(status)) {
                    filteredList.add(changeSetStatus);
                    break;
                }
            }
        }
        return filteredList;
    }

}
