/*
 * Per-schema slice of the model: collections of each object kind, plus lookups that take a search
 * string and return a table or lists of columns, indices and constraints.
 */
package com.dradedex.dbsim.model;

import java.util.Collection;
import java.util.List;

public interface Schema {
    String getName();

    String getCatalogName();

    Collection<Table> getTables();

    Collection<View> getViews();

    Collection<MaterializedView> getMaterializedViews();

    Collection<Sequence> getSequences();

    Collection<Procedure> getProcedures();

    Collection<Function> getFunctions();

    Collection<Package> getPackages();

    Collection<PackageBody> getPackageBodies();

    // returns all triggers in schema
    Collection<Trigger> getTriggers();

    Collection<Synonym> getSynonyms();

    /**
     * Returns a single Table, whereas the other search-string lookups return lists.
     */
    Table getTable(String search);

    List<Column> getColumns(String search);

    /**
     * No-argument overload; getIndices(String) narrows the result by a search string.
     */
    List<Index> getIndices();

    List<Index> getIndices(String search);

    List<CheckConstraint> getCheckConstraints(String search);

    List<UniqueConstraint> getUniqueConstraints(String search);

    List<NotNullConstraint> getNotNullConstraints(String search);

    List<FkConstraint> getFkConstraints(String search);
}
