/*
 * Simulates removing a table's primary key constraint. run reports NOT_FORECAST when the base
 * class sees indeterminate columns, and otherwise defers to the base run, which reaches
 * runOrThrow. runOrThrow checks, in order, that the table exists and that it has a primary key. On
 * the first failure it records an error and returns the unchanged model; otherwise it asks
 * BuilderUtil to drop the constraint.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropPrimaryKeyType;

public class DropPrimaryKeySimOp extends AbstractSimOp {
	private DropPrimaryKeyType change;

	public DropPrimaryKeySimOp(Object change) {
		this.change = (DropPrimaryKeyType) change;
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
            // The trailing space keeps the message readable: "pk_orders" gives "constraint
            // pk_orders on table", and an empty name gives "constraint on table".
            String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
            return Result.newResult(model, new MessageImpl(String.format("Cannot simulate drop primary key constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()),
                    MessageLevel.NOT_FORECAST));
        }
        return super.run(model);
    }

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		Table oldTable = TableUtil.returnTableOrNull(givenModel,
				change.getCatalogName(), change.getSchemaName(),
				change.getTableName());

        if(oldTable == null)
		{
			this.error("No such table '"+change.getTableName()+"'");
			return givenModel;
		}

        if(oldTable.getPkConstraint() == null) {
            this.error("The table '"+change.getTableName()+"' has no primary key");
			return givenModel;
		}

        // Any exception from the drop, not only DbChangeException, becomes a recorded error whose
        // text is the exception message, and the given model is returned.
        try {
			return BuilderUtil.dropPkConstraint(givenModel, change.getCatalogName(), change.getSchemaName(),
					change.getTableName());
		} catch (Exception e) {
			this.error(e.getMessage());
			return givenModel;
		}
	}
}
