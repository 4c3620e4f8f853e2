/*
 * Simulates dropping a stored function by name, building a signature from the declared arguments
 * when the name lacks one. A DbChangeException from the drop is swallowed when
 * isPresentObjectExistPrecondition reports true for the change, and rethrown otherwise.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.storedlogic.DropFunctionType;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;

public class DropFunctionSimOp extends AbstractSimOp implements SimOp {

	DropFunctionType change;

	public DropFunctionSimOp(Object change) {
		this.change = (DropFunctionType) change;
	}

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {
		try {
			String functionName = change.getFunctionName();
			// Arguments are appended only when the name does not already end in a parenthesis: "f"
			// with "int" becomes "f(int)", while "f(int)" is kept as is.
			if (StringUtils.isNotEmpty(change.getFunctionArguments())) {
				if (!functionName.trim().endsWith(")")) {
					functionName = functionName + (String.format("(%s)", change.getFunctionArguments()));
				}
			}
			givenModel = BuilderUtil.dropFunction(givenModel, change.getCatalogName(), change.getSchemaName(),
					functionName);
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
