/*
 * Top-level model: settable contexts, DBMS, resources path and optional database major version,
 * plus read access to schemas, messages, change sets, synonyms, triggers and a name matcher.
 */
package com.dradedex.dbsim.model;

import jakarta.annotation.Nullable;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface DbModel {
    String getContexts();

    void setContexts(String context);

    String getDbms();

    void setDbms(String dbms);

    String getModelName();

    Collection<Schema> getSchemas();

    /**
     * One-argument overload; the two-argument form also takes a schema name.
     */
    Schema getSchema(String catalogName);

    Schema getSchema(String catalogName, String name);

    Collection<DbSimMessage> getMessages();

    List<DbModelChangeSet> getModelChangeSets();

    OperationsNameMatcher getOperationsNameMatcher();

    Set<Synonym> getSynonyms();

    List<Trigger> getTriggers();

    @Deprecated
    Schema getFirstSchema();

    File getResourcesPath();

    void setResourcesPath(File path);

    /**
     * Annotated nullable, so callers must handle a null result.
     */
    @Nullable
    Integer getDatabaseMajorVersion();

    void setDatabaseMajorVersion(@Nullable Integer databaseMajorVersion);
}
