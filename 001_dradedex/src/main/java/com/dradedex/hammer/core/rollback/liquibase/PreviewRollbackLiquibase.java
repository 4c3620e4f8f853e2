/*
 * Gives callers the list of changesets that a rollback preview would roll back.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import java.util.List;

import liquibase.changelog.ChangeSet;

public interface PreviewRollbackLiquibase {
	List<ChangeSet> getChangeSetsToRollback();
}
