/*
 * Stores the option's value on the options context as the report file directory, after a value
 * check.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;

public class ReportOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
	    // Runs before the setter, so the context changes only if this check returns normally.
	    ReplUtil.failIfNoValueSupplied(option);
        context.setReportFileDir(option.getValue());
	}

}
