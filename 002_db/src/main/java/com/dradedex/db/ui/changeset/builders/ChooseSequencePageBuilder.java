/*
 * Lists the database model's sequences from every schema on a change-set wizard page, so the user
 * can pick one, and narrows the list with a text filter. createFilter has to run before
 * getObjects, because it creates the filter that getObjects reads. setInput ignores null, so the
 * viewer keeps whatever input it already had.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Sequence;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.swt.widgets.Composite;

public class ChooseSequencePageBuilder extends ChooseObjectPageBuilder {

	private ChangeSetWizardObjectFilter objectFilter;

	public ChooseSequencePageBuilder(EAttribute objectNameAttr, EAttribute schemaNameAttr)
	{
		super(objectNameAttr, schemaNameAttr);
	}

	@Override
	protected String getObjectTypeLabel()
	{
		return "Sequence";
	}

	@Override
	protected void createFilter(Composite composite)
	{
		objectFilter = new ChangeSetWizardObjectFilter(this);
		objectFilter.createFilter(composite);
	}

	@Override
	protected void setInput(Object object)
	{
		if (object == null) {
			return;
		}
		objectViewer.setInput(object);
	}

	@Override
	protected List<CompositeObject> getObjects()
	{
		List<CompositeObject> results = Lists.newArrayList();
		String toLower = objectFilter.getFilterString();


		for (Schema schema : getDbModel().getSchemas()) {

			for (Sequence seq : schema.getSequences()) {
				String fullName = schemaNameString(schema.getName(), seq.getName()).toLowerCase();
				// A null filter keeps every sequence. Otherwise String.matches treats the filter
				// as a regular expression that must match the whole lowercased schema-qualified
				// name, and every match is then sorted.
				if (toLower == null || fullName.matches(toLower)) {
					results.add(new CompositeObject(seq.getName(), "SEQUENCE", seq.getSchemaName()));
				}
			}
		}
		Collections.sort(results);
		return results;
	}
}
