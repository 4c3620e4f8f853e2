/*
 * Implements 'show autoGenSQL'. It prints the current project's isAutoGenSQL flag in double
 * quotes, or a 'Not a project' line naming the working directory when the context has no project.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowAutoGenSQLCommand extends AdminSubCommand implements
		SubCommand {
	private Command parent;

	public ShowAutoGenSQLCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) {
		Project proj = optionsContext.getProject();
		// A null project means the working directory is not a project, so its absolute path is
		// printed instead of a value.
		if (proj == null) {
			ReplUtil.consoleOut("Not a project: "
					+ optionsContext.getCwd().getAbsolutePath());
		} else {
			ReplUtil.consoleOut("Automatically Generate SQL is \""
					+ proj.isAutoGenSQL() + "\"");
		}
	}

	public String getName() {

		return "autoGenSQL";
	}

	public Command getParent() {
		return parent;
	}

	public String getHelp() {
		StringBuffer str = new StringBuffer();
		str.append("The 'show autoGenSQL' command displays the value of the current setting for the project.\n");

		str.append("USAGE:\n  show autoGenSQL\n");
		return str.toString();
	}
}
