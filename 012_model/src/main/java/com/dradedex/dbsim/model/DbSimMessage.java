/*
 * Pairs message text with one of the MessageLevel values.
 */
package com.dradedex.dbsim.model;

public interface DbSimMessage {
    String getText();

    MessageLevel getLevel();
}
