/*
 * Rolls back through a visitor built with a changeset rollback service, the database, the
 * listener, the project and the database definition. The listener is kept in this class rather
 * than handed to the parent, and is read only when createRollbackVisitor builds the visitor, so it
 * must be set first.
 */
package com.dradedex.hammer.core.rollback.liquibase;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.rollback.v2.changeset.service.ChangeSetRollbackService;
import com.dradedex.hammer.core.rollback.visitor.SqlGenerationRollbackVisitor;

import liquibase.Liquibase;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.changelog.visitor.RollbackVisitor;
import liquibase.database.Database;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ResourceAccessor;

public class DradedexLiquibaseSqlGenerationRollback extends Liquibase {
	protected final Project project;
	protected final DatabaseDef dbDef;
	protected final ChangeSetRollbackService changeSetRollbackService;
	protected ChangeExecListener changeExecListener;

	public DradedexLiquibaseSqlGenerationRollback(String changeLog,
			ResourceAccessor resourceAccessor, Database database, Project project,
			DatabaseDef dbDef,
			ChangeSetRollbackService changeSetRollbackService) throws LiquibaseException {
		super(changeLog, resourceAccessor, database);
		this.project = project;
		this.dbDef = dbDef;
		this.changeSetRollbackService = changeSetRollbackService;
	}

	/**
	 * Override the parent class, so we can add a listener during the rollback process.
	 */
	protected RollbackVisitor createRollbackVisitor() {
		// Each call builds a new visitor from the current field values; a null listener is passed
		// through unchanged.
		return new SqlGenerationRollbackVisitor(getDatabase(), changeExecListener, project,
				dbDef, changeSetRollbackService);
	}

	@Override
	public void setChangeExecListener(ChangeExecListener changeExecListener) {
		// Does not call the parent setter, so only a visitor built after this call sees the
		// listener.
		this.changeExecListener = changeExecListener;
	}
}
