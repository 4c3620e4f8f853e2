/*
 * Handles the REPL subcommand that sets whether Forecast and Deploy require labels or contexts.
 * invoke accepts only "true" or "false" in any case, runs ReplUtil.validProject, converts the
 * argument with BooleanUtils and has the project service store it. The project is saved only on
 * return code 0, and the service messages are printed in every case. Validation or service
 * failures are rethrown as unchecked exceptions.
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

public class SetRequireOptionsCommand extends AdminSubCommand implements SubCommand {
    /**
     * Parent command set by the constructor; getParent returns it.
     */
    private Command parent;

    public SetRequireOptionsCommand(Command parent) {
        this.parent = parent;
    }

    @Override
    public String getName() {
        return "requireOptions";
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        return "The 'set requireOptions' command toggles whether or not labels or contexts are required for Forecast and Deploy\n"
                + "USAGE: \n"
                + "  set requireOptions <boolean> \n"
                + "EXAMPLE: \n"
                + "  set requireOptions true \n"
                + "NOTE:\n"
                + "  The requireOptions property should be set to 'true' or 'false'\n"
                + "  Modifying the setting for requireOptions will also persist to the corresponding \n"
                + "    setting in the UI.\n"
                + "  This setting affects all Deployment Steps in a Deployment Plan.\n";
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {
        // Stays null when no argument is given, so the check below handles a missing argument and
        // a bad value with the same usage line.
        String param = null;

        if (subParams.size() > 0) {
            param = subParams.get(0).toLowerCase();
        }

        // Case-insensitive match; for example "Yes" is rejected here even though BooleanUtils
        // would treat it as true.
        if (null == param || !("true".equals(param) || "false".equals(param))) {
            ReplUtil.consoleErr("USAGE:  set requireOptions <true|false>");
            return;
        }

        // The validation above leaves only true or false in some casing, which
        // BooleanUtils.toBoolean maps case-insensitively to the matching boolean.
        boolean requireOptions = BooleanUtils.toBoolean(subParams.get(0));
        Project project = optionsContext.getProject();

        try {
            ReplUtil.validProject(optionsContext);
            ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();

            ServiceReturnStatus serviceStatus = projectService.updateRequireOptions(project, requireOptions);

            // Save only on code 0; other codes just print the service messages.
            if (serviceStatus.getReturnCode() == 0) {
                ReplUtil.saveProject(optionsContext);
            }

            List<String> messages = serviceStatus.getMessages();
            for (String message : messages) {
                ReplUtil.consoleOut(message);
            }
        } catch (CommandException ce) {
            // Validation's CommandException is rethrown unchecked with only its message, since
            // invoke declares none.
            throw new RuntimeException(ce.getMessage());
        } catch (Exception ex) {
            throw new RuntimeException("Failed to update external stored logic for " + project.getName(), ex);
        }
    }
}
