/*
 * Simulates a raw SQL drop of a table. Only a drop of table type reaches getResult, which asks the
 * builder for a model without the named table; a DbChangeException becomes a failure message on
 * the unchanged model. Any other statement returns the given model as is.
 */
package com.dradedex.hammer.dbsim.service.rawsql.impl;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.Result;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.service.rawsql.RawSqlSimOp;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.liquibase.xml.ns.dbchangelog.DbObjectType;
import org.liquibase.xml.ns.dbchangelog.OperationType;
import org.liquibase.xml.ns.dbchangelog.SqlType;

public class RawSqlDropTableSimOp implements RawSqlSimOp {

	private SqlType change;

	public RawSqlDropTableSimOp(SqlType sqlType) {
		this.change = sqlType;
	}
	
	@Override
	public Result run(DbModel model) {
		final OperationType operationType = change.getOperationType();
		final DbObjectType dbObjectType = change.getObjectType();
		// Both conditions must hold; a drop of a view or an alter of a table is passed through
		// untouched.
		if (OperationType.DROP.equals(operationType) && DbObjectType.TABLE_TYPE.equals(dbObjectType)) {
			return getResult(model);
		}
		return Result.newResult(model);
	}

	private Result getResult(final DbModel model) {
		try {
			final DbModel dbModel = BuilderUtil.dropTable(model, change.getCatalogName(), change.getSchemaName(),
					change.getObjectName());
			return Result.newResult(dbModel);
		} catch (DbChangeException ex) {
			return Result.newResult(model, new MessageImpl(ex.getMessage(), MessageLevel.FAIL));
		}	
	}	
}
