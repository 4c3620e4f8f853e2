/*
 * Lets the user pick one table from every schema of the database model, listing each as a
 * CompositeObject of name, "TABLE" type and schema, sorted in CompositeObject order.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Table;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ChooseTablePageBuilder extends ChooseObjectPageBuilder {
	
	private ChangeSetWizardObjectFilter objectFilter;

	public ChooseTablePageBuilder(EAttribute objectNameAttr, EAttribute schemaNameAttr) {
		super(objectNameAttr, schemaNameAttr);
	}
	
	@Override
	protected void createFilter(Composite composite) {
		// getObjects reads this filter without a null check, so createFilter must run before the
		// object list is loaded.
		objectFilter = new ChangeSetWizardObjectFilter(this);
		objectFilter.createFilter(composite);
	}
	
	@Override
	protected void setInput(Object object) {
		// A null input is ignored, and the viewer keeps its previous content.
		if (object == null) return;
		this.objectViewer.setInput(object);
	}
	
	@Override
	protected String getObjectTypeLabel() {
		return "Table";
	}

	@Override
	protected List<CompositeObject> getObjects() {
		List<CompositeObject> results = Lists.newArrayList();
		
		for (Schema schema : getDbModel().getSchemas()) {
			String toLower = objectFilter.getFilterString();
			Collection<Table> tables = schema.getTables();
			for (Table table : tables) {
				// A null filter string keeps every table; otherwise the lowercased
				// schema-and-object name must match it as a whole.
				if (toLower != null && !table.getSchemaAndObjectName().toLowerCase().matches(toLower)) {
					continue;
				}
				results.add(new CompositeObject(table.getName(), "TABLE", table.getSchemaName()));
			}
		}

		Collections.sort(results);
		
		return results;
	}

}
