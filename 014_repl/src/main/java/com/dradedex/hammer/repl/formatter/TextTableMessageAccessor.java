/*
 * Declares how a text table reads row cells and messages from each message object.
 */
package com.dradedex.hammer.repl.formatter;

import java.util.List;

public interface TextTableMessageAccessor {
	public int getSplitPoint();
	public List<Object> getRow(Object message);
	public List<String> getMessages(Object message);
}
