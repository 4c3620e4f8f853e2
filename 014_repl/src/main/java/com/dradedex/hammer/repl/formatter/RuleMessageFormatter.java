package com.dradedex.hammer.repl.formatter;

import com.dradedex.db.forecastmodel.RuleResponse;

import java.util.List;

/**
 * Generate an output using the result of Daticalchecker rule validation.
 *
 */
public interface RuleMessageFormatter {

	/**
	 * Generate an output string using status rules
	 */
	public String output(List<RuleResponse> responses);
}
