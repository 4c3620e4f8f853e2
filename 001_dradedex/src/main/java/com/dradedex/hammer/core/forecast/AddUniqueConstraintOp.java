/*
 * Forecasts adding a unique constraint: rows touched is the impacted table's row count, and the
 * before and after contexts are both built from the existing table in the model passed in.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;

class AddUniqueConstraintOp extends AbstractChangeOp implements ChangeOp {

	public AddUniqueConstraintOp(ChangeInterrogator interrogator) {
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
