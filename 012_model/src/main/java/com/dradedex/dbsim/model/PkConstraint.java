/*
 * Named constraint listing its key column names and its table name, together with an associated
 * Index.
 */
package com.dradedex.dbsim.model;

import java.util.List;

public interface PkConstraint extends NamedConstraint {
    List<String> getColumnNames();

    Index getIndex();

    String getTableName();
}
