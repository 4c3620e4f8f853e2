/*
 * Copies the include option's value onto the options context, rejecting the option first when it
 * carries no value.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

/**
 * Handle the include option parameter
 */
public class IncludeOptionHandler implements ReplOptionHandler {
	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		context.setInclude(option.getValue());
	}
}
