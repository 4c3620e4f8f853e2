/*
 * Rolls back to a label that was applied during the most recent deployment, with the label data
 * built by the caller and passed to the constructor. Unlike LabelRollbackService it does not read
 * the history or record the tag and script on the result in preRollback; it only fills the failed
 * list from the given data. runRollbackCommon reports the tag change to the listener, marks the
 * result successful and asks Liquibase to roll back to the tag with the label's rollback script.
 * The real run always calls the tag cleanup afterwards, passing isRollbackStarted to say whether
 * the rollback call was reached, while the preview run only gathers the outcome.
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

import java.io.File;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

/**
 * This rollback service is invoked when user requests rollback to a label that had been applied during the most recent deployment.
 * This will typically be the label most recently applied to the database.
 */
public class LastDeployLabelRollbackService extends AbstractTagRollbackService {

  /**
   * Supplied complete by the caller; this class reads its tag change set, rollback script and
   * rollback change sets but never rebuilds them.
   */
  private final LabelRollbackData rollbackData;
  private String tagToRollBackTo;
  /**
   * Becomes true only just before the Liquibase rollback call, so the cleanup can tell an
   * attempted rollback from an early failure.
   */
  private boolean isRollbackStarted = false;

  public LastDeployLabelRollbackService(Project project, Database database, DatabaseDef dbDef,
      LabelRollbackData rollbackData, ChangeExecListener listener, DeployResult result,
      DradedexLiquibaseService liquibaseService) {
    super(project, database, dbDef, listener, result, liquibaseService);
    this.rollbackData = rollbackData;
  }

  @Override
  protected boolean preRollback() throws Exception {
    boolean isPreRollbackSuccessful = super.preRollback();
    if (!isPreRollbackSuccessful) {
      return false;
    }
    // Uses the caller's data as given; nothing here checks that a tag change set is present.
    populateFailedList(rollbackData);
    return true;
  }

  @Override
  protected void runRollbackInPreviewMode() throws DriverClassPathException, LiquibaseException {
    liquibase = LiquibaseAPIUtils.initLiquibasePreviewRollback(database, project.getChangelogPath(),
        ProjectStructure.getChangelogResourcesFolder(project));

    runRollbackCommon();

    handleRollbackToTagSuccess(rollbackData, true, liquibase, tagToRollBackTo);
  }

  @Override
  protected void runRollback() throws DriverClassPathException, LiquibaseException {
    // The real run uses the label-specific Liquibase instance; the preview path uses the preview
    // one.
    liquibase = LiquibaseAPIUtils.initLiquibaseRollbackByLabel(database, project.getChangelogPath(),
        ProjectStructure.getChangelogResourcesFolder(project));

    try {
      runRollbackCommon();

      handleRollbackToTagSuccess(rollbackData, false, liquibase, tagToRollBackTo);
    } finally {
      // Runs whether or not the rollback succeeded, with the same tag and change sets that the
      // rollback used.
      removeTagFromChangelogTable(database, isRollbackStarted, rollbackData.getTagChangeSet(),
          rollbackData.getRollbackChangeSets(), tagToRollBackTo);
    }
  }

  private void runRollbackCommon() throws LiquibaseException {
    File rollbackScript = rollbackData.getRollbackScript();
    RanChangeSet tagRanChangeSet = rollbackData.getTagChangeSet();
    // The tag is read without a null check, so this class needs a tag change set in the data it
    // was given.
    tagToRollBackTo = tagRanChangeSet.getTag();

    // once the rollback change is found try to rollback to previous change
    liquibase.setChangeExecListener(getInitializedChangeExecListener());

    LabelExpression labelExpression = getLabelExpression(tagRanChangeSet);

    Contexts contexts = new Contexts(dbDef.getContexts());
    DatabaseChangeLog changelog = liquibase.getDatabaseChangeLog();
    ChangeSet tagChangeSet = changelog.getChangeSet(rollbackData.getTagChangeSet());
    // Only the first change of the tag change set is reported to the listener.
    Change tagChange = tagChangeSet.getChanges().get(0);

    listener.willRun(tagChange, tagChangeSet, changelog, database);
    // Success is set before the rollback call; an exception from rollback leaves this value to be
    // handled by the caller.
    rollbackResult.setRunSuccessful(true, null);
    isRollbackStarted = true;

    // Rolls back to the tag with the label's own script, given as an absolute path.
    liquibase.rollback(tagToRollBackTo, rollbackScript.getAbsolutePath(), contexts, labelExpression);
  }

  @Override
  protected String getSummaryErrorMessage() {
    // Reads the tag from the stored data rather than the field, so the message has the tag even if
    // runRollbackCommon never ran.
    return String.format("Rollback to tag '%s' was not successful. ", rollbackData.getTagChangeSet().getTag());
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("LabelRollback will rollback to label '");
    builder.append(rollbackData.getTagChangeSet().getTag());
    builder.append("'\n");
    builder.append("Change sets:\n");
    // Each change set to be rolled back goes on its own line, indented three spaces.
    for (RanChangeSet rcs : rollbackData.getRollbackChangeSets()) {
      builder.append("   ");
      builder.append(rcs.toString());
      builder.append("\n");
    }
    return builder.toString();
  }
}
