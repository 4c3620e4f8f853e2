/*
 * Simulates dropping a column's default value. run returns a NOT_FORECAST message when the base
 * class reports indeterminate columns, and otherwise defers to the base run, which reaches
 * runOrThrow. runOrThrow requires the table to exist and the column to be found by the model's
 * name matcher before it asks BuilderUtil for a model without the default.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropDefaultValueType;

public class DropDefaultValueSimOp extends AbstractSimOp {

    /**
     * Package-visible change element; it is cast in the constructor, so a change of a different
     * type fails immediately.
     */
    DropDefaultValueType change;

    public DropDefaultValueSimOp(Object change) {
        this.change = (DropDefaultValueType) change;
        super.setCatalogName(this.change.getCatalogName());
        super.setSchemaName(this.change.getSchemaName());
        super.setTableName(this.change.getTableName());
    }

    @Override
    public Result run(DbModel model) {
        if (notForecastIndeterminateColumn(model)) {
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate drop default value for column %s on table '%s' with indeterminate columns", change.getColumnName(), change.getTableName()),
                    MessageLevel.NOT_FORECAST));
        }
        return super.run(model);
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        Table oldTable = TableUtil.returnTableOrNull(
                givenModel,
                change.getCatalogName(),
                change.getSchemaName(),
                getTableName());

        // A missing table is recorded as an error rather than thrown, and the model is returned
        // untouched.
        if(oldTable == null) {
            this.error("No such table '" + getTableName() + "'");
            return givenModel;
        }

        error(ChangeValidation.checkThatColumnsExist(buildColumnNameCollection(oldTable), change.getColumnName(),
                givenModel.getOperationsNameMatcher()));

        // Any recorded error, including one from the column check just above, stops the change
        // here and leaves the model exactly as given.
        if (getErrors().size() > 0) {
            return givenModel;
        }

        return BuilderUtil.dropDefaultValue(givenModel, change.getCatalogName(), change.getSchemaName(),
                change.getTableName(), change.getColumnName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
