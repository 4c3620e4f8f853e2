/*
 * Rolls back Liquibase change sets, sending those picked by a shared utility check to a
 * version-based rollback instead of Liquibase's own. The constructor collects the Dradedex
 * listeners once from an aggregating listener. Each visit asks ChangeSetAndRollbackUtils whether
 * the change set needs that rollback. If so, it rolls back to the previous version and notifies
 * those listeners; otherwise it defers to the standard RollbackVisitor.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexRollbackVisitor extends RollbackVisitor {

  private static final Logger logger = LoggerFactory.getLogger(DradedexRollbackVisitor.class);

  /**
   * Filled only in the constructor, then passed to every version-based rollback in visit.
   */
  private List<DradedexChangeExecListener> dradedexChangeExecListeners = Lists.newArrayList();
  protected Project project;
  protected DatabaseDef dbDef;

  public DradedexRollbackVisitor(Project project, DatabaseDef dbDef, Database database,
                                ChangeExecListener listener) {
    // The parent keeps the full listener, so standard rollbacks still report to it.
    super(database, listener);
    this.project = project;
    this.dbDef = dbDef;

    // The Dradedex listeners are only collected when the listener is an aggregator; any other
    // listener leaves the list empty, so the version-based rollback runs with no Dradedex
    // listeners.
    if (listener instanceof AggregatingChangeExecListener) {
      AggregatingChangeExecListener aggregator = (AggregatingChangeExecListener) listener;
      List<ChangeExecListener> listeners = aggregator.getListenersForClass(DradedexChangeExecListener.class);
      for (ChangeExecListener changeListener : listeners) {
        // An entry that is not a DradedexChangeExecListener would throw ClassCastException here.
        dradedexChangeExecListeners.add((DradedexChangeExecListener) changeListener);
      }
    }
  }

  @Override
  public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database,
                    Set<ChangeSetFilterResult> filterResults) throws LiquibaseException {
    // On a match the early return skips super.visit, so Liquibase's own rollback never also runs
    // for this change set.
    if (ChangeSetAndRollbackUtils.isStoloWithoutRollbackOrViewWithLowerVersions(changeSet, project, dbDef, database)) {
      ChangeSetAndRollbackUtils.rollbackChangeSetToPreviousVersion(project, dbDef, changeSet, database, dradedexChangeExecListeners);
      return;
    }
    super.visit(changeSet, databaseChangeLog, database, filterResults);
  }

}
