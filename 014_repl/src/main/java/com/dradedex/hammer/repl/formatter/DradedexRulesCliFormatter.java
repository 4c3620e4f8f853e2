/*
 * Renders rule check results as a numbered three-column table of rule name, level and message. It
 * builds a string while printing each piece to the console, so the returned text mirrors what was
 * shown. Rows come from TextTableMessageManager, using RuleResponseMessageAccessor, which wraps
 * each response's messages at 50 characters into continuation lines of the Message column.
 */
package com.dradedex.hammer.repl.formatter;

import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import dnl.utils.text.table.TextTable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

public class DradedexRulesCliFormatter implements RuleMessageFormatter {

	/**
	 * Messages here wrap at a wider width than the status report's 20 characters.
	 */
	private static final int SPLIT_POINT = 50;

	/* (non-Javadoc)
	 * @see com.dradedex.hammer.repl.formatter.RuleMessageFormatter#output(java.util.List)
	 */
	@Override
	public String output(List<RuleResponse> responses) {
		// Returns the same text that was printed, plus a trailing newline.
		String output = showRuleResponses(responses);
		ReplUtil.consoleOut("\n");
		return output + "\n";
	}

	private Object[][] createTextTableData(List<RuleResponse> responses, int numColumns, int messageColumn) {

		TextTableMessageAccessor accessor = new RuleResponseMessageAccessor(SPLIT_POINT);
		TextTableMessageManager manager = new TextTableMessageManager(accessor, Lists.newArrayList(responses.toArray()));
		Object[][] messageData = manager.createMessageData(numColumns, messageColumn);

		return messageData;
	}

	private String showRuleResponses(List<RuleResponse> responses) {
		StringBuilder sb = new StringBuilder("Rule Responses");
		ReplUtil.consoleOut("\nRule Responses");

		// An empty list prints and returns just the heading and NONE, with no table.
		if (responses.size() == 0) {
			sb.append("\nNONE");
			ReplUtil.consoleOut("\nNONE");
			return sb.toString();
		}

		String[] columnNames = { "Rule Name", "Result", "Message" };

		// Message is the last column, index 2, so wrapped message lines fill it.
		Object[][] messageData = createTextTableData(responses, columnNames.length, columnNames.length - 1);
		String tableOutput = showTable(columnNames, messageData);
		sb.append("\n").append(tableOutput);
		return sb.toString();
	}

	private static class RuleResponseMessageAccessor implements TextTableMessageAccessor {
		private int splitPoint;

		public RuleResponseMessageAccessor(int splitPoint) {
			this.splitPoint = splitPoint;
		}

		public int getSplitPoint() {
			return this.splitPoint;
		}

		/**
		 * Returns three cells. The one-line message is overwritten in the grid by the first
		 * wrapped line of getMessages whenever that text is non-empty.
		 */
		public List<Object> getRow(Object message) {
			RuleResponse response = (RuleResponse) message;

			List<Object> row = Lists.newArrayList();
			row.add(response.getRuleName());
			row.add(response.getLevel());
			row.add(response.getOneLineMessage());
			return row;
		}

		/**
		 * The manager calls size() on this list, so it must not be null.
		 */
		public List<String> getMessages(Object message) {
			RuleResponse response = (RuleResponse) message;
			List<String> messages = response.getMessages();
			return messages;
		}
	}

	/**
	 * Prints the rendered table with System.out rather than ReplIO.out, while the headings go
	 * through ReplUtil.consoleOut.
	 */
	private String showTable(String[] columnNames, Object[][] data) {
		TextTable tt = new TextTable(columnNames, data);
		// this adds the numbering on the left
		tt.setAddRowNumbering(true);

		// render the table into a buffer so it can be both printed and returned
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		PrintStream pstream = new PrintStream(bos);
		tt.printTable(pstream, 0);
		System.out.println(bos.toString());
		System.out.flush();
		return bos.toString();
	}
}
