/*
 * Implements 'show enableRowCount', printing the current project's getEnableRowCount value between
 * single quotes. When the context holds no project, it prints a 'Not a project' line with the
 * working directory. Arguments are not read.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowEnableRowCountCommand extends DeployerSubCommand implements
    SubCommand {
  private Command parent;
  
  ShowEnableRowCountCommand(Command parent) {
    this.parent = parent;
  }

  @Override
  public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
      List<String> subParams) {
    Project project = optionsContext.getProject();
    if (project == null) {
      ReplUtil.consoleOut("Not a project: "
          + optionsContext.getCwd().getAbsolutePath());
    } else {
      // String.valueOf turns the returned value into text before it is quoted, for example:
      // EnableRowCount is set to 'false'.
      ReplUtil.consoleOut("EnableRowCount is set to '" + String.valueOf(project.getEnableRowCount()) + "'");
    }
  }

  public String getName() {

    return "enableRowCount";
  }

  public Command getParent() {
    return parent;
  }

  public String getHelp() {
    StringBuffer str = new StringBuffer();
    str.append("The 'show enableRowCount' command enables or disables whether table row counts are captured during Forecast.\n");

    str.append("USAGE:\n  show enableRowCount\n");
    str.append("EXAMPLE:\n  show enableRowCount\n");
    return str.toString();
  }
}
