/*
 * Simulates re-enabling a check constraint by clearing its disabled flag on the model's existing
 * table. Unlike the drop operations, it overrides run completely and never calls the base run.
 * Indeterminate columns give a NOT_FORECAST message, and a missing table or a lookup
 * DbChangeException gives a FAIL message. Otherwise the same model object is returned, changed in
 * place.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.EnableCheckConstraintType;

import org.eclipse.emf.ecore.EObject;

class EnableCheckConstraintSimOp extends AbstractSimOp implements SimOp {

    private EnableCheckConstraintType change;

    @Override
    public Result run(DbModel givenModel) {
        if (notForecastIndeterminateColumn(givenModel)) {
            String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
            return Result.newResult(givenModel, new MessageImpl(String.format("Cannot simulate enable check constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()),
                    MessageLevel.NOT_FORECAST));
        }
        Table oldTable = TableUtil.returnTableOrNull(givenModel, change.getCatalogName(),
                change.getSchemaName(), getTableName());

        if(oldTable == null) {
            // Failures here are returned as FAIL messages on the result rather than recorded
            // through error.
            Result errorResult = Result.newResult(givenModel);
            String text = "No such table " + getTableName();
            Result.addResultMessage(errorResult, new MessageImpl(text, MessageLevel.FAIL));

            return errorResult;
        }

        try {
            CheckConstraint constraint = BuilderUtil.findExistingCheckConstraint(oldTable, change.getConstraintName(),
                    givenModel.getOperationsNameMatcher());

            // A null lookup result leaves the model as it was and still returns a plain result
            // with no message.
            if (constraint != null) {
                // The constraint object is changed directly rather than through a rebuilt model,
                // so the change is visible to anything already holding givenModel.
                constraint.setDisabled(false);
            }
        } catch (DbChangeException dbce) {
            Result errorResult = Result.newResult(givenModel);

            Result.addResultMessage(errorResult, new MessageImpl(dbce.getMessage(), MessageLevel.FAIL));

            return errorResult;
        }

        return Result.newResult(givenModel);
    }

    public EnableCheckConstraintSimOp(Object change) {
        this.change = (EnableCheckConstraintType) change;
        super.setCatalogName(this.change.getCatalogName());
        super.setSchemaName(this.change.getSchemaName());
        super.setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
