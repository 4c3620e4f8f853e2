/*
 * Simulates dropping a named unique constraint. run returns a NOT_FORECAST message when the base
 * class reports indeterminate columns, and otherwise defers to the base run. runOrThrow passes the
 * catalog, schema, table and constraint name straight to BuilderUtil, leaving any lookup failure
 * to that call.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropUniqueConstraintType;

public class DropUniqueConstraintSimOp extends AbstractSimOp {
	DropUniqueConstraintType change;

	public DropUniqueConstraintSimOp(Object change) {
		this.change = (DropUniqueConstraintType) change;
		super.setCatalogName(this.change.getCatalogName());
		super.setSchemaName(this.change.getSchemaName());
		super.setTableName(this.change.getTableName());
	}

    @Override
    protected EObject getChange() {
        return change;
    }

    @Override
    public Result run(DbModel model) {
        if (notForecastIndeterminateColumn(model)) {
            // A non-empty name gets a trailing space because the format has none before "on":
            // "uq_email" gives "constraint uq_email on table", and an empty name gives "constraint
            // on table".
            String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate drop unique constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()),
                    MessageLevel.NOT_FORECAST));
        }
        return super.run(model);
    }

    /**
     * Package-private override; unlike DropPrimaryKeySimOp, no table lookup or primary-key check
     * is made here before the builder call.
     */
    @Override
    DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		return BuilderUtil.removeUniqueConstraint(givenModel, change.getCatalogName(),
				change.getSchemaName(), change.getTableName(),
				change.getConstraintName());
	}
}
