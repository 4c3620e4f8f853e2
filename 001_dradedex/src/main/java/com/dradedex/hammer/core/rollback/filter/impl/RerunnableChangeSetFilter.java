/*
 * Narrows a list of change sets chosen for rollback so that, for each original SQL file, only one
 * deployed version remains in the list. The constructor reads the database's run history once.
 * filter then groups the requested change sets and the changelog by original file name and path,
 * and checks each group. It picks the highest version found in the history and removes the group's
 * other versions from the caller's list. Validation failures are raised as FilterException and end
 * the whole call. Versions are ordered with VersionComparator, reversed to walk from highest to
 * lowest.
 */
package com.dradedex.hammer.core.rollback.filter.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.filter.Filter;
import com.dradedex.hammer.core.rollback.filter.exceptions.FilterException;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.StringUtils;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.RollbackType;

public class RerunnableChangeSetFilter implements Filter {

    protected Project project;
    protected DatabaseDef dbDef;
    protected Database database;
    private final DatabaseChangeLogType changelog;
    private final List<RanChangeSet> changeHistory;
    /**
     * Run history looked up with the key getChangeSetKey builds; a change set counts as deployed
     * when its key is found here.
     */
    private final Map<String, RanChangeSet> changeHistoryMap;

    /**
     * Orders change sets by ascending version; every use in this class wraps it in
     * Collections.reverseOrder to put the highest version first.
     */
    public static class VersionComparator implements Comparator<ChangeSetType> {

        @Override
        public int compare(final ChangeSetType changeSetType1, final ChangeSetType changeSetType2) {
            return Integer.compare(changeSetType1.getVersion(), changeSetType2.getVersion());
        }
    }

    /**
     * Warning: This list is not the same list passed into the filter, but a new list.
     * The original list was going to be modified anyway, this is the copy of the full list.
     */
    private final List<ChangeSetType> copyListChangeSetsToFilter = new LinkedList<ChangeSetType>();

    /**
     * Loads the change history during construction, so the filter reflects the history at that
     * moment. A DriverClassPathException from the service is rethrown as a DatabaseException.
     */
    public RerunnableChangeSetFilter(
        final Project project,
        final DradedexLiquibaseService liquibaseService,
        final DatabaseDef databaseDef,
        final Database database,
        final DatabaseChangeLogType changelog
    ) throws DatabaseException {
        this.project = project;
        this.dbDef = databaseDef;
        this.database = database;
        this.changelog = changelog;
        try {
            this.changeHistory = liquibaseService.getChangeHistory(databaseDef, database);
            this.changeHistoryMap = ChangeSetAndRollbackUtils.transformRanChangeSetToMap(this.changeHistory);
        } catch (DriverClassPathException e) {
            throw new DatabaseException(e);
        }
    }


    @Override
    public void filter(final List<ChangeSetType> changeSetsToFilter) throws FilterException {
        // The copy is read by validateRerunnableChangeSetRollbackAbility, which returns early when
        // it is empty; repeated calls on the same instance keep adding to it.
        copyListChangeSetsToFilter.addAll(changeSetsToFilter);
        // With no run history nothing is deployed, so the caller's list is emptied and the loop
        // below has no groups to visit.
        if (changeHistory.isEmpty()) {
            changeSetsToFilter.clear();
        }
        // Both maps key groups by original file name, a space and original path, so every version
        // of the same file lands in one group.
        final Map<String, List<ChangeSetType>> groupedChangeSetsToFilter = groupChangeSetsByFileNameAndPath(changeSetsToFilter);
        final Map<String, List<ChangeSetType>> groupedChangeSetsFromChangeLog = groupChangeSetsByFileNameAndPath(changelog.getChangeSet());
        for (Map.Entry<String, List<ChangeSetType>> entry : groupedChangeSetsToFilter.entrySet()) {
            List<ChangeSetType> excludeListOfChangeSetsToRollback = entry.getValue();
            if (excludeListOfChangeSetsToRollback.isEmpty()) {
                continue;
            }
            // A lone requested version must also be the highest deployed version of its file in
            // the whole changelog; otherwise an exception is thrown.
            if (excludeListOfChangeSetsToRollback.size() == 1) {
                ChangeSetType first = Iterables.getFirst(excludeListOfChangeSetsToRollback, null);
                checkIfChangeSetToRollbackIsTheHighestVersion(first, groupedChangeSetsFromChangeLog, changeHistoryMap);
            }
            // Returns the highest version that has a history entry. Null means no version of this
            // file has run, and then the whole group stays in the caller's list untouched.
            final ChangeSetType changeSetTypeToRollback = identifyWhichVersionOfChangeSetToRollback(
                excludeListOfChangeSetsToRollback,
                changeHistoryMap
            );
            if (changeSetTypeToRollback == null) {
                continue;
            }
            // Only a chosen change set with no rollback block goes through the check against the
            // previous deployed version.
            if (changeSetTypeToRollback.getRollback() == null || changeSetTypeToRollback.getRollback().isEmpty()) {
                validateRerunnableChangeSetRollbackAbility(changeSetTypeToRollback);
            }
            // Example: a group holds versions 1, 2 and 3, and only 1 and 2 are in the history.
            // Version 2 is chosen, the group becomes [3, 1], and removeAll drops those two from
            // the caller's list, leaving version 2 as the only entry for that file.
            excludeListOfChangeSetsToRollback.remove(changeSetTypeToRollback);
            changeSetsToFilter.removeAll(excludeListOfChangeSetsToRollback);
        }
    }

    /**
     * Finds the highest version of the same file in the changelog and throws only when that
     * version has run and differs from the requested one. A file missing from the changelog, or a
     * highest version that is not deployed, passes. Example: the changelog holds versions 1 and 2,
     * version 2 is in the history, and only version 1 is requested, so the exception is thrown.
     */
    private void checkIfChangeSetToRollbackIsTheHighestVersion(
        final ChangeSetType changeSetToRollback,
        final Map<String, List<ChangeSetType>> changeLog,
        final Map<String, RanChangeSet> ranChangeSetMap
    ) throws FilterException {
        final String changeSetFileKey = getChangeSetFileKey(changeSetToRollback);
        final List<ChangeSetType> changeSetTypes = changeLog.get(changeSetFileKey);
        if (changeSetTypes == null || changeSetTypes.isEmpty()) {
            return;
        }
        // The sort reorders the grouped list built in filter, not the changelog itself.
        changeSetTypes.sort(Collections.reverseOrder(new VersionComparator()));
        final ChangeSetType changeSetTypeWithTheHighestVersion = Iterables.getFirst(changeSetTypes, null);
        final RanChangeSet ranChangeSet = ranChangeSetMap.get(getChangeSetKey(changeSetTypeWithTheHighestVersion));
        if (ranChangeSet == null) {
            return;
        }
        if (changeSetTypeWithTheHighestVersion.getVersion() == changeSetToRollback.getVersion()) {
            return;
        }
        throw  new FilterException(String.format(
            "The ChangeSet with id '%s', author '%s' and version '%s' can not be rolled back. " +
            "The ChangeLog contains the ChangeSet with id '%s' and author '%s' that has a higher version '%s'",
            changeSetToRollback.getId(),
            changeSetToRollback.getAuthor(),
            changeSetToRollback.getVersion(),
            changeSetTypeWithTheHighestVersion.getId(),
            changeSetTypeWithTheHighestVersion.getAuthor(),
            changeSetTypeWithTheHighestVersion.getVersion()
        ));
    }

    /**
     * Keeps the input order within each group and creates a fresh LinkedList per key, so later
     * in-place sorting and removal touch only these lists and never the caller's list.
     */
    private Map<String, List<ChangeSetType>> groupChangeSetsByFileNameAndPath(final List<ChangeSetType> changeSetsToGroup) {
        final Map<String, List<ChangeSetType>> groupedChangeSetsByFileNameAndPath = new HashMap<String, List<ChangeSetType>>();
        for (ChangeSetType changeSetType : changeSetsToGroup) {
            String changeSetFileKey = getChangeSetFileKey(changeSetType);
            List<ChangeSetType> changeSetTypes = groupedChangeSetsByFileNameAndPath.get(changeSetFileKey);
            if (changeSetTypes == null ) {
                changeSetTypes = new LinkedList<ChangeSetType>();
                groupedChangeSetsByFileNameAndPath.put(changeSetFileKey, changeSetTypes);
            }
            changeSetTypes.add(changeSetType);
        }
        return groupedChangeSetsByFileNameAndPath;
    }

    /**
     * Walks from the highest version to the lowest. Every version visited up to the first deployed
     * one must be rerunnable or carry a rollback, or an exception is thrown. Versions below the
     * returned one are not checked.
     */
    private ChangeSetType identifyWhichVersionOfChangeSetToRollback(
        final List<ChangeSetType> changeSetTypes,
        final Map<String, RanChangeSet> ranChangeSetMap
    ) throws FilterException {
        changeSetTypes.sort(Collections.reverseOrder(new VersionComparator()));
        for (ChangeSetType changeSetType : changeSetTypes) {
            EList<RollbackType> rollback = changeSetType.getRollback();
            if (!changeSetType.isRerunnable() && (rollback == null || rollback.isEmpty())) {
                throw new FilterException(String.format(
                    "The ChangeSet with id '%s' and author '%s' has rerunnable=false. " +
                        "This is not allowed. All ChangeSets with the origName '%s' and origPath '%s' " +
                        "must be rerunnable.",
                    changeSetType.getId(),
                    changeSetType.getAuthor(),
                    changeSetType.getOrigFileName(),
                    changeSetType.getOrigFilePath()
                ));
            }
            final String changeSetKey = getChangeSetKey(changeSetType);
            final RanChangeSet ranChangeSet = ranChangeSetMap.get(changeSetKey);
            if (ranChangeSet == null) {
                continue;
            }
            return changeSetType;
        }
        return null;
    }

    /**
     * A null file name or path shows up as the text "null" in the key instead of failing.
     */
    private String getChangeSetFileKey(final ChangeSetType changeSetType) {
        return new StringBuilder(String.valueOf(changeSetType.getOrigFileName()))
            .append(" ")
            .append(changeSetType.getOrigFilePath())
            .toString();
    }

    /**
     * Builds the "id author" text used for every lookup in changeHistoryMap.
     */
    private String getChangeSetKey(ChangeSetType changeSetType) {
        return new StringBuilder(String.valueOf(changeSetType.getId()))
            .append(" ")
            .append(changeSetType.getAuthor())
            .toString();
    }

    /**
     * Checks that the version just below the target, among the deployed change sets returned for
     * the target's id, was itself deployed and is rerunnable. The check is skipped for a null
     * target or when filter has copied nothing.
     */
    private void validateRerunnableChangeSetRollbackAbility(final ChangeSetType changeSetTypeToRollback)
        throws FilterException {
        if (changeSetTypeToRollback == null) {
            return;
        }
        if (copyListChangeSetsToFilter == null || copyListChangeSetsToFilter.isEmpty()) {
            return;
        }
        List<ChangeSetType> deployedMatchingChangeSets = null;
        ChangeSetType versionZeroChangeSet = null;
        try {
            deployedMatchingChangeSets = StatusUtils.getDeployedMatchingChangeSets(
                    project,
                    database,
                    dbDef,
                    changeSetTypeToRollback.getId()
            );

            // Searches the project's changelog, not the changelog field, for versions that share
            // the target's original path and name. Only the first version-0 entry found is used.
            List<ChangeSetType> allMatchingChangeSets = ChangeSetUtils.findChangeSetsWithMatchingOrigFileNameAndPath(
                  project.getChangelog().getChangeSet(),
                  changeSetTypeToRollback.getOrigFilePath(),
                  changeSetTypeToRollback.getOrigFileName()
            );

            for (ChangeSetType changeSet : allMatchingChangeSets) {
                if (changeSet.getVersion() == 0) {
                    versionZeroChangeSet = changeSet;
                    break;
                }
            }

            // The change set with version = 0 is not deployed, but it is put in front of the deployed ones
            // so that it is taken into account
            if (versionZeroChangeSet != null) {
                deployedMatchingChangeSets.add(0, versionZeroChangeSet);
            }
        } catch (StatusException e) {
            // Status lookup failures are rewrapped so that callers of filter see only
            // FilterException.
            throw new FilterException(
                    e.getMessage(),
                    e
            );
        }
        if (deployedMatchingChangeSets == null || deployedMatchingChangeSets.isEmpty()) {
            return;
        }
        // After sorting highest first, a prepended version-0 entry moves to the end of the list.
        deployedMatchingChangeSets.sort(Collections.reverseOrder(new VersionComparator()));
        ChangeSetType previousChangeSetType = null;
        // The entry after each match of the target's id becomes the candidate. A match consumes
        // the entry after it, and a later match replaces the earlier candidate. Example: the
        // sorted list [v3 with the target id, v2, v0] gives v2.
        for (Iterator<ChangeSetType> it = deployedMatchingChangeSets.iterator(); it.hasNext();) {
            ChangeSetType changeSetType = it.next();
            if (StringUtils.equals(changeSetType.getId(), changeSetTypeToRollback.getId())
                && it.hasNext()) {
                previousChangeSetType = it.next();
            }
        }
        // No candidate means the target is the last entry, so there is nothing to validate.
        if (previousChangeSetType == null) {
            return;
        }
        final RanChangeSet ranChangeSet = changeHistoryMap.get(getChangeSetKey(previousChangeSetType));
        if (ranChangeSet == null) {
            // A candidate that is not deployed is tolerated only when the file has a version-0
            // change set; otherwise the rollback is refused.
            if (versionZeroChangeSet != null) {
                return;
            } else {
                throw new FilterException(String.format(
                    "The ChangeSet with id '%s' and author '%s' cannot be rolled back because it has not been deployed.",
                    previousChangeSetType.getId(),
                    previousChangeSetType.getAuthor()
                ));
            }
        }
        // A deployed candidate that is not rerunnable also blocks the rollback.
        if (!previousChangeSetType.isRerunnable()) {
            throw new FilterException(String.format(
                    "The ChangeSet with id '%s' and author '%s' cannot be rolled back because it is not marked as rerunnable.",
                    previousChangeSetType.getId(),
                    previousChangeSetType.getAuthor()
            ));
        }
    }

}
