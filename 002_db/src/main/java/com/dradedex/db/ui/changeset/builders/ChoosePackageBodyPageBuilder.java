/*
 * Lists every package body of every schema in the database model as sorted CompositeObject rows of
 * type PACKAGE BODY. It has no filter: createFilter adds nothing and setInput ignores its
 * argument, so the viewer shows the full list that bind supplies.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.dbsim.model.PackageBody;
import com.dradedex.dbsim.model.Schema;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ChoosePackageBodyPageBuilder extends ChooseObjectPageBuilder {

	public ChoosePackageBodyPageBuilder(EAttribute objectNameAttr,
			EAttribute schemaNameAttr) {
		super(objectNameAttr, schemaNameAttr);
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Package Body";
	}

	@Override
	protected void createFilter(Composite composite) {
	}

	@Override
	protected void setInput(Object object) {
	}

	@Override
	protected List<CompositeObject> getObjects() {
		List<CompositeObject> results = Lists.newArrayList();
		for (Schema schema : getDbModel().getSchemas()) {
			for (PackageBody packageBody : schema.getPackageBodies()) {
				// Null entries are skipped so they never reach the label provider, which casts and
				// dereferences each element.
				if (packageBody == null) {
					continue;
				}
				results.add(new CompositeObject(packageBody.getName(),
						"PACKAGE BODY",packageBody.getSchemaName()));
			}
		}
		Collections.sort(results);
		return results;
	}
}
