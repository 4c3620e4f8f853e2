/*
 * Turns a change that sets a table's remarks into a catalog/schema/table path and a readable
 * description. determineCreateOrReplaceString stores the DbModel, and getDescription uses it to
 * find the relation's earlier remarks and its type name. Unlike the column variant, a missing
 * model still gives a description, falling back to the plain "Set table remarks" wording on a
 * "table".
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MaterializedView;
import com.dradedex.dbsim.model.Relation;
import com.dradedex.dbsim.model.Remarks;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.SetTableRemarksType;

public class SetTableRemarksInterrogator extends AbstractChangeInterrogator implements ChangeInterrogator {
    private SetTableRemarksType change;
    private DbModel model;

    public SetTableRemarksInterrogator(Object changeType) {
        // The cast throws ClassCastException for any object that is not a SetTableRemarksType.
        this.change = (SetTableRemarksType) changeType;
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
        List<String> path = new ArrayList<String>();
        path.add(change.getCatalogName());
        path.add(change.getSchemaName());
        path.add(change.getTableName());

        return path;
    }

    @Override
    public void determineCreateOrReplaceString(DbModel model) {
        // This only keeps the model for later getDescription calls.
        this.model = model;
    }

    @Override
    public String getDescription() {
        String oldRemarks = null;
        String relationType = "table";
        // A null model skips the lookup and keeps the defaults instead of returning an empty
        // string.
        if (model != null) {
            Schema schema = model.getSchema(change.getCatalogName(), change.getSchemaName());
            Relation relation = BuilderUtil.findRelationByNameOrNull(schema, change.getTableName(),
                    model.getOperationsNameMatcher());
            // Missing relations and materialized views keep the "table" label and null old
            // remarks.
            if (relation == null || relation instanceof MaterializedView) {
                // Not found or a materialized view, let's keep the defaults for table
            } else {
                // Old remarks are read from the relation itself, not from any column.
                Remarks remarks = relation.getRemarks();
                if (remarks != null) {
                    oldRemarks = relation.getRemarks().getOldRemarks();
                }
                relationType = relation.getTypeName();
            }
        }

        String remarks = change.getRemarks();

        String action;
        String target;
        String format;

        // Describe a change when earlier remarks are known from the model, otherwise a plain set
        if (oldRemarks != null) {
            // The change wording puts the relation's type name into both the action and the
            // format.
            action = "Change " + relationType + " remarks from ";
            target = "<DradedexSQL>" + oldRemarks + "</DradedexSQL> to <DradedexSQL>" + remarks + "</DradedexSQL>";
            format = "%s %s on " + relationType + " <DradedexSQL>%s</DradedexSQL>.";
        } else {
            // The plain-set wording always says "table remarks", while the format still uses the
            // relation's type name after "on".
            action = "Set table remarks to ";
            target = remarks;
            format = "%s <DradedexSQL>%s</DradedexSQL> on " + relationType + " <DradedexSQL>%s</DradedexSQL>.";
        }

        // Example with old remarks "x", new remarks "y", table T and type "table": "Change table
        // remarks from  <DradedexSQL>x</DradedexSQL> to <DradedexSQL>y</DradedexSQL> on table
        // <DradedexSQL>T</DradedexSQL>."
        return String.format(format, action, target, change.getTableName());
    }

    @Override
    public EObject getChange() {
        return this.change;
    }
}
