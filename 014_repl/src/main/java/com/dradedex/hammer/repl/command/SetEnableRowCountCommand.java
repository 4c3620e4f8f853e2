/*
 * Implements 'set enableRowCount', which selects how table row counts are gathered during
 * Forecast. The first argument may be one of the EnableRowCount names or the older words 'true'
 * and 'false'. The help text is printed when the argument is missing. An error listing all five
 * accepted words is printed when it is none of these. An accepted value is resolved to an
 * EnableRowCount, sent to the project service, and the project is saved only on return code 0
 * before the service messages are printed.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class SetEnableRowCountCommand extends AdminSubCommand implements SubCommand {

	private Command parent;
	
	/**
	 * The constructor is package-private, so instances can only be created from within this
	 * package.
	 */
	SetEnableRowCountCommand(Command parent) {
		this.parent = parent;
	}


	@Override
	public String getName() {
		return "enableRowCount";
	}

	@Override
	public Command getParent() {
		return parent;
	}

	@Override
	public String getHelp() {
		return "\nThe 'set enableRowCount' command enables or disables whether table row counts are captured during Forecast.\n"
				+ "USAGE:\n"
				+ "   set enableRowCount <exact|approximate|disabled>\n"
				+ "OPTIONS:\n"
				+ "   exact - Gather row counts during Forecast using full table scans (i.e. select count(*))\n"
				+ "   approximate - Gather row counts during Forecast using database statistics (faster)\n"
				+ "   disabled - Do not gather row counts during Forecast\n"
				+ "EXAMPLE:\n"
				+ "  set enableRowCount approximate";
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {

		if (subParams.isEmpty()) {
			ReplUtil.consoleErr(getHelp());
			return;
		}

		// Only the first argument is read. It is lowered for the validity checks below.
		String parameter = subParams.get(0).toLowerCase();

		boolean validInput = "true".equals(parameter) || "false".equals(parameter); //we accept the legacy "true" or "false" as valid input
		validInput |= EnableRowCount.getByName(parameter) != null; //or any name of an EnableRowCount value

		if (!validInput) {
			ReplUtil.consoleErr("The value '" + subParams.get(0)
			+ "' is not valid. " + "Valid values are: "
			+ "true, false, exact, approximate, disabled");
			return;
		}
		
		String newSettingString = subParams.get(0);
		Project project = optionsContext.getProject();

		try {
			ReplUtil.validProject(optionsContext);
			ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();
			EnableRowCount enableRowCount = EnableRowCount.getByName(newSettingString); // first determine if enum
			if (enableRowCount == null) { // if not, then it is a legacy boolean value
				// Boolean.valueOf ignores case, so 'TRUE' maps to EXACT and 'false' maps to
				// DISABLED.
				enableRowCount = interpretAndGet(Boolean.valueOf(newSettingString));
			}


			ServiceReturnStatus serviceStatus = projectService
					.updateEnableRowCount(project, enableRowCount);

			// A return code of 0 triggers the save. The messages are printed regardless.
			if (serviceStatus.getReturnCode() == 0) {
				ReplUtil.saveProject(optionsContext);
			}
			List<String> messages = serviceStatus.getMessages();
			for (String message : messages) {
				ReplUtil.consoleOut(message);
			}
		} 
		catch (CommandException ce) {
			// The CommandException's message is kept but the exception itself is not attached as a
			// cause.
			throw new RuntimeException(ce.getMessage());
		} 
		catch (Exception ex) {
			// Any other failure is wrapped with the project's name, keeping the original exception
			// as the cause.
			throw new RuntimeException("Failed to update enableRow setting for " + project.getName(), ex);
		}
	}
	/**
	 * Called only when the name lookup returned null. true gives EXACT and false gives DISABLED,
	 * so legacy input can never select APPROXIMATE.
	 */
	private EnableRowCount interpretAndGet(boolean valueToInterpret) {
		// maps the legacy boolean values onto EnableRowCount
		if (valueToInterpret) {
			return EnableRowCount.EXACT;
		}
		else {
			return EnableRowCount.DISABLED;
		}
	}
}
