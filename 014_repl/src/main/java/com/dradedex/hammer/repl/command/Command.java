package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.util.Collection;
import java.util.List;

/**
 * {@link Command} interface
 * 
 *
 */
public interface Command {

    ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException;

    String getHelp();

    String getMoreHelp();

    String getName();

    boolean isLoggable();

    boolean isReportable();

    boolean isDriverNeeded();

    /**
     * Callers should be ready for a null result, since at least one command returns null here.
     */
    ExitStatus failureStatus();

    /**
     * Returns a list of all the subcommands for Command. If the command does not
     * have any subcommands it may return null or an empty collection
     * 
     * @return List of SubCommand objects or null
     */
    Collection<SubCommand> getSubCommands();

}
