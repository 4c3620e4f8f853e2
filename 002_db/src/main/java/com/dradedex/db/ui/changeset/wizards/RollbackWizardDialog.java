/*
 * Wizard dialog that lets callers relabel the Next button and turn Cancel on or off while the
 * wizard runs.
 */
package com.dradedex.db.ui.changeset.wizards;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class RollbackWizardDialog extends WizardDialog {

    private Button nextButton;

    public RollbackWizardDialog(Shell parentShell, IWizard newWizard) {
        super(parentShell, newWizard);
    }

    public void enableCancelButton(boolean enable) {
        getButton(IDialogConstants.CANCEL_ID).setEnabled(enable);
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // Next is cached after the base class creates the buttons; the Next-text methods hit a
        // null reference if called before that.
        nextButton = getButton(IDialogConstants.NEXT_ID);
    }

    public void setNextButtonText(String text) {
        nextButton.setText(text);
        // Redraw repaints the button bar so the new label shows.
        buttonBar.redraw();
    }

    public String getNextButtonText() {
        return nextButton.getText();
    }
}
