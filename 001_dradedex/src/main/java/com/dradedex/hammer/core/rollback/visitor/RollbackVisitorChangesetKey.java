/*
 * Rolls back only the changesets that match one changeset key, visiting the changelog newest
 * first. It records each changeset it handles in a list that callers read afterwards. Changesets
 * flagged as STOLO without rollback, or as views with lower versions, are restored to their
 * previous version through PresentChangeSetRollbackService. All others run their own Liquibase
 * rollback, then lose their ran status and are committed. In preview mode nothing is executed, and
 * the list only shows what would be rolled back.
 */
package com.dradedex.hammer.core.rollback.visitor;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.v2.changeset.service.ChangeSetRollbackService;
import com.dradedex.hammer.core.rollback.v2.changeset.service.PresentChangeSetRollbackService;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.filter.ChangeSetFilterResult;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.ChangeSetVisitor;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.exception.MigrationFailedException;
import liquibase.exception.RollbackFailedException;

/**
 * This visitor rollbacks the given changeset on the supplied database.
 */
public class RollbackVisitorChangesetKey extends RollbackVisitor {

  /**
   * Filled in visit order, so it lists matching changesets newest first; the getter returns this
   * same list.
   */
  private List<ChangeSet> changeSetsToRollback = Lists.newArrayList();
  private LiquibaseChangesetKey changeSetKey;
  private ChangeExecListener changeExecListener;
  /**
   * When true, visit only records changesets and never changes the database.
   */
  private boolean preview;
  protected final Project project;
  protected final DatabaseDef dbDef;
  protected final ChangeSetRollbackService changeSetRollbackService;

  public RollbackVisitorChangesetKey(Project project,
                                     DatabaseDef dbDef,
                                     Database database,
                                     LiquibaseChangesetKey changeSetKey,
                                     boolean isPreview,
                                     ChangeExecListener changeExecListener) {
    super(database, changeExecListener);
    this.project = project;
    this.dbDef = dbDef;
    this.changeExecListener = changeExecListener;
    this.changeSetKey = changeSetKey;
    this.preview = isPreview;
    changeSetRollbackService = new PresentChangeSetRollbackService(project, database, dbDef);
  }


  @Override
  public void visit(ChangeSet changeSet, DatabaseChangeLog databaseChangeLog, Database database, Set<ChangeSetFilterResult> filterResults) throws LiquibaseException {

    // Fails on the first visit if no key was given, since every changeset is compared against it.
    Preconditions.checkNotNull(changeSetKey);

    if (!ChangeSetAndRollbackUtils.changeSetMatches(changeSet, changeSetKey)) {
      return;
    }

    List<DradedexChangeExecListener> dradedexChangeExecListeners = getDradedexChangeExecListeners(changeExecListener);

    if (changeSetRollbackService.isStoloWithoutRollbackOrViewWithLowerVersions(changeSet)) {
      if (preview) {
        // In preview, a flagged changeset is listed only if an earlier version to restore can be
        // located.
        Optional<ChangeSet> rollbackChangeSet = changeSetRollbackService.locateRollbackChangeSet(changeSet);
        if (rollbackChangeSet.isPresent()) {
          addRolledBackChangeSet(changeSet);
        }
        return;
      }
      try {
        changeSetRollbackService.rollbackChangeSetToPreviousVersion(changeSet, dradedexChangeExecListeners);
        addRolledBackChangeSet(changeSet);
      } catch (MigrationFailedException mgfe) {
        // Rewrapped so that a failed restore of the previous version surfaces as a rollback
        // failure.
        throw new RollbackFailedException(mgfe);
      }
    } else {
      // Ordinary changesets are listed before the preview check, so preview lists every matching
      // one.
      changeSetsToRollback.add(changeSet);

      if (preview) {
        return;
      }

      // Dradedex listeners get willRun with NOT_RAN before the rollback. The ran status is removed
      // and committed only after the rollback returns normally, so a rollback that throws leaves
      // the changeset marked as ran.
      dradedexChangeExecListeners.forEach(listener -> listener.willRun(changeSet, databaseChangeLog, database, ChangeSet.RunStatus.NOT_RAN));
      changeSet.rollback(database, changeExecListener);
      if (changeExecListener != null) {
        changeExecListener.rolledBack(changeSet, databaseChangeLog, database);
      }
      database.removeRanStatus(changeSet);
      database.commit();
    }
  }

  /**
   * Builds a new list on each call. Only listeners registered for DradedexChangeExecListener
   * inside an AggregatingChangeExecListener are included, so any other listener, or null, yields
   * an empty list.
   */
  private static List<DradedexChangeExecListener> getDradedexChangeExecListeners(ChangeExecListener changeExecListener) {
    List<DradedexChangeExecListener> dradedexChangeExecListeners = Lists.newArrayList();

    if (changeExecListener instanceof AggregatingChangeExecListener) {
      AggregatingChangeExecListener aggregator = (AggregatingChangeExecListener) changeExecListener;
      List<ChangeExecListener> listeners = aggregator.getListenersForClass(DradedexChangeExecListener.class);
      for (ChangeExecListener changeListener : listeners) {
        dradedexChangeExecListeners.add((DradedexChangeExecListener) changeListener);
      }
      return dradedexChangeExecListeners;
    } else {
      return dradedexChangeExecListeners;
    }
  }

  private void addRolledBackChangeSet(ChangeSet changeSet) {
    changeSetsToRollback.add(changeSet);
  }
  @Override
  public ChangeSetVisitor.Direction getDirection() {
    // Reverse direction walks the changelog from its last changeset back, so later changes are
    // undone before earlier ones.
    return ChangeSetVisitor.Direction.REVERSE;
  }

  public List<ChangeSet> getChangeSetsToRollback() {
    return changeSetsToRollback;
  }
}
