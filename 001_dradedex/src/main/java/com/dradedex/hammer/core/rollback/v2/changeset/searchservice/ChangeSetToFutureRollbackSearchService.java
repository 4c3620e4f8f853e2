/*
 * Supplies the candidate list for the future rollback lookup, which also counts the changelog's
 * own entry for the change set being rolled back. It takes the deployed entries that StatusUtils
 * reports for the change set's id. It then finds the first changelog entry from the same origin
 * file with equal id and author and inserts it at the front. The base class later sorts the list
 * by version, so the front position only ensures the entry is included, not where it ends up.
 */
package com.dradedex.hammer.core.rollback.v2.changeset.searchservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.rollback.RollbackException;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;

import java.util.List;

import liquibase.changelog.ChangeSet;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class ChangeSetToFutureRollbackSearchService extends ChangeSetToRollbackSearchService {

  public ChangeSetToFutureRollbackSearchService(Project project, Database database, DatabaseDef dbDef) {
    super(project, database, dbDef);
  }

  @Override
  protected List<ChangeSetType> getDeployedMatchingChangeSets(ChangeSet changeSetToRollback) throws RollbackException {
    List<ChangeSetType> allMatchingChangeSets = super.getChangeSetsFromChangeLogByFileNameAndPath(changeSetToRollback);

    List<ChangeSetType> deployedMatchingChangeSets = null;
    try {
      deployedMatchingChangeSets = StatusUtils.getDeployedMatchingChangeSets(this.project, this.database, this.dbDef, changeSetToRollback.getId());
    } catch (StatusException e) {
      throw new RollbackException(String.format(
          "The ChangeSet with id '%s', author '%s' and version '%s' can not be rolled back, because of StatusException during rollback changeSet lookup",
          changeSetToRollback.getId(), changeSetToRollback.getAuthor(), changeSetToRollback.getAttribute("version")));
    }

    for (ChangeSetType changeSet : allMatchingChangeSets) {
      if (StringUtils.equals(changeSetToRollback.getId(), changeSet.getId())
          && StringUtils.equals(changeSetToRollback.getAuthor(), changeSet.getAuthor())) {
        deployedMatchingChangeSets.add(0, changeSet);
        // Only the first id-and-author match is added, so this step adds at most one entry.
        break;
      }
    }

    return deployedMatchingChangeSets;
  }

}
