package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DefaultValue;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.DefaultValueBuilder;
import com.dradedex.hammer.dbsim.service.model.DefaultValueImpl;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddDefaultValueType;

/**
 * Simulates running an <addDefaultValue> change type on the model
 */
public class AddDefaultValueSimOp extends AbstractSimOp {
	
	private AddDefaultValueType change;
	
	/**
	 * Constructor that takes the change type object
	 * @param change change type to run
	 */
	public AddDefaultValueSimOp(Object change){
		this.change = (AddDefaultValueType) change;

		setCatalogName(this.change.getCatalogName());
		setSchemaName(this.change.getSchemaName());
		setTableName(this.change.getTableName());
	}
	
	private String getTableName() {
		return change.getTableName();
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
			return Result.newResult(model, new MessageImpl(String.format(
					"Cannot simulate add default value for column %s on table '%s' with indeterminate columns", change.getColumnName(), change.getTableName()),
					MessageLevel.NOT_FORECAST));
		}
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
		
		// Check for table
		Table oldTable = TableUtil.returnTableOrNull(givenModel, change.getCatalogName(), change.getSchemaName(), getTableName());
		if(oldTable == null) {
			error("No such table '" + getTableName() + "'");
			return givenModel;
		}
		
		// Check for col name in table
		error(ChangeValidation.checkThatColumnsExist(buildColumnNameCollection(oldTable), change.getColumnName(), givenModel.getOperationsNameMatcher()));

		DefaultValueImpl defaultValue = DefaultValueBuilder.buildDefaultValue(change);
		// Only BOOLEAN and NUMERIC types are checked; any other type passes unvalidated.
		validateDefaultValue(defaultValue);
		
		// Returning the unchanged model lets the template in the base class turn the recorded
		// errors into the result.
		if(getErrors().size() > 0) {
			return givenModel;
		}
		
		return BuilderUtil.addDefaultValue(givenModel, change.getCatalogName(), change.getSchemaName(), change.getTableName(),change.getColumnName(), defaultValue);
	}
	
	private void validateDefaultValue(DefaultValueImpl defaultValue) {
		DefaultValue.TYPE type = defaultValue.getType();
		String value = defaultValue.getValue();
		if (type == DefaultValue.TYPE.BOOLEAN) {
			// Case is ignored, so "TRUE" and "False" are accepted.
			if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false")) {
				error("Invalid boolean value '" + value + "'. Must be 'true' or 'false'");
			}
		} else if (type == DefaultValue.TYPE.NUMERIC) {
			// Signed and decimal values such as "-1" or "1.5" are accepted; an empty
			// string is rejected.
			if (!isDecimal(value)) {
				error("Invalid numeric value '" + value + "'.");
			}
		}
	}

	private static boolean isDecimal(String value) {
		if (value == null) {
			return false;
		}
		try {
			new java.math.BigDecimal(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
