package com.dradedex.hammer.dbsim.service.rawsql.impl;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.dbsim.service.Result;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;

import java.util.Collection;

import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

/**
 * Checks a raw ALTER VIEW against the model: fails when the schema is unknown, when a table shares
 * the view's name, or when the view is missing. The model is never changed.
 */
public class RawSqlAlterViewSimOp implements RawSqlSimOp {
	private SqlType change;

	public RawSqlAlterViewSimOp(SqlType sqlType) {
		this.change = sqlType;
	}

	@Override
	public Result run(final DbModel givenModel) {
		final String objectName = change.getObjectName();
		final String schemaName = change.getSchemaName();
		final String catalogName = change.getCatalogName();
		final DbObjectType dbObjectType = change.getObjectType();
		final OperationType operationType = change.getOperationType();
		final Schema schema = givenModel.getSchema(catalogName, schemaName);
		if (schema == null) {
			// if the schema does not exist or is not managed by the plans, the validation
			// will fail
			final String msg = String.format(
					"The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
					schemaName);
			return Result.newResult(givenModel, new MessageImpl(msg, MessageLevel.FAIL));
		}
		final Collection<View> views = schema.getViews();
		// Only an alter on a view runs the checks below; every other statement is skipped.
		if (!DbObjectType.VIEW_TYPE.equals(dbObjectType) || !OperationType.ALTER.equals(operationType)) {
			// skipping statements that are not an alter on a view
			return Result.newResult(givenModel);
		}
		// The table check comes before the view check, so a name held by both a table and a view
		// reports the table clash.
		final Table existingTable = BuilderUtil.findTableByNameIgnoreCaseOrNull(schema, objectName);
		if (existingTable != null) {
			//when a object can be dropped or altered, a table of same name can not exist
			final String msg = String.format("Duplicate view '%s'. Table with the same name already exist", objectName);
			return Result.newResult(givenModel, new MessageImpl(msg, MessageLevel.FAIL));
		}
		// Lookup ignores case, so "V1" matches an existing view "v1".
		final View existingView = BuilderUtil.findViewByNameIgnoreCaseOrReturnNull(views, objectName);
		if (existingView == null) {
			//when a object can be dropped or altered, a view of same name MUST exist,
			//if it does not exist then this operation cannot proceed
			final String msg = String.format("View '%s' does not exist", objectName);
			return Result.newResult(givenModel, new MessageImpl(msg, MessageLevel.FAIL));
		}
		return Result.newResult(givenModel);
	}

}
