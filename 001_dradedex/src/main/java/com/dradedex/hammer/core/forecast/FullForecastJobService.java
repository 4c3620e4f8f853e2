/*
 * Forecast job service for full deploy mode. It profiles every schema the project manages, or the
 * database's default schema when the project defines none. It also builds a custom-rules visitor
 * when the rules engine is on, and reports FULL as its mode.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.forecast.rules.CustomRulesChangeVisitor;
import com.dradedex.hammer.core.profile.service.ProfilingException;

import java.util.Collection;

import liquibase.database.Database;

import org.kie.api.event.rule.AgendaEventListener;

public class FullForecastJobService extends AbstractForecastJobService implements ForecastJobService {

    @Override
    public DbProfile takeProfile(Database database, DatabaseDef dbDef, 
    		ForecastJobObject jobObject, JobMonitor monitor) throws ProfilingException {
    	
        // The monitor is optional, and progress text is set only when one is given.
        if (monitor != null) {
            monitor.setTaskName("Gathering profile information for " + dbDef.getName());
        }

        // The default schema is worked out first and then replaced wholesale when the project
        // lists its own schemas.
        Collection<String> schemaNames = SchemaUtil.defaultSchemaName(database, dbDef);
        Project project = jobObject.getProject();
        if (ProjectUtil.schemasDefinedInProject(project)) {
        	schemaNames = ProjectUtil.getSchemaNames(project);
        }

        return takeDbProfileForCatalog(database, dbDef, null, jobObject, monitor, schemaNames);
    }

    @Override
    public CustomRulesChangeVisitor createCustomRulesVisitor(Forecast f,
            ForecastJobObject jobObject, AgendaEventListener listener) {
        // Returns null while the rules engine is off, so callers must handle a missing visitor.
        if (!CoreUtil.rulesEngineOn()) return null;
    	// The visitor receives the forecast, the job object, the job's rules directory and the
    	// caller's agenda listener.
    	CustomRulesChangeVisitor rulesVisitor = new CustomRulesChangeVisitor(f, jobObject,
                jobObject.getForecastRulesDir(), listener);
        return rulesVisitor;
    }

    @Override
    public DeployMode getDeployMode() {
        return DeployMode.FULL;
    }

}
