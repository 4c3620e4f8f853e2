/*
 * Builds the editor page for one project. A header link reveals the project in the deployment
 * navigator. A bordered left column holds a pipeline chooser and action buttons, and a scrolled
 * right area holds a steps composite that the PlanEditor fills through getStepsParent. The
 * constructor builds only the frame, so createPipelinesControls must be called afterwards to fill
 * the left column and register the page with ProjectContainer. Picking a pipeline name makes the
 * editor rebind its steps, projectChanged swaps in the new Project and has the editor rebind with
 * null, and each action button hands the current project to an exec object or to the editor.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.changeset.wizards.ChangeSetWizardExec;
import com.dradedex.db.ui.changeset.wizards.ConvertSqlExec;
import com.dradedex.db.ui.changeset.wizards.DeployPackagerExec;
import com.dradedex.db.ui.changeset.wizards.DiffExec;
import com.dradedex.db.ui.dialogs.ManagePipelinesDialog;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.navigator.DeploymentPlanNavigator;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.google.common.collect.Lists;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ProjectChangeListener so ProjectContainer can call projectChanged; the page registers
 * itself at the end of createPipelinesControls, not in the constructor.
 */
public class PlanPage extends Composite implements ProjectChangeListener {
	
	private final static Logger logger = LoggerFactory.getLogger(PlanPage.class);

	/**
	 * Vertical indent in pixels placed above each pipeline action button.
	 */
	private static final int PIPELINE_BUTTON_SPACING = 25;

	private static final String MANAGE_PIPELINES = "Manage";
	private static final String PIPELINE_STATUS = "Pipeline Status";
	private static final String CONVERT_SQL_SCRIPTS = "Convert SQL Scripts";
	private static final String DEPLOYMENT_PACKAGER = "Deployment Packager";
	private static final String COMPARE_DATABASES = "Compare Databases";
	private static final String ADD_A_CHANGE_SET = "Add a Change Set";
	
	private FormToolkit toolkit;
	private Form form;
	private Composite pipelineControlsParent;
	private Composite stepsParent;
	/**
	 * Replaced by projectChanged, and every handler reads this field when clicked, so actions
	 * always use the latest Project.
	 */
	private Project project;
	/**
	 * Created again on each createPipelinesControls call and null before the first one, so
	 * refreshPipelines and selectPipeline need that method to have run first.
	 */
	private ComboViewer pipelineChooser;
	private PlanEditor planEditor;
	private ScrolledComposite scrolledComposite;
	/**
	 * Last selection the combo listener acted on, kept so picking the same name again does not
	 * rebind steps; null until the first user pick.
	 */
	private ISelection previousPipeline;

	public PlanPage(Composite parent, PlanEditor planEditor) {
		super(parent, SWT.NONE);
		this.planEditor = planEditor;
		// The project comes from the editor input once here and changes later only through
		// projectChanged.
		project = planEditor.getProjectEditorInput().getProject();
		setLayout(new FillLayout());
		
		// Form setup
		toolkit = new FormToolkit(getDisplay());
		form = toolkit.createForm(this);
		Composite body = form.getBody();
		// Two columns: pipeline controls on the left, scrolled steps area on the right.
		body.setLayout(new GridLayout(2, false));

		// Project label that links to Project node in Navigator
		Composite head = form.getHead();
		Hyperlink link = toolkit.createHyperlink(head, project.getName(), SWT.PUSH);
		link.setToolTipText("Click to expand project '"+project.getName()+"'");
		form.setHeadClient(link);
		link.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(HyperlinkEvent e) {
				// The navigator tree holds workspace resources, so the model Project is mapped to
				// its IProject before selecting.
				IProject projRc = ResourceUtil.getIProject(project);
				
				String viewId = "com.dradedex.db.ui.navigator.deployment";
				// findView returns null when the view is not open in the active page, and the
				// click is then ignored.
				DeploymentPlanNavigator navigator = (DeploymentPlanNavigator) PlatformUI
				    .getWorkbench().getActiveWorkbenchWindow().getActivePage().findView(viewId);
				if (navigator == null) {
					return;
				}
				CommonViewer viewer = navigator.getCommonViewer();
				
				((ISetSelectionTarget) navigator).selectReveal(new StructuredSelection(projRc));
				
				viewer.expandToLevel(projRc, 1);
			}
		});

		// Pipelines section
		// Start by creating a Composite on the left for the pipelines chooser, then a ScrolledComposite on the right that will
		// contain the steps for the selected pipeline.
		pipelineControlsParent = toolkit.createComposite(body, SWT.BORDER);
		pipelineControlsParent.setLayout(new GridLayout());

		// Grabs vertical space but not horizontal, so the scrolled steps area takes all remaining
		// width.
		GridData gridData  = new GridData(SWT.LEFT, SWT.TOP, false, true);
		pipelineControlsParent.setLayoutData(gridData);
		
		scrolledComposite = new ScrolledComposite(body, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		// A width hint of -1 keeps the default width while the height hint asks for 200 pixels.
		scrolledComposite.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).hint(-1, 200).create());
		stepsParent = toolkit.createComposite(scrolledComposite);
		
		// Steps are laid out left to right, each kept at its preferred size (pack) and stretched
		// to the row height (fill).
		RowLayout stepsLayout = new RowLayout(SWT.HORIZONTAL);
		stepsLayout.pack = true;
		stepsLayout.fill = true;
		
		
		stepsParent.setLayout(stepsLayout);
		 gridData = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		 stepsParent.setLayoutData(gridData);
		 
		// With both expand flags the content is stretched to the viewport but never below its min
		// size, so scroll bars appear only when the viewport is smaller than that size.
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		scrolledComposite.setContent(stepsParent);
		// The min size is recomputed from the steps content on every resize, so steps added since
		// the last computation are covered.
		scrolledComposite.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Point computedSize = stepsParent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				scrolledComposite.setMinSize(computedSize);
			}
		});
		
		// stepsParent is still empty here; setSize repeats this after the editor adds steps.
		Point computedSize = stepsParent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		scrolledComposite.setMinSize(computedSize);
		
	}
	
	/**
	 * Keeps plan order, so combo index i names plans.get(i), which the Manage handler relies on.
	 * An empty list gives an empty array.
	 */
	private Object[] addPipelinesToComboBox(EList<Plan> plans) {
		List<String> pipelines = Lists.newArrayList();
		for (Plan plan : plans) {
			pipelines.add(plan.getName());
		}
		return pipelines.toArray();
	}

	/*
	 * The controls that appear inside the Pipelines parent container depend on the license. If it's an (admin) License, pipelines can be managed. 
	 */
	public void createPipelinesControls() {
		// First, delete previous children.
		for (Control control : pipelineControlsParent.getChildren()) {
			// Old controls are disposed so the method can rebuild the column on repeated calls
			// without stacking widgets.
			control.dispose();
		}
		
		/**
		 * Only an admin license can manage pipelines.
		 */
		boolean adminLicenseExists = LicenseUtil.checkForAdminLicense() == Status.OK;

		// Inner vertical scroller, so a short editor can still reach the lower action buttons.
		ScrolledComposite scroll = new ScrolledComposite(pipelineControlsParent, SWT.VERTICAL);
		scroll.setLayout(new GridLayout(1, false));
		scroll.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Section pipelineSection = toolkit.createSection(scroll, Section.TITLE_BAR);
		pipelineSection.setText("Pipeline");
		pipelineSection.marginWidth = 0;
		Composite pipelinePartsContainer = toolkit.createComposite(pipelineSection);
		pipelinePartsContainer.setLayout(new GridLayout());
		pipelineSection.setClient(pipelinePartsContainer);
		
		GridData gd = new GridData(SWT.LEFT, SWT.TOP, false, false);
		pipelinePartsContainer.setLayoutData(gd);
		// Read-only combo of plain String names, not Plan objects; the label provider only calls
		// toString on them.
		pipelineChooser = new ComboViewer(pipelinePartsContainer, SWT.BORDER | SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(GridData.FILL, GridData.CENTER, true, false);
		gd.horizontalIndent = 10;
		pipelineChooser.getControl().setLayoutData(gd);
		pipelineChooser.setContentProvider(new ArrayContentProvider());
		pipelineChooser.setLabelProvider(createPipelineLabelProvider());
		pipelineChooser.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// With a single plan the listener returns before binding or recording
				// previousPipeline.
				List<Plan> plans = project.getPlans();
				if (plans.size() == 1) {
					return;
				}
				
				// On the first pick previousPipeline is null and "" is compared, so any real name
				// passes. Example: previous "dev", pick "dev" again and it returns; pick "prod"
				// and the plan named "prod" is bound and recorded.
				String currentPipelineName = previousPipeline != null ? getSelectedName(previousPipeline) : "";
				String selectedName = getSelectedName(event.getSelection());
				if (currentPipelineName.equals(selectedName)) {
					return;
				}
				// The first plan with a matching name wins. If none matches, nothing is bound but
				// the selection is still recorded below.
				for (Plan plan : plans) {
					if (plan.getName().equals(selectedName)) {
						planEditor.createAndBindSteps(plan);
						break;
					}
				}
				previousPipeline = event.getSelection();
			}
			
			// Expects a structured selection whose first element is a String. An empty selection
			// yields null, which matches no plan name.
			private String getSelectedName(ISelection sel) {
				IStructuredSelection selection = (IStructuredSelection) sel;
				String selectedName = (String) selection.getFirstElement();
				return selectedName;
			}
		});
		// Keep the mouse wheel from changing the selection of combo boxes
		Display display = PlatformUI.getWorkbench().getDisplay();
    // Display-wide filter that clears doit on mouse wheel events whose widget class is exactly
    // Combo, so subclasses of Combo are not matched.
    display.addFilter(SWT.MouseWheel, new Listener() { 
      public void handleEvent(Event e) { 
        Class<? extends Widget> clazz = e.widget.getClass();
        if (clazz.equals(Combo.class)) {
          e.doit = false;
        }
      }
    });

		// Created before the combo is filled so the Manage button sits under the chooser in the
		// grid.
		if (adminLicenseExists) {
			createManagePipelinesButton(pipelinePartsContainer);
		}
		
		pipelineChooser.add(addPipelinesToComboBox(project.getPlans()));
		// Highlights the first name. With no plans, Combo ignores the out-of-range index.
		pipelineChooser.getCombo().select(0);
		
		Section actionSection = toolkit.createSection(pipelinePartsContainer, Section.TITLE_BAR);
		actionSection.setText("Pipeline Actions");
		actionSection.marginWidth = 0;
		Composite pipelineButtonContainer = toolkit.createComposite(actionSection);
		pipelineButtonContainer.setLayout(new GridLayout());
		actionSection.setClient(pipelineButtonContainer);

		// Pipeline Status and Compare Databases are shown for every license. The other three
		// appear only with an admin license.
		createPipelinesStatusButton(toolkit, pipelineButtonContainer);
		createCompareDatabasesButton(toolkit, pipelineButtonContainer);
		if (adminLicenseExists) {
			createAddChangeSetButton(toolkit, pipelineButtonContainer);
			createDeploymentPackagerButton(toolkit, pipelineButtonContainer);
			createConvertSqlScriptsButton(toolkit, pipelineButtonContainer);
		}

		// to set size, we need to set composite in scrolled container & also fill layout data - otherwise nothing extended
		scroll.setContent(pipelineSection);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
		// The min size comes from the section's preferred size, so the vertical bar shows only
		// when the column is shorter than its content.
		scroll.setMinSize(pipelineSection.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Each arrow click scrolls 10 pixels.
		scroll.getVerticalBar().setIncrement(10);		

		// Runs on every call of this method with the project current at that time.
		ProjectContainer.INSTANCE.addProjectChangeListener(project, this);		
	}
	
	private void createManagePipelinesButton(Composite parent) {
		Button managePipelinesButton = toolkit.createButton(parent, MANAGE_PIPELINES, SWT.PUSH);
		GridData gd = new GridData(SWT.TRAIL, SWT.BEGINNING, false, false);
		managePipelinesButton.setLayoutData(gd);
		managePipelinesButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Captured before the dialog opens, because the dialog may rename or remove plans.
				ISelection currentSelection = pipelineChooser.getSelection();
				ManagePipelinesDialog dialog = new ManagePipelinesDialog(getShell(), project);
				if (dialog.open() == Window.OK) {
					
					// The old name is looked up in the updated plan list. Example: "qa" was
					// selected and the dialog deleted it, so the index is -1 and is mapped to 0,
					// rebinding the first plan.
					int index = getCurrentIndex(currentSelection, project.getPlans());
					index = index < 0 ? 0 : index;
					
					// The combo is reloaded before binding so its highlighted item matches the
					// plan passed to the editor.
					refreshPipelines(index);
					planEditor.createAndBindSteps(project.getPlans().get(index));
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}

	protected void refreshPipelines(int currIndex) {
		// The combo can be disposed when the column was rebuilt or the page closed, and touching
		// it would then fail.
		if (pipelineChooser.getCombo().isDisposed())
			return;
		pipelineChooser.getCombo().removeAll();
		pipelineChooser.add(addPipelinesToComboBox(project.getPlans()));
		// Only an index larger than the plan count is lowered to count - 1. An index equal to the
		// count reaches Combo.select, which ignores out-of-range indices.
		if (currIndex > project.getPlans().size()) {
			currIndex = project.getPlans().size() - 1;
		}
		pipelineChooser.getCombo().select(currIndex);
	}

	private IBaseLabelProvider createPipelineLabelProvider() {
		return new LabelProvider() {
			@Override
			public String getText(Object element) {
				// A null element is shown as a placeholder text instead of throwing.
				return element != null ? element.toString() : "<nothing available>";
			}
		};
	}

	public Project getProject() {
		return project;
	}
	
	public FormToolkit getToolkit() {
		return toolkit;
	}
	
	public Composite getStepsParent() {
		return stepsParent;
	}

	public Composite getPipelineControlsParent() {
		return pipelineControlsParent;
	}

	/**
	 * Call after steps are added to or removed from stepsParent, so the scrolled area's min size
	 * and scroll bars match the new content.
	 */
	public void setSize() {
		Point computedSize = stepsParent.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		scrolledComposite.setMinSize(computedSize);
	}
	
	public Form getForm() {
		return form;
	}

	/**
	 * Returns the position of the first plan whose name equals the selected name, or -1. An empty
	 * selection gives a null name, which matches nothing and gives -1.
	 */
	private int getCurrentIndex(ISelection currentSelection, List<Plan> plans) {
		IStructuredSelection sel = (IStructuredSelection) currentSelection;
		String selectedName = (String) sel.getFirstElement();
		
		boolean found = false;
		int index = 0;
		for (Plan plan : plans) {
			if (plan.getName().equals(selectedName)) {
				found = true;
				break;
			}
			index++;
		}
		if (!found) {
			return -1;
		}
		return index;
	}
	

	public PlanEditor getPlanEditor() {
		return planEditor;
	}
	
	/**
	 * Matches on combo item text and only moves the highlight. It neither binds steps nor updates
	 * previousPipeline, and with no match the selection is left as it was.
	 */
	public void selectPipeline(Plan plan) {
		int index = 0;
		Combo combo = pipelineChooser.getCombo();
		for (String item : combo.getItems()) {
			if (item.equals(plan.getName())) {
				combo.select(index);
				break;
			}
			index++;
		}
	}

	@Override
	public void projectChanged(Project project) {
		// The new Project replaces the field before the editor refreshes, so later button clicks
		// use it. Rebinding is then requested with null rather than a named plan.
		this.project = project;
		planEditor.refreshProject(project);
		planEditor.createAndBindSteps(null);
	}
	
	private void createPipelinesStatusButton(FormToolkit toolkit, Composite parent) {
		Button pipelinesStatusButton = toolkit.createButton(parent, PIPELINE_STATUS, SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.verticalIndent = PIPELINE_BUTTON_SPACING;
		pipelinesStatusButton.setLayoutData(gd);
		pipelinesStatusButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				PlanEditor planEditor = getPlanEditor();
				planEditor.pipelineStatus();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
	private void createAddChangeSetButton(FormToolkit toolkit, Composite parent) {
		Button pipelinesStatusButton = toolkit.createButton(parent, ADD_A_CHANGE_SET, SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.verticalIndent = PIPELINE_BUTTON_SPACING;
		pipelinesStatusButton.setLayoutData(gd);
		pipelinesStatusButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				ChangeSetWizardExec exec = new ChangeSetWizardExec(project);
				// Wizard setup returns a status. A non-OK status ends the click before run is
				// called.
				IStatus iStatus = exec.createCSW("Initializing Change Set Wizard", project);
				
				try {
					if (!iStatus.isOK())
						return;
					
					exec.run();
				} catch (ExecutionException ex) {
					DradedexConsole.println(ex);
					logger.error(ex.getMessage(), ex);
					MessageDialog.openError(parent.getShell(), "Error executing Change Set Wizard", "Error executing Change Set Wizard: " + ex.getMessage());
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
	private void createCompareDatabasesButton(FormToolkit toolkit, Composite parent) {
		Button compareDatabasesButton = toolkit.createButton(parent, COMPARE_DATABASES, SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.verticalIndent = PIPELINE_BUTTON_SPACING;
		compareDatabasesButton.setLayoutData(gd);
		compareDatabasesButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					DiffExec exec = new DiffExec(project);
					exec.run();
				} catch (ExecutionException ex) {
					// Here the full stack trace text goes to the console and is logged at info
					// level, while the dialog shows only the message.
					DradedexConsole.println(DradedexExceptionUtils.getFullStackTrace(ex));
					logger.info(DradedexExceptionUtils.getFullStackTrace(ex));
					MessageDialog.openError(parent.getShell(), "Error executing Compare Databases", "Error executing Compare Databases Wizard: " + ex.getMessage());
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
	private void createDeploymentPackagerButton(FormToolkit toolkit, Composite parent) {
		Button deploymentPackagerButton = toolkit.createButton(parent, DEPLOYMENT_PACKAGER, SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.verticalIndent = PIPELINE_BUTTON_SPACING;
		deploymentPackagerButton.setLayoutData(gd);
		deploymentPackagerButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				Display display = PlatformUI.getWorkbench().getDisplay();
				// The admin license is checked again at click time, even though the button is
				// created only with one. A non-OK result ends the click without running anything.
				if (LicenseUtil.checkForAdminLicenseAndComplain(display) != Status.OK) {
					return;
				}
				
				// The plan comes from the editor's current selection, not from the combo text.
				Plan pipeline = getPlanEditor().getCurrentlySelectedPlan();
				DeployPackagerExec exec = new DeployPackagerExec(project, pipeline);
				exec.run();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
	private void createConvertSqlScriptsButton(FormToolkit toolkit, Composite parent) {
		Button convertSqlScriptsButton = toolkit.createButton(parent, CONVERT_SQL_SCRIPTS, SWT.PUSH);
		GridData gd = new GridData(SWT.FILL, SWT.NONE, true, false);
		gd.verticalIndent = PIPELINE_BUTTON_SPACING;
		convertSqlScriptsButton.setLayoutData(gd);
		convertSqlScriptsButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				Display display = PlatformUI.getWorkbench().getDisplay();
				// Same click-time license check as the Deployment Packager button.
				if (LicenseUtil.checkForAdminLicenseAndComplain(display) != Status.OK) {
					return;
				}
				
				// The editor's currently selected plan is handed to the converter together with
				// the current project.
				Plan pipeline = getPlanEditor().getCurrentlySelectedPlan();
				ConvertSqlExec exec = new ConvertSqlExec(project, pipeline);
				exec.run();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
}
