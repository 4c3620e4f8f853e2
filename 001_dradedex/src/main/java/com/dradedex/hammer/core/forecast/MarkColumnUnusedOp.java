/*
 * Models a mark-column-unused change for the forecast. The values counted as deleted equal the
 * impacted table's row count, and the context after the change is the table's columns without the
 * marked column.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.dradedex.xml.ns.appdba.MarkUnusedType;

import java.util.List;

class MarkColumnUnusedOp extends AbstractChangeOp implements ChangeOp {
    
    private MarkUnusedType change;

    public MarkColumnUnusedOp(ChangeInterrogator interrogator) {
        super(interrogator);
        this.change = (MarkUnusedType) interrogator.getChange();
    }

    @Override
    public long getValuesDeleted(DbModel db) {
        // One value is lost per row of the impacted table, so a 1000-row table counts 1000.
        return getRowCount(db, interrogator.getImpactedTablePath());
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return createContext(buildColumns(db));
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        List<ContextColumn> cols = buildColumns(db);
        removeColWithName(cols, this.change.getColumnName());
        return createContext(cols);
    }

}
