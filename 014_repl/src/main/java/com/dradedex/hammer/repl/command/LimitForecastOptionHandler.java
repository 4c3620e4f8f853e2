/*
 * Validates the limit forecast option's value and stores it on the options context as a Boolean.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;

public class LimitForecastOptionHandler implements ReplOptionHandler
{
	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);

		String optionValue = option.getValue();
		// Stays null when the value is empty, so an empty value reaches the context as null rather
		// than false.
		Boolean boolVal = null;

		if (!StringUtils.isEmpty(optionValue)) {
			// Lower-casing lets 'TRUE' or 'False' pass, while any other non-empty text is
			// rejected.
			optionValue = optionValue.toLowerCase();
			if (!("true".equals(optionValue) || "false".equals(optionValue)) ) {
				throw new IllegalArgumentException("limitForecast must be 'true' or 'false'");
			}
			boolVal = Boolean.parseBoolean(optionValue);
		}

		context.setLimitForecast(boolVal);
	}
}
