/*
 * Describes a column's name, type, key and auto-increment flags, default value and remarks, plus
 * an existence check.
 */
package com.dradedex.dbsim.model;

public interface Column {
    String getName();

    String getType();

    boolean isPk();

    boolean isAutoIncrement();

    DefaultValue getDefaultValue();

    Remarks getRemarks();

    boolean existsIn(DbModel adapter, Object entry);
}
