/*
 * Holds the settings of one rollback command as immutable fields that are set once in the
 * constructor and only read back through getters. RollbackCommandResultPrinter reads them to
 * choose the success message, report the generated SQL file and name the database.
 */
package com.dradedex.hammer.repl.command.initializer.metadata;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;

import java.io.File;

public class RollbackCommandMetadata {
	/**
	 * Matched case-insensitively against "lastLabel" by logSuccessfulRollback; any other value is
	 * printed with its "author=null" fragments removed, so it must not be null.
	 */
	private final String delta;
	private final boolean isPreciseRollback;
	private final boolean isPreviewRollback;
	/**
	 * When true, logSuccessfulRollback's caller reports the absolute path of outputSQL, so
	 * outputSQL must then be non-null.
	 */
	private final boolean shouldGenerateSQL;
	private final File reportFileWorkingDir; 
	private final File outputSQL;
	private final DatabaseDef dbDef;
	private final DradedexOptionsContext optionsContext;

	public RollbackCommandMetadata(String delta, boolean isPreciseRollback, boolean isPreviewRollback, boolean shouldGenerateSQL, File reportFileWorkingDir,
			File outputSQL, DatabaseDef dbDef, DradedexOptionsContext optionsContext) {
		this.delta = delta;
		this.isPreciseRollback = isPreciseRollback;
		this.isPreviewRollback = isPreviewRollback;
		this.shouldGenerateSQL = shouldGenerateSQL;
		this.reportFileWorkingDir = reportFileWorkingDir;
		this.outputSQL = outputSQL;
		this.dbDef = dbDef;
		this.optionsContext = optionsContext;
	}

	public String getDelta() {
		return delta;
	}

	public boolean isPreciseRollback() {
		return isPreciseRollback;
	}

	public boolean isPreviewRollback() {
		return isPreviewRollback;
	}

	public boolean shouldGenerateSQL() {
		return shouldGenerateSQL;
	}

	public File getReportFileWorkingDir() {
		return reportFileWorkingDir;
	}

	public File getOutputSQL() {
		return outputSQL;
	}

	public DatabaseDef getDbDef() {
		return dbDef;
	}

	public DradedexOptionsContext getOptionsContext() {
		return optionsContext;
	}
}
