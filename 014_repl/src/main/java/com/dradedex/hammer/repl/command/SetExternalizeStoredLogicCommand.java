/*
 * Implements 'set externalStoredLogic'. It chooses whether stored logic such as functions,
 * packages, procedures and triggers is written inline in the change log or into separate SQL files
 * that the change log references. The first argument is lowered and must equal 'true' or 'false'.
 * Otherwise, including when it is absent, a one-line usage message is printed. A valid value is
 * converted with BooleanUtils and passed to the project service. The project is saved only when
 * the service returns code 0, and all service messages are printed.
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

import org.apache.commons.lang3.BooleanUtils;

/**
 * 
 * Toggles whether or not Stored Logic (Functions, Packages, Procedures, Triggers) is persisted directly in the Change Log XML or in 
 * external SQL files that are then referenced in the Change Log.
 *
 */
public class SetExternalizeStoredLogicCommand extends AdminSubCommand
		implements SubCommand {
	
	private Command parent;

	public SetExternalizeStoredLogicCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public String getName() {
		// The subcommand is registered as 'externalStoredLogic'. The help text and the usage
		// message use this same spelling, not the class name.
		return "externalStoredLogic";
	}

	@Override
	public Command getParent() {
		return parent;
	}

	@Override
	public String getHelp() {
		return "The 'set externalStoredLogic' command toggles whether or not Stored Logic (Functions, Packages, Procedures, Triggers) \n"
				+ "  is persisted directly in the Change Log XML or in external SQL files that are then referenced in the Change Log.\n"
				+ "USAGE: \n"
				+ "  set externalStoredLogic <boolean> \n"
				+ "EXAMPLE: \n"
				+ "  set externalStoredLogic true \n"
				+ "NOTE:\n"
				+ "  The externalStoredLogic property should be set to 'true' or 'false'\n"
				+ "  Modifying the setting for externalStoredLogic will also persist to the corresponding \n"
				+ "    setting in the UI.\n"
				+ "  This setting affects all Deployment Steps in a Deployment Plan.\n"
				;
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
			List<String> subParams) {
		// Stays null without an argument, so the combined check below sends control to the usage
		// message.
		String param = null;
		if (subParams.size() > 0) {
			param = subParams.get(0).toLowerCase();
		}
		if (param != null && ("true".equals(param) || "false".equals(param))) {
			// BooleanUtils.toBoolean ignores case, so 'TRUE' gives true. Words like 'yes' that it
			// would also accept never reach here because of the check above.
			boolean externalizeStoredLogic = BooleanUtils.toBoolean(subParams
					.get(0));
			Project project = optionsContext.getProject();
			try {
				ReplUtil.validProject(optionsContext);
				ProjectService projectService = ServiceFactory.INSTANCE
						.getProjectService();

				ServiceReturnStatus serviceStatus = projectService
						.updateExternalizeStoredLogic(project,
								externalizeStoredLogic);

				// The project is saved only on return code 0. The messages are printed either way.
				if (serviceStatus.getReturnCode() == 0) {
					ReplUtil.saveProject(optionsContext);
				}
				List<String> messages = serviceStatus.getMessages();
				for (String message : messages) {
					ReplUtil.consoleOut(message);
				}

			} catch (CommandException ce) {
				// A CommandException keeps only its message. Any other exception is wrapped with
				// the project's name and kept as the cause.
				throw new RuntimeException(ce.getMessage());
			} catch (Exception ex) {
				throw new RuntimeException("Failed to update external stored logic for "
								+ project.getName(), ex);
			}
		} else {
			ReplUtil.consoleErr("USAGE:  set externalStoredLogic <true|false>");
		}
	}
}
