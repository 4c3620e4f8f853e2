/*
 * Cuts an over-long string to exactly the column width, logging the lengths as a warning and the
 * full text at debug level.
 */
package com.dradedex.db.forecastmodel.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ColumnTruncatorForAudit implements ColumnTruncator {
	private final static Logger logger = LoggerFactory.getLogger(ColumnTruncatorForAudit.class);
	
	@Override
	public String truncateToWidth(String s, int colWidth) {
		// A null string, or one no longer than the width, comes back unchanged.
		if (s != null && s.length() > colWidth) {
			logger.warn("Truncating the failure message for insertion into Audit DB, because its length {} exceeded max {}", s.length(), colWidth);
			logger.debug("Full failure message was:\n" + s);
			return s.substring(0, colWidth);
		} else {
			return s;
		}
	}
}
