/*
 * Exposes a schema name together with a list of grantee name strings.
 */
package com.dradedex.dbsim.model;

import java.util.List;

public interface AutoPermission {
    String getSchemaName();

    List<String> getGrantees();
}
