/*
 * Simulates a CREATE FUNCTION change against an in-memory database model. run first checks whether
 * a function of this name already exists and whether the change is allowed to replace it, then
 * checks that the target schema exists. Each problem is added to the error list inherited from
 * AbstractSimOp instead of ending the run. If any error is recorded, the given model comes back
 * inside an error result; otherwise a new model is built and a FunctionImpl is added to its
 * schema.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.FunctionImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreateFunctionType;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public class CreateFunctionSimOp extends AbstractSimOp implements SimOp {

    CreateFunctionType change;

    public CreateFunctionSimOp(final Object change) {
        this.change = (CreateFunctionType) change;
    }

    @Override
    public Result run(final DbModel givenModel) {

        String catalogName = change.getCatalogName();
        String schemaName = change.getSchemaName();
        String functionName = change.getFunctionName();

        try {
            // existingFunction signals an absent function by throwing DbChangeException, so
            // reaching the next line means the function already exists.
            BuilderUtil.existingFunction(givenModel, catalogName, schemaName, functionName);
            // An existing function counts as a duplicate only for a plain CREATE. CREATE OR
            // REPLACE and ALTER pass without error.
            if (! StoredLogicUtils.isCreateOrReplaceOrAlter(givenModel, change)) {
                // On PostgreSQL the message points to CREATE OR REPLACE, since a second function
                // with the same name is an overload there.
                if ("postgresql".equalsIgnoreCase(givenModel.getDbms())) {
                    error(String.format("Duplicate stored function '%s', if you try to add overloaded function, please use CREATE OR REPLACE instead of just CREATE.",functionName));
                } else {
                    error(String.format("Duplicate stored function '%s'.",functionName));
                }
            }
        } catch (DbChangeException e) {
            // Function does not exist yet
        } catch (IOException e) {
            String template = "Error reading SQL file '%s'.";
            error(String.format(template,change.getPath()));
        }

        // Check for non-existent schema
        Schema schema = givenModel.getSchema(catalogName,schemaName);
        // This check runs even after a duplicate error, so both problems reach the user together.
        // It also ensures the schema lookup on the new model below is not null.
        if(schema == null) {
            error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",schemaName));
        }

        Result errorResult = createErrorResult(givenModel,getErrors());
        if(Result.errorsExist(errorResult)) {
            return errorResult;
        }
        // This line is reached only when there are no errors. Accumulated messages go into the new
        // model, which then receives the function.
        DbModel newModel = BuilderUtil.newModelWithMessages(givenModel, getErrors());
        newModel.getSchema(catalogName,schemaName).getFunctions().add(new FunctionImpl(functionName,catalogName,schemaName));

        return Result.newResult(newModel);
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
