package com.dradedex.db.ui.actions;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.ui.dialogs.GUICredentialProvider;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * {@link RecordingCommand} that takes the results of the database credentials
 * dialog and sets that to the specified {@link DelayedCredentialDbDef} with a
 * {@link GUICredentialProvider}.
 */
public class DelayedCredentialRecordingCommand extends RecordingCommand {

	private boolean cancelledPasswordDialog;
	private final DatabaseDef dbDef;
	private final CredentialProvider provider;
	private final DelayedCredentialDbDef passwordDelayedDbDef;

	public DelayedCredentialRecordingCommand(TransactionalEditingDomain domain, DatabaseDef dbDef,
			CredentialProvider provider, DelayedCredentialDbDef passwordDelayedDbDef) {
		super(domain);
		this.dbDef = dbDef;
		this.provider = provider;
		this.passwordDelayedDbDef = passwordDelayedDbDef;
	}

	@Override
	protected void doExecute() {
		// The cancel flag is read before it is reset below, so isCancelled reports the dialog
		// outcome even after the provider is cleared.
		cancelledPasswordDialog = provider.isCancelled();
		if (!cancelledPasswordDialog) {
			// The credential provider is replaced only when the dialog was not cancelled; a cancel
			// leaves the existing provider in place.
			passwordDelayedDbDef.setCredentialProvider(new GUICredentialProvider(dbDef));
		}
		// reset provider if cached
		provider.setCancelled(false);
	}

	/**
	 * Only meaningful after doExecute has run; before that it is false.
	 */
	public boolean isCancelled() {
		return cancelledPasswordDialog;
	}

}
