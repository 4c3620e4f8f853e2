/*
 * Splits the comma-separated modify-contexts value into a list and stores it on the context.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;

public class ModifyContextsOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);

		String optionValue = option.getValue();
		// Runs of commas count as one separator and empty tokens are dropped, so "a,,b" gives [a,
		// b].
		String[] values = StringUtils.split(optionValue, ",");
		// The copy makes the list resizable, unlike the fixed-size view from Arrays.asList.
		List<String> valuesList = new ArrayList<String>(Arrays.asList(values));
		context.setModifyContexts(valuesList);
	}

}
