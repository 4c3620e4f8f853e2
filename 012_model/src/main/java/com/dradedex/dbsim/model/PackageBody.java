/*
 * Identifies a package body by name, schema name and catalog name.
 */
package com.dradedex.dbsim.model;

public interface PackageBody {
    String getName();

    String getSchemaName();

    String getCatalogName();

}
