/*
 * Handles the REPL subcommand that turns forecast profiling limits on or off for the project.
 * invoke lowercases the first argument only to check it is "true" or "false", then parses the
 * original text, runs ReplUtil.validProject and asks the project service to store the flag. A
 * project save follows only when the service returns code 0, and its messages are printed either
 * way. Missing arguments print the help text; any other value prints a validation error.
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

public class SetLimitForecastCommand extends DeployerSubCommand implements SubCommand {
    /**
     * Parent command given at construction and returned by getParent.
     */
    private Command parent;
    public SetLimitForecastCommand(Command parent)
    {
        this.parent = parent;
    }

    @Override
    public String getName() {
        return "limitForecast";
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        return "\n" +
                "The 'set limitForecast' command allows you to speed up Forecast operations\n" +
                "by limiting object profiling to the objects impacted by the operation.\n" +
                "\n" +
                "USAGE: \n" +
                "  set limitForecast <true|false>\n" +
                "Options:\n" +
                "  true  - Limit object profiling to those directly impacted by this forecast\n" +
                "  false - Profile all objects in the target database\n";
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {

        String param = null;
        // The lowercased copy is only for validation below; the original argument is what gets
        // parsed later.
        if (subParams.size() > 0) {
            param = subParams.get(0).toLowerCase();
        } else {
            // No argument shows the whole help text rather than a one-line usage message.
            ReplUtil.consoleErr(getHelp());
            return;
        }

        // Matching is case-insensitive through the lowercased copy, so "TRUE" and "False" are
        // accepted; anything else goes to the final else branch.
        if (null != param &&  ("true".equals(param) || "false".equals(param))) {
            String newSettingString = subParams.get(0);
            Project project = optionsContext.getProject();

            try {
                ReplUtil.validProject(optionsContext);
                ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();
                // Boolean.parseBoolean ignores case, so "TRUE" yields true just as the validation
                // above accepted it.
                boolean shouldLimitForecast = Boolean.parseBoolean(newSettingString);

                ServiceReturnStatus serviceStatus = projectService.updateLimitForecast(project, shouldLimitForecast);

                if (serviceStatus.getReturnCode() == 0) {
                    ReplUtil.saveProject(optionsContext);
                }

                List<String> messages = serviceStatus.getMessages();
                for (String message : messages) {
                    ReplUtil.consoleOut(message);
                }
            } catch (CommandException ce) {
                // A CommandException from validProject becomes an unchecked exception carrying
                // only its message, since invoke declares no checked exceptions.
                throw new RuntimeException(ce.getMessage());
            } catch (Exception ex) {
                // Other failures are wrapped with the project name; project was read before the
                // try so it can be used here.
                throw new RuntimeException("Failed to update limitForecast setting for " + project.getName(), ex);
            }
        } else {
            // Echoes the argument as the user typed it, not the lowercased copy.
            ReplUtil.consoleErr("The value '" + subParams.get(0) + "' is not valid. Valid values are 'true' and 'false'");
        }
    }
}
