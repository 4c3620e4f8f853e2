/*
 * Registers a command whose run always throws a RuntimeException instead of returning a status, so
 * callers can exercise their handling of unexpected errors. Its help text, name and flags are
 * fixed values.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ExitStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ThrowExceptionCommand implements Command {

	@Override
	public boolean isDriverNeeded() {
		return false;
	}

	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws InvalidCommandException {
		// Because of this throw, failureStatus is never reached from run, and the declared
		// InvalidCommandException is not thrown here.
		throw new RuntimeException("This is great for testing.");
	}

	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}

	@Override
	public String getHelp() {
		return "Throw a RuntimeException for testing purposes.";
	}
	
	@Override
    public String getMoreHelp() { return getHelp(); }

	@Override
	public String getName() {
		return "throwexception";
	}

	/**
	 * This command reports itself as loggable, while its run never completes normally.
	 */
	@Override
	public boolean isLoggable() {
		return true;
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
