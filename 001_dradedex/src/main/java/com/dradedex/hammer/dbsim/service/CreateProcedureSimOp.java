package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ProcedureImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateProcedureType;

/**
 * Simulates a CREATE PROCEDURE change on a database model. run checks for an existing procedure
 * and whether the change may replace it, then passes accumulated errors through an error gate.
 * Only after that does it build the new model and look up the schema there, returning an error
 * result if the schema is missing. Otherwise a ProcedureImpl is added to the schema of the new
 * model.
 */
public class CreateProcedureSimOp extends AbstractSimOp implements SimOp {

    CreateProcedureType change;

    public CreateProcedureSimOp(final Object change) {
        this.change = (CreateProcedureType) change;
    }

    @Override
    public Result run(final DbModel givenModel) {

        String catalogName = change.getCatalogName();
        String schemaName = change.getSchemaName();
        String procedureName = change.getProcedureName();

        try {
            BuilderUtil.existingProcedure(givenModel, catalogName, schemaName, procedureName);
            // An existing procedure is a duplicate only when the change is neither a
            // create-or-replace nor an alter. An IOException raised by this check is reported with
            // the SQL file path.
            if (!StoredLogicUtils.isCreateOrReplaceOrAlter(givenModel, change)) {
                // On PostgreSQL the message suggests CREATE OR REPLACE, since a procedure with the
                // same name but different parameters is an overload there.
                if ("postgresql".equalsIgnoreCase(givenModel.getDbms())) {
                    error(String.format("Duplicate stored procedure '%s', if you try to add overloaded procedure, please use CREATE OR REPLACE instead of just CREATE.", procedureName));
                } else {
                    error(String.format("Duplicate stored procedure '%s'.", procedureName));
                }
            }
        } catch (DbChangeException dbce) {
            // A DbChangeException normally means the procedure does not exist yet, and creation
            // goes ahead. Only when its message carries the unmanaged-schema text does it become a
            // schema error.
            if (dbce.getMessage().contains("Objects in unmanaged schema cannot be validated during Forecast and Deploy operations."))
            {
                error(String.format("Could not find a schema named '%s'", schemaName));
            }
        } catch (IOException e) {
            String template = "Error reading SQL file '%s'.";
            error(String.format(template, change.getPath()));
        }

        Result errorResult = createErrorResult(givenModel, getErrors());
        if (Result.errorsExist(errorResult)) {
            return errorResult;
        }
        DbModel model = BuilderUtil.newModelWithMessages(givenModel, getErrors());
        Schema schema = model.getSchema(catalogName, schemaName);
        // This schema check runs after the error gate, so it builds its own error result from
        // givenModel and the newly added message.
        if (schema == null) {
            error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
            return createErrorResult(givenModel, getErrors());
        } else {
            schema.getProcedures().add(new ProcedureImpl(procedureName, catalogName, schemaName));
        }

        return Result.newResult(model);
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
