/*
 * Identifies a function by name, schema name and catalog name.
 */
package com.dradedex.dbsim.model;

public interface Function {
    String getName();

    String getSchemaName();

    String getCatalogName();

}
