/*
 * Builds the 'show' command as a dispatcher whose constructor registers each show subcommand. Each
 * subcommand gets this command as its parent, which is how the help subcommand reaches its
 * siblings. Finding and running the subcommand a user types is left to AbstractDispatchingCommand.
 * The command reports failure through ExitStatus.failure and returns false for both the loggable
 * and the reportable flag.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ExitStatus;

public class ShowCommand extends AbstractDispatchingCommand implements Command {

  public ShowCommand() {
    super();
    // A new show subcommand can be reached, and is listed by 'show help', only once it is added in
    // this constructor.
    addSubCommand(new ShowDatabasesCommand(this));
    addSubCommand(new ShowExternalStoredLogicCommand(this));
    addSubCommand(new ShowDeployThresholdCommand(this));
    addSubCommand(new ShowDeployModeCommand(this));
    addSubCommand(new ShowHelpCommand(this));
    addSubCommand(new ShowLicenseCommand(this));
    addSubCommand(new ShowProjectCommand(this));
    addSubCommand(new ShowPropertiesCommand(this));
    addSubCommand(new ShowPropertyCommand(this));
    addSubCommand(new ShowVersionCommand(this));
    addSubCommand(new ShowDatabasePropertyCommand(this));
    addSubCommand(new ShowAutoGenSQLCommand(this));
    addSubCommand(new ShowStoredLogicValidityCheckCommand(this));
    addSubCommand(new ShowRequireOptionsCommand(this));
    addSubCommand(new ShowBundlesCommand(this));
    addSubCommand(new ShowLimitForecastCommand(this));
    addSubCommand(new ShowRuntimeCredentialsCommand(this));
    addSubCommand(new ShowEnableRowCountCommand(this));
    addSubCommand(new ShowScriptExecutionTimeoutCommand(this));
    addSubCommand(new ShowStorageOptionsScopeCommand(this));
    addSubCommand(new ShowNlsLangCommand(this));
    addSubCommand(new ShowEnableDdlLockTimeoutCommand(this));
    addSubCommand(new ShowDdlLockTimeoutValueCommand(this));
  }

  public ExitStatus failureStatus() {
    return ExitStatus.failure();
  }

  public String getHelp() {
    return "Display project properties, database definitions, etc. See 'show help' for more information and sub commands.";
  }

  public String getMoreHelp() {
    return getHelp();
  }

  public String getName() {
    return "show";
  }

  /**
   * Both flags return false for every show invocation, whichever subcommand runs.
   */
  public boolean isLoggable() {
    return false;
  }

  public boolean isReportable() {
    return false;
  }
}
