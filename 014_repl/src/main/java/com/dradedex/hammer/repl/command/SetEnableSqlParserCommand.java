/*
 * Implements 'set enableSqlParser', which records whether native SQL change sets are run through
 * the SQL parser. The first argument must be 'true' or 'false', ignoring case. No argument shows
 * the help text, and any other value is reported as invalid. Nested branches carry a valid value
 * to the project service. The project is saved only when the service returns code 0, after which
 * every service message is printed.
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
 * Sets whether to attempt to parse native sql changeSets to identify SQL objects.
 * 
 */
public class SetEnableSqlParserCommand extends AdminSubCommand implements
		SubCommand {
	private Command parent;

	public SetEnableSqlParserCommand(Command parent) {
		this.parent = parent;
	}

	@Override
	public String getName() {
		return "enableSqlParser";
	}

	@Override
	public Command getParent() {
		return parent;
	}

	@Override
	public String getHelp() {
		return "\nThe 'set enableSqlParser' command enables or disables whether SQL Parser is used to parse native sql changeSets are parsed into individual change objects.\n" +
				"USAGE:\n" +
				"   set enableSqlParser <boolean>\n" +
				"EXAMPLE:\n" +
				"  set enableSqlParser true";
	}

	@Override
	public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {
		String param = null;
		if (subParams.size() > 0) {
			// Lower-casing here lets 'True' and 'FALSE' through the check.
			param = subParams.get(0).toLowerCase();
			if ("true".equals(param) || "false".equals(param)) {
				String newSettingString = subParams.get(0);
				Project project = optionsContext.getProject();
				try {
					ReplUtil.validProject(optionsContext);
					ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();

					// parseBoolean ignores case, so the argument as typed converts correctly. Only
					// 'true' in some case gives true.
					boolean enableSqlParser = Boolean.parseBoolean(newSettingString);

					ServiceReturnStatus serviceStatus = projectService.updateEnableSqlParser(project, enableSqlParser);

					// Only a successful update, return code 0, is saved. The messages below are
					// printed in both cases.
					if(serviceStatus.getReturnCode() == 0) {
						ReplUtil.saveProject(optionsContext);
					}

					List<String> messages = serviceStatus.getMessages();
					for (String message : messages) {
						ReplUtil.consoleOut(message);
					}
				} catch (CommandException ce) {
					// A CommandException is rethrown unchecked with only its message. Other
					// exceptions keep the original as the cause.
					throw new RuntimeException(ce.getMessage());
				} 
				catch (Exception ex) {
					throw new RuntimeException("Failed to update enableSqlParser setting for " + project.getName(), ex);
				}
			} else {
				ReplUtil.consoleErr("The value '" + subParams.get(0) + "' is not valid. Valid values are 'true' and 'false'");
			}
		} else {
			ReplUtil.consoleErr(getHelp());
		}
	}
}
