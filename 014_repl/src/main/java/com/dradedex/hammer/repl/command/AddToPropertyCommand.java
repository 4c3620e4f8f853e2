/*
 * Implements the add-to-property command, which appends a path to a property's value, separated by
 * the platform path separator, and writes the result to the options context's properties file. The
 * in-memory Properties from the context is updated first. Then the single key with a descriptive
 * comment is saved, followed by the full property set, in that order. A save failure prints the
 * error and returns the failure status.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.PropertiesUtil;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddToPropertyCommand implements Command {

    private static Logger logger = LoggerFactory.getLogger(AddToPropertyCommand.class);

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws InvalidCommandException {

        // Too few arguments prints the usage line but still returns success; any arguments after
        // the first two are ignored.
        if (parameters.size() < 2) {
            ReplUtil.consoleErr("USAGE: " + getName() + " <path property> <new path>");
            return ExitStatus.success();
        }

        String key = parameters.get(0);
        File newPath = new File(parameters.get(1));

        Properties props = optionsContext.getProperties();
        String oldValue = props.getProperty(key);
        // Example: with ':' as the path separator, an existing value /opt/a and new path /opt/b,
        // the value becomes /opt/a:/opt/b. With no existing value it is just /opt/b. The path text
        // comes from File.toString, so it follows File's normalisation.
        String newValue = (oldValue == null ? "" : oldValue + File.pathSeparator) + newPath;

        // The shared Properties object is changed before saving, so it holds the new value even
        // when the save below fails.
        props.setProperty(key, newValue);
        String comments = "Added " + newPath + " to " + key;

        File propFile = optionsContext.getPropFile();
        try {
            PropertiesUtil.setAndSaveProperties(key, newValue, comments, propFile);
            PropertiesUtil.setAndSaveProperties(props, propFile);
            ReplUtil.consoleOut("Saved " + propFile);
        } catch (Exception ex) {
            String message = "Could not save " + propFile + ". " + ex;
            ReplUtil.consoleErr(ex, message);
            return failureStatus();
        }
        return ExitStatus.success();
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public boolean isDriverNeeded() {
        return false;
    }

    @Override
    public String getHelp() {
        return "Add a path to a property.";
    }

    @Override
    public String getMoreHelp() {
        return getName() + " - append a new value to an existing property. \n" +
                "\n" +
                "USAGE: \n" +
                "  " + getName()+ " <path property> <new path> \n" +
                "\n" +
                "EXAMPLE: \n" +
                "  " + getName() + " drivers /home/user/newdrivers \n" +
                "\n" +
                "NOTES: \n" +
                "  This command is specifically for appending a new path to an existing property that expects path values.\n";
    }

    @Override
    public String getName() {
        return "add-to-property";
    }

    @Override
    public boolean isLoggable() {
        return false;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }
}
