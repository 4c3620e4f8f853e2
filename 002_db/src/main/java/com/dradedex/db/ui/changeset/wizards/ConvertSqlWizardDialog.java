/*
 * Holds back Finish until every database definition in the wizard's first parameter set can be
 * connected to. Each connection is opened under a busy cursor and then closed straight away, so it
 * is used only as a check. A definition whose connection attempt reports unavailability stops the
 * finish and leaves the dialog open. Only when the loop completes is the normal finish processing
 * run.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.ui.scripts.ConvertSqlParameterSet;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.wizards.ConvertSqlWizard;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import java.util.List;

import liquibase.database.Database;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ConvertSqlWizardDialog extends DradedexCustomizedWizardDialog {
    private static final String ACTION = "convertSql";
    /**
     * A field rather than a local variable, because the anonymous Runnable must assign it.
     */
    private Database database;

    public ConvertSqlWizardDialog(Shell parentShell, IWizard newWizard,
            int messageLabelHeight) {
        super(parentShell, newWizard, messageLabelHeight);
    }

    /**
     * getButton returns the Cancel button only after the dialog's buttons have been created.
     */
    public void enableCancelButton(boolean enable) {
        getButton(IDialogConstants.CANCEL_ID).setEnabled(enable);
    }

    @Override
    protected void finishPressed() {
        ConvertSqlWizard wizard = (ConvertSqlWizard) getWizard();
        List<ConvertSqlParameterSet> parameters = wizard.getConvertSqlParameters();
        // Only the first parameter set is checked, so the wizard must supply at least one.
        ConvertSqlParameterSet convertSqlParameters = parameters.get(0);
        List<DatabaseDef> dbDefs = convertSqlParameters.getDbDefs();
        for (final DatabaseDef dbDef : dbDefs) {
            // Reset on each pass so a connection from the previous definition is not taken as
            // success.
            database = null;
            try {
                BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
                    @Override
                    public void run() {
                        try {
                            database =  CredentialUiUtils.createDatabaseConnection(dbDef, ACTION);
                        } catch (DatabaseUnavailableException dbe) {
                            // An unavailable database is reported here and leaves database null,
                            // which the check below turns into an abort.
                            UIUtils.handleDatabaseConnectionException(dbe, dbDef, ACTION);
                        }
                    }
                });
                // A database that cannot be connected to prevents finishing
                if (database == null) {
                    // Returning here skips super.finishPressed, but the finally block below still
                    // runs.
                    return;
                }
            } catch (Exception e) {
                // Any other exception is reported, and the loop moves on to the next definition.
                UIUtils.handleDatabaseConnectionException(e, dbDef, ACTION);
            } finally {
                try {
                    // Closing on every pass keeps only one test connection open at a time.
                    DatabaseBuilder.closeDatabase(database);
                } catch (Exception e) {
                    UIUtils.handleDatabaseConnectionException(e, dbDef, ACTION);
                }
            }
        }
        super.finishPressed();
    }
}
