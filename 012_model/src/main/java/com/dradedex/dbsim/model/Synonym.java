/*
 * Links a synonym's catalog, schema and name to a target object's catalog, schema, name and type,
 * with a private flag.
 */
package com.dradedex.dbsim.model;

public interface Synonym {
    String getSynonymName();
    String getSynonymCatalogName();
    String getSynonymSchemaName();
    String getObjectName();
    String getObjectCatalogName();
    String getObjectSchemaName();
    String getObjectType();
    boolean isPrivate();
    boolean exists(DbModel dbModel, Object context);
}
