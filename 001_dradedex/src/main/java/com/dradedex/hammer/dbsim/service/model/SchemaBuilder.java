/*
 * Assembles a SchemaImpl step by step: start empty or from an existing schema, add, drop or
 * replace tables, views, sequences, synonyms, triggers and other objects, then call create. Each
 * step changes the builder's own lists and returns the builder for chaining. Tables taken from
 * collections are rebuilt one by one through TableBuilder, while other objects are kept as the
 * same references. The builder stays usable after create, since SchemaImpl copies the lists it is
 * given.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.PackageBody;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.dbsim.model.View;
import com.google.common.collect.Lists;

import java.util.Collection;

public class SchemaBuilder {

    private String schemaName;
    private String catalogName;
    private Collection<Table> tables = Lists.newArrayList();
    private Collection<Sequence> sequences = Lists.newArrayList();
    private Collection<View> views = Lists.newArrayList();
    private Collection<MaterializedView> materializedViews = Lists.newArrayList();
    private Collection<Procedure> procedures = Lists.newArrayList();
    private Collection<Function> functions = Lists.newArrayList();
    private Collection<com.dradedex.dbsim.model.Package> packages = Lists.newArrayList();
    private Collection<PackageBody> packageBodies = Lists.newArrayList();
    private Collection<Trigger> triggers = Lists.newArrayList();
    private Collection<Synonym> synonyms = Lists.newArrayList();

    /**
     * A null schema leaves every list empty and both names null, the same as the no-argument
     * constructor.
     */
    public SchemaBuilder(Schema oldSchema) {
        if (oldSchema == null) {
            return;
        }
        this.catalogName = oldSchema.getCatalogName();
        this.schemaName = oldSchema.getName();
        // Tables go through addTables, so the builder holds copies made by TableBuilder rather
        // than the old schema's table objects.
        addTables(oldSchema.getTables());
        this.sequences.addAll(oldSchema.getSequences());
        this.views.addAll(oldSchema.getViews());
        this.materializedViews.addAll(oldSchema.getMaterializedViews());
        this.procedures.addAll(oldSchema.getProcedures());
        this.functions.addAll(oldSchema.getFunctions());
        this.packages.addAll(oldSchema.getPackages());
        this.packageBodies.addAll(oldSchema.getPackageBodies());
        this.triggers.addAll(oldSchema.getTriggers());
        this.synonyms.addAll(oldSchema.getSynonyms());
    }

    public SchemaBuilder() {

    }

    public SchemaBuilder addTables(Collection<? extends Table> someTables) {
        for (Table t : someTables) {
            // The stored table is a new TableImpl, so a later dropTable or replaceTable given the
            // original object removes it only if equals treats the two as the same.
            TableImpl newTable = new TableBuilder(t).create();
            tables.add(newTable);
        }
        return this;
    }

    public SchemaBuilder dropTable(Table oldTable) {
        // Collection remove drops at most one element equal to the argument and does nothing if
        // none is found.
        tables.remove(oldTable);
        return this;
    }

    public SchemaBuilder dropSynonym(Synonym oldSynonym) {
        synonyms.remove(oldSynonym);
        return this;
    }

    public SchemaBuilder dropSequence(Sequence sequence) {
        sequences.remove(sequence);
        return this;
    }

    public SchemaBuilder addTable(Table newTable) {
        // Unlike addTables, this stores the table as given, with no copy and no check for another
        // table of the same name.
        tables.add(newTable);
        return this;
    }

    public SchemaBuilder addTrigger(Trigger newTrigger) {
        triggers.add(newTrigger);
        return this;
    }

    public SchemaBuilder dropTrigger(Trigger oldTrigger) {
        triggers.remove(oldTrigger);
        return this;
    }

    public SchemaImpl create() {
        // SchemaImpl keys tables by name, so if two tables share a name only one survives, the
        // later one in list order.
        return new SchemaImpl(catalogName, schemaName, tables, views,
                materializedViews, sequences, procedures, functions, packages,
                packageBodies, triggers, synonyms);
    }

    public SchemaBuilder name(String schemaName) {
        this.schemaName = schemaName;
        return this;
    }

    public SchemaBuilder catalogName(String catalogName) {
        this.catalogName = catalogName;
        return this;
    }

    public SchemaBuilder withTheseTables(Collection<Table> newTables) {
        // Clears first, so the result holds exactly the copies of the given tables.
        tables.clear();
        addTables(newTables);
        return this;
    }

    public SchemaBuilder withTheseViews(Collection<View> newViews) {
        views.clear();
        addViews(newViews);
        return this;
    }

    public SchemaBuilder withTheseMaterializedViews(Collection<MaterializedView> newViews) {
        materializedViews.clear();
        addMaterializedViews(newViews);
        return this;
    }

    private void addMaterializedViews(Collection<MaterializedView> newViews) {
        materializedViews.addAll(newViews);
    }

    private void addViews(Collection<View> newViews) {
        views.addAll(newViews);
    }

    public SchemaBuilder addProcedures(Collection<Procedure> newProcedures) {
        procedures.addAll(newProcedures);
        return this;
    }

    public SchemaBuilder addFunctions(Collection<Function> newFunctions) {
        functions.addAll(newFunctions);
        return this;
    }

    public SchemaBuilder addPackages(Collection<com.dradedex.dbsim.model.Package> newPackages) {
        packages.addAll(newPackages);
        return this;
    }

    public SchemaBuilder addPackageBodies(Collection<PackageBody> newPackageBodies) {
        packageBodies.addAll(newPackageBodies);
        return this;
    }

    public SchemaBuilder addTriggers(Collection<Trigger> newTriggers) {
        triggers.addAll(newTriggers);
        return this;
    }

    public SchemaBuilder addSynonyms(Collection<Synonym> newSynonyms) {
        synonyms.addAll(newSynonyms);
        return this;
    }

    public SchemaBuilder replaceExistingSynonym(Synonym existingSynonym, Synonym newSynonym) {
        // Rebuilds the list keeping every synonym that is not the very same object as
        // existingSynonym, comparing by reference rather than equals. It then appends newSynonym
        // at the end, which happens even when existingSynonym was not present.
        Collection<Synonym> newList = Lists.newArrayList();
        for (Synonym s : synonyms) {
            if (s != existingSynonym) {
                newList.add(s);
            }
        }
        newList.add(newSynonym);
        synonyms = newList;
        return this;
    }

    public SchemaBuilder withTheseSequences(Collection<Sequence> newSequences) {
        sequences.clear();
        sequences.addAll(newSequences);
        return this;
    }

    public SchemaBuilder replaceTable(Table existingTable, Table newTable) {
        // The new table is appended at the end even if existingTable was not found.
        tables.remove(existingTable);
        tables.add(newTable);
        return this;
    }

    public SchemaBuilder addView(View view) {
        views.add(view);
        return this;
    }

    public SchemaBuilder addMaterializedView(MaterializedView materializedView) {
        materializedViews.add(materializedView);
        return this;
    }

}
