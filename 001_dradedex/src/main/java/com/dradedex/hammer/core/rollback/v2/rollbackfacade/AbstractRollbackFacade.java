/*
 * Drives one rollback run as a template method. rollbackOrGenerateSqlForRollback records a start
 * time through the pre step and lets subclasses validate, then roll back or generate SQL. It
 * records a stop time in the finally block. Every outcome is written into the single DeployResult
 * supplied at construction, and that same object is the value returned.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackfacade;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.RollbackSqlGenerationException;

import java.io.File;
import java.util.Date;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

/**
 * Base facade that runs validation, then the rollback and/or rollback SQL
 * generation, and records the result and timing in the rollback result.
 */
public abstract class AbstractRollbackFacade implements RollbackFacade {

	protected final Project project;
	protected final Database database;
	protected final DatabaseDef dbDef;
	protected final File reportFileWorkingDir;
	protected final File outputSQL;
	protected final ChangeExecListener listener;
	protected final DradedexLiquibaseService liquibaseService;
	/**
	 * Shared result object that the facade and the services it creates write into; the same
	 * instance is returned to the caller.
	 */
	protected final DeployResult rollbackResult;
	
	protected AbstractRollbackFacade(Project project,
			Database database,
			DatabaseDef dbDef,
			File reportFileWorkingDir,
			File outputSQL,
			ChangeExecListener listener,
			DradedexLiquibaseService liquibaseService,
			DeployResult rollbackResult			
			) {
		super();
		this.project = project;
		this.database = database;
		this.dbDef = dbDef;
		this.reportFileWorkingDir = reportFileWorkingDir;
		this.outputSQL = outputSQL;
		this.listener = listener;
		this.liquibaseService = liquibaseService;
		this.rollbackResult = rollbackResult;
	}

	@Override
	public DeployResult rollbackOrGenerateSqlForRollback(boolean shouldGenerateSql, boolean isPreview) throws RollbackSqlGenerationException {
		try {
			boolean isPreRollbackSuccessful = preRollbackOrGenerateSqlForRollback();
			// An early return here still passes through the finally block, so a failed validation
			// gets both a start and a stop time.
			if (!isPreRollbackSuccessful) {
				rollbackResult.setRunSuccessful(false, "Pre rollback validation failed");
				return rollbackResult;
			}
			runRollbackOrGenerateSqlForRollback(shouldGenerateSql, isPreview);
		} catch (RollbackSqlGenerationException sqlGenerationException) {
			// SQL generation failures are rethrown unwrapped, after the finally block records the
			// stop time, so the caller receives the exception rather than a failed result.
			throw sqlGenerationException;
		} catch (Throwable t) {
			// Any other failure, including unchecked ones from validation, is recorded on the
			// result instead of propagating, and the original is kept as the cause.
			String summaryMessage = getErrorSummaryMessage(shouldGenerateSql, t);
			rollbackResult.setException(new RuntimeException(summaryMessage, t));
			rollbackResult.setRunSuccessful(false, summaryMessage);
		} finally {
			postRollbackOrGenerateSqlForRollback();
		}
		return rollbackResult;
	}

	/**
	 * Performs the rollback, generating the rollback SQL first when requested.
	 * 
	 * @param shouldGenerateSql
	 * @param isPreview
	 * @throws Exception
	 */
	protected abstract void runRollbackOrGenerateSqlForRollback(boolean shouldGenerateSql, boolean isPreview)
			throws Exception;

	/**
	 * Takes care of rollback validation.
	 * 
	 * @return Rollback validation status. returns true on successful validation else false.
	 * @throws Exception
	 */
	protected boolean preRollbackOrGenerateSqlForRollback() throws Exception {
		// If an override skips calling super, no start time is recorded for the run.
		rollbackResult.setStartTime(new Date());
		return true;
	}

	protected void postRollbackOrGenerateSqlForRollback() {
		rollbackResult.setStopTime(new Date());
	}

	/**
	 * For example, with shouldGenerateSql true and a cause message "timeout", the summary is
	 * "Unable to rollback/generate rollback SQL: timeout".
	 */
	protected static String getErrorSummaryMessage(boolean shouldGenerateSql, Throwable t) {
		if (shouldGenerateSql) {
			return "Unable to rollback/generate rollback SQL: " + t.getLocalizedMessage();
		}
		return "Unable to rollback: " + t.getLocalizedMessage();
	}

}
