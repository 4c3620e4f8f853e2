/*
 * Forecasts a drop-table change: the before view lists the table's columns, the after view is
 * empty, and deleted values are the table's row count times its column count. buildColumns,
 * createContext, getRowCount and emptyTableChangeContext are inherited.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.List;

class DropTableOp extends AbstractChangeOp implements ChangeOp {

	public DropTableOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public ChangeContext getContextBefore(DbModel db) {
		List<ContextColumn> contextCols = buildColumns(db);
		return createContext(contextCols);
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		return emptyTableChangeContext();
	}

	@Override
	public long getValuesDeleted(DbModel model) {
		long rowCount = getRowCount(model, interrogator.getImpactedTablePath());
		List<ContextColumn> contextCols = buildColumns(model);
		int columnCount = contextCols.size();
		return rowCount * columnCount;
	}

}
