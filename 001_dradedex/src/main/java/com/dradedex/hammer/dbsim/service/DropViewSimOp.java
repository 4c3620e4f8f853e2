/*
 * Simulates dropping a view from a schema in the model. The schema must be present in the model;
 * the view is then looked up with the model's name matcher and dropped. Any DbChangeException from
 * these steps is swallowed when isPresentObjectExistPrecondition reports true for the change, and
 * rethrown otherwise.
 */
package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.util.DbChangeException;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.DropViewType;

public class DropViewSimOp extends AbstractSimOp {

	private DropViewType change;

	public DropViewSimOp(Object change) {
		this.change = (DropViewType) change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	public DbModel runOrThrow(DbModel givenModel) throws DbChangeException {

		String catalogName = change.getCatalogName();
        String schemaName = change.getSchemaName();

		Schema schema = givenModel.getSchema(catalogName, schemaName);
		try {
			// The missing-schema case is thrown inside the try, so the same precondition rule
			// decides whether it is ignored.
			if (schema == null) {
				throw new DbChangeException(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",
						schemaName));
			}

			// Runs before dropView, so a failed lookup reaches the catch before any drop is
			// attempted.
			BuilderUtil.findViewByName(
					schema.getViews(),
					change.getViewName(),
					givenModel.getOperationsNameMatcher());
			BuilderUtil.dropView(
					givenModel,
					catalogName,
					schemaName,
					change.getViewName());
		} catch (DbChangeException dbChangeException) {

			if (isPresentObjectExistPrecondition(change)) {
				// do nothing
			} else {
				throw dbChangeException;
			}
		}
		return givenModel;
	}
}
