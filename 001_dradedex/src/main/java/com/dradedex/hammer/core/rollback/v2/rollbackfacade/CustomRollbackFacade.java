/*
 * Rolls back using services chosen by a strategy string. Both factories receive the same strategy
 * and the facade's shared state, so the SQL generator and the rollback service act on one database
 * and write into one DeployResult. When SQL is requested it is generated first, and the rollback
 * runs only if generation did not throw.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackfacade;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.RollbackSqlGenerationException;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackService;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackServiceFactory;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorService;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorServiceFactory;

import java.io.File;

import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomRollbackFacade extends AbstractRollbackFacade {

	private static final Logger LOGGER = LoggerFactory.getLogger(CustomRollbackFacade.class);

	/**
	 * Key passed unchanged to both factories to pick matching implementations.
	 */
	private final String strategy;

	private final RollbackServiceFactory rollbackServiceFactory;
	private final RollbackSqlGeneratorServiceFactory sqlGeneratorServiceFactory;

	public CustomRollbackFacade(String strategy,
			RollbackServiceFactory rollbackServiceFactory,
			RollbackSqlGeneratorServiceFactory sqlGeneratorServiceFactory, Project project,
			Database database,
			DatabaseDef dbDef,
			File reportFileWorkingDir,
			File outputSQL,
			ChangeExecListener listener,
			DradedexLiquibaseService liquibaseService,
			DeployResult rollbackResult
			) {
		super(project, database, dbDef, reportFileWorkingDir, outputSQL, listener, liquibaseService,
				rollbackResult);
		this.strategy = strategy;
		this.rollbackServiceFactory = rollbackServiceFactory;
		this.sqlGeneratorServiceFactory = sqlGeneratorServiceFactory;
	}

	@Override
	protected void runRollbackOrGenerateSqlForRollback(boolean shouldGenerateSql, boolean isPreview) throws RollbackSqlGenerationException {
		if (shouldGenerateSql) {
			LOGGER.info("Rollback SQL generation started");
			generateSql();
		}
		LOGGER.info("Rollback started");
		// Runs even when no SQL was generated, and isPreview is passed through to the service.
		rollback(isPreview);
		// The service reports failure only through the shared result, so the outcome is read from
		// it afterwards.
		if (!rollbackResult.isRunSuccessful()) {
			LOGGER.info("Rollback/Rollback SQL generation failed");
		}
	}

	private void generateSql() throws RollbackSqlGenerationException {
		try {
			RollbackSqlGeneratorService sqlGeneratorService = sqlGeneratorServiceFactory.createSqlGeneratorService(strategy, project,
					database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
			sqlGeneratorService.generateRollbackSql();
		} catch (Exception e) {
			// Any failure from creating or running the generator becomes this exception carrying
			// the shared result. The base facade rethrows it instead of recording it as a summary
			// message.
			throw new RollbackSqlGenerationException(rollbackResult);
		}
	}

	private void rollback(boolean isPreview) {
		// A new service is created on each call.
		RollbackService rollbackService = rollbackServiceFactory.createRollbackService(strategy, project, database, dbDef,
				liquibaseService, listener, rollbackResult);
		rollbackService.rollback(isPreview);
	}

}
