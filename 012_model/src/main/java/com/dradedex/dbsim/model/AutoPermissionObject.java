/*
 * Pairs one of four object-type kinds with a string value.
 */
package com.dradedex.dbsim.model;

public interface AutoPermissionObject {
    enum AutoPermissionObjectType {ALL, OBJECT, OBJECT_NAME, COLUMN};

    AutoPermissionObjectType getAutoPermissionObjectType();

    String getValue();
}
