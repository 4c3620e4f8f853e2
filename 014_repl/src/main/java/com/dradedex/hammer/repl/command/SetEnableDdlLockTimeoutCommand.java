/*
 * Implements 'set enableDdlLockTimeout', which turns on or off whether a DDL_LOCK_TIMEOUT value is
 * applied to the session. The first argument must read 'true' or 'false' in any letter case. No
 * argument prints the help text, and any other word prints an error; neither touches the project.
 * A valid value is parsed to a boolean and handed to the project service. The project is saved
 * only when the service returns code 0, and its messages are printed afterwards.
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

/**
 * 
 * Sets the flag for whether DDL_LOCK_TIMEOUT setting will be specified for the session (Oracle DB only).
 * 
 */
public class SetEnableDdlLockTimeoutCommand extends AdminSubCommand implements
		SubCommand {
	private final Command parent;

	public SetEnableDdlLockTimeoutCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public String getName() {
		return "enableDdlLockTimeout";
	}

	@Override
	public Command getParent() {
		return parent;
	}

	@Override
	public String getHelp() {
        return ("\nThe 'set enableDdlLockTimeout' command enables or disables whether DDL_LOCK_TIMEOUT will be specified for "
                + "the session (Oracle DB only).\n" + "USAGE:\n"
                + "   set enableDdlLockTimeout <boolean>\n" + "EXAMPLE:\n"
                + "  set enableDdlLockTimeout true");
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) {
		String param = null;
		if (subParams.isEmpty()) {
			ReplUtil.consoleErr(getHelp());
			return;
		} else {
			// Lower-casing lets 'TRUE' or 'False' pass the check that follows. The message still
			// quotes the argument as typed.
			param = subParams.get(0).toLowerCase();
			if (!"true".equals(param) && !"false".equals(param)) {
				ReplUtil.consoleErr("The value '" + subParams.get(0)
						+ "' is not valid. " + "Valid values are 'true' and 'false'");
				return;
			}
		}
		
		String newSettingString = subParams.get(0);
		Project project = optionsContext.getProject();
		try {
			ReplUtil.validProject(optionsContext);
			ProjectService projectService = ServiceFactory.INSTANCE
					.getProjectService();

			// Boolean.parseBoolean ignores case, so the original text 'TRUE' still yields true.
			// After the check above, only the two boolean words can reach here.
			boolean enableDdlLockTimeout = Boolean.parseBoolean(newSettingString);
			ServiceReturnStatus serviceStatus = projectService
					.updateEnableDdlLockTimeout(project, enableDdlLockTimeout);

			// The project is saved only on return code 0. The messages are printed either way.
			if (serviceStatus.getReturnCode() == 0){
				ReplUtil.saveProject(optionsContext);
			}
			List<String> messages = serviceStatus
					.getMessages();
			for (String message : messages) {
				ReplUtil.consoleOut(message);
			}
		} catch (CommandException ce) {
			// A CommandException is rethrown unchecked with only its message. Any other exception
			// becomes the cause of a RuntimeException naming the project.
			throw new RuntimeException(ce.getMessage());
		} catch (Exception ex) {
			throw new RuntimeException(
					"Failed to update enableDdlLockTimeout setting for "
							+ project.getName(), ex);
		}
	}
}
