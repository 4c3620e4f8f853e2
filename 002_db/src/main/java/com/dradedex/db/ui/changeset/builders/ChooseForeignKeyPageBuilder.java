/*
 * Chooses a foreign key constraint of a table for a change, listing only tables that have at least
 * one constraint. Each selected constraint is reduced to its name.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.dbsim.model.FkConstraint;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ChooseForeignKeyPageBuilder extends ChooseTableObjectPageBuilder {

	public ChooseForeignKeyPageBuilder(EAttribute tableNameAttr,
			EAttribute schemaNameAttr, EAttribute objectNameAttr) {
		super(tableNameAttr, schemaNameAttr, objectNameAttr);
	}
	
	@Override
	protected String getObjectTypeLabel() {
		return "Foreign Key";
	}

	@Override
	protected Object getTableObjectValue(Object object) {
		// Assumes every listed object is an FkConstraint, which getTableObjects guarantees.
		return ((FkConstraint)object).getName();
	}
	
	@Override
	protected List<Object> getTableObjects(Table table) {
		List<Object> result = Lists.newArrayList();
		// Copied into a new list so the viewer does not hold the table's own collection.
		result.addAll(table.getFkConstraints());
		return result;
	}

	
	@Override
	protected List<Table> getTables() {
		List<Table> tables = super.getTables();
		Iterator<Table> i = tables.iterator();
		while (i.hasNext()) {
			Table t = i.next();
			if (t.getFkConstraints().isEmpty()) {
				i.remove();
			}
		}
		return tables;
	}

	@Override
	protected Object getSelectedTableObject(SelectionChangedEvent event) {
		FkConstraint constraint = (FkConstraint)super.getSelectedTableObject(event);
		// An empty selection yields null; otherwise the constraint is reduced to its name.
		return constraint!=null ? constraint.getName() : null;
	}
}
