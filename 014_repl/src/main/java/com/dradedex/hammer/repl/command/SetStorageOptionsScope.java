/*
 * Handles the 'set storageOptionsScope' subcommand. It checks the first argument and maps it to a
 * StorageOptionsScope, then asks the project service to store that scope on the current project.
 * The project is saved only when the service reports return code zero. Messages the service
 * returns are printed whether or not the update succeeded. Usage problems go to the error console
 * and end the call without touching the project.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class SetStorageOptionsScope extends AdminSubCommand implements
		SubCommand {
	/**
	 * The dispatching command this subcommand was registered under, handed back by getParent.
	 */
	private Command parent;

	SetStorageOptionsScope(Command parent) {
		this.parent = parent;
	}

	public String getName() {
		return "storageOptionsScope";
	}

	public Command getParent() {
		return parent;
	}

	public String getHelp() {
		return "\n"
				+ "USAGE: \n"
				+ "  set storageOptionsScope <all|tablespace|lob|tablespaceAndLob>";
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) throws CommandException {
		// Only the first argument is read and any extra ones are ignored; an empty list prints the
		// usage line and returns.
		if (subParams.size() < 1) {
			ReplUtil.consoleErr("USAGE:  storageOptionsScope <all|tablespace|lob|tablespaceAndLob>");
			return;
		}
		Project project = optionsContext.getProject();
		ReplUtil.validProject(optionsContext);
		String storageOptionsScopeParam = subParams.get(0);
		
		if (storageOptionsScopeParam == null
				|| storageOptionsScopeParam.length() == 0) {
			ReplUtil.consoleErr("No storageOptionsScope specified.");
			return;
		}

		// 'help' is checked before the value is parsed, so 'set storageOptionsScope help' prints
		// the usage text instead of an invalid-value message.
		if ("help".equals(storageOptionsScopeParam)) {
			ReplUtil.consoleErr(getHelp());
			return;
		}
		
		// A null result is treated as unrecognised text, so the bad value and the usage line are
		// printed and nothing is sent to the service.
		StorageOptionsScope storageOptionsScope = StorageOptionsScope.get(storageOptionsScopeParam);
		if (storageOptionsScope == null) {
			ReplUtil.consoleErr("Invalid setting for storage options scope " + storageOptionsScopeParam);
			ReplUtil.consoleErr("USAGE:  storageOptionsScope <all|tablespace|lob|tablespaceAndLob>");
			return;
		}

		try {
			ProjectService projectService = ServiceFactory.INSTANCE
					.getProjectService();
			ServiceReturnStatus serviceStatus = projectService
					.updateStorageOptionsScope(project, storageOptionsScope);

			// Zero counts as success; any other code leaves the project unsaved, but the service
			// messages below are still printed.
			if (serviceStatus.getReturnCode() == 0) {
				ReplUtil.saveProject(optionsContext);
			}

			// Print out the messages from the service
			List<String> messages = serviceStatus.getMessages();
			for (String message : messages) {
				ReplUtil.consoleOut(message);
			}
		} catch (Exception ex) {
			// Any exception from the service call, the save or the printing is wrapped in an
			// unchecked exception that carries the chosen scope, so it does not travel as a
			// CommandException.
			throw new RuntimeException(
					"Failed to set storage options scope value " + storageOptionsScope,
					ex);
		}
	}
}
