package com.dradedex.hammer.core.rollback.filter.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.filter.VersionComparator;
import com.dradedex.hammer.core.rollback.filter.exceptions.RerunableRollbackChangeSetException;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.core.utils.StringUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

/**
 * This class validates whether rerunnable ChangeSets without a rollback script can be rolled back.
 *
 * To determine if such a ChangeSet can be rolled back, the deployed ChangeSets matching it, together with the
 * version 0 (a.k.a initial) ChangeSet of the same origName and origPath, are searched for the version to roll back to.
 * If such a version exists, it must have been deployed and be rerunnable, otherwise an exception is thrown.
 * When it has not been deployed but the version 0 ChangeSet is present, the validation is skipped.
 */
public class RerunableRollbackChangeSetValidator {
    private final Project project;
    private final DatabaseDef dbDef;
    private final Database database;
    private final DradedexLiquibaseService liquibaseService;

    public RerunableRollbackChangeSetValidator(Project project, DatabaseDef dbDef, Database database, DradedexLiquibaseService liquibaseService) {
        this.project = project;
        this.dbDef = dbDef;
        this.database = database;
        this.liquibaseService = liquibaseService;
    }

    /**
     * Validates that ChangeSets marked for rollback, which are rerunnable yet lack a rollback script, can still be
     * rolled back to their previous version.
     *
     * For more details regarding validation rules, see the documentation for the RerunableRollbackChangeSetValidator class.
     *
     * @param changeSetsToRollback the list of change sets intended to be rolled back by the user
     * @throws RerunableRollbackChangeSetException when the version to roll back to has not been deployed or is not rerunnable
     * @throws DatabaseException in case of the database server failure
     */
    public void validate(List<ChangeSetType> changeSetsToRollback) throws RerunableRollbackChangeSetException, DatabaseException {
        Map<String, RanChangeSet> changeHistory = getChangeHistoryMap();
        // Only rerunnable changesets without a rollback script need a prior version to restore;
        // all others pass unchecked.
        List<ChangeSetType> rerunnableChangeSetsWithoutRollback = changeSetsToRollback
                .stream()
                .filter(ChangeSetAndRollbackUtils::isChangeSetRerunnable)
                .filter(ChangeSetAndRollbackUtils::hasNoRollbackScript)
                .collect(Collectors.toList());

        for (ChangeSetType changeSetToRollback : rerunnableChangeSetsWithoutRollback) {
            validateRerunnableChangeSetRollbackAbility(changeSetToRollback, changeHistory);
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
     * Validates a ChangeSet's ability to be rolled back. It loads the deployed matching ChangeSets, adds the
     * version 0 ChangeSet if present, locates the version to roll back to and checks it.
     */
    private void validateRerunnableChangeSetRollbackAbility(ChangeSetType changeSetTypeToRollback, Map<String, RanChangeSet> changeHistory) throws RerunableRollbackChangeSetException {
        List<ChangeSetType> deployedMatchingChangeSets = getDeployedMatchingChangeSets(changeSetTypeToRollback);

        // Nothing deployed with this id means there is nothing to revert from, so the changeset
        // passes.
        if (deployedMatchingChangeSets.isEmpty()) {
            return;
        }
        Optional<ChangeSetType> versionZeroChangeSet = getVersionZeroChangeSet(changeSetTypeToRollback);
        // Inserted at the front, but the later sort by version sets the final order.
        versionZeroChangeSet.ifPresent(changeSet -> deployedMatchingChangeSets.add(0, changeSet));

        Optional<ChangeSetType> changeSetToRollbackTo = getChangeSetVersionToRollbackTo(changeSetTypeToRollback, deployedMatchingChangeSets);

        // No earlier version follows the matched id, for example when only the selected version
        // itself is deployed.
        if (changeSetToRollbackTo.isEmpty()) return;

        validateRollbackChangeSet(changeSetToRollbackTo.get(), versionZeroChangeSet.isPresent(), changeHistory);
    }

    /**
     * Assesses whether a ChangeSet can be rolled back by confirming if the previous version has been
     * deployed and is rerunnable. If the previous version has not been deployed, but the version 0
     * is present, the validation is successful.
     *
     * @param changeSetToRollbackTo           the ChangeSet to check  within the ChangeLog.
     * @param isVersionZeroPresent            flag indicating the presence of version zero in the ChangeSet versions being rolled back
     * @param changeHistory                   map of successfully deployed ChangeSets, where key is a ChangeSet's id and author.
     * @throws RerunableRollbackChangeSetException if the ChangeSet has not been deployed or is not rerunnable.
     */
    private void validateRollbackChangeSet(ChangeSetType changeSetToRollbackTo, boolean isVersionZeroPresent, Map<String, RanChangeSet> changeHistory)
            throws RerunableRollbackChangeSetException {
        RanChangeSet ranChangeSet = changeHistory.get(ChangeSetAndRollbackUtils.getChangeSetKey(changeSetToRollbackTo));
        if (ranChangeSet == null) {
            // Version 0 is the initial definition, so reverting to it is allowed even when the
            // target version isn't recorded in the history.
            if (isVersionZeroPresent) return;
            throw new RerunableRollbackChangeSetException(
                    String.format("The ChangeSet with id '%s' and author '%s' cannot be rolled back because it has not been deployed.",
                            changeSetToRollbackTo.getId(), changeSetToRollbackTo.getAuthor()));
        }
        if (!changeSetToRollbackTo.isRerunnable()) {
            throw new RerunableRollbackChangeSetException(
                    String.format("The ChangeSet with id '%s' and author '%s' cannot be rolled back because it is not marked as rerunnable.",
                            changeSetToRollbackTo.getId(), changeSetToRollbackTo.getAuthor()));
        }
    }

    /**
     * Loads the deployed ChangeSets matching the id of the ChangeSet marked for rollback.
     */
    private List<ChangeSetType> getDeployedMatchingChangeSets(ChangeSetType changeSetTypeToRollback) throws RerunableRollbackChangeSetException {
        try {
            // Matched by id only, not by author or file.
            return StatusUtils.getDeployedMatchingChangeSets(this.project, this.database, this.dbDef, changeSetTypeToRollback.getId());
        } catch (StatusException e) {
            throw new RerunableRollbackChangeSetException(e.getMessage(), e);
        }
    }

    /**
     * Finds the ChangeSet with version 0 among the changelog's ChangeSets with the same origName and origPath.
     */
    private Optional<ChangeSetType> getVersionZeroChangeSet(ChangeSetType changeSetTypeToRollback) {
        List<ChangeSetType> allMatchingChangeSets = ChangeSetUtils.findChangeSetsWithMatchingOrigFileNameAndPath(
                project.getChangelog().getChangeSet(),
                changeSetTypeToRollback.getOrigFilePath(),
                changeSetTypeToRollback.getOrigFileName());
        for (ChangeSetType changeSet : allMatchingChangeSets) {
            // Returns the first version 0 found; any later duplicates are ignored.
            if (changeSet.getVersion() == 0) {
                return Optional.of(changeSet);
            }
        }
        return Optional.empty();
    }

    /**
     * This method identifies the specific ChangeSet to which the ChangeSet marked for rollback should be reverted.
     * The deployed matching ChangeSets are ordered by their version in descending order; the ChangeSet following
     * the one whose ID and version match the ChangeSet marked for rollback is the one to revert to.
     *
     * Example
     * The ChangeSet Ch1v1 is marked for rollback.
     * The deployed matching ChangeSets are Ch1v0 and Ch1v1
     * After the ordering by version in descending order:
     * Ch1v1 - Ch1v0
     * Ch1v1 matches by ID, so Ch1v0 is the ChangeSet to revert to.
     */
    private Optional<ChangeSetType> getChangeSetVersionToRollbackTo(ChangeSetType changeSetTypeToRollback, List<ChangeSetType> deployedMatchingChangeSets) {
        Optional<ChangeSetType> previousChangeSetType = Optional.empty();
        // Sorts the caller's list in place; the version 0 entry added earlier takes part in this
        // ordering.
        deployedMatchingChangeSets.sort(Collections.reverseOrder(new VersionComparator()));
        Iterator<ChangeSetType> deployedChangeSetsIterator = deployedMatchingChangeSets.iterator();

        while (deployedChangeSetsIterator.hasNext()) {
            ChangeSetType changeSetType = deployedChangeSetsIterator.next();
            // Only the entry with the same id and version as the selected changeset is matched; the
            // version after it is the target. A match in last position leaves no target.
            if (StringUtils.equals(changeSetType.getId(), changeSetTypeToRollback.getId())
                    && Objects.equals(changeSetType.getVersion(), changeSetTypeToRollback.getVersion())) {
                if (deployedChangeSetsIterator.hasNext()) {
                    previousChangeSetType = Optional.ofNullable(deployedChangeSetsIterator.next());
                }
                break;
            }
        }

        return previousChangeSetType;
    }
}
