/*
 * Simulates creating a view by overriding runOrThrow. A missing schema or an unreadable SQL file
 * is thrown as DbChangeException. A name conflict is recorded through error(), and the given model
 * is returned unchanged. Otherwise the view text is read and BuilderUtil.createView builds the
 * resulting model, with a replace flag for create-or-replace changes.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;

import java.io.IOException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;

public class CreateViewSimOp extends AbstractSimOp
{

  // CreateViewType object
  private CreateViewType change;

  public CreateViewSimOp(Object change)
  {
    this.change = (CreateViewType)change;
  }

  @Override protected EObject getChange()
  {
    return change;
  }

  @Override
  public DbModel runOrThrow(DbModel givenModel) throws DbChangeException
  {
    String catalogName =  change.getCatalogName();
    String schemaName =  change.getSchemaName();
    Schema schema = givenModel.getSchema(catalogName, schemaName);
    // The schema must be found exactly; there is no first-schema fallback here.
    if (schema == null) {
      throw new DbChangeException(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));
    }
    // Stays true only for create-or-replace-or-alter changes. Such changes skip all conflict
    // checks and go straight to createView.
    boolean isReplace = true;
    try
    {
      if (!StoredLogicUtils.isCreateOrReplaceOrAlter(givenModel, change))
      {
        isReplace = false;
        // Conflicts are checked in a fixed order: exact view, view ignoring case, exact table,
        // table ignoring case. The first hit records one message and returns the unchanged model.
        // For example, a new view "ORDERS" next to a table "orders" that the matcher treats as
        // distinct fails at the last check.
        View v = BuilderUtil.findViewByNameOrReturnNull(schema.getViews(), change.getViewName(), givenModel.getOperationsNameMatcher());
        if (v != null) {
          String template = "Duplicate view '%s'.";
          error(String.format(template, change.getViewName()));
          return givenModel;
        } else {
          v = BuilderUtil.findViewByNameIgnoreCaseOrReturnNull(schema.getViews(), change.getViewName());
          if (v != null) {
            error("View '" + change.getViewName() + "' differs only in case from '" + v.getName() + "'");
            return givenModel;
          } else {
            Table t = BuilderUtil.findTableByNameOrNull(schema, change.getViewName(), givenModel.getOperationsNameMatcher());
            if (t != null) {
              error("View '" + change.getViewName() + "' conflicts with a table of the same name");
              return givenModel;
            } else {
              t = BuilderUtil.findTableByNameIgnoreCaseOrNull(schema, change.getViewName());
              if (t != null) {
                String template = "View name '%s' differs only in case from '%s'.";
                error(String.format(template, change.getViewName(), t.getName()));
                return givenModel;
              }
            }
          }
        }
      }
      // getTextDef reads the view's SQL text and converts its own read failure into
      // DbChangeException.
      return BuilderUtil.createView(givenModel, catalogName, schemaName, change.getViewName(), getTextDef(givenModel), isReplace);
    } catch (IOException e)
    {
      // Handles IOExceptions raised elsewhere in the try body, such as the create-or-replace
      // check.
      throw new DbChangeException("Error reading from createView external SQL file");
    }
  }

  private String getTextDef(DbModel givenModel) throws DbChangeException
  {
    try
    {
      return StoredLogicUtils.getStoredLogicText(givenModel, change);
    } catch (IOException e)
    {
      throw new DbChangeException("Error reading from createView external SQL file");
    }
  }
}
