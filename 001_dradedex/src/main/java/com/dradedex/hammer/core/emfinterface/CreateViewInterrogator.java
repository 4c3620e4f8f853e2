/*
 * Describes a create-view change, naming the view as its table and giving a catalog, schema, view
 * path. determineCreateOrReplaceString gathers the name of every view across the model's schemas.
 * Only when StoredLogicUtils.findMatch returns at least one name for this view does it ask
 * StoredLogicUtils whether the change is a create-or-replace, and if so the verb field becomes
 * "Create or replace". getDescription reads that field, so it must be called after that method to
 * show the change.
 */
package com.dradedex.hammer.core.emfinterface;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.MessageLevel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.View;
import com.dradedex.hammer.dbsim.service.model.MessageImpl;
import com.dradedex.hammer.dbsim.util.StoredLogicUtils;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.liquibase.xml.ns.dbchangelog.CreateViewType;

public class CreateViewInterrogator extends AbstractChangeInterrogator {

	private CreateViewType change;
	protected String createOrReplaceString = "Create";

	public CreateViewInterrogator(Object change) {
		this.change = (CreateViewType) change;
	}

	@Override
	public String getTableName() {
		return change.getViewName();
	}

	@Override
	public String getImpactedSchemaName() {
		return change.getSchemaName();
	}

	@Override
	public List<String> getPath() {
		// Entries keep this order and may be null when the change leaves out a catalog or schema.
		List<String> path = new ArrayList<>();
		path.add(change.getCatalogName());
		path.add(change.getSchemaName());
		path.add(change.getViewName());
		return path;
	}

	@Override
	public String getDescription() {
		return String.format("%s view <DradedexSQL>%s</DradedexSQL>", createOrReplaceString, schemaTableMessage());
	}

	@Override
	public EObject getChange() {
		return this.change;
	}

	@Override
	public void determineCreateOrReplaceString(DbModel model) {
		// Without a model the verb stays "Create".
		if (model == null) {
			return;
		}
		// A set, so a view name found in several schemas is held once.
		Set<String> allDbViews = Sets.newHashSet();
		Collection<Schema> schemas = model.getSchemas();
		for (Schema schema : schemas) {
			Collection<View> views = schema.getViews();
			for (View view : views) {
				allDbViews.add(view.getName());
			}
		}
		Collection<String> viewNames = StoredLogicUtils.findMatch(change.getViewName(), allDbViews);
		if (!viewNames.isEmpty()) {
			try {
				if (StoredLogicUtils.isCreateOrReplaceOrAlter(model, change)) {
					createOrReplaceString = "Create or replace";
				}
			} catch (IOException e) {
				// The verb stays "Create"; the failure becomes a FAIL message on the model,
				// identified by view name rather than file path.
				String messageString = String.format("Error reading SQL file for '%s'.", change.getViewName());
				MessageImpl m = new MessageImpl(messageString, MessageLevel.FAIL);
				model.getMessages().add(m);
			}
		}
	}

}
