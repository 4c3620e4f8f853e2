/*
 * Handles the REPL subcommand that stores an NLS_LANG value on the project. invoke requires
 * exactly one argument, runs ReplUtil.validProject inside a try block and passes the text to the
 * project service unchanged, with no format check here. When the service returns code 0 the
 * project is saved, and the service's messages are printed in all cases. Any failure, including a
 * CommandException from validation, is rethrown as a RuntimeException.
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

public class SetNlsLangCommand extends AdminSubCommand implements SubCommand {
    /**
     * Parent command set by the constructor and returned by getParent.
     */
    private Command parent;

    public SetNlsLangCommand(Command parent) {
        this.parent = parent;
    }

    @Override
    public String getName() {
        return "nlsLang";
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        return "\n" +
            "The set nlsLang command allows the users to set NLS_LANG value to interact with a database in their own language, "
            + "as defined by the NLS_LANG parameter \n" + "USAGE:\n" + "   set nlsLang <String>\n" + "EXAMPLE:\n"
            + "  set nlsLang SPANISH_SPAIN.WE8ISO8859P1 \n" + "  set nlsLang \"\" - unsets the value of nlsLang";
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {

        // Exactly one argument is required, so a value split into several arguments is rejected
        // instead of being joined or truncated.
        if (subParams.size() != 1 ) {
            ReplUtil.consoleErr("USAGE:  set nlsLang <NLS_LANG value>");
            return;
        }

        // Passed through as typed; whatever text arrives, including an empty string, goes to the
        // service without checks.
        String newSettingString = subParams.get(0);
        Project project = optionsContext.getProject();

        try {
            ReplUtil.validProject(optionsContext);
            ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();

            ServiceReturnStatus serviceStatus = projectService.updateNlsLang(project, newSettingString);

            // Code 0 is success; any other code prints messages without saving.
            if (serviceStatus.getReturnCode() == 0) {
                ReplUtil.saveProject(optionsContext);
            }

            List<String> messages = serviceStatus.getMessages();
            for (String message : messages) {
                ReplUtil.consoleOut(message);
            }
        } catch (CommandException ce) {
            // invoke has no throws clause, so a validation CommandException is converted to an
            // unchecked exception keeping only its message.
            throw new RuntimeException(ce.getMessage());
        } catch (Exception ex) {
            throw new RuntimeException("Failed to update NLS_LANG setting for " + project.getName(), ex);
        }
    }
}
