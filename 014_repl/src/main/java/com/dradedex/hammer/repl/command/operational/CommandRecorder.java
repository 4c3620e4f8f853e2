/*
 * Contract for recording a command run: record takes a class and may throw CommandException, and
 * getRecordCommandDto exposes the recorded data.
 */
package com.dradedex.hammer.repl.command.operational;

import com.dradedex.hammer.repl.command.operational.impl.RecordCommandDto;
import com.dradedex.hammer.repl.util.CommandException;

public interface CommandRecorder {
	
	void record(Class clazz) throws CommandException;
	
	public RecordCommandDto getRecordCommandDto ();
	
}
