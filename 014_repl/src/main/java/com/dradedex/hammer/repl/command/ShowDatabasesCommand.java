/*
 * Implements 'show databases', printing the name of each database definition in a project, one per
 * line. The project comes from setProject when one was set, and otherwise from the context for
 * that call only. A finally block restores the field, so a context project never sticks to the
 * instance.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowDatabasesCommand extends DeployerSubCommand implements
		SubCommand {
  /**
   * Optional override set through setProject; null means each invocation reads the context's
   * project.
   */
  private Project project;

  private Command parent;
  
  public ShowDatabasesCommand(Command parent) {
    this.parent = parent;
  }
  public void setProject(Project project) {
    this.project = project;
  }

  @Override
  public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
      List<String> subParams) {
    // A project set through setProject takes precedence; otherwise the context project is used
    // for this call only.
    Project explicitProject = project;
    if (project == null) {
      project = optionsContext.getProject();
    }

    try {
      if (project == null) {
        ReplUtil.consoleOut("Not a project: "
            + optionsContext.getCwd().getAbsolutePath());
      } else {
        showStatus();
      }
    } finally {
      // Runs even if printing throws, so the next invocation again starts from the explicit
      // project or null.
      project = explicitProject;
    }
  }

	/**
	 * Reads the project field directly, so it must only be called from invoke after the null check
	 * has passed.
	 */
	private void showStatus() {
		for (DatabaseDef def : project.getDbDefs()) {
			ReplUtil.consoleOut(def.getName());
		}

	}

	public String getName() {

		return "databases";
	}

	public Command getParent() {
		return parent;
	}

	public String getHelp() {
		StringBuffer str = new StringBuffer();
		str.append("The 'show databases' command lists all Deployment Steps in the Deployment Plan.\n");

		str.append("USAGE:\n  show databases\n");
		return str.toString();
	}
}
