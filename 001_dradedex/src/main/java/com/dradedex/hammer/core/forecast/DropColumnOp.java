/*
 * Models a column drop for the forecast: the deleted-value count is the impacted table's row
 * count, and the after-context is the before-context column list minus the one dropped column.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.hammer.core.utils.StringUtils;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.DropColumnType;

class DropColumnOp extends AbstractChangeOp implements ChangeOp {

    private DropColumnType change;

    public DropColumnOp(ChangeInterrogator interrogator) {
	super(interrogator);
	this.change = (DropColumnType) interrogator.getChange();
    }

    @Override
    public long getValuesDeleted(DbModel db) {
	return getRowCount(db, interrogator.getImpactedTablePath());
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
	return createContext(buildColumns(db));
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
	List<ContextColumn> cols = buildColumns(db);
	String columnName = getColumnName();
	removeColWithName(cols, columnName);
	return createContext(cols);
    }

    private String getColumnName() {
	String columnName = change.getColumnName();
	// When the columnName attribute is empty, the name falls back to the first nested column
	// element; any further nested columns are ignored, so dropping nested columns A and B removes
	// only A from the after-context.
	if (StringUtils.isEmpty(columnName)) {
	    if (change.getColumn() != null) {
		if (!change.getColumn().isEmpty()) {
		    // if there is one... assume just one
		    columnName = change.getColumn().get(0).getName();
		}
	    }
	}
	return columnName;
    }
}
