package com.dradedex.hammer.dbsim.service;

import com.dradedex.dbsim.model.DbModel;
import com.dradedex.dbsim.model.Schema;
import com.dradedex.dbsim.model.Synonym;
import com.dradedex.hammer.dbsim.service.model.BuilderUtil;
import com.dradedex.hammer.dbsim.service.model.SynonymImpl;
import com.dradedex.hammer.dbsim.util.DbChangeException;
import com.dradedex.xml.ns.appdba.CreateSynonymType;

import org.eclipse.emf.ecore.EObject;

/**
 * Simulates a CREATE SYNONYM change, choosing between public and private (schema-scoped) synonyms.
 * run sends the change to addPrivateSynonym when it is explicitly marked private or the DBMS is
 * mssql, and to addPublicSynonym otherwise. Both paths look for an existing synonym, then allow a
 * replacement only when replaceIfExists is set, recording "Replace" or "Create" in
 * operationString. On replacement they fill missing target names from the existing synonym. They
 * then build a new model that either swaps in or adds the new synonym.
 */
public class CreateSynonymSimOp extends AbstractSimOp implements SimOp {
	
	
	private CreateSynonymType change;

	/**
	 * Set by whichever add method runs, and exposed through getOperationString.
	 */
	private String operationString;
	
	public CreateSynonymSimOp(final Object  _change) {
		change = (CreateSynonymType) _change;
	}

	@Override
	protected EObject getChange() {
		return change;
	}

	@Override
	public Result run(final DbModel model) {
		
	    // The private flag counts only when it is explicitly set. An unset flag takes the public
	    // path unless the DBMS is mssql.
	    if (change.isSetPrivate() && change.isPrivate()) {
	        return addPrivateSynonym(model);
	    }
	    // SQL Server synonyms are always schema-scoped
	    String dbms = model.getDbms();
	    if ((dbms != null) && (dbms.equalsIgnoreCase("mssql"))) {
	        return addPrivateSynonym(model);
	    }
	    
	    return addPublicSynonym(model);
	}
	
	/**
	 * Returns null until run has reached the existence check in one of the add methods.
	 */
	public String getOperationString() {
		return operationString;
	}

    private Result addPublicSynonym(DbModel model) {
        Synonym synonym = null;
        try {
            // Public synonyms are looked up by name only. A DbChangeException here means none
            // exists, and the catch marks the operation as a create.
            synonym = BuilderUtil.existingPublicSynonym(model,change.getSynonymName());
            if (change.isReplaceIfExists()) {
                operationString = "Replace";
            } else {
                String template = "Duplicate public synonym '%s'.";
                error(String.format(template,change.getSynonymName()));
            }
        } catch (DbChangeException e) {
            operationString = "Create";
        }
        
        // The only error this path can collect is the duplicate one, so no model changes happen
        // for a duplicate without replaceIfExists.
        Result errorResult = createErrorResult(model,getErrors());
        if(Result.errorsExist(errorResult)) {
            return errorResult;
        }
        
        // When replacing, a target schema or catalog left out of the change is inherited from the
        // existing synonym. For example, if the change names only the object and the old synonym
        // pointed to HR, the new one also points to HR.
        String objectSchemaName = change.getObjectSchemaName();
        if(synonym != null && objectSchemaName == null) {
            objectSchemaName = synonym.getObjectSchemaName();
        }
        String objectCatalogName = change.getObjectCatalogName();
        if(synonym != null && objectCatalogName == null) {
            objectCatalogName = synonym.getObjectCatalogName();
        }
        
        // Public synonyms get null for their own catalog and schema, which is the difference from
        // the private path below.
        Synonym newSynonym = new SynonymImpl(change.getSynonymName(),
                null,null,
                change.getObjectName(),objectCatalogName,objectSchemaName,
                change.getObjectType(),change.isPrivate());

        DbModel newModel = null;
        if(synonym != null) {
            newModel = BuilderUtil.replaceExistingPublicSynonym(model,synonym,newSynonym);
        } else {
            newModel = BuilderUtil.modelWithNewPublicSynonym(model,newSynonym);
        }
        
        
        return Result.newResult(newModel);
    }

    /**
     * The schema check runs before the existence check, and both errors are collected before the
     * error gate. A missing schema and a duplicate name are therefore reported together.
     */
    private Result addPrivateSynonym(DbModel model) {
        Synonym synonym = null;
        
        String synonymName = change.getSynonymName();
        String synonymCatalogName = change.getSynonymCatalogName();
        String synonymSchemaName = change.getSynonymSchemaName();
        
        // Check for non-existent schema
        Schema schema = model.getSchema(synonymCatalogName,synonymSchemaName);
        if(schema == null) {
            error(String.format("The schema '%s' either does not exist or is not managed by this deployment plan. Objects in unmanaged schema cannot be validated during Forecast and Deploy operations.",synonymSchemaName));
        }
        
        try {
            synonym = BuilderUtil.existingPrivateSynonym(model,synonymCatalogName,synonymSchemaName,synonymName);
            if (change.isReplaceIfExists()) {
                operationString = "Replace";
            } else {
                String template = "Duplicate private synonym '%s'.";
                error(String.format(template,synonymName));
            }
        } catch (DbChangeException e) {
            operationString = "Create";
        }
        
        Result errorResult = createErrorResult(model,getErrors());
        if(Result.errorsExist(errorResult)) {
            return errorResult;
        }
        
        // On replacement, a missing synonym schema name is taken from the existing synonym. The
        // target catalog and schema are filled the same way on the next lines.
        if (synonym != null && synonymSchemaName == null) {
            synonymSchemaName = synonym.getSynonymSchemaName();
        }
        String objectSchemaName = change.getObjectSchemaName();
        if(synonym != null && objectSchemaName == null) {
            objectSchemaName = synonym.getObjectSchemaName();
        }
        String objectCatalogName = change.getObjectCatalogName();
        if(synonym != null && objectCatalogName == null) {
            objectCatalogName = synonym.getObjectCatalogName();
        }
        
        Synonym newSynonym = new SynonymImpl(synonymName,
                synonymCatalogName,synonymSchemaName,
                change.getObjectName(),objectCatalogName,objectSchemaName,
                change.getObjectType(),change.isPrivate());

        DbModel newModel = null;
        // Replacement and insertion are both scoped by the synonym catalog and schema, after any
        // schema name inherited above.
        if(synonym != null) {
            newModel = BuilderUtil.replaceExistingPrivateSynonym(model,synonymCatalogName,synonymSchemaName,synonym,newSynonym);
        } else {
            newModel = BuilderUtil.modelWithNewPrivateSynonym(model,synonymCatalogName,synonymSchemaName,newSynonym);
        }
        
        return Result.newResult(newModel);
        
    }
	
}
