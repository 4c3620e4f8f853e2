/*
 * Implements 'show deployMode', printing the literal of the current project's deploy mode in
 * double quotes. When the context holds no project, it prints a 'Not a project' line with the
 * working directory's absolute path instead. Arguments are not read.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowDeployModeCommand extends DeployerSubCommand implements
		SubCommand {
	private Command parent;

	public ShowDeployModeCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) {
		Project proj = optionsContext.getProject();
		if (proj == null) {
			ReplUtil.consoleOut("Not a project: "
					+ optionsContext.getCwd().getAbsolutePath());
		} else {
			// Only the literal text of the mode is printed, and getDeployMode is dereferenced
			// without a null check.
			ReplUtil.consoleOut("Deploy Mode is \""
					+ proj.getDeployMode().getLiteral() + "\"");
		}
	}

	public String getName() {

		return "deployMode";
	}

	public Command getParent() {
		return parent;
	}

	public String getHelp() {
		StringBuffer str = new StringBuffer();
		str.append("The 'show deployMode' command displays the value of the current setting for the project.\n");

		str.append("USAGE:\n  show deployMode\n");
		str.append("EXAMPLE:\n  show deployMode\n");
		return str.toString();
	}
}
