/*
 * Sets the context's author from the option value, or falls back to SysUtil.getAuthor() when the
 * value is missing or empty.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.SysUtil;

import org.apache.commons.cli.Option;

public class AuthorOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext dradedexOptionsContext) throws IllegalArgumentException {
		String optionValue = option.getValue();
		// For example, a null value or "" falls back to SysUtil.getAuthor(), while "ann" is stored
		// unchanged.
		dradedexOptionsContext.setAuthor(optionValue != null && !optionValue.isEmpty() ? optionValue : SysUtil.getAuthor());
	}
}
