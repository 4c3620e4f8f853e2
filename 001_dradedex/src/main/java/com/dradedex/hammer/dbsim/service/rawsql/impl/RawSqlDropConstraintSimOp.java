/*
 * Simulates a raw SQL statement that drops a constraint, against the in-memory database model.
 * Statements that are not a drop pass through with the model unchanged. A drop is first refused as
 * not forecast when the referenced table has indeterminate columns, then fails if the constraint
 * cannot be found by name and table. Otherwise the constraint is removed into a new model, and on
 * oracle, when the SQL ends in "drop index", an index is also dropped from that new model. Any
 * exception during removal is logged and reported as not forecast, keeping the given model.
 */
package com.dradedex.hammer.dbsim.service.rawsql.impl;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.core.utils.StringUtils;
import com.dradedex.hammer.dbsim.api.AmbiguousDropConstraint;
import com.dradedex.hammer.dbsim.service.AbstractSimOp;
import com.dradedex.hammer.dbsim.service.Result;
import com.dradedex.hammer.dbsim.service.SqlSimOp;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;

import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RawSqlDropConstraintSimOp implements RawSqlSimOp {
	private static Logger logger = LoggerFactory.getLogger(SqlSimOp.class);
	
	private SqlType change;
	
	public RawSqlDropConstraintSimOp(SqlType sqlType) {
		this.change = sqlType;
	}
	
	@Override
	public Result run(DbModel givenModel) {
		final OperationType operationType = change.getOperationType();
		// Enum constants are singletons, so the identity comparison is enough; a null operation
		// type also takes this pass-through branch.
		if (operationType != OperationType.DROP) {
			return Result.newResult(givenModel);
		}
		final String catalogName = change.getCatalogName();
		final String schemaName = change.getSchemaName();
		String constraintName = change.getObjectName();
		String referencedObjectName = change.getReferencedObjectName();

		// The drop cannot be simulated on a table with indeterminate columns
		if (AbstractSimOp.notForecastIndeterminateColumn(givenModel, catalogName, schemaName, referencedObjectName)) {
			// An empty constraint name leaves out the name and its trailing space, so the message
			// reads "drop constraint on table 'T'" rather than carrying a doubled space.
			final String constraintNameStr = StringUtils.isEmpty(constraintName) ? "" : constraintName + " ";
			String msg = String.format("Cannot simulate drop constraint %son table '%s' with indeterminate columns",
					constraintNameStr, referencedObjectName);
			return Result.newResult(givenModel, new MessageImpl(msg, MessageLevel.NOT_FORECAST));
		}

		// The lookup uses catalog, schema, constraint name and referenced table together; null is
		// the only not-found signal checked here.
		final AmbiguousDropConstraint ambiguousDropConstraint = 
				BuilderUtil.findAmbiguousDropConstraintByNameOrReturnNull(givenModel, catalogName, schemaName, constraintName,
				referencedObjectName);
		if (ambiguousDropConstraint == null) {
			String message = String.format(
					"Constraint '%s' belonging to the table %s cannot be found. Drop will be unsuccessful.", constraintName,
					referencedObjectName);
			return Result.newResult(givenModel, new MessageImpl(message, MessageLevel.FAIL));
		}
		try {
			DbModel newModel = ambiguousDropConstraint.dropConstraintFromModel();
			// The dbms check is an exact, case-sensitive match on "oracle", and the extra index
			// drop works on newModel so both removals land in the returned model.
			if ("oracle".equals(givenModel.getDbms()) && endsWithDropIndex(this.change)) {
				newModel = BuilderUtil.dropIndex(newModel, change.getCatalogName(), change.getSchemaName(),
						change.getReferencedObjectName(), change.getObjectName());
			}
			return Result.newResult(newModel, new MessageImpl(String.format("Drop %s %s from table %s",
					ambiguousDropConstraint.getConstraint().getConstraintType().getName(), constraintName,
					referencedObjectName), MessageLevel.INFO));
		} catch (Exception e) {
			// Any exception, not only model errors, is caught here, and the result keeps the given
			// model so a failed removal leaves no partial change.
			logger.error(e.getMessage(), e);
			return Result.newResult(givenModel, new MessageImpl(e.getMessage(), MessageLevel.NOT_FORECAST));
		}
	}

	/**
	 * Reads only the first mixed-content item, and only when it is a non-null String; any other
	 * shape counts as not ending in drop index.
	 */
	private static boolean endsWithDropIndex(SqlType change) {
		if (change.getMixed().isEmpty() || change.getMixed().get(0) == null
				|| change.getMixed().get(0).getValue() == null
				|| !(change.getMixed().get(0).getValue() instanceof String)) {
			return false;
		}
		String rawSql = (String) change.getMixed().get(0).getValue();
		
		//Test if the last 2 words are drop index
		String[] tokens = rawSql.trim().toLowerCase().split(" ");
		// For "ALTER TABLE t DROP CONSTRAINT c DROP INDEX" the lowercased tokens end in "drop",
		// "index", so this returns true.
		if (tokens.length >= 2 && tokens[tokens.length - 2].trim().equals("drop") && tokens[tokens.length - 1].trim().equals("index")) {
			return true;
		}
		return false;
	}
}
