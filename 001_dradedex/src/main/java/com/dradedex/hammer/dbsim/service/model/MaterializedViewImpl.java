/*
 * Represents a materialized view as a relation that carries the text of its definition. It reports
 * no indices, no columns and null remarks, whatever columns and remarks were passed in. Its exists
 * method tests whether a Liquibase createTable change or a bare name string refers to this view,
 * comparing names through the model's name matcher and then case-insensitively.
 */
package com.dradedex.hammer.dbsim.service.model;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Remarks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.CreateTableType;

public class MaterializedViewImpl extends RelationImpl implements MaterializedView {

    private final String materializedViewDef;

    public MaterializedViewImpl(String viewName,
                                String schemaName,
                                String materializedViewDef) {
        // The short form starts with an empty column list and a Remarks built from two nulls.
        this(viewName, schemaName, materializedViewDef, new ArrayList<Column>(), new Remarks(null, null));
    }

    public MaterializedViewImpl(String viewName,
                                String schemaName,
                                String materializedViewDef,
                                Collection<? extends Column> columns,
                                Remarks remarks) {
        // A fresh empty list is passed as the indices, so getIndices of a materialized view is
        // always empty.
        super(viewName, schemaName, columns, new ArrayList<>(), remarks);
        this.materializedViewDef = materializedViewDef;
    }

    @Override
    public String getTypeName() {
        return "materialized view";
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getSchemaName() {
        return StringUtils.isEmpty(schemaName) ? null : schemaName;
    }

    public String getSchemaAndObjectName() {
        // For schema "S" and name "MV" this gives "S.MV"; a null or empty schema gives just "MV",
        // with no dot.
        String schemaName = StringUtils.isEmpty(this.schemaName) ? "" : this.schemaName + ".";
        return schemaName + this.name;
    }

    public String getDef() {
        return this.materializedViewDef;
    }

    @Override
    public List<Column> getColumns() {
        // Ignores the columns kept by the constructor and returns the shared immutable empty list,
        // so adding to the result throws.
        return Collections.emptyList();
    }

    @Override
    public Remarks getRemarks() {
        // Returns null rather than the remarks given to the constructor, so callers must check for
        // null.
        return null;
    }

    public boolean exists(DbModel model, Object materializedViewOrTableOrName) {
        // Only the name is compared, and schema and catalog play no part; any argument other than
        // a createTable change or a String yields false.
        if (materializedViewOrTableOrName instanceof CreateTableType || materializedViewOrTableOrName instanceof String) {

            String otherName;
            if (materializedViewOrTableOrName instanceof CreateTableType) {
                CreateTableType table = (CreateTableType) materializedViewOrTableOrName;
                otherName = table.getTableName();
            } else {
                otherName = (String) materializedViewOrTableOrName;
            }
            OperationsNameMatcher matcher = model.getOperationsNameMatcher();

            boolean matches = matcher.identifierEquals(otherName, name);
            if (matches) {
                return true;
            }
            else {
                /* check again without db specific stuff */
                if (StringUtils.equalsIgnoreCase(otherName, name)) {
                    return true;
                }
            }
            return matches;
        }
        else {
            return false;
        }

    }

    @Override
    public String toString() {
        return "MaterializedViewImpl [schemaName=" + this.name + ", materializedViewDef=" + this.materializedViewDef + "]";
    }
}
