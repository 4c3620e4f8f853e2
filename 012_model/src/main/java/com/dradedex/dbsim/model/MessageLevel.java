/*
 * Lists the four levels a DbSimMessage can report.
 */
package com.dradedex.dbsim.model;

public enum MessageLevel {WARN, FAIL, NOT_FORECAST, INFO}
