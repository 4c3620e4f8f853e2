/*
 * Models an addAutoIncrement change for the forecast. It reports no rows touched and no values
 * deleted, with no value before and 'Auto-increment' after. The before context comes from the
 * existing table through the base class, and the after context is built from the table's current
 * columns with the named column flagged as auto-increment.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.AddAutoIncrementType;

/**
 * A model operation to handle an addAutoIncrement change tag
 */
class AddAutoIncrementOp extends AbstractChangeOp implements ChangeOp {

  public AddAutoIncrementOp(ChangeInterrogator interrogator) {
    super(interrogator);
  }

  @Override
  public long getRowsTouched(DbModel db) {
    return 0;
  }

  @Override
  public long getValuesDeleted(DbModel db) {
    return 0;
  }

  public String getValueBefore(DbModel prof) {
    return null;
  }

  public String getValueAfter(DbModel prof) {
    return "Auto-increment";
  }

  @Override
  public ChangeContext getContextBefore(DbModel db) {
    return buildContextForExistingTable(db);
  }

  @Override
  public ChangeContext getContextAfter(DbModel db) {
    TableChangeContext context = ForecastModelFactory.eINSTANCE.createTableChangeContext();
    context.setName(interrogator.getTableName());
    Table table = DbModelUtil.findTable(db, interrogator.getImpactedCatalogName(),
        interrogator.getImpactedSchemaName(), interrogator.getTableName());
    // When the table is not in the model, the context carries only the table name and no columns.
    if (table == null) {
      return context;
    }
    List<ContextColumn> cols = ContextColumnUtil.buildColumns(table.getColumns());
    AddAutoIncrementType change = (AddAutoIncrementType) interrogator.getChange();
    addAutoInc(cols, change.getColumnName());
    context.getColumns().addAll(cols);
    return context;
  }

  /**
   * Names are matched with exact, case-sensitive equals: every column with that name is flagged,
   * and if nothing matches, all columns stay unchanged.
   */
  private void addAutoInc(List<ContextColumn> cols, String columnName) {
    for (ContextColumn contextColumn : cols) {
      if (contextColumn.getName().equals(columnName)) {
        contextColumn.setAutoincrement(true);
      }
    }
  }

}
