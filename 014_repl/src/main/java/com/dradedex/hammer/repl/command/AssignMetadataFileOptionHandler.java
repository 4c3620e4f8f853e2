/*
 * Turns the option's value into a File and stores it as the context's metadata file, after the
 * ReplUtil value check.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;

import org.apache.commons.cli.Option;

public class AssignMetadataFileOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		// The path is wrapped as given, so a relative path resolves against the working directory
		// when the file is used.
		context.setMetadataFile(new File(option.getValue()));
	}

}
