/*
 * Sets the context's match-all flag from the option's value.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.BooleanUtils;

public class MatchAllChecksumOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		// Only words like true, yes, on, y or t, in any case, give true; "1" or "no" give false.
		context.setMatchAll(BooleanUtils.toBoolean(option.getValue()));
	}

}
