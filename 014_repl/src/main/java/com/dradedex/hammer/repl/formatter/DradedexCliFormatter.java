/*
 * Prints a change-set status report for one database to the REPL console: a header with the
 * database name, then deployed, undeployed and ignored sections in that order. Each section
 * filters the full status list with StatusUtils, prints the section's true count, and truncates
 * the list to limit entries. It then builds a grid through TextTableMessageManager, using
 * StatusDetailsMessageAccessor to wrap comments at SPLIT_POINT characters. Finally it prints the
 * grid as a numbered TextTable and reports how many entries the limit hid.
 */
package com.dradedex.hammer.repl.formatter;

import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusUtils;
import com.dradedex.hammer.repl.util.ReplIO;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import dnl.utils.text.table.TextTable;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class DradedexCliFormatter implements StatusFormatter {

	private String dbName;
	/**
	 * Maximum entries shown per section. Zero or a negative value turns truncation off, because
	 * limitChangeSetList and showRemainingChangeSetsCount act only when it is above zero.
	 */
	private int limit;

	/**
	 * Character width at which a change set's comments are wrapped onto continuation rows of the
	 * Comments column.
	 */
	private static final int SPLIT_POINT = 20;

	public DradedexCliFormatter(String dbName, int limit) {
		this.dbName = dbName;
		this.limit = limit;
	}

	/* (non-Javadoc)
	 * @see com.dradedex.hammer.repl.formatter.StatusFormatter#output(java.util.List)
	 */
	@Override
	public void output(List<DradedexChangeSetStatus> statusList) {
		ReplUtil.consoleOut("\nDatabase:  " + this.dbName);

		showDeployedDetails(statusList);
		showUndeployedDetails(statusList);
		showIgnoredDetails(statusList);

		ReplUtil.consoleOut("\n");
	}

	/**
	 * Copies the statuses into a List<Object> for TextTableMessageManager, which wraps each
	 * status's messages into extra grid lines in messageColumn. Callers pass the last column here.
	 * includeDate decides whether the sixth column shows the run date or the reason.
	 */
	private Object[][] createTextTableData(List<DradedexChangeSetStatus> messages, int numColumns, int messageColumn,
			boolean includeDate) {

		TextTableMessageAccessor accessor = new StatusDetailsMessageAccessor(SPLIT_POINT, includeDate);
		TextTableMessageManager manager = new TextTableMessageManager(accessor, Lists.newArrayList(messages.toArray()));
		Object[][] messageData = manager.createMessageData(numColumns, messageColumn);

		return messageData;
	}

	private void showDeployedDetails(List<DradedexChangeSetStatus> statusList) {

		List<DradedexChangeSetStatus> fullListOfDeployedChangesets = StatusUtils.deployed(statusList);
		// The count comes from the unlimited list, so the header shows the real total, e.g. "(25)"
		// even when only 10 rows follow.
		ReplUtil.consoleOut("\nDeployed Change Sets: (%d)", fullListOfDeployedChangesets.size());
		List<DradedexChangeSetStatus> limitedListOfDeployedChangesets = limitChangeSetList(fullListOfDeployedChangesets);

		String[] columnNames = { "Change Set", "Version", "Contexts", "Labels", "DBMS", "Date Run", "Comments" };

		// The grid is built even for an empty list; it then has zero rows and is never printed,
		// because the else branch prints NONE.
		Object[][] messageData = createTextTableData(limitedListOfDeployedChangesets, columnNames.length,
				columnNames.length - 1, true);

		if (limitedListOfDeployedChangesets.size() > 0) {
			showTable(columnNames, messageData);
			// Receives the full list, not the limited one, so it can work out how many entries
			// were cut.
			showRemainingChangeSetsCount(fullListOfDeployedChangesets, "Deployed");
		} else {
			ReplUtil.consoleOut("  NONE");
		}
	}

	private void showUndeployedDetails(List<DradedexChangeSetStatus> statusList) {

		List<DradedexChangeSetStatus> fullListOfUndeployedChangesets = StatusUtils.undeployed(statusList);
		ReplUtil.consoleOut("\nUndeployed Change Sets: (%d)", fullListOfUndeployedChangesets.size());
		List<DradedexChangeSetStatus> limitedListOfUndelpoyedChangesets = limitChangeSetList(fullListOfUndeployedChangesets);

		// Undeployed and ignored sections share this layout, with Reason in place of Date Run,
		// which matches includeDate being false below.
		String[] columnNames = { "Change Set", "Version", "Contexts", "Labels", "DBMS", "Reason", "Comments" };

		Object[][] messageData = createTextTableData(limitedListOfUndelpoyedChangesets, columnNames.length,
				columnNames.length - 1, false);

		if (limitedListOfUndelpoyedChangesets.size() > 0) {
			showTable(columnNames, messageData);
			showRemainingChangeSetsCount(fullListOfUndeployedChangesets, "Undeployed");
		} else {
			ReplUtil.consoleOut("  NONE");
		}
	}

	private void showIgnoredDetails(List<DradedexChangeSetStatus> statusList) {

		List<DradedexChangeSetStatus> fullListOfIgnoredChangesets = StatusUtils.ignored(statusList);
		ReplUtil.consoleOut("\nIgnored Change Sets: (%d)", fullListOfIgnoredChangesets.size());
		List<DradedexChangeSetStatus> limitedListOfIgnoredChangesets = limitChangeSetList(fullListOfIgnoredChangesets);

		String[] columnNames = { "Change Set", "Version", "Contexts", "Labels", "DBMS", "Reason", "Comments" };

		Object[][] messageData = createTextTableData(limitedListOfIgnoredChangesets, columnNames.length,
				columnNames.length - 1, false);

		if (limitedListOfIgnoredChangesets.size() > 0) {
			showTable(columnNames, messageData);
			showRemainingChangeSetsCount(fullListOfIgnoredChangesets, "Ignored");
		} else {
			ReplUtil.consoleOut("  NONE");
		}
	}

	/**
	 * Turns a DradedexChangeSetStatus into table cells for TextTableMessageManager and supplies
	 * its comments as the text to wrap.
	 */
	private static class StatusDetailsMessageAccessor implements TextTableMessageAccessor {
		private int splitPoint;
		private boolean includeDate;

		public StatusDetailsMessageAccessor(int splitPoint, boolean includeDate) {
			this.splitPoint = splitPoint;
			this.includeDate = includeDate;
		}

		public int getSplitPoint() {
			return this.splitPoint;
		}

		/**
		 * Returns exactly seven cells in column order. The manager replaces the last cell, the raw
		 * comments, with the first wrapped line whenever wrapping yields any text.
		 */
		public List<Object> getRow(Object message) {
			DradedexChangeSetStatus status = (DradedexChangeSetStatus) message;
			List<Object> row = Lists.newArrayList();

			row.add(status.getId());

			// A missing version shows as an empty cell rather than "null".
			String versionString = (status.getVersion() != null) ? Integer.toString(status.getVersion()) : "";
			row.add(versionString);

			row.add(status.getContexts().toString());
			row.add(status.getLabels().toString());
			row.add(StringUtils.join(status.getDbmsSet(), ","));

			if (includeDate) {
				Date dateExecuted = status.getDateExecuted();
				// Deployed rows without an execution date show "not deployed".
				String dateDisplay = (dateExecuted == null) ? "not deployed" : dateExecuted.toString();
				row.add(dateDisplay);
			} else {
				row.add(status.getReason());
			}

			row.add(status.getComments());

			return row;
		}

		public List<String> getMessages(Object message) {
			DradedexChangeSetStatus status = (DradedexChangeSetStatus) message;
			List<String> comments = Lists.newArrayList(status.getComments());
			return comments;
		}
	}

	/**
	 * Prints to ReplIO.out; each wrapped continuation line is its own data row in the TextTable.
	 */
	private void showTable(String[] columnNames, Object[][] data) {
		TextTable tt = new TextTable(columnNames, data);
		// this adds the numbering on the left
		tt.setAddRowNumbering(true);
		tt.printTable(ReplIO.out, 0);
	}

	/**
	 * Reports the entries limitChangeSetList dropped: with limit 10 and 25 change sets it prints
	 * "There are 15 more ...". Nothing is printed when the limit is off or the list fits.
	 */
	private void showRemainingChangeSetsCount(List<DradedexChangeSetStatus> changeSetList,
			String changeSetType) {
		int totalChangeSets = changeSetList.size();
		int remainingChangeSetsCount = totalChangeSets - this.limit;

		if (this.limit > 0 && remainingChangeSetsCount != 0 && totalChangeSets > this.limit) {
			ReplUtil.consoleOut(
					"\nThere are " + remainingChangeSetsCount + " more " + changeSetType + " Change Sets not shown.");
		}
	}

	/**
	 * Returns the first limit entries as a subList view of the input, or the input itself when the
	 * limit is off or not exceeded.
	 */
	private List<DradedexChangeSetStatus> limitChangeSetList(List<DradedexChangeSetStatus> statusList) {
		if (this.limit > 0 && statusList.size() > this.limit) {
			statusList = statusList.subList(0, this.limit);
		}
		return statusList;
	}
}
