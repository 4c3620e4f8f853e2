/*
 * Implements the REPL command that releases the lock in one database of the project and removes
 * the error-log table. run checks the argument and the project, resolves the given name through
 * ReplUtil.getDbName, looks up the definition and applies console credentials. It then calls the
 * injected service to release locks and clean the error log, printing one message for each result.
 * The failures it catches are printed and turned into failureStatus rather than thrown.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import liquibase.exception.LiquibaseException;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Clears the lock left in a target database, and drops the DRADEDEX_SPERRORLOG table when it
 * exists.
 */
public class ReleaseLocksCommand extends AbstractDatabaseCommand implements Command {

  /**
   * Supplied through the constructor so the caller chooses which service performs the lock and
   * table operations.
   */
  private DradedexLiquibaseService liquibaseService;

  public ReleaseLocksCommand(DradedexLiquibaseService liquibaseService){
	  this.liquibaseService = liquibaseService;
  }

  @Override
  public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
    // Only the first parameter is used; any further ones are ignored.
    if (parameters.size() == 0) {
      ReplUtil.consoleErr("No database specified.");
      return this.failureStatus();
    }

    try {
      ReplUtil.validProject(optionsContext);
    } catch (CommandException ce) {
      ReplUtil.consoleErr(ce, "Not in a valid project.");
      return this.failureStatus();
    }

    String dbNameFromParameter = parameters.get(0);

    String dbName;
    try {
      // A name that cannot be resolved is reported together with its exception and ends the
      // command.
      dbName = ReplUtil.getDbName(dbNameFromParameter, optionsContext.getProject(), new Properties());
    } catch (CommandException ce) {
      ReplUtil.consoleErr(ce, "Could not run releaseLocks.");
      return this.failureStatus();
    }

    DatabaseDef dbDef = DatabaseDefUtil.findDb(optionsContext.getProject(), dbName);

    if (dbDef == null) {
      ReplUtil.consoleErr("Database instance '" + dbName + "' cannot be found in the current project.");
      return this.failureStatus();
    }
    // DMCDB definitions skip the per-database credential setup here; when the project has a DMC
    // definition, it receives console credentials separately just below.
    if (!dbDef.getDbDefType().equals(DbDefType.DMCDB)) {
      setConsoleCredentialProvider(dbDef, optionsContext);
    }
    if (optionsContext.getProject().getDmcDB() != null) {
      ConsoleCredentialProvider.setOn(optionsContext.getProject().getDmcDB(), optionsContext);
    }
    logProductVersionAndDbPlatform(dbDef);

    boolean isLocksReleased;
    boolean isCleanDbErrorLog;

    try {
      // The calls run in this order; if releaseLocks throws, cleanDbErrorLog is not attempted and
      // the command fails.
      isLocksReleased = liquibaseService.releaseLocks(dbDef);
      isCleanDbErrorLog = liquibaseService.cleanDbErrorLog(dbDef);
    } catch (DatabaseUnavailableException | LiquibaseException e) {
      String message = "Can not run releaseLocks command: " + e.getMessage() + "\n"
          + ExceptionUtils.getFullStackTrace(e);
      ReplUtil.consoleErr(e, message);
      return this.failureStatus();
    }

    // A false result from either call only changes the printed message; the command still returns
    // success.
    String messageAboutLock = (isLocksReleased) ? "Cleared lock on " + dbName
        : dbName + "  was not locked. Unlock will not be attempted";

    String messageAboutRemoveDradedexSpErrorLog = (isCleanDbErrorLog)
        ? "DRADEDEX_SPERRORLOG table found and dropped "
        : "DRADEDEX_SPERRORLOG does not exist and drop will not be attempted";

    ReplUtil.consoleOut(messageAboutLock);
    ReplUtil.consoleOut(messageAboutRemoveDradedexSpErrorLog);

    return ExitStatus.success();
  }

  @Override
  public String getHelp() {
    return "Unlock a locked environment so that Liquibase commands can be run against it.";
  }

  @Override
  public String getMoreHelp() {
    return "\nThe releaseLocks command will reset the lock Liquibase creates in an environment to prevent "
        + "\nconcurrent Liquibase operations. "
        + "\n"
        + "\nUSAGE:"
        + "\n  hammer releaseLocks <dbDef>"
        + "\nEXAMPLE:"
        + "\n  hammer releaseLocks PROD_DB"
        + "\n"
        + "\nNOTES:"
        + "\n  Typically this lock is cleared at the end of a deployment but a deployment"
        + "\n  that ends prematurely may leave this lock in place.  Subsequent deployments to"
        + "\n  such an environment will fail until the lock is released.\n";
  }

  @Override
  public String getName() {
    return "releaseLocks";
  }

  @Override
  public boolean isLoggable() {
    return false;
  }

  @Override
  public boolean isReportable() {
    return false;
  }

  /**
   * Shared by every failure return in run, so all errors report the same status.
   */
  @Override
  public ExitStatus failureStatus() {
    return ExitStatus.failure();
  }

  @Override
  public Collection<SubCommand> getSubCommands() {
    // Returns an empty set rather than null.
    return Collections.emptySet();
  }

}
