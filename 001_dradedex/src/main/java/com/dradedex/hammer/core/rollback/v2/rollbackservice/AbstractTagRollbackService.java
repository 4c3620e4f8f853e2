package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.LabelRollbackData;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;
import com.dradedex.hammer.core.status.FailedChangeSet;

import java.util.List;
import java.util.Map;

import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.exception.LiquibaseException;

/**
 * Base for rollbacks to a tag; change sets are listed as "Skipped" failures while running and
 * cleared once the run succeeds.
 */
public abstract class AbstractTagRollbackService extends AbstractRollbackService {

	public static final String GEN_SQL_MESSAGE_FOR_CHANGESETS_ROLLED_BACK_BY_TAG
			= "SQL used to rollback this changeSet is in TAG changeSet (id: '%s' and author: '%s') which was used to roll it back";

	protected AbstractTagRollbackService(final Project project, final Database database, final DatabaseDef dbDef, final ChangeExecListener listener,
										 final DeployResult rollbackResult,
										 final DradedexLiquibaseService liquibaseService) {
		super(project, database, dbDef, listener, rollbackResult, liquibaseService);
	}

	/**
	 * Clears the failedChangeSets when the rollback was successful.
	 * Rollback tag fills them through {@link #populateFailedList(LabelRollbackData)} while it runs,
	 * but they are not kept in a successful final result.
	 */
	@Override
	protected void postRollback() {
		// Sets the stop time first, whatever the outcome.
		super.postRollback();

		final DeployResult result = getRollbackResult();

		// On failure the skipped entries stay, to show which change sets were not rolled back.
		if (! result.isRunSuccessful()) {
			return;
		}

		getRollbackResult().failedChangeSets().clear();
	}

	/**
	 * Adds the tag changeSet and the changeSets of the given {@link LabelRollbackData} to the
	 * failedChangeSets of the result, each marked as skipped.
	 * @param labelRollbackData holds the changeSets being rolled back
	 */
	protected void populateFailedList(final LabelRollbackData labelRollbackData) {
		populateAsFailedChangeSet(labelRollbackData.getTagChangeSet());
		labelRollbackData.getRollbackChangeSets().forEach(this::populateAsFailedChangeSet);
	}

	private void populateAsFailedChangeSet(final RanChangeSet ranChangeSet) {
		final FailedChangeSet failedChangeSet = new FailedChangeSet(ranChangeSet, new RuntimeException("Skipped"));
		rollbackResult.failedChangeSets().add(failedChangeSet);
	}

	/**
	 * Updates the {@link DeployResult} if the rollback was successful
	 * @param labelRollbackData is information about the changeSets being used
	 * @param isPreview dictates which way to gather the changeSets
	 * @param liquibase which ran the rollback
	 * @param tagToRollBackTo is the tag being rolled back to (for the message)
	 */
	protected void handleRollbackToTagSuccess(final LabelRollbackData labelRollbackData, final boolean isPreview, final Liquibase liquibase,
											  final String tagToRollBackTo) throws LiquibaseException {
		// Does nothing if an earlier step already marked the run as failed.
		if (rollbackResult.isRunSuccessful()) {
			final String message = String.format("Rollback to tag '%s' successful.", tagToRollBackTo);
			rollbackResult.setRunSuccessful(true, message);

			// The tag change set comes first, then the change sets it rolls back.
			rollbackResult.rolledBackRanChangeSets().add(labelRollbackData.getTagChangeSet());
			rollbackResult.rolledBackRanChangeSets().addAll(labelRollbackData.getRollbackChangeSets());

			if (isPreview) {
				gatherWillRollbackChangeSets(rollbackResult, liquibase);
			} else {
				addRolledBackChangeSets(labelRollbackData, liquibase);
			}
		}
	}

	/**
	 * Adds the rolled back changeSets from the changelog to the result and notes that their rollback SQL is in the tag changeSet
	 * @param labelRollbackData is a collection of changeSets used to rollback the change
	 * @param liquibase provides the changelog holding the changeSets
	 */
	protected void addRolledBackChangeSets(final LabelRollbackData labelRollbackData, final Liquibase liquibase) throws LiquibaseException {
		final Map<LiquibaseChangesetKey, String> changeSetsRollbackGenSql = rollbackResult.getChangeSetsRollbackGenSql();
		final String genSqlMessage = String.format(GEN_SQL_MESSAGE_FOR_CHANGESETS_ROLLED_BACK_BY_TAG,
				labelRollbackData.getTagChangeSet().getId(),
				labelRollbackData.getTagChangeSet().getAuthor());

		final DatabaseChangeLog changelog = liquibase.getDatabaseChangeLog();

		// Looks up the changelog definition matching each ran row to get the ChangeSet objects for
		// the result.
		final ChangeSet tagChangeSet = changelog.getChangeSet(labelRollbackData.getTagChangeSet());
		rollbackResult.rolledbackChangeSets().add(tagChangeSet);
		for (final RanChangeSet ranChangeSet : labelRollbackData.getRollbackChangeSets()) {
			final ChangeSet changeSet = changelog.getChangeSet(ranChangeSet);
			// Replaces each rollback block with the change set's own changes, which mutates the
			// changelog held by liquibase.
			changeSet.getRollback().setChanges(changeSet.getChanges());
			rollbackResult.rolledbackChangeSets().add(changeSet);
			final LiquibaseChangesetKey key = LiquibaseChangesetKey.fromChangeset(changeSet);
			// Every rolled back change set points to the tag change set's SQL, keyed by id and
			// author.
			changeSetsRollbackGenSql.put(key, genSqlMessage);
		}
	}

	/**
	 * Removes the given tag from the changelog table if the rollback was started
	 */
	protected void removeTagFromChangelogTable(final Database database, final boolean startedRollback, final RanChangeSet tagChangeSet,
											   final List<RanChangeSet> tagRelatedChangeSets, final String tagToRollBackTo) {
		try {
			// A tag is removed only when the rollback started; a database error is recorded on the
			// result and is not rethrown.
			if (startedRollback) {
				LabelRollbackUtils.removeTagFromChangeLogTable(database, tagChangeSet, tagRelatedChangeSets);
			}
		} catch (final DatabaseException dbe) {
			final String summaryMessage = "Rollback to tag '" + tagToRollBackTo + "' was not successful. " + dbe.getLocalizedMessage();
			rollbackResult.setRunSuccessful(false, summaryMessage);
			rollbackResult.setException(dbe);
		}
	}

	/**
	 * Null tag or null labels give an empty LabelExpression.
	 */
	protected LabelExpression getLabelExpression(final RanChangeSet tagChangeSet) {
		if (tagChangeSet != null && tagChangeSet.getLabels() != null) {
			final String labels = tagChangeSet.getLabels().toString();
			return new LabelExpression(labels);
		}

		return new LabelExpression();
	}
}
