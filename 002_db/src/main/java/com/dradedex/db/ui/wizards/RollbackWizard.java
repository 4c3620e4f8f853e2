/*
 * Hosts a five-page rollback wizard whose pages all share one RollbackWizardData built from the
 * project, database definition and plan, so a choice made on one page is seen by the others.
 * Finish is enabled only when the option and summary pages are complete and, for each rollback
 * kind the shared data says the user wants, the matching config page is also complete. Pages can
 * relabel the dialog's Next button, which works only after setDialog has been given a
 * RollbackWizardDialog.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.changeset.wizards.RollbackWizardDialog;
import com.dradedex.hammer.core.rollback.RollbackWizardData;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;

public class RollbackWizard extends Wizard {
	
    private RollbackWizardOptionPage optionPage;
    private RollbackWizardListConfigPage listConfigPage;
    private RollbackWizardLabelConfigPage labelConfigPage;
    private RollbackWizardLastDeployConfigPage lastDeployConfigPage;
    private RollbackWizardSummaryPage summaryPage;
    private RollbackWizardData rollbackData;
    private WizardDialog dialog;
    private String originalNextButtonText;
    
    public RollbackWizard(Project project, DatabaseDef dbDef, Plan currentPipeline) {
        setWindowTitle("Rollback Wizard");
    
        // share this rollbackdata with all the pages, so that any commonly used value
        // persist across the screens
        rollbackData = new RollbackWizardData(project, dbDef, currentPipeline);
                
        // The pages are built in the constructor rather than in addPages, so the getters below
        // return them even before addPages runs.
        optionPage = new RollbackWizardOptionPage(rollbackData);
        listConfigPage = new RollbackWizardListConfigPage(rollbackData);
        labelConfigPage = new RollbackWizardLabelConfigPage(rollbackData);
        
        lastDeployConfigPage = new RollbackWizardLastDeployConfigPage(rollbackData);
        
        summaryPage = new RollbackWizardSummaryPage(rollbackData);
      
    }

    @Override
    public void addPages() {
        // This order sets the default Next and Back sequence: the options page first, then the
        // three config pages, then the summary.
        addPage(optionPage);
        addPage(listConfigPage);
        addPage(labelConfigPage);
        addPage(lastDeployConfigPage);
        addPage(summaryPage);
    }

    /**
     * @return the listConfigPage
     */
    public RollbackWizardListConfigPage getListConfigPage() {
        return listConfigPage;
    }

    /**
     * @return the labelConfigPage
     */
    public RollbackWizardLabelConfigPage getLabelConfigPage() {
        return labelConfigPage;
    }

    /**
     * @return the rollbackByLastDeployInfoPage
     */
    public RollbackWizardLastDeployConfigPage getRollbackByLastDeployInfoPage() {
        return lastDeployConfigPage;
    }

    /**
     * @return the summaryPage
     */
    public RollbackWizardSummaryPage getSummaryPage() {
        return summaryPage;
    }

    /**
     * @return the optionPage
     */
    public RollbackWizardOptionPage getOptionPage() {
        return optionPage;
    }

    @Override
    public boolean canFinish() {
        // The option and summary pages must always be complete, while each config page counts only
        // when its rollback kind is chosen. For example, a by-label rollback ignores an incomplete
        // list page.
        if(!optionPage.isPageComplete()) {
            return false;
        }
        
        if(!summaryPage.isPageComplete()) {
            return false;
        }
        
        if(rollbackData.userWantsRollbackByList() && !listConfigPage.isPageComplete()) {
            return false;
        }
        
        if(rollbackData.userWantsRollbackByLabel() && !labelConfigPage.isPageComplete()) {
            return false;
        }
        
        if(rollbackData.userWantsToRollbackLastDeploy() && !lastDeployConfigPage.isPageComplete()) {
            return false;
        }
        
        return true;
    }

    @Override
    public boolean performFinish() {
        // Finish does no further work here and always lets the dialog close.
        return true;
    }

    /**
     * @param dialog the dialog to set
     */
    public void setDialog(WizardDialog dialog) {
        this.dialog = dialog;
    }
    
    public void setNextButtonText(String text) {
    	// setDialog must have been called first with a RollbackWizardDialog, or this cast or the
    	// next call fails. The current text is saved so that resetNextButtonText can restore it.
    	RollbackWizardDialog rollbackWizardDialog = (RollbackWizardDialog) dialog;
    	originalNextButtonText = rollbackWizardDialog.getNextButtonText();
    	rollbackWizardDialog.setNextButtonText(text);
    }
    
    public void resetNextButtonText() {
    	// Nothing is restored if setNextButtonText was never called.
    	if(originalNextButtonText != null) {
	    	RollbackWizardDialog rollbackWizardDialog = (RollbackWizardDialog) dialog;
	    	rollbackWizardDialog.setNextButtonText(originalNextButtonText);
    	}
    }
}
