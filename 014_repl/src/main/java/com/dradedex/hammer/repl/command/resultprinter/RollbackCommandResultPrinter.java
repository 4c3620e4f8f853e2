/*
 * Turns rollback DeployResult objects into console output and REPL exit statuses. A preview goes
 * from showPreviewResultAndGetExitStatus through showPreviewResults and checkAllForRollbackability
 * into showResults, with isPreview set. A real rollback uses showResultsAndReturnExitCode, or
 * getExitStatusAfterDeployResultHandling for a per-changeset report. Changesets reported by
 * ChangeSetAndRollbackUtils.cannotRollBack map to false when they are a hard failure and to true
 * when they are a stored-logic warning. The preview table is printed only when no changeset is a
 * hard failure.
 */
package com.dradedex.hammer.repl.command.resultprinter;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.ChangeSetAndRollbackUtils;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;
import com.dradedex.hammer.core.status.FailedChangeSet;
import com.dradedex.hammer.repl.command.initializer.metadata.RollbackCommandMetadata;
import com.dradedex.hammer.repl.util.DradedexTextTable;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import dnl.utils.text.table.TextTable;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;

public class RollbackCommandResultPrinter implements CommandResultPrinter {
	
	/**
	 * Column order matches the rows built in showResults: the id goes in index 0 and the rollback
	 * source in index 1.
	 */
	private static final String[] COL_NAMES = {"Change Set ID", "Rollback Source"};
	/**
	 * Single-column header shared by the failure table and the warning table in
	 * checkAllForRollbackability.
	 */
	private static final String[] ERR_CON_NAMES = {"Change Set ID"};
	
	public RollbackCommandResultPrinter() {
	}
	
	/**
	 * This method is responsible for running a rollback preview on the target database
	 * and returning the exit status of REPL depending on whether the preview succeeds
	 * or fails.
	 */
	public ExitStatus showPreviewResultAndGetExitStatus(Project project, DatabaseDef dbDef, Database database, 
			DeployResult deployResult, DradedexLiquibaseService liquibaseService, String outputSqlPath) {
		// Every exception from the preview, checked or runtime, is printed to stderr and mapped to
		// a failure status instead of propagating to the REPL.
		try {
			showPreviewResults(project, dbDef, database, deployResult, liquibaseService, outputSqlPath);
		} catch (Exception e) {
			ReplUtil.consoleErr(e, "Error occurred while previewing rollback");
			return ExitStatus.failure();
		}
		return ExitStatus.success();
	}
	
	private void showPreviewResults(Project project, DatabaseDef dbDef, Database database, DeployResult deployResult,
			DradedexLiquibaseService liquibaseService, String outputSqlPath) throws IOException, DriverClassPathException, DatabaseException {
		List<ChangeSet> changeSets = deployResult.willRollbackChanges();

		// Stops early only when the run failed and there is nothing to roll back; a failed run
		// that still lists changesets goes on to be checked.
		if (!deployResult.isRunSuccessful() && changeSets.isEmpty()) {
			ReplUtil.consoleOut(deployResult.getSummaryMessage());
			return;
		}
		
		ReplUtil.generateRollbackSqlMessage(outputSqlPath);
		Map<ChangeSet, Boolean> unrollbackablesMap = ChangeSetAndRollbackUtils.cannotRollBack(project, dbDef,
				changeSets, database);
		boolean allCanBeRolledBack = checkAllForRollbackability(unrollbackablesMap, changeSets, project, dbDef,
				database, liquibaseService);
		// When hard failures are found, only the error tables are printed, and the method still
		// returns normally, so the caller reports success.
		if (allCanBeRolledBack) {
			showResults(project, dbDef, database, deployResult, true);
		}
		return;
	}
	
	/**
	 * Print results of rollback operation for rollback command.
	 * 
	 * @param metadata metadata about the rollback command execution
	 * @param database active {@link Database} object being rollback'd 
	 * @param deployResult {@link DeployResult} containing the results of the rollback operation
	 */
	public void showResultsAndReturnExitCode(RollbackCommandMetadata metadata, Database database, DeployResult deployResult) {
		// With isPreview false, showResults lists the actually rolled-back changesets and skips
		// none of them.
		showResults(metadata.getOptionsContext().getProject(), metadata.getDbDef(), database, deployResult, false);

		if (metadata.shouldGenerateSQL()) {
			ReplUtil.generateRollbackSqlMessage(metadata.getOutputSQL().getAbsolutePath());
		}

		// Prints the success message unconditionally, so callers should reach this only after a
		// successful rollback.
		logSuccessfulRollback(metadata, deployResult);
	}

	/**
	 * Logs a success message for the rollback; a lastLabel rollback gets its own
	 * message, otherwise the delta string is shown.
	 * 
	 * @param metadata metadata about the rollback command execution
	 * @param deployResult
	 */
	public void logSuccessfulRollback(RollbackCommandMetadata metadata, DeployResult deployResult) {
		if ("lastLabel".equalsIgnoreCase(metadata.getDelta())) {
			ReplUtil.consoleOut("Last label '" + deployResult.getLastLabel() + "' was successfully rolled back");
		} else {
			// Both patterns are removed in turn, for example "id=7,author=null" becomes "id=7" and
			// "author=null,id=7" becomes "id=7".
			final String outString = metadata.getDelta().replace(",author=null", "").replace("author=null,", "");
			ReplUtil.consoleOut("Rolled '" + metadata.getDbDef().getName() + "' back: '" + outString + "'");
		}
	}
	
	
	/**
	 * Log failure message for rollback command and update exit status to failure.
	 * 
	 * @param metadata metadata about the rollback command execution
	 * @param deployResult
	 * @return Updated exit status.
	 */
	public ExitStatus logFailureAndUpdateExitStatus(RollbackCommandMetadata metadata, DeployResult deployResult) {
		ReplUtil.consoleErr("Unable to roll '" + metadata.getDbDef().getName() + "' back.\n" + deployResult.getSummaryMessage());
		ExitStatus exitStatus = ExitStatus.failure();
		// Attaches the full result under the key "deployresult" so the caller can inspect it from
		// the returned status.
		exitStatus.getMetadata().put("deployresult", deployResult);
		return exitStatus;
	}
	
	
	/**
	 * Shows the results of a deploy for a preview rollback or the regular rollback if 
	 * successful.
	 *  
	 * @param deployResult
	 */
	public void showResults(Project project, DatabaseDef dbDef, Database database, DeployResult deployResult, boolean isPreview) {
		List<ChangeSet> changeSets = isPreview ? deployResult.willRollbackChanges() : deployResult.rolledbackChangeSets();
		
		if (!deployResult.isRunSuccessful() && changeSets.isEmpty()) {
			ReplUtil.consoleOut(deployResult.getSummaryMessage());
			return;
		}

		ReplUtil.consoleOut("\n");

		// The heading is printed even when the changeset list is empty, which then yields an empty
		// table.
		String prefix = isPreview ? "PREVIEW: " : "";		
		ReplUtil.consoleOut(prefix + "ROLLBACK SUCCESSFUL");
		
		String message = isPreview ? "The following changesets will be rolled back:" : "The following changesets were rolled back:";
		ReplUtil.consoleOut(message);
		// In a preview, every changeset that appears as a key is left out of the table, whether
		// its value is true or false; a real rollback uses an empty map, so nothing is skipped.
		Map<ChangeSet, Boolean> unrollbackablesMap = isPreview ? ChangeSetAndRollbackUtils.cannotRollBack(project, dbDef,
				changeSets, database) : new HashMap<>();

		List<String> ids = Lists.newArrayList();
		List<String> source = Lists.newArrayList();
		int count = 0;
		for (ChangeSet changeSet : changeSets) {
			if (unrollbackablesMap.containsKey(changeSet)) {
				continue;
			}
			
			// "Rollback tag" means the changeset declares explicit rollback changes; otherwise the
			// rollback is reported as automatic.
			String rollbackSource = CollectionUtils.isNotEmpty(changeSet.getRollback().getChanges()) ? "Rollback tag" : "Auto";
			ids.add(changeSet.getId());
			source.add(rollbackSource);
			count++;
		}
		
		// count always equals ids.size(), so the two parallel lists fill exactly count rows.
		Object[][] data = new Object[count][COL_NAMES.length];
		for (int i = 0; i < count; i++) {
			data[i][0] = ids.get(i);
			data[i][1] = source.get(i);
		}
		
		TextTable table = new DradedexTextTable(COL_NAMES, data);
		table.printTable();
		ReplUtil.consoleOut("\n");

		// Messages from failed changesets follow the table; failures without a message are not
		// printed.
		for (FailedChangeSet fcs : deployResult.failedChangeSets()) {
			if (fcs.getMessage() != null)
				ReplUtil.consoleOut(fcs.getMessage() + "\n");
		}
	}
	
	private boolean checkAllForRollbackability(Map<ChangeSet, Boolean> unrollbackablesMap,
			Collection<ChangeSet> candidates, Project project, DatabaseDef dbDef, Database database,
			DradedexLiquibaseService liquibaseService) throws IOException, DriverClassPathException, DatabaseException {
		// Both passes walk the map's keys in the map's own order and ignore keys that are not in
		// candidates.
		List<ChangeSet> rollbackChangeSets = Lists.newArrayList(unrollbackablesMap.keySet());
		boolean allCanBeRolledBack = true;
		boolean headerDisplayed = false;
		// The change history is read once and reused by every isTagChangeSet call in the first
		// pass.
		List<RanChangeSet> ranChangeSets = liquibaseService.getChangeHistory(dbDef, database);

		List<String> ids = Lists.newArrayList();
		int count = 0;

		for (ChangeSet changeSet : rollbackChangeSets) {

			if (!candidates.contains(changeSet)) {
				continue;
			}

			Boolean b = unrollbackablesMap.get(changeSet);
			// A false value is a hard failure unless the changeset was applied under a tag that
			// has a rollback script; this is the only branch that sets the return value to false.
			if (b != null && b == false && !isTagChangeSet(project, changeSet, ranChangeSets)) {
				if (!headerDisplayed) {
					ReplUtil.consoleErr("\n");
					ReplUtil.consoleErr("PREVIEW: ROLLBACK FAILURE");
					ReplUtil.consoleErr("The following changesets do not contain necessary rollback information:");
					headerDisplayed = true;
				}
				ids.add(changeSet.getId());
				count++;
				allCanBeRolledBack = false;
			}
		}

		// The table is sized after the loop because the number of failing rows is known only then.
		Object[][] data = new Object[count][ERR_CON_NAMES.length];
		for (int i = 0; i < count; i++) {
			data[i][0] = ids.get(i);
		}
		if (!allCanBeRolledBack) {
			DradedexTextTable table = new DradedexTextTable(ERR_CON_NAMES, data);
			table.printErrTable();
			ReplUtil.consoleErr("\n");
		}
		
		//check for rollback of stored logic changesets
		boolean allStoredLogicCanBeRolledBack = true;
		// The second pass reuses the same header, id and count variables, so they are reset first.
		headerDisplayed = false;
		ids = Lists.newArrayList();
		count = 0;
		for (ChangeSet changeSet : rollbackChangeSets) {

			if (!candidates.contains(changeSet)) {
				continue;
			}

			Boolean b = unrollbackablesMap.get(changeSet);
			// A true value only produces a warning table and does not change the returned result.
			if (b != null && b == true) {
				if (!headerDisplayed) {
					ReplUtil.consoleErr("\n");
					ReplUtil.consoleErr("PREVIEW: ROLLBACK WARNING");
					ReplUtil.consoleErr("The following changesets contain stored logic changes that do not contain rollback information:");

					
					headerDisplayed = true;
				}
				ids.add(changeSet.getId());
				count++;
				allStoredLogicCanBeRolledBack = false;
			}
		}
		
		Object[][] slData = new Object[count][ERR_CON_NAMES.length];
		for (int i = 0; i < count; i++) {
			slData[i][0] = ids.get(i);
		}
		
		if(!allStoredLogicCanBeRolledBack) {
			DradedexTextTable table = new DradedexTextTable(ERR_CON_NAMES, slData);
			table.printErrTable();
			ReplUtil.consoleErr("\n");
		}
		
		return allCanBeRolledBack;
	}
	
	/**
	 * Looks for a ran changeset with the same id and author. The first such entry with a non-blank
	 * tag decides the answer: true only if a rollback script path exists for that tag and id.
	 * Entries with a blank tag keep the scan going, and no decisive entry yields false.
	 */
	private boolean isTagChangeSet(Project project, ChangeSet changeSet, List<RanChangeSet> ranChangeSets)
			throws IOException {
		for (RanChangeSet ranChangeSet : ranChangeSets) {
			if (changeSet.getId().equals(ranChangeSet.getId()) && changeSet.getAuthor().equals(ranChangeSet.getAuthor())) {
				String tag = ranChangeSet.getTag();
				if (StringUtils.isNotBlank(tag)) {
					String path = LabelRollbackUtils.getRollbackScriptPath(tag, changeSet.getId(), project);
					return StringUtils.isNotBlank(path) ? true : false;
				}
			}
		}
		return false;
	}

	/**
	 * A successful run returns success at once. Otherwise the status defaults to failure, and the
	 * rolled-back, failed and not-attempted groups are each printed only when non-empty.
	 */
	public ExitStatus getExitStatusAfterDeployResultHandling(DeployResult deployResult) {
		List<ChangeSet> rollbackChangeSets = deployResult.rolledbackChangeSets();
		List<FailedChangeSet> failedChangeSets = deployResult.failedChangeSets();
		List<ChangeSet> unrollbackableChangeSets = deployResult.getUnrollbackable();
		String messageRollbackChangeSet = appendChangeIdAuthorToMessage(rollbackChangeSets);
		if (deployResult.isRunSuccessful()) {
			ReplUtil.consoleOut(String.format("%nSuccessfully rolled back: %n%s", messageRollbackChangeSet));
			return ExitStatus.success();
		}
		
		ExitStatus status = ExitStatus.failure();
		// With neither rolled-back nor failed changesets, only the summary is printed, and any
		// unrollbackable changesets go unreported.
		if (failedChangeSets.isEmpty() && rollbackChangeSets.isEmpty()) {
			ReplUtil.consoleErr(deployResult.getSummaryMessage());
			return ExitStatus.failure();
		}
		if (!rollbackChangeSets.isEmpty()) {
			ReplUtil.consoleOut(String.format("%nSuccessfully rolled back: %n%s", messageRollbackChangeSet));
		}
		if (!failedChangeSets.isEmpty()) {
			// The helper also echoes each non-blank message to stdout right away, so those
			// messages appear before the "Failed on" block and again inside it.
			String messageFailedChangeSets = appendFailedChangeIdAuthorToMessage(failedChangeSets);
			ReplUtil.consoleErr(String.format("%nFailed on: %n%s", messageFailedChangeSets));
			// failures that carry no exception are treated as a successful no-op
			boolean allFailuresAreVersion0 = true;
			for (FailedChangeSet failedChangeSet : failedChangeSets) {
				if (failedChangeSet.getException() != null) {
					allFailuresAreVersion0 = false;
				}
			}
			if (allFailuresAreVersion0) {
				status = ExitStatus.success();
			}
		}
		// Changesets that were never attempted are printed to stdout whatever the final status.
		if (!unrollbackableChangeSets.isEmpty()) {
			String messageNotRollbackChangeSets = appendChangeIdAuthorToMessage(unrollbackableChangeSets);
			ReplUtil.consoleOut(String.format("%nDid not attempt to rollback: %n%s", messageNotRollbackChangeSets));
		}
		
		return status;
	}
	
	/**
	 * Produces one line per changeset; an empty list gives an empty string, so the heading is then
	 * followed by nothing.
	 */
	private String appendChangeIdAuthorToMessage(List<ChangeSet> rollbackChangeSets) {
		StringBuilder messageRollbackChangeSet = new StringBuilder();
		for (ChangeSet rollbackChangeSet : rollbackChangeSets) {
			messageRollbackChangeSet.append(String.format("changeSet: Id='%s' author='%s' %n", rollbackChangeSet.getId(), rollbackChangeSet.getAuthor()));
		}
		return messageRollbackChangeSet.toString();
	}
	// Id and author of a failed changeset come from its RanChangeSet.
	private String appendFailedChangeIdAuthorToMessage(List<FailedChangeSet> rollbackChangeSets) {
		StringBuilder messageRollbackChangeSet = new StringBuilder();
		for (FailedChangeSet rollbackChangeSet : rollbackChangeSets) {
			messageRollbackChangeSet.append(String.format("changeSet: Id='%s' author='%s' %n", rollbackChangeSet.getRanChangeSet().getId(), rollbackChangeSet.getRanChangeSet().getAuthor()));
			// A non-blank message is added on its own line under its changeset and also printed to
			// the console at once.
			if (StringUtils.isNotBlank(rollbackChangeSet.getMessage())) {
				messageRollbackChangeSet.append(String.format("%s%n", rollbackChangeSet.getMessage()));
				ReplUtil.consoleOut(rollbackChangeSet.getMessage());
			}
		}
		return messageRollbackChangeSet.toString();
	}
}
