/*
 * Copies the option's single value, unvalidated, into the shared options context as its contexts
 * setting.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

public class ContextOptionHandler implements ReplOptionHandler {
	@Override
	public void handleOption( Option option , DradedexOptionsContext context ) throws IllegalArgumentException {
		context.setContexts( option.getValue()  );
	}
}
