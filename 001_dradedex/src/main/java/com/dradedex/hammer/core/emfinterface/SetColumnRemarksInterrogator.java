/*
 * Turns a change that sets a column's remarks into a catalog/schema/table path and a readable
 * description for that change. The constructor casts the change, and
 * determineCreateOrReplaceString stores the DbModel that getDescription later searches.
 * getDescription looks up the column's earlier remarks in that model and describes either a change
 * from old to new remarks or a plain set. Until a model is stored, getDescription returns an empty
 * string.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SetColumnRemarksType;

public class SetColumnRemarksInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    private SetColumnRemarksType change;
    private DbModel model;

    public SetColumnRemarksInterrogator(Object changeType) {
        // The cast throws ClassCastException if the caller passes any object that is not a
        // SetColumnRemarksType.
        this.change = (SetColumnRemarksType) changeType;
    }

    @Override
    public String getTableName() {
        return change.getTableName();
    }

    @Override
    public String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    @Override
    public List<String> getPath() {
        // The path is ordered catalog, schema, table and is built fresh from the change on every
        // call.
        List<String> path = new ArrayList<String>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());

        return path;
    }

    @Override
    public void determineCreateOrReplaceString(DbModel model) {
        // This only keeps the model for getDescription; nothing is computed here.
        this.model = model;
    }

    @Override
    public String getDescription() {
        // Without a model neither the old remarks nor the relation's type can be found, so no
        // partial description is produced.
        if (model == null) {
            return "";
        }

        String oldRemarks = null;
        String relationType = "table";
        Schema schema = model.getSchema(change.getCatalogName(), change.getSchemaName());
        // The relation is matched by the model's name matcher, so identifier comparison follows
        // the model's rules. A missing relation or a materialized view keeps the "table" label and
        // leaves the old remarks null.
        Relation relation = BuilderUtil.findRelationByNameOrNull(schema, change.getTableName(),
                model.getOperationsNameMatcher());
        if (relation == null || relation instanceof MaterializedView) {
            // relation not found or a materialized view, keep the defaults
        } else {
            // The first column whose name the same matcher accepts is used; a missing column
            // leaves oldRemarks null.
            Column column = relation.getColumns().stream()
                    .filter(col -> model.getOperationsNameMatcher().identifierEquals(col.getName(), change.getColumnName()))
                    .findFirst().orElse(null);

            if (column == null) {
                // column does not exist. What we have above is good enough
            } else {
                Remarks remarks = column.getRemarks();
                if (remarks != null) {
                    oldRemarks = column.getRemarks().getOldRemarks();
                }
            }
            // The relation's type name is used even when the column was not found, so the text can
            // name a non-table relation.
            relationType = relation.getTypeName();
        }

        String remarks = change.getRemarks();
        String action;
        String target;
        String format;

        // Describe a change when earlier remarks are known from the model, otherwise a plain set
        if (oldRemarks != null) {
            action = "Change column remarks from ";
            // For example, old remarks "a" and new remarks "b" give a target of
            // <DradedexSQL>a</DradedexSQL> to <DradedexSQL>b</DradedexSQL>.
            target = "<DradedexSQL>" + oldRemarks + "</DradedexSQL> to <DradedexSQL>" + remarks + "</DradedexSQL>";
            // The change form names only the table, not the column; the table name is taken by
            // index as the fourth argument and the column argument passed below is not used.
            format = "%s %s on " + relationType + " <DradedexSQL>%4$s</DradedexSQL>.";
        } else {
            action = "Set column remarks to ";
            target = remarks;
            format = "%s <DradedexSQL>%s</DradedexSQL> for column <DradedexSQL>%s</DradedexSQL> on " + relationType + " <DradedexSQL>%s</DradedexSQL>.";
        }

        // Example with no old remarks, new remarks "Cust id", column ID, table T and type "table":
        // "Set column remarks to  <DradedexSQL>Cust id</DradedexSQL> for column
        // <DradedexSQL>ID</DradedexSQL> on table <DradedexSQL>T</DradedexSQL>." The double space
        // comes from the action's trailing space.
        return String.format(format, action, target, change.getColumnName(), change.getTableName());
    }

    @Override
    public EObject getChange() {
        return this.change;
    }
}
