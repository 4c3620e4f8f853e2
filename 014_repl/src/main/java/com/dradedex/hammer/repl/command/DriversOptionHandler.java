/*
 * Stores the option value as the context's driver paths and flags the drivers as given on the
 * command line.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

public class DriversOptionHandler implements ReplOptionHandler{

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) {
		context.setDriverPaths(option.getValue());
        context.setDriversOnCommandLine(true);
	}

}
