/*
 * Requires a value for the limit changeset size option, then stores that text on the context
 * unparsed, as a string.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class LimitChangesetSizeOptionHandler implements ReplOptionHandler
{
	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		context.setLimitChangeSetSize(option.getValue());
	}
}
