package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.ChangeSetSqlLoggingExecutor;
import com.dradedex.hammer.core.rollback.RawSqlChangeExecListener;
import com.dradedex.hammer.core.rollback.RollbackWorkerChangeExecListener;
import com.dradedex.hammer.core.rollback.liquibase.PreviewRollbackLiquibase;
import com.dradedex.hammer.core.status.FailedChangeSet;

import java.util.Date;
import java.util.List;

import liquibase.Liquibase;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;

/**
 * Base for rollback services: holds the shared collaborators and runs the fixed sequence in
 * rollback().
 */
public abstract class AbstractRollbackService implements RollbackService {
	protected final Project project;
	protected final Database database;
	protected final DatabaseDef dbDef;
	protected final ChangeExecListener listener;
	protected final DeployResult rollbackResult;

	protected final DradedexLiquibaseService liquibaseService;

	/**
	 * Set by subclasses inside runRollback or runRollbackInPreviewMode, and null before then.
	 */
	protected Liquibase liquibase;

	protected ChangeExecListener initializedListener;

	protected AbstractRollbackService(final Project project, final Database database, final DatabaseDef dbDef, final ChangeExecListener listener,
									  final DeployResult rollbackResult, final DradedexLiquibaseService liquibaseService) {
		this.project = project;
		this.database = database;
		this.dbDef = dbDef;
		this.listener = listener;
		this.rollbackResult = rollbackResult;
		this.liquibaseService = liquibaseService;
	}

	@Override
	public DeployResult getRollbackResult() {
		return rollbackResult;
	}

    /**
     * Method exposed to operate a rollback in the following order
     * 1. pre-validation of the rollback, which varies (child responsibility)
     * 2. Initializing the {@link ChangeExecListener}
     * 3. Running the rollback in preview mode {@link #runRollbackInPreviewMode()} or the actual rollback {@link #runRollback()}
     *
     * @param isPreview specifies if the the intention of the run should be preview mode or should actually rollback
     */
	@Override
	public void rollback(final boolean isPreview) {
		try {
			// A false return here means the subclass has usually already written its own message;
			// the generic one is appended after it, since setRunSuccessful adds to the summary.
			final boolean isPreRollbackSuccessful = preRollback();

			if (! isPreRollbackSuccessful) {
				rollbackResult.setRunSuccessful(false, "Pre rollback validation failed");
				return;
			}

			// Must run before the executor swap, because the logging executor takes the listener
			// built here.
			initializeChangeExecListener();

			if (isPreview) {
				runRollbackInPreviewMode();
			} else {
				// Only a real rollback logs SQL per change set; preview keeps the current
				// executor.
				final Executor originalExecutor = replaceExecutorToRollbackSqlLoggingExecutor();
				try {
					runRollback();
				} finally {
					// The executor is registered globally per database, so it is always restored,
					// even on failure.
					replaceExecutorBackToOriginal(originalExecutor);
				}
			}
		} catch (final Exception exception) {
			// Subclass prefix plus the exception text, e.g. "Rollback of 2 change sets to ... was
			// not successful." followed by the cause.
			final String summaryErrorMessage = getSummaryErrorMessage() + exception.getLocalizedMessage();
			rollbackResult.setRunSuccessful(false, summaryErrorMessage);
			rollbackResult.setException(exception);
			setExceptionOnFailedChangeSet(exception);
		} finally {
			// Runs on every path, including the early return, so the stop time is always set.
			postRollback();
		}
	}

    /**
     * Sets up the {@link com.dradedex.hammer.core.rollback.AggregatingChangeExecListener} which contains the following:
     * {@link com.dradedex.hammer.core.rollback.RollbackWorkerChangeExecListener}, {@link com.dradedex.hammer.core.rollback.RawSqlChangeExecListener},
     * and the listener given to this service
     */
	protected void initializeChangeExecListener() {
		final ChangeExecListener rollbackServiceListener = new RollbackWorkerChangeExecListener(rollbackResult);
		final RawSqlChangeExecListener rawSqlChangeExecListener = new RawSqlChangeExecListener(database);

		initializedListener = new AggregatingChangeExecListener(rollbackServiceListener, rawSqlChangeExecListener, listener);
	}

    /**
     * @return the listener set up by {@link #initializeChangeExecListener()}
     */
	protected ChangeExecListener getInitializedChangeExecListener() {
		return initializedListener;
	}

	/**
	 * Replaces the database's executor with a {@link ChangeSetSqlLoggingExecutor} wrapping the current one.
	 * @return the executor that was in place before
	 */
	protected Executor replaceExecutorToRollbackSqlLoggingExecutor() {
		// Uses the shared ExecutorService instance, so the swap affects every user of this
		// database until it is restored.
		final Executor executor = ExecutorService.getInstance().getExecutor(database);

		final ChangeSetSqlLoggingExecutor sqlLoggingExecutor =
				new ChangeSetSqlLoggingExecutor(getInitializedChangeExecListener(), rollbackResult, executor, database);
		ExecutorService.getInstance().setExecutor(database, sqlLoggingExecutor);

		return executor;
	}

	/**
	 * Puts the original executor back in place of the {@link ChangeSetSqlLoggingExecutor}.
	 * @param executor is the executor prior to the wrapping done by {@link #replaceExecutorToRollbackSqlLoggingExecutor()}
	 */
	protected void replaceExecutorBackToOriginal(final Executor executor) {
		ExecutorService.getInstance().setExecutor(database, executor);
	}

	protected abstract void runRollbackInPreviewMode() throws Exception;

	protected abstract void runRollback() throws Exception;

	protected boolean preRollback() throws Exception {
		this.rollbackResult.setStartTime(new Date());
		return true;
	}

	protected abstract String getSummaryErrorMessage();

	protected void postRollback() {
		this.rollbackResult.setStopTime(new Date());
	}

	/**
	 * Takes the {@link liquibase.Liquibase} that has finished running the preview rollback and gathers which change sets will be rolled back.
	 * @param result the result of running the preview rollback
	 * @param liquibase which ran the preview rollback
	 */
	protected void gatherWillRollbackChangeSets(final DeployResult result, final Liquibase liquibase) {
		// Only valid when the Liquibase instance was built as a PreviewRollbackLiquibase;
		// otherwise the cast throws ClassCastException.
		final List<ChangeSet> willRollbackChangeSets = ((PreviewRollbackLiquibase)liquibase).getChangeSetsToRollback();
		result.willRollbackChanges().addAll(willRollbackChangeSets);
	}

	/**
	 * Only the first failed entry gets the exception; an empty list is left unchanged.
	 */
	protected void setExceptionOnFailedChangeSet(final Exception ex) {
		final List<FailedChangeSet> failedChangeSets = rollbackResult.failedChangeSets();
		if (!failedChangeSets.isEmpty()) {
			failedChangeSets.get(0).setException(ex);
			failedChangeSets.get(0).setMessage(ex.getLocalizedMessage());
		}
	}
}
