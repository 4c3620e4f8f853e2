/*
 * Describes an index by name, table, catalog and schema, with its ordered column list, storage
 * options and an existence check.
 */
package com.dradedex.dbsim.model;

import java.util.List;

public interface Index {
    String getName();

    String getTableName();

    String getCatalogName();

    String getSchemaName();

    List<String> getColumns();

    String getStorageOptions();

    boolean exists(DbModel dbModel, Object context);
}
