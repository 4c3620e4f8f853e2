package com.dradedex.hammer.repl.formatter;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

/**
 * Writes status output directly to the console; nothing is returned.
 */
public interface StatusFormatter {

	/**
	 * Output status based off of the status object list
	 */
	public void output(List<DradedexChangeSetStatus> statusList);
}
