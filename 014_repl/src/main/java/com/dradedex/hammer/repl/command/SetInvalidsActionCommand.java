/*
 * Handles the REPL subcommand that sets a project's stored-logic validity action to warn or fail.
 * invoke checks that an argument exists, runs ReplUtil.validProject on the options context,
 * converts the first argument into a StoredLogicValidityAction and passes it to the project
 * service. The project is saved only when the service reports return code 0, and the service's
 * messages are printed either way. Bad input is reported on the error console and ends the command
 * without throwing.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class SetInvalidsActionCommand extends AdminSubCommand implements SubCommand {

    /**
     * Parent command this subcommand belongs to; set once in the constructor and returned by
     * getParent.
     */
    private Command parent;

    public SetInvalidsActionCommand(Command parent) {
        this.parent = parent;
    }

    @Override
    public String getName() {
        return "invalidsAction";
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        return "\n" +
                "USAGE: \n" +
                "  set invalidsAction <warn|fail>\n" +
                "Options:\n" +
                "  warn  - Overall Deployment outcome will be a WARNING in reporting and return code(s) when new invalid compilable objects are detected.\n" +
                "  fail  - Overall Deployment outcome will be an ERROR in reporting and return code(s) when new invalid compilable objects are detected.\n\n";
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) throws CommandException {

        // Only the first argument is used and any extra ones are ignored; an empty list stops here
        // with a usage line instead of failing on get(0).
        if (subParams.size() < 1) {
            ReplUtil.consoleErr("USAGE:  invalidsAction <warn|fail>");
            return;
        }

        Project project = optionsContext.getProject();
        // Called outside the try block, so a CommandException from this check leaves invoke
        // unwrapped, as the throws clause allows.
        ReplUtil.validProject(optionsContext);

        String invalidsActionParam = subParams.get(0);
        // The list can be non-empty yet hold a null or empty first element, so that case gets its
        // own message.
        if (null == invalidsActionParam || invalidsActionParam.length() == 0) {
            ReplUtil.consoleErr("No invalidsAction specified.");
            return;
        }

        // The literal "help" is matched before parsing so it prints the full usage text rather
        // than the invalid-setting error.
        if ("help".equals(invalidsActionParam)) {
            ReplUtil.consoleErr(getHelp());
            return;
        }

        StoredLogicValidityAction invalidsAction;

        // get returns null for text it does not recognise; an argument such as "abort" ends below
        // with two error lines and no service call.
        invalidsAction = StoredLogicValidityAction.get(invalidsActionParam);
        if (null == invalidsAction) {
            ReplUtil.consoleErr("Invalid setting for Stored Logic validity action " + invalidsActionParam);
            ReplUtil.consoleErr("USAGE:  invalidsAction <warn|fail>");
            return;
        }
        try {
            ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();
            ServiceReturnStatus serviceStatus = projectService.updateInvalidsAction(project, invalidsAction);

            // A non-zero code skips the save, leaving the stored project as it was, but the
            // messages below are still shown so the user sees why.
            if (serviceStatus.getReturnCode() == 0) {
                ReplUtil.saveProject(optionsContext);
            }

            List<String> messages = serviceStatus.getMessages();
            for (String message : messages) {
                ReplUtil.consoleOut(message);
            }
        } catch (Exception ex) {
            // Any failure in the service call, the save or printing is rethrown unchecked, naming
            // the parsed action.
            throw new RuntimeException("Failed to set Stored Logic validity action value " + invalidsAction, ex);
        }
    }
}
