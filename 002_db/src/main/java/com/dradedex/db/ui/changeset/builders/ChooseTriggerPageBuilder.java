/*
 * Lets the user pick a trigger for an enable, disable, drop or rename change, listing only the
 * triggers that change applies to. The mode comes from the name of the EClass that declares
 * objectNameAttr, read once in the constructor and tested by the is...Trigger methods. getObjects
 * filters the triggers of every schema by name, passes each one through addTriggerToResults and
 * sorts the result.
 */
package com.dradedex.db.ui.changeset.builders;

import com.dradedex.db.ui.model.provider.CompositeObject;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Trigger;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.swt.widgets.Composite;

public class ChooseTriggerPageBuilder extends ChooseObjectPageBuilder {
	
	private ChangeSetWizardObjectFilter objectFilter;
	
	private EClass eContainer;

	public ChooseTriggerPageBuilder(EAttribute objectNameAttr, EAttribute schemaNameAttr) {
		super(objectNameAttr, schemaNameAttr);
		// Keeping the declaring class lets the mode checks compare its name, e.g. against
		// "EnableTriggerType".
		this.eContainer = objectNameAttr.getEContainingClass();
	}

	@Override
	protected String getObjectTypeLabel() {
		return "Trigger";
	}

	@Override
	protected void createFilter(Composite composite) {
		objectFilter = new ChangeSetWizardObjectFilter(this);
		objectFilter.createFilter(composite);
	}

	@Override
	protected void setInput(Object object) {
		if(object == null) return;
		this.objectViewer.setInput(object);
	}

	@Override
	protected List<CompositeObject> getObjects() {
		// Read once before the loop, so createFilter must already have run; a null value keeps
		// every trigger.
		String toLower = objectFilter.getFilterString();

		List<CompositeObject> results = Lists.newArrayList();
		for (Schema schema : getDbModel().getSchemas()) {
			Collection<Trigger> triggers = schema.getTriggers();
			for (Trigger trigger : triggers) {
				// The match text comes from schemaNameString, built from the schema's name and the
				// trigger's name.
				if (toLower != null && !schemaNameString(schema.getName(), trigger.getName()).toLowerCase().matches(toLower)) {
					continue;
				}
				addTriggerToResults(results, trigger);
			}
		}

		Collections.sort(results);
		
		return results;
	}
	
	/**
	 * Enable mode lists only disabled triggers and disable mode only enabled ones, while drop and
	 * rename list all of them; for any other container class name nothing is added and the list
	 * stays empty.
	 */
	public void addTriggerToResults(List<CompositeObject> results, Trigger trigger) {
		if(isEnableTrigger() && trigger.isDisabled()) {
			results.add(new CompositeObject(trigger.getName(), "TRIGGER", trigger.getSchemaName()));
		}else if(isDisableTrigger() && !trigger.isDisabled() ) {
			results.add(new CompositeObject(trigger.getName(), "TRIGGER", trigger.getSchemaName()));
		}else if ( (isDropTrigger() || isRenameTrigger()) ){
			results.add(new CompositeObject(trigger.getName(), "TRIGGER", trigger.getSchemaName()));
		}
	}

	public boolean isDisableTrigger() {
		return eContainer.getName().equals("DisableTriggerType");
	}

	public boolean isEnableTrigger() {
		return eContainer.getName().equals("EnableTriggerType");
	}
	
	public boolean isDropTrigger() {
		return eContainer.getName().equals("DropTriggerType");
	}
	
	public boolean isRenameTrigger() {
		return eContainer.getName().equals("RenameTriggerType");
	}
}
