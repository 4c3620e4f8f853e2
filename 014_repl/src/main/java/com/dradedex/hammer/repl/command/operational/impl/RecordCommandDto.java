/*
 * Mutable holder for one recorded command run: start and end timestamps, database definition,
 * pipeline string, exit status and options context. Each field has a plain getter and setter with
 * no checks, so a field stays null until it is set.
 */
package com.dradedex.hammer.repl.command.operational.impl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.sql.Timestamp;

public class RecordCommandDto {

	/**
	 * Both timestamps are stored as given, and nothing here checks that the end comes after the
	 * start.
	 */
	private Timestamp startTime;
	private Timestamp endTime;
	private DatabaseDef dbDef;
	private String pipeline;
	private ExitStatus exitStatus;
	private DradedexOptionsContext optionsContext;

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public DradedexOptionsContext getOptionsContext() {
		return optionsContext;
	}

	public void setOptionsContext(DradedexOptionsContext optionsContext) {
		this.optionsContext = optionsContext;
	}

	public DatabaseDef getDbDef() {
		return dbDef;
	}

	public void setDbDef(DatabaseDef dbDef) {
		this.dbDef = dbDef;
	}

	public ExitStatus getExitStatus() {
		return exitStatus;
	}

	public void setExitStatus(ExitStatus exitStatus) {
		this.exitStatus = exitStatus;
	}

	public String getPipeline() {
		return pipeline;
	}

	public void setPipeline(String pipeline) {
		this.pipeline = pipeline;
	}

}
