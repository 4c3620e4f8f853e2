/*
 * Changes single settings on a Project object that the caller passes in, edits in place, and
 * reports each outcome in a new ServiceReturnStatus. Nearly every update method works the same
 * way: read the current value, return code 0 with an "already set" message if it is unchanged,
 * otherwise apply it, log the change and return code 0 with an old-to-new message. Any exception
 * in that section is logged and rethrown as ProjectSettingException. Some settings depend on
 * others: the validity action requires the validity check to be enabled, and the DDL lock timeout
 * value requires its enable flag. The runtime credentials switch rebuilds every database
 * definition before the project flag changes.
 */
package com.dradedex.hammer.core.projectservice;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.ServiceReturnStatus;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no state except the logger, so one instance can serve any number of projects; every call
 * gets its own ServiceReturnStatus.
 */
public class ProjectServiceImpl implements ProjectService {

    /**
     * Named after the runtime class, so a subclass would log under its own name.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public ServiceReturnStatus updateAlternateSchema(Project project, String dbName, String alternateSchema)
            throws ProjectSettingException {
        // Unlike the flag setters, this does not compare the old and new values, so setting the
        // same schema again still reports a change, and it logs the change at warn level.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();

        // The lookup runs outside the try block, so an exception thrown while finding the database
        // is not wrapped in ProjectSettingException.
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(project, dbName);
        // When no database has that name, the helper has already set return code 1 and added the
        // message, so the status is returned unchanged.
        if (isDbDefNullShowWarn(dbName, serviceStatus, dbDef)) {
            return serviceStatus;
        }
        // Read before the setter so the message can show both values, for example "changed from
        // 'OLD' to 'NEW'"; a schema that was never set shows as 'null'.
        String oldvalue = dbDef.getDefaultSchemaName();
        try {
            dbDef.setDefaultSchemaName(alternateSchema);
            String message = String.format("Alternate schema for database %s changed from '%s' to '%s'", dbName, oldvalue, alternateSchema);
            logger.warn(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Unable to save project " + project.getName());
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateExternalizeStoredLogic(Project project, boolean externalizeStoredLogic) throws ProjectSettingException {
        // Follows the shared compare, set and report pattern; the project is changed only when the
        // requested value differs.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldExternalizeStoredLogic = project.isStoredLogicExternal();
            // An unchanged value is not an error: it returns code 0 and calls no setter, so
            // repeating a command is harmless.
            if (oldExternalizeStoredLogic == externalizeStoredLogic) {
                String message = "External stored logic setting is already " + BooleanUtils.toStringTrueFalse(externalizeStoredLogic)
                        + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setStoredLogicExternal(externalizeStoredLogic);
            // toStringTrueFalse prints the booleans as true or false, so switching on reads
            // "changed from 'false' to 'true'".
            String message = String.format("External stored logic for project %s changed from '%s' to '%s'", project.getName(),
                    BooleanUtils.toStringTrueFalse(oldExternalizeStoredLogic), BooleanUtils.toStringTrueFalse(externalizeStoredLogic));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting external stored logic", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateRequireOptions(Project project, boolean requireOptions) throws ProjectSettingException {
        // Same pattern as the stored logic flag, applied to the require-options flag.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldRequireOptions = project.isRequireOptions();
            if (oldRequireOptions == requireOptions) {
                String message = "Require options setting is already " + BooleanUtils.toStringTrueFalse(requireOptions) + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setRequireOptions(requireOptions);
            String message = String.format("Require Options for project %s changed from '%s' to '%s'", project.getName(),
                    BooleanUtils.toStringTrueFalse(oldRequireOptions), BooleanUtils.toStringTrueFalse(requireOptions));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting Require Options", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateDeployMode(Project project, DeployMode deployMode) throws ProjectSettingException {
        // Enum settings follow the same pattern, and getLiteral supplies the text shown in the
        // messages.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            DeployMode oldDeployMode = project.getDeployMode();
            // The two values are compared by identity. getLiteral is then called on the old value,
            // so a null current mode throws inside the try and reaches the caller as
            // ProjectSettingException.
            if (oldDeployMode == deployMode) {
                String message = "Deploy mode is already set to " + oldDeployMode.getLiteral() + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setDeployMode(deployMode);
            // Shows the literals of both modes, not their enum constant names.
            String message = String.format("Deploy mode for project %s changed from '%s' to '%s'", project.getName(), oldDeployMode.getLiteral(),
                    deployMode.getLiteral());
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting deploy mode", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateDeployThreshold(Project project, DeployThreshold deployThreshold) throws ProjectSettingException {
        // Same enum pattern as the deploy mode, applied to the deploy threshold.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            DeployThreshold oldDeployThreshold = project.getDeployThreshold();
            if (oldDeployThreshold == deployThreshold) {
                String message = "Deploy threshold is already set to " + oldDeployThreshold.getLiteral() + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setDeployThreshold(deployThreshold);
            String message = String.format("Deploy threshold for project %s changed from '%s' to '%s'", project.getName(), oldDeployThreshold.getLiteral(),
                    deployThreshold.getLiteral());
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting deploy threshold", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateInvalidsCheck(Project project, StoredLogicValidityCheck invalidsCheck) throws ProjectSettingException {
        // Besides changing the check itself, switching it to DISABLED also clears the validity
        // action, so the two settings stay consistent.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            StoredLogicValidityCheck oldInvalidsCheck = project.getStoredLogicValidityCheck();
            if (oldInvalidsCheck == invalidsCheck) {
                String message = "Stored Logic validity check is already set to " + oldInvalidsCheck.getLiteral() + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setStoredLogicValidityCheck(invalidsCheck);
            // Starts empty so the final %s in the message adds nothing unless the action was
            // cleared.
            String invalidsActionMessage = "";
            if (invalidsCheck == StoredLogicValidityCheck.DISABLED) {
                // when Stored Logic validity check is DISABLED no Stored Logic validity action makes sense, so unset it.
                project.unsetStoredLogicValidityAction();
                invalidsActionMessage = ". Stored Logic validity action has been unset.";
            }
            // For example, going from an enabled check to DISABLED gives "changed from '<old
            // literal>' to '<DISABLED literal>'. Stored Logic validity action has been unset."
            String message = String.format("Stored Logic validity check for project %s changed from '%s' to '%s'%s", project.getName(), oldInvalidsCheck.getLiteral(),
                    invalidsCheck.getLiteral(), invalidsActionMessage);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting Stored Logic validity check", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateInvalidsAction(Project project, StoredLogicValidityAction invalidsAction) throws ProjectSettingException {
        // Fails with return code 1 instead of an exception when the check is disabled, and
        // otherwise follows the same change pattern.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            StoredLogicValidityCheck oldInvalidsCheck = project.getStoredLogicValidityCheck();
            // An action has no effect without a check. This guard matches updateInvalidsCheck,
            // which clears the action when the check is disabled, so a disabled check never gets a
            // new action through this method.
            if(oldInvalidsCheck == StoredLogicValidityCheck.DISABLED) {
                String message = String.format(
                        "Can not set Deployment to fail or warn on new invalid compilable objects because the Stored Logic Validity Check for project %s has been" +
                                " disabled.  For more information on configuring the Stored Logic Validity Check run 'hammer set help invalidsCheck'",
                        project.getName());
                logger.error(message);
                // Code 1 reports a refused request. The action is left untouched, and the message
                // points the user to the help command for the check.
                serviceStatus.setReturnCode(1);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            StoredLogicValidityAction oldInvalidsAction = project.getStoredLogicValidityAction();
            // This runs after the disabled guard, so a disabled project gets the error even if the
            // same action is requested again.
            if (oldInvalidsAction == invalidsAction) {
                String message = "Stored Logic validity action is already set to " + oldInvalidsAction.getLiteral() + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            if (invalidsAction == StoredLogicValidityAction.WARN) {
                // switching to warn unsets storedLogicValidityAction
                project.unsetStoredLogicValidityAction();
            } else {
                // any other action is set explicitly
                project.setStoredLogicValidityAction(invalidsAction);
            }
            // The message always names the requested action, even for WARN, where the stored field
            // was cleared rather than set.
            String message = String.format("Stored Logic validity action for project %s changed from '%s' to '%s'", project.getName(),
                    oldInvalidsAction.getLiteral(), invalidsAction.getLiteral());
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting Stored Logic validity action", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateAutoGenSQL(Project project, boolean newSetting) throws ProjectSettingException {
        // Same boolean pattern, applied to the automatic SQL generation flag.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldSetting = project.isAutoGenSQL();
            if (oldSetting == newSetting) {
                String message = "Automatically generate SQL setting is already " + BooleanUtils.toStringTrueFalse(newSetting) + " and will not be changed.";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setAutoGenSQL(newSetting);
            String message = String.format("Automatically generate SQL setting for project %s changed from '%s' to '%s'", project.getName(), 
                    BooleanUtils.toStringTrueFalse(oldSetting), BooleanUtils.toStringTrueFalse(newSetting));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting autoGenSQL.", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateLimitForecast(Project project, boolean newSetting) throws ProjectSettingException {
        // Same boolean pattern; the "Limited Forecast" wording maps to the
        // limit-forecast-profiling flag on the project.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldSetting = project.isLimitForecastProfiling();
            if (oldSetting == newSetting) {
                String message = "Limited Forecast setting is already " + BooleanUtils.toStringTrueFalse(newSetting) + " and will not be changed.";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setLimitForecastProfiling(newSetting);
            String message = String.format("Limited Forecast setting for project %s changed from '%s' to '%s'", project.getName(), 
                    BooleanUtils.toStringTrueFalse(oldSetting), BooleanUtils.toStringTrueFalse(newSetting));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting limitForecast.", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateRuntimeCredentials(Project project, boolean newSetting) throws ProjectSettingException {
        // Converts every database definition to match the new credential mode before flipping the
        // project flag.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldSetting = project.isRuntimeCredentials();
            if (oldSetting == newSetting) {
                String message = "Runtime Credentials setting is already " + BooleanUtils.toStringTrueFalse(newSetting)
                        + " and will not be changed.";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            // Runs before setRuntimeCredentials, so if a conversion throws (for example the cast
            // inside updateDbDefs), the project flag keeps its old value and the caller gets
            // ProjectSettingException.
            updateDbDefs(project, newSetting);
            project.setRuntimeCredentials(newSetting);
            String message = String.format("Runtime Credentials setting for project %s changed from '%s' to '%s'", project.getName(),
                    BooleanUtils.toStringTrueFalse(oldSetting), BooleanUtils.toStringTrueFalse(newSetting));
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting runtimeCredentials.", ex);
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Builds a replacement list with one entry per database definition and hands it, with the
     * current list, to DatabaseDefUtil.savePlanDbDefs. The audit database is converted separately
     * on the project itself.
     */
    private void updateDbDefs(Project project, boolean useRuntimeCredentials) {
        List<DatabaseDef> newDbDefs = Lists.newArrayList();

        for (DatabaseDef dbDef : project.getDbDefs()) {
            // When turning runtime credentials on, each definition produces a delayed-credential
            // copy.
            if (useRuntimeCredentials) {
                DelayedCredentialDbDef passwordDelayed = dbDef.createDelayedCredentialDbDef();
                newDbDefs.add(passwordDelayed);
            } else {
                // When turning them off, each definition must already be a DelayedCredentialDbDef.
                // Any other type throws ClassCastException, which updateRuntimeCredentials
                // rethrows as ProjectSettingException.
                DelayedCredentialDbDef passwordDelayed = (DelayedCredentialDbDef) dbDef;
                // The username is read before conversion so it can be carried over to the new
                // plain definition.
                String username = passwordDelayed.getUsername();
                DatabaseDef newDbDef = passwordDelayed.createDbDef();
                // Null and empty usernames are both treated as absent, so the field is explicitly
                // unset rather than set to "".
                if (StringUtils.isNotEmpty(username)) {
                    newDbDef.setUsername(username);
                } else {
                    newDbDef.unsetUsername();
                }
                newDbDefs.add(newDbDef);
            }
        }

        // The audit database may be null; only a present one is converted. Unlike the loop, the
        // helper accepts either definition type in both directions.
        DatabaseDef auditDBDef = project.getDmcDB();
        DatabaseDef auditDatabaseDef = auditDBDef != null ? createDbDefDependsOnRuntimeCredIfNeeded(auditDBDef, useRuntimeCredentials) : null;

        // When the audit database does not belong to the project's own database list, the audit DB
        // reference is cleared before the converted audit definition is stored.
        if (!project.isDmcExistsInProject()) {
            project.setAuditDB(null);
        }
        project.setDmcDB(auditDatabaseDef);

        // The current list is read again from the project, so savePlanDbDefs receives the
        // definitions as they were before this switch, together with their replacements.
        saveDbDefs(project.getDbDefs(), project, newDbDefs);
    }

    /**
     * Converts one definition to the requested credential mode and returns it unchanged if it is
     * already in that mode, so repeated calls are idempotent.
     */
    private DatabaseDef createDbDefDependsOnRuntimeCredIfNeeded(DatabaseDef databaseDef, boolean runtimeCredentials) {
        if (runtimeCredentials) {
            if(databaseDef instanceof DelayedCredentialDbDef) {
                return databaseDef;
            }
            // A new delayed-credential definition gets a null password, so no stored password is
            // carried into the runtime-credential form.
            DatabaseDef dbDef = databaseDef.createDelayedCredentialDbDef();
            dbDef.setPassword(null);
            return dbDef;
        } else {
            if (!(databaseDef instanceof DelayedCredentialDbDef)) {
                return databaseDef;
            }

            // Going back to a plain definition clears the credential provider on the passed-in
            // object itself before the copy is made, which mutates the caller's definition.
            DelayedCredentialDbDef delayedCredentialDbDef = (DelayedCredentialDbDef) databaseDef;
            delayedCredentialDbDef.setCredentialProvider(null);

            // Read before createDbDef, then reapplied using the same non-empty rule as
            // updateDbDefs: a name such as "app" is copied, while null or "" leaves the username
            // unset.
            String username = databaseDef.getUsername();
            databaseDef = delayedCredentialDbDef.createDbDef();
            if (StringUtils.isNotEmpty(username)) {
                databaseDef.setUsername(username);
            } else {
                databaseDef.unsetUsername();
            }
            return databaseDef;
        }
    }

    /**
     * Exists only to forward to DatabaseDefUtil.savePlanDbDefs in the argument order that method
     * expects.
     */
    private void saveDbDefs(List<DatabaseDef> originalDbDefs, Project project, List<DatabaseDef> newDbDefs) {
        DatabaseDefUtil.savePlanDbDefs(originalDbDefs, project, newDbDefs);
    }

    @Override
    public ServiceReturnStatus updateEnableRowCount(Project project, EnableRowCount enableRowCountNewValue) throws ProjectSettingException {
        // Same change pattern, but the comparison uses equals and the messages print the value's
        // toString rather than a literal.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            EnableRowCount enableRowCountOldValue = project.getEnableRowCount();
            // equals is called on the current value, so a null current setting throws inside the
            // try and surfaces as ProjectSettingException.
            if (enableRowCountOldValue.equals(enableRowCountNewValue)) {
                String message = "EnableRowCount is already set to " + enableRowCountNewValue + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setEnableRowCount(enableRowCountNewValue);
            String message = String.format("EnableRowCount for project %s changed from '%s' to '%s'", project.getName(), enableRowCountOldValue,
                    enableRowCountNewValue);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting enable rowcount", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateForecastDML(Project project, boolean forecastDML) throws ProjectSettingException {
        // Same boolean pattern, but the booleans are concatenated and formatted directly, which
        // also prints true or false.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldForecastDML = project.isForecastDML();
            if (oldForecastDML == forecastDML) {
                String message = "ForecastDML is already set to " + forecastDML  + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setForecastDML(forecastDML);
            String message = String.format("ForecastDML for project %s changed from '%s' to '%s'", project.getName(), oldForecastDML, forecastDML);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting forecastDML", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateScriptExecutionTimeout(Project project, String dbName, long timeoutValue) throws ProjectSettingException {
        // Like updateAlternateSchema, this looks up the database outside the try block and sets
        // the value without comparing it to the old one, so the same timeout is still reported as
        // a change.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();

        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(project, dbName);
        if (isDbDefNullShowWarn(dbName, serviceStatus, dbDef)) {
            return serviceStatus;
        }
        // The old value is read as a long, and %d formats both numbers; for example 30 then 60
        // gives "changed from '30' to '60'". No range check is applied, so zero or negative values
        // are stored as given.
        long oldvalue = dbDef.getScriptExecutionTimeout();
        try {
            dbDef.setScriptExecutionTimeout(timeoutValue);
            String message = String.format("Script Execution timeout value for database %s changed from '%d' to '%d'", dbName, oldvalue, timeoutValue);
            logger.warn(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Unable to save project " + project.getName());
            throw new ProjectSettingException(ex);
        }
    }

    /**
     * Returns true and writes return code 1 with a warning when the lookup found nothing, and
     * returns false, leaving the status untouched, otherwise. Callers return the status at once on
     * true.
     */
    private boolean isDbDefNullShowWarn(String dbName, ServiceReturnStatus serviceStatus, DatabaseDef dbDef) {
        if (dbDef == null) {
            // The requested name is quoted as given, so a null name appears as 'null'.
            String message = "Database instance '" + dbName + "' cannot be found in the current project.";
            logger.warn(message);
            serviceStatus.setReturnCode(1);
            serviceStatus.addMessage(message);
            return true;
        }
        return false;
    }

    @Override
    public ServiceReturnStatus updateStorageOptionsScope(Project project, StorageOptionsScope storageOptionsScope) throws ProjectSettingException {
        // Same enum change pattern, but the comparison uses equals on the current scope and the
        // messages print its literal.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            StorageOptionsScope oldStorageOptionsScope = project.getStorageOptionsScope();
            if (oldStorageOptionsScope.equals(storageOptionsScope)) {
                String message = "Storage options scope is already set to " + oldStorageOptionsScope.getLiteral() + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setStorageOptionsScope(storageOptionsScope);
            String message = String.format("Storage options scope for project %s changed from '%s' to '%s'", project.getName(), oldStorageOptionsScope.getLiteral(),
                    storageOptionsScope.getLiteral());
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting Storage options scope", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateEnableSqlParser(Project project, boolean enableSqlParser) throws ProjectSettingException {
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean oldEnableSqlParser = project.isEnableSqlParser();
            if (oldEnableSqlParser == enableSqlParser) {
                String message = "EnableSqlParser is already set to " + enableSqlParser  + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setEnableSqlParser(enableSqlParser);
            String message = String.format("EnableSqlParser for project %s changed from '%s' to '%s'", project.getName(), oldEnableSqlParser, enableSqlParser);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting enableSqlParser", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateNlsLang(Project project, String nlsLang) throws ProjectSettingException {
        // Has no equality check and no validation: any string, including null, is stored and
        // reported as a change at warn level.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        // Read outside the try so the message shows the previous value; if the project is null,
        // the resulting exception is not wrapped.
        String oldvalue = project.getNlsLang();
        try {
            project.setNlsLang(nlsLang);
            String message = String.format("NLSLang setting for project %s changed from '%s' to '%s'", project.getName(), oldvalue, nlsLang);
            logger.warn(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);
            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Unable to save project " + project.getName());
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateEnableDdlLockTimeout(Project project, boolean enableDdlLockTimeout) throws ProjectSettingException {
        // Same boolean pattern, with a follow-up hint when the feature is turned on without a
        // timeout value.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {

            boolean oldEnableDdlLockTimeout = project.isEnableDdlLockTimeout();
            if (oldEnableDdlLockTimeout == enableDdlLockTimeout) {
                String message = "EnableDdlLockTimeout is already set to " + enableDdlLockTimeout  + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setEnableDdlLockTimeout(enableDdlLockTimeout);
            String message = String.format("EnableDdlLockTimeout for project %s changed from '%s' to '%s'", project.getName(), oldEnableDdlLockTimeout , enableDdlLockTimeout);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);

            // Only a log hint: the return code stays 0 and nothing is added to the status, so the
            // caller does not see this warning in the messages.
            if (enableDdlLockTimeout && !project.isSetDdlLockTimeoutValue()) {
                logger.info("'enableDdlLockTimeout' is enabled, but looks like 'ddlLockTimeoutValue' isn't, please specify 'ddlLockTimeoutValue' to make DDL_LOCK_TIMEOUT work");
            }

            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting enableDdlLockTimeout", ex);
            throw new ProjectSettingException(ex);
        }
    }

    @Override
    public ServiceReturnStatus updateDdlLockTimeoutValue(Project project, int ddlLockTimeoutValue) throws ProjectSettingException {
        // The timeout value can only be changed while the enable flag is on; otherwise the method
        // fails with return code 1.
        ServiceReturnStatus serviceStatus = new ServiceReturnStatus();
        try {
            boolean enableDdlLockTimeout = project.isEnableDdlLockTimeout();
            // Refusing here keeps a value from being stored for a disabled feature. The message
            // tells the user which set command enables it first.
            if (!enableDdlLockTimeout) {
                String message = "Can not set DDL lock timeout value because ddl lock is disabled. Before specifying value for DDL lock please enable ddl lock, to enable it please run 'hammer set enableDdlLockTimeout true'";
                logger.error(message);
                serviceStatus.setReturnCode(1);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }

            int oldDdlLockTimeoutValue = project.getDdlLockTimeoutValue();
            // Compares plain ints, so setting 10 when 10 is stored returns code 0 with the
            // "already set" message and calls no setter.
            if (oldDdlLockTimeoutValue == ddlLockTimeoutValue) {
                String message = "DDL lock timeout value is already set to " + oldDdlLockTimeoutValue  + " and will not be changed";
                logger.info(message);
                serviceStatus.setReturnCode(0);
                serviceStatus.addMessage(message);
                return serviceStatus;
            }
            project.setDdlLockTimeoutValue(ddlLockTimeoutValue);

            // %s prints the ints as plain text; for example 10 then 20 gives "has been changed
            // from '10' to '20'".
            String message = String.format("DDL lock timeout value for project %s has been changed from '%s' to '%s'", project.getName(), oldDdlLockTimeoutValue, ddlLockTimeoutValue);
            logger.info(message);
            serviceStatus.setReturnCode(0);
            serviceStatus.addMessage(message);

            return serviceStatus;
        } catch (Exception ex) {
            logger.warn("Error setting DDL lock timeout value", ex);
            throw new ProjectSettingException(ex);
        }
    }
}
