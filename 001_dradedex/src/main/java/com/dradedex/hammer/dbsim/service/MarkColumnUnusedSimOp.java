/*
 * Simulates marking a column unused, which this model represents by removing the column from its
 * table. runOrThrow looks up the table and, when it is missing, records an error and returns the
 * unchanged model. Otherwise it checks that the column exists using the model's name matcher, then
 * asks BuilderUtil for a model without that column.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.appdba.MarkUnusedType;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

class MarkColumnUnusedSimOp extends AbstractSimOp implements SimOp {

    private MarkUnusedType change;

    /**
     * Only casts the incoming change; no catalog, schema or table is handed to the base class
     * here.
     */
    public MarkColumnUnusedSimOp(Object change)
    {
        this.change = (MarkUnusedType)change;
    }

    private String getTableName()
    {
        return change.getTableName();
    }

    private String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    private String getImpactedCatalogName() {
        return change.getCatalogName();
    }

    private String getColumnName() {
        return change.getColumnName();
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException
    {
        Table oldTable = TableUtil.returnTableOrNull(
                givenModel,
                getImpactedCatalogName(),
                getImpactedSchemaName(),
                getTableName());

        if(oldTable == null)
        {
            this.error("No such table '" + getTableName() + "'");
            return givenModel;
        }

        Collection<String> columnsInOldTable = buildColumnNameCollection(oldTable);

        String columnName = change.getColumnName();

        OperationsNameMatcher matcher = givenModel.getOperationsNameMatcher();
        // The outcome of the existence check is recorded through error. The removal below uses the
        // same catalog, schema and table as the lookup above.
        this.error(ChangeValidation.checkThatColumnsExist(columnsInOldTable, columnName, matcher));

        return BuilderUtil.removeColumn(givenModel, getImpactedCatalogName(), getImpactedSchemaName(),
                getTableName(), getColumnName());
    }
}
