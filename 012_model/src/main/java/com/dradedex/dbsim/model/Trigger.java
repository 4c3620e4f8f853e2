/*
 * Identifies a trigger by name, schema and catalog, with a settable disabled flag and an existence
 * check.
 */
package com.dradedex.dbsim.model;

public interface Trigger {
    String getName();

    String getSchemaName();

    String getCatalogName();

    boolean isDisabled();

    void setDisabled(boolean disabled);

    boolean exists(DbModel dbModel, Object context);
}
