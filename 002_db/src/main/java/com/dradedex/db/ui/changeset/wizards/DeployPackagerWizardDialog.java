/*
 * Wizard dialog for the deploy packager, with Finish relabeled Run and a fixed 1150 by 950 shell.
 * Before finishing, it opens a connection to the plan's first database under a busy cursor and
 * closes it again, blocking Finish if no connection results. Back asks for confirmation when the
 * wizard data reports an unsaved manifest.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.wizards.DeployPackagerWizard;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.deploypackager.DeployPackagerWizardData;

import java.util.List;

import liquibase.database.Database;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DeployPackagerWizardDialog extends DradedexCustomizedWizardDialog {

    private static final String ACTION = "deployPackager";
    private static final int WIDTH = 1150;
    private static final int HEIGHT = 950;
    /**
     * Kept as a field so the anonymous runnable can assign it; a local variable would have to be
     * effectively final.
     */
    private Database database;

    public DeployPackagerWizardDialog(Shell parentShell, IWizard newWizard, int messageLabelHeight) {
        super(parentShell, newWizard, messageLabelHeight);
        setMinimumPageSize(WIDTH, HEIGHT);
        setPageSize(WIDTH, HEIGHT);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // Must follow super, which creates the button bar buttons that getButton looks up.
        getButton(IDialogConstants.FINISH_ID).setText("Run");
    }

    /**
     * Lets other code enable or disable Cancel; it works only after the button bar exists, since
     * getButton looks the button up.
     */
    public void enableCancelButton(boolean enable) {
        getButton(IDialogConstants.CANCEL_ID).setEnabled(enable);
    }

    @Override
    protected void finishPressed() {
        DeployPackagerWizard wizard = (DeployPackagerWizard) getWizard();
        Plan selectedPipleline = wizard.pipeline;
        List<DatabaseDef> dbDefs = selectedPipleline.getDatabaseDefs();
        // Only the first database definition is checked, so the plan must hold at least one; an
        // empty list throws here, outside the try.
        final DatabaseDef dbDef = dbDefs.get(0);

        // Reset so that a connection left from an earlier Run cannot pass the null check below.
        database = null;
        try {
            BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
                @Override
                public void run() {
                    try {
                        database = CredentialUiUtils.createDatabaseConnection(
                            dbDef, ACTION);
                    } catch (DatabaseUnavailableException dbe) {
                        // A DatabaseUnavailableException is reported here and leaves database
                        // null, which the check after showWhile turns into an early return.
                        UIUtils.handleDatabaseConnectionException(dbe, dbDef, ACTION);
                    }
                }
            });
            if (database == null) {
                return;
            }
        } catch (Exception e) {
            UIUtils.handleDatabaseConnectionException(e, dbDef, ACTION);
            return;
        } finally {
            // The connection only verifies access; close it before the wizard finishes
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (Exception e) {
                UIUtils.handleDatabaseConnectionException(e, dbDef, ACTION);
            }
        }

        // Reached only when a connection was obtained, so the wizard's own finish runs after
        // access is proven.
        super.finishPressed();
    }

    @Override
    protected void backPressed() {
        DeployPackagerWizard wizard = (DeployPackagerWizard) getWizard();
        DeployPackagerWizardData wizardData = wizard.getDeployPackagerWizardData();
        if (!wizardData.manifestIsSaved) {
            boolean userWantsToSaveChanges = MessageDialog.openConfirm(getShell(), "Discard Unsaved Changes?",
                "The manifest has unsaved changes. Select OK to discard these changes or click Cancel to go back to the previous page.");
            // openConfirm returns true for OK, which here means discard and go back; Cancel
            // returns false and keeps the user on the page.
            if (!userWantsToSaveChanges) {
                return;
            }
        }
        super.backPressed();
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setSize(WIDTH, HEIGHT);
    }
}
