/*
 * Forecasts the effect of adding a lookup table. Rows touched is the row count at the
 * interrogator's impacted table path, and no values are deleted. getChangeImpact builds two
 * impacts in order. The first goes from an empty relationship context to one linking the existing
 * table to the new table. The second goes from an empty table context to one describing the new
 * table and its single column. Both contexts are taken from the Liquibase change definition, not
 * from the simulated models.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ChangeImpact;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Impact;
import com.dradedex.db.forecastmodel.Relationship;
import com.dradedex.db.forecastmodel.RelationshipChangeContext;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.DbSimMessage;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.liquibase.xml.ns.dbchangelog.AddLookupTableType;

public class AddLookupTableOp extends AbstractChangeOp implements ChangeOp {

	public AddLookupTableOp(ChangeInterrogator interrogator) {
		super(interrogator);
	}

	@Override
	public long getRowsTouched(DbModel db) {
		return getRowCount(db, interrogator.getImpactedTablePath());
	}

	@Override
	public long getValuesDeleted(DbModel db) {
		return 0;
	}

	/**
	 * getChangeImpact below never calls the generic before/after contexts; calling either one
	 * throws UnsupportedOperationException.
	 */
	@Override
	public ChangeContext getContextBefore(DbModel db) {
		throw new UnsupportedOperationException();
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		throw new UnsupportedOperationException();
	}

	/**
	 * No relationship exists before the change, so the before side is an empty relationship
	 * context.
	 */
	public ChangeContext getRelationshipContextBefore(DbModel db) {
		return ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
	}

	/**
	 * The db argument is not read; the relationship runs from the change's existing table name to
	 * its new table name.
	 */
	public ChangeContext getRelationshipContextAfter(DbModel db) {
		RelationshipChangeContext context = ForecastModelFactory.eINSTANCE.createRelationshipChangeContext();
		Relationship relationship = ForecastModelFactory.eINSTANCE.createRelationship();
		AddLookupTableType change = (AddLookupTableType)interrogator.getChange();
		relationship.setRfrom(change.getExistingTableName());
		relationship.setRto(change.getNewTableName());
		context.getRelations().add(relationship );
		return context;
	}

	@Override
	public ChangeImpact getChangeImpact(DbModel beforeModel, DbModel afterModel, Collection<DbSimMessage> messages) {
		List<Impact> impacts = Lists.newArrayList();
		// Both impacts are built against the before model, with the relationship impact added
		// first and the table impact second.
		impacts.add(
				buildImpact(
						beforeModel,
						interrogator,
						this,
						getRelationshipContextBefore(beforeModel),
						getRelationshipContextAfter(afterModel)
				)
		);
		impacts.add(
				buildImpact(
						beforeModel,
						interrogator,
						this,
						getTableContextBefore(),
						getTableContextAfter()
				)
		);
		ChangeImpact changeImpact = ChangeImpactUtil.buildChangeImpact(interrogator.getDescription(), impacts );
		changeImpact.setSchema(interrogator.getImpactedSchemaName());
		changeImpact.getMessages().addAll(buildMessages(messages));
		return changeImpact;
	}

	private ChangeContext getTableContextAfter() {
		TableChangeContext context = ForecastModelFactory.eINSTANCE.createTableChangeContext();
		AddLookupTableType change = (AddLookupTableType)interrogator.getChange();
		context.setName(change.getNewTableName());
		ContextColumn col = ContextColumnUtil.contextColumn(change.getNewColumnName(), change.getNewColumnDataType());
		context.getColumns().add(col );
		return context;
	}

	/**
	 * The new table does not exist before the change, so this is an empty table context.
	 */
	private ChangeContext getTableContextBefore() {
		return ForecastModelFactory.eINSTANCE.createTableChangeContext();
	}
}
