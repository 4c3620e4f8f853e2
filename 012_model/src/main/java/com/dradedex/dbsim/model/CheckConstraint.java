/*
 * Named constraint with a table name, constraint text, a settable disabled flag and an existence
 * check against a DbModel.
 */
package com.dradedex.dbsim.model;

public interface CheckConstraint extends NamedConstraint {

    String getTableName();

    String getConstraint();

    boolean isDisabled();

    void setDisabled(boolean disabled);

    boolean exists(DbModel dbModel, Object context);
}
