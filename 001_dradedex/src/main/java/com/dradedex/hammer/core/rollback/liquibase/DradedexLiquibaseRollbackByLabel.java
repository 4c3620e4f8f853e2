/*
 * Runs a Liquibase rollback that clears the run status of changesets matching given labels,
 * changing only how run status is removed and otherwise keeping the parent's behavior.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.hammer.core.rollback.visitor.removerunstatus.LabelRollbackRemoveRunStatusVisitor;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Labels;
import liquibase.Liquibase;
import liquibase.RuntimeEnvironment;
import liquibase.changelog.ChangeLogIterator;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

public class DradedexLiquibaseRollbackByLabel extends Liquibase {

	public DradedexLiquibaseRollbackByLabel(String changeLog, ResourceAccessor resourceAccessor, Database database) throws LiquibaseException {
		super(changeLog, resourceAccessor, database);
	}

	/**
	 * Remove run status of the changesets matching the given labels.
	 */
	protected void removeRunStatus(ChangeLogIterator logIterator, Contexts contexts, LabelExpression labelExpression) throws LiquibaseException {
		// The expression's label set is wrapped in a Labels object for the visitor, while the
		// original expression still goes into the runtime environment.
		logIterator.run(new LabelRollbackRemoveRunStatusVisitor(new Labels(labelExpression.getLabels())),
				new RuntimeEnvironment(database, contexts, labelExpression));
	}
}
