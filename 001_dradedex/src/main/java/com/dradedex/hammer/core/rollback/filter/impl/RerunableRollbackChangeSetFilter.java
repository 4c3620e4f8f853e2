package com.dradedex.hammer.core.rollback.filter.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.filter.VersionComparator;
import com.dradedex.hammer.core.rollback.filter.exceptions.RerunableRollbackChangeSetException;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.HashMap;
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

/**
 * Filters out changesets that should not be included in the rollback process. The filter method of this class
 * iterates over a list of change sets intended for rollback and excludes specific ChangeSets according to
 * rerunnable rollback rules.
 *
 * The filtering criteria are derived from a combination of three key elements:
 * 1. The change log: Contains all versions of a ChangeSet
 * 2. The change history: Reflects the current state of the database
 * 3. The selection of change sets marked for rolling back
 * 
 * The ChangeSets marked for rolling back are grouped by origName and origPath. Here are the rerunnable rollback
 * filter rules:
 * 1. If the change history is empty, all ChangeSets are excluded.
 * 2. If no ChangeSet of a group exists in the change history, the whole group is excluded. This prevents the
 * rollback of changes that have not been deployed.
 * 3. If all ChangeSets of a group are not rerunnable, the group is not filtered any further.
 * 4. If only one ChangeSet of a group is marked for rolling back, it must be the highest version in the change log,
 * unless that highest version has not been deployed.
 * 5. To identify which version of a ChangeSet must be rolled back, starting from the highest version marked for
 * rollback, we move down looking for the highest version that is present in the change history. This version is kept
 * and the other versions of the group are excluded. A version without a rollback tag and with rerunnable=false that
 * is met on the way causes an exception.
 *
 * Example
 * The change log includes the following ChangeSets:
 * Ch1v0 (Ch1 version 0), Ch2v0, Ch1v1, Ch3v0, Ch1v2, Ch2v1.
 * The change history includes:
 * Ch1v1, Ch3v0, Ch2v1, Ch1v2.
 * Lets suppose the ChangeSets marked for rolling back are Ch1v1, Ch1v2, Ch2v0, Ch3v0.
 * The result of this filtering process will be Ch1v2, Ch3v0.
 */
public class RerunableRollbackChangeSetFilter {
    private final DatabaseDef dbDef;
    private final Database database;
    private final DatabaseChangeLogType changelog;
    private final DradedexLiquibaseService liquibaseService;

    public RerunableRollbackChangeSetFilter(DatabaseDef dbDef, Database database, DatabaseChangeLogType changelog, DradedexLiquibaseService liquibaseService) {
        this.dbDef = dbDef;
        this.database = database;
        this.changelog = changelog;
        this.liquibaseService = liquibaseService;
    }

    /**
     * Applies rerunnable rollback filter rules to filter out changesets that should not be included in the rollback process.
     * For more details regarding these rules, see the documentation for the RerunableRollbackChangeSetFilter class.
     *
     * @param changeSetsToFilter the list of change sets to be filtered based on the rerunnable rollback filter rules described above
     * @throws RerunableRollbackChangeSetException when a single ChangeSet marked for rollback is not the highest deployed
     *         version, or a version to be rolled back is not rerunnable and has no rollback
     * @throws DatabaseException in case of the database server failure
     */
    public void filter(List<ChangeSetType> changeSetsToFilter) throws RerunableRollbackChangeSetException, DatabaseException {
        // Read once, so every group is judged against the same snapshot of the database.
        Map<String, RanChangeSet> changeHistory = getChangeHistoryMap();

        if (changeHistory.isEmpty()) {
            // With an empty history every later check removes nothing new, so the loop simply runs
            // over an empty list.
            changeSetsToFilter.clear();
        }

        // Removes the ChangeSets to rollback that have a tagDatabase and are not in the change history.
        changeSetsToFilter.removeIf(changeSet -> changeSet.getTagDatabase() != null &&
                !changeHistory.containsKey(getChangeSetKey(changeSet)));

        Map<String, List<ChangeSetType>> groupedChangeSetsToFilter = groupChangeSetsByFileNameAndPath(changeSetsToFilter);
        // Grouped from the whole changelog so the highest version can be found even when it wasn't
        // selected.
        Map<String, List<ChangeSetType>> groupedChangeSetsFromChangeLog = groupChangeSetsByFileNameAndPath(changelog.getChangeSet());

        for (Map.Entry<String, List<ChangeSetType>> entry : groupedChangeSetsToFilter.entrySet()) {
            List<ChangeSetType> changeSetToRollbackVersions = entry.getValue();
            if (changeSetToRollbackVersions.isEmpty()) {
                continue;
            }

            // remove all ChangeSet versions that are not in History.
            if (changeSetToRollbackVersions.stream().allMatch(changeSetToRollback -> !changeHistory.containsKey(getChangeSetKey(changeSetToRollback)))) {
                // Rule 2: nothing in this group was deployed, so none of it is rolled back.
                changeSetsToFilter.removeAll(changeSetToRollbackVersions);
                continue;
            }

            // if none of them is rerunnable, no additional filtering needed
            if (changeSetToRollbackVersions.stream().allMatch(ChangeSetAndRollbackUtils::isChangeSetNotRerunnable)) {
                continue;
            }

            // this call ensures that only the highest version can be marked for rolling back.
            if (changeSetToRollbackVersions.size() == 1) {
                // Rule 4 check; it throws rather than filters, so the selection is rejected as a
                // whole.
                ChangeSetType changeSetToRollback = Iterables.getFirst(changeSetToRollbackVersions, null);
                checkIfChangeSetToRollbackIsTheHighestVersion(changeSetToRollback, groupedChangeSetsFromChangeLog, changeHistory);
            }

            // Sorts changeSetToRollbackVersions in place, and may throw per rule 5.
            ChangeSetType changeSetToRollbackVersion = identifyWhichVersionOfChangeSetToRollback(changeSetToRollbackVersions, changeHistory);

            if (changeSetToRollbackVersion == null) {
                // Reached when no version was found in history; since the all-absent case returned
                // earlier, that means none of the deployed versions was reached before the list
                // ran out.
                changeSetsToFilter.removeAll(changeSetToRollbackVersions);
            } else {
                // The kept version is removed from the group list first so that removeAll drops
                // only its siblings from the caller's list.
                changeSetToRollbackVersions.remove(changeSetToRollbackVersion);
                changeSetsToFilter.removeAll(changeSetToRollbackVersions);
            }
        }
    }

    /**
     * Load the change history from the database and transforms it to a map
     * with its key being a ChangeSet's id and author.
     *
     * @return the Map change history
     * @throws DatabaseException in case of the database server failure
     */
    private Map<String, RanChangeSet> getChangeHistoryMap() throws DatabaseException {
        try {
            List<RanChangeSet> changeHistory = liquibaseService.getChangeHistory(this.dbDef, this.database);
            return ChangeSetAndRollbackUtils.transformRanChangeSetToMap(changeHistory);
        }
        catch (DriverClassPathException e) {
            throw new DatabaseException(e);
        }
    }

    /**
     * Identifies the ChangeSet with the same origName and origPath in the changelog with the highest version.
     * If it has been deployed and its version does not match the one marked for rollback, an exception is thrown.
     */
    private void checkIfChangeSetToRollbackIsTheHighestVersion(ChangeSetType changeSetToRollback, Map<String, List<ChangeSetType>> changeLog, Map<String, RanChangeSet> ranChangeSetMap)
            throws RerunableRollbackChangeSetException {

        String changeSetFileKey = getChangeSetFileKey(changeSetToRollback);
        List<ChangeSetType> changeSetTypes = changeLog.get(changeSetFileKey);

        if (changeSetTypes == null || changeSetTypes.isEmpty()) {
            return;
        }
        // Sorts the list stored in the changelog grouping in place; later lookups see it highest
        // first.
        changeSetTypes.sort(Collections.reverseOrder(new VersionComparator()));
        ChangeSetType changeSetTypeWithTheHighestVersion = Iterables.getFirst(changeSetTypes, null);
        RanChangeSet ranChangeSet = ranChangeSetMap.get(getChangeSetKey(changeSetTypeWithTheHighestVersion));

        // Rule 4 exception: an undeployed highest version does not block rolling back a lower one.
        if (ranChangeSet == null) {
            return;
        }

        // Example: Ch1v1 selected alone while the deployed Ch1v2 is the highest in the log, so
        // this throws.
        if (changeSetTypeWithTheHighestVersion.getVersion() != changeSetToRollback.getVersion()) {
            throw new RerunableRollbackChangeSetException(String.format(
                    "The ChangeSet with id '%s', author '%s' and version '%s' " +
                            "can not be rolled back. The ChangeLog contains the ChangeSet with " +
                            "id '%s' and author '%s' that has a higher version '%s'", changeSetToRollback.getId(), changeSetToRollback.getAuthor(), changeSetToRollback.getVersion(),
                    changeSetTypeWithTheHighestVersion.getId(), changeSetTypeWithTheHighestVersion.getAuthor(), changeSetTypeWithTheHighestVersion.getVersion()));
        }
    }

    /**
     * The ChangeSets are grouped by the origName and the origPath
     */
    private Map<String, List<ChangeSetType>> groupChangeSetsByFileNameAndPath(List<ChangeSetType> changeSetsToGroup) {
        // Insertion order inside each group follows the input list; the group order follows the
        // HashMap and is unspecified.
        Map<String, List<ChangeSetType>> groupedChangeSetsByFileNameAndPath = new HashMap<>();
        for (ChangeSetType changeSetType : changeSetsToGroup) {
            String changeSetFileKey = getChangeSetFileKey(changeSetType);
            List<ChangeSetType> changeSetTypes = groupedChangeSetsByFileNameAndPath.get(changeSetFileKey);
            if (changeSetTypes == null) {
                changeSetTypes = new LinkedList<>();
                groupedChangeSetsByFileNameAndPath.put(changeSetFileKey, changeSetTypes);
            }
            changeSetTypes.add(changeSetType);
        }

        return groupedChangeSetsByFileNameAndPath;
    }

    /**
     * Identifies which version of a ChangeSet to rollback by sorting the provided list in descending order, using the
     * {@link VersionComparator}, and returning the first ChangeSet present in the Change History.
     */
    private ChangeSetType identifyWhichVersionOfChangeSetToRollback(List<ChangeSetType> changeSetTypes, Map<String, RanChangeSet> ranChangeSetMap)
            throws RerunableRollbackChangeSetException {
        changeSetTypes.sort(Collections.reverseOrder(new VersionComparator()));
        for (ChangeSetType changeSetType : changeSetTypes) {
            EList<RollbackType> rollback = changeSetType.getRollback();
            // Checked before the history lookup, so a non-rerunnable version without rollback
            // fails even when a higher one would be found deployed first.
            if (!changeSetType.isRerunnable() && (rollback == null || rollback.isEmpty())) {
                throw new RerunableRollbackChangeSetException(String.format("The ChangeSet with id '%s' and author '%s' has rerunnable=false. " +
                                "This is not allowed. All ChangeSets with the origName '%s' and origPath '%s' must be rerunnable.",
                        changeSetType.getId(), changeSetType.getAuthor(), changeSetType.getOrigFileName(), changeSetType.getOrigFilePath()));
            }
            String changeSetKey = getChangeSetKey(changeSetType);
            RanChangeSet ranChangeSet = ranChangeSetMap.get(changeSetKey);
            if (ranChangeSet != null) {
                return changeSetType;
            }
        }
        return null;
    }

    private String getChangeSetFileKey(ChangeSetType changeSetType) {
        // Key is origFileName, a space, then origFilePath; a null part becomes the text "null".
        return changeSetType.getOrigFileName() + " " + changeSetType.getOrigFilePath();
    }

    private String getChangeSetKey(ChangeSetType changeSetType) {
        // Must match the key format built by ChangeSetAndRollbackUtils.transformRanChangeSetToMap,
        // or no history lookup ever succeeds.
        return changeSetType.getId() + " " + changeSetType.getAuthor();
    }
}
