/*
 * Shortens an over-long string to the column width, ending it with an ellipsis when the width
 * allows.
 */
package com.dradedex.db.forecastmodel.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnTruncatorWithEllipsis implements ColumnTruncator {
	private static final Logger LOGGER = LoggerFactory.getLogger(ColumnTruncatorWithEllipsis.class);
	@Override
	public String truncateToWidth(String s, int colWidth) {
		// A negative width is treated as no limit.
		if (colWidth < 0 || s == null || s.length() <= colWidth) { // nothing to truncate
			return s;
		} else {
			LOGGER.warn("Truncating the message, because its length {} exceeded max {}", s.length(), colWidth);
			LOGGER.debug("Full failure message was:\n" + s);
			// Width 10 on a 15-character string keeps 7 characters plus "...", 10 in all; widths
			// below four are cut with no ellipsis.
			if(colWidth >= 4)
				return s.substring(0, colWidth - 3) + "...";
			else
				return s.substring(0, colWidth);
		}
	}
}
