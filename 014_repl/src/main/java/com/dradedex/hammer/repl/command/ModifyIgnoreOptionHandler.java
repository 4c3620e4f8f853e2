/*
 * Sets the context's modify-ignore flag to true; the option's value is never read.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

public class ModifyIgnoreOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		context.setModifyIgnore(true);
	}

}
