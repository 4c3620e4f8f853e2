/*
 * Contract for a change operation: it derives its ChangeImpact from current and previous DbModel
 * states, receiving a warnings collection, and counts rows touched and values deleted.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;

import java.util.Collection;

public interface ChangeOp {

	ChangeImpact getChangeImpact(DbModel current, DbModel previous, Collection<DbSimMessage> warnings);

	long getRowsTouched(DbModel current);

	long getValuesDeleted(DbModel current) ;

}
