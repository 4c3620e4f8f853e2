/*
 * Stores the option's value in the options context as the contexts to assign, after passing the
 * option to ReplUtil.failIfNoValueSupplied.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class AssignContextsOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		context.setContextsToAssign(option.getValue());
	}

}
