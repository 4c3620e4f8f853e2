/*
 * Copies the lookup-changesets option's value, unparsed, into the shared options context once the
 * value check has run.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class LookupChangesetsOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		context.setLookupChangesets(option.getValue());
	}

}
