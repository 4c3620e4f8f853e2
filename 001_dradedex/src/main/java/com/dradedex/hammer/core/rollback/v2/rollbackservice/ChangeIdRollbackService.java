/*
 * Rolls back every change set that ChangeSetUtils computes from the given key and the deployed
 * history, by count, in preview or real mode. Preview and real runs build different Liquibase
 * instances and then share runRollbackCommon. It records each target as a skipped failed entry,
 * rolls back that many change sets with the base class listener, and on success reports the count
 * and clears the failed list. The count is kept in a field so that the failure summary can report
 * it.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

import org.apache.commons.lang3.Validate;

public class ChangeIdRollbackService extends AbstractChangeIdRollbackService {

	/**
	 * Stays 0 until runRollbackCommon computes it, so a failure before that point reports
	 * "Rollback of 0 change sets".
	 */
	private int numChangesToRollBack;

	public ChangeIdRollbackService(final String parameterValue, final Project project, final Database database,
			final DatabaseDef dbDef, final ChangeExecListener listener, final DeployResult rollbackResult,
			final DradedexLiquibaseService liquibaseService) {
		super(parameterValue, project, database, dbDef, listener, rollbackResult, liquibaseService);
	}

	@Override
	protected void runRollbackInPreviewMode() throws DriverClassPathException, LiquibaseException {
		liquibase = LiquibaseAPIUtils.initLiquibasePreviewRollback(database, project.getChangelogPath(),
				ProjectStructure.getChangelogResourcesFolder(project));
		runRollbackCommon();

		gatherWillRollbackChangeSets(rollbackResult, liquibase);
	}

	@Override
	protected void runRollback() throws DriverClassPathException, LiquibaseException {
		liquibase = LiquibaseAPIUtils.initLiquibaseRollback(project, dbDef, database, project.getChangelogPath(),
				ProjectStructure.getChangelogResourcesFolder(project));
		runRollbackCommon();
	}

	private void runRollbackCommon() throws LiquibaseException, DriverClassPathException {
		Validate.notNull(project);
		Validate.notNull(dbDef);
		Validate.notNull(changeSetKey);
		final List<RanChangeSet> changesToRollBack = getRanChangeSetsToRollback(database, changeSetKey);
		// iterate the list in reverse order and add to rollbackResult
		for (final RanChangeSet ranChangeSet : Lists.reverse(changesToRollBack)) {
			final FailedChangeSet failedChangeSet = new FailedChangeSet(ranChangeSet, new RuntimeException("Skipped"));
			rollbackResult.failedChangeSets().add(failedChangeSet);
		}
		numChangesToRollBack = changesToRollBack.size();

		liquibase.setChangeExecListener(getInitializedChangeExecListener());
		// Liquibase rolls back the most recently applied numChangesToRollBack change sets, so the
		// computed list is used here only for its size and for the placeholders.
		liquibase.rollback(numChangesToRollBack, dbDef.getContexts());

		rollbackResult.setRunSuccessful(true,
				String.format("Rollback of %d change set%s successful", numChangesToRollBack, numChangesToRollBack == 1 ? "" : "s"));
		rollbackResult.failedChangeSets().clear();
	}

	@Override
	protected String getSummaryErrorMessage() {
		return String.format("Rollback of %s change set%s" + " to %s was not successful.", numChangesToRollBack,
				numChangesToRollBack == 1 ? "" : "s", changeSetKey);
	}

	/**
	 * Reads the history through LiquibaseAPIUtils rather than the injected liquibaseService; it is
	 * protected, so subclasses can change which change sets are chosen.
	 */
	protected List<RanChangeSet> getRanChangeSetsToRollback(final Database database,
			final LiquibaseChangesetKey changeSetKey) throws DriverClassPathException, DatabaseException {
		return ChangeSetUtils.calcChangesToRollBack(changeSetKey, LiquibaseAPIUtils.getChangeHistory(database));
	}
}
