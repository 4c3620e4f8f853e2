/*
 * Parses the modify-action option into a ModifyAction and keeps both the parsed action and the
 * original text on the context.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.utils.changesetutil.ModifyAction;
import com.dradedex.hammer.repl.util.ReplUtil;

import liquibase.util.StringUtils;

import org.apache.commons.cli.Option;

public class ModifyActionOptionHandler implements ReplOptionHandler {

	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		ReplUtil.failIfNoValueSupplied(option);
		String optionValue = option.getValue();
		// An empty value leaves both context fields unchanged instead of being parsed.
		if (!StringUtils.isEmpty(optionValue)) {
			ModifyAction action = ModifyAction.fromString(optionValue);
			context.setModifyAction(action);
			context.setModifyActionArgumentString(optionValue);
		}
	}
}
