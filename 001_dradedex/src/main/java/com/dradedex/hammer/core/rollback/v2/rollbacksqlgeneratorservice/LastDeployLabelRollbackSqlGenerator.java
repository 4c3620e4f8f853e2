/*
 * Generates rollback SQL back to the tag of a recorded tag changeset, using the rollback script
 * held in LabelRollbackData instead of a rollback parameter. The run builds a Liquibase instance
 * for the project changelog and attaches a listener that reports into the shared DeployResult. It
 * also swaps the database's executor for a LastDeployLoggingExecutor for the length of the
 * rollback, and that executor writes to the output SQL file when one is given. The original
 * executor is restored before the success message is set, and the output file handles are closed
 * on every path.
 */
package com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.AggregatingChangeExecListener;
import com.dradedex.hammer.core.rollback.LabelRollbackData;
import com.dradedex.hammer.core.rollback.LabelRollbackWorkerListener;
import com.dradedex.hammer.core.rollback.LastDeployLoggingExecutor;
import com.dradedex.hammer.core.rollback.RollbackParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.Liquibase;
import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;
import liquibase.executor.Executor;
import liquibase.executor.ExecutorService;

import org.apache.commons.io.IOUtils;

public class LastDeployLabelRollbackSqlGenerator extends AbstractRollbackSqlGeneratorService{

	/**
	 * Supplies both the tag changeset whose tag is the rollback target and the rollback script
	 * file whose absolute path is passed to Liquibase.
	 */
	private final LabelRollbackData rollbackData;

	public LastDeployLabelRollbackSqlGenerator(Project project, Database database, DatabaseDef dbDef,
											   File reportFileWorkingDir, File outputSQL, DeployResult rollbackResult,
											   DradedexLiquibaseService liquibaseService, LabelRollbackData rollbackData) {
		super(project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
		this.rollbackData = rollbackData;
	}

	@Override
	protected RollbackParameter getRollbackParameter() {
		return null;
	}

	@Override
	protected void runGenerateRollbackSql(RollbackParameter rollbackParameter) throws Exception {
		RanChangeSet tagChangeSet = rollbackData.getTagChangeSet();
		File rollbackScript = rollbackData.getRollbackScript();
		String tagToRollBackTo = tagChangeSet.getTag();
		Writer outputSqlWriter = null;
		OutputStream outputStream = null;
		try {

			File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
			Liquibase liquibase = LiquibaseAPIUtils.initLiquibaseRollback(project, dbDef, database, project.getChangelogPath(), resourceDir);

			ChangeExecListener rollbackServiceListener = new LabelRollbackWorkerListener(rollbackResult);
			liquibase.setChangeExecListener(new AggregatingChangeExecListener(rollbackServiceListener));
			// The result is marked successful before the rollback; handleRollbackToTagSuccess
			// later adds its message only if this flag is still true once the rollback returns.
			rollbackResult.setRunSuccessful(true, null);


			Executor executor = ExecutorService.getInstance().getExecutor(database);
			if(outputSQL != null){
				rollbackResult.setRollbackScript(outputSQL);
				// The second argument appends to an output file that already exists instead of
				// overwriting it. When outputSQL is null, the writer stays null and is passed as
				// such to the logging executor.
				outputStream = new FileOutputStream(outputSQL, outputSQL.exists());
				outputSqlWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
			}


			LastDeployLoggingExecutor loggingExecutor = new LastDeployLoggingExecutor(executor, outputSqlWriter, database);
			// ExecutorService keeps one executor per database, so statements issued during the
			// rollback go through the logging executor. The inner finally puts the original back
			// even when the rollback throws, so later work on this database is not written to the
			// file.
			ExecutorService.getInstance().setExecutor(database, loggingExecutor);

			Contexts contexts = new Contexts(dbDef.getContexts());

			try {
				liquibase.rollback(tagToRollBackTo, rollbackScript.getAbsolutePath(), contexts, new LabelExpression());
			} finally {
				// reset the old executor
				ExecutorService.getInstance().setExecutor(database, executor);
			}
			// Reached only if liquibase.rollback returned without throwing.
			handleRollbackToTagSuccess(tagToRollBackTo);

		} finally {
			// Closing the writer first flushes its buffered UTF-8 output into the stream;
			// closeQuietly ignores the null handles left when no output file was set.
			IOUtils.closeQuietly(outputSqlWriter);
			IOUtils.closeQuietly(outputStream);
		}
	}

	private void handleRollbackToTagSuccess(String tagToRollBackTo) {
		//if successful
		if(rollbackResult.isRunSuccessful()){
			String message = String.format("Rollback SQL generation for tag '%s' successful.", tagToRollBackTo);
			rollbackResult.setRunSuccessful(true, message);
		}
	}
}
