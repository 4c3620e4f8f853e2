/*
 * Forecast job service for limited deploy mode, which profiles only the schemas referenced by the
 * changes that will run instead of every managed schema. It copies the change set around each
 * pending change, extracts schema names from the pairs and falls back to the database default
 * schema when none are found. It expands changelog parameters in both the profiled and the managed
 * lists, logs the managed schemas that will be skipped, then hands the copies and schema names to
 * the profile service.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.ChangeSetUtils;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.dbsim.api.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import liquibase.changelog.ChangeLogParameters;
import liquibase.database.Database;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LimitedForecastJobService extends AbstractForecastJobService implements ForecastJobService {
	
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Suppression covers the untyped CollectionUtils.transform calls below.
     */
    @SuppressWarnings("unchecked")
    @Override
    public DbProfile takeProfile(Database database,
            DatabaseDef dbDef, ForecastJobObject jobObject, JobMonitor monitor)
    				throws ProfilingException {

        Project project = jobObject.getProject();
        List<Pair> pairs = jobObject.getPairsToBeForecast();
        EnableRowCount enableRowCount = jobObject.getEnableRowCount();

        Collection<String> defaultSchemaName = SchemaUtil.defaultSchemaName(database, dbDef);
        
        if (monitor != null) {
            monitor.setTaskName("Gathering limited profile information for " + dbDef.getName());
        }
        
        List<ChangeSetType> willRunChangeSetCopies = new ArrayList<>();
        for (Pair pair : pairs) {
            // Each pair's entry value must be an EObject contained directly in a ChangeSetType,
            // otherwise a ClassCastException is thrown.
            EObject parsedChange = (EObject) pair.getEntryValue();
            ChangeSetType cs = (ChangeSetType) parsedChange.eContainer();
            // EcoreUtil.copy makes a deep copy, so the profile service works on copies and not on
            // the parsed changelog tree held in the pairs.
            willRunChangeSetCopies.add(EcoreUtil.copy(cs));
        }
        
        List<String> schemaNamesFromWillRunChangeSets = ChangeSetUtils.extractSchemaNamesFromPairsList(pairs);
        
        // The default schema names are copied into new lists because CollectionUtils.transform
        // below replaces elements in place.
        Collection<String> schemaNamesForProfiling = 
        		CollectionUtils.isNotEmpty(schemaNamesFromWillRunChangeSets) 
        			? schemaNamesFromWillRunChangeSets 
        			: new ArrayList<>(defaultSchemaName);
                
        Collection<String> managedSchemaNames = ProjectUtil.schemasDefinedInProject(project)
        		? ProjectUtil.getSchemaNames(project)
        		: new ArrayList<>(defaultSchemaName);
        		
        final ChangeLogParameters changeLogParameters = jobObject.getChangeLogParameters();

        // sub parameters
        CollectionUtils.transform(schemaNamesForProfiling, 
        	input -> changeLogParameters.expandExpressions((String)input, null));
        CollectionUtils.transform(managedSchemaNames, 
            	input -> changeLogParameters.expandExpressions((String)input, null));

        // This must follow the expansion so that both lists compare the same final names. For
        // example, managed [APP, HR] and profiled [APP] leave "HR" to be logged as skipped.
        managedSchemaNames.removeAll(schemaNamesForProfiling);
                
        String skippedSchemaNamesFoProfilingMsg = StringUtils.join(managedSchemaNames, ",");
        logger.info("Skipping profiling of [{}]", skippedSchemaNamesFoProfilingMsg);

        DbProfileService profileService = ServiceFactory.INSTANCE.getProfileService();

        return profileService.takeProfile(database, dbDef, 
        		schemaNamesForProfiling, willRunChangeSetCopies, changeLogParameters,
        		true, enableRowCount, monitor);

    }

    @Override
    public DeployMode getDeployMode() {
        return DeployMode.LIMITED;
    }

}
