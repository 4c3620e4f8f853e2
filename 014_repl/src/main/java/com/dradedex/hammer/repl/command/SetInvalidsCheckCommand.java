/*
 * Handles the REPL subcommand that chooses how widely deployments run the stored-logic validity
 * check: disabled, limited, local or global. invoke validates the argument count, runs
 * ReplUtil.validProject, turns the first argument into a StoredLogicValidityCheck and asks the
 * project service to store it. A zero return code triggers a project save; the service messages
 * are printed whatever the code. Argument problems print to the error console and return early,
 * while failures after validation are wrapped in a RuntimeException.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class SetInvalidsCheckCommand extends AdminSubCommand implements SubCommand {

    /**
     * Parent command supplied at construction; getParent hands it back unchanged.
     */
    private Command parent;

    public SetInvalidsCheckCommand(Command parent) {
        this.parent = parent;
    }

    @Override
    public String getName() {
        return "invalidsCheck";
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        return "\n" +
                "USAGE: \n" +
                "  set invalidsCheck <disabled|limited|local|global>\n" +
                "Options:\n" +
                "  disabled  - Deployment will not perform  the Stored Logic Validity Check.\n" +
                "  limited   - Deployment will perform the Stored Logic Validity Check on targeted objects and their dependencies.\n" +
                "  local   - Deployment will perform the Stored Logic Validity Check on the target schema only.\n" +
                "  global - Deployment will perform the Stored Logic Validity Check on all schema in the database.\n";
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) throws CommandException {

        // With no arguments nothing is read from the project; extra arguments beyond the first are
        // ignored.
        if (subParams.size() < 1) {
            ReplUtil.consoleErr("USAGE:  invalidsCheck <disabled|local|global|limited>");
            return;
        }

        Project project = optionsContext.getProject();
        // Runs before any argument parsing and outside the try, so a CommandException it raises
        // reaches the caller directly.
        ReplUtil.validProject(optionsContext);

        String invalidsCheckParam = subParams.get(0);
        // Covers a present but null or empty first element, which the size check above does not
        // catch.
        if (null == invalidsCheckParam || invalidsCheckParam.length() == 0) {
            ReplUtil.consoleErr("No invalidsCheck specified.");
            return;
        }

        // "help" is checked before conversion so it prints the option descriptions instead of
        // being rejected as an unknown level.
        if ("help".equals(invalidsCheckParam)) {
            ReplUtil.consoleErr(getHelp());
            return;
        }

        // A null result means the text named no known level; for example "partial" prints the
        // invalid-setting line and the usage line, and the project is left unchanged.
        StoredLogicValidityCheck invalidsCheck = StoredLogicValidityCheck.get(invalidsCheckParam);
        if (null == invalidsCheck) {
            ReplUtil.consoleErr("Invalid setting for Stored Logic validity check " + invalidsCheckParam);
            ReplUtil.consoleErr("USAGE:  invalidsCheck <disabled|local|global|limited>");
            return;
        }
        try {
            ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();
            ServiceReturnStatus serviceStatus = projectService.updateInvalidsCheck(project, invalidsCheck);

            // Only return code 0 saves the project; other codes still fall through to print the
            // service's messages.
            if (serviceStatus.getReturnCode() == 0) {
                ReplUtil.saveProject(optionsContext);
            }

            List<String> messages = serviceStatus.getMessages();
            for (String message : messages) {
                ReplUtil.consoleOut(message);
            }
        } catch (Exception ex) {
            // Wraps any exception from the service, the save or output, including the chosen check
            // level in the message.
            throw new RuntimeException("Failed to set Stored Logic validity check value " + invalidsCheck, ex);
        }
    }
}
