/*
 * Implements 'show deployThreshold', printing the literal of the current project's deploy
 * threshold in double quotes. When the context holds no project, it prints a 'Not a project' line
 * with the working directory instead.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowDeployThresholdCommand extends DeployerSubCommand implements
		SubCommand {
	private Command parent;

	public ShowDeployThresholdCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) {
		// The threshold is read from the project itself; subParams is never consulted, so a step
		// name typed after the command does not change the output.
		Project proj = optionsContext.getProject();
		if (proj == null) {
			ReplUtil.consoleOut("Not a project: "
					+ optionsContext.getCwd().getAbsolutePath());
		} else {
			ReplUtil.consoleOut("Deploy Threshold is \""
					+ proj.getDeployThreshold().getLiteral() + "\"");
		}
	}

	public String getName() {

		return "deployThreshold";
	}

	public Command getParent() {
		return parent;
	}

	public String getHelp() {
		StringBuffer str = new StringBuffer();
		str.append("The 'show deployThreshold' command displays the value of the current setting for the Deployment Step specified.\n");

		str.append("USAGE:\n  show deployThreshold <Deployment Step Name>\n");
		str.append("EXAMPLE:\n  show deployThreshold MyDbRef \n");
		return str.toString();
	}
}
