/*
 * Named constraint exposing referenced table, schema and column names, plus an existence check.
 */
package com.dradedex.dbsim.model;

public interface FkConstraint extends NamedConstraint {
    String refTableName();

    String refSchemaName();

    String refColumnName();

    boolean exists(DbModel dbAdapter, Object entry);
}
