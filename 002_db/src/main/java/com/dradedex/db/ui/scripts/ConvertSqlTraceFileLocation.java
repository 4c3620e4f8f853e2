/*
 * Trace file choices: NONE is left out of the arguments, and the others are sent in lower case.
 */
package com.dradedex.db.ui.scripts;

public enum ConvertSqlTraceFileLocation {
	
	NONE,
	LOCAL,
	REMOTE;

}
