/*
 * Implements 'show enableDdlLockTimeout', printing the project's isEnableDdlLockTimeout value in
 * single quotes. When the context has no project, it prints a 'Not a project' line with the
 * working directory. Unlike the ddlLockTimeoutValue command, it prints the flag whether or not it
 * has been explicitly set.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowEnableDdlLockTimeoutCommand extends DeployerSubCommand implements SubCommand {
  private final Command parent;

  ShowEnableDdlLockTimeoutCommand(Command parent) {
    this.parent = parent;
  }

  @Override
  public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {
    final Project project = optionsContext.getProject();
    if (project == null) {
      ReplUtil.consoleOut("Not a project: " + optionsContext.getCwd().getAbsolutePath());
    } else {
      // Prints true or false as returned by isEnableDdlLockTimeout, for example:
      // EnableDdlLockTimeout is set to 'true'.
      ReplUtil.consoleOut(new StringBuilder()
          .append("EnableDdlLockTimeout is set to '")
          .append(project.isEnableDdlLockTimeout())
          .append("'").toString()
      );
    }
  }

  @Override
  public String getName() {
    return "enableDdlLockTimeout";
  }

  @Override
  public Command getParent() {
    return parent;
  }

  @Override
  public String getHelp() {
    final StringBuilder str = new StringBuilder();
    str.append("The 'show enableDdlLockTimeout' command  displays the value which enables or disables whether DDL_LOCK_TIMEOUT will be specified for the session (Oracle DB only).\n");
    str.append("USAGE:\n  show enableDdlLockTimeout\n");
    str.append("EXAMPLE:\n  show enableDdlLockTimeout\n");
    return str.toString();
  }
}
