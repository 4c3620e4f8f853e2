/*
 * Implements 'show ddlLockTimeoutValue'. When the enable flag has been set on the project, it
 * prints the project's DDL lock timeout value in single quotes; otherwise it prints a NOT set
 * line. With no project in the context, it prints the working directory as not being a project.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowDdlLockTimeoutValueCommand extends DeployerSubCommand implements SubCommand {
  private final Command parent;

  ShowDdlLockTimeoutValueCommand(Command parent) {
    this.parent = parent;
  }

  @Override
  public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {
    final Project project = optionsContext.getProject();
    if (project == null) {
      ReplUtil.consoleOut("Not a project: " + optionsContext.getCwd().getAbsolutePath());
    } else if (project.isSetEnableDdlLockTimeout()) {
      ReplUtil.consoleOut(new StringBuilder()
          .append("DdlLockTimeoutValue is set to '")
          .append(project.getDdlLockTimeoutValue())
          .append("'").toString()
      );
    } else {
      ReplUtil.consoleOut("DdlLockTimeoutValue is NOT set");
    }
  }

  @Override
  public String getName() {
    return "ddlLockTimeoutValue";
  }

  @Override
  public Command getParent() {
    return parent;
  }

  @Override
  public String getHelp() {
    final StringBuilder str = new StringBuilder();
    str.append("The 'show ddlLockTimeoutValue' command shows the value of DDL_LOCK_TIMEOUT property which is going to be used for the session (Oracle DB only).\n");
    str.append("USAGE:\n  show ddlLockTimeoutValue\n");
    str.append("EXAMPLE:\n  show ddlLockTimeoutValue\n");
    return str.toString();
  }
}
