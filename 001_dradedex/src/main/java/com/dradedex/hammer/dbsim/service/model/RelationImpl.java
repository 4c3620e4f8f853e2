/*
 * Shared base for relation types, keeping the name, schema name, columns, indices and remarks that
 * subclasses and the Relation getters expose.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Remarks;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public abstract class RelationImpl implements Relation {

    /**
     * Fields are package-private so that subclasses in this package read them directly.
     */
    final String name;
    final String schemaName;
    final List<Column> columns;
    final Collection<Index> indices = Lists.newArrayList();
    final Remarks remarks;

    public RelationImpl(String name,
                        String schemaName,
                        Collection<? extends Column> columns,
                        Collection<Index> indices,
                        Remarks remarks) {
        this.name = name;
        this.schemaName = schemaName;
        // Columns and indices are copied into lists owned by this object, but the getters below
        // return those lists themselves, so callers that change them change the relation.
        this.columns = Lists.newArrayList(columns);
        this.indices.addAll(indices);
        this.remarks = remarks;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getSchemaName() {
        // An empty schema name is reported as null, so callers only need to test for null.
        return StringUtils.isEmpty(schemaName) ? null : schemaName;
    }

    @Override
    public List<Column> getColumns() {
        return columns;
    }

    @Override
    public Remarks getRemarks() {
        return remarks;
    }

    @Override
    public Collection<Index> getIndices() {
        return indices;
    }

    public String toString() {
        return "RelationImpl [schemaName=" + schemaName + ", name = " + name + ", columns=" + columns + "]";
    }

}
