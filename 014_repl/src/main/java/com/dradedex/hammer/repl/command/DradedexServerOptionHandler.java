/*
 * Takes the value of a command-line option and stores it as the hostname on the connection object
 * from DradedexServerConnection.getInstance().
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class DradedexServerOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		// The hostname is set on the object from getInstance(), not on the options context.
		DradedexServerConnection.getInstance().setHostname(option.getValue());
	}


}
