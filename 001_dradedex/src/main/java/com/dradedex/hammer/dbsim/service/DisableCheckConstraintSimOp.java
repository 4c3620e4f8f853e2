/*
 * Simulates disabling a check constraint. Tables with indeterminate columns get a NOT_FORECAST
 * message, and a missing table or an unknown constraint gets a FAIL message. Otherwise the
 * constraint found on the existing table is marked disabled in place, and the same model object is
 * returned. The constructor passes catalog, schema and table names to the base class, which the
 * indeterminate-column check uses.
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
import com.dradedex.xml.ns.storedlogic.DisableCheckConstraintType;

import org.eclipse.emf.ecore.EObject;

class DisableCheckConstraintSimOp extends AbstractSimOp implements SimOp
{

  private DisableCheckConstraintType change;

  @Override
  public Result run(DbModel givenModel)
  {
    if (notForecastIndeterminateColumn(givenModel))
    {
      // The trailing space keeps the message readable. With name ck1 the message reads "constraint
      // ck1 on table"; with no name it reads "constraint on table".
      String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName()+" ";
      return Result.newResult(givenModel, new MessageImpl(String.format("Cannot simulate disable check constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()), MessageLevel.NOT_FORECAST));
    }
    Table oldTable = TableUtil.returnTableOrNull(givenModel, change.getCatalogName(), change.getSchemaName(), getTableName());

    // The base class's error list is not used; the missing table becomes a FAIL message on an
    // unchanged model.
    if (oldTable == null) {
      Result errorResult = Result.newResult(givenModel);
      String text = "No such table " + getTableName();
      Result.addResultMessage(errorResult, new MessageImpl(text, MessageLevel.FAIL));
      return errorResult;
    }

    try {
      // A DbChangeException from the lookup has its message turned into a FAIL result below.
      CheckConstraint constraint = BuilderUtil.findExistingCheckConstraint(oldTable, change.getConstraintName(), givenModel.getOperationsNameMatcher());
      if ( constraint != null ) {
        // This changes the constraint object inside givenModel itself; no new table or model
        // version is built.
        constraint.setDisabled(true);
      }
    } catch (DbChangeException dbce) {
       Result errorResult = Result.newResult(givenModel);
       Result.addResultMessage(errorResult, new MessageImpl(dbce.getMessage(), MessageLevel.FAIL));
       return errorResult;
    }
    return Result.newResult(givenModel);

  }

  /**
   * Copies the target names into the base class so that inherited checks see the same catalog,
   * schema and table as run.
   */
  public DisableCheckConstraintSimOp(Object change)
  {
    this.change = (DisableCheckConstraintType)change;
    setCatalogName(this.change.getCatalogName());
    setSchemaName(this.change.getSchemaName());
    setTableName(this.change.getTableName());
  }

  private String getTableName()
  {
    return change.getTableName();
  }

  /**
   * Always null; this op reports no before or after value.
   */
  public String getValueBefore(DbModel prof)
  {
    return null;
  }

  public String getValueAfter(DbModel prof)
  {
    return null;
  }

  @Override protected EObject getChange() {
    return change;
  }
}
