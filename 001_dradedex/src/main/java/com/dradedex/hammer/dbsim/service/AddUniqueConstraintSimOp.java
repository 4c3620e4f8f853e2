package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddUniqueConstraintType;

/**
 * Implementation of the {@link SimOp} interface for change type
 * <addUniqueConstraint>, the changeType that adds a unique constraint
 */
class AddUniqueConstraintSimOp extends AbstractSimOp implements SimOp {

	private AddUniqueConstraintType change;

	/**
	 * Constructor
	 * @param change change type for the operation, will be cast internally
	 */
	public AddUniqueConstraintSimOp(Object change) {
		this.change = (AddUniqueConstraintType) change;

		setCatalogName(this.change.getCatalogName());
		setSchemaName(this.change.getSchemaName());
		setTableName(this.change.getTableName());
	}

	/**
	 * Get the change type
	 * @return the change type
	 */
	@Override
	protected EObject getChange() {
		return change;
	}
	
	@Override
	public Result run(DbModel model) {
		if (notForecastIndeterminateColumn(model)) {
			// Empty or missing names drop out of the message, leaving "constraint on table".
			String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
			return Result.newResult(model, new MessageImpl(
					String.format("Cannot simulate add unique constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()),
					MessageLevel.NOT_FORECAST));
		}
		return super.run(model);
	}

	/**
	 * Implementation of the runOrThrow template method in the Abstract class
	 * @param givenModel DbModel that will be updated for the change
	 * @return updated DbModel with the change
	 * @throws DbChangeException
	 */
	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		// check for duplicate constraints
		checkDuplicateConstraints(givenModel);

		// add unique constraint in the snapshot model
		return BuilderUtil.addUniqueConstraint(givenModel, change.getCatalogName(), change.getSchemaName(),
				change.getTableName(), change.getColumnNames(), change.getForIndexName(),
				change.getForIndexSchemaName(), change.getConstraintName());
	}

	/**
	 * Check for duplicate constraints
	 * @param givenModel DbModel to be used in operation
	 */
	private void checkDuplicateConstraints(DbModel givenModel) {
		
		List<NamedConstraint> existingConstraints = 
				BuilderUtil.existingNamedConstraints(givenModel, change.getCatalogName(), change.getSchemaName());
		error(ChangeValidation.checkDuplicateConstraints(existingConstraints,
				change.getConstraintName(), UniqueConstraint.class,
				givenModel.getOperationsNameMatcher()));
	
	}

}
