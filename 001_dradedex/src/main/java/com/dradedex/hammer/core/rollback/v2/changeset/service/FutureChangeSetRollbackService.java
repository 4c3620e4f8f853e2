/*
 * Plugs the future search service into the shared rollback flow, so candidate lists also include
 * the changelog entry with the change set's own id and author. All other rollback steps are
 * inherited from ChangeSetRollbackService.
 */
package com.dradedex.hammer.core.rollback.v2.changeset.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.rollback.v2.changeset.searchservice.ChangeSetToFutureRollbackSearchService;
import com.dradedex.hammer.core.rollback.v2.changeset.searchservice.ChangeSetToRollbackSearchService;

import liquibase.database.Database;

public class FutureChangeSetRollbackService extends ChangeSetRollbackService {

  public FutureChangeSetRollbackService(Project project, Database database, DatabaseDef dbDef) {
    super(project, database, dbDef);
  }

  @Override
  protected ChangeSetToRollbackSearchService getChangeSetToRollbackSearchService() {
    return new ChangeSetToFutureRollbackSearchService(this.project, this.database, this.dbDef);
  }

}
