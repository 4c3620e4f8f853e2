/*
 * Defines the top-level 'create' command, which dispatches to a database-definition sub command
 * and a help sub command registered at construction. It is loggable but not reportable, and fails
 * with the generic failure status.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ExitStatus;

public class CreateCommand extends AbstractDispatchingCommand implements Command {
	
	
	@Override
	public boolean isLoggable() {
		return true;
	}
	
	@Override
	public boolean isReportable() {
		return false;
	}
	
	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}
	
	public CreateCommand() {
		// Each sub command receives this instance as its parent when it is created.
		addSubCommand(new CreateDbDefCommand(this));
		addSubCommand(new CreateHelpCommand(this));
	}

	@Override
	public String getHelp() {
		return "Create various project artifacts. See 'create help' for more information and sub commands.";
	}

	@Override
	public String getMoreHelp() {
		return getHelp();
	}

	@Override
	public String getName() {
		return "create";
	}
	
}
