/*
 * Builds the first page of the Deploy Packager wizard. The user picks one of three onboarding
 * methods (source control integration, a new manifest, or an existing manifest) and sets runtime
 * parameters: labels, contexts, stored-logic validity action and preview mode. Widget listeners
 * write each choice into the shared DeployPackagerWizardData as it changes. createControl loads
 * deployPackager.properties to fill the deployment-step combo with one row per database definition
 * plus a leading pipeline row. It then selects the source-control radio and fires its listener so
 * enablement and wizard data start in step. updatePageComplete decides after each method change or
 * manifest pick whether the page may be completed.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.DradedexUiPlugin;
import com.dradedex.db.ui.options.OptionsTwinBoxManager;
import com.dradedex.db.ui.options.OptionsUiUtils;
import com.dradedex.hammer.core.deploypackager.DeployPackagerMethod;
import com.dradedex.hammer.core.deploypackager.DeployPackagerUtils;
import com.dradedex.hammer.core.deploypackager.DeployPackagerWizardData;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeployPackagerWizardMethodSelectionPage extends WizardPage implements IWizardPage {

  /**
   * Item name of the pipeline row in the combo. The combo listener compares item names against it
   * with equals to tell the pipeline row from database rows.
   */
  private static final String CURRENT_PIPELINE = "Current Pipeline";
  /**
   * Branch text used for the pipeline row when no branch property exists. The combo listener
   * treats it the same as a null branch.
   */
  private static final String NO_BRANCH_SPECIFIED = "<No branch specified>";
  /**
   * Base page message; updatePageComplete appends hints to it or restores it unchanged.
   */
  private String description =
      "This wizard guides you through the process of packaging SQL scripts for use by Liquibase Enterprise.";
  /**
   * Shared result object; the listeners on this page write the user's choices into it directly.
   */
  private final DeployPackagerWizardData wizardData;
  private final Project project;
  private FormToolkit toolkit;

  private Button sourceCodeOnboardingButton;
  
  private Button createNewManifestButton;
  
  private Button specifyExistingManifestButton;
  private Text specifyExistingManifestText;
  private Button specifyExistingManifestBrowseButton;
  
  private Text labelsText;
  private Text contextsText;
  
  private Button configureLabelsButton;
  private Button configureContextsButton;
  
  private Button storedLogicValidityActionButton;
  private Button previewModeButton;
  /**
   * Width and height hints for the page body and groups, in pixels.
   */
  private int defaultWidth = 1150;
  private int defaultHeight = 950;
  /**
   * Last combo selection the listener accepted, so a rejected branchless step can be rolled back
   * to it.
   */
  private ISelection currentSelection;
  private OptionsTwinBoxManager labelsTwinBoxManager;
  private OptionsTwinBoxManager contextsTwinBoxManager;
  private Label dbDefListLabel;
  private ComboViewer dbDefTable;
  
  private static final Logger logger = LoggerFactory.getLogger(DeployPackagerWizardMethodSelectionPage.class);
  private static final int GROUP_SPACING = 5;
  /**
   * Kept in a field so the listener can detach itself while it restores a previous selection, then
   * attach a fresh instance.
   */
  private ISelectionChangedListener comboListener;
  private Button dbDefDeployCheckbox;


  /**
   * Only stores the data and project and sets the title and description; widgets are built later
   * in createControl.
   */
  public DeployPackagerWizardMethodSelectionPage(DeployPackagerWizardData deployPackagerWizardData, Project project) {
    super("Deploy Packager Method Selection");
    this.wizardData = deployPackagerWizardData;
    this.project = project;
    setTitle("Select Change Onboarding Method");
    setDescription(description);
  }

  @Override
  public void createControl(Composite parent) {
    // Background for the read-only manifest path field further down.
    Color white = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

    Composite body = new Composite(parent, SWT.NONE);
    body.setLayout(new GridLayout());
    GridData gdb = new GridData(SWT.FILL, SWT.FILL, true, true);
    gdb.widthHint = defaultWidth;
    gdb.heightHint = defaultHeight;
    body.setLayoutData(gdb);

    // Toolkit tied to this display and given the parent's background; it creates most buttons and
    // text fields on the page.
    toolkit = new FormToolkit(body.getDisplay());
    toolkit.setBackground(parent.getBackground());

    Group onboardingMethodGroup = new Group(body, SWT.NONE);
    GridData ogd = new GridData(SWT.FILL, SWT.FILL, true, false);
    ogd.widthHint = defaultWidth;
    // Three columns: a radio button, then its description spanning the other two.
    onboardingMethodGroup.setLayout(DradedexUiPlugin.setDefaultLayoutMargins(new GridLayout(3, false)));
    onboardingMethodGroup.setText("Onboarding Method");
    onboardingMethodGroup.setLayoutData(ogd);
    
    sourceCodeOnboardingButton = toolkit.createButton(onboardingMethodGroup,
        "Source Code Management Integration", SWT.RADIO);
    GridData gd = new GridData(SWT.FILL, SWT.NONE, false, false);
    sourceCodeOnboardingButton.setLayoutData(gd);
    // One listener instance is shared by all three radio buttons. It checks each radio's selection
    // state, so whichever button fires, the whole page state is recomputed.
    SelectionListener operationOptionButtonListener = createOperationOptionButtonListener();
    sourceCodeOnboardingButton.addSelectionListener(operationOptionButtonListener);
  
    Label sourceCodeOnboardingLabel = new Label(onboardingMethodGroup,
        SWT.WRAP);
    sourceCodeOnboardingLabel
        .setText("Liquibase will use the deployPackager.properties file in the top-level directory of this Deployment Plan project to interact with the configured Source Code Management System to onboard new database changes in support of application development. By default the Packager runs against the Reference DB, which is the first database in the pipeline.  Alternatively,  you can target a specific database definition in your Deployment Plan.  In order to do this, the database definition must have a branch of the SQL code repository associated with it in the deployPackager.properties file.");
    sourceCodeOnboardingLabel.setFont(parent.getFont());
    gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
    gd.horizontalSpan = 2;
    gd.verticalIndent = 2;
    sourceCodeOnboardingLabel.setLayoutData(gd);
    
    Label sourceCodeOnboardingLabelNote = new Label(onboardingMethodGroup,
        SWT.WRAP);
    sourceCodeOnboardingLabelNote
        .setText("NOTE:  New scripts cannot be processed when targeting a specific database that is not the Reference DB.");
    sourceCodeOnboardingLabelNote.setFont(parent.getFont());
    gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
    gd.horizontalSpan = 3;
    gd.horizontalIndent = 24;
    sourceCodeOnboardingLabelNote.setLayoutData(gd);
    
    // The label and combo start disabled; the source-control radio listener, fired near the end of
    // createControl, enables them.
    dbDefListLabel = new Label(onboardingMethodGroup, SWT.NONE);
    dbDefListLabel.setText("Deployment Step:");
    GridData labelsGd = new GridData(SWT.LEFT, SWT.TOP, false, false);
    labelsGd.horizontalSpan = 3;
    labelsGd.horizontalIndent = 24;
    dbDefListLabel.setLayoutData(labelsGd);
    dbDefListLabel.setEnabled(false);
    
    dbDefTable = new ComboViewer(onboardingMethodGroup);
    gd = new GridData(SWT.FILL, SWT.NONE, true, false);
    gd.horizontalSpan = 3;
    gd.horizontalIndent = 24;
    dbDefTable.getControl().setLayoutData(gd);
    dbDefTable.getControl().setEnabled(false);
    
    dbDefTable.setContentProvider(new ArrayContentProvider());
    dbDefTable.setLabelProvider(createColumnLabelProvider());
    
    // The returned list always has the pipeline row at index 0, so get(0) works even for a project
    // with no database definitions. If the properties file cannot be loaded, the exception
    // propagates out of createControl after an error dialog.
    List<MergeTargetModel> list = getListOfMergeTargets();    
    dbDefTable.setInput(list);
    MergeTargetModel firstEntry = list.get(0);
    dbDefTable.setSelection(new StructuredSelection(firstEntry));
    // The initial selection is recorded before the listener is attached, so setting it does not
    // run the branch check.
    currentSelection = dbDefTable.getSelection();
    
    comboListener = new ComboSelectionChangedListener(parent);
    dbDefTable.addSelectionChangedListener(comboListener);
    
    dbDefDeployCheckbox = toolkit.createButton(onboardingMethodGroup,
        "Automatically Deploy New and Merged Change Sets", SWT.CHECK);
    gd = new GridData(SWT.FILL, SWT.NONE, true, false);
    gd.horizontalSpan = 3;
    gd.horizontalIndent = 24;
    dbDefDeployCheckbox.setLayoutData(gd);
    dbDefDeployCheckbox.setEnabled(false);
    dbDefDeployCheckbox.addSelectionListener(createDbDefDeployCheckboxListener());
    // The box starts unchecked, so firing its listener writes false into wizardData.dbDefDeploy.
    dbDefDeployCheckbox.notifyListeners(SWT.Selection, null);
    
    createNewManifestButton = toolkit.createButton(onboardingMethodGroup,
        "Create New Manifest File", SWT.RADIO);
    gd = new GridData(SWT.FILL, SWT.NONE, false, false);
    gd.verticalIndent = GROUP_SPACING;
    createNewManifestButton.setLayoutData(gd);
    // Same shared listener as the source-control radio.
    createNewManifestButton.addSelectionListener(operationOptionButtonListener);
  
    Label createNewManifestLabel = new Label(onboardingMethodGroup,
        SWT.WRAP);
    createNewManifestLabel
        .setText("Liquibase will guide you through the steps necessary to manually select scripts and configure Deployment Packager settings for change onboarding.  The Deployment Packager can then be executed immediately using these settings or the settings can be saved to a manifest file so they can be processed at a later time.");
    createNewManifestLabel.setFont(parent.getFont());
    gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
    gd.horizontalSpan = 2;
    gd.verticalIndent = GROUP_SPACING;
    createNewManifestLabel.setLayoutData(gd);
    
    specifyExistingManifestButton = toolkit.createButton(onboardingMethodGroup,
        "Specify an Existing Manifest File", SWT.RADIO);
    gd = new GridData(SWT.FILL, SWT.NONE, true, false);
    gd.verticalIndent = GROUP_SPACING;
    gd.widthHint = defaultWidth;
    specifyExistingManifestButton.setLayoutData(gd);
    specifyExistingManifestButton.addSelectionListener(operationOptionButtonListener);

    Label specifyExistingManifestLabel = new Label(onboardingMethodGroup,
        SWT.WRAP);
    specifyExistingManifestLabel
        .setText("Select a preconfigured manifest file to process. To view manifest details prior to running the Deployment Packager, click the 'Next' button.");
    specifyExistingManifestLabel.setFont(parent.getFont());
    gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
    gd.horizontalSpan = 2;
    gd.verticalIndent = GROUP_SPACING;
    specifyExistingManifestLabel.setLayoutData(gd);
    
    specifyExistingManifestBrowseButton = toolkit.createButton(
        onboardingMethodGroup, "Browse", SWT.PUSH);
    gd = new GridData(SWT.LEFT, SWT.NONE, false, false);
    gd.horizontalIndent = 24;
    specifyExistingManifestBrowseButton.setLayoutData(gd);
    
    specifyExistingManifestText = toolkit.createText(onboardingMethodGroup, "",
        SWT.BORDER | SWT.READ_ONLY);
    specifyExistingManifestText.setBackground(white);
    gd = new GridData(SWT.FILL, SWT.NONE, true, false);
    gd.horizontalSpan = 2;
    // A negative indent shifts the path field 150 pixels left so it sits next to the Browse
    // button.
    gd.horizontalIndent = -150;
    specifyExistingManifestText.setLayoutData(gd);
    specifyExistingManifestText.setEnabled(false);

    // Clicking Browse fills the path text and wizardData.manifestName, then rechecks page
    // completion.
    BrowseForManifestButtonListener listener = new BrowseForManifestButtonListener(
        wizardData.project, specifyExistingManifestText);
    specifyExistingManifestBrowseButton.addSelectionListener(listener);
    specifyExistingManifestBrowseButton.setEnabled(false);

    Group runtimeParameters = new Group(body, SWT.NONE);
    GridData lgd = new GridData(SWT.FILL, SWT.FILL, true, false);
    lgd.widthHint = defaultWidth;
    runtimeParameters.setLayoutData(lgd);
    runtimeParameters
        .setLayout(DradedexUiPlugin.setDefaultLayoutMargins(new GridLayout(2, false)));
    runtimeParameters.setText("Runtime Parameters");

    Label helpLabel = new Label(runtimeParameters, SWT.WRAP);
    helpLabel
        .setText("Values set in the fields below are not saved after the Deployment Packager has been run or this wizard is closed.");
    helpLabel.setFont(parent.getFont());
    gd = new GridData(SWT.LEFT, SWT.FILL, true, false);
    gd.horizontalSpan = 2;
    helpLabel.setLayoutData(gd);

    // Left column holds the Manage buttons at a fixed 150-pixel width; the right column holds the
    // matching read-only text fields.
    Composite buttonsContainer = toolkit.createComposite(runtimeParameters);
    buttonsContainer.setLayout(new GridLayout());
    gd = new GridData(SWT.FILL, SWT.NONE, false, false);
    gd.minimumWidth = 150;
    gd.widthHint = 150;
    buttonsContainer.setLayoutData(gd);

    Composite inputsContainer = toolkit.createComposite(runtimeParameters);
    GridLayout ngl = new GridLayout();
    ngl.marginHeight = 3;
    inputsContainer.setLayout(ngl);
    gd = new GridData(SWT.FILL, SWT.NONE, false, false);
    inputsContainer.setLayoutData(gd);

    configureLabelsButton = toolkit.createButton(buttonsContainer, "Manage Labels...", SWT.CENTER | SWT.PUSH);
    gd = new GridData(SWT.FILL, SWT.NONE, true, false);
    configureLabelsButton.setLayoutData(gd);

    labelsText = toolkit.createText(inputsContainer, "",
        SWT.BORDER | SWT.READ_ONLY);
    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.minimumHeight = 32;
    labelsText.setLayoutData(gd);
    
    // Labels offer the project's release labels as extra choices. Contexts below are given an
    // empty list.
    List<String> additionalLabels = OptionsUiUtils.getReleaseLabels(wizardData.project);
    labelsTwinBoxManager = new OptionsTwinBoxManager(wizardData.project, labelsText, labelsText.getText(), true, false,
        additionalLabels, "Assign Default Labels", "Labels");
    configureLabelsButton.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Opens the manager's dialog; any change it makes to labelsText is copied into wizardData
        // by the modify listener added below.
        labelsTwinBoxManager.configureOptions();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    });

    configureContextsButton = toolkit.createButton(buttonsContainer, "Manage Contexts...", SWT.CENTER | SWT.PUSH);
    gd = new GridData(SWT.FILL, SWT.NONE, true, false);
    configureContextsButton.setLayoutData(gd);


    contextsText = toolkit.createText(inputsContainer, "",
        SWT.BORDER | SWT.READ_ONLY);
    gd = new GridData(SWT.FILL, SWT.FILL, true, true);
    gd.minimumHeight = 32;
    contextsText.setLayoutData(gd);
    List<String> additionalContexts = Lists.newArrayList();
    contextsTwinBoxManager = new OptionsTwinBoxManager(wizardData.project, contextsText, contextsText.getText(), true, false,
        additionalContexts, "Assign Default Contexts", "Contexts");
    configureContextsButton.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        contextsTwinBoxManager.configureOptions();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }     
    });
    
    // Both fields are read-only, so only programmatic setText calls fire these listeners. They
    // copy the displayed text into wizardData.
    labelsText.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        wizardData.labels = labelsText.getText();
      }
    });
    
    contextsText.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent e) {
        wizardData.contexts = contextsText.getText();
      }
    });
    
    storedLogicValidityActionButton = toolkit.createButton(
    		runtimeParameters,"Fail Deployments that produce new invalid object errors", SWT.CHECK);
    gd = new GridData(SWT.FILL, SWT.TOP, false, false);
    storedLogicValidityActionButton.setLayoutData(gd);
    // Initial state comes from the project: disabled when the validity check is DISABLED, checked
    // when the project's action is FAIL. wizardData.storedLogicValidityAction is written only when
    // the user toggles the box.
    if(project.getStoredLogicValidityCheck() == StoredLogicValidityCheck.DISABLED) {
    	storedLogicValidityActionButton.setEnabled(false);
    }else if (project.getStoredLogicValidityAction() == StoredLogicValidityAction.FAIL){
    	storedLogicValidityActionButton.setSelection(true);
    }
    Label storedLogicValidityActionDesc = new Label(runtimeParameters, SWT.WRAP);
    storedLogicValidityActionDesc.setText("When this is enabled, overall deployment outcome will be an ERROR in reporting and return code(s) when new invalid compilable objects are detected."); 
    storedLogicValidityActionDesc.setFont(parent.getFont());
    gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
    gd.verticalIndent = 2;
    gd.horizontalSpan = 2;
    storedLogicValidityActionDesc.setLayoutData(gd);
    
    storedLogicValidityActionButton.addSelectionListener(new SelectionListener() {
		@Override
		public void widgetSelected(SelectionEvent event) {
			// Checked maps to FAIL and unchecked to WARN.
			if(storedLogicValidityActionButton.getSelection()) {
				wizardData.storedLogicValidityAction = StoredLogicValidityAction.FAIL;
			}else {
				wizardData.storedLogicValidityAction = StoredLogicValidityAction.WARN;
			}
		}
    	
		@Override
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}
	});
    

    Group previewModeBox = new Group(body, SWT.NONE);
    GridData previewGD = new GridData(SWT.FILL, SWT.FILL, true, false);
    previewModeBox.setLayoutData(previewGD);

    GridLayout previewLayout = DradedexUiPlugin.setDefaultLayoutMargins(new GridLayout(2, false));
    previewModeBox.setLayout(previewLayout);
    previewModeBox.setText(" Preview Only ");
    previewModeButton = toolkit.createButton(
        previewModeBox,"Enable Preview Mode", SWT.CHECK);
    gd = new GridData(SWT.FILL, SWT.TOP, false, false);
    previewModeButton.setLayoutData(gd);
    Label previewDesc = new Label(previewModeBox, SWT.WRAP);
    previewDesc.setText("When Preview Mode is enabled, deploy packager will not actually deploy the packaged changes but will instead just show what changes would be packaged and deployed."); 
    previewDesc.setFont(parent.getFont());
    gd = new GridData(SWT.LEFT, SWT.TOP, true, false);
    gd.verticalIndent = 2;
    previewDesc.setLayoutData(gd);
    previewModeButton.addSelectionListener(new SelectionListener() {
		@Override
		public void widgetSelected(SelectionEvent event) {
			// wizardData.previewMode mirrors the checkbox each time it is toggled.
			wizardData.previewMode = previewModeButton.getSelection();
		}
    	
		@Override
		public void widgetDefaultSelected(SelectionEvent event) {
			widgetSelected(event);
		}
	});
    
    // setSelection does not raise a selection event in SWT, so notifyListeners is needed to run
    // the shared radio listener. That listener sets selectedMethod, clears the manifest fields and
    // enables the combo.
    sourceCodeOnboardingButton.setSelection(true);
    sourceCodeOnboardingButton.notifyListeners(SWT.Selection, null);
    
    // Already called by the radio listener just above; the result is the same method check either
    // way.
    updatePageComplete();

    setControl(body);
    parent.layout();
  }
  
  /**
   * Copies the checkbox state into wizardData.dbDefDeploy; the combo and radio listeners fire it
   * after each programmatic change to the box.
   */
  private SelectionListener createDbDefDeployCheckboxListener() {
    return new SelectionListener() {

      @Override
      public void widgetSelected(SelectionEvent event) {
        wizardData.dbDefDeploy = dbDefDeployCheckbox.getSelection();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent event) {
        widgetSelected(event);
      }
    };
  }

  /**
   * Checks a newly chosen combo row. A database row with no branch is rejected with an error
   * dialog and the previous selection is restored. An accepted row sets wizardData.dbDef and the
   * auto-deploy checkbox.
   */
  private class ComboSelectionChangedListener implements ISelectionChangedListener {
    private Composite parent;

    public ComboSelectionChangedListener(Composite parent) {
      this.parent = parent;
    }

    @Override
    public void selectionChanged(SelectionChangedEvent event) {
      ISelection selection = event.getSelection();
      IStructuredSelection sel = (IStructuredSelection) selection;
      Object[] objs = sel.toArray();
      // The combo allows a single selection, so only the first element is read.
      MergeTargetModel selectedMergeTarget = (MergeTargetModel) objs[0];

      // Database rows carry null when no property matched; the pipeline row carries the sentinel
      // text instead.
      boolean branchIsNoneOrNull = selectedMergeTarget.branchName == null ||
          selectedMergeTarget.branchName.equals(NO_BRANCH_SPECIFIED);
      
      boolean itemIsCurrentPipeline = 
          selectedMergeTarget.itemName.equals(CURRENT_PIPELINE);
      
      // The message stays empty only for the pipeline row, whose dbDef is null and whose item name
      // equals CURRENT_PIPELINE. So the pipeline row is accepted even without a branch, and any
      // branchless database row is rejected.
      if (branchIsNoneOrNull) {
        String message = "";
        if(selectedMergeTarget.dbDef != null) {
          message = "You have selected Deployment Step '" + selectedMergeTarget.itemName +"'.\n";
          message += "There is no branch associated with this Deployment Step.  You will need to\n";
          message += "set up the branch association in the deployPackager.properties file.";
        }
        if(!itemIsCurrentPipeline) {
          message = "You have selected Deployment Step '" + selectedMergeTarget.itemName +"'.\n";
          message += "There is no branch associated with this Deployment Step.  You will need to\n";
          message += "set up the branch association in the deployPackager.properties file.";
        }

        if (StringUtils.isNotBlank(message)) {
          Shell activeShell = parent.getShell();
          MessageDialog.openError(activeShell, "Error", message);

          // Restore the previous selection without re-triggering this listener
          dbDefTable.removeSelectionChangedListener(comboListener);
          dbDefTable.setSelection(currentSelection);
          // The old listener was removed above, so re-adding a fresh instance keeps exactly one
          // listener attached.
          comboListener = new ComboSelectionChangedListener(parent);
          dbDefTable.addSelectionChangedListener(comboListener);
          return;
        }
      }

      // A database row sets it as the deploy target and checks auto-deploy by default. The
      // pipeline row clears the target and turns auto-deploy off. Both paths fire the checkbox
      // listener so wizardData.dbDefDeploy matches.
      if(!itemIsCurrentPipeline) {
        wizardData.dbDef = selectedMergeTarget.dbDef;
        dbDefDeployCheckbox.setEnabled(true);
        dbDefDeployCheckbox.setSelection(true);
        dbDefDeployCheckbox.notifyListeners(SWT.Selection, null);
      }else {
        wizardData.dbDef = null;
        dbDefDeployCheckbox.setEnabled(false);
        dbDefDeployCheckbox.setSelection(false);
        dbDefDeployCheckbox.notifyListeners(SWT.Selection, null);
      }
      // Reached only for accepted rows, so a rejected choice never becomes the restore point.
      currentSelection = selection;
    }
  }

  /**
   * One combo row; dbDef is null only for the pipeline row built in getListOfMergeTargets.
   */
  private static class MergeTargetModel {
    public String itemName;
    public String branchName;
    public DatabaseDef dbDef;
  }
  
  /**
   * Renders each row as name plus branch. A database row "QA" with branch "release" shows as "QA
   * (Branch: release)", and a null branch shows the no-branch sentinel text.
   */
  private ColumnLabelProvider createColumnLabelProvider() {
    return new ColumnLabelProvider() {
      @Override
      public String getText(Object element) {
        MergeTargetModel mergeTarget = (MergeTargetModel) element;
        String returnString = mergeTarget.itemName;
        if(mergeTarget.branchName != null) {
          returnString += " (Branch: " + mergeTarget.branchName +")";
        }else {
          returnString += " (Branch: "+ NO_BRANCH_SPECIFIED +")";
        }
        return returnString;
      }
    };
  }
  
  /**
   * The three checks are separate ifs, but within one radio group only one button is selected, so
   * only one block runs. It ends by recomputing page completion.
   */
  private SelectionListener createOperationOptionButtonListener() {
    return new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Uses the wizard's data object from getWizard; the local variable shadows the wizardData
        // field inside this listener.
        DeployPackagerWizard wizard = (DeployPackagerWizard) getWizard();
        DeployPackagerWizardData wizardData = wizard.getDeployPackagerWizardData();
        
        Control control = dbDefTable.getControl();
        
        // Clears any manifest path and re-enables the deployment-step combo. The auto-deploy
        // checkbox keeps whatever state the combo last gave it.
        if (sourceCodeOnboardingButton.getSelection()) {
          wizardData.selectedMethod = DeployPackagerMethod.SourceControl;
          
          specifyExistingManifestText.setEnabled(false);
          specifyExistingManifestBrowseButton.setEnabled(false);
          wizardData.manifestName = null;
          specifyExistingManifestText.setText("");
          
          dbDefListLabel.setEnabled(true);

          control.setEnabled(true);
        }
        
        // Marks the manifest as not yet saved and forces auto-deploy off, firing the checkbox
        // listener so wizardData.dbDefDeploy becomes false.
        if (createNewManifestButton.getSelection()) {
          wizardData.selectedMethod = DeployPackagerMethod.NewManifest;
          
          specifyExistingManifestText.setEnabled(false);
          specifyExistingManifestBrowseButton.setEnabled(false);
          wizardData.manifestName = null;
          wizardData.manifestIsSaved = false;
          specifyExistingManifestText.setText("");
          dbDefListLabel.setEnabled(false);
          dbDefDeployCheckbox.setEnabled(false);
          dbDefDeployCheckbox.setSelection(false);
          dbDefDeployCheckbox.notifyListeners(SWT.Selection, null);
          
          control.setEnabled(false);
        }

        // Enables the path field and Browse; the path is blank here because the other methods
        // clear it, so the page stays incomplete until Browse succeeds.
        if (specifyExistingManifestButton.getSelection()) {
          wizardData.selectedMethod = DeployPackagerMethod.ExistingManifest;
          
          specifyExistingManifestText.setEnabled(true);
          specifyExistingManifestBrowseButton.setEnabled(true);
          // No need to save the file if there is an existing manifest                
          wizardData.manifestIsSaved = true;
          
          dbDefListLabel.setEnabled(false);
          
          dbDefDeployCheckbox.setEnabled(false);
          dbDefDeployCheckbox.setSelection(false);
          dbDefDeployCheckbox.notifyListeners(SWT.Selection, null);
          
          control.setEnabled(false);
        }

        updatePageComplete();
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
      }
    };
  }

  /**
   * Starts from incomplete, then enables completion by the selected method. Source control needs
   * deployPackager.properties in the project directory. A new manifest is always complete. An
   * existing manifest needs a non-blank path. Each branch also rewrites selectedMethod and the
   * page message.
   */
  private void updatePageComplete() {
    setPageComplete(false);

    if (sourceCodeOnboardingButton.getSelection()) {
      // The missing-file hint is set first and replaced by the plain description only when the
      // file exists.
      setMessage(description+ "\nThe file 'deployPackager.properties' does not exist in the project. You will need to create it before continuing.");
      wizardData.selectedMethod = DeployPackagerMethod.SourceControl;
      File projectDir = ProjectStructure.getProjectDir(wizardData.project);
      File deployPackagerProperties = new File(projectDir, "deployPackager.properties");
      if (deployPackagerProperties.exists()) {
        setMessage(description);
        setPageComplete(true);
      }
      return;
    }

    if(createNewManifestButton.getSelection()) {
      setMessage(description);
      wizardData.selectedMethod = DeployPackagerMethod.NewManifest;
      setPageComplete(true);
      return;
    }

    if (specifyExistingManifestButton.getSelection()) {
      setMessage(description);
      wizardData.selectedMethod = DeployPackagerMethod.ExistingManifest;
      String existingManifestFilename = specifyExistingManifestText.getText();
      // Whitespace-only text counts as blank, so the page completes only after a real path is
      // chosen.
      if (StringUtils.isNotBlank(existingManifestFilename)) {
        setPageComplete(true);
        return;
      }
      setMessage(description
              + "\nUse the browse button to select an existing manifest file.");
      return;
    }

    // Reached only when none of the three radios is selected.
    setMessage(description+ "\nSelect one of the options available.");
  }
  
  /**
   * Opens a file dialog filtered to *.json and starting in the project's manifests folder.
   * Cancelling returns null and leaves everything unchanged. A chosen file's full path goes into
   * the text field and wizardData.manifestName, and page completion is rechecked.
   */
  private class BrowseForManifestButtonListener implements SelectionListener {

    private Project project;
    private Text textControl;

    public BrowseForManifestButtonListener(Project project, Text textControl) {
      this.project = project;
      this.textControl = textControl;
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      FileDialog fd = new FileDialog(Display.getDefault().getActiveShell());
      File resourcesPath = ProjectStructure.getManifestsFolder(project);
      String absolutePath = resourcesPath.getAbsolutePath();
      fd.setFilterPath(absolutePath);
      String filterExt[] = { "*.json" };
      fd.setFilterExtensions(filterExt);
      String path = fd.open();
      if (path == null) {
        return;
      } else {
        if (!absolutePath.endsWith(File.separator)) {
          absolutePath = absolutePath + File.separator;
        }
        textControl.setText(path);
        wizardData.manifestName = path;
        updatePageComplete();
      }
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
      widgetSelected(e);
    }

  }
  
  /**
   * On a RuntimeException it reports the message to the Dradedex console, the log and an error
   * dialog, then rethrows. The caller, and therefore createControl, stops there.
   */
  private Properties loadDeployPackagerProperties(Project project) {
    try {
      Properties properties = DeployPackagerUtils.getDeployPackagerProperties(
          project);
      return properties;
    } catch (RuntimeException e) {
      DradedexConsole.printlnErr(e.getMessage());
      logger.error(e.getMessage());
      Shell activeShell = getShell();
      MessageDialog.openError(activeShell,
          "Error loading Deploy Packager properties file",
          e.getMessage());
      throw e;
    }
  }
  
  /**
   * Looks up the branch for the pipeline's name and turns a missing entry into the sentinel text,
   * so the pipeline row's branch is never null.
   */
  private String getPipelineBranchName(Properties deployPackagerProperties) {
    Plan pipeline = wizardData.pipeline;
    String name = pipeline.getName();
    String branchName = getBranchName(deployPackagerProperties, name);
    if(branchName == null) {
      return NO_BRANCH_SPECIFIED;
    }
    return branchName;
  }

  /**
   * Scans every property for a key equal, ignoring case, to the name plus ".sqlscmbranch". For
   * name "QA", a key "qa.SQLSCMBranch" matches and its value is returned. Keys are cast to String.
   * If several keys differ only by case, the first one reached in iteration order wins. Returns
   * null when nothing matches.
   */
  private String getBranchName(Properties deployPackagerProperties, String name) {
    Set<Map.Entry<Object, Object>> entries = deployPackagerProperties.entrySet();
    
    for(Map.Entry<Object, Object> entry : entries) {
      String key = (String) entry.getKey();
      key = key.toLowerCase();
      String candidate = name.toLowerCase() + ".sqlscmbranch"; 
      if(key.equals(candidate)) {
        return (String) entry.getValue();
      }
    }
    return null;
  }
  
  /**
   * Loads the properties once and maps each database definition, in the project's order, to a row
   * with its branch. It then inserts the pipeline row at index 0, which createControl selects as
   * the default.
   */
  private List<MergeTargetModel> getListOfMergeTargets() {
    Project project = wizardData.project;
    final Properties deployPackagerProperties = loadDeployPackagerProperties(project);
    List<DatabaseDef> dbDefs = project.getDbDefs();
    Collection<MergeTargetModel> dbDefItems = CollectionUtils.collect(dbDefs,
        new Transformer() {
      @Override
      public Object transform(Object input) {
        DatabaseDef dbDef = (DatabaseDef) input;
        String branchName = getBranchName(deployPackagerProperties, dbDef.getName());
        MergeTargetModel dbDefBranch = new MergeTargetModel();
        dbDefBranch.itemName = dbDef.getName();
        dbDefBranch.branchName = branchName;
        dbDefBranch.dbDef = dbDef;
        return dbDefBranch;
      }
    });
    List<MergeTargetModel> returnList = Lists.newArrayList(dbDefItems);
    MergeTargetModel firstEntry = new MergeTargetModel();
    firstEntry.itemName = CURRENT_PIPELINE;
    firstEntry.branchName = getPipelineBranchName(deployPackagerProperties);
    firstEntry.dbDef = null;
    returnList.add(0, firstEntry);
    return returnList;
  }

  /**
   * Gives callers the same data object this page's listeners write to.
   */
  public DeployPackagerWizardData getWizardData() {
    return wizardData;
  }

}
