/*
 * Models a merge-columns change for the forecast. Both source columns are dropped and one column
 * with the final name and type is appended, so the deleted values count both sources for each row.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

import java.util.List;

import org.liquibase.xml.ns.dbchangelog.MergeColumnsType;

class MergeColumnsOp extends AbstractChangeOp implements ChangeOp {

    MergeColumnsType change;

    public MergeColumnsOp(ChangeInterrogator interrogator) {
        super(interrogator);
        this.change = (MergeColumnsType) interrogator.getChange();
    }

    @Override
    public long getValuesDeleted(DbModel db) {
        // Two source values per row, so a 500-row table counts 1000; the multiplication is done in
        // long arithmetic.
        return getRowCount(db, interrogator.getImpactedTablePath()) * 2L;
    }

    @Override
    public ChangeContext getContextBefore(DbModel db) {
        return createContext(buildColumns(db));
    }

    @Override
    public ChangeContext getContextAfter(DbModel db) {
        List<ContextColumn> cols = buildColumns(db);

        removeColWithName(cols, change.getColumn1Name());
        removeColWithName(cols, change.getColumn2Name());

        // The merged column is appended at the end of the list, after both source columns have
        // been removed.
        ContextColumn contextColumn = ContextColumnUtil.contextColumn(change.getFinalColumnName(),
                change.getFinalColumnType());
        cols.add(contextColumn);

        return createContext(cols);
    }
}
