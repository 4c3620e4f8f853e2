/*
 * Chooses the primary key of a table, offering only tables whose getPkConstraint is non-null. Each
 * table contributes at most one row, and the stored value is the constraint's name or, when that
 * is empty, its column names.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.dbsim.model.PkConstraint;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ChoosePrimaryKeyPageBuilder extends ChooseTableObjectPageBuilder {
	public ChoosePrimaryKeyPageBuilder(EAttribute tableNameAttr,
			EAttribute schemaNameAttr, EAttribute objectNameAttr) {
		super(tableNameAttr, schemaNameAttr, objectNameAttr);
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Primary Key";
	}

	@Override
	protected Object getTableObjectValue(Object object) {
		// An unnamed key over ID and ORG_ID gives "ID, ORG_ID".
		return StringUtils.defaultIfEmpty(((PkConstraint) object).getName(),
				StringUtils.join(((PkConstraint) object).getColumnNames(), ", "));
	}

	@Override
	protected List<Object> getTableObjects(Table table) {
		// A one-element list; getTables has already dropped tables where this would be null.
		return Lists.newArrayList(new Object[] { table.getPkConstraint() });
	}

	@Override
	protected List<Table> getTables() {
		List<Table> tables = super.getTables();
		Iterator<Table> i = tables.iterator();
		while (i.hasNext()) {
			Table t = i.next();
			if (t.getPkConstraint() == null) {
				i.remove();
			}
		}
		return tables;
	}

	@Override
	protected Object getSelectedTableObject(SelectionChangedEvent event) {
		PkConstraint constraint = (PkConstraint)super.getSelectedTableObject(event);
		// An empty selection gives null.
		return constraint!=null ? getTableObjectValue(constraint) : null;
	}
}
