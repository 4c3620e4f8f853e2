/*
 * Specialises the table-then-object page to unique constraints: only tables that have at least one
 * are offered, and the chosen constraint is stored as its name, or as its column name when the
 * name is empty.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.dbsim.model.Table;
import com.dradedex.dbsim.model.UniqueConstraint;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ChooseUniqueConstraintPageBuilder extends
		ChooseTableObjectPageBuilder {

	public ChooseUniqueConstraintPageBuilder(EAttribute tableNameAttr, EAttribute schemaNameAttr,
			EAttribute objectNameAttr) {
		super(tableNameAttr, schemaNameAttr, objectNameAttr);
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Unique Constraint";
	}

	@Override
	protected Object getTableObjectValue(Object object) {
		// defaultIfEmpty falls back to the column name when the constraint name is null or empty;
		// the same value labels the list entry and is stored.
		return StringUtils.defaultIfEmpty(((UniqueConstraint)object).getName(), ((UniqueConstraint)object).getColumnName());
	}

	@Override
	protected List<Object> getTableObjects(Table table) {
		List<Object> result = Lists.newArrayList();
		result.addAll(table.getUniqueConstraints());
		return result;
	}

	@Override
	protected List<Table> getTables() {
		// Applies the base filtering and sorting, then drops tables with no unique constraints, so
		// each listed table has at least one constraint to choose.
		List<Table> tables = super.getTables();
		for (Iterator<Table> i = tables.iterator(); i.hasNext();) {
			Table t = i.next();
			if (t.getUniqueConstraints().isEmpty()) {
				i.remove();
			}
		}
		return tables;
	}

	@Override
	protected Object getSelectedTableObject(SelectionChangedEvent event) {
		UniqueConstraint uq = (UniqueConstraint)super.getSelectedTableObject(event);
		// The stored value is this display string rather than the UniqueConstraint itself; an
		// empty selection gives null.
		return uq != null ? getTableObjectValue(uq) : null;
	}

}
