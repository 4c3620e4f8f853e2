/*
 * Handles the REPL subcommand that sets a named session property and persists it to the options
 * context's property file. invoke updates the in-memory Properties first and prints the old and
 * new values, then writes to disk through PropertiesUtil. Save failures are reported on the output
 * stream and do not undo the in-session change. Unlike the other set subcommands, it keeps no
 * parent and touches no project.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.PropertiesUtil;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.io.PrintStream;
import java.util.List;

/**
 * Holds no parent field; getParent returns null.
 */
public class SetPropertyCommand extends DeployerSubCommand implements SubCommand {

    @Override
    public String getName() {
        return "property";
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {

        // Arguments beyond the second are ignored, so a value containing spaces must arrive as a
        // single argument to be kept whole.
        if (subParams.size() < 2) {
            ReplUtil.consoleErr("'set property' requires a propertyName and a propertyValue");
            return;
        }

        String key = subParams.get(0);
        String value = subParams.get(1);

        // setProperty returns the previous value or null; concatenating with "" turns null into
        // the text "null", so a first-time key prints as changed from "null".
        String oldvalue = "" + optionsContext.getProperties().setProperty(key, value); // sets the key property in the running session
        String message = String.format("property \"%s\" changed from \"%s\" to \"%s\"", key, oldvalue, value);
        out.println(message);

        // now let's write it to disk
        File propFile = optionsContext.getPropFile();
        try {
            // Two saves to the same file in sequence: first the single key and value along with
            // the change message, then the complete in-session property set.
            PropertiesUtil.setAndSaveProperties(key, value, message, propFile);
            PropertiesUtil.setAndSaveProperties(optionsContext.getProperties(), propFile);
            out.println("Saved " + propFile.getAbsolutePath());
        } catch (Exception e) {
            out.println("Unable to save " + propFile.getAbsolutePath());
        }

    }

    @Override
    public Command getParent() {
        // No parent command is tracked, unlike the other set subcommands.
        return null;
    }


    @Override
    public String getHelp() {
        return "The 'set property' command sets key value pairs that are used to reconcile settings during the CLI session. \n" +
                "USAGE: \n" +
                "  set property [propertyName] [propertyValue] \n" +
                "EXAMPLE: \n" +
                "  set property drivers /path/to/driver/jars \n" +
                "NOTES: \n" +
                "  The current properties will be recognized and used during the Liquibase Enterprise CLI session: \n" +
                "    drivers      - The path on the local system where driver jars can be discovered and used by Liquibase Enterprise \n" +
                "    log\t        - The path on the local system where daticaldb.log files should be written \n" +
                "    report       - The path on the local system where Liquibase Enterprise Deploy & Forecast reports should be written \n" +
                "    databaseName - The name of the Deployment Step that should be the target for all CLI commands. \n " +
                "                  This property removes the necessity to specify the Deployment Step with every command. \n " +
                "                  Useful when only one Deployment Step will be used for a session. \n" +
                "  Properties set using this command are persisted to the daticaldb.properties file.  This allows the user to reuse \n  " +
                "  properties from session to session."
                ;
    }
}
