/*
 * Operations that take a recorder, mark a start and an end time, and process an exit status,
 * possibly throwing CommandException.
 */
package com.dradedex.hammer.repl.command.operational;

import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;

public interface RecordableOperationCommand {
	void setCommandRecorder (CommandRecorder commandRecorder);
	void startTime();
	void endTime();
	void process(ExitStatus exitStatus) throws CommandException;
}
