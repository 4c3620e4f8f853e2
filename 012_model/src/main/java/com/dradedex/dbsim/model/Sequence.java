/*
 * Identifies a sequence by name, catalog and schema, with an existence check.
 */
package com.dradedex.dbsim.model;

public interface Sequence {
    String getName();

    String getCatalogName();

    String getSchemaName();

    boolean exists(DbModel dbModel, Object context);
}
