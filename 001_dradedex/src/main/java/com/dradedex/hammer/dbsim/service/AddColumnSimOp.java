package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.NamedConstraint;
import com.dradedex.dbsim.model.OperationsNameMatcher;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.hammer.core.lbvalidate.ChangeValidation;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.ColumnImpl;
import com.dradedex.hammer.dbsim.service.model.ColumnUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.model.TableUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.AddColumnType;

/**
 * Implementation of the {@link SimOp} interface for change type
 * <addColumn>, the changeType that adds a column to a table
 */
class AddColumnSimOp extends AbstractSimOp implements SimOp {

	private AddColumnType change;

	/**
	 * Get an updated {@link DbModel} using the implementation of the add column
	 * change type
	 */
	@Override
	public Result run(DbModel model) {
		// Checked before any table lookup, so a table with indeterminate columns yields a
		// NOT_FORECAST result carrying the unchanged model rather than a FAIL.
		if (notForecastIndeterminateColumn(model)) {
			return Result.newResult(model, new MessageImpl(String.format(
					"Cannot simulate add columns on table '%s' with indeterminate columns", change.getTableName()),
					MessageLevel.NOT_FORECAST));
		}
		String schemaName = change.getSchemaName();
		String catalogName = change.getCatalogName();

		// check for table?
		Table oldTable = TableUtil.returnTableOrNull(model, catalogName, schemaName, getTableName());
		// A missing table is reported as FAIL on the unchanged model; no column validation runs in
		// that case.
		if (oldTable == null) {
			Result errorResult = Result.newResult(model);
			Result.addResultMessage(errorResult, new MessageImpl("No such table " + getTableName(), MessageLevel.FAIL));
			return errorResult;
		}

		// create the new columns and the new table
		ColumnImpl[] newColumns = ColumnUtil.createAddColumns(change.getColumn());

		// Errors are collected on the op instead of returned, so the result of the call is only
		// trusted after the error check below.
		Table newTableVersion = buildNewTableOrNull(model, oldTable, newColumns, model.getOperationsNameMatcher());
		// Gathers every error recorded so far, including those from the duplicate, type and
		// constraint checks, into one result.
		Result errorResult = createErrorResult(model, getErrors());
		if (Result.errorsExist(errorResult)) {
			return errorResult;
		}

		// get the schema for the changes
		Schema oldSchema = model.getSchema(catalogName, schemaName);
		// Records an error but does not return, so replaceTable still receives the null schema.
		if (oldSchema == null) {
			error(String.format(
					"The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
					schemaName));
		}

		// build a new schema
		Schema newSchemaVersion = BuilderUtil.replaceTable(oldSchema, newTableVersion);

		// build a new model
		DbModel model2 = BuilderUtil.replaceSchema(model, catalogName, schemaName, newSchemaVersion);

		// The not null constraint is added to model2, after the table has been replaced, so the
		// new columns already exist when it is applied.
		try {
			// add a not null constraint if column is not null
			BuilderUtil.addColumnNotNullConstraint(model2, catalogName, schemaName, getTableName(),
					change.getColumn());
		} catch (DbChangeException dbce) {
			// A failure here is reported as NOT_FORECAST rather than FAIL, and the result carries
			// model2 instead of the incoming model.
			errorResult = Result.newResult(model2);
			Result.addResultMessage(errorResult, new MessageImpl(dbce.getMessage(), MessageLevel.NOT_FORECAST));
			return errorResult;
		}

		return Result.newResult(model2);

	}

	/**
	 * Builds an updated table with the new columns. Returns null if not valid (there
	 * will already be one or more errors in the Error collection)
	 * 
	 * @param model superset view
	 * @param oldTable the original/old table
	 * @param newColumns variable list of newColumns for the new table
	 * @param matcher object that may be used to match objects by name
	 * @return updated/new table with current and new column info
	 */
	private Table buildNewTableOrNull(DbModel model, Table oldTable, Column[] newColumns,
			OperationsNameMatcher matcher) {

		// Guards the precondition explicitly; run already returns early on a null table, so this
		// only fires on other callers.
		if (oldTable == null) {
			throw new NullPointerException("oldTable");
		}

		// Compares the added names against the existing column names using the model's name
		// matcher, so case rules come from the matcher.
		error(ChangeValidation.checkDuplicateAddColumns(buildColumnNameCollection(oldTable), change.getColumn(),
				matcher));

		error(ChangeValidation.checkAddColumnsHaveTypes(change.getColumn()));

		checkDuplicateConstraints(model);

		// Any error recorded earlier by this op, not just the three checks above, makes this
		// return null.
		if (getErrors().size() > 0) {
			return null;
		}

		return TableUtil.newTableWithColumns(oldTable, buildNewColumnList(oldTable.getColumns(), newColumns));

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected EObject getChange() {
		return change;
	}

	/**
	 * Check for duplicate constraints
	 * 
	 * @param givenModel DbModel to be used in operation
	 */
	private void checkDuplicateConstraints(DbModel givenModel) {
		List<NamedConstraint> existingConstraints = BuilderUtil.existingNamedConstraints(givenModel,
				change.getCatalogName(), change.getSchemaName());
		error(ChangeValidation.checkDuplicateConstraints(existingConstraints, change.getColumn(),
				givenModel.getOperationsNameMatcher()));

	}

	/**
	 * Build the new column list from the result after adding columns
	 * 
	 * @param columns current table columns
	 * @param newColumns new columns to add to the table
	 * @return new array of current with the new columns (or all if no current name
	 *         matches)
	 */
	private Column[] buildNewColumnList(List<Column> columns, Column[] newColumns) {

		// preserve order
		Map<String, Column> combined = Maps.newLinkedHashMap();

		// The linked map keeps existing columns in table order; a new column with the same key
		// replaces the old one in its original position rather than being appended.
		for (Column oldCol : columns) {
			combined.put(oldCol.getName(), oldCol);
		}

		// New columns without a matching name are appended after the existing ones in the order
		// given by the change.
		for (Column newCol : newColumns) {
			combined.put(newCol.getName(), newCol);
		}

		List<Column> combinedColumns = Lists.newArrayList();
		combinedColumns.addAll(combined.values());
		// Matching is on the exact name string, so names differing only in case both survive here.
		return combinedColumns.toArray(new ColumnImpl[0]);
	}

	/**
	 * Constructor
	 * 
	 * @param change change type for the operation, will be cast internally
	 */
	public AddColumnSimOp(Object change) {
		this.change = (AddColumnType) change;

		setCatalogName(this.change.getCatalogName());
		setSchemaName(this.change.getSchemaName());
		setTableName(this.change.getTableName());
	}

	/**
	 * Get the table name involved in the operation
	 * 
	 * @return table name
	 */
	private String getTableName() {
		return change.getTableName();
	}

	/**
	 * Get the old/original value
	 * 
	 * @param model superset DbModel
	 * @return always null
	 */
	public String getValueBefore(DbModel model) {
		// An added column has no prior value.
		return null;
	}

	/**
	 * Get the updated value
	 * 
	 * @param model superset DbModel
	 * @return String value of the added columns
	 */
	public String getValueAfter(DbModel model) {
		return change.getColumn().toString();
	}

}
