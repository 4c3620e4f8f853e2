/*
 * Rollback listener that reports, once per listener instance, which change set is being rolled
 * back from which database, and the rollback script file if the deploy result has one. The message
 * goes both to the debug log and to the supplied console stream. Later willRun calls on the same
 * instance print nothing, so only the first change reached is announced.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;

import java.io.File;
import java.io.PrintStream;

import liquibase.change.Change;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.database.Database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChangeIdAuthorRollbackExecListener
  extends DradedexChangeExecListenerImpl {

  private static final Logger logger = LoggerFactory.getLogger(
    ChangeIdAuthorRollbackExecListener.class
  );

  /**
   * Cleared after the first willRun call; a new listener is needed for each rollback run that
   * should print its own announcement.
   */
  private boolean firstTime = true;
  private final DatabaseDef dbDef;
  private final PrintStream consoleOut;

  public ChangeIdAuthorRollbackExecListener(
    DeployResult deployResult,
    Project project,
    DatabaseDef dbDef,
    PrintStream consoleOut
  ) {
    super(deployResult, null, 1, project, null, null);
    this.dbDef = dbDef;
    this.consoleOut = consoleOut;
  }

  @Override
  public void willRun(
    Change change,
    ChangeSet changeSet,
    DatabaseChangeLog databasechangelog,
    Database database
  ) {
    if (firstTime) {
      DeployResult deployResult = getDeployResult();
      File rollbackScript = deployResult.getRollbackScript();
      // A deploy result without a rollback script leaves the "using script" part of the message
      // empty instead of failing on a null file.
      String rollback_script = rollbackScript == null
        ? null
        : rollbackScript.getAbsolutePath();
      // For example, change set "12" by "dev" on database "prod" with script /tmp/r.sql gives
      // "Rolling back changeset id: 12  author: dev from ' prod  using script: /tmp/r.sql '".
      String logMessage = String.format(
        "Rolling back changeset id: %s  author: %s from ' %s  %s '",
        changeSet.getId(),
        changeSet.getAuthor(),
        dbDef.getName(),
        rollback_script != null ? "using script: " + rollback_script : ""
      );
      logger.debug(logMessage);
      consoleOut.println(logMessage);
      firstTime = false;
    }
  }
}
