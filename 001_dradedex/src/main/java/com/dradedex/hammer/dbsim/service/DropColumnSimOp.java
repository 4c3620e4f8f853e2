/*
 * Simulates a Liquibase dropColumn change against an in-memory DbModel. run first asks the base
 * class whether the model's columns are indeterminate and, if so, returns a NOT_FORECAST message
 * instead of simulating; otherwise it defers to the base run, which reaches runOrThrow. runOrThrow
 * looks up the target table and checks each requested column against the table's column names
 * using the model's name matcher. It then removes the columns one at a time, passing the model
 * returned by each removal into the next.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.ColumnType;
import org.liquibase.xml.ns.dbchangelog.DropColumnType;

class DropColumnSimOp extends AbstractSimOp implements SimOp {

    /**
     * The dropColumn element being simulated; the constructor casts the incoming object, so a
     * change of any other type fails there with a ClassCastException.
     */
    private DropColumnType change;

    public DropColumnSimOp(Object change) {
        this.change = (DropColumnType) change;
        super.setCatalogName(this.change.getCatalogName());
        super.setSchemaName(this.change.getSchemaName());
        super.setTableName(this.change.getTableName());
    }

    private String getTableName() {
        return change.getTableName();
    }

    private String getImpactedSchemaName() {
        return change.getSchemaName();
    }

    private String getImpactedCatalogName() {
        return change.getCatalogName();
    }

    /**
     * Merges the single columnName attribute with any nested column elements. The LinkedHashSet
     * keeps first-seen order and drops repeats, so columnName "a" with nested [b, a] yields [a,
     * b]; an empty or null columnName is skipped.
     */
    private Set<String> getColumnNames() {
        Set<String> columns = new LinkedHashSet<>();

        if (StringUtils.isNotEmpty(change.getColumnName())) {
            columns.add(change.getColumnName());
        }

        for (ColumnType column : change.getColumn()) {
            columns.add(column.getName());
        }

        return columns;
    }

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel model) {
        if (notForecastIndeterminateColumn(model)) {
            String columnName = getColumnNameForMessage(change);
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate drop column %son table '%s' with indeterminate columns", columnName, change.getTableName()),
                    MessageLevel.NOT_FORECAST));
        }
        return super.run(model);
    }

    @Override
    public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
        Table oldTable = TableUtil.returnTableOrNull(
                givenModel,
                getImpactedCatalogName(),
                change.getSchemaName(),
                getTableName());

        if(oldTable == null) {
            this.error("No such table '" + getTableName() + "'");
            return givenModel;
        }

        // Names are captured from the table as it was before any removal, so every requested
        // column is validated against the original table rather than a partly reduced one.
        Collection<String> columnsInOldTable = buildColumnNameCollection(oldTable);
        OperationsNameMatcher matcher = givenModel.getOperationsNameMatcher();
        DbModel newModel = givenModel;

        for (String columnName : getColumnNames()) {
            this.error(ChangeValidation.checkThatColumnsExist(columnsInOldTable, columnName, matcher));
            // Each removal starts from the model returned by the previous one, so the final model
            // lacks every column in the set.
            newModel = BuilderUtil.removeColumn(newModel, getImpactedCatalogName(),
                    getImpactedSchemaName(), getTableName(), columnName);
        }

        return newModel;
    }
}
