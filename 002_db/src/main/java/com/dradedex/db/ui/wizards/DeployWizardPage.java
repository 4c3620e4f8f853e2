/*
 * Builds the deploy options page of a wizard: contexts and labels filters, deployment mode, SQL
 * script generation, row-count collection, limited-forecast profiling and the stored-logic failure
 * policy. createControl seeds every widget from the Project and from any contexts or labels passed
 * in earlier through setContexts and setLabels. Most choices stay in the widgets until the wizard
 * reads them back through the getters. The row-count radios are the exception: they write to the
 * project at once through an EMF recording command. dispose copies the contexts and labels text
 * into fields, so those two getters still answer after the controls are gone.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.listeners.ConfigureContextsListener;
import com.dradedex.db.ui.listeners.ConfigureLabelsListener;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DeployWizardPage extends WizardPage implements IWizardPage {

	/**
	 * Created in createControl and disposed in dispose; every widget on the page is made through
	 * it so they share the parent's background.
	 */
	private FormToolkit toolkit;

	private Button contextButton;
	private Button labelsButton;

	private Text contextsField;
	private Text labelsField;

	/**
	 * Cached filter text, where null means the option is off. Set before the controls exist by
	 * setContexts, refreshed by getContexts, and snapshotted by dispose.
	 */
	private String contexts;
	private String labels;
	
	private Button generateDeploySqlButton;
	private Button generateRollbackSqlButton;

	private Button exactEnableRowCount;
	private Button approximateEnableRowCount;
	private Button disableEnableRowCount;

	/**
	 * One listener instance shared by all three row-count radio buttons.
	 */
	private SelectionListener enableRowCountSettingsListener;
	
	private Project project;
	private DatabaseDef dbDef;
	private Button fullDeployButton;
	private Button quickDeployButton;
	private Button limitProfilingButton;
	private Label limitedForecastLabel;
	
	private static final String ASSIGN_CONTEXTS_FOR_DEPLOY = "Assign Contexts for Deploy";
	private static final String ASSIGN_LABELS_FOR_DEPLOY = "Assign Labels for Deploy";
	
	/**
	 * Written only by the listener from createStoredLogicValidityActionSelectionListener, so it
	 * stays null until that check box is toggled; the project's stored action only sets the box's
	 * initial state.
	 */
	private StoredLogicValidityAction storedLogicValidityAction;
	
	private Label storedLogicValidityCheckLabel;
	private Button storedLogicValidityActionButton;

	/**
	 * Only stores the project and database definition; no widgets exist until createControl runs.
	 */
	public DeployWizardPage(Project project, DatabaseDef dbDef) {
		super("Deploy");
		this.project = project;
		this.dbDef = dbDef;

		setDescription("Deploy Options");
	}

	@Override
	public void createControl(Composite parent) {
		// Three-column grid: check boxes and headings span all three columns, each text field
		// spans two and its Configure button takes the third.
		Composite body = new Composite(parent, SWT.NULL);
		body.setLayout(new GridLayout(3, false));

		toolkit = new FormToolkit(body.getDisplay());
		toolkit.setBackground(parent.getBackground());

		contextButton = toolkit.createButton(body, "Use &Contexts ('$all' for all contexts)", SWT.CHECK);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.horizontalSpan = 3;
		contextButton.setLayoutData(gd);

		contextsField = toolkit.createText(body, "", SWT.BORDER);
		GridData contextsFieldGD = new GridData(SWT.FILL, SWT.NONE, true, true);
		contextsFieldGD.horizontalSpan = 2;
		contextsField.setLayoutData(contextsFieldGD);
		contextsField.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
				
		Button configureContextsButton = toolkit.createButton(body, "Configure", SWT.NONE);
		GridData configureContextButtonGD = new GridData(SWT.FILL, SWT.NONE, false, false);
		configureContextButtonGD.horizontalSpan = 1;
		configureContextsButton.setLayoutData(configureContextButtonGD);
		// Starts disabled; it becomes enabled only when the matching check box is ticked, either
		// by the user or by the pre-fill further down.
		configureContextsButton.setEnabled(false);
		configureContextsButton.addSelectionListener(new ConfigureContextsListener(project, dbDef, contextsField, ASSIGN_CONTEXTS_FOR_DEPLOY)); 

		labelsButton = toolkit.createButton(body, "Use &Labels ('$all' for all labels)", SWT.CHECK);
		GridData labelsButtonGD = new GridData(SWT.FILL, SWT.TOP, true, false);
		labelsButtonGD.horizontalSpan = 3;
		labelsButton.setLayoutData(labelsButtonGD);

		labelsField = toolkit.createText(body, "", SWT.BORDER);
		GridData labelsFieldGD = new GridData(SWT.FILL, SWT.TOP, true, true);
		labelsFieldGD.horizontalSpan = 2;
		labelsField.setLayoutData(labelsFieldGD);
		labelsField.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
		
		Button configureLabelsButton = toolkit.createButton(body, "Configure", SWT.NONE);
		GridData configureLabelsButtonGD = new GridData(SWT.FILL, SWT.TOP, false, false);
		configureLabelsButtonGD.horizontalSpan = 1;
		configureLabelsButton.setLayoutData(configureLabelsButtonGD);
		configureLabelsButton.setEnabled(false);
		configureLabelsButton.addSelectionListener(new ConfigureLabelsListener(project, dbDef, labelsField, ASSIGN_LABELS_FOR_DEPLOY)); 

		Label deployModeLabel = toolkit.createLabel(body, "Deployment Mode", SWT.HORIZONTAL);
		// The bold font is built from the label's first FontData entry and reused for every
		// section heading created below.
		FontData fontData = deployModeLabel.getFont().getFontData()[0];
		Font boldLabelFont = new Font(deployModeLabel.getDisplay(), new FontData(fontData.getName(), fontData.getHeight(), SWT.BOLD));
		deployModeLabel.setFont(boldLabelFont);
		gd = new GridData(SWT.FILL, SWT.TOP, true, true);
		gd.horizontalSpan = 3;
		gd.verticalIndent = 8;
		deployModeLabel.setLayoutData(gd);		
		
		Composite deployModeButtons = toolkit.createComposite(body);
		deployModeButtons.setLayout(new GridLayout());
		gd = new GridData(SWT.FILL, SWT.TOP, true, true);
		gd.horizontalSpan = 3;
		gd.horizontalIndent = 8;
		deployModeButtons.setLayoutData(gd);
		
		fullDeployButton = toolkit.createButton(deployModeButtons, "&Full Deploy - Include Rules Validation and Change Simulation", SWT.RADIO);
		quickDeployButton = toolkit.createButton(deployModeButtons, "&Quick Deploy - only Deploy Change Sets", SWT.RADIO);
		
		// A nonzero result from the license check disables both mode radios, but their selection
		// is still set from the project below, so getDeployMode keeps returning the stored mode.
		if (LicenseUtil.checkForAdminLicense() != 0) {
			fullDeployButton.setEnabled(false);
			quickDeployButton.setEnabled(false);
		}

		// In SWT, choosing a radio sends selection events to both the newly selected and the
		// deselected button, so this single listener on Quick also fires when Full is chosen and
		// takes the else branch. The forecast controls it toggles are created later in this
		// method, which works because events only arrive after createControl has finished.
		quickDeployButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (quickDeployButton.getSelection()) {
					limitedForecastLabel.setEnabled(false);
					limitProfilingButton.setEnabled(false);
				} else {
					limitedForecastLabel.setEnabled(true);
					limitProfilingButton.setEnabled(true);
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
				this.widgetSelected(e);
			}
		});
		
		// Keeps the contexts text field and its Configure button enabled exactly while the check
		// box is ticked.
		contextButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (contextButton.getSelection()) {
					contextsField.setEnabled(true);
					configureContextsButton.setEnabled(true);
				} else {
					contextsField.setEnabled(false);
					configureContextsButton.setEnabled(false);
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
				this.widgetSelected(e);
			}
		});
		
		labelsButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (labelsButton.getSelection()) {
					labelsField.setEnabled(true);
					configureLabelsButton.setEnabled(true);
				} else {
					labelsField.setEnabled(false);
					configureLabelsButton.setEnabled(false);
				}
			}
			
			public void widgetDefaultSelected(SelectionEvent e) {
				this.widgetSelected(e);
			}
		});
		
		// Pre-fill from a value given through setContexts before the page was built; for example
		// setContexts("dev") leaves the box ticked, the field showing "dev" and Configure enabled.
		if (StringUtils.isBlank(contexts)) {
			contextButton.setSelection(false);
			contextsField.setEnabled(false);
			contextsField.setText("");
		} else {
			contextsField.setText(contexts);
			contextButton.setSelection(true);
			contextsField.setEnabled(true);
			configureContextsButton.setEnabled(true);
		}
		
		if (StringUtils.isBlank(labels)) {
			labelsButton.setSelection(false);
			labelsField.setEnabled(false);
			labelsField.setText("");
		} else {
			labelsField.setText(labels);
			labelsButton.setSelection(true);
			labelsField.setEnabled(true);
			configureLabelsButton.setEnabled(true);
		}
		
		// Left indent, in pixels, for the option rows under each bold heading.
		int horizontalIndent = 13;
		
		Label sqlGenerationLabel = toolkit.createLabel(body, "SQL Generation");
		sqlGenerationLabel.setFont(boldLabelFont);

		generateDeploySqlButton = toolkit.createButton(body, "Generate &Deploy SQL Script", SWT.CHECK);
		GridData generateDeploySqlButtonGD = new GridData(SWT.FILL, SWT.TOP, true, false);
		generateDeploySqlButtonGD.horizontalSpan = 3;
		generateDeploySqlButtonGD.horizontalIndent = horizontalIndent;
		generateDeploySqlButton.setLayoutData(generateDeploySqlButtonGD);		
		
		generateRollbackSqlButton = toolkit.createButton(body, "Generate &Rollback SQL Script for this Deployment", SWT.CHECK);
		GridData generateRollbackSqlButtonGD = new GridData(SWT.FILL, SWT.TOP, true, false);
		generateRollbackSqlButtonGD.horizontalSpan = 3;
		generateRollbackSqlButtonGD.horizontalIndent = horizontalIndent;
		generateRollbackSqlButton.setLayoutData(generateRollbackSqlButtonGD);

		// GridLayout places children in creation order, so calling it here puts the row-count
		// section between SQL Generation and Limited Forecast.
		addEnableRowCountSection(body);

		// The project flag can only turn both scripts on; without it both boxes start unchecked.
		if (project.isAutoGenSQL()) {
			generateDeploySqlButton.setSelection(true);
			generateRollbackSqlButton.setSelection(true);
		}
		
		limitedForecastLabel = toolkit.createLabel(body, "Limited Forecast");
		limitedForecastLabel.setFont(boldLabelFont);

		limitProfilingButton = toolkit.createButton(body, "Limit Object Profiling to those directly impacted by this Forecast", SWT.CHECK);
		GridData limitProfilingButtonGD = new GridData(SWT.FILL, SWT.TOP, true, false);
		limitProfilingButtonGD.horizontalSpan = 3;
		limitProfilingButtonGD.horizontalIndent = horizontalIndent;
		limitProfilingButton.setLayoutData(limitProfilingButtonGD);
		
		// Mirrors the project flag, though a stored LIMITED mode below ticks the box whatever this
		// flag says.
		if (project.isLimitForecastProfiling()) {
			limitProfilingButton.setSelection(true);
		} else {
			limitProfilingButton.setSelection(false);
		}
		
		// A stored FULL or LIMITED mode selects Full here, LIMITED also checking the profiling box;
		// any other mode selects Quick, and the forecast controls are disabled to match.
		if (project.getDeployMode() == DeployMode.FULL || project.getDeployMode() == DeployMode.LIMITED) {
			fullDeployButton.setSelection(true);
			if (project.getDeployMode() == DeployMode.LIMITED) {
				limitProfilingButton.setSelection(true);
			}
		} else {
			quickDeployButton.setSelection(true);;
			limitedForecastLabel.setEnabled(false);
			limitProfilingButton.setEnabled(false);
		}
		
		// Stored Logic Validity Check section
		storedLogicValidityCheckLabel = toolkit.createLabel(body, "Stored Logic Validity Check");
		storedLogicValidityCheckLabel.setFont(boldLabelFont);

		// Starts unchecked unless the project's stored action is FAIL.
		storedLogicValidityActionButton = toolkit.createButton(body, "Fail Deployments that produce new invalid object errors", 32);
		GridData storedLogicValidityActionButtonGD = new GridData(SWT.FILL, SWT.TOP, true, false);
		storedLogicValidityActionButtonGD.horizontalSpan = 3;
		storedLogicValidityActionButtonGD.horizontalIndent = horizontalIndent;
		storedLogicValidityActionButton.setLayoutData(storedLogicValidityActionButtonGD);	

		// With the check DISABLED the button stays disabled and gets no listener, so
		// getStoredLogicValidityAction returns null. Otherwise the initial tick comes from the
		// stored action, but the field changes only once the user toggles the box.
		if (project.getStoredLogicValidityCheck() == StoredLogicValidityCheck.DISABLED) {
			storedLogicValidityActionButton.setEnabled(false);
		} else {
			storedLogicValidityActionButton.setEnabled(true);
			if(project.getStoredLogicValidityAction() == StoredLogicValidityAction.FAIL) {
				storedLogicValidityActionButton.setSelection(true);
			} else {
				storedLogicValidityActionButton.setSelection(false);
			}
			storedLogicValidityActionButton.addSelectionListener(createStoredLogicValidityActionSelectionListener());
		}		
		setControl(body);
	}

	/**
	 * Maps a checked box to FAIL and an unchecked one to WARN, storing the result only in this
	 * page's field and not in the project.
	 */
	private SelectionListener createStoredLogicValidityActionSelectionListener() {
		SelectionListener storedLogicValidityActionListener = new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent selectionEvent) {
				if(storedLogicValidityActionButton.getSelection()) {
					storedLogicValidityAction = StoredLogicValidityAction.FAIL;
				} else {
					storedLogicValidityAction = StoredLogicValidityAction.WARN;
				}				
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent selectionEvent){
				this.widgetSelected(selectionEvent);
			}			
		};
		return storedLogicValidityActionListener;
	}
	

	/**
	 * The heading takes a single grid cell and each radio spans all three columns, so every radio
	 * wraps onto a row of its own below the heading.
	 */
	private void addEnableRowCountSection(final Composite deploymentSettingsContainer) {
		Label enableRowCountLabel = toolkit.createLabel(deploymentSettingsContainer, "Collect Row Counts During Forecast and Deploy");
		enableRowCountLabel.setToolTipText(
				"Collect row counts for all tables during Forecast & Deploy (if needed for rules). "
				+ "This sets a project level default but may be overridden during Forecast and Deploy.");
		FontData fontData = enableRowCountLabel.getFont().getFontData()[0];
		Font boldLabelFont = new Font(deploymentSettingsContainer.getDisplay(),
				new FontData(fontData.getName(), fontData.getHeight(), SWT.BOLD));
		enableRowCountLabel.setFont(boldLabelFont);
		// the label only takes the minimum necessary space
		GridData labelGridData = new GridData(SWT.NONE, SWT.NONE, false, false);
		enableRowCountLabel.setLayoutData(labelGridData);

		exactEnableRowCount = toolkit.createButton(deploymentSettingsContainer,
				"Exact - Collect Accurate Row Counts Using Table Scan", SWT.RADIO);
		exactEnableRowCount.setToolTipText("This may be time consuming for large tables.");
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 3;
		exactEnableRowCount.setLayoutData(gd);
		exactEnableRowCount.setBackground(deploymentSettingsContainer.getBackground());

		// Each radio is selected by comparing against the project's value. If that value is null,
		// none of the three is selected, and getEnableRowCount then reports DISABLED.
		exactEnableRowCount.setSelection(EnableRowCount.EXACT.equals(project.getEnableRowCount()));

		approximateEnableRowCount = toolkit.createButton(deploymentSettingsContainer,
				"Approximate - Collect Estimated Row Counts Using Statistics.", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 3;
		approximateEnableRowCount.setLayoutData(gd);
		approximateEnableRowCount.setBackground(deploymentSettingsContainer.getBackground());

		approximateEnableRowCount.setSelection(EnableRowCount.APPROXIMATE.equals(project.getEnableRowCount()));

		disableEnableRowCount = toolkit.createButton(deploymentSettingsContainer,
				"Disabled - Do Not Collect Row Counts (<- this is the default for new projects)", SWT.RADIO);
		gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		gd.horizontalSpan = 3;
		disableEnableRowCount.setLayoutData(gd);
		disableEnableRowCount.setBackground(deploymentSettingsContainer.getBackground());

		disableEnableRowCount.setSelection(false);
		disableEnableRowCount.setSelection(EnableRowCount.DISABLED.equals(project.getEnableRowCount()));

		// Attached only after the initial selections are set, so seeding the radios from the
		// project does not run a command.
		enableRowCountSettingsListener = createEnableRowCountSettingsSelectionListener();
		exactEnableRowCount.addSelectionListener(enableRowCountSettingsListener);
		approximateEnableRowCount.addSelectionListener(enableRowCountSettingsListener);
		disableEnableRowCount.addSelectionListener(enableRowCountSettingsListener);
	}

	/**
	 * Unlike the other options, the row-count choice is written to the project immediately, inside
	 * a RecordingCommand executed on the shared editing domain's command stack, so the change goes
	 * through that stack.
	 */
	private SelectionListener createEnableRowCountSettingsSelectionListener() {
		SelectionListener enableRowCountSettingsListener = new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent selectionEvent) {
				// if a radio button has lost its selection state and another
				// button has gained
				// state then we only want to handle the event for the newly
				// selected button
				if ((selectionEvent.widget instanceof Button) && !((Button) selectionEvent.widget).getSelection()) {
					return;
				}
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack()
						.execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
							@Override
							protected void doExecute() {
								// getProject resolves to this page's accessor, returning the
								// project given to the constructor. The same exact, then
								// approximate, then disabled order as getEnableRowCount picks the
								// value.
								Project project = getProject();
								EnableRowCount enableRowCount;
								if (exactEnableRowCount.getSelection()) {
									enableRowCount = EnableRowCount.EXACT;
								} else if (approximateEnableRowCount.getSelection()) {
									enableRowCount = EnableRowCount.APPROXIMATE;
								} else {
									enableRowCount = EnableRowCount.DISABLED;
								}
								project.setEnableRowCount(enableRowCount);
							}
						});
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent selectionEvent) {
				this.widgetSelected(selectionEvent);
			}
		};
		return enableRowCountSettingsListener;
	}
	
	@Override
	public void dispose() {
		if (contextButton.getSelection()) {
			contexts = contextsField.getText();
		} else {
			contexts = null;
		}

		if (labelsButton.getSelection()) {
			labels = labelsField.getText();
		} else {
			labels = null;
		}
		
		// The toolkit is released before the page's own controls are disposed by the superclass.
		toolkit.dispose();
		super.dispose();
	}

	public Project getProject() {
		return project;
	}

	public DatabaseDef getDbDef() {
		return dbDef;
	}

	/**
	 * Reads the live widgets while they exist and otherwise returns the value saved by dispose. It
	 * dereferences contextButton, so createControl must have run first.
	 */
	public String getContexts() {
		if (contextButton.isDisposed()) {
			return contexts;
		}
		if (contextButton.getSelection()) {
			contexts = contextsField.getText();
		} else {
			contexts = null;
		}
		return contexts;
	}
	
	/**
	 * Same rule as getContexts: live text while the check box is ticked, null when it is not, and
	 * the snapshot from dispose once the widgets are gone.
	 */
	public String getLabels() {
		if (labelsButton.isDisposed()) {
			return labels;
		}
		if (labelsButton.getSelection()) {
			labels = labelsField.getText();
		} else {
			labels = null;
		}
		return labels;
	}

	/**
	 * Blank input is normalised to null; for example "   " becomes null, so createControl leaves
	 * the contexts box unchecked. It takes effect only if called before createControl.
	 */
	public void setContexts(String givenContexts) {
		if (StringUtils.isBlank(givenContexts)) {
			contexts = null;
		} else {
			contexts = givenContexts;
		}
	}

	/**
	 * Same normalisation as setContexts, applied to the labels pre-fill.
	 */
	public void setLabels(String givenLabels) {
		if (StringUtils.isBlank(givenLabels)) {
			labels = null;
		} else {
			labels = givenLabels;
		}
	}
	
	/**
	 * Reads the live check box, so it is valid only between createControl and dispose.
	 */
	public boolean shouldGenerateDeploySql() {
		return generateDeploySqlButton.getSelection();
	}
	
	public boolean shouldGenerateRollbackSql() {
		return generateRollbackSqlButton.getSelection();
	}

	/**
	 * When no radio is selected, for example because the project held no row-count value, this
	 * falls through to DISABLED.
	 */
	public EnableRowCount getEnableRowCount() {
		if (exactEnableRowCount.getSelection()) {
			return EnableRowCount.EXACT;
		} else if (approximateEnableRowCount.getSelection()) {
			return EnableRowCount.APPROXIMATE;
		} else {
			return EnableRowCount.DISABLED;
		}
	}

	/**
	 * The inverse of the mapping in createControl: Full plus the limit box gives LIMITED, Full
	 * alone gives FULL, and Quick gives QUICK even if the limit box is still ticked. For example,
	 * a stored LIMITED seeds Full and the box, and this returns LIMITED again.
	 */
	public DeployMode getDeployMode() {
		if (fullDeployButton.getSelection()) {
			if (limitProfilingButton.getSelection()) {
				return DeployMode.LIMITED;
			} else {
				return DeployMode.FULL;
			}
		} else {
			return DeployMode.QUICK;
		}
	}

	/**
	 * Returns only the value recorded by the toggle listener, which is null if the box was never
	 * toggled or the check is disabled.
	 */
	public StoredLogicValidityAction getStoredLogicValidityAction() {
		return storedLogicValidityAction;
	}	
}
