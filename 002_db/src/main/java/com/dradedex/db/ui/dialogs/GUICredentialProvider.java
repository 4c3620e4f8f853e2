/*
 * Supplies a database definition's username and password on demand, prompting the user in a
 * workbench dialog when none is held. Prompts run synchronously on the display thread, so a caller
 * on another thread waits until the user answers. The password is kept only in CoreUtil's
 * encrypted form and decrypted when provided. A cancelled prompt sets a flag that stops later
 * password prompts until setCancelled resets it.
 */
package com.dradedex.db.ui.dialogs;

import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.hammer.core.CoreUtil;

import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class GUICredentialProvider extends EObjectImpl implements CredentialProvider {
	private final DatabaseDef dbDef;
	private String username;
	private String password;
	private boolean cancelled;
    /**
     * Raised by callers through incrementAttemptsCounter; the password prompt reads the counter of
     * the definition's own provider, which need not be this object.
     */
    private int attemptsCounter;
	
	public GUICredentialProvider(DatabaseDef dbDef) {
        super();
		this.dbDef = dbDef;
	}

    public void setAttemptsCounter(int attemptsCounter) {
        this.attemptsCounter = attemptsCounter;
    }

    public int getAttemptsCounter() {
        return attemptsCounter;
    }

    public void incrementAttemptsCounter() {
        ++attemptsCounter;
    }

    public GUICredentialProvider(DatabaseDef dbDef, String password) {
        super();
        this.dbDef = dbDef;
        // A null or empty password leaves the field null, so the first providePassword call
        // prompts.
        if (password != null && !password.isEmpty()) {
        	this.password = CoreUtil.encrypt(password);
        }
    }
    
    public GUICredentialProvider(DatabaseDef dbDef, String user, String password) {
        super();
        this.dbDef = dbDef;
        if (password != null && !password.isEmpty()) {
        	this.password = CoreUtil.encrypt(password);
        }
        this.username = user;
    }

	public String providePassword() {
		if (password == null) {
			// Dialogs must be created on the UI thread; syncExec blocks until the lambda has
			// written password and cancelled, which are read right after.
			PlatformUI.getWorkbench().getDisplay().syncExec(() -> {
				Shell activeShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
				if (activeShell == null) {
					// Falls back to the active workbench window's shell when no shell has focus.
					activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				}
				if (cancelled) {
                    return; // Do not prompt again once a prompt was cancelled.
                }
				if (dbDef instanceof DelayedCredentialDbDef) {
					DelayedCredentialDbDef delayedCredentialDbDef = (DelayedCredentialDbDef) dbDef;
					GUICredentialProvider credentialProvider = (GUICredentialProvider) delayedCredentialDbDef.getCredentialProvider();
					if (3 == credentialProvider.getAttemptsCounter()) {
                        password = null;
                        return; // Stop asking for password after 3
                                // unsuccessful attempts.
                    }
				}
				PasswordDialog dialog = new PasswordDialog(activeShell, "Password for " + dbDef.getName()); //$NON-NLS-1$
				dialog.create();
				if (dialog.open() == Window.OK) {
					// Only the encrypted form is stored, so getPassword returns the encrypted
					// value while providePassword returns it decrypted.
					password = CoreUtil.encrypt(dialog.getPassword());
				} else {
					cancelled = true;
					password = null;
				}
			});
		}
        if (password == null) {
            return null;
        }
		return CoreUtil.decrypt(password);
	}
	
	public boolean isForSameDbDef(DatabaseDef dbDef) {
		// Matches by definition name only, so two definitions with the same name count as the
		// same.
		return dbDef.getName().equals(this.dbDef.getName());
	}

	public String provideUsername() {
		// A single prompt fills both username and password; on cancel both are cleared and null is
		// returned.
		if (username == null) {
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					Shell activeShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
					if (activeShell == null) {
						activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
					}
					UsernamePasswordDialog dialog = new UsernamePasswordDialog(activeShell, "Credentials for " + dbDef.getName()); //$NON-NLS-1$
					dialog.create();
					if (dialog.open() == Window.OK) {
						username = dialog.getUsername();
						password = CoreUtil.encrypt(dialog.getPassword());
					} else {
						cancelled = true;
						username = null;
						password = null;
					}
				}
			});
		}
		return username;
	}
	
	@Override
	public boolean isCancelled() {
		return cancelled;
	}
	
	@Override
	public void setCancelled(boolean value) {
		cancelled = value;
	}

	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
}
