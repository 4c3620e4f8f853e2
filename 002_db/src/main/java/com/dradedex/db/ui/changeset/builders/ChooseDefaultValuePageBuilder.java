/*
 * Chooses a column that has a default value, filling the change object's table, schema and column
 * attributes from the DropDefaultValueType features. Only columns with a non-null default are
 * listed, and tables with none of them are hidden. On top of the inherited binding, a second
 * selection listener copies the chosen column's type into the change's columnDataType attribute
 * when that attribute exists.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.liquibase.xml.ns.dbchangelog.DbchangelogPackage;

public class ChooseDefaultValuePageBuilder extends ChooseColumnPageBuilder {

	@SuppressWarnings("restriction")
	public ChooseDefaultValuePageBuilder() {
		// The same three DropDefaultValueType features are used whatever change object is bound
		// later.
		super(
				DbchangelogPackage.eINSTANCE
						.getDropDefaultValueType_TableName(),
				DbchangelogPackage.eINSTANCE
						.getDropDefaultValueType_SchemaName(),
				DbchangelogPackage.eINSTANCE
						.getDropDefaultValueType_ColumnName());
	}

	@SuppressWarnings("restriction")
	@Override
	public void bind(DataBindingContext ctx, final EObject changeObj) {
		// The inherited binding runs first; the listener below is added after it on the same
		// viewer.
		super.bind(ctx, changeObj);
		// copy the selected column's type into the change's columnDataType

		this.objectViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@SuppressWarnings("restriction")
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						Column col = (Column) ((IStructuredSelection) event
								.getSelection()).getFirstElement();
						if (col != null) {
							// Looked up by name at run time, so change types without a
							// columnDataType feature are left untouched.
							EStructuralFeature typeAttr = changeObj.eClass()
									.getEStructuralFeature("columnDataType");
							if (typeAttr != null) {
								changeObj.eSet(typeAttr, col.getType());
							}
						}
					}
				});
	}

	@Override
	protected List<Table> getTables() {
		List<Table> result = super.getTables();
		// Now remove all tables that have no columns with a default value
		Iterator<Table> i = result.iterator();
		while (i.hasNext()) {
			Table t = i.next();
			// Reuses getTableObjects, so a table stays only if at least one of its columns has a
			// default.
			if (getTableObjects(t).isEmpty()) {
				i.remove();
			}
		}
		return result;
	}

	@Override
	protected List<Object> getTableObjects(Table table) {
		List<Object> result = Lists.newArrayList();
		for (Column c : table.getColumns()) {
			if (c.getDefaultValue() != null) {
				result.add(c);
			}
		}
		return result;
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Column Default Values";
	}

	@Override
	protected Object getTableObjectValue(Object object) {
		Column c = (Column) object;
		return c.getName();
	}

}
