/*
 * Turns a rollback specifier of the form id=...||author=... into a change set key, then checks
 * that key against the deployed change history before any rollback runs, so that exactly one
 * change set is targeted. The constructor parses the specifier once. preRollback runs after the
 * base class records the start time and looks up matches. It either fills in a missing author from
 * the single match, or writes a failure summary and the conflicts to the shared result and returns
 * false. Subclasses read the resolved changeSetKey during the rollback, so they rely on the base
 * rollback method calling preRollback first.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.LiquibaseChangesetKey;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;

import java.util.ArrayList;
import java.util.List;

import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractChangeIdRollbackService extends AbstractRollbackService {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractChangeIdRollbackService.class);
	/**
	 * Indents each listed change set by two spaces and ends it with the platform line separator.
	 */
	private static final String SUMMARY_MESSAGE_FORMAT = "  %s%n";

	/**
	 * Not final because preRollback may replace it with a key that carries the author found in the
	 * history, and subclasses read that replaced key.
	 */
	protected LiquibaseChangesetKey changeSetKey;

	protected AbstractChangeIdRollbackService(final String parameterValue, final Project project, final Database database,
											  final DatabaseDef dbDef, final ChangeExecListener listener,
											  final DeployResult rollbackResult, final DradedexLiquibaseService liquibaseService) {
		super(project, database, dbDef, listener, rollbackResult, liquibaseService);
		parseChangeIdRollbackSpecifier(parameterValue);
	}

	/**
	 * Splits on the literal separator || and keeps the last id= and author= parts, ignoring any
	 * other part; for example id=42||author=dev gives id 42 and author dev, while a missing part
	 * leaves that field null.
	 */
	protected void parseChangeIdRollbackSpecifier(final String rollbackSpecifier) {
		String changesetId = null, author = null;
		for (final String valuePart : rollbackSpecifier.split("\\|\\|")) {
			if (valuePart.startsWith("id=")) {
				changesetId = valuePart.replace("id=", "");
			} else if (valuePart.startsWith("author=")) {
				author = valuePart.replace("author=", "");
			}
		}
		changeSetKey = new LiquibaseChangesetKey(changesetId, author);
	}

	@Override
	protected boolean preRollback() throws Exception {
		// If the base check fails, nothing else is validated and the failure is passed straight
		// up.
		final boolean isPreRollbackSuccessful = super.preRollback();

		if (!isPreRollbackSuccessful) {
			return false;
		}

		final List<RanChangeSet> matches = getChangeSetMatches();

		// An id alone may match change sets from several authors, so more than one match is
		// rejected rather than guessed.
		if (changeSetKey.getAuthor() == null) {
			if (matches.size() > 1) {
				displayConflictsOfChangeId(matches);
				return false;
			}
			//Replace the existing changesetKey because we will need the author.
			if (!matches.isEmpty()) {
				// With exactly one match, its author becomes part of the key that subclasses pass
				// to the rollback.
				final RanChangeSet matchedChangeSet = matches.get(0);
				changeSetKey = new LiquibaseChangesetKey(matchedChangeSet.getId(), matchedChangeSet.getAuthor());
			}

		} else if (matches.size() > 1) {
			// Even with both id and author, more than one history entry may match, and that case
			// is also rejected.
			displayConflictsOfChangeIdAndAuthor(matches);
			return false;
		}

		// Reached with or without an author; only a single match passes.
		if (matches.isEmpty()) {
			displayChangesetNotFound();
			return false;
		}
		return true;
	}

	private List<RanChangeSet> getChangeSetMatches() {
		final List<RanChangeSet> changes;
		try {
			// Any Throwable is rethrown unchecked with the full stack trace in its message, so the
			// base rollback method records it as the run's failure.
			changes = liquibaseService.getChangeHistory(dbDef, database);
		} catch (final Throwable t) {
			throw new RuntimeException("Error accessing change set history "
					+ DradedexExceptionUtils.getFullStackTrace(t));
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Ran Changes are:");
			for (final RanChangeSet ranChangeSet : changes) {
				LOGGER.debug("  id: {} author: {}", ranChangeSet.getId(), ranChangeSet.getAuthor());
			}
		}

		final List<RanChangeSet> matches = new ArrayList<>();
		for (final RanChangeSet change : changes) {
			// Id-only lookups compare ids exactly and are case-sensitive; when an author is
			// present, matching is left to the key's matchesEquivalent.
			if (changeSetKey.getAuthor() == null) {
				if (changeSetKey.getChangesetId().equals(change.getId())) {
					matches.add(change);
				}
				continue;
			}
			if (changeSetKey.matchesEquivalent(change)) {
				matches.add(change);
			}
		}

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Matched change sets are:");
			for (final RanChangeSet match : matches) {
				final LiquibaseChangesetKey key = new LiquibaseChangesetKey(match.getId(), match.getAuthor());
				LOGGER.debug("  {}", key.statusMessage());
			}
			return matches;
		}
		return matches;
	}

	private void displayConflictsOfChangeId(final List<RanChangeSet> matches) {
		final StringBuilder summaryMessage = new StringBuilder();
		summaryMessage.append(
				String.format("The change set identified by %s matches multiple deployed change sets.%n", changeSetKey.statusMessage()));
		summaryMessage.append(
				"Please specify both the ID and the author to identify the change set for rollback. Matching change sets:\n");
		for (final RanChangeSet change : matches) {
			final LiquibaseChangesetKey key = new LiquibaseChangesetKey(change.getId(), change.getAuthor());
			summaryMessage.append(String.format(SUMMARY_MESSAGE_FORMAT, key.statusMessage()));
		}
		// Marks the result failed and stores every match as a conflict so callers can show the
		// candidates.
		rollbackResult.setRunSuccessful(false, summaryMessage.toString());
		rollbackResult.setConflicts(matches);
	}

	private void displayConflictsOfChangeIdAndAuthor(final List<RanChangeSet> matches) {
		final StringBuilder summaryMessage = new StringBuilder();
		summaryMessage.append(
				String.format("The change set identified by %s matches multiple deployed change sets.%n", changeSetKey.statusMessage()));
		summaryMessage.append("The change set cannot be uniquely identified for rollback. Matching change sets:\n");
		for (final RanChangeSet change : matches) {
			final LiquibaseChangesetKey key = new LiquibaseChangesetKey(change.getId(), change.getAuthor());
			summaryMessage.append(String.format(SUMMARY_MESSAGE_FORMAT, key.statusMessage()));
		}
		rollbackResult.setRunSuccessful(false, summaryMessage.toString());
		rollbackResult.setConflicts(matches);
	}

	private void displayChangesetNotFound() {
		final StringBuilder summaryMessage = new StringBuilder();
		summaryMessage.append(String.format("The change set identified by %s was not found in the list of deployed change sets.%n",
				changeSetKey.statusMessage()));
		try {
			// Reads the history again to list every deployed change set, e.g. "There are 3
			// deployed change sets:" followed by three indented entries, so the user can see the
			// valid keys.
			final List<RanChangeSet> changes = liquibaseService.getChangeHistory(dbDef, database);

			summaryMessage.append(String.format("There are %d deployed change sets:%n", changes.size()));
			for (final RanChangeSet change : changes) {
				final LiquibaseChangesetKey key = new LiquibaseChangesetKey(change.getId(), change.getAuthor());
				summaryMessage.append(String.format(SUMMARY_MESSAGE_FORMAT, key.statusMessage()));
			}
			rollbackResult.setRunSuccessful(false, summaryMessage.toString());
		} catch (final Throwable t) {
			throw new RuntimeException("Error accessing change set history "
					+ DradedexExceptionUtils.getFullStackTrace(t));
		}
	}
}
