/*
 * Drives a change-set wizard whose Finish button is relabelled to act as a small state machine.
 * The button starts as Finalize, which advances to the change set page and becomes Finish or
 * Update, and only those two labels actually finish the wizard. Back undoes the relabelling, and
 * Next raises the wizard's nextPressed flag for the length of the move. The storage-options
 * objects held by ProjectContainer are cleared whenever the wizard really finishes.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.model.util.ProjectContainer;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ChangeSetWizardDialog extends WizardDialog {
	private static final String FINALIZE_LABEL = "Finalize";
	private static final String FINISH_LABEL = "Finish";
	private static final String UPDATE_LABEL = "Update";
	/**
	 * Format template that needs three string arguments, one per %s, such as the name of the
	 * object kind; String.format with fewer arguments throws.
	 */
	public static final String REPLACE_IF_EXISTS_TEXT = 
			"Only activate this checkbox if the target DBMS is SQL Server\n" +
			"and you wish to replace existing instances of this %s\n" +
			"with the %s content specified by this Change Set.\n\n" +
			"All other platforms support \"CREATE OR REPLACE\" syntax in\n" +
			"the %s definition.  Activating this checkbox for a\n" +
			"platform other than SQL Server will result in Validation\n" +
			"Errors during Status, Forecast, and Deploy.\n";
	/**
	 * Needs two %s arguments when formatted.
	 */
	public static final String REPLACE_IF_EXISTS_DB_ON_ZOS_TEXT = 
			"Only activate this checkbox if the target DBMS is DB2 on Z/OS system \n" +
			"and you wish to replace existing instances of this %s\n" +
			"with the %s content specified by this Change Set.\n\n" +
			"Activating this checkbox for a\n" +
			"platform other than DB2 on Z/Os will result in Validation\n" +
			"Errors during Status, Forecast, and Deploy.\n";

	public ChangeSetWizardDialog(Shell parentShell, IWizard newWizard) {
		super(parentShell, newWizard);
	}

	@Override
	protected void finishPressed() {
		ChangeSetWizard wizard = (ChangeSetWizard) this.getWizard();
		Button finishButton = this.getButton(IDialogConstants.FINISH_ID);
		// The button's current text is the wizard state; a click while it reads Finalize only
		// moves forward.
		if (finishButton.getText().equals(FINALIZE_LABEL)) {
			// Update is chosen when editing an existing auto-permission, auto-synonym or
			// storage-options change; Finish is chosen only when none of the three applies.
			if (wizard.isExistingChangeToAutoPermissions()) {
				finishButton.setText(UPDATE_LABEL);
			}
			else if (wizard.isExistingChangeToAutoSynonym()) {
				finishButton.setText(UPDATE_LABEL);
			}
			else if (!wizard.isExistingChangeWithStorageOptions()) {
				finishButton.setText(FINISH_LABEL);
			}
			else {
				finishButton.setText(UPDATE_LABEL);
			}
			// The flag must be set before nextPressed so that the wizard's next-page choice leads
			// to the change set page.
			wizard.setNextPageIsChangeSet(true);
			nextPressed();
		}
		else if (finishButton.getText().equals(UPDATE_LABEL)) {
			//This should only be called when updating the change set
			super.finishPressed();
			// Storage options are cleared after an update finishes, and before a new finish below,
			// so in either case they do not carry into the next run.
			ProjectContainer.INSTANCE.clearStorageOptionsObjects();
		}
		else {
			ProjectContainer.INSTANCE.clearStorageOptionsObjects();
			super.finishPressed();
		}
		//Re-enable the Next button unless the change set page is showing
		if (!wizard.isExistingChangeWithStorageOptions() && !(getCurrentPage() instanceof NewChangeSetPage)) {
			Button nextButton = this.getButton(IDialogConstants.NEXT_ID);
			if (nextButton != null) {
				nextButton.setEnabled(true);
			}
		}
	}

	@Override
	protected void nextPressed() {
		ChangeSetWizard wizard = (ChangeSetWizard) this.getWizard();
		// The flag is true only during the base move, so wizard code running inside it, such as
		// getNextPage, can tell a real Next from a button-state query. The Finalize path in
		// finishPressed also comes through here.
		wizard.setNextPressed(true);
		super.nextPressed();
		wizard.setNextPressed(false);
	}

	@Override
	protected void backPressed() {
		IWizardPage currentPage = this.getCurrentPage();
		ChangeSetWizard changeSetWizard = (ChangeSetWizard)getWizard();
		// Leaving the type chooser discards the change built so far.
		if (currentPage instanceof ChooseTypePage) {
			changeSetWizard.resetCurrentChange();
		}
		// From the custom rollback page, only its rollback is cleared and the button label is left
		// as it is.
		if (currentPage instanceof CustomRollbackPage) {
			CustomRollbackPage customRollbackPage = (CustomRollbackPage) currentPage;
			customRollbackPage.setCustomRollback(null);	
		} else {
			Button finishButton = this.getButton(IDialogConstants.FINISH_ID);
			// On other pages, a Finish or Update label reverts to Finalize and the change-set flag
			// is cleared, undoing finishPressed so the user must finalize again.
			if (finishButton.getText().equals(FINISH_LABEL) || finishButton.getText().equals(UPDATE_LABEL)) {
				finishButton.setText(FINALIZE_LABEL);
				((ChangeSetWizard) this.getWizard()).setNextPageIsChangeSet(false);
			}
		}

		super.backPressed();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		Button finishButton = this.getButton(IDialogConstants.FINISH_ID);
		// Every dialog starts in the Finalize state.
		finishButton.setText(FINALIZE_LABEL);
	}

}
