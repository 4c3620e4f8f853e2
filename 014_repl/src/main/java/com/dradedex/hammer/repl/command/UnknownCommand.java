/*
 * Stands in for an unrecognized command name. It keeps that name so its error message, help texts
 * and getName can all show it. Running it prints an error and reports failure.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * This Hammer command represents a command that was unrecognized.
 */
public class UnknownCommand implements Command {


    /**
     * The name as it was typed; it is embedded in every message this class produces.
     */
    private String commandName;

    public UnknownCommand(String commandName) {
        this.commandName = commandName;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
    	// The message quotes the name, for example "Unknown command 'foo'."
    	ReplUtil.consoleErr(String.format("Unknown command '%s'.", commandName));
        // Built with ExitStatus.failure() (code 1) rather than through failureStatus().
        return ExitStatus.failure();
    }

    @Override
    public boolean isDriverNeeded() {
        return false;
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp() {
        return "No help for an unknown command: " + commandName;
    }
    
    @Override
    public String getMoreHelp() {
    	return "No help for an unknown command: " + commandName;
    }

    @Override
    public String getName() {
        // Prefixes the stored name, so an input of "foo" gives the name "Unknown foo".
        return "Unknown " + commandName;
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
