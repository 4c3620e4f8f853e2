/*
 * Forecasts adding a primary key. Rows touched is the impacted table's row count, and the before
 * context describes the existing table. The after context is that same description with the named
 * key columns flagged as primary key. The change is cast once in the constructor and read later by
 * makePrimaryKey.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.forecastmodel.ChangeContext;
import com.dradedex.db.forecastmodel.ContextColumn;
import com.dradedex.db.forecastmodel.TableChangeContext;
import com.dradedex.dbsim.model.DbModel;
import com.dradedex.hammer.core.emfinterface.ChangeInterrogator;
import com.google.common.collect.Lists;

import java.util.Collection;

import org.eclipse.emf.common.util.EList;
import org.liquibase.xml.ns.dbchangelog.AddPrimaryKeyType;

@SuppressWarnings("DuplicatedCode")
class AddPrimaryKeyOp extends AbstractChangeOp implements ChangeOp {

	private AddPrimaryKeyType change;

	public AddPrimaryKeyOp(ChangeInterrogator interrogator) {
		super(interrogator);
		change = (AddPrimaryKeyType)interrogator.getChange();
	}
	
	
	@Override
	public long getRowsTouched(DbModel model) {
		return getRowCount( model, interrogator.getImpactedTablePath() );
	}

	@Override
	public ChangeContext getContextBefore(DbModel db) {
		return buildContextForExistingTable(db);
	}

	@Override
	public ChangeContext getContextAfter(DbModel db) {
		TableChangeContext context = buildContextForExistingTable(db);
		makePrimaryKey( context.getColumns() );
		return context;
	}
	
	/**
	 * Column names are split on commas and trimmed, so "ID, NAME" yields "NAME";
	 * matching is exact and case sensitive.
	 */
	private void makePrimaryKey(EList<ContextColumn> columns) {
		Collection<String> names = Lists.newArrayList();
		// For example, "ID, NAME" splits into "ID" and " NAME", which trim to "ID" and "NAME";
		// columns that are not named keep their current pk flag.
		for (String name : change.getColumnNames().split(",")) {
			names.add(name.trim());
		}
		for (ContextColumn col : columns) {
			if (names.contains(col.getName())) {
				col.setPk(true);
			}
		}
	}

}
