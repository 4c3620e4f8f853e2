/*
 * Builds the first rollback wizard page, where three radio buttons choose between rolling back by
 * list, by label, or the last deploy. The choice is written into RollbackWizardData as three
 * mutually exclusive flags and also decides which page getNextPage returns. For the label option,
 * getNextPage opens a database connection, reads the Liquibase change history and has
 * LabelRollbackUtils fill a LabelRollbackData, which is handed to the label config page. On
 * failure an error dialog is shown and null is returned, which keeps the wizard from advancing.
 * The page itself is always complete.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.forecastmodel.ActionType;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DeployResult;
import com.dradedex.hammer.core.DeployResultImpl;
import com.dradedex.hammer.core.DriverClassPathException;
import com.dradedex.hammer.core.SysUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.rollback.LabelRollbackData;
import com.dradedex.hammer.core.rollback.LabelRollbackUtils;
import com.dradedex.hammer.core.rollback.RollbackWizardData;
import com.dradedex.hammer.core.services.ServiceFactory;

import java.util.List;

import liquibase.changelog.RanChangeSet;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Initial page for the DB rollback wizard. Asks for option to configure the rollback based on a list of 
 * changesets, based on a changeset label, or on the last deploy.
 */
class RollbackWizardOptionPage extends WizardPage implements IWizardPage {
	private FormToolkit toolkit;
	/**
	 * The radio buttons are read by getNextPage and isRollbackLastDeploy, so both need
	 * createControl to have run.
	 */
	private Button rollbackByListButton;
	private Button rollbackByLabelButton;
	/**
	 * Shared with the other pages. This page sets the three mode flags and reads the database
	 * definition and project from it.
	 */
	private RollbackWizardData rollbackData;
	private Button rollbackLastDeployButton;
    
	public RollbackWizardOptionPage(RollbackWizardData rollbackData) {
		super("Rollback Configuration");
		this.rollbackData = rollbackData;
		setDescription("This wizard guides you through the process of rolling back changes that have already been deployed to a database.");
	}

    @Override
	public void createControl(Composite parent) {
		/*
		 * Basic layout
		 */
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		toolkit = new FormToolkit(composite.getDisplay());
		toolkit.setBackground(parent.getBackground());
		/*
		 * Operation Options Group
		 */
		final Group operationOptions = new Group(composite, SWT.NONE);
		operationOptions.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		operationOptions.setLayout(new GridLayout(1, true));

		rollbackByListButton = toolkit.createButton(operationOptions, "Rollback By List", SWT.RADIO);
		rollbackByListButton.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
		
		// Each radio button is followed by a descriptive label in the same single-column group.
		Label rollbackByListLabel = new Label(operationOptions, SWT.NONE);
        GridData gd = new GridData(SWT.RIGHT, SWT.FILL, false, false);
        gd.horizontalSpan = 1;
        rollbackByListLabel.setText("Rollback to a point in the Execution History of the database by\n" +
            "selecting from a list of Change Sets.");
        rollbackByListLabel.setFont(parent.getFont());
        
        rollbackByLabelButton = toolkit.createButton(operationOptions, "Rollback By Label", SWT.RADIO);
        rollbackByLabelButton.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        
        Label rollbackByLabelLabel = new Label(operationOptions, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.FILL, false, false);
        gd.horizontalSpan = 1;
        rollbackByLabelLabel.setText("Rollback all Change Sets associated with a Deployment Label using an\n" +
            "SQL script in place of default rollback behavior.  Only the most recently\n" +
            "deployed Label can be rolled back.");
        rollbackByLabelLabel.setFont(parent.getFont());
        
        rollbackLastDeployButton = toolkit.createButton(operationOptions, "Rollback Last Deploy", SWT.RADIO);
        rollbackLastDeployButton.setLayoutData(new GridData(SWT.FILL, SWT.NONE, true, false));
        
        Label rollbackLastDeployLabel = new Label(operationOptions, SWT.NONE);
        gd = new GridData(SWT.RIGHT, SWT.FILL, false, false);
        gd.horizontalSpan = 1;
        rollbackLastDeployLabel.setText("Rollback all of the changes that were part of the last deploy.");
        rollbackLastDeployLabel.setFont(parent.getFont());
        
		// The listener runs only on user clicks, so the default radio and the three flags are set
		// here explicitly to start in step.
		rollbackByListButton.setSelection(true);
		rollbackData.setUserWantsToRollbackByList(true);
	    rollbackData.setUserWantsToRollbackByLabel(false);
	    rollbackData.setUserWantsToRollbackLastDeploy(false);
		
		// Whichever button reports selected wins, and the flags are always set as exactly one true
		// and two false. If no button is selected, the flags are left unchanged.
		SelectionListener optionRadioSelectListener = new SelectionListener() {
            
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (rollbackByListButton.getSelection()) {
                    rollbackData.setUserWantsToRollbackByList(true);
                    rollbackData.setUserWantsToRollbackByLabel(false);
                    rollbackData.setUserWantsToRollbackLastDeploy(false);
                } else if (rollbackByLabelButton.getSelection()) {
                    rollbackData.setUserWantsToRollbackByList(false);
                    rollbackData.setUserWantsToRollbackByLabel(true);
                    rollbackData.setUserWantsToRollbackLastDeploy(false);
                }else if (rollbackLastDeployButton.getSelection()) {
                    rollbackData.setUserWantsToRollbackByList(false);
                    rollbackData.setUserWantsToRollbackByLabel(false);
                    rollbackData.setUserWantsToRollbackLastDeploy(true);
                }
            }
            
            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);
            }
        };
        
        rollbackByListButton.addSelectionListener(optionRadioSelectListener);
        rollbackByLabelButton.addSelectionListener(optionRadioSelectListener);
        rollbackLastDeployButton.addSelectionListener(optionRadioSelectListener);
        
		updatePageComplete();
		setControl(composite);
	}
    
    /**
     * Uses the database definition already in rollbackData; nothing on this page sets it. The
     * connection is used only to read the change history and is closed in finally on every path.
     */
    private LabelRollbackData createRollbackData() {
        // Create a label rollback data and hand it over to the config page
        LabelRollbackData labelRollbackData = new LabelRollbackData();
        DatabaseDef dbDef = rollbackData.getDbDef();
        Database database = null;
        try {
            // Get the change history of the target database
            database = DatabaseBuilder.buildDatabase(dbDef);
            DradedexLiquibaseService liquibaseService = ServiceFactory.INSTANCE.getLiquibaseService();
            List<RanChangeSet> ranChangeSets = liquibaseService.getChangeHistory(dbDef, database);
            // Compile changesets and rollback into the labelRollbackData
            DeployResult result = new DeployResultImpl(ActionType.ROLLBACK, SysUtil.getUsername());
            Project project = rollbackData.getProject();
            boolean success = LabelRollbackUtils.getLabelRollbackData(project, ranChangeSets, labelRollbackData, result);
            if(success) {
                // The finally block closes the connection before this value is returned. A failure
                // to close shows a dialog but still returns the data.
                return labelRollbackData;
            } else {
                // Line breaks are removed from the summary, so "a\nb" is shown as "ab".
                MessageDialog.openError(getControl().getShell(), "Rollback by Label Error",
                    "Unable to perform rollback by label for " + dbDef.getName() + "\n\n" 
                    + result.getSummaryMessage().replaceAll("\\n", ""));
            }
        } catch (DriverClassPathException | DatabaseException exception) {
            // Only these two checked exceptions are caught here; any runtime exception propagates
            // to the wizard.
            MessageDialog.openError(getControl().getShell(), "Rollback by Label Error", 
                "Unable to perform rollback by label for " + dbDef.getName() + "\n\n" + exception.getMessage().replaceAll("\\n", ""));
            return null;
        } finally {
            try {
                DatabaseBuilder.closeDatabase(database);
            } catch (DatabaseException dbe) {
                MessageDialog.openError(getControl().getShell(), "Rollback by Label Error", 
                    "Unable to perform rollback by label for "  + dbDef.getName() + "\n\n" +dbe.getMessage().replaceAll("\\n", ""));
            }
        }
        
        // Reached only when getLabelRollbackData reported failure, after its dialog has been
        // shown.
        return null;
    }

    /**
     * @return true if the "Rollback Last Deploy" option is selected.
     */
    public boolean isRollbackLastDeploy() {
        return rollbackLastDeployButton.getSelection();
    }

    @Override
	public IWizardPage getNextPage() {
		// JFace WizardPage.canFlipToNextPage also calls this method, so with the label option
		// selected the history query and any error dialog can also run during button updates, not
		// only on Next.
		RollbackWizard wizard = (RollbackWizard)this.getWizard();
		if (rollbackByListButton.getSelection()) {
			return wizard.getListConfigPage();
        } else if (rollbackByLabelButton.getSelection()) {
            RollbackWizardLabelConfigPage labelConfigPage = wizard.getLabelConfigPage();
            LabelRollbackData labelRollbackData = createRollbackData();
            // Null means there is no next page, so the wizard stays on this page after the error
            // dialog.
            if(labelRollbackData == null) return null;
            // The label page's table is refreshed with the new data before the page is shown.
            labelConfigPage.refreshTableInput(labelRollbackData);
            return labelConfigPage;
		} else {
            // Reached when the last-deploy radio is selected; the list option is checked first and
            // is the default.
            final RollbackWizardLastDeployConfigPage lastDeployInfoPage = wizard.getRollbackByLastDeployInfoPage();
		    return lastDeployInfoPage;
		}
	}
	
	private void updatePageComplete() {
		setMessage(null);
		setErrorMessage(null);
		// Always complete, since one of the three radios is selected from the start.
		setPageComplete(true);
	}
	
	@Override
	public void dispose() { 
		// Relies on createControl having created the toolkit.
		toolkit.dispose();
		super.dispose();
	}
}
