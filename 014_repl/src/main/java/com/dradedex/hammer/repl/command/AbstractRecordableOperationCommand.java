/*
 * Base class for database commands whose runs can be recorded: start time, end time, exit status
 * and database definition go into the recorder's DTO. process then hands the concrete subclass's
 * class to the recorder. The recorder must be set before the other calls, since every method
 * quietly does nothing when the recorder or its DTO is null.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.repl.command.operational.CommandRecorder;
import com.dradedex.hammer.repl.command.operational.RecordableOperationCommand;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.sql.Timestamp;
import java.time.Instant;

public abstract class AbstractRecordableOperationCommand extends AbstractDatabaseCommand implements RecordableOperationCommand {

    /**
     * Package-private so commands in this package can use it; null until setCommandRecorder runs.
     */
    CommandRecorder commandRecorder;

    @Override
    public void startTime() {
        // Set the start time for the command

        if (commandRecorder != null && commandRecorder.getRecordCommandDto() != null) {
            commandRecorder.getRecordCommandDto().setStartTime(getUTCTime());
        }

    }

    @Override
    public void endTime() {
        // Set the end time for the command
        if (commandRecorder != null && commandRecorder.getRecordCommandDto() != null) {
            commandRecorder.getRecordCommandDto().setEndTime(getUTCTime());
        }


    }

    @Override
    public void process(ExitStatus exitStatus) throws CommandException {

        if (commandRecorder != null && commandRecorder.getRecordCommandDto() != null) {
            commandRecorder.getRecordCommandDto().setExitStatus(exitStatus);
            // getClass gives the runtime subclass, so the recorder learns which concrete command
            // ran.
            commandRecorder.record(getClass());
        }

    }

    @Override
    public void setCommandRecorder(CommandRecorder commandRecorder) {
        this.commandRecorder = commandRecorder;
    }

    /**
     * Only non-null definitions are stored, so an earlier value is not cleared.
     */
    void setDbDefToCommandRecorder(DatabaseDef databaseDef) {
        // Nothing to record without a database definition
        if (databaseDef == null) {
            return;
        }

        if (commandRecorder != null && commandRecorder.getRecordCommandDto() != null) {
            commandRecorder.getRecordCommandDto().setDbDef(databaseDef);
        }
    }

    /**
     * Epoch milliseconds do not depend on time zone, so the Timestamp marks the same instant in
     * every zone; precision finer than a millisecond is dropped.
     */
    public Timestamp getUTCTime() {
        Instant instant = Instant.now();
        return new Timestamp(instant.toEpochMilli());
    }

}
