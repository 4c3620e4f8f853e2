/*
 * Simulates creating a stored trigger. Whether the trigger already exists decides between Create
 * and Replace, and a plain create of an existing trigger is recorded as a duplicate. Any recorded
 * error returns an error Result without changing the model. Otherwise a TriggerImpl, carrying the
 * change's disabled flag, is added through BuilderUtil.modelWithNewTrigger.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Trigger;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.TriggerImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;

public class CreateTriggerSimOp extends AbstractSimOp implements SimOp
{

  CreateTriggerType change;
  /**
   * Set to "Create" or "Replace" by run. It stays unset when a duplicate or a file-read error is
   * recorded.
   */
  String operationString;

  public CreateTriggerSimOp(Object change)
  {
    this.change = (CreateTriggerType)change;
  }

  @Override
  public Result run(DbModel givenModel)
  {
    String catalogName = change.getCatalogName();
    String schemaName = change.getSchemaName();

    // Schema validation
    if ( ((catalogName == null) && (schemaName == null))
         || ( ((catalogName != null) && (schemaName != null))))
    {
      Schema schema = givenModel.getSchema(catalogName, schemaName);
      if (schema == null)
      {
        error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
      }
    }

    try
    {
      // throws DbChangeException when the trigger does not exist yet
      BuilderUtil.existingTrigger(givenModel, catalogName, schemaName, change.getTriggerName());
      // The trigger exists, so it is accepted only as a create-or-replace-or-alter change; any
      // other change is recorded as a duplicate.
      if ( StoredLogicUtils.isCreateOrReplaceOrAlter(givenModel, change) )
      {
        operationString = "Replace";
      } else
      {
        String template = "Duplicate stored trigger '%s'.";
        error(String.format(template, change.getTriggerName()));
      }
    } catch (DbChangeException e)
    {
      operationString = "Create";
    } catch (IOException e)
    {
      String template = "Error reading SQL file '%s'.";
      error(String.format(template, change.getPath()));
    }
    // Any error recorded above, including a missing schema, stops the op before the model is
    // touched.
    if (getErrors().size() > 0)
    {
      Result errorResult = createErrorResult(givenModel, getErrors());
      return errorResult;
    }

    Trigger newTrigger = new TriggerImpl(change.getTriggerName(), catalogName, schemaName, change.isDisabled());
    DbModel model = BuilderUtil.modelWithNewTrigger(givenModel, catalogName, schemaName, newTrigger);
    model = BuilderUtil.newModelWithMessages(model, getErrors());
    return Result.newResult(model);
  }

  @Override protected EObject getChange() {
    return change;
  }
}
