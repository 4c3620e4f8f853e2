/*
 * Holds a default value as a string, tagged with one of five TYPE kinds.
 */
package com.dradedex.dbsim.model;

public interface DefaultValue {
    enum TYPE {STRING, NUMERIC, BOOLEAN, DATE, COMPUTED}

    TYPE getType();

    String getValue();
}
