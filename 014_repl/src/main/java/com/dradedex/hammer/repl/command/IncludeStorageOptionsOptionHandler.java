/*
 * Turns the include storage options value into a boolean on the options context, accepting only
 * true or false in any letter case.
 */
package com.dradedex.hammer.repl.command;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.BooleanUtils;

/**
 * Handle the include storage options option parameter
 */
public class IncludeStorageOptionsOptionHandler implements ReplOptionHandler {
	
	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		context.setIncludeStorageOptions(handleIncludeStorageOptions(option.getValue()));
	}
	
	private boolean handleIncludeStorageOptions(String includeStorageOptionsValue) throws IllegalArgumentException {
			String tolower = includeStorageOptionsValue.toLowerCase();
			// Case is folded first, so 'TRUE' or 'False' pass, while any other text, including an
			// empty string, is rejected here.
			if (!"true".equals(tolower) && !"false".equals(tolower))
				throw new IllegalArgumentException("Include storage options flag must be 'true' or 'false'");
			boolean includeStorageOptions = BooleanUtils.toBooleanObject(tolower);
			return (includeStorageOptions);
	}
}
