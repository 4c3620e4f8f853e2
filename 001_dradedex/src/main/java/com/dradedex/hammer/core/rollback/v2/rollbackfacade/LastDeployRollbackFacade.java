/*
 * Plans and runs a rollback of the most recent deployment in two phases. The validation step walks
 * the last deployment's change-set statuses in order. It groups consecutive untagged entries into
 * count rollbacks and each tagged entry's group into a label rollback, pushing a matching rollback
 * service and SQL generator for each group onto two parallel stacks. The run step pops both stacks
 * in lockstep, so groups are undone in the reverse of the order they were planned. It can generate
 * SQL before each rollback and stops at the first failure.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackfacade;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.LabelRollbackData;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.LastDeployCountRollbackService;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.LastDeployLabelRollbackService;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackService;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.LastDeployCountRollbackSqlGenerator;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.LastDeployLabelRollbackSqlGenerator;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorService;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusUtils;

import java.io.File;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import liquibase.changelog.RanChangeSet;
import liquibase.changelog.visitor.ChangeExecListener;
import liquibase.database.Database;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rolls back the last deployment, using label rollbacks for tagged change sets
 * and count rollbacks for untagged ones.
 */
public class LastDeployRollbackFacade extends AbstractRollbackFacade {

	private static final Logger LOGGER = LoggerFactory.getLogger(LastDeployRollbackFacade.class);

	/**
	 * Filled by the validation step and drained by the run step; each push here pairs with one
	 * push onto the generator stack.
	 */
	private final Deque<RollbackService> rollbackStack = new LinkedList<RollbackService>();
	private final Deque<RollbackSqlGeneratorService> rollbackSqlGeneratorsStack = new LinkedList<RollbackSqlGeneratorService>();
	
	public LastDeployRollbackFacade(Project project,
			Database database,
			DatabaseDef dbDef,
			File logFileDir,
			File outputSQL,
			ChangeExecListener listener,
			DradedexLiquibaseService liquibaseService,
			DeployResult rollbackResult) {
		super(project, database, dbDef, logFileDir, outputSQL, listener, liquibaseService, rollbackResult);
	}

	@Override
	protected boolean preRollbackOrGenerateSqlForRollback() throws Exception {
		boolean isPreRollbackSuccessful = super.preRollbackOrGenerateSqlForRollback();
		if (!isPreRollbackSuccessful) {
			return false;
		}
		
		// An empty list makes populateDeploymentId throw on get(0), which the base facade records
		// as a failed run.
		List<DradedexChangeSetStatus> lastDeployed = StatusUtils.lastDeployment(project, database, dbDef);
	
		populateDeploymentId(lastDeployed, rollbackResult);
		
		// walk the lastDeployed items, counting untagged items and building a rollback per tagged group
		int runningCount = 0;
		// runningCount is the index where the pending untagged run starts, and rollbackCount is
		// the length of that run.
		int rollbackCount = 0;
		int lastDeployedIndex = 0;
		while (lastDeployedIndex < lastDeployed.size()) {
			DradedexChangeSetStatus status = lastDeployed.get(lastDeployedIndex);
			RanChangeSet rcs = status.getRanChangeSet();
			if (rcs.getTag() == null) {
				// if no tag - count as change to rollback
				rollbackCount++;
				lastDeployedIndex++;
			}
			else {
				// we must first "flush the unlabled items" so the the 'count' stops where it was
				if (rollbackCount > 0) {
					// Worked example: for entries u,u,T,T,T,u,u where the tagged entry at index 2
					// yields a group of three, reaching index 2 flushes a count of 2 with offset
					// 0. The group then moves runningCount to 5 and the index to 5.
					LastDeployCountRollbackService countRollbackService = createLastDeployCountRollbackService(rollbackResult,
							lastDeployed, runningCount, rollbackCount);
					rollbackStack.push(countRollbackService);
					LastDeployCountRollbackSqlGenerator lastDeployCountSqlGeneratorService = createLastDeployCountRollbackSqlGeneratorService(rollbackCount);
					rollbackSqlGeneratorsStack.push(lastDeployCountSqlGeneratorService);
					// Add this run's length to the offset from earlier groups.
					runningCount += rollbackCount;
					rollbackCount = 0;
				 }
				
				// find each tagged
				List<RanChangeSet> labelRanChangeSets = LabelRollbackUtils.ranChangeSetsForTag(lastDeployed, lastDeployedIndex,
						status.getLabels().toString());
				// increment the total count
				runningCount += labelRanChangeSets.size();
	
				LabelRollbackData rollbackData = new LabelRollbackData();
				boolean success = LabelRollbackUtils.getLabelRollbackData(project, labelRanChangeSets, rollbackData, rollbackResult);
				if (!success) {
					return false;
				}
	
				// Each label group overwrites these, so after the loop they hold the values from
				// the last tagged group walked.
				rollbackResult.setLastLabel(rollbackData.getTagChangeSet().getTag());
				rollbackResult.setRollbackScript(rollbackData.getRollbackScript());
	
				RollbackService rollbackWorker = new LastDeployLabelRollbackService(project, database, dbDef,
						rollbackData, listener, rollbackResult, liquibaseService);
				rollbackStack.push(rollbackWorker);
				
				// SQL generator for this label rollback
				LastDeployLabelRollbackSqlGenerator lastDeployLabelSqlGenerator = new LastDeployLabelRollbackSqlGenerator(project, database, dbDef, reportFileWorkingDir,
						outputSQL, rollbackResult, liquibaseService, rollbackData);
				rollbackSqlGeneratorsStack.push(lastDeployLabelSqlGenerator);

				// Success is set only by label groups, so a deployment with no tagged entries
				// leaves the result's prior state for the check after the loop.
				rollbackResult.setRunSuccessful(true, null);
				
				// advance index
				lastDeployedIndex += labelRanChangeSets.size();
			}
		}
		// flush any trailing untagged items like we did above
		if (rollbackCount > 0) {
			// Make one final pass over "tailing" NON labeled items
			RollbackService countRollbackService = createLastDeployCountRollbackService(rollbackResult,
					lastDeployed, lastDeployedIndex - rollbackCount, rollbackCount);
			// Continuing the example, the loop ends at index 7 with a count of 2, so the offset 7
			// - 2 = 5 limits this service to the last two entries.
			rollbackStack.push(countRollbackService);
			
			// also generate the SQL for us
			LastDeployCountRollbackSqlGenerator lastDeployCountSqlGeneratorService = createLastDeployCountRollbackSqlGeneratorService(rollbackCount);
			rollbackSqlGeneratorsStack.push(lastDeployCountSqlGeneratorService);
					
		}
		if (!rollbackResult.isRunSuccessful()) {
			return false;
		}
		// The run step pops both stacks together, so unequal sizes would leave a generator without
		// a rollback.
		if (rollbackSqlGeneratorsStack.size() != rollbackStack.size()) {
			rollbackResult.setRunSuccessful(false, "SQL generators count should be equal to rollbacks count");
			return false;
		}
		return true;
	}

	private LastDeployCountRollbackSqlGenerator createLastDeployCountRollbackSqlGeneratorService(int rollbackCount) {
		// Only the count, as a string, reaches the generator; it gets no offset into the
		// deployment list.
		return new LastDeployCountRollbackSqlGenerator(String.valueOf(rollbackCount),
				project, database, dbDef, reportFileWorkingDir, outputSQL, rollbackResult, liquibaseService);
	}
	
	@Override
	protected void runRollbackOrGenerateSqlForRollback(boolean shouldGenerateSql, boolean isPreview) throws Exception {
		while (!rollbackSqlGeneratorsStack.isEmpty()) {
			RollbackSqlGeneratorService rollbackSqlGeneratorService = rollbackSqlGeneratorsStack.pop();
			// Generators are popped even when SQL is not requested, which keeps both stacks
			// aligned.
			if (shouldGenerateSql) {
				LOGGER.info("Rollback SQL generation: {}", rollbackSqlGeneratorService);
				rollbackSqlGeneratorService.generateRollbackSql();
			}
			
			RollbackService rollbackService = rollbackStack.pop();
			LOGGER.info("Rollback: {}", rollbackService);
			rollbackService.rollback(isPreview);
			
			if (!rollbackResult.isRunSuccessful()) {
				LOGGER.info("Rollback/Rollback SQL generation failed: {}", rollbackSqlGeneratorService);
				// Remaining pairs stay on the stacks. An exception from either call also ends the
				// loop and reaches the base facade.
				break;
			}
		}
	}

	private void populateDeploymentId(List<DradedexChangeSetStatus> lastDeployed, DeployResult result) {
		// The deployment id comes from the first entry only.
		DradedexChangeSetStatus firstItem = lastDeployed.get(0);
		result.setDeploymentId(firstItem.getRanChangeSet().getDeploymentId());
	}

	private LastDeployCountRollbackService createLastDeployCountRollbackService(DeployResult result, List<DradedexChangeSetStatus> lastDeployed, int runningCount, int rollbackCount) {
		List<DradedexChangeSetStatus> actualLastDeployed = lastDeployed;
		// With offset 0 the whole list is passed. Otherwise the service gets a subList view
		// starting at the offset, so the pending run comes first in what it sees.
		if (runningCount > 0) {
			actualLastDeployed = lastDeployed.subList(runningCount, lastDeployed.size());
		}
		return new LastDeployCountRollbackService(String.valueOf(rollbackCount),
				project, database, dbDef, listener, result, liquibaseService, actualLastDeployed);
	}

}
