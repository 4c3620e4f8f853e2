/*
 * Previews a rollback of the changesets matching given labels, running no rollback script.
 * removeRunStatus turns the label set into a string and walks the changelog with a label visitor
 * that is handed the preview rollback visitor, creating that visitor first if needed. The preview
 * visitor requires an AggregatingChangeExecListener, so setChangeExecListener must receive one
 * before either removeRunStatus or createRollbackVisitor runs. getChangeSetsToRollback then
 * reports the preview visitor's list.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.hammer.core.LabelUtils;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.visitor.PreviewRollbackChangeSetVisitor;
import com.dradedex.hammer.core.rollback.visitor.removerunstatus.LabelPreviewRollbackRemoveRunStatusVisitor;

import java.util.ArrayList;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.RuntimeEnvironment;
import liquibase.changelog.ChangeLogIterator;
import liquibase.changelog.ChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

/**
 * {@link liquibase.Liquibase} wrapper for rollback preview by label.
 *
 */
public class DradedexLiquibasePreviewRollback extends Liquibase
		implements PreviewRollbackLiquibase {
	/**
	 * Must hold an AggregatingChangeExecListener by the time a visitor is created; null is
	 * rejected too, since instanceof is false for null.
	 */
	protected ChangeExecListener changeExecListener;

	private PreviewRollbackChangeSetVisitor rollbackChangeSetVisitor;

	public DradedexLiquibasePreviewRollback(String changeLog,
			ResourceAccessor resourceAccessor, Database database)
					throws LiquibaseException {
		super(changeLog, resourceAccessor, database);
	}

	/**
	 * Remove run status of the changesets matching the given labels.
	 */
	protected void removeRunStatus(ChangeLogIterator logIterator, Contexts contexts,
			LabelExpression labelExpression) throws LiquibaseException {
		final String labelExpressionString = LabelUtils
				.getSetLabelAsString(labelExpression.getLabels());
		// The label visitor needs the preview visitor, so it is created here if it does not exist
		// yet; this throws when the listener is missing or of the wrong type.
		if (rollbackChangeSetVisitor == null) {
			createRollbackVisitor();
		}
		logIterator.run(
				new LabelPreviewRollbackRemoveRunStatusVisitor(labelExpressionString,
						rollbackChangeSetVisitor),
				new RuntimeEnvironment(database, contexts, labelExpression));
	}

	protected void executeRollbackScript(String rollbackScript, Contexts contexts,
			LabelExpression labelExpression) throws LiquibaseException {
		// No-op
	}

	@Override
	public void setChangeExecListener(ChangeExecListener changeExecListener) {
		this.changeExecListener = changeExecListener;
	}

	/**
	 * Override the parent class, so we can add a listener during the rollback preview
	 * process.
	 */
	protected RollbackVisitor createRollbackVisitor() {
		// Each successful call replaces the stored visitor, so getChangeSetsToRollback reflects
		// the most recently created one.
		if(!(changeExecListener instanceof AggregatingChangeExecListener)) {
			throw new RuntimeException("The listener specified is not an instance of AggregatingChangeExecListener");
		}
		rollbackChangeSetVisitor = new PreviewRollbackChangeSetVisitor(getDatabase(), (AggregatingChangeExecListener) changeExecListener);
		return rollbackChangeSetVisitor;
	}

	@Override
	public List<ChangeSet> getChangeSetsToRollback() {
		if(rollbackChangeSetVisitor != null) {
			return rollbackChangeSetVisitor.getChangeSetsToRollback();
		} else {
			// A fresh empty list when no visitor exists yet, so callers never receive null.
			return new ArrayList<>();
		}
	}
}
