/*
 * Records one failed change set, identified either by its parsed ChangeSet or by its RanChangeSet
 * history entry, together with the cause as an exception or a plain message. Each constructor
 * fills only its own identifier and cause, so the others and the command output fields stay null.
 * numberOfLines starts at 0 until the setters supply captured output.
 */
package com.dradedex.hammer.core.status;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;

public class FailedChangeSet {

	private ChangeSet changeSet;
	private RanChangeSet ranChangeSet;
	private Exception exception;
	private String commandOutputFilename;
	private String commandOutput;
	private long numberOfLines;
	private String message;

	public FailedChangeSet(ChangeSet changeSet, Exception e) {
		numberOfLines = 0;

		this.changeSet = changeSet;
		exception = e;
	}

	/**
	 * Message-only failures leave exception null, so a caller reading the cause has to check both
	 * getException and getMessage.
	 */
	public FailedChangeSet(ChangeSet changeSet, String message) {
		numberOfLines = 0;
		this.changeSet = changeSet;
		this.message = message;
	}

	public FailedChangeSet(RanChangeSet ranChangeSet, RuntimeException e) {
		numberOfLines = 0;

		this.ranChangeSet = ranChangeSet;
		exception = e;
	}

	/**
	 * Only the status's ran change set is kept, so getChangeSet returns null for objects built
	 * here.
	 */
	public FailedChangeSet(DradedexChangeSetStatus changeSetStatus, RuntimeException e) {
		numberOfLines = 0;

		ranChangeSet = changeSetStatus.getRanChangeSet();
		exception = e;
	}

	public RanChangeSet getRanChangeSet() {
		return ranChangeSet;
	}

	public ChangeSet getChangeSet() {
		return changeSet;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception e) {
		exception = e;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCommandOutputFilename() {
		return commandOutputFilename;
	}

	public void setCommandOutputFilename(String commandOutputFilename) {
		this.commandOutputFilename = commandOutputFilename;
	}

	public String getCommandOutput() {
		return commandOutput;
	}

	public void setCommandOutput(String commandOutput) {
		this.commandOutput = commandOutput;
	}

	public long getNumberOfLines() {
		return numberOfLines;
	}

	public void setNumberOfLines(long numberOfLines) {
		this.numberOfLines = numberOfLines;
	}

	public String getMessage() {
		return message;
	}

}
