/*
 * Base for the rollback config pages: it makes the wizard's Next button read Rollback while the
 * page is shown and puts the previous text back when the page is hidden.
 */
package com.dradedex.db.ui.wizards;

import org.eclipse.jface.wizard.WizardPage;

public abstract class RollbackWizardConfigPage extends WizardPage {

	protected RollbackWizardConfigPage(String pageName) {
		super(pageName);
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		RollbackWizard wizard = (RollbackWizard)getWizard();
		if(visible) {
			wizard.setNextButtonText("Rollback");
		}
		else {
			wizard.resetNextButtonText();
		}
	}

}
