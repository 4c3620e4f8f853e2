package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.appdba.AutoSynonymForObjectsType;
import com.dradedex.xml.ns.appdba.PermissionOrSynonymRuleType;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.TransformerUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.EObject;

/**
 * Implementation of the {@link SimOp} interface for change type
 * <autoSynonymForObjects>, validates the object schema names exist
 */

public class AutoSynonymForObjectsSimOp extends AbstractSimOp {

	AutoSynonymForObjectsType change;
	
	/**
	 * Constructor
	 * @param change instance of change type
	 */
	public AutoSynonymForObjectsSimOp(Object change) {
		this.change = (AutoSynonymForObjectsType) change;
	}
	
	@Override
	public DbModel runOrThrow(DbModel model) throws DbChangeException {
		return checkObjectSchemas(model, change.getRules(), "synonyms", "autoSynonymForObjects");
	}

	/**
	 * Validates that the object schemas of the rules were found while profiling; shared with
	 * {@link AutoPermissionForObjectsSimOp}.
	 */
	static DbModel checkObjectSchemas(DbModel model, List<PermissionOrSynonymRuleType> rules, String managedObjects,
			String changeName) throws DbChangeException {
		Collection<Schema> modelSchemas = model.getSchemas();
		
		// Reflectively calls getName on each schema to build the list of profiled schema names.
		@SuppressWarnings("unchecked")
		Collection<String> modelSchemaNames = CollectionUtils.collect(modelSchemas, TransformerUtils.invokerTransformer("getName"));
		
		String modelSchemasString = StringUtils.join(modelSchemaNames, ", ");
		
		List<String> problems = Lists.newArrayList();
		
		for(PermissionOrSynonymRuleType rule : rules) {
			// Rules without object schemas need no check.
			if(StringUtils.isEmpty(rule.getObjectSchemas())) {
				continue;
			}
			
			String objectSchemasString = rule.getObjectSchemas();
			// Entries are split on commas and stripped of surrounding whitespace, so "A, B" looks
			// for "A" and "B".
			String[] split = StringUtils.stripAll(objectSchemasString.split(","));
			Collection<String> objectSchemaNames = Lists.newArrayList(split);
			
			// subtract compares with exact equality, so schema names must match case as well.
			Collection<String> missingObjectSchemas = CollectionUtils.subtract(objectSchemaNames, modelSchemaNames);
			String missingObjectSchemasString = StringUtils.join(missingObjectSchemas, ", ");
			
			if(!missingObjectSchemas.isEmpty()) {
				problems.add(String.format("  The %s for objects in schemas '%s' cannot be managed at this time because '%s' is not in the schemas found while profiling.", managedObjects, objectSchemasString, missingObjectSchemasString));
			}
		}
		
		// if there are any problems, throw an exception
		if(!problems.isEmpty()) {
			StringBuilder allErrors = new StringBuilder("Problem with " + changeName + " change:\n");
			
			allErrors.append(String.format("  Schemas found while profiling the database: '%s'%n", modelSchemasString));
				
			for(String problem : problems) {
				allErrors.append(problem + "\n");
			}
			
			// All rules are checked first so one exception lists every missing schema at once.
			throw new DbChangeException(allErrors.toString());
		}
		
		// On success the model is returned unchanged; this op only validates.
		return model;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

}
