/*
 * Common shape shared by Table, View and MaterializedView: type name, names, indices, ordered
 * columns and remarks.
 */
package com.dradedex.dbsim.model;

import java.util.Collection;
import java.util.List;

public interface Relation {
    String getTypeName();

    String getName();

    String getSchemaName();

    String getSchemaAndObjectName();

    Collection<Index> getIndices();

    List<Column> getColumns();

    Remarks getRemarks();
}
