/*
 * Finds which changelog entry to run when rolling a versioned change set back to its previous
 * version. findChangeSetToRollback asks the subclass for deployed entries sharing the change set's
 * id and puts the changelog's version 0 entry from the same origin file at the front. It then
 * sorts the list by version, highest first, and takes the entry right after the one whose id
 * matches. That predecessor must have a change history entry and be rerunnable with a non-empty
 * body. If it has no history entry, the version 0 entry is used instead.
 */
package com.dradedex.hammer.core.rollback.v2.changeset.searchservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.RollbackException;
import com.dradedex.hammer.core.utils.StringUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;

import org.eclipse.emf.ecore.util.FeatureMap;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public abstract class ChangeSetToRollbackSearchService {

  protected final Project project;
  protected final Database database;
  protected final DatabaseDef dbDef;


  protected ChangeSetToRollbackSearchService(Project project, Database database, DatabaseDef dbDef) {
    this.project = project;
    this.database = database;
    this.dbDef = dbDef;
  }

  /**
   * Must return a mutable list, because the version 0 entry is inserted into it and it is sorted
   * in place.
   */
  protected abstract List<ChangeSetType> getDeployedMatchingChangeSets(ChangeSet changeSetToRollback) throws RollbackException;

  public Optional<ChangeSetType> findChangeSetToRollback(ChangeSet changeSetToRollback, Map<String, RanChangeSet> changeHistoryMap) throws RollbackException {
    List<ChangeSetType> deployedMatchingChangeSets = getDeployedMatchingChangeSets(changeSetToRollback);
    List<ChangeSetType> allMatchingChangeSetsFromChangeLog = getChangeSetsFromChangeLogByFileNameAndPath(changeSetToRollback);
    Optional<ChangeSetType> versionZeroChangeSet = findVersionZeroChangeSetAndAddToDeployed(allMatchingChangeSetsFromChangeLog, deployedMatchingChangeSets);
    // if no deployed changeSets are found then there are no changes to be roll backed.
    if (deployedMatchingChangeSets == null || deployedMatchingChangeSets.isEmpty()) {
      return Optional.empty();
    }

    Optional<ChangeSetType> previousChangeSetType = getPreviousChangeSet(changeSetToRollback, deployedMatchingChangeSets);

    if (previousChangeSetType.isEmpty()) {
      return Optional.empty();
    }

    // Uses ChangeSetAndRollbackUtils.getChangeSetKey, so the lookup only hits when the map passed
    // in is keyed the same way.
    RanChangeSet ranChangeSet = changeHistoryMap.get(ChangeSetAndRollbackUtils.getChangeSetKey(previousChangeSetType.get()));

    // An undeployed predecessor is accepted only when a version 0 entry exists, and that entry is
    // returned instead of failing.
    if (ranChangeSet == null) {
      if (versionZeroChangeSet.isPresent()) {
        return versionZeroChangeSet;
      }
      throw new RollbackException(String.format("The ChangeSet with id '%s' and author '%s' cannot be rolled back because it has not been deployed.", previousChangeSetType.get().getId(), previousChangeSetType.get().getAuthor()));
    }

    if (!previousChangeSetType.get().isRerunnable()) {
      throw new RollbackException(String.format("The ChangeSet with id '%s' and author '%s' cannot be rolled back because it is not marked as rerunnable.", previousChangeSetType.get().getId(), previousChangeSetType.get().getAuthor()));
    }

    FeatureMap changeSetChildren = previousChangeSetType.get().getChangeSetChildren();
    // A predecessor with no child elements has nothing to run, so the result is empty rather than
    // an error.
    if (changeSetChildren == null || changeSetChildren.isEmpty()) {
      return Optional.empty();
    }

    return previousChangeSetType;
  }

  protected List<ChangeSetType> getChangeSetsFromChangeLogByFileNameAndPath(ChangeSet changeSetToRollback) {
    String originalFilePath = (String) changeSetToRollback.getAttribute("origFilePath");
    String originalFileName = (String) changeSetToRollback.getAttribute("origFileName");

    return ChangeSetUtils.findChangeSetsWithMatchingOrigFileNameAndPath(this.project.getChangelog().getChangeSet(),
        originalFilePath, originalFileName);
  }

  private static Optional<ChangeSetType> findVersionZeroChangeSetAndAddToDeployed(List<ChangeSetType> allMatchingChangeSets,
      List<ChangeSetType> deployedMatchingChangeSets) {
    for (ChangeSetType changeSet : allMatchingChangeSets) {
      // Only the first version 0 entry in changelog order is used, and inserting it changes the
      // caller's list.
      if (changeSet.getVersion() == 0) {
        deployedMatchingChangeSets.add(0, changeSet);
        return Optional.of(changeSet);
      }
    }
    return Optional.empty();
  }

  protected Optional<ChangeSetType> getPreviousChangeSet(ChangeSet changeSetToRollback, List<ChangeSetType> deployedMatchingChangeSets) {
    // For example, versions 2, 0 and 3 with one shared id sort to 3, 2, 0. The first id match is
    // 3, so version 2 is returned. When the matching entry is last, nothing follows it and the
    // result is empty.
    deployedMatchingChangeSets.sort(Collections.reverseOrder(new ChangeSetAndRollbackUtils.VersionComparator()));

    // sorted from highest to lowest version, so the entry after the matching one is the previous version
    Iterator<ChangeSetType> it = deployedMatchingChangeSets.iterator();
    while (it.hasNext()) {
      ChangeSetType changeSetType = it.next();
      if (StringUtils.equals(changeSetType.getId(), changeSetToRollback.getId())) {
        if (it.hasNext()) {
          return Optional.of(it.next());
        }
        break;
      }
    }

    return Optional.empty();
  }
}
