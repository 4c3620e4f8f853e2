package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.PackageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreatePackageType;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

/**
 * Simulates creating a stored package on a database model. run decides whether the package already
 * exists and whether the change replaces it, then checks the target schema, gathering every
 * problem in the inherited error list. If any error is present, the given model is returned inside
 * an error result; otherwise a new model carrying the messages is built and a PackageImpl is added
 * to the schema.
 */
public class CreatePackageSimOp extends AbstractSimOp implements SimOp {

    CreatePackageType change;
    /**
     * Holds "Replace" for an allowed replacement of an existing package and "Create" when no
     * package is found.
     */
    String operationString;

    public CreatePackageSimOp(final Object change) {
        this.change = (CreatePackageType) change;
    }

    @Override
    public Result run(final DbModel givenModel) {

        String catalogName = change.getCatalogName();
        String schemaName = change.getSchemaName();

        try {
            // The lookup uses the package name alone. When the package is missing it throws
            // DbChangeException, which the catch treats as a fresh create.
            BuilderUtil.existingPackage(givenModel, change.getPackageName());
            if (StoredLogicUtils.isCreateOrReplaceOrAlter(givenModel, change)) {
                operationString = "Replace";
            } else {
                String template = "Duplicate stored package '%s'.";
                // Reached only for a plain CREATE of a package that already exists.
                error(String.format(template,change.getPackageName()));
            }
        } catch (DbChangeException e) {
            operationString = "Create";
        } catch (IOException e) {
            String template = "Error reading SQL file '%s'.";
            error(String.format(template,change.getPath()));
        }

        // Check for non-existent schema
        Schema schema = givenModel.getSchema(catalogName,schemaName);
        // Recorded even when a duplicate error already exists, so one run reports both.
        if(schema == null) {
            error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",schemaName));
        }

        Result errorResult = createErrorResult(givenModel,getErrors());
        if(Result.errorsExist(errorResult)) {
            return errorResult;
        }
        DbModel model = BuilderUtil.newModelWithMessages(givenModel,getErrors());
        // Reaching this line means the schema was found, because a null schema would have produced
        // an error result above.
        schema.getPackages().add(new PackageImpl(change.getPackageName(),catalogName,schemaName));

        return Result.newResult(model);
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
