/*
 * ProviderSetter that attaches a credential provider to a database definition by running the
 * change as a recording command on the project editing domain's command stack, so it happens
 * inside a write transaction.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.hammer.core.forecast.ProviderSetter;

import org.eclipse.emf.transaction.RecordingCommand;

public class UICredentialProviderSetter implements ProviderSetter {

	@Override
	public void setProvider(final DatabaseDef dbDef, final CredentialProvider provider) {
		// Only delayed-credential definitions take a provider; any other type, including null,
		// returns without running a command.
		if (!(dbDef instanceof DelayedCredentialDbDef)) {
			return;
		}
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack()
				.execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {

					@Override
					protected void doExecute() {
						((DelayedCredentialDbDef) dbDef).setCredentialProvider(provider);
					}

				});
	}

}
