/*
 * Collects deploy options through one DeployWizardPage, seeded from the database definition's
 * contexts and labels, and keeps them for callers once the wizard ends. performFinish copies each
 * page value into the fields, and the getters only read those fields, so they return null or false
 * until Finish has run.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;

import org.eclipse.jface.wizard.Wizard;

public class DeployWizard extends Wizard implements DradedexOptionsWizard {
	
    private final DeployWizardPage deployPage;
    private String contexts;
    private String labels;
    private boolean shouldGenerateDeploySql;
    private boolean shouldGenerateRollbackSql;
    private EnableRowCount enableRowCount;
    private DeployMode deployMode;
	private StoredLogicValidityAction storedLogicValidityAction;
    
	/**
	 * The page starts with the definition's current contexts and labels, so the user edits
	 * existing values rather than blank ones.
	 */
	public DeployWizard(Project project, DatabaseDef dbDef) {
		deployPage = new DeployWizardPage(project, dbDef);
		deployPage.setContexts(dbDef.getContexts());
		deployPage.setLabels(dbDef.getLabels());
		setWindowTitle("Deploy with Options");
	}

	@Override
	public void addPages() {
		addPage(deployPage);
		super.addPages();
	}

	@Override
	public boolean performFinish() {
    	// Copying values here takes a snapshot at Finish; later changes on the page are not seen
    	// by the getters.
    	contexts = deployPage.getContexts();
    	labels = deployPage.getLabels();
    	shouldGenerateDeploySql = deployPage.shouldGenerateDeploySql();
    	shouldGenerateRollbackSql = deployPage.shouldGenerateRollbackSql();
    	enableRowCount = deployPage.getEnableRowCount();
    	deployMode = deployPage.getDeployMode();
    	storedLogicValidityAction = deployPage.getStoredLogicValidityAction();
		return true;
	}

	public DeployWizardPage getDeployPage() {
		return deployPage;
	}

	/**
	 * Returns null if the wizard was cancelled or never finished.
	 */
	@Override
	public String getContexts() {
		return contexts;
	}

	@Override
	public String getLabels() {
		return labels;
	}
	
	public boolean shouldGenerateDeploySql() {
		return shouldGenerateDeploySql;
	}
	
	public boolean shouldGenerateRollbackSql() {
		return shouldGenerateRollbackSql;
	}
	
	public EnableRowCount getEnableRowCount() {
		return enableRowCount;
	}
	
	public DeployMode getDeployMode() {
		return deployMode;
	}
	
	public StoredLogicValidityAction getStoredLogicValidityAction() {
		return storedLogicValidityAction;
	}
}
