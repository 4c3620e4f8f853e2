/*
 * Forecasts adding a NOT NULL constraint: rows touched is the impacted table's row count, and both
 * contexts describe the existing table as found in whichever model the caller passes.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

class AddNotNullConstraintOp extends AbstractChangeOp implements ChangeOp {


	public AddNotNullConstraintOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public long getRowsTouched(DbModel db) {
		return getRowCount( db, interrogator.getImpactedTablePath() );
	}

	@Override
	public ChangeContext getContextBefore(DbModel db) {

		return buildContextForExistingTable(db);

	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {

		return buildContextForExistingTable(db);

	}

}
