/*
 * Groups included and excluded permission objects with a list of permission strings and a
 * with-grant flag.
 */
package com.dradedex.dbsim.model;

import java.util.List;

public interface AutoPermissionRule {

    List<AutoPermissionObject> getAutoPermissionObjects();

    List<AutoPermissionObject> getExcludedObjects();

    List<String> getPermissions();

    boolean getWithGrant();
}
