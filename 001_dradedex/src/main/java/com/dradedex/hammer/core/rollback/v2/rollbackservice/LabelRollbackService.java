/*
 * Rolls back the database to the label (tag) most recently attached to it. The constructor reads
 * the applied change set history right away, and preRollback uses it to fill a LabelRollbackData
 * with the tag change set and rollback script, storing both on the result. runRollbackCommon then
 * reports the tag change to the listener, marks the result successful and asks Liquibase to roll
 * back to that tag with the script. The real run always tries to remove the tag entry from the
 * changelog table afterwards, using isRollbackStarted to tell the cleanup whether the rollback
 * call was reached; the preview run does no cleanup.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.LabelRollbackData;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;

import java.io.File;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

/**
 * This rollback service is invoked when user requests rollback to the label currently attached to the database.
 * This will typically be the label most recently applied to the database.
 */
public class LabelRollbackService extends AbstractTagRollbackService {

  /**
   * Loaded once at construction; a history read failure aborts construction with the database name
   * in the message.
   */
  private final List<RanChangeSet> ranChangeSets;
  /**
   * Null until preRollback fills it, so the run methods depend on preRollback having returned
   * true.
   */
  private LabelRollbackData labelRollbackData;
  private String tagToRollBackTo;
  /**
   * Set just before the Liquibase rollback call so the cleanup in runRollback knows whether the
   * rollback was attempted.
   */
  private boolean isRollbackStarted = false;

  public LabelRollbackService(Project project, Database database, DatabaseDef dbDef, ChangeExecListener listener,
      DeployResult result, DradedexLiquibaseService liquibaseService) {
    super(project, database, dbDef, listener, result, liquibaseService);
    try {
      ranChangeSets = liquibaseService.getChangeHistory(dbDef, database);
    } catch (DatabaseException | DriverClassPathException e) {
      throw new RuntimeException("Error retrieving change set history from " + dbDef.getName(), e);
    }
  }

  @Override
  protected boolean preRollback() throws Exception {
    // The parent's checks come first; if they fail, no label data is built.
    boolean isPreRollbackSuccessful = super.preRollback();
    if (!isPreRollbackSuccessful) {
      return false;
    }
    labelRollbackData = new LabelRollbackData();
    DeployResult result = getRollbackResult();
    // Fills labelRollbackData from the project and history; on false the utility is expected to
    // have written the reason into the result it was given.
    boolean success = LabelRollbackUtils.getLabelRollbackData(project, ranChangeSets, labelRollbackData, result);
    if (!success) {
      return false;
    }
    populateFailedList(labelRollbackData);
    // The tag and script are recorded on the result here, before any rollback runs.
    rollbackResult.setLastLabel(labelRollbackData.getTagChangeSet().getTag());
    rollbackResult.setRollbackScript(labelRollbackData.getRollbackScript());
    return true;
  }

  @Override
  protected void runRollbackInPreviewMode() throws DriverClassPathException, LiquibaseException {
    liquibase = LiquibaseAPIUtils.initLiquibasePreviewRollback(database, project.getChangelogPath(),
        ProjectStructure.getChangelogResourcesFolder(project));

    runRollbackCommon();

    handleRollbackToTagSuccess(labelRollbackData, true, liquibase, tagToRollBackTo);
  }

  @Override
  protected void runRollback() throws DriverClassPathException, LiquibaseException {
    // The real run uses a label-specific Liquibase instance, unlike the preview path.
    liquibase = LiquibaseAPIUtils.initLiquibaseRollbackByLabel(database, project.getChangelogPath(),
        ProjectStructure.getChangelogResourcesFolder(project));

    try {
      runRollbackCommon();

      // Runs only if the rollback did not throw; the cleanup below runs in either case.
      handleRollbackToTagSuccess(labelRollbackData, false, liquibase, tagToRollBackTo);
    } finally {
      // clean up the tag entry in the changelog table, whether or not the rollback succeeded
      removeTagFromChangelogTable(database, isRollbackStarted, labelRollbackData.getTagChangeSet(),
          labelRollbackData.getRollbackChangeSets(), tagToRollBackTo);
    }
  }

  private void runRollbackCommon() throws LiquibaseException {
    // once the rollback change is found try to rollback to previous change
    RanChangeSet tagRanChangeSet = labelRollbackData.getTagChangeSet();
    // Reset on each run so a previous run's tag is never reused.
    tagToRollBackTo = null;
    if (tagRanChangeSet != null) {
      tagToRollBackTo = tagRanChangeSet.getTag();
    }
    File rollbackScript = labelRollbackData.getRollbackScript();
    liquibase.setChangeExecListener(getInitializedChangeExecListener());

    LabelExpression labelExpression = getLabelExpression(tagRanChangeSet);
    Contexts contexts = new Contexts(dbDef.getContexts());
    DatabaseChangeLog changelog = liquibase.getDatabaseChangeLog();
    ChangeSet tagChangeSet = changelog.getChangeSet(labelRollbackData.getTagChangeSet());
    // Only the first change of the tag change set is passed to the listener below.
    Change tagChange = tagChangeSet.getChanges().get(0);

    listener.willRun(tagChange, tagChangeSet, changelog, database);
    // The result is marked successful before the rollback call; a later failure has to be handled
    // by the caller.
    rollbackResult.setRunSuccessful(true, null);
    // from here on the tag entry has to be cleaned up afterwards
    isRollbackStarted = true;

    // Rolls back to the tag using the label's own rollback script, given as an absolute path.
    liquibase.rollback(tagToRollBackTo, rollbackScript.getAbsolutePath(), contexts, labelExpression);
  }

  @Override
  protected String getSummaryErrorMessage() {
    // Before runRollbackCommon has run the tag is still null, so the message then contains "null".
    return String.format("Rollback to tag '%s' was not successful. ", tagToRollBackTo);
  }
}
