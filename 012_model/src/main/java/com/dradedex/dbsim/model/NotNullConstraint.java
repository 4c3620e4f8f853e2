/*
 * Named constraint tied to one column name, with an existence check.
 */
package com.dradedex.dbsim.model;

public interface NotNullConstraint extends NamedConstraint {
    String getColumnName();

    boolean exists(DbModel dbModel, Object context);
}
