/*
 * Checks that a value was supplied, then parses the last modified value as a Double; non-numeric
 * text throws NumberFormatException.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class LastModifiedOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		context.setLastmodified(Double.valueOf(option.getValue()));
	}

}
