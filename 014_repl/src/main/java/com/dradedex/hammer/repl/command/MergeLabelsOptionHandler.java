/*
 * Checks the merge-labels option against a fixed set of strategy names and stores the accepted
 * name in the context.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;

public class MergeLabelsOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		String value = option.getValue();
		ReplUtil.failIfNoValueSupplied(option);
		// The comparison is exact and case-sensitive, so "Merge" is rejected, and nothing is
		// stored when the value is rejected.
		if ( !(StringUtils.equals(value, "merge") ||
			   StringUtils.equals(value,"append") ||
			   StringUtils.equals(value, "override"))) {
			throw new IllegalArgumentException("The value for mergeLabels must be one of 'merge', 'append', or 'override (default)'");
		}
		context.setMergeLabelsStrategy(value);
	}

}
