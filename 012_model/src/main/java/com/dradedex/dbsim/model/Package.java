/*
 * Identifies a package by name, schema name and catalog name.
 */
package com.dradedex.dbsim.model;

public interface Package {
    String getName();

    String getSchemaName();

    String getCatalogName();

}
