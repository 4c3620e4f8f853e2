/*
 * Handles the log option: after the value check and a deprecation warning, it stores the raw
 * option value as the context's log file directory.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class LogOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		ReplUtil.warnAboutDeprecatedLogOption();
		context.setLogFileDir(option.getValue());
	}

}
