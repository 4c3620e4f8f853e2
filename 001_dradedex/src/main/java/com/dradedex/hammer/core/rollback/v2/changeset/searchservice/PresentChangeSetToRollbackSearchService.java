/*
 * Supplies the candidate list for the present rollback lookup: exactly the deployed changelog
 * entries that StatusUtils reports for the change set's id, with nothing added. A StatusException
 * from that lookup is rethrown as a RollbackException naming the id, author and version attribute,
 * so callers of findChangeSetToRollback handle a single exception type.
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

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

public class PresentChangeSetToRollbackSearchService extends ChangeSetToRollbackSearchService {

  public PresentChangeSetToRollbackSearchService(Project project, Database database, DatabaseDef dbDef) {
    super(project, database, dbDef);
  }

  @Override
  protected List<ChangeSetType> getDeployedMatchingChangeSets(ChangeSet changeSetToRollback) throws RollbackException {
    try {
      return StatusUtils.getDeployedMatchingChangeSets(this.project, this.database, this.dbDef, changeSetToRollback.getId());
    } catch (StatusException e) {
      throw new RollbackException(String.format(
          "The ChangeSet with id '%s', author '%s' and version '%s' can not be rolled back, because of StatusException during rollback changeSet lookup",
          changeSetToRollback.getId(), changeSetToRollback.getAuthor(), changeSetToRollback.getAttribute("version")));
    }
  }

}
