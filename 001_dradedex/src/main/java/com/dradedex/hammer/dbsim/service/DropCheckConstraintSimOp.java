/*
 * Simulates dropping a named check constraint. It builds a table version without that constraint,
 * then swaps the table into its schema and the schema into the model. Indeterminate columns give a
 * NOT_FORECAST message. A missing table or constraint gives an immediate FAIL result. A missing
 * schema is recorded through error() and reported by the later error check. Only a run that passes
 * all of these produces a new model from replaceTable and replaceSchema.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.CheckConstraint;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DropCheckConstraintType;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

class DropCheckConstraintSimOp extends AbstractSimOp implements SimOp
{

  private DropCheckConstraintType change;

  @Override
  public Result run(DbModel givenModel)
  {
    if (notForecastIndeterminateColumn(givenModel))
    {
      // With name ck1 the message reads "constraint ck1 on table"; with an empty name it reads
      // "constraint on table".
      String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName()+" ";
      return Result.newResult(givenModel, new MessageImpl(String.format("Cannot simulate drop check constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()), MessageLevel.NOT_FORECAST));
    }

    Result errorResult = null;
    String catalogName = change.getCatalogName();
    String schemaName = change.getSchemaName();

    Table oldTable = TableUtil.returnTableOrNull(givenModel, catalogName, schemaName, getTableName());

    if (oldTable == null) {
      errorResult = Result.newResult(givenModel);
      Result.addResultMessage(errorResult, new MessageImpl("No such table " + getTableName(), MessageLevel.FAIL));
      return errorResult;
    }

    Table newTableVersion = null;
    try {
      // A DbChangeException here, for example for an unknown constraint name, ends the op with its
      // message as a FAIL.
      newTableVersion = buildNewTableOrNull(oldTable, change.getConstraintName(), givenModel.getOperationsNameMatcher());
    } catch (DbChangeException dbce) {
       errorResult = Result.newResult(givenModel);
       Result.addResultMessage(errorResult, new MessageImpl(dbce.getMessage(), MessageLevel.FAIL));
       return errorResult;
    }

    Schema oldSchema = givenModel.getSchema(catalogName, schemaName);
    if (oldSchema == null) error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.", schemaName));

    // Collects errors recorded on this op, including the schema error above. Returning here keeps
    // a null schema or a null table from reaching replaceTable.
    errorResult = createErrorResult(givenModel, getErrors());
    if (Result.errorsExist(errorResult)) {
      return errorResult;
    }

    Schema newSchemaVersion = BuilderUtil.replaceTable(oldSchema, newTableVersion);
    DbModel model = BuilderUtil.replaceSchema(givenModel, catalogName, schemaName, newSchemaVersion);
    return Result.newResult(model);
  }

  /**
   * Returns null when errors are already recorded; run then stops at its error check before using
   * the result.
   */
  private Table buildNewTableOrNull(Table oldTable, String constraintName, OperationsNameMatcher matcher) throws DbChangeException
  {
    if (oldTable == null) throw new NullPointerException("oldTable");
    if (getErrors().size() > 0) return null;
    // throws DbChangeException when the constraint does not exist
    BuilderUtil.findExistingCheckConstraint(oldTable, constraintName, matcher);
    return TableUtil.newTableWithCheckConstraints(oldTable, buildNewCheckConstraintsList(oldTable.getCheckConstraints(), constraintName, matcher));
  }

  /**
   * Keeps every constraint that the matcher does not equate with the name being dropped. Survivors
   * are keyed by their raw name, so constraints with identical names collapse to one, the last
   * seen. For example, ck_a, ck_b and ck_c minus ck_b gives ck_a and ck_c. They come back in
   * HashMap iteration order, not in their original order.
   */
  private  List<CheckConstraint> buildNewCheckConstraintsList(Collection<CheckConstraint> checkConstraints, String constraintNameToRemove, OperationsNameMatcher matcher)
  {
    Map<String,CheckConstraint> combined = Maps.newHashMap();
    for (CheckConstraint oldCC : checkConstraints)
    {
      if (!matcher.identifierEquals(oldCC.getName(), constraintNameToRemove))
      {
        combined.put(oldCC.getName(), oldCC);
      }
    }
    List<CheckConstraint> combinedCheckConstraints = Lists.newArrayList();
    combinedCheckConstraints.addAll(combined.values());
    return combinedCheckConstraints;
  }

  /**
   * Passes the target names to the base class, which the indeterminate-column check relies on.
   */
  public DropCheckConstraintSimOp(Object change)
  {
    this.change = (DropCheckConstraintType)change;
    setCatalogName(this.change.getCatalogName());
    setSchemaName(this.change.getSchemaName());
    setTableName(this.change.getTableName());
  }

  private String getTableName()
  {
    return change.getTableName();
  }

  /**
   * Always null; this op reports no after value.
   */
  public String getValueAfter(DbModel prof)
  {
    return null;
  }

  @Override protected EObject getChange() {
    return change;
  }
}
