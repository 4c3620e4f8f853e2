/*
 * Lists the functions of every schema in the database model as CompositeObject rows, narrowed by a
 * user-entered filter and sorted. The filter widget is created in createFilter, which the base
 * build calls before the viewer exists, so objectFilter is set before bind calls getObjects.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.dbsim.model.Function;
import com.dradedex.dbsim.model.Schema;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ChooseFunctionPageBuilder extends ChooseObjectPageBuilder {

	private ChangeSetWizardObjectFilter objectFilter;

	public ChooseFunctionPageBuilder(EAttribute objectNameAttr,
			EAttribute schemaNameAttr) {
		super(objectNameAttr, schemaNameAttr);
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Function";
	}

	@Override
	protected void createFilter(Composite composite) {
		objectFilter = new ChangeSetWizardObjectFilter(this);
		objectFilter.createFilter(composite);
	}

	@Override
	protected void setInput(Object object) {
		if (object == null) {
			return;
		}
		this.objectViewer.setInput(object);
	}

	@Override
	protected List<CompositeObject> getObjects() {
		List<CompositeObject> results = Lists.newArrayList();
		String filterString = objectFilter.getFilterString();
		// The lowercased filter is a regular expression for String.matches, so it must match the
		// whole lowercased schema.function name: the filter "hr.get.*" keeps "hr.get_salary", but
		// "get" alone keeps only a name that is exactly "get".
		String toLower = filterString != null ? filterString.toLowerCase()
				: null;
		Collection<Schema> schemas = getDbModel().getSchemas();
		for (Schema schema : schemas) {
			for (Function function : schema.getFunctions()) {
				if (function == null) {
					continue;
				}
				String fullName = schemaNameString(schema.getName(),
						function.getName()).toLowerCase();
				if ((toLower != null && !fullName.matches(toLower))) {
					continue;
				}
				results.add(new CompositeObject(function.getName(),
						"FUNCTION",function.getSchemaName()));
			}
		}
		Collections.sort(results);
		return results;
	}
}
