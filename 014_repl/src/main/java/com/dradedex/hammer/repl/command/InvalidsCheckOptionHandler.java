/*
 * Resolves the invalids check option's text to a stored logic validity check setting and stores
 * that setting on the options context.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.StoredLogicValidityCheck;

import org.apache.commons.cli.Option;

public class InvalidsCheckOptionHandler implements ReplOptionHandler
{
	@Override
	public void handleOption(Option option, DradedexOptionsContext context) throws IllegalArgumentException {
		context.setStoredLogicValidityCheck(handleInvalidsCheck(option.getValue()));
	}

	private StoredLogicValidityCheck handleInvalidsCheck(String invalidsCheckValue) throws IllegalArgumentException {
		StoredLogicValidityCheck invalidsCheck = StoredLogicValidityCheck.get(invalidsCheckValue);
		// A null lookup result means the text matched no known check, so the error lists the
		// accepted names.
		if (invalidsCheck == null)
			throw new IllegalArgumentException("Stored Logic invalidity check must be one of 'limited', 'local', 'global', or 'disabled'");
		return invalidsCheck;
	}

}
