/*
 * Implements 'set forecastDML', which decides whether Forecast attempts to predict data
 * modification changes. The first argument is lowered and must be 'true' or 'false'. No argument
 * prints the help text, and any other word prints an invalid-value message. For a valid word, the
 * boolean goes to the project service. The project is saved only when the service reports return
 * code 0, and the service's messages are printed after that.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class SetForecastDMLCommand extends AdminSubCommand implements
		SubCommand {

	private Command parent;

	public SetForecastDMLCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public String getName() {
		return "forecastDML";
	}

	@Override
	public Command getParent() {
		return parent;
	}

	@Override
	public String getHelp() {
		return "Controls whether Liquibase Enterprise attempts to forecast DML changes.\n"
				+ "\nUSAGE:\n"
				+ "  set forecastDML <true|false>\n"
				+ "Options:\n"
				+ "  true  - Forecast Data Modification Changes (DML)\n"
				+ "  false - Disable Forecast Data Modification Changes (DML). The forecast report will\n"
				+ "          show a warning 'will not be forecast' for any DML changes.\n";
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) {
		String param = null;
		if (subParams.size() > 0) {
			param = subParams.get(0).toLowerCase();

			// Any letter case passes, for example 'False'. The original text is kept for parsing
			// below.
			if (param != null && ("true".equals(param) || "false".equals(param))) {
				String newSettingString = subParams.get(0);
				Project project = optionsContext.getProject();
				try {
					ReplUtil.validProject(optionsContext);
					ProjectService projectService = ServiceFactory.INSTANCE
							.getProjectService();

					// parseBoolean ignores case, so the unlowered argument still converts as
					// intended.
					boolean forecastDML = Boolean.parseBoolean(newSettingString);

					ServiceReturnStatus serviceStatus = projectService
							.updateForecastDML(project, forecastDML);

					// Saving follows only a return code of 0. The messages below are printed in
					// both outcomes.
					if (serviceStatus.getReturnCode() == 0) {
						ReplUtil.saveProject(optionsContext);
					}
					List<String> messages = serviceStatus.getMessages();
					for (String message : messages) {
						ReplUtil.consoleOut(message);
					}

				} catch (CommandException ce) {
					// A CommandException is rethrown unchecked with only its message, without the
					// exception as cause.
					throw new RuntimeException(ce.getMessage());
				} catch (Exception ex) {
					// Other failures are wrapped with the project's name, keeping the original as
					// the cause.
					throw new RuntimeException("Failed to update forecastDML setting for "
							+ project.getName(), ex);
				}
			}
			else {
				ReplUtil.consoleErr("The value '" + subParams.get(0) + "' is not valid. Valid values are 'true' and 'false'");
			}
		}
		else {
			ReplUtil.consoleErr(getHelp());
		}
	}
}
