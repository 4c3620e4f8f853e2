/*
 * Implements 'show externalStoredLogic', printing the current project's isStoredLogicExternal flag
 * in double quotes. When there is no project, it prints a 'Not a project' line with the working
 * directory's absolute path.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowExternalStoredLogicCommand extends DeployerSubCommand implements
		SubCommand {
	private Command parent;
	

	ShowExternalStoredLogicCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) {
		// The flag is read from the project; subParams is not consulted, so a step name typed
		// after the command does not change what is printed.
		Project project = optionsContext.getProject();
		if (project == null) {
			ReplUtil.consoleOut("Not a project: "
					+ optionsContext.getCwd().getAbsolutePath());
		} else {
			ReplUtil.consoleOut("External stored logic is \"" + project.isStoredLogicExternal() + "\"");
		}
	}

	public String getName() {

		return "externalStoredLogic";
	}

	public Command getParent() {
		return parent;
	}

	public String getHelp() {
		StringBuffer str = new StringBuffer();
		str.append("The 'show externalStoredLogic' command displays the value of the current setting for the Deployment Step specified.\n");

		str.append("USAGE:\n  show externalStoredLogic <Deployment Step Name>\n");
		str.append("EXAMPLE:\n  show externalStoredLogic MyDbRef \n");
		return str.toString();
	}
}
