/*
 * Handles the REPL subcommand that decides whether database credentials are stored in the project
 * or asked for at runtime. invoke accepts "true" or "false" in any case, runs
 * ReplUtil.validProject, and unless the force option is set asks alertUser for confirmation before
 * anything changes. A confirmed change goes to the project service, the project is saved on return
 * code 0 and the service messages are printed. alertUser skips the prompt when the value would not
 * change and refuses the change when no interactive console is available.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.dradedex.hammer.core.projectservice.ProjectService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.Console;
import java.io.PrintStream;
import java.util.List;

public class SetRuntimeCredentialsCommand extends DeployerSubCommand implements SubCommand {

    /**
     * Parent command supplied at construction and returned by getParent.
     */
    private Command parent;

    public SetRuntimeCredentialsCommand (Command parent) {
        this.parent = parent;
    }

    @Override
    public String getName() {
        return "runtimeCredentials";
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        return "\n"
             + "The 'set runtimeCredentials' command allows you to control whether\n"
             + "database credentials are stored with the project or if users must supply\n"
             + "them at runtime.\n"
             + "\n"
             + "USAGE: \n"
             + "  set runtimeCredentials [-f, --force] <true|false>\n"
             + "OPTIONAL PARAMETERS: \n"
             + "  --force     - allows the runtime credentials option to be toggled without an alert.\n"
             + "Options:\n"
             + "  true        - Does not store encrypted passwords in the project. Usernames are\n"
             + "                stored if they are supplied. User is prompted for password and\n"
             + "                optionally for username when an operation is started.\n"
             + "  false       - Username and encrypted password is stored with the project.\n";
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {
        String param = null;

        if (subParams.size() > 0) {
            // The lowercased copy is used only for validation; the original argument is parsed
            // further down.
            param = subParams.get(0).toLowerCase();
        } else {
            ReplUtil.consoleErr(getHelp());
            return;
        }

        // Accepts "true" or "false" in any case; other values reach the else branch and report the
        // text as typed.
        if (null != param &&  ("true".equals(param) || "false".equals(param))) {
            String newSettingString = subParams.get(0);
            Project project = optionsContext.getProject();

            try {
                ReplUtil.validProject(optionsContext);
                ProjectService projectService = ServiceFactory.INSTANCE.getProjectService();
                // parseBoolean ignores case, so it agrees with the validation above.
                boolean useRuntimeCredentials = Boolean.parseBoolean(newSettingString);

                // Confirmation comes before the service call so a declined prompt leaves the
                // project untouched and unsaved; with the force option alertUser is never called.
                if (!(optionsContext.isForce()) && !alertUser(project, useRuntimeCredentials)) {
                    ReplUtil.consoleOut("No changes made to the runtime credentials setting");
                    return;
                }

                // Reached only when forced or confirmed, including the no-change case where
                // alertUser returns true without prompting.
                ServiceReturnStatus serviceStatus = projectService.updateRuntimeCredentials(project, useRuntimeCredentials);

                if (serviceStatus.getReturnCode() == 0) {
                    ReplUtil.saveProject(optionsContext);
                }

                List<String> messages = serviceStatus.getMessages();
                for (String message : messages) {
                    ReplUtil.consoleOut(message);
                }
            } catch (CommandException ce) {
                // The CommandException from validProject becomes an unchecked exception holding
                // just its message.
                throw new RuntimeException(ce.getMessage());
            } catch (Exception ex) {
                // Any other failure is wrapped with the project name.
                throw new RuntimeException("Failed to update runtimeCredentials setting for " + project.getName(), ex);
            }
        } else {
            ReplUtil.consoleErr("The value '" + subParams.get(0) + "' is not valid. Valid values are 'true' and 'false'");
        }
    }

    /**
     * Returns true when the change may go ahead and false when it must not. The result is true
     * immediately if the setting would not change, false when System.console() is null (no
     * interactive console), and otherwise depends on the user's answer.
     */
    private boolean alertUser(Project project, boolean newSetting) {

        //if there is no change, return immediately
        if (newSetting == project.isRuntimeCredentials()) {
            return true;
        }

        // System.console() is null when the JVM has no interactive console attached, for example
        // when input is piped; that case falls through to return false.
        Console console = System.console();

        if (console != null) {
            String prompt = "Enabling this setting will result in the removal of database" +
                    " credentials from all\n" +
                    "Deployment Steps in this Deployment Plan.  You will have to provide" +
                    " these credentials every\n" +
                    "time you attempt to connect to a Deployment Step.\n\n" +
                    "Do you want to enable this setting (Y/N)? ";
            // The prompt follows the direction of the change: enabling warns about removing stored
            // credentials, disabling warns that credentials must be stored for every step.
            if (!newSetting) {
                prompt = "Disabling this setting will require you to store database credentials for ALL\n" +
                        "Deployment Steps in this Deployment Plan.  Database passwords will be encoded in the" +
                        "plan's configuration file." +
                        "\n\nDo you want to disable this setting (Y/N)? ";
            }
            // Repeats until the answer starts with y or n in either case; "Yes" returns true, "no"
            // returns false, and "maybe" prints a reminder and asks again.
            while (true) {
                console.printf("%s", prompt );
                String yesOrNo = console.readLine();
                if (yesOrNo.toLowerCase().startsWith("y")) {
                    return true;
                }
                if (yesOrNo.toLowerCase().startsWith("n")) {
                    return false;
                }
                ReplUtil.consoleErr("\nPlease enter Y or N\n");
            }
        }
        // Reached only without a console; refusing here makes an unforced change impossible in
        // non-interactive use.
        return false;
    }
}
