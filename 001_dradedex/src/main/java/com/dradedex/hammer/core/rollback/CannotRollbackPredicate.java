package com.dradedex.hammer.core.rollback;

import static java.lang.String.format;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.database.Database;

import org.apache.commons.collections.Predicate;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * <pre>
 * Predicate checks does the changeSet support rollback
 * using liquibase rollback principle and one additional condition
 * If changeSet isn't rerunnable.
 * 
 * In case liquibase changeSet doesn't support rollback  but it 
 * marked in changelog as rerunnable (not stored logic) we will consider it as
 * supported rollback.
 * </pre>
 */
public class CannotRollbackPredicate implements Predicate {

  private Database database;

  private DatabaseChangeLogType databaseChangeLogType;

  public CannotRollbackPredicate(Database database, DatabaseChangeLogType databaseChangeLogType) {
    this.database = database;
    this.databaseChangeLogType = databaseChangeLogType;
  }

  /**
   * Anything other than a DradedexChangeSetStatus is reported as rollback-capable (false).
   */
  @Override
  public boolean evaluate(Object object) {
    if (!(object instanceof DradedexChangeSetStatus)) {
      return false;
    }
    DradedexChangeSetStatus changeSetStatus = (DradedexChangeSetStatus) object;
    final List<Change> changes = changeSetStatus.getChanges();

    // Assumes at least one change; an empty list throws IndexOutOfBoundsException. The first
    // change's changeset stands for all of them.
    ChangeSet changeSet = changes.get(0).getChangeSet();
    final ChangeSetType changeSetType =
        getChangeSetTypeBy(changeSet.getId(), changeSet.getAuthor());

    // Never reached, since the lookup throws instead of returning null.
    if (changeSetType == null) {
      throw new IllegalArgumentException(
          format("Changeset id:%s author:%s wasn't found in changelog --not allowed",
              changeSet.getId(), changeSet.getAuthor()));
    }

    // Rerunnable changesets count as rollback-capable whatever Liquibase says; unlike
    // isChangeSetRerunnable, version is not checked.
    if (changeSetType.isRerunnable()) {
      return false;
    }

    return !changeSet.supportsRollback(database);

  }

  /**
   * Matches only top-level changesets, ignoring case; changesets from included changelogs are not
   * searched.
   */
  private ChangeSetType getChangeSetTypeBy(final String changeSetId,
      final String changeSetAuthor) {
    final List<ChangeSetType> changeSetTypes = databaseChangeLogType.getChangeSet();
    ChangeSetType changeSetType =
        ChangeSetAndRollbackUtils.getChangeSetTypeBy(changeSetId, changeSetAuthor,
            changeSetTypes);
    if (changeSetType != null) {
      return changeSetType;
    }
    throw new IllegalArgumentException(
        format("Changeset Id:%s author:%s doesn't have match in changelog", changeSetId,
            changeSetAuthor));
  }

}
