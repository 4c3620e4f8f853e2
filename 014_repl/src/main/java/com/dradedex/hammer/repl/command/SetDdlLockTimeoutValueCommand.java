/*
 * Implements the 'set ddlLockTimeoutValue' subcommand. It reads the first argument as a whole
 * number of seconds and checks that the context holds a valid project. It then asks the project
 * service to store the value, saves the project when the service succeeds, and echoes the
 * service's messages. Bad or missing input is reported on the error console, and the project is
 * not touched.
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

public class SetDdlLockTimeoutValueCommand extends AdminSubCommand implements
		SubCommand {
	private final Command parent;

	public SetDdlLockTimeoutValueCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public String getName() {
		return "ddlLockTimeoutValue";
	}

	@Override
	public Command getParent() {
		return parent;
	}

	@Override
	public String getHelp() {
        return "\nThe 'set ddlLockTimeoutValue' command specifies value DDL_LOCK_TIMEOUT property for the session (Oracle DB only).\n" +
                "USAGE:\n" +
                "   set ddlLockTimeoutValue <timeout in seconds>\n" +
				"EXAMPLE:\n" +
                "  set ddlLockTimeoutValue 30";
    }

    @Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) {
		int ddlLockTimeoutValue = 0;
		// With no arguments the help text is shown instead of changing anything. Any arguments
		// after the first are ignored.
		if (subParams.isEmpty()) {
			ReplUtil.consoleErr(getHelp());
			return;
		}
		try {
			// Integer.parseInt accepts a sign but not spaces or units. For example, '30' gives 30
			// and '-5' gives -5, which is passed on without a range check. '30s' or '3000000000'
			// (beyond the int range) throw and end the command here.
			ddlLockTimeoutValue = Integer.parseInt(subParams.get(0));
		} catch (NumberFormatException e) {
			ReplUtil.consoleErr(e, "Invalid DDL lock timeout value (" + subParams.get(0) + ") specified.");
			return;
		}

		Project project = optionsContext.getProject();
		try {
			ReplUtil.validProject(optionsContext);
			ProjectService projectService = ServiceFactory.INSTANCE
					.getProjectService();
			ServiceReturnStatus serviceStatus = projectService
					.updateDdlLockTimeoutValue(project, ddlLockTimeoutValue);
			// Return code 0 means the update succeeded, so only then is the project saved. The
			// messages below are printed either way.
			if (serviceStatus.getReturnCode() == 0){
				ReplUtil.saveProject(optionsContext);
			}
			List<String> messages = serviceStatus
					.getMessages();
			for (String message : messages) {
				ReplUtil.consoleOut(message);
			}
		} catch (CommandException ce) {
			// A CommandException, such as one from the project check, is rethrown unchecked with
			// only its message and no cause attached. Any other exception is kept as the cause.
			throw new RuntimeException(ce.getMessage());
		} catch (Exception ex) {
			throw new RuntimeException(
					"Failed to update ddlLockTimeoutValue setting for "
							+ project.getName(), ex);
		}
	}
}
