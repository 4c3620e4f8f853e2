/*
 * Describes a stored-logic create-trigger change for display. The constructor casts the wrapped
 * change, and the description is built from the catalog, schema and trigger name. Only a schema is
 * reported as the impacted location; there is no table and the path is empty. The verb comes from
 * a field that starts as "Create" and becomes "Create or replace" inside
 * determineCreateOrReplaceString. That method must therefore run against the database model before
 * getDescription for the longer wording to appear.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.dradedex.xml.ns.storedlogic.CreateTriggerType;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;

public class CreateTriggerInterrogator extends AbstractChangeInterrogator {

	private CreateTriggerType change;
	/**
	 * Read by getDescription and changed only by determineCreateOrReplaceString.
	 */
	protected String createOrReplace = "Create";

	public CreateTriggerInterrogator(Object change) {
		this.change = (CreateTriggerType) change;
	}

	@Override
	public String getTableName() {
		return null;
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	@Override
	public List<String> getPath() {
		return Lists.newArrayList();
	}

	@Override
	public String getDescription() {
		// With neither catalog nor schema, the bare trigger name is shown, e.g. "Create trigger:
		// <DradedexSQL>trg1</DradedexSQL>".
		if (StringUtils.isBlank(getImpactedCatalogName()) && StringUtils.isBlank(getImpactedSchemaName())) {
			return String.format("%s trigger: <DradedexSQL>%s</DradedexSQL>", createOrReplace, change.getTriggerName());
		}

		final String displayString;
		// A catalog without a schema gives the database-level wording: catalog "db1" and trigger
		// "trg1" give "Create database trigger: <DradedexSQL>db1.trg1</DradedexSQL>".
		if (StringUtils.isNotBlank(getImpactedCatalogName()) && StringUtils.isBlank(getImpactedSchemaName())) {
			displayString = getImpactedCatalogName() + "." + change.getTriggerName();
			return String.format("%s database trigger: <DradedexSQL>%s</DradedexSQL>", createOrReplace, displayString);
		} else {
			// Every case with a schema lands here, even when a catalog is also set, so the catalog
			// is left out: schema "app" and trigger "trg1" give "app.trg1".
			displayString = getImpactedSchemaName() + "." + change.getTriggerName();
		}
		return String.format("%s trigger: <DradedexSQL>%s</DradedexSQL>", createOrReplace, displayString);

	}

	@Override
	public EObject getChange() {
		return this.change;
	}

	@Override
	public void determineCreateOrReplaceString(DbModel model) {
		try {
			if (StoredLogicUtils.isCreateOrReplaceOrAlter(model, change)) {
				createOrReplace = "Create or replace";
			}
		} catch (IOException e) {
			// A read failure leaves the verb at "Create" and records a FAIL message on the model
			// instead of throwing.
			String messageString = String.format("Error reading SQL file '%s'.", change.getPath());
			MessageImpl m = new MessageImpl(messageString, MessageLevel.FAIL);
			model.getMessages().add(m);
		}
	}

}
