/*
 * Checks that the settings needed to call the Azure REST API for a SQL Server database definition
 * are present, for either client-secret or certificate authentication. Each public entry point
 * checks its own credential inputs and appends one " -- ... not set" line per blank value to the
 * caller's StringBuilder. It then hands a running failure flag to isGeneralRestApiSettingValid,
 * which checks the tenant, client, resource group, subscription and instance name on the DbDef.
 * The result is true only when none of the checked values is blank.
 */
package com.dradedex.hammer.repl.azure.validation;

import com.dradedex.db.project.SqlServerDbDef;

import org.apache.commons.lang3.StringUtils;

public final class AzureRestAPISettingsValidator {

    private AzureRestAPISettingsValidator() {
    }

    /**
     * Blank means null, empty or whitespace only; for example, a secret of "  " marks the settings
     * invalid and appends the azureClientSecret line. sqlServerDbDef must be non-null, since its
     * getters are called unconditionally further on.
     */
    public static boolean isRestApiSettingsForClientSecretAuthMethodValid(final String azureClientSecret,
                                                                          final SqlServerDbDef sqlServerDbDef,
                                                                          final StringBuilder errMsgBuilder) {
        boolean isRequiredFieldNotSet = false;
        if (StringUtils.isBlank(azureClientSecret)) {
            isRequiredFieldNotSet = true;
            errMsgBuilder.append(" -- azureClientSecret property not set\n");
        }
        return isGeneralRestApiSettingValid(sqlServerDbDef, errMsgBuilder, isRequiredFieldNotSet);
    }

    /**
     * Both paths are checked even when the first is blank, so the builder lists every missing
     * variable at once. Only presence is checked here, not whether the files exist.
     */
    public static boolean isRestApiSettingsForCertificateAuthMethodValid(final String clientCertificateFilePath,
                                                                         final String privateKeyFilePath,
                                                                         final SqlServerDbDef sqlServerDbDef,
                                                                         final StringBuilder errMsgBuilder) {
        boolean isRequiredFieldNotSet = false;

        if (StringUtils.isBlank(clientCertificateFilePath)) {
            isRequiredFieldNotSet = true;
            errMsgBuilder.append(" -- DDB_AZURE_CLIENT_CERT environment variable not set\n");
        }

        if (StringUtils.isBlank(privateKeyFilePath)) {
            isRequiredFieldNotSet = true;
            errMsgBuilder.append(" -- DDB_AZURE_CERT_KEY environment variable not set\n");
        }

        return isGeneralRestApiSettingValid(sqlServerDbDef, errMsgBuilder, isRequiredFieldNotSet);
    }

    /**
     * The flag parameter carries failures in from the caller, so a blank client secret makes this
     * return false even when every DbDef field is set.
     */
    private static boolean isGeneralRestApiSettingValid(SqlServerDbDef sqlServerDbDef, StringBuilder errMsgBuilder, boolean isRequiredFieldNotSet) {
        String instanceNameNotSetValidationMsg = "";

        if (StringUtils.isBlank(sqlServerDbDef.getAzureTenantId())) {
            isRequiredFieldNotSet = true;
            errMsgBuilder.append(" -- azureTenantId property not set\n");
        }

        if (StringUtils.isBlank(sqlServerDbDef.getAzureClientId())) {
            isRequiredFieldNotSet = true;
            errMsgBuilder.append(" -- azureClientId property not set\n");
        }

        if (StringUtils.isBlank(sqlServerDbDef.getAzureResourceGroup())) {
            isRequiredFieldNotSet = true;
            errMsgBuilder.append(" -- azureResourceGroup property not set\n");
        }

        if (StringUtils.isBlank(sqlServerDbDef.getAzureSubscriptionId())) {
            isRequiredFieldNotSet = true;
            errMsgBuilder.append(" -- azureSubscriptionId property not set\n");
        }

        // A blank instance name makes the settings invalid but, unlike the other fields, adds no
        // line to errMsgBuilder; its explanatory text goes only into the local message.
        if (StringUtils.isBlank(sqlServerDbDef.getInstanceName())) {
            isRequiredFieldNotSet = true;
            instanceNameNotSetValidationMsg =
                    "The Deploy Packager for Azure SQL Managed Instance uses Azure's REST API to manage the state of \n" +
                    "the instance throughout Packaging.  The Azure REST API requires the Instance Name to be set for this DbDef. \n" +
                    "The Instance Name can be set in the 'Connection Settings' section of the 'Edit Connection' dialog in the \n" +
                    "Liquibase Enterprise Desktop. \n";
        }

        String message = "";
        // When the flag is set, message always ends up non-empty: either the builder holds at
        // least one appended line, or only the instance name was missing and its text is used. The
        // return is therefore the negation of the flag, and earlier content the caller put in the
        // builder does not affect it.
        if (isRequiredFieldNotSet) {
            if (errMsgBuilder.length() > 0) {
                message += "The Deploy Packager for Azure SQL Managed Instance uses Azure's REST API to manage the state of \n" +
                        "the instance throughout Packaging. The REST API parameters have not been set in this reference DbDef. \n" +
                        "Please consult the documentation for setting these parameters.\n" +
                        errMsgBuilder.toString();
            }
            message += instanceNameNotSetValidationMsg;
        }
        return message.isEmpty();
    }
}
