package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.RollbackParameter;

import java.io.File;

import liquibase.database.Database;

/**
 * Rolls back to a named tag: the strategy's value is kept as the tag and handed to the inherited
 * generation flow as a RollbackParameter.
 */
public class TagRollbackSqlGenerator extends AbstractRollbackSqlGeneratorService{


	private final String tag;

	public TagRollbackSqlGenerator(String parameterValue, Project project, Database database,
								   DatabaseDef dbDef, File reportFileWorkingDir, File outputSQL,
								   DeployResult rollbackResult, DradedexLiquibaseService liquibaseService) {
		super(project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
		this.tag = parameterValue;
	}

	@Override
	protected RollbackParameter getRollbackParameter() {
		// A new parameter object is built on each call from the tag stored at construction.
		return new RollbackParameter(this.tag);
	}
}
