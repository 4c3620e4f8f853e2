/*
 * Lists the packages of every schema as sorted CompositeObject rows of type PACKAGE, narrowed by
 * the filter created in createFilter. getObjects reads objectFilter, so it works only after build
 * has run createFilter.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.dbsim.model.Schema;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ChoosePackagePageBuilder extends ChooseObjectPageBuilder {

	private ChangeSetWizardObjectFilter objectFilter;

	public ChoosePackagePageBuilder(EAttribute objectNameAttr,
			EAttribute schemaNameAttr) {
		super(objectNameAttr, schemaNameAttr);
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Package";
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
		objectViewer.setInput(object);
	}

	@Override
	protected List<CompositeObject> getObjects() {
		List<CompositeObject> results = Lists.newArrayList();
		final String toLower = objectFilter.getFilterString();
		for (Schema schema : getDbModel().getSchemas()) {
			// Fully qualified because the simple name Package would otherwise refer to
			// java.lang.Package.
			for (com.dradedex.dbsim.model.Package pack : schema.getPackages()) {
				if (pack == null) {
					continue;
				}
				// With no filter every package is kept; otherwise the lowercased schema.package
				// name must match the filter as a whole regular expression, so "hr.pay.*" keeps
				// "hr.payroll".
				if (toLower == null
						|| schemaNameString(schema.getName(), pack.getName())
								.toLowerCase().matches(toLower)) {
					results.add(new CompositeObject(pack.getName(),"PACKAGE",pack.getSchemaName()));
				}
			}
		}
		Collections.sort(results);
		return results;
	}
}
