/*
 * Implements 'set deployMode', which switches the current project between the quick and full
 * deployment modes described in the help text. The first argument is compared in lower case
 * against those two words. Anything else, or no argument at all, prints a one-line usage message.
 * A valid word is turned into a DeployMode and passed to the project service. The project is saved
 * only if the service reports success, and then all service messages are echoed.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DeployMode;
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
 * Sets the deployment mode (quick or full)
 *
 */
public class SetDeployModeCommand extends AdminSubCommand implements SubCommand {
    private Command parent;

    public SetDeployModeCommand(Command parent) {
        this.parent = parent;
    }

    @Override
    public String getName() {
        return "deployMode";
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        return ("\nUSAGE: \n" + "  set deployMode <quick|full>\n"
                + "Options:\n" + "  quick  - Deploy Change Sets Only\n"
                + "  full   - Perform Rules Validation & Change Simulation before Deploying Change Sets\n");
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
                       List<String> subParams) {
        // Stays null when no argument is given, which sends control to the usage branch below.
        String param = null;
        if (subParams.size() > 0) {
            param = subParams.get(0).toLowerCase();
        }
        // The lower-cased copy lets 'Quick' or 'FULL' pass this check.
        if (param != null && ("quick".equals(param) || "full".equals(param))) {
            String deployModeString = subParams.get(0);
            Project project = optionsContext.getProject();
            try {
                ReplUtil.validProject(optionsContext);
                ProjectService projectService = ServiceFactory.INSTANCE
                        .getProjectService();

                // DeployMode.get maps the argument text onto the enum value handed to the service.
                DeployMode deployMode = DeployMode.get(deployModeString);

                ServiceReturnStatus serviceStatus = projectService
                        .updateDeployMode(project, deployMode);

                // The project is saved only on return code 0. The service messages are printed
                // whether or not the update succeeded.
                if (serviceStatus.getReturnCode() == 0) {
                    ReplUtil.saveProject(optionsContext);
                }
                List<String> messages = serviceStatus.getMessages();
                for (String message : messages) {
                    ReplUtil.consoleOut(message);
                }

            } catch (CommandException ce) {
                // A CommandException from the project check is rethrown unchecked with only its
                // message. Other failures keep the original exception as the cause.
                throw new RuntimeException(ce.getMessage());
            } catch (Exception ex) {
                throw new RuntimeException(
                        "Failed to update deploy mode for "
                                + project.getName(), ex);
            }
        } else {
            ReplUtil.consoleErr("USAGE:  set deployMode <quick|full>");
        }
    }
}
