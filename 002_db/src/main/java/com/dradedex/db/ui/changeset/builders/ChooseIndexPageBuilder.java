/*
 * Chooses an index of a table for a change. Tables appear only when getTableObjects finds at least
 * one index, and each index is reduced to its name through getTableObjectValue.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.dbsim.model.Index;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ChooseIndexPageBuilder extends ChooseTableObjectPageBuilder {

	public ChooseIndexPageBuilder(EAttribute tableNameAttr,
			EAttribute schemaNameAttr, EAttribute objectNameAttr) {
		super(tableNameAttr, schemaNameAttr, objectNameAttr);
	}

	/** 
	 * Get the name of the object type that is used for labels
	 */
	@Override
	protected String getObjectTypeLabel() {
		return "Index";
	}

	@Override
	protected Object getTableObjectValue(Object object) {
		return ((Index)object).getName();
	}


	@Override
	protected List<Table> getTables() {
		List<Table> result = super.getTables();
		// Now remove all tables that have no indexes
		Iterator<Table> i = result.iterator();
		while (i.hasNext()) {
			Table t = i.next();
			// Filtering goes through getTableObjects, so changing what counts as an index there
			// also changes which tables are offered.
			if (getTableObjects(t).isEmpty()) {
				i.remove();
			}
		}
		return result;
	}

	@Override
	protected List<Object> getTableObjects(Table table) {
		List<Object> result = Lists.newArrayList();
		result.addAll(table.getIndices());
		return result;
	}	

	@Override
	protected Object getSelectedTableObject(SelectionChangedEvent event) {
		Index index = (Index)super.getSelectedTableObject(event);
		// An empty selection gives null; otherwise the index is reduced to its name.
		return index!=null ? getTableObjectValue(index) : null;
	}

}
