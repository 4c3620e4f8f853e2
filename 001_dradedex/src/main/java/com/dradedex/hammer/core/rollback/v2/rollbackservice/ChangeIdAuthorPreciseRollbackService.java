/*
 * Rolls back a single change set named by id and author, using a Liquibase instance built for that
 * exact key in either preview or real mode. Both modes share runRollbackCommon. It records the
 * target as a skipped failed entry, runs the rollback with the listener the base class set up, and
 * on success reports one change set and clears the failed list. If the rollback throws, the entry
 * stays so the base class can attach the exception to it.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.FailedChangeSet;

import java.util.List;

import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

import org.apache.commons.lang3.Validate;

public class ChangeIdAuthorPreciseRollbackService extends AbstractChangeIdRollbackService {

	public ChangeIdAuthorPreciseRollbackService(final String parameterValue, final Project project, final Database database,
			final DatabaseDef dbDef, final ChangeExecListener listener, final DeployResult result,
			final DradedexLiquibaseService liquibaseService) {
		super(parameterValue, project, database, dbDef, listener, result, liquibaseService);
	}

	@Override
	protected void runRollbackInPreviewMode() throws DriverClassPathException, LiquibaseException {
		this.liquibase = LiquibaseAPIUtils.initLiquibasePrecisePreviewRollback(project, dbDef, database, project.getChangelogPath(),
																			   ProjectStructure.getChangelogResourcesFolder(project), changeSetKey);
		runRollbackCommon();
		// Runs after the preview so it can collect the change sets the preview instance found to
		// roll back.
		gatherWillRollbackChangeSets(rollbackResult, liquibase);
	}

	@Override
	protected void runRollback() throws DriverClassPathException, LiquibaseException {
		this.liquibase =
				LiquibaseAPIUtils.initLiquibasePreciseRollback(project, dbDef, database, project.getChangelogPath(),
															   ProjectStructure.getChangelogResourcesFolder(project),
															   changeSetKey);

		runRollbackCommon();
	}

	private void runRollbackCommon() throws DriverClassPathException, LiquibaseException {
		Validate.notNull(project);
		Validate.notNull(dbDef);
		Validate.notNull(changeSetKey);
		// Returns the whole deployed history, not just the match, so the count passed to rollback
		// is the number of all deployed change sets, e.g. 10 for a history of 10; the target key
		// was given when the Liquibase instance was built.
		final List<RanChangeSet> ranChangeSets = populateFailedChangeSetList(database, dbDef);
		final int numChangesToRollBack = ranChangeSets.size();
		final String contexts = dbDef.getContexts();

		// The base class builds this aggregate listener before calling runRollback or
		// runRollbackInPreviewMode, so it is set here.
		liquibase.setChangeExecListener(getInitializedChangeExecListener());
		liquibase.rollback(numChangesToRollBack, contexts);
		// The message reports one change set whatever count was passed to rollback.
		rollbackResult.setRunSuccessful(true,
									String.format("Rollback of %d change set successful", 1));
		rollbackResult.failedChangeSets().clear();
	}

	@Override
	protected String getSummaryErrorMessage() {
		// Formats the key with its toString, giving "Rollback of 1 change set to <key> was not
		// successful."; the base class appends the exception text.
		return String.format("Rollback of %s change set" + " to %s was not successful.", 1, changeSetKey);
	}

	private List<RanChangeSet> populateFailedChangeSetList(final Database database, final DatabaseDef dbDef)
			throws DriverClassPathException, DatabaseException {

		final List<RanChangeSet> ranChangeSets = liquibaseService.getChangeHistory(dbDef, database);
		for (final RanChangeSet ranChangeSet : ranChangeSets) {
			// Compares id and author ignoring case and stops at the first hit, so at most one
			// placeholder entry is added; if nothing matches, none is added.
			if (ranChangeSet.getId().equalsIgnoreCase(changeSetKey.getChangesetId())
					&& ranChangeSet.getAuthor().equalsIgnoreCase(changeSetKey.getAuthor())) {
				final FailedChangeSet failedChangeSet = new FailedChangeSet(ranChangeSet, new RuntimeException("Skipped"));
				rollbackResult.failedChangeSets().add(failedChangeSet);
				break;
			}
		}

		return ranChangeSets;
	}
}
