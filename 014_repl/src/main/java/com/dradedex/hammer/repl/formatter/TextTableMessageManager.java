/*
 * Converts message objects into rows of a text grid in which long message text spans several
 * lines. The constructor does all the work: for each object it takes fixed cells from the accessor
 * and collapses repeated messages into "text(count)". It then joins and normalises the messages,
 * cuts them at spaces into fragments of about the accessor's split point, and appends those
 * fragments to the row. createMessageData later lays the rows out, sizing the array by totalCount.
 */
package com.dradedex.hammer.repl.formatter;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class TextTableMessageManager {

	private TextTableMessageAccessor messageAccessor;
	/**
	 * One list per input object: the accessor's cells followed by any wrapped message fragments.
	 */
	private List<List<Object>> messageList = Lists.newArrayList();
	/**
	 * Number of grid lines the rows will need; it must match the lines createMessageData writes.
	 */
	private int totalCount;

	public TextTableMessageManager(TextTableMessageAccessor messageAccessor, List<Object> messageObjects) {
		this.messageAccessor = messageAccessor;
		this.totalCount = 0;
		createWrappedMessages(messageObjects);
	}

	private void createWrappedMessages(List<Object> messageObjects) {
		for (int i = 0; i < messageObjects.size(); i++) {
			Object messageObject = messageObjects.get(i);
			createWrappedMessagesList(messageObject);
		}
	}

	private void createWrappedMessagesList(Object messageObject) {

		int splitPoint = this.messageAccessor.getSplitPoint();

		List<String> messages = this.messageAccessor.getMessages(messageObject);
		List<Object> row = this.messageAccessor.getRow(messageObject);

		// LinkedHashMap keeps first-seen order, so ["a","b","a"] becomes "a(2),b".
		Map<String, Integer> uniqueErrorCountMap = Maps.newLinkedHashMap();

		for (int j = 0; j < messages.size(); j++) {
			String errorString = messages.get(j);

			if (!uniqueErrorCountMap.containsKey(errorString)) {
				uniqueErrorCountMap.put(errorString, 1);
			} else {
				Integer count = uniqueErrorCountMap.get(errorString);
				count++;
				uniqueErrorCountMap.put(errorString, count);
			}
		}

		List<String> uniqueErrors = Lists.newArrayList();
		for (Map.Entry<String, Integer> entry : uniqueErrorCountMap.entrySet()) {
			String key = entry.getKey();
			Integer value = entry.getValue();
			if (value == 1) {
				uniqueErrors.add(key);
			} else {
				uniqueErrors.add(key + "(" + value + ")");
			}
		}

		// Joined with a bare comma, so a space can only come from inside a message.
		String errorMessages = StringUtils.join(uniqueErrors, ",");

		/*
		 * Remove newline characters. If the string contains more than one
		 * continuous white space replace the whitespace with one whitespace.
		 */
		errorMessages = errorMessages.replaceAll("\\n", "").replaceAll("\\s{2,}", " ");
		int actualSplitPoint = splitPoint;
		int i = 0;
		// i ends at the index of the first space, or at the length when there is none, which is
		// the first word's length.
		for (i = 0; i < errorMessages.length(); i++) {
			if (errorMessages.charAt(i) == ' ') {
				break;
			}
		}
		/*
		 * if the length of the first word exceeds the default splitPoint
		 * character length, increase the split point to the number of
		 * characters in that word. Otherwise leave the splitPoint as is
		 */
		if (i > actualSplitPoint) {
			actualSplitPoint = i;
		}

		// Text up to splitPoint+1 characters stays on one line: with split point 20, 21 characters
		// do not wrap.
		if (errorMessages.length() > actualSplitPoint + 1) {

			int start = 0;
			// The first window ends at splitPoint, so a first word longer than that is cut
			// mid-word there. Later windows advance by actualSplitPoint.
			int end = splitPoint;

			while (start < (errorMessages.length() - 1)) {

				// The last window takes everything that remains.
				if (end > (errorMessages.length() - 1)) {
					end = errorMessages.length();
				} else {
					int curr = end;

					// Backs up to the nearest space at or before end, so words are not split.
					while (end >= 0 && errorMessages.charAt(end) != ' ') {
						end--;
					}

					// If no space lies in the window, cut at the original end.
					if (end < 0 || start > end) {
						end = curr;
					}
				}

				// With split 20, "alpha beta gamma delta epsilon zeta" backs up from index 20 to
				// the space at 16, giving "alpha beta gamma". The next window runs from 17 to the
				// end, giving "delta epsilon zeta".
				String substring = errorMessages.substring(start, end);
				row.add(substring);

				start = end;

				// Skips the space the cut landed on, so the next fragment does not start with it.
				if (errorMessages.length() > end && errorMessages.charAt(end) == ' ') {
					start += 1;
				}

				end += actualSplitPoint;

				this.totalCount++;
			}
		} else {
			if (!errorMessages.isEmpty()) {
				row.add(errorMessages);
			}
			// An unwrapped message uses one line. Empty text adds no fragment, so the accessor's
			// own message cell stays.
			this.totalCount++;
		}

		this.messageList.add(row);
	}

	/**
	 * Expects each row to have at least numColumns cells and messageColumn to be below numColumns.
	 * Returns a new array on each call.
	 */
	public Object[][] createMessageData(int numColumns, int messageColumn) {

		int j = 0;
		Object[][] messageData = new Object[this.totalCount][numColumns];

		for (int i = 0; i < messageList.size(); i++) {
			List<Object> row = this.messageList.get(i);

			for (int c = 0; c < numColumns; c++) {
				messageData[j][c] = row.get(c);
			}

			// The first fragment overwrites the message cell of the row's own line. Each later
			// fragment opens a new line whose other cells are a single space.
			for (int k = numColumns; k < row.size(); k++) {
				if (k > numColumns) {
					j++;
					for (int c = 0; c < numColumns; c++) {
						if (c != messageColumn) {
							messageData[j][c] = " ";
						}
					}
				}

				messageData[j][messageColumn] = row.get(k);
			}

			j++;
		}
		return messageData;
	}
}
