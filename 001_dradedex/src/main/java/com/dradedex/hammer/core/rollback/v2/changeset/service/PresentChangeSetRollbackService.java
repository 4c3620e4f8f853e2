/*
 * Plugs the present search service into the shared rollback flow, so candidates are only the
 * deployed entries the status lookup reports for the change set's id. All other rollback steps are
 * inherited from ChangeSetRollbackService.
 */
package com.dradedex.hammer.core.rollback.v2.changeset.service;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.rollback.v2.changeset.searchservice.ChangeSetToRollbackSearchService;
import com.dradedex.hammer.core.rollback.v2.changeset.searchservice.PresentChangeSetToRollbackSearchService;

import liquibase.database.Database;

public class PresentChangeSetRollbackService extends ChangeSetRollbackService {

  public PresentChangeSetRollbackService(Project project, Database database, DatabaseDef dbDef) {
    super(project, database, dbDef);
  }

  @Override
  protected ChangeSetToRollbackSearchService getChangeSetToRollbackSearchService() {
    return new PresentChangeSetToRollbackSearchService(this.project, this.database, this.dbDef);
  }

}
