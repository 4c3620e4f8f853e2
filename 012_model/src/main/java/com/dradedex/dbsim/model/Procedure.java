/*
 * Identifies a procedure by name, schema name and catalog name.
 */
package com.dradedex.dbsim.model;

public interface Procedure {
    String getName();

    String getSchemaName();

    String getCatalogName();
}
