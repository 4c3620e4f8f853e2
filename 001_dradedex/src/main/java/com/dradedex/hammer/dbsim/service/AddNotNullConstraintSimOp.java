package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddNotNullConstraintType;

/**
 * Implementation of the {@link SimOp} interface for change type
 * <addNotNullConstraint>, the changeType that adds a not null constraint
 */
class AddNotNullConstraintSimOp extends AbstractSimOp implements SimOp {

	private AddNotNullConstraintType change;

	/**
	 * Constructor
	 * @param change change type for the operation, will be cast internally
	 */
	public AddNotNullConstraintSimOp(Object change) {
		this.change = (AddNotNullConstraintType) change;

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
		// Adds a trailing space only when a name exists, so the message reads "constraint X on" or
		// "constraint on" without a double space.
		String constraintName = StringUtils.isEmpty(change.getConstraintName()) ? "" : change.getConstraintName() + " ";
		if (notForecastIndeterminateColumn(model)) {
			return Result.newResult(model, new MessageImpl(
					String.format("Cannot simulate add not null constraint %son table '%s' with indeterminate columns", constraintName, change.getTableName()),
					MessageLevel.NOT_FORECAST));
		}
		// The template calls runOrThrow below and converts its errors and exceptions into the
		// result.
		return super.run(model);
	}
	

	/**
	 * Implementation of the run template method in the Abstract class
	 * @param givenModel DbModel that will be updated for the change
	 * @return updated DbModel with the change
	 * @throws DbChangeException
	 */
	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		// check for duplicate constraints
		checkDuplicateConstraints(givenModel);

		// add not null constraint in the snapshot model
		return BuilderUtil.addNotNullConstraint(givenModel, change.getCatalogName(), change.getSchemaName(),
				change.getTableName(), change.getColumnName(), change.getConstraintName());
	}

	/**
	 * Check for duplicate constraints
	 * @param givenModel DbModel to be used in operation
	 */
	private void checkDuplicateConstraints(DbModel givenModel) {
		
		List<NamedConstraint> existingConstraints = 
				BuilderUtil.existingNamedConstraints(givenModel, change.getCatalogName(), change.getSchemaName());
		// Only constraints of type NotNullConstraint are compared against the given name.
		error(ChangeValidation.checkDuplicateConstraints(existingConstraints,
				change.getConstraintName(), NotNullConstraint.class,
				givenModel.getOperationsNameMatcher()));
		
	}

}
