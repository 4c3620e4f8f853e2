/*
 * Finds, within a Liquibase changelog, the changeset that follows the last applied schema version,
 * and the changelog's final changeset. calcStartChange returns either a NextChangeImpl holding the
 * key to run next or the shared atLastChange value. Callers therefore check moreChanges before
 * calling getChangesetKey.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.hammer.core.LiquibaseChangesetKey;

import java.util.Iterator;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

/**
 * Utlity for Liquibase ChangeLog instances.
 */
class ChangeLogUtil {

	/**
	 * Shared result meaning nothing is left to run; its getChangesetKey throws, so moreChanges
	 * must be checked first.
	 */
	static NextChange atLastChange = new NextChange() {

		@Override
		public boolean moreChanges() {
			return false;
		}

		@Override
		public LiquibaseChangesetKey getChangesetKey() {
			throw new UnsupportedOperationException("Last change already applied.");
		}

	};

	static class NextChangeImpl implements NextChange {

		final LiquibaseChangesetKey changesetKey;

		NextChangeImpl(LiquibaseChangesetKey changesetKey) {
			this.changesetKey = changesetKey;
		}

		@Override
		public boolean moreChanges() {
			return true;
		}

		@Override
		public LiquibaseChangesetKey getChangesetKey() {
			return changesetKey;
		}

	}

	interface NextChange {
		boolean moreChanges();
		LiquibaseChangesetKey getChangesetKey();
	}

	static NextChange calcStartChange(DatabaseChangeLogType changelog, LiquibaseChangesetKey lastSchemaVersion) {
		final Iterator<ChangeSetType> it = changelog.getChangeSet().iterator();

		// A null version or an empty changeset id skips the search, so the first changeset becomes
		// the start. Otherwise the loop consumes entries up to and including the match. With
		// changesets A, B, C and last version B, the next call below yields C. If no entry
		// matches, the iterator is exhausted and atLastChange is returned.
		if (lastSchemaVersion != null && !lastSchemaVersion.getChangesetId().isEmpty()) {
			ChangeSetType change;
			while (it.hasNext()) {
				change = it.next();
				if (lastSchemaVersion.equivalent(LiquibaseChangesetKey.fromChangesetType(change))) {
					break;
				}
			}
		}

		if (it.hasNext()) {
			final LiquibaseChangesetKey changesetKey = LiquibaseChangesetKey.fromChangesetType(it.next());
			return new NextChangeImpl(changesetKey);
		} else {
			return atLastChange;
		}
	}

	public static LiquibaseChangesetKey calcLastChange(DatabaseChangeLogType changelog) {
		final Iterator<ChangeSetType> it = changelog.getChangeSet().iterator();
		ChangeSetType last = null;
		while (it.hasNext()) {
			last = it.next();
		}
		// Returns null for a changelog with no changesets.
		return last != null ? LiquibaseChangesetKey.fromChangesetType(last) : null;
	}

	public static LiquibaseChangesetKey calcLastChangeKey(DatabaseChangeLogType changelog) {
		final EList<ChangeSetType> changeSets = changelog.getChangeSet();
		// Unlike calcLastChange, an empty changelog makes get(-1) throw IndexOutOfBoundsException
		// instead of returning null.
		final ChangeSetType last = changeSets.get(changeSets.size() - 1);
		return LiquibaseChangesetKey.fromChangesetType(last);
	}

}
