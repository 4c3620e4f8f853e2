/*
 * Lists the procedures of every schema as sorted CompositeObject rows of type PROCEDURE, narrowed
 * by the filter created in createFilter. Unlike the package and function builders, setInput
 * ignores the value it is given and rebuilds the list from getObjects, so each call re-applies the
 * current filter.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.dbsim.model.Procedure;
import com.dradedex.dbsim.model.Schema;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ChooseProcedurePageBuilder extends ChooseObjectPageBuilder {

	private ChangeSetWizardObjectFilter objectFilter;

	public ChooseProcedurePageBuilder(EAttribute objectNameAttr,
			EAttribute schemaNameAttr) {
		super(objectNameAttr, schemaNameAttr);
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Procedure";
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
		// Any non-null argument only triggers the refresh; a null argument leaves the viewer
		// unchanged.
		objectViewer.setInput(getObjects());
	}

	@Override
	protected List<CompositeObject> getObjects() {
		List<CompositeObject> results = Lists.newArrayList();
		final String toLower = objectFilter.getFilterString();
		for (Schema schema : getDbModel().getSchemas()) {
			for (Procedure proc : schema.getProcedures()) {
				if (proc == null) {
					continue;
				}
				// No filter keeps everything; otherwise the lowercased schema.procedure name must
				// fully match the filter regex.
				if (toLower == null
						|| schemaNameString(schema.getName(), proc.getName())
								.toLowerCase().matches(toLower)) {
					results.add(new CompositeObject(proc.getName(),"PROCEDURE",proc.getSchemaName()));
				}
			}
		}
		Collections.sort(results);
		return results;
	}
}
