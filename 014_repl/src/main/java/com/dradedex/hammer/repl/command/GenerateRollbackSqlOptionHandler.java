/*
 * Turns on rollback SQL generation in the shared options context when this option is handled.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

public class GenerateRollbackSqlOptionHandler implements ReplOptionHandler {

	/**
	 * Ignores the option's value, so only its presence sets the flag.
	 */
	public void handleOption(Option option,
			DradedexOptionsContext context) throws IllegalArgumentException {
		context.setGenRollbackSQL(true);
	}

}
