/*
 * Enumerates five constraint kinds, each carrying a fixed readable label that getName returns.
 */
package com.dradedex.dbsim.model;

public enum ConstraintType {
    PRIMARY_KEY_CONSTRAINT("primary key constraint"),
    FOREIGN_KEY_CONSTRAINT("foreign key constraint"),
    UNIQUE_KEY_CONSTRAINT("unique constraint"),
    CHECK_CONSTRAINT("check constraint"),
    NOT_NULL_CONSTRAINT("NOT NULL constraint");

    /**
     * Set once by the constructor; the enum's built-in name() still returns the constant
     * identifier, not this label.
     */
    private String name;

    private ConstraintType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
