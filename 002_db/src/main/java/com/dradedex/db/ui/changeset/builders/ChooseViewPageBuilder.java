/*
 * Lets the user pick one view from every schema of the database model, listing each as a
 * CompositeObject of name, "VIEW" type and schema, sorted in CompositeObject order.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.View;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ChooseViewPageBuilder extends ChooseObjectPageBuilder {
	
	private ChangeSetWizardObjectFilter objectFilter;

	public ChooseViewPageBuilder(EAttribute objectNameAttr, EAttribute schemaNameAttr) {
		super(objectNameAttr, schemaNameAttr);
	}

	@Override
	protected String getObjectTypeLabel() {
		return "View";
	}

	@Override
	protected void createFilter(Composite composite) {
		// Must exist before getObjects runs, because its filter string is read there without a
		// null check.
		objectFilter = new ChangeSetWizardObjectFilter(this);
		objectFilter.createFilter(composite);
	}

	@Override
	protected void setInput(Object object) {
		// A null input is skipped, leaving the viewer's current content.
		if(object == null) return;
		this.objectViewer.setInput(object);
	}

	@Override
	protected List<CompositeObject> getObjects() {
		List<CompositeObject> results = Lists.newArrayList();
		String toLower = objectFilter.getFilterString();
		for (Schema schema : getDbModel().getSchemas()) {
			Collection<View> views = schema.getViews();
			for (View view : views) {
				// With a null filter string every view is kept; otherwise the lowercased
				// schema-and-object name must match it entirely.
				if (toLower != null && !view.getSchemaAndObjectName().toLowerCase().matches(toLower)) {
					continue;
				}
				results.add(new CompositeObject(view.getName(), "VIEW", view.getSchemaName()));
			}
		}

		Collections.sort(results);
		
		return results;
	}

}
