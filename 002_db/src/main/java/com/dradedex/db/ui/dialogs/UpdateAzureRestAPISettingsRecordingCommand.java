/*
 * Copies Azure REST API settings onto a SQL Server database definition as an EMF RecordingCommand.
 * The edits therefore happen inside the editing domain's transaction and are recorded for undo
 * when run through its command stack. Empty text values become null before being set.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.project.AzureRestAuthenticationOption;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.SqlServerDbDef;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class UpdateAzureRestAPISettingsRecordingCommand extends RecordingCommand {

	private final SqlServerDbDef dbDef;
	private final String clientId;
	private final String tenantId;
	private final String clientSecret;
	private final String resourceGroup;
	private final String subscriptionId;
	private final AzureRestAuthenticationOption azureRestAuthenticationOption;

	public UpdateAzureRestAPISettingsRecordingCommand(TransactionalEditingDomain domain,
			DatabaseDef dbDef, String clientIdText, String tenantIdText, String clientSecretText,
			String resourceGroupText, String subscriptionIdText,
			AzureRestAuthenticationOption azureRestAuthenticationOption) {
		super(domain);
		// The cast happens here, so a DatabaseDef that is not a SqlServerDbDef fails at
		// construction with ClassCastException rather than when the command runs.
		this.dbDef = (SqlServerDbDef) dbDef;
		this.clientId = clientIdText;
		this.tenantId = tenantIdText;
		this.clientSecret = clientSecretText;
		this.resourceGroup = resourceGroupText;
		this.subscriptionId = subscriptionIdText;
		this.azureRestAuthenticationOption = azureRestAuthenticationOption;
	}

	@Override
	protected void doExecute() {
		dbDef.setAzureClientId(getValueForSet(clientId));
		dbDef.setAzureTenantId(getValueForSet(tenantId));
		dbDef.setAzureClientSecret(getValueForSet(clientSecret));
		dbDef.setAzureResourceGroup(getValueForSet(resourceGroup));
		dbDef.setAzureSubscriptionId(getValueForSet(subscriptionId));
		// The option is stored as given, null included; only the string fields go through the
		// empty-to-null conversion.
		dbDef.setAzureRestAuthenticationOption(azureRestAuthenticationOption);
	}

	// empty values are stored as null
	private String getValueForSet(String value) {
		return StringUtils.isEmpty(value) ? null : value;
	}
}
