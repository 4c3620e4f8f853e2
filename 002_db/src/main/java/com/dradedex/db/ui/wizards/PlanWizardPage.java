package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Provides a WizardPage that obtains the DatabaseDef by adapting its Wizard
 *
 */
public abstract class PlanWizardPage extends WizardPage {

    public PlanWizardPage(String pageName) {
        super(pageName);
    }

    public PlanWizardPage(String pageName, String title, ImageDescriptor titleImage) {
        super(pageName, title, titleImage);
    }

    /**
     * Gets the DatabaseDef associated to the Wizard
     * 
     * @return DatabaseDef associated to this wizard page, or null if the wizard is not adaptable
     */
    public DatabaseDef getDatabaseDef() {
        // Resolved on each call through the current wizard, so it is null before the page is added
        // to a wizard.
        IWizard wizard = this.getWizard();
        if (wizard instanceof IAdaptable) {
            return ((IAdaptable)wizard).getAdapter(DatabaseDef.class);
        }
        return null;
    }
}
