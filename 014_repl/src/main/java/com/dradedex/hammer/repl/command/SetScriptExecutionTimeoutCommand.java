/*
 * Handles the REPL subcommand that sets the default script execution timeout, in seconds, for a
 * named database definition. invoke reads the database name and timeout from the first two
 * arguments, runs ReplUtil.validProject and parses the timeout as a long before calling the
 * project service. The project is saved on return code 0 and the service's messages are printed
 * either way. Argument errors print to the error console and return, while service-side failures
 * are wrapped in a RuntimeException.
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

public class SetScriptExecutionTimeoutCommand extends AdminSubCommand implements SubCommand {
    /**
     * Parent command set by the constructor; getParent returns it.
     */
    private Command parent;

    public SetScriptExecutionTimeoutCommand(Command parent) {
        this.parent = parent;
    }

    @Override
    public String getName() {
        return "scriptExecutionTimeout";
    }
    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        return "Set the script execution default timeout (seconds) for a given dbdef.\n" +
                "USAGE: \n" +
                "  set scriptExecutionTimeout <dbDef> <timeout in seconds>\n";
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) throws CommandException {

        // Both the database name and the timeout are required; any third or later argument is
        // ignored.
        if (subParams.size() < 2 ) {
            ReplUtil.consoleErr("USAGE:  set scriptExecutionTimeout <dbDef> <timeout value in seconds>");
            return;
        }

        Project project = optionsContext.getProject();
        // Runs outside any try block, so its CommandException propagates through invoke's throws
        // clause.
        ReplUtil.validProject(optionsContext);

        String dbName = subParams.get(0);

        // The name is not checked against the project's database definitions here; it goes to the
        // service as typed.
        if (null == dbName || dbName.length() == 0) {
            ReplUtil.consoleErr("No database instance specified.");
            return;
        }
        String timeoutValueStr = subParams.get(1);
        if (null == timeoutValueStr) {
            ReplUtil.consoleErr("No script execution timeout value specified.");
            return;
        }
        // Long.parseLong accepts an optional sign but no units: "30" gives 30, "-5" gives -5 with
        // no range check here, and "30s" is rejected below.
        long timeoutValue = 0L;
        try {
            timeoutValue = Long.parseLong(timeoutValueStr);
        } catch (NumberFormatException e) {
            // The parse exception is passed to consoleErr together with the message, and the
            // command ends without contacting the service.
            ReplUtil.consoleErr(e, "Invalid script execution timeout value (" + timeoutValueStr + ") specified.");
            return;
        }
        try {
            ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();
            ServiceReturnStatus serviceStatus = projectService.updateScriptExecutionTimeout(project, dbName, timeoutValue);

            // Save only when the service returns code 0; otherwise the messages below explain the
            // outcome.
            if (serviceStatus.getReturnCode() == 0) {
                ReplUtil.saveProject(optionsContext);
            }

            List<String> messages = serviceStatus.getMessages();
            for (String message : messages) {
                ReplUtil.consoleOut(message);
            }
        } catch (Exception ex) {
            // Wraps any failure from the service, the save or output, naming the database
            // definition.
            throw new RuntimeException("Failed to set script execution timeout value for " + dbName, ex);
        }
    }

}
