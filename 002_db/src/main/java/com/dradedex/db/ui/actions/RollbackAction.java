/*
 * Runs a rollback for one database definition. It requires an admin license, then opens a
 * connection through the credential prompt. Only if a connection is created does it show a
 * RollbackWizard for the currently selected plan in a RollbackWizardDialog. The connection is
 * closed in finally whether the wizard completes or throws, and connection and close errors both
 * go to the shared handler.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.changeset.wizards.RollbackWizardDialog;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.util.WorkbenchUtil;
import com.dradedex.db.ui.wizards.RollbackWizard;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Run rollback after selecting rollback strategy
 */	
public class RollbackAction extends Action {

	/**
	 * This action name is passed to the credential prompt and to the error handler.
	 */
	private static final String ACTION = "rollback";
	
	private DatabaseDef dbDef;
	private final Project project;

	/**
	 * Constructor
	 * @param project
	 * @param dbDef
	 */
	public RollbackAction(Project project, DatabaseDef dbDef) {
		this.project = project;
		this.dbDef = dbDef;
	}

	
	/**
	* Runs the Rollback Wizard
	*/
	@Override
	public void run() {
		Display display = PlatformUI.getWorkbench().getDisplay();
		// An admin license is required; anything other than OK stops the action before a
		// connection is made.
		if (LicenseUtil.checkForAdminLicenseAndComplain(display) != Window.OK) {
			return;
		}

		Database database = null;
		try {
			// Placed inside the try, so connection failures and wizard errors reach the same
			// handler.
			database = CredentialUiUtils.createDatabaseConnection(dbDef, ACTION);
			// No Database is created if the user did not complete
			// the credential capture window
			if (database != null) {
				final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

				// Run wizard
				Plan currentPipeline = WorkbenchUtil.getCurrentlySelectedPlan(project);
				final RollbackWizard wizard = new RollbackWizard(project, dbDef, currentPipeline);

				WizardDialog dialog = new RollbackWizardDialog(window.getShell(), wizard);
				// The wizard is given its dialog before the dialog opens.
				wizard.setDialog(dialog);
				dialog.open();
			}
		} catch (Exception e) {
			UIUtils.handleDatabaseConnectionException(e, dbDef, ACTION);
		} finally {
			try {
				// Called even when database is still null, for example after the prompt was
				// cancelled or the connection failed.
				DatabaseBuilder.closeDatabase(database);
			} catch (DatabaseException dbe) {
				UIUtils.handleDatabaseConnectionException(dbe, dbDef, ACTION);
			}
		}
	}

}
