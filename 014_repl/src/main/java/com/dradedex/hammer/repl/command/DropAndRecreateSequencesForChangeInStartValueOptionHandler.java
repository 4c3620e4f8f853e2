/*
 * Checks that the option value is 'true' or 'false' in any case, then sets the context's
 * drop-and-recreate-sequences flag from it.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.BooleanUtils;

public class DropAndRecreateSequencesForChangeInStartValueOptionHandler
		implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		String value = option.getValue();
		// A missing value leaves the context unchanged instead of failing.
		if(value != null) {
			String toLower = value.toLowerCase();
			if(!"true".equals(toLower) && ! "false".equals(toLower)) {
				throw new IllegalArgumentException("dropAndRecreateSequencesForChangeInStartValue flag must be 'true' or 'false'");
			}
			// BooleanUtils ignores case, so 'TRUE' parses to true.
			context.setDropAndRecreateSequencesForChangeInStartValue(BooleanUtils.toBoolean(option.getValue()));
		}
	}

}
