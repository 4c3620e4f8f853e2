/*
 * Contract for shortening a string so it fits a given column width.
 */
package com.dradedex.db.forecastmodel.util;

public interface ColumnTruncator {
	public String truncateToWidth(String s, int width);
}
