/*
 * Named constraint with table and column names, a for-index name and schema, and an existence
 * check.
 */
package com.dradedex.dbsim.model;

public interface UniqueConstraint extends NamedConstraint {
    String getTableName();

    String getColumnName();

    String getForIndexName();

    String getForIndexSchemaName();

    boolean exists(DbModel dbModel, Object context);
}
