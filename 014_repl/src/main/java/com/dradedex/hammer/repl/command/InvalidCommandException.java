/*
 * Builds the error for an unknown command, pointing the user to help; when subcommands exist it
 * also lists them joined with ", ", for example "Valid subcommands are a, b".
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.CommandException;

import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

public class InvalidCommandException extends CommandException {

    private static final long serialVersionUID = 1L;

    public InvalidCommandException(String command, Collection<String> subCommands) { super("Invalid command \"" +
                command + "\".  Consider \"help\"." + ((subCommands.size() > 0)?
                " Valid subcommands are " + StringUtils.join(subCommands, ", "):""));
    }
}
