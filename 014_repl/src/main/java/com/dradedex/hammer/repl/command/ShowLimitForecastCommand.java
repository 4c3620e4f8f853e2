/*
 * Implements 'show limitForecast', printing the current project's isLimitForecastProfiling flag
 * between single quotes. When the context holds no project, it prints a 'Not a project' line with
 * the working directory's absolute path. Arguments are not read.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowLimitForecastCommand extends DeployerSubCommand implements
		SubCommand {
	private Command parent;

	public ShowLimitForecastCommand(Command parent) {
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
			// Prints true or false straight from isLimitForecastProfiling, for example: Limited
			// Forecast is set to 'true'; the help text below explains what each value means for
			// forecasts.
			ReplUtil.consoleOut("Limited Forecast is set to '"
					+ proj.isLimitForecastProfiling() + "'");
		}
	}

	public String getName() {

		return "limitForecast";
	}

	public Command getParent() {
		return parent;
	}

	public String getHelp() {
		StringBuffer str = new StringBuffer();
		str.append("The 'show limitForecast' command displays whether the 'limited forecast' option is on for the current project.\n");
		str.append("Limited Forecast restricts the set of objects profiled during forecast operations to those affected by the operation.\n");
		str.append("When this is set to true, forecast operations are faster, but certain rules will not be checked.\n\n");

		str.append("USAGE:\n  show limitForecast\n");
		str.append("EXAMPLE:\n  show limitForecast\n");
		return str.toString();
	}
}
