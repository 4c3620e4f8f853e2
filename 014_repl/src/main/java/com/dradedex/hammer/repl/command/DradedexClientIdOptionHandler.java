/*
 * Sets the option's value as the client id on the DradedexServerConnection singleton, not on the
 * passed context, after the ReplUtil value check.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class DradedexClientIdOptionHandler implements ReplOptionHandler
{
	@Override
	public void handleOption( Option option, DradedexOptionsContext context ) throws IllegalArgumentException{
		ReplUtil.failIfNoValueSupplied( option );
		DradedexServerConnection.getInstance().setClientId( option.getValue() );
	}
}
