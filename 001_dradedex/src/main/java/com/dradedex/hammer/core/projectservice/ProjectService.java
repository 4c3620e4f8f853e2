/*
 * Contract for changing single project settings. Each method takes the project and one new value,
 * reports the outcome as a ServiceReturnStatus, and fails with ProjectSettingException. Whether
 * and when a change is written to disk is left to the implementation. The parameter types show
 * what each setting accepts: booleans for on/off switches, project enums for modes and thresholds,
 * and plain strings or numbers for schemas, language and timeouts.
 */
package com.dradedex.hammer.core.projectservice;

import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.core.ServiceReturnStatus;

public interface ProjectService {

    /**
     * Receives the schema and its alternate schemas as one string; the implementation defines the
     * format of that string.
     */
    ServiceReturnStatus updateAlternateSchema(final Project project, final String schema, final String alternateSchemas) throws ProjectSettingException;

    ServiceReturnStatus updateExternalizeStoredLogic(final Project project, final boolean externalizeStoredLogic) throws ProjectSettingException;

    ServiceReturnStatus updateRequireOptions(final Project project, final boolean requireOptions) throws ProjectSettingException;

    /**
     * ProjectBuilder.newProject starts new projects at STOP_ON_ERROR.
     */
    ServiceReturnStatus updateDeployThreshold(final Project project, final DeployThreshold newThreshold) throws ProjectSettingException;

    ServiceReturnStatus updateInvalidsCheck(final Project project, final StoredLogicValidityCheck invalidsCheck) throws ProjectSettingException;

	ServiceReturnStatus updateInvalidsAction(final Project project, final StoredLogicValidityAction newAction)
			throws ProjectSettingException;

	ServiceReturnStatus updateDeployMode(final Project project, final DeployMode newMode)
			throws ProjectSettingException;

	ServiceReturnStatus updateAutoGenSQL(final Project project, final boolean autoUpdateTableDDL)
			throws ProjectSettingException;
	
	ServiceReturnStatus updateLimitForecast(final Project project, final boolean limitForecast)
			throws ProjectSettingException;

	ServiceReturnStatus updateRuntimeCredentials(final Project project, final boolean runtimeCredentials)
			throws ProjectSettingException;

	ServiceReturnStatus updateEnableRowCount(final Project project, final EnableRowCount newEnableRowCountValue)
			throws ProjectSettingException;

	ServiceReturnStatus updateForecastDML(final Project project, final boolean newForecastDMLValue)
			throws ProjectSettingException;

	/**
	 * Receives the timeout both as a String and as a long value.
	 */
	ServiceReturnStatus updateScriptExecutionTimeout(final Project project, final String scriptExecutionTimeout, long newScriptExecutionTimeoutValue)
			throws ProjectSettingException;

	ServiceReturnStatus updateStorageOptionsScope(final Project project, final StorageOptionsScope newStorageOptionsScope)
			throws ProjectSettingException;

	ServiceReturnStatus updateEnableSqlParser(final Project project, final boolean enableSqlParser)
			throws ProjectSettingException;

	ServiceReturnStatus updateNlsLang(final Project project, final String nlsLang)
			throws ProjectSettingException;

	/**
	 * Paired with updateDdlLockTimeoutValue; ProjectBuilder.newProject starts projects with this
	 * flag off.
	 */
	ServiceReturnStatus updateEnableDdlLockTimeout(final Project project, final boolean newEnableDdlLockTimeoutValue)
			throws ProjectSettingException;

	/**
	 * Takes an int, matching the default of 30 that ProjectBuilder.newProject sets.
	 */
	ServiceReturnStatus updateDdlLockTimeoutValue(final Project project, final int newDdlLockTimeoutValue)
			throws ProjectSettingException;

}
