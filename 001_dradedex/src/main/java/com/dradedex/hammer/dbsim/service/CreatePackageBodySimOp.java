package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.PackageBodyImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreatePackageBodyType;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

/**
 * Simulates creating a stored package body on a database model. run checks for an existing package
 * body and whether the change may replace it, then checks that the target schema exists,
 * collecting errors as it goes. It returns an error result on the given model if any error was
 * recorded; otherwise it builds a new model and adds a PackageBodyImpl to the schema.
 */
public class CreatePackageBodySimOp extends AbstractSimOp implements SimOp {

    CreatePackageBodyType change;
    /**
     * run sets this to "Replace" when an existing body is being replaced and to "Create" when none
     * exists.
     */
    String operationString;

    public CreatePackageBodySimOp(final Object change) {
        this.change = (CreatePackageBodyType) change;
    }

    @Override
    public Result run(final DbModel givenModel) {

        String catalogName = change.getCatalogName();
        String schemaName = change.getSchemaName();

        try {
            // The lookup uses only the package body name, not the catalog or schema. A
            // DbChangeException from it means no such body exists.
            BuilderUtil.existingPackageBody(givenModel, change.getPackageBodyName());
            // An IOException from this check is reported with the change's SQL file path.
            if (StoredLogicUtils.isCreateOrReplaceOrAlter(givenModel, change)) {
                operationString = "Replace";
            } else {
                String template = "Duplicate stored package body '%s'.";
                error(String.format(template,change.getPackageBodyName()));
            }
        } catch (DbChangeException e) {
            operationString = "Create";
        } catch (IOException e) {
            String template = "Error reading SQL file '%s'.";
            error(String.format(template,change.getPath()));
        }

        // Check for non-existent schema
        Schema schema = givenModel.getSchema(catalogName,schemaName);
        // This error can sit alongside a duplicate error, and both appear in the returned error
        // result.
        if(schema == null) {
            error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",schemaName));
        }

        Result errorResult = createErrorResult(givenModel,getErrors());
        if(Result.errorsExist(errorResult)) {
            return errorResult;
        }
        DbModel model = BuilderUtil.newModelWithMessages(givenModel,getErrors());
        // Reaching this line means the schema lookup above was non-null. The body is added to the
        // schema object fetched from givenModel.
        schema.getPackageBodies().add(new PackageBodyImpl(change.getPackageBodyName(),catalogName,schemaName));

        return Result.newResult(model);
    }

    @Override
    protected EObject getChange() {
        return change;
    }
}
