/*
 * Stores the labels option's value on the options context as given, without requiring that a value
 * be present.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;

/**
 * Handle the labels option parameter
 */
public class LabelsOptionHandler implements ReplOptionHandler {
	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		context.setLabels(option.getValue());
	}
}
