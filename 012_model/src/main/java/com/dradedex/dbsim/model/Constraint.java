/*
 * Marker interface with no members, extended by NamedConstraint.
 */
package com.dradedex.dbsim.model;

public interface Constraint {
}
