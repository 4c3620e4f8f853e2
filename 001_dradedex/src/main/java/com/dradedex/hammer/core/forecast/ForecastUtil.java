/*
 * Builds the initial Forecast record for a deploy run from the project, database profile, database
 * definition, Liquibase contexts and labels, client type and optional option overrides. The
 * job-object overload only unpacks the job object and delegates to the full overload. The full
 * overload fills the run metadata, normalises contexts and labels to strings, fills the schema
 * lists through populateSchemasInForecastObject, then attaches client details and a database model
 * object. Where an override supplies a non-null value, it wins over the project setting.
 */
package com.dradedex.hammer.core.forecast;

import com.dradedex.db.dbprofile.DbProfile;
import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.OpDatabase;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.utils.AuditDBForecastUtils;

import java.util.Collection;
import java.util.Date;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;

public class ForecastUtil {
    /**
     * Reads every input from the job object without null checks, so the job object itself must be
     * non-null.
     */
    public static Forecast createInitialEmptyForecast(
            ForecastJobObject jobObject) {
        Project project = jobObject.getProject();
        DbProfile profile = jobObject.getProfile();
        DatabaseDef dbDef = jobObject.getDbDef();
        ClientType clientType = jobObject.getClientType();
        Contexts contexts = jobObject.getContexts();
        LabelExpression labels = jobObject.getLabels();
        DradedexOptionsOverride dradedexOptionsOverride = jobObject.getDradedexOptionsOverride();
        Database database = jobObject.getDatabase();
        return createInitialEmptyForecast(project, database, profile, dbDef, contexts,
                labels, clientType,
                dradedexOptionsOverride);
    }

    public static Forecast createInitialEmptyForecast(Project project,
            Database database,
            DbProfile profile,
            DatabaseDef dbDef,
            Contexts contexts,
            LabelExpression labels,
            ClientType clientType,
            DradedexOptionsOverride dradedexOptionsOverride) {

        Forecast f = ForecastModelFactory.eINSTANCE.createForecast();
        // One Date instance feeds both the operation name and the operation date, so the two
        // always agree.
        Date date = new Date();

        f.setActionType(ActionType.DEPLOY);
        f.setAuditId(project.getProjectsId());

        String projectName = project.getName();
        f.setProjectName(projectName);

        // Both project settings are dereferenced directly, so a null enable-row-count or
        // deploy-threshold setting throws a NullPointerException here.
        f.setEnableRowCount(project.getEnableRowCount().getName());
        f.setDeployThreshold(project.getDeployThreshold().getLiteral());

        // Validity Setting
        if (dradedexOptionsOverride != null
                && dradedexOptionsOverride.getStoredLogicValidityCheck() != null) {
            f.setValiditySetting(dradedexOptionsOverride.getStoredLogicValidityCheck()
                    .getLiteral());
        }
        else {
            // Falls back to the project's validity check when there is no override object or the
            // override leaves this setting null.
            f.setValiditySetting(project.getStoredLogicValidityCheck().getLiteral());
        }

        String profileName = profile.getName();

        // The name is project, one space, profile, two spaces, then Date.toString(); for example
        // "Sales" and "prod" give "Sales prod  " followed by the date text.
        f.setOpname(projectName + " " + profileName + "  " + date);
        f.setOpdate(date);

        String dbRef = profile.getDbRef();
        f.setDbRef(dbRef);
        f.setProfileName(profileName);

        // Any contexts text containing "$all" collapses to exactly "$all", so "dev, $all" becomes
        // "$all". Null contexts stay null, and empty text becomes null just below.
        String contextsAsString = null;
        if ((contexts != null) && (contexts.toString().contains("$all"))) {
            contextsAsString = "$all";
        }
        else if (contexts != null) {
            contextsAsString = contexts.toString();
        }
        if ((contextsAsString != null) && (contextsAsString.isEmpty())) {
            contextsAsString = null;
        }

        String labelsAsString = null;
        // A null or empty label expression is replaced by a new empty one, so the isEmpty call
        // below never sees null. Any expression containing "$all" is rebuilt as the single label
        // "$all".
        if ((labels == null) || (labels.isEmpty())) {
            labels = new LabelExpression();
        }
        else if (labels.toString().contains("$all")) {
            labels = new LabelExpression("$all");
            labelsAsString = "$all";
        }
        else {
            labelsAsString = labels.toString();
        }
        // The string is cleared whenever the final expression is empty, whichever branch produced
        // that expression.
        if (labels.isEmpty()) {
            labelsAsString = null;
        }

        // Contexts and labels are set only when non-empty; otherwise the Forecast keeps its own
        // default for these fields.
        if (!StringUtils.isEmpty(contextsAsString)) {
            f.setContexts(contextsAsString);
        }
        if (!StringUtils.isEmpty(labelsAsString)) {
            f.setLabels(labelsAsString);
        }

        populateSchemasInForecastObject(f, project, database, dbDef);

        // Client Details
        AuditDBForecastUtils.updateClientDetails(f, clientType);

        // Database
        OpDatabase db = AuditDBForecastUtils.createDatabaseModelObject(f,
                profile, dbDef);
        f.setDb(db);

        // Starts as true, and nothing in this method sets it to false.
        f.setPredictedSuccess(true);

        // Stored Logic Validity
        if (project.getStoredLogicValidityCheck() != StoredLogicValidityCheck.DISABLED) {
            if (
            	dradedexOptionsOverride != null
                && dradedexOptionsOverride.getStoredLogicValidityAction() != null
            ) {
                f.setStoredLogicValidityActionOverride(true);
                f.setStoredLogicValidityAction(dradedexOptionsOverride.getStoredLogicValidityAction());
            }
            else {
                f.setStoredLogicValidityActionOverride(false);
                f.setStoredLogicValidityAction(project.getStoredLogicValidityAction());
            }
        }

        return f;
    }

    /**
     * When the project defines its own schemas, both lists come from the project: the plain names,
     * and the expanded names. Otherwise both lists receive the database's default schema
     * collection. The values are appended to whatever the lists already hold rather than replacing
     * it.
     */
    public static void populateSchemasInForecastObject(Forecast f,
            Project project, Database database, DatabaseDef dbDef) {
        Collection<String> schemas = ProjectUtil.schemasDefinedInProject(project)
                ? ProjectUtil.getSchemaNames(project)
                : SchemaUtil.defaultSchemaName(database, dbDef);

        f.getSchemas().addAll(schemas);

        Collection<String> actualSchemas = ProjectUtil.schemasDefinedInProject(project)
                ? SchemaUtil.expandSchemaNames(project, dbDef, database)
                : schemas;

        f.getActualSchemas().addAll(actualSchemas);
    }

}
