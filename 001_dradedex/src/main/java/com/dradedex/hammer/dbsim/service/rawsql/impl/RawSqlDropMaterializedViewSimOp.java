/*
 * Simulates a raw SQL drop of a materialized view. Only a statement that is both a drop and of
 * materialized view type is acted on; every other statement returns the model unchanged. A missing
 * schema, or no view matched by the model's operations name matcher, fails the drop. Otherwise
 * getResult removes the view through the builder, turning a DbChangeException into a failure on
 * the original model.
 */
package com.dradedex.hammer.dbsim.service.rawsql.impl;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.Result;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class RawSqlDropMaterializedViewSimOp implements RawSqlSimOp {
	private SqlType change;

	public RawSqlDropMaterializedViewSimOp(SqlType sqlType) {
		this.change = sqlType;
	}

	@Override
	public Result run(final DbModel model) {
		final String catalogName = change.getCatalogName();
		final String schemaName = change.getSchemaName();
		final OperationType operationType = change.getOperationType();		
		// The schema is fetched before the type check, so it can be null here for statements that
		// are then skipped without using it.
		final Schema schema = model.getSchema(catalogName, schemaName);
		final DbObjectType dbObjectType = change.getObjectType();
		if (OperationType.DROP.equals(operationType) && DbObjectType.MATERIALIZED_VIEW_TYPE.equals(dbObjectType)) {
			// A missing schema is reported as a view that cannot be found.
			// The name match uses the model's operations name matcher.
			if (schema == null || BuilderUtil.findMaterializedViewByNameOrReturnNull(
					schema.getMaterializedViews(), change.getObjectName(), model.getOperationsNameMatcher()) == null) {
				String message = String.format("Materialized View of name '%s' cannot be found. Drop will be unsuccessful",
						change.getObjectName());
				return Result.newResult(model, new MessageImpl(message, MessageLevel.FAIL));
			} else {
				return getResult(model, catalogName, schemaName);
			}

		}
		return Result.newResult(model);
	}

	/**
	 * Returns the new model with no message on success; on DbChangeException the given model is
	 * returned with the exception text as a failure.
	 */
	private Result getResult(final DbModel model, final String catalogName, final String schemaName) {
		try {
			final DbModel dbModel = BuilderUtil.dropMaterializedView(model, catalogName, schemaName, change.getObjectName());
			return Result.newResult(dbModel);
		} catch (DbChangeException e) {
			return Result.newResult(model, new MessageImpl(e.getMessage(), MessageLevel.FAIL));
		}
	}

}
