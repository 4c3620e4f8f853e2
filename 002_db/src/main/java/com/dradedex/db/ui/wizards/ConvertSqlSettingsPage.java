/*
 * Builds the second page of the SQL conversion wizard and keeps the page's widgets and the
 * wizard's conversion parameters in step. createControl stacks one section per setting and fills
 * both step combos from the pipeline's database definitions. The check boxes and the trace-file
 * combo push each change straight into the first ConvertSqlParameterSet held by the wizard. The
 * labels, contexts and additional-arguments text fields are only read through the getters. The
 * public setters and getters work on the widgets, so they are meant for use after createControl.
 * Before that, most of them do nothing or return null or false.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.options.OptionsTwinBoxManager;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.db.ui.scripts.ConvertSqlParameterSet;
import com.dradedex.db.ui.scripts.ConvertSqlTraceFileLocation;
import com.google.common.collect.Lists;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A wizard page that collects conversion settings: the deployment step, an optional reference
 * step, labels, contexts, rollback validation, snapshot cleanup, log saving, trace file location
 * and free-form extra arguments.
 */
public class ConvertSqlSettingsPage extends WizardPage implements IWizardPage {

	private Text labelsText;
	private FormToolkit toolkit;
	private Text contextsText;
	private Button useReferenceDbButton;
	private Button validateRollbackButton;
	private Button deleteSnapshotFilesButton;
	private Button saveLogFilesButton;
	/**
	 * Read-only combo of deployment step names; its data holds the DatabaseDef list in the same
	 * order, so a selection index maps straight back to a DatabaseDef.
	 */
	private Combo dbDefCombo;
	/**
	 * Filled from the same list and in the same order as dbDefCombo, so an index in this combo
	 * means the same DatabaseDef; getRefDbDef and setRefDbDef depend on that.
	 */
	private Combo refDbDefCombo;
	private Combo traceFileLocationCombo;
	private Text additionalArgumentsText;
	/**
	 * Set in createControl from getWizard(); every listener and the preference loading go through
	 * it.
	 */
	private ConvertSqlWizard wizard;
	/**
	 * One manager per text field; each edits its field's comma-style option text through a
	 * Configure dialog.
	 */
	private OptionsTwinBoxManager labelsTwinBoxManager;
	private OptionsTwinBoxManager contextsTwinBoxManager;				

	/**
	 * The first argument is the page name used by the wizard framework, while the title and
	 * description are what the user sees; the description is also shown as the page message.
	 */
	protected ConvertSqlSettingsPage() {
		super("SQL Conversion Wizard - conversion settings");
		this.setTitle("Step 2 of 3 - Conversion Settings");
    	this.setDescription("In this step, you can modify settings pertaining " +
    						"to the conversion process.");
    	this.setMessage(this.getDescription());
		
	}
	
	/** Build the content of the wizard page
	 *
	 * @param parent the parent widget
	 */
	@Override
	public void createControl(Composite parent) {
		// The cast requires this page to be added to a ConvertSqlWizard; any other wizard fails
		// here with a ClassCastException.
		wizard = (ConvertSqlWizard)this.getWizard();
		
		Composite body = new Composite(parent, SWT.NONE);
		// A vertical FillLayout gives each section composite below an equal share of the page
		// height, in creation order.
		FillLayout fillLayout = new FillLayout();
		fillLayout.type = SWT.VERTICAL;
		body.setLayout(fillLayout);
		toolkit = new FormToolkit(body.getDisplay());
	    toolkit.setBackground(parent.getBackground());

		
		Composite pipelineControls = new Composite(body, SWT.NONE);
	    pipelineControls.setLayout(new RowLayout());
	    
	    Composite stepControls = new Composite(body, SWT.NONE);
	    stepControls.setLayout(new GridLayout(3, false));
	    
	    Composite labelControls = new Composite(body, SWT.NONE);
	    labelControls.setLayout(new GridLayout(3, false));
	    
	    Composite contextControls = new Composite(body, SWT.NONE);
	    contextControls.setLayout(new GridLayout(3, false));
	    
	    Composite useReferenceDbControls = new Composite(body, SWT.NONE);
	    useReferenceDbControls.setLayout(new RowLayout());
	    
	    Composite validateRollbackControls = new Composite(body, SWT.NONE);
	    validateRollbackControls.setLayout(new RowLayout());
	    
	    Composite deleteSnapshotsControls = new Composite(body, SWT.NONE);
	    deleteSnapshotsControls.setLayout(new GridLayout(3, false));

	    Composite saveLogFileControls = new Composite(body, SWT.NONE);
	    saveLogFileControls.setLayout(new GridLayout(3, false));
	    
	    Composite traceFileLocationsControls = new Composite(body, SWT.NONE);
	    traceFileLocationsControls.setLayout(new RowLayout());
	   
	    Composite additionalArgumentControls = new Composite(body, SWT.NONE);
	    additionalArgumentControls.setLayout(new GridLayout(3, false));
	    
		
		// The pipeline name shown here comes from the same wizard.getPipeline() call that supplies
		// the deployment steps below.
		toolkit.createLabel(pipelineControls, "Current pipeline - "+wizard.getPipeline().getName());

		
		/** Display a line.
		 *
		 */
		Label stepSeparator = new Label(stepControls, SWT.SEPARATOR | SWT.HORIZONTAL);
		// Spans all three grid columns so the separator runs the full width above the row.
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 3;
		stepSeparator.setLayoutData(gd);	    
	    
		Label stepsLabel = toolkit.createLabel(stepControls, "Deployment Step");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);
		stepsLabel.setLayoutData(gd);
		
		Plan plan = wizard.getPipeline();
		List<DatabaseDef> dbDefs = plan.getDatabaseDefs();
		dbDefCombo = new Combo(stepControls, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (DatabaseDef dbDef : dbDefs) {
			dbDefCombo.add(dbDef.getName());
		}
		// Pre-selects the first step; with an empty list SWT ignores the out-of-range index and
		// the combo stays unselected.
		dbDefCombo.select(0);
		// Stores the list itself so getDbDef, setDbDef and the reference step code can turn an
		// index back into a DatabaseDef.
		dbDefCombo.setData(dbDefs);
		
		Label dbDefHelp = toolkit.createLabel(stepControls, "");
		Image helpImage = DradedexUiPlugin.getImage("question.gif");
		dbDefHelp.setImage(helpImage);
		dbDefHelp.setToolTipText("This menu allows you to set which deployment step will be\n"+
		    "used in the SQL conversion.  To preserve change set\n"+
		    "accuracy, it is HIGHLY RECOMMENDED that you always use\n"+
		    "the same Deployment Step for SQL conversion.\n");
		
		/** Display a line.
		 *
		 */
		Label labelsSeparator = new Label(labelControls, SWT.SEPARATOR | SWT.HORIZONTAL);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 3;
		labelsSeparator.setLayoutData(gd);	    

		Label labelsLabel = toolkit.createLabel(labelControls, "Labels");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);
		labelsLabel.setLayoutData(gd);
		
		labelsText = new Text(labelControls, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
		labelsText.setLayoutData(gd);
		
		Button configureLabelsButton = toolkit.createButton(labelControls, "Configure", SWT.PUSH);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);
		configureLabelsButton.setLayoutData(gd);
		
		Project project = wizard.getProject();
		// The release labels of the project are offered as extra choices in the labels dialog;
		// contexts get an empty extra list instead.
		List<String> additionalLabels = OptionsUiUtils.getReleaseLabels(project);
		// The manager is built right after the Text is created, so it starts from the field's
		// initial content and writes chosen labels back into labelsText.
		this.labelsTwinBoxManager = new OptionsTwinBoxManager(project, labelsText, labelsText.getText(), true, false, additionalLabels, "Labels to apply to generated changesets", "Labels");		
		
		configureLabelsButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				labelsTwinBoxManager.configureOptions();
			};
			
			public void widgetDefaultSelected(SelectionEvent e) {
				// Default selection (for example Enter) behaves exactly like a normal click; every
				// listener on this page follows this pattern.
				widgetSelected(e);		
			};
		});
		
		String labelsHelp = "By default, new change sets are labeled with the name "+
			"of the script that created them and the pipeline in which they were introduced. " +
			"Use the field above to define additional labels.";
		
		Label labelsDescription =  toolkit.createLabel(labelControls, labelsHelp, SWT.WRAP);
		gd = new GridData( SWT.FILL, SWT.FILL, true, true);
        gd.horizontalSpan = 3;
		labelsDescription.setLayoutData(gd);
		
		
		/** Display a line.
		 *
		 */
		Label contextSeparator = new Label(contextControls, SWT.SEPARATOR | SWT.HORIZONTAL);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 3;
		contextSeparator.setLayoutData(gd);	
		
		Label contextsLabel = toolkit.createLabel(contextControls, "Contexts");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);
		contextsLabel.setLayoutData(gd);
		
		contextsText = new Text(contextControls, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.CENTER, true, true);
		contextsText.setLayoutData(gd);		
		
		Button configureContextsButton = toolkit.createButton(contextControls, "Configure", SWT.PUSH);
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);
		configureContextsButton.setLayoutData(gd);
		// Contexts offer no extra choices beyond what the manager draws from the project.
		List<String> additionalContexts = Lists.newArrayList();
		this.contextsTwinBoxManager = new OptionsTwinBoxManager(project, contextsText, contextsText.getText(), true, false, additionalContexts, "Contexts to apply to generated changesets", "Contexts");		
		
		configureContextsButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				contextsTwinBoxManager.configureOptions();
			};
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);		
			};
		});		
		
	    // New Section		
		Label refdbSeparator = new Label(contextControls, SWT.SEPARATOR | SWT.HORIZONTAL);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 3;
		refdbSeparator.setLayoutData(gd);	
		
		Composite useReferenceDbContainer = new Composite(useReferenceDbControls, SWT.NONE);
		useReferenceDbContainer.setLayout(new GridLayout(3, false));
		useReferenceDbButton = toolkit.createButton(useReferenceDbContainer, "Use Second Deployment Step as Reference during SQL conversion", SWT.CHECK);
		refDbDefCombo = new Combo(useReferenceDbContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
		for (DatabaseDef dbDef : dbDefs) {
			refDbDefCombo.add(dbDef.getName());
		}
		// Disabled and unselected until the check box or setRefDbDef picks a step, so getRefDbDef
		// returns null until then.
		refDbDefCombo.setEnabled(false);
		refDbDefCombo.setData(dbDefs);
		
		Label useReferenceDbHelp = toolkit.createLabel(useReferenceDbContainer, "");
		useReferenceDbHelp.setImage(helpImage);
		useReferenceDbHelp.setToolTipText("By default, a snapshot of the first Deployment Step is taken\n"+
		    "prior to script execution and used to detect changes after the\n"+
		    "Deployment Script is run. Activate this setting to use the next\n"+
		    "Deployment Step in the current pipeline to determine what\n"+
		    "changes were made by the Deployment Script.  This method\n"+
		    "is slower and, if change sets are not deployed to the second\n"+
		    "Deployment Step after each script, this could lead to duplicates\n"+
		    "in the Change Log.");		
		
		useReferenceDbButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Only the first parameter set is updated; an empty list or a null first entry
				// skips the update but the combo handling below still runs.
				List<ConvertSqlParameterSet> parameters = wizard.getConvertSqlParameters();
				if ( parameters.size() > 0 ) {
					ConvertSqlParameterSet firstParameter = parameters.get(0);
					if ( firstParameter != null ) {
						firstParameter.setUseReferenceDB( useReferenceDbButton.getSelection() );
					}
				}
				// When unchecked, the combo is disabled but keeps its last selection, so
				// getRefDbDef can still return a step; callers must check getUseReferenceDB.
				if ( ! useReferenceDbButton.getSelection() ) {
					refDbDefCombo.setEnabled(false);
					return;
				}
				List<DatabaseDef> dbDefs = (List<DatabaseDef>)refDbDefCombo.getData();
				// With one step or none there is no second step to pick, so the combo stays
				// disabled.
				if ( dbDefs.size() <= 1 ) {
					return;
				}
				// Picks the step after the main one: with steps [A, B, C] and B (index 1)
				// selected, the reference becomes C (index 2); if the main step is last, index+1
				// is past the end and SWT leaves the selection as it was.
				int index = dbDefCombo.getSelectionIndex();
				refDbDefCombo.select(index+1);
				refDbDefCombo.setEnabled(true);
			};
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);		
			};
		});	
		
		// New Section
		
		validateRollbackButton = toolkit.createButton(validateRollbackControls, 
			"Validate Rollback Scripts", SWT.CHECK);
		
		Label validateRollbackHelp = toolkit.createLabel(validateRollbackControls, "");
		validateRollbackHelp.setImage(helpImage);
		validateRollbackHelp.setToolTipText("If this option is checked then the system will take additional\n"+
		    "steps to validate that the rollback script associated with a\n"+
		    "deployment script works as expected.\n"+
		    "  ** This can be a time-intensive process. **\n"+
		    "When set, the system will run the Deploy SQL script into the\n"+
		    "first Deployment Step, attempt to roll back the changes using\n"+
		    "the Rollback script, and will validate that everything that was\n"+
		    "applied by the Deploy Script was reverted by the Rollback\n"+
		    "Script. Finally, the Deploy is performed using the generated\n"+
		    "change sets. During the process, database snapshots are\n"+
		    "taken and compared to ensure valid results.");
		
		validateRollbackButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Mirrors the check box into the first parameter set; like the other check boxes
				// it does nothing when the list is empty or its first entry is null.
				List<ConvertSqlParameterSet> parameters = wizard.getConvertSqlParameters();
				if ( parameters.size() > 0) {
					ConvertSqlParameterSet firstParameter = parameters.get(0);
					if ( firstParameter != null) {
						firstParameter.setValidateRollback(validateRollbackButton.getSelection());
					}
				}
			};
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);		
			};
		});	
		
		// New Section
		deleteSnapshotFilesButton = toolkit.createButton(deleteSnapshotsControls, "Delete snapshot files", SWT.CHECK);
		// Unlike log saving, this check box has no default set here, so it starts unchecked.
		Label cleanupHelp = toolkit.createLabel(deleteSnapshotsControls, "");
		cleanupHelp.setImage(helpImage);
		cleanupHelp.setToolTipText("The convert_sql.groovy script creates snapshot\n"+
		    "files when it executes.  To help with resolving\n"+
		    "issues that occur during execution, you may choose to\n"+
		    "have these files remain on disk.\n"+
		    "The default setting is to keep these files.");
		deleteSnapshotFilesButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				List<ConvertSqlParameterSet> parameters = wizard.getConvertSqlParameters();
				if ( parameters.size() > 0) {
					ConvertSqlParameterSet firstParameter = parameters.get(0);
					if ( firstParameter != null) {
						firstParameter.setDeleteSnapshots( deleteSnapshotFilesButton.getSelection() );
					}
				}
			};
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);		
			};
		});	
		
		
		
		// New Section
		saveLogFilesButton = toolkit.createButton(saveLogFileControls, "Save Log Files", SWT.CHECK);
		Label saveLogFileHelp = toolkit.createLabel(saveLogFileControls, "");
		saveLogFileHelp.setImage(helpImage);
		saveLogFileHelp.setToolTipText("The convert_sql.groovy script can save output to\n"+
		    "a log file when it executes.\n"+
		    "The default setting is to save output to a log file.");
		
		saveLogFilesButton.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				// Copies the check box state into the first parameter set whenever the user
				// toggles it.
				List<ConvertSqlParameterSet> parameters = wizard.getConvertSqlParameters();
				if ( parameters.size() > 0) {
					ConvertSqlParameterSet firstParameter = parameters.get(0);
					if ( firstParameter != null) {
						firstParameter.setLogToFile(saveLogFilesButton.getSelection() );
					}
				}
			};
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);		
			};
		});		
		
		// Log files are saved by default.
		saveLogFilesButton.setSelection(true);
		// setSelection(true) above does not fire the selection listener, so the default must also
		// be written to the first parameter set here by hand.
		List<ConvertSqlParameterSet> convertSqlParameterSet = wizard.getConvertSqlParameters();
		if ( convertSqlParameterSet.size() > 0) {
			ConvertSqlParameterSet firstParameter = convertSqlParameterSet.get(0);
			if ( firstParameter != null ) {
				firstParameter.setLogToFile(true);
			}
		}
		
		// New Section
		Composite traceFileContainer = new Composite(traceFileLocationsControls, SWT.NONE);
		traceFileContainer.setLayout(new GridLayout(3, false));
		Label tfLabel = toolkit.createLabel(traceFileContainer, "Trace File Location");
		gd = new GridData(SWT.LEFT, SWT.CENTER, false, true);
		tfLabel.setLayoutData(gd);
		
		traceFileLocationCombo = new Combo(traceFileContainer, SWT.DROP_DOWN | SWT.READ_ONLY);
		// The positions 0, 1 and 2 must stay in step with the switch statements in
		// setTraceFileLocation and getSelectedLocation.
		traceFileLocationCombo.add("NONE", 0);
		traceFileLocationCombo.add("local", 1);
		traceFileLocationCombo.add("remote", 2);
		traceFileLocationCombo.select(0);
		Label traceFileLocationHelp = toolkit.createLabel(traceFileContainer, "");
		traceFileLocationHelp.setImage(helpImage);
		traceFileLocationHelp.setToolTipText("In order to fully capture the characteristics of Grants, User\n"+
		    "Defined Types, Materialized Views, Database Links and DML\n"+
		    "statements in the Deployment Scripts Liquibase Enterprise can inspect a\n"+
		    "trace file created during the script's execution.\n\n"+
		    "Options:\n"+
		    "  * None   - Do not create a tracefile to inspect the SQL Script\n"+
		    "for Grants, Types, Materialized Views, Database Links and DML.\n"+
		    "  * Local  - Get the tracefile from the local machine, which\n"+
		    "must also host the database being updated during SQL\n"+
		    "conversion.\n"+
		    "  * Remote - Automatically get the trace file from the remote\n"+
		    "database machine and then move it to the local machine.");
		
		traceFileLocationCombo.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				List<ConvertSqlParameterSet> parameters = wizard.getConvertSqlParameters();
				if ( parameters.size() > 0) {
					ConvertSqlParameterSet firstParameter = parameters.get(0);
					if ( firstParameter != null) {
						// The combo index is translated to an enum by getSelectedLocation before
						// it is stored in the first parameter set.
						ConvertSqlTraceFileLocation location = getSelectedLocation();
						firstParameter.setTraceFileLocation(location);
					}
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);		
			};
		});	
		
		// New Section
		toolkit.createLabel(additionalArgumentControls, "Additional Arguments");
		// No listener is attached; the text is only read through getAdditionalArguments.
		additionalArgumentsText = new Text(additionalArgumentControls, SWT.BORDER);
		gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		additionalArgumentsText.setLayoutData(gd);
		
		Label additionalArgumentsHelp = toolkit.createLabel(additionalArgumentControls, "");
		additionalArgumentsHelp.setImage(helpImage);
		additionalArgumentsHelp.setToolTipText("The convert_sql.groovy script takes additional\n"+
		    "arguments that are not exposed in this interface.\n"+
		    "Experienced users can add additional arguments to\n"+
		    "control other aspects of the conversion process. Please\n"+
		    "read the help in the script itself or in the user manual\n"+
		    "for more information.");
		
		// Runs after every widget above exists, so whatever it applies to this page finds the
		// controls already created.
		wizard.loadPreferences();
		
	    // The page never blocks navigation; every setting here has a usable default.
	    this.setPageComplete(true);
		this.setControl(body);
		
		
		
	}

	
	
	
	/**
	 * Selects the first step whose name equals dbDefName; no match, or a call before
	 * createControl, leaves the selection unchanged. Setting the combo from code does not fire a
	 * selection event.
	 */
	public void setDbDef(String dbDefName) {
		if ( dbDefCombo != null ) {
			List<DatabaseDef> dbDefs = (List<DatabaseDef>)dbDefCombo.getData();
			int i = 0;
			for(DatabaseDef dbDef : dbDefs) {
				if ( dbDef.getName().equals(dbDefName) ) {
					dbDefCombo.select(i);
					return;
				}
				i++;
			}
		}
	}
	
	/**
	 * Only sets the check box and enables or disables the reference combo. It does not choose a
	 * reference step and, being programmatic, does not notify the listener, so the parameter set
	 * is not updated here.
	 */
	public void setUseReferenceDB(boolean useReferenceDB) {
		if ( useReferenceDbButton != null) {
			useReferenceDbButton.setSelection(useReferenceDB);
			if ( refDbDefCombo != null ) {
				if ( useReferenceDB ) {
					refDbDefCombo.setEnabled(true);
				}
				else {
					refDbDefCombo.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * An empty or null name picks the step after the main one, as the check box listener does.
	 * Otherwise the combo selects the first step with that name and is enabled. An unknown name
	 * leaves both selection and enablement unchanged.
	 */
	public void setRefDbDef(String refDbDefName) {
		if ( refDbDefCombo != null ) {
			if ( StringUtils.isEmpty(refDbDefName) ) {
				// Reads dbDefCombo without a null check, so this relies on both combos being
				// created together in createControl.
				int index = dbDefCombo.getSelectionIndex();
				refDbDefCombo.select(index+1);
				refDbDefCombo.setEnabled(true);
				
			}
			else {
				List<DatabaseDef> dbDefs = (List<DatabaseDef>)dbDefCombo.getData();
				int i = 0;
				for(DatabaseDef dbDef : dbDefs) {
					if ( dbDef.getName().equals(refDbDefName) ) {
						refDbDefCombo.select(i);
						refDbDefCombo.setEnabled(true);
						return;
					}
					i++;
				}
			}
		}
	}
	
	public void setValidateRollback(boolean validateRollback) {
		if ( validateRollbackButton != null ) {
			validateRollbackButton.setSelection(validateRollback);
		}
	}
	
	/**
	 * Needs createControl to have run and a step to be selected; with no selection the index is -1
	 * and the list lookup throws IndexOutOfBoundsException.
	 */
	public DatabaseDef getDbDef() {
		List<DatabaseDef> dbDefs = (List<DatabaseDef>)dbDefCombo.getData();
		int currentSel = dbDefCombo.getSelectionIndex();
		return dbDefs.get(currentSel);
	}
	
	/**
	 * Uses dbDefCombo's list for the lookup, which works because both combos list the same steps
	 * in the same order; -1 (nothing selected) maps to null.
	 */
	public DatabaseDef getRefDbDef() {
		List<DatabaseDef> dbDefs = (List<DatabaseDef>)dbDefCombo.getData();
		int currentSel = refDbDefCombo.getSelectionIndex();
		if (currentSel == -1 ) {
			return null;
		}
		else {
			return dbDefs.get(currentSel);
		}
	}
	
	/**
	 * Maps the enum to the combo position fixed when the combo was filled; a constant outside the
	 * three cases keeps index 0 (NONE), and a null argument throws NullPointerException from the
	 * switch.
	 */
	public void setTraceFileLocation(ConvertSqlTraceFileLocation traceFileLocation) {
		if ( traceFileLocationCombo != null ) {
			int index = 0;
			switch (traceFileLocation) {
				case NONE:
					index = 0;
					break;
				case LOCAL:
					index = 1;
					break;
				case REMOTE:
					index = 2;
					break;
			}
			traceFileLocationCombo.select(index);
		}
	}
	
	/**
	 * Reverses the mapping in setTraceFileLocation; -1 (no selection) or any other index falls
	 * back to NONE.
	 */
	private ConvertSqlTraceFileLocation getSelectedLocation() {
		int selected = traceFileLocationCombo.getSelectionIndex();
		ConvertSqlTraceFileLocation location = ConvertSqlTraceFileLocation.NONE;
		switch (selected) {
			case 0:
				location = ConvertSqlTraceFileLocation.NONE;
				break;
			case 1:
				location = ConvertSqlTraceFileLocation.LOCAL;
				break;
			case 2:
				location = ConvertSqlTraceFileLocation.REMOTE;
				break;
		}
		return location;
	}
	
	/**
	 * Returns null before createControl; afterwards it returns the raw field text, including
	 * whatever the labels dialog wrote into it.
	 */
	public String getLabels() {
		if ( labelsText != null ) {
			return labelsText.getText();
		}
		return null;
	}
	
	public String getContexts() {
		if ( contextsText != null ) {
			return contextsText.getText();
		}
		return null;
	}
	
	/**
	 * The boolean getters below return false until their check box exists, which also covers any
	 * call made before createControl.
	 */
	public boolean getUseReferenceDB() {
		if ( useReferenceDbButton != null ) {
			return useReferenceDbButton.getSelection();
		}
		return false;
	}
	
	/**
	 * No null guard: calling this before createControl throws NullPointerException inside
	 * getSelectedLocation.
	 */
	public ConvertSqlTraceFileLocation getTraceFileLocation() {
		return getSelectedLocation();
	}
	
	public boolean getValidateRollback() {
		if ( validateRollbackButton != null) {
			return	validateRollbackButton.getSelection();
		}
		return false;
	}
	
	public boolean getDeleteSnapshots() {
		if ( deleteSnapshotFilesButton != null ) {
			return deleteSnapshotFilesButton.getSelection();
		}
		return false;
	}
	
	/**
	 * After createControl this reads true by default, matching the value written into the first
	 * parameter set.
	 */
	public boolean getLogToFile() {
		if ( saveLogFilesButton != null ) {
			return saveLogFilesButton.getSelection();
		}
		return false;
	}
	
	/**
	 * Returns the text as typed; nothing here splits or checks it.
	 */
	public String getAdditionalArguments() {
		if ( additionalArgumentsText != null ) {
			return additionalArgumentsText.getText();
		}
		return null;
	}
	
}
