/*
 * Rolls back a fixed number of the most recently applied change sets through Liquibase. The count
 * is parsed once in the constructor. Both run paths first assign the inherited liquibase field and
 * then share runRollbackCommon, which reads that field. The preview path also collects the change
 * sets that would be rolled back. The list of last deployed change sets is only used here to log
 * empty rollback scripts, and it is kept protected so LastDeployCountRollbackService can check it
 * before the run.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.io.File;
import java.util.List;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This rollback service is invoked when user requests rollback of a given number of changes.
 */
public class CountRollbackService extends AbstractRollbackService {
  private static final Logger LOGGER = LoggerFactory.getLogger(CountRollbackService.class);

  /**
   * Parsed with Integer.parseInt, so a value that is not a number makes construction fail with a
   * NumberFormatException before any database work.
   */
  private final int numberChangesToRollback;
  /**
   * Supplied by the factory for both the count and last-deploy strategies; a subclass reads it in
   * its preRollback.
   */
  protected final List<DradedexChangeSetStatus> listOfLastDeployedChangeSets;

  public CountRollbackService(String parameterValue, Project project, Database database, DatabaseDef dbDef,
      ChangeExecListener listener, DeployResult result, DradedexLiquibaseService liquibaseService,
      List<DradedexChangeSetStatus> listOfLastDeployedChangeSets) {

    super(project, database, dbDef, listener, result, liquibaseService);
    this.numberChangesToRollback = Integer.parseInt(parameterValue);
    this.listOfLastDeployedChangeSets = listOfLastDeployedChangeSets;
  }

  @Override
  protected void runRollbackInPreviewMode() throws DriverClassPathException, LiquibaseException {
    // The preview instance has to be assigned before runRollbackCommon, which attaches the
    // listener to it and calls rollback on it.
    liquibase = LiquibaseAPIUtils.initLiquibasePreviewRollback(database, project.getChangelogPath(),
        ProjectStructure.getChangelogResourcesFolder(project));

    runRollbackCommon();

    // Runs after the preview rollback so that the change sets it would undo can be gathered from
    // the same Liquibase instance.
    gatherWillRollbackChangeSets(rollbackResult, liquibase);
  }

  @Override
  protected void runRollback() throws DriverClassPathException, LiquibaseException {
    liquibase = LiquibaseAPIUtils.initLiquibaseRollback(project, dbDef, database,
        project.getChangelogPath(), ProjectStructure.getChangelogResourcesFolder(project));
    runRollbackCommon();
  }

  private void runRollbackCommon() throws LiquibaseException {
    LOGGER.info("Rolling back with changeLogFile {}", project.getChangelogPath());
    liquibase.setChangeExecListener(getInitializedChangeExecListener());

    EList<ChangeSetType> changeSets = project.getChangelog().getChangeSet();

    // The scan below only logs; it does not affect which change sets are rolled back, since the
    // count alone decides that.
    if (!changeSets.isEmpty()) {
      // Count rollbacks need to consider the deployed sets
      List<ChangeSetType> foundChangeSets = ChangeSetUtils.searchChangeLastDeployedSets(project.getChangelog(),
          listOfLastDeployedChangeSets);
      for (ChangeSetType changeSetType : foundChangeSets) {
          // Log rollback scripts that exist but are empty
          File rollbackScript = ChangeSetAndRollbackUtils.getRollbackScriptPath(project, changeSetType);
          LabelRollbackUtils.logIfRollbackFileIfExistButEmpty(rollbackScript);
      }
    }

    // Liquibase undoes the last N applied change sets, filtered by the database definition's
    // contexts.
    liquibase.rollback(numberChangesToRollback, dbDef.getContexts());

    // Only reached if rollback returned without throwing, so a failure never gets this success
    // message.
    rollbackResult.setRunSuccessful(true,
        String.format("Rolled back %d changes successfully.", numberChangesToRollback));
  }

  @Override
  protected String getSummaryErrorMessage() {
    // The int count is formatted with %s, which prints the same digits as %d.
    return String.format("Rollback of %s changes was not successful. ", numberChangesToRollback);
  }

  @Override
  public String toString() {
    return "CountRollback will rollback " + numberChangesToRollback + " changes";
  }
}
