/*
 * Prints the value stored under one key in the options context's properties, as the "property"
 * sub-command reached through its parent command.
 */
package com.dradedex.hammer.repl.command;

import java.io.PrintStream;
import java.util.List;

/**
 * Command to examine any property that may exist in daticaldb.properties.
 *
 */
public class ShowPropertyCommand extends DeployerSubCommand implements SubCommand {

    private Command parent;

    public ShowPropertyCommand(Command parent) {
        this.parent = parent;
    }

    @Override
    public void invoke(PrintStream out, DradedexOptionsContext optionsContext, List<String> subParams) {
        // Only the first sub-parameter is read and any further ones are ignored; an empty list
        // makes get(0) throw IndexOutOfBoundsException.
        String key = subParams.get(0);
        // A key with no value comes back as null, which println prints as the text "null".
        out.println(optionsContext.getProperties().getProperty(key));
    }

    @Override
    public String getName() {
        return "property";
    }

    @Override
    public Command getParent() {
        return parent;
    }

    @Override
    public String getHelp() {
        // The help text gives a description, then a usage line and one example, each ending in a
        // newline.
        StringBuilder sb = new StringBuilder("The 'show property' command lists the current value of the property specified as set ");
        sb.append("in the daticaldb.properties file. \n");
        sb.append("USAGE:\n");
        sb.append("  show property <Property Name>\n");
        sb.append("EXAMPLE:\n");
        sb.append("  show property drivers\n");
        return sb.toString();
    }

}
