/*
 * Holds a finished schema: its name, catalog and every kind of schema object, with tables kept in
 * a read-only map keyed by table name. The per-table lookups take a name, find the table by exact
 * key and return a fresh list copy, or an empty list when no table has that name. The other object
 * kinds are copied into lists owned by the schema, and their getters return those lists directly.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.dbsim.model.PackageBody;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.dradedex.dbsim.model.View;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchemaImpl implements Schema {

    private final String name;
    private final String catalogName;
    /**
     * Keyed by each table's getName; built once in the constructor and never replaced.
     */
    private final Map<String, Table> tables;
    private final Collection<View> views = Lists.newArrayList();
    private final Collection<MaterializedView> materializedViews = Lists.newArrayList();
    private final Collection<Sequence> sequences = Lists.newArrayList();
    private final Collection<Procedure> procedures = Lists.newArrayList();
    private final Collection<Function> functions = Lists.newArrayList();
    private final Collection<com.dradedex.dbsim.model.Package> packages = Lists.newArrayList();
    private final Collection<PackageBody> packageBodies = Lists.newArrayList();
    private final Collection<Trigger> triggers = Lists.newArrayList();
    private final Collection<Synonym> synonyms = Lists.newArrayList();

    public SchemaImpl(String catalogName, String name,
            Collection<Table> tables, Collection<View> views,
            Collection<MaterializedView> materializedView,
            Collection<Sequence> sequences, Collection<Procedure> procedures,
            Collection<Function> functions, Collection<com.dradedex.dbsim.model.Package> packages,
            Collection<PackageBody> packageBodies,
            Collection<Trigger> triggers,
            Collection<Synonym> synonyms) {
        // An empty name or catalog name is stored as null, so "" and null read the same; the
        // two-argument constructor does not do this.
        if (name != null && name.length() == 0) {
            this.name = null;
        } else {
            this.name = name;
        }
        if (catalogName != null && catalogName.length() == 0) {
            this.catalogName  = null;
        } else {
            this.catalogName = catalogName;
        }

        // Every other collection is copied into this schema's own list, so later changes to the
        // builder's lists do not show here.
        this.tables = buildTableMap(tables);
        this.views.addAll(views);
        this.materializedViews.addAll(materializedView);
        this.sequences.addAll(sequences);
        this.procedures.addAll(procedures);
        this.functions.addAll(functions);
        this.packages.addAll(packages);
        this.packageBodies.addAll(packageBodies);
        this.triggers.addAll(triggers);
        this.synonyms.addAll(synonyms);
    }

    public SchemaImpl(String catalogName, String schemaName) {
        this.catalogName  = catalogName;
        this.name = schemaName;
        // Only tables get a map here; every other collection starts empty.
        Collection<? extends Table> empty = Collections.emptyList();
        tables = buildTableMap(empty);
    }

    private Map<String, Table> buildTableMap(Collection<? extends Table> givenTables) {
        HashMap<String, Table> map = new HashMap<String, Table>();
        // With two tables of the same name, the later one in iteration order overwrites the
        // earlier, and the map counts it once.
        for (Table t : givenTables) {
            map.put(t.getName(), t);
        }
        // Wrapped as unmodifiable, so getTables and the lookups cannot change which tables belong
        // to the schema.
        return Collections.unmodifiableMap(map);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getCatalogName() {
        return catalogName;
    }

    @Override
    public String toString() {
        // For a schema named "HR" with three tables this gives "HR with 3 tables".
        return name + " with " + tables.size() + " tables";
    }

    @Override
    public Collection<Table> getTables() {
        // A read-only view of the map's values, in hash order rather than the order the tables
        // were supplied.
        return tables.values();
    }

    @Override
    public Collection<View> getViews() {
        // Returns the internal list, so changes made through it alter this schema.
        return views;
    }

    @Override
    public Collection<MaterializedView> getMaterializedViews() {
        return materializedViews;
    }

    @Override
    public Collection<Sequence> getSequences() {
        return sequences;
    }

    @Override
    public Collection<Procedure> getProcedures() {
        return procedures;
    }

    @Override
    public Collection<Function> getFunctions() {
        return functions;
    }

    @Override
    public Collection<com.dradedex.dbsim.model.Package> getPackages() {
        return packages;
    }

    @Override
    public Collection<PackageBody> getPackageBodies() {
        return packageBodies;
    }

    @Override
    public Collection<Trigger> getTriggers() {
        return triggers;
    }

    @Override
    public Collection<Synonym> getSynonyms() {
        return synonyms;
    }

    @Override
    public List<Index> getIndices() {
        // Builds a new list on each call, holding every table's indices in the same order as
        // getTables.
        List<Index> indices = new ArrayList<Index>();
        Collection<? extends Table> tables = this.getTables();
        Iterator<? extends Table> iter = tables.iterator();
        while(iter.hasNext()) {
            Table t = iter.next();
            Collection<Index> tableIndices = t.getIndices();
            indices.addAll(tableIndices);
        }
        return indices;
    }

    public List<Index> getIndices(String tableName) {
        // The key must equal the stored table name exactly, case included; the name matchers used
        // by the exists methods play no part here.
        Table t = tables.get(tableName);
        if (t == null) {
            return new ArrayList<Index>();
        } else {
            return new ArrayList<Index>(t.getIndices());
        }
    }

    public List<CheckConstraint> getCheckConstraints(String tableName) {
        Table t = tables.get(tableName);
        if (t == null) {
            return new ArrayList<CheckConstraint>();
        } else {
            return new ArrayList<CheckConstraint>(t.getCheckConstraints());
        }
    }

    public List<UniqueConstraint> getUniqueConstraints(String tableName) {
        Table t = tables.get(tableName);
        if (t == null) {
            return new ArrayList<UniqueConstraint>();
        } else {
            return new ArrayList<UniqueConstraint>(t.getUniqueConstraints());
        }
    }

    public List<NotNullConstraint> getNotNullConstraints(String tableName) {
        Table t = tables.get(tableName);
        if (t == null) {
            return new ArrayList<NotNullConstraint>();
        } else {
            return new ArrayList<NotNullConstraint>(t.getNotNullConstraints());
        }
    }

    public List<FkConstraint> getFkConstraints(String tableName) {
        Table t = tables.get(tableName);
        if (t == null) {
            return new ArrayList<FkConstraint>();
        } else {
            return new ArrayList<FkConstraint>(t.getFkConstraints());
        }
    }

    public Table getTable(String tableName) {
        // Unlike the list lookups, this returns null when no table has the given name.
        return tables.get(tableName);
    }

    public List<Column> getColumns(String tableName) {
        // An unknown table gives an empty list; a known one gives a copy, so changing the result
        // leaves the table's columns as they were.
        Table t = tables.get(tableName);
        if (t == null) {
            return new ArrayList<Column>();
        }
        return new ArrayList<Column>(t.getColumns());
    }

}
