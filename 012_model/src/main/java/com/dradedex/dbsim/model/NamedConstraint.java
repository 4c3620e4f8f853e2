/*
 * Adds a name and a ConstraintType kind to the empty Constraint marker.
 */
package com.dradedex.dbsim.model;

public interface NamedConstraint extends Constraint {
    String getName();

    ConstraintType getConstraintType();
}
