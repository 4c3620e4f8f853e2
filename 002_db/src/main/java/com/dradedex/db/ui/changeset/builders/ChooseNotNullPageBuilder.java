/*
 * Chooses a not-null constraint of a table, listing only tables that have any. Besides the
 * inherited binding, a second listener finds the table column the chosen constraint applies to and
 * copies that column's type into the change's columnDataType attribute, when the change type has
 * one. That lookup reads the current selection of tableViewer, so it depends on a table having
 * been chosen before the constraint.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.dbsim.model.Column;
import com.dradedex.dbsim.model.NotNullConstraint;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

public class ChooseNotNullPageBuilder extends ChooseColumnPageBuilder {

	public ChooseNotNullPageBuilder(EStructuralFeature tableNameAttr,
			EStructuralFeature schemaNameAttr, EStructuralFeature objectNameAttr) {
		super(tableNameAttr, schemaNameAttr, objectNameAttr);
	}

	@SuppressWarnings("restriction")
	@Override
	public void bind(DataBindingContext ctx, final EObject changeObj) {
		super.bind(ctx, changeObj);

		// Add the selection listener to set the datatype
		this.objectViewer
				.addSelectionChangedListener(new ISelectionChangedListener() {
					@SuppressWarnings("restriction")
					@Override
					public void selectionChanged(SelectionChangedEvent event) {
						NotNullConstraint nnc = (NotNullConstraint) ((IStructuredSelection) event
								.getSelection()).getFirstElement();
						// Deselecting leaves columnDataType as it was.
						if (nnc == null) {
							return;
						}
						// Get the column from the nnc of the selected table
						Table table = (Table) ((IStructuredSelection) tableViewer
								.getSelection()).getFirstElement();
						Column column = null;	
						// Columns are matched to the constraint by exact, case-sensitive name; if
						// none matches, the type is not changed.
						for (Column matchCol : table.getColumns()) {
							if (matchCol.getName().equals(nnc.getColumnName())) {
								column = matchCol;
								break;
							}
						}
						if (column != null) {
							EStructuralFeature typeAttr = changeObj.eClass()
									.getEStructuralFeature("columnDataType");
							if (typeAttr != null) {
								changeObj.eSet(typeAttr, column.getType());
							}
						}
					}
				});
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Not-null Constraint";
	}

	@Override
	protected Object getTableObjectValue(Object object) {
		// A constraint whose name is null or empty is shown by its column name: an unnamed
		// constraint on EMAIL shows as EMAIL.
		return StringUtils.defaultIfEmpty(
				((NotNullConstraint) object).getName(),
				((NotNullConstraint) object).getColumnName());
	}

	@Override
	protected List<Object> getTableObjects(Table table) {
		List<Object> result = Lists.newArrayList();
		result.addAll(table.getNotNullConstraints());
		return result;
	}

	@Override
	protected List<Table> getTables() {
		List<Table> tables = super.getTables();
		Iterator<Table> i = tables.iterator();
		while (i.hasNext()) {
			Table t = i.next();
			// Checks the constraints directly rather than through getTableObjects; both give the
			// same result here.
			if (t.getNotNullConstraints().isEmpty()) {
				i.remove();
			}
		}
		return tables;
	}
}
