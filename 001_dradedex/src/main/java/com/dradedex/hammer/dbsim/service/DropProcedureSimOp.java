/*
 * Simulates dropping a stored procedure. The procedure is keyed by name alone, or for PostgreSQL
 * models by name plus argument list. A DbChangeException from the drop is swallowed when
 * isPresentObjectExistPrecondition reports true for the change, and rethrown otherwise.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropProcedureType;

public class DropProcedureSimOp extends AbstractSimOp implements SimOp {

	DropProcedureType change;

	public DropProcedureSimOp(Object change) {
		this.change = (DropProcedureType) change;
	}

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		String procedureUniqueIdentifier = change.getProcedureName();

		// PostgreSQL procedures are identified by name and argument list
		if ("postgresql".equals(givenModel.getDbms())) {
			// trimToEmpty turns missing arguments into an empty list, so procedure "p" with null
			// arguments becomes "p()", and with " int " becomes "p(int)".
			procedureUniqueIdentifier = String.format("%s(%s)", change.getProcedureName(),
					StringUtils.trimToEmpty(change.getProcedureArguments()));
		}

		try {
			givenModel = BuilderUtil.dropProcedure(givenModel, change.getCatalogName(), change.getSchemaName(),
					procedureUniqueIdentifier);
		} catch (DbChangeException dbChangeException) {
			if (isPresentObjectExistPrecondition(change)) {
				// Swallow the exception
			} else {
				throw dbChangeException;
			}
		}
		return givenModel;
	}

	@Override
	protected EObject getChange() {
		return change;
	}
}
