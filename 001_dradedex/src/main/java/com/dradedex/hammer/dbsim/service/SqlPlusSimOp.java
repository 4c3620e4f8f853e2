/*
 * Simulates a script-runner change. When the change supplies a script simulator that can run, its
 * return code decides between the unchanged model and an error result; otherwise the inherited
 * parsed-SQL-file behaviour applies.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.WillNotForecastException;
import com.dradedex.xml.ns.appdba.SqlPlusType;
import com.dradedex.xml.ns.appdba.SqlScriptSimOp;

import org.eclipse.emf.ecore.EObject;

public class SqlPlusSimOp extends ParsedSqlFileSimOp {
    /**
     * The same object handed to the superclass, kept here under its concrete type.
     */
    private SqlPlusType change;

    public SqlPlusSimOp(Object change) {
        super(change);
        this.change = (SqlPlusType) change;
    }

    @Override
    public Result run(DbModel model) {
        SqlScriptSimOp scriptSimOp = change.getSqlScriptSimOp();
        if (scriptSimOp == null) {
            return super.run(model);
        }
        if (!scriptSimOp.canSimulate()) {
            return super.run(model);
        }
        // Any nonzero return code is an error. For example, rc 1 records a message naming the
        // script path and returns an error result built from all errors gathered so far, while rc
        // 0 wraps the given model.
        int rc = scriptSimOp.simulate();
        if (rc != 0) {
            error("Error forecasting execution of SQL script '" + change.getPath() + "' with SQLPLUS. See Command Output for more details.");
            Result errorResult = createErrorResult(model, getErrors());
            return errorResult;
        } else {
            return Result.newResult(model);
        }
    }
    
    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        // When a script simulator is present, this always throws, whether or not it can simulate,
        // so this path never changes the model.
        SqlScriptSimOp scriptSimOp = change.getSqlScriptSimOp();
        if (scriptSimOp == null) {
            return super.runOrThrow(givenModel);
        }
        throw new WillNotForecastException("Changes in this script will not be simulated in Forecast. Custom rules will still apply:\n"
                + getDescription() + "\nThe script " + change.getPath()
                + " is either not located in the Resources/data_dml folder or contains non-DML statements which cannot be forecast.");
    }
}
