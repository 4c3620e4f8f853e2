/*
 * Opens the object snapshot wizard for a database definition after a license check. Any non-zero
 * exit code from the check stops the action before the wizard is created.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.wizards.ObjectSnapshotWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CreateObjectSnapshotAction extends Action
{
	private DatabaseDef dbDef;
	private Project project;

	public CreateObjectSnapshotAction( final Project project, final DatabaseDef databaseDef) {
		this.dbDef = databaseDef;
		this.project = project;
	}

	@Override
	public void run() {

		// Check for licensing
		final Display display = PlatformUI.getWorkbench().getDisplay();
		final int exitCode = LicenseUtil.checkLicenseAndComplain(display, "any"); //$NON-NLS-1$
		// Any non-zero exit code returns silently; the license check receives the display so it
		// can raise its own complaint.
		if (exitCode != 0)
		{
			return;
		}

		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		final ObjectSnapshotWizard wizard = new ObjectSnapshotWizard(project, dbDef); 
		final WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
		// The wizard dialog is modal, so open() blocks until the wizard closes.
		dialog.open();
	}
}
