/*
 * Runs a Liquibase rollback whose visitor carries the project, database definition and an
 * aggregating listener. setChangeExecListener accepts only an AggregatingChangeExecListener, gives
 * it to the parent and keeps a typed copy that createRollbackVisitor passes on, so the setter
 * should run before the visitor is made.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.visitor.DradedexRollbackVisitor;

import liquibase.Liquibase;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

public class DradedexLiquibaseRollback extends Liquibase {

	protected Project project;
	protected DatabaseDef dbDef;
	protected AggregatingChangeExecListener localChangeExecListener;

	public DradedexLiquibaseRollback(Project project, DatabaseDef dbDef, String changeLogPath, ResourceAccessor resourceAccessor, Database database) throws LiquibaseException {
		super(changeLogPath, resourceAccessor, database);
		this.project = project;
		this.dbDef = dbDef;
	}

	/**
	 * Override the parent class, so we can add a listener during the rollback process.
	 */
	protected RollbackVisitor createRollbackVisitor() {
		// localChangeExecListener is still null here if the setter was never called.
		return new DradedexRollbackVisitor(project, dbDef, database, localChangeExecListener);
	}

	@Override
	public void setChangeExecListener(ChangeExecListener changeExecListener) {
		// Rejects null as well, since instanceof is false for it; when this throws, neither the
		// parent's listener nor the local copy changes.
		if(!(changeExecListener instanceof AggregatingChangeExecListener)) {
			throw new RuntimeException("This method requires an AggregatingChangeExecListener instance");
		}
		super.setChangeExecListener(changeExecListener);
		this.localChangeExecListener = (AggregatingChangeExecListener) changeExecListener;
	}
}
