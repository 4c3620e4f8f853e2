/*
 * Shows a project's deployment plan as an editor page and keeps that page in step with the project
 * on disk and in the shared EMF editing domain. init swaps a file input for a ProjectEditorInput
 * holding the cached project. setInput then makes sure the project has at least one plan, and
 * createPartControl builds the page and its steps for the first plan. Part activation, window
 * activation and setFocus each compare the cached project with its settings file and offer to
 * reload it. Model notifications about plans or database definitions schedule a UI job that
 * reopens the project, and file changes in the workspace trigger a relayout. dispose removes the
 * listeners the constructor, init and page creation added.
 */
package com.dradedex.db.ui.editors;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.jobs.UIMonitor;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.db.ui.util.WorkbenchUtil;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.wst.xml.ui.editors.DaticalStructuredTextEditor;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.liquibase.xml.ns.dbchangelog.util.DbchangelogResourceImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Listens to the transactional editing domain for model commits, to the workspace for resource
 * deltas and to the workbench for window activation.
 */
public class PlanEditor extends EditorPart
		implements ResourceSetListener, IResourceChangeListener, IWindowListener {
	private static final Logger logger = LoggerFactory.getLogger(PlanEditor.class);
	public static final String ID = "com.dradedex.db.ui.editors.plan";

	/**
	 * Built once per createNewPlanPage; everything else reads and lays out the page through this
	 * field.
	 */
	private PlanPage page;
	/**
	 * Replaced on every createAndBindSteps call and null until the first call, so the delegating
	 * status methods check it before use.
	 */
	private PlanPageBuilder planPageBuilder;

	/**
	 * Passed to the page builder's bind; setInput disposes it whenever the input changes.
	 */
	private DataBindingContext context = new DataBindingContext();

	/**
	 * Looked up once by ID from the global registry on the first setInput; this editor is added as
	 * a listener there and removed in dispose.
	 */
	private TransactionalEditingDomain domain;
	/**
	 * Survives rebuilds; refreshCurrentPlan swaps it for the plan with the same name in a reloaded
	 * project.
	 */
	private Plan currentlySelectedPlan;
	/**
	 * Three states: null means never checked, true means the last disk check passed, false means
	 * it failed; once false, later activation and focus checks are skipped.
	 */
	private Boolean goodProject = null;
	private IPartListener2 partListener2;
	private Project project;

	public PlanEditor() {
		// Registered before init runs, so resourceChanged must tolerate a missing page or builder.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void doSaveAs() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Later code casts the editor input to ProjectEditorInput, so a file input is replaced by
		// one wrapping the cached project of the file's workspace project.
		if (input instanceof FileEditorInput) {
			FileEditorInput fileInput = (FileEditorInput) input;
			IFile file = fileInput.getFile();
			project = ProjectContainer.INSTANCE.getProject(file.getProject());
			input = new ProjectEditorInput(project);
		} else if (input instanceof ProjectEditorInput) {
			// The project's own input (WorkbenchUtil's, for a project without a changelog file).
			project = ((ProjectEditorInput) input).getProject();
		}

		// The site must be set before setInput, which may run a command on the editing domain.
		setSite(site);
		setInput(input);

		// Makes windowActivated run the disk check whenever any workbench window becomes active.
		PlatformUI.getWorkbench().addWindowListener(this);
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void createPartControl(Composite parent) {
		createNewPlanPage(parent);
	}

	/**
	 * Removes any earlier part listener before creating a new one, so at most one stays registered
	 * on the page; it reacts to the activation of any part, not only this editor.
	 */
	private void createNewPlanPage(Composite parent) {
		page = new PlanPage(parent, this);
		if (partListener2 != null)
			getSite().getPage().removePartListener(partListener2);
		partListener2 = new IPartListener2() {
			@Override
			public void partVisible(IWorkbenchPartReference partRef) {
			}

			@Override
			public void partOpened(IWorkbenchPartReference partRef) {
			}

			@Override
			public void partInputChanged(IWorkbenchPartReference partRef) {
			}

			@Override
			public void partHidden(IWorkbenchPartReference partRef) {
			}

			@Override
			public void partDeactivated(IWorkbenchPartReference partRef) {
			}

			@Override
			public void partClosed(IWorkbenchPartReference partRef) {
			}

			@Override
			public void partBroughtToTop(IWorkbenchPartReference partRef) {
			}

			@Override
			public void partActivated(IWorkbenchPartReference partRef) {
				handleActivationEvent();
			}
		};

		// get(0) cannot fail here because setInput has already added a default plan to a project
		// that had none.
		createAndBindSteps(getFirstPlan());

		getSite().getPage().addPartListener(partListener2);
	}

	/**
	 * Turns an IOException from the disk check into goodProject = false, after which every later
	 * call returns at once without checking again.
	 */
	private void handleActivationEvent() {
		if (goodProject != null && !goodProject)
			return;

		try {
			goodProject = handleActivation();
		} catch (IOException ioe) {
			goodProject = false;
		}
	}

	@Override
	public void windowActivated(IWorkbenchWindow window) {
		handleActivationEvent();
	}

	/**
	 * Compares the cached project's timestamp with the settings file's modification time. If the
	 * cache is at least as new (for example cache 1500 and file 1500), nothing is done. Otherwise
	 * it loads the file, compares its settings with the cache and asks the user only when they
	 * differ. Synchronized so that concurrent activation and focus calls do not prompt twice.
	 */
	private synchronized boolean handleActivation() throws IOException {
		if (page.isDisposed()) {
			return goodProject;
		}

		ProjectEditorInput input = (ProjectEditorInput) getEditorInput();

		IProject iProject = ResourceUtil.getIProject(input.getProject());

		if (iProject == null) {
			// project has been deleted
			return false;
		}

		// The project's settings live in this file at the root of the workspace project.
		IFile iProjectFile = iProject.getFile("dradedex.project");

		IPath rawLocation = iProjectFile.getRawLocation();

		if (rawLocation == null) {
			// project location no longer exists.
			return false;
		}

		String fullOSPath = rawLocation.toOSString();

		File f = new File(fullOSPath);
		try {
			Project projectFromCache = ProjectContainer.INSTANCE.getProject(iProject);

			if (projectFromCache.getLastModified() >= f.lastModified())
				return true;

			// if the cached project's last modified date is equal to
			// javaIofile's last modified date
			// then we already have the latest, we dont have to do anything

			Project projectFromDisk = ProjectBuilder.loadProject(f);

			// The cache timestamp is updated before the settings comparison, whatever the user
			// answers later.
			ProjectContainer.INSTANCE.setLastModified(projectFromCache);

			if (ProjectUtil.projectSettingsAreEqual(projectFromDisk, projectFromCache))
				return true;

			// suspend the plan reload checker while the model is being updated here
			DaticalStructuredTextEditor.PlanReloadEnabledChecker currentReloadValue = DaticalStructuredTextEditor
					.getPlanReloadEnabledChecker();
			DaticalStructuredTextEditor.setPlanReloadEnabledChecker(null);

			String message = "The project '" + input.getProject().getName()
					+ "' has been changed on the file system. Do you want to replace the editor contents with these changes?";
			if (MessageDialog.openQuestion(getSite().getShell(), "File Changed", message)) {
				logger.info("Reloading project " + projectFromDisk.getName() + " from disk");

				// Reloads through the container and installs the fresh model, then redraws the
				// pipelines and refreshes the workspace tree so other views pick up the change.
				projectFromDisk = ProjectContainer.INSTANCE.loadProjectModel(iProject, true);
				ProjectContainer.INSTANCE.loadProject(iProject, projectFromDisk);
				page.refreshPipelines(0);
				refreshProjectInTree();
			}

			// Restored after the dialog closes, on both the accept and the decline path.
			DaticalStructuredTextEditor.setPlanReloadEnabledChecker(currentReloadValue);

			return true;
		} catch (Exception e) {
			DradedexConsole.println(DradedexExceptionUtils.getFullStackTrace(e));
			logger.error(DradedexExceptionUtils.getFullStackTrace(e));
			close(false);

			throw new IOException(e);
		}
	}

	/**
	 * Looks the project up by name in the workspace root; if it exists it is touched and then
	 * refreshed to full depth, and failures are only reported, never thrown.
	 */
	private void refreshProjectInTree() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IResource iResource = root.findMember(project.getName());

		try {
    		if (iResource != null) {
    			// do the touch first and force the modified date to be newer than the parent
    			iResource.touch(null);
    			iResource.refreshLocal(IResource.DEPTH_INFINITE, null);
    		}
		} catch (Exception e) {
			DradedexConsole.printlnErr("Unable to refresh tree");
			logger.error("Unable to refresh tree", e);
		}
	}

	@Override
	public void windowDeactivated(IWorkbenchWindow window) {
	}

	@Override
	public void windowClosed(IWorkbenchWindow window) {
	}

	@Override
	public void windowOpened(IWorkbenchWindow window) {
	}

	/**
	 * setInput disposes the binding context and may add a default plan before the current plan is
	 * matched again by name.
	 */
	public void refreshProject(Project project) {
		this.project = project;
		ProjectEditorInput input = new ProjectEditorInput(project);
		setInput(input);
		refreshCurrentPlan(project);
	}

	/**
	 * When no plan in the new project has the same name, the old Plan object stays selected.
	 */
	private void refreshCurrentPlan(Project project) {
		if (currentlySelectedPlan == null)
			return;

		for (Plan plan : project.getPlans()) {
			if (currentlySelectedPlan.getName().equals(plan.getName())) {
				currentlySelectedPlan = plan;
				break;
			}
		}
	}

	/**
	 * A null plan keeps the current selection, falling back to the first plan, and a project with
	 * no plans throws. Each call makes a new builder, disposes the old step controls, builds and
	 * binds the selected plan, lays it out and rebuilds the pipeline controls. For a project
	 * "Sales" and plan "Deployment Steps", the header reads "Sales - Deployment Steps".
	 */
	public synchronized void createAndBindSteps(Plan plan) {
		if (this.project == null)
			return;

		if (plan != null)
			this.currentlySelectedPlan = plan;

		if (currentlySelectedPlan == null) {
			EList<Plan> plans = this.project.getPlans();
			if (plans.size() > 0)
				currentlySelectedPlan = plans.get(0);
			else {
				throw new RuntimeException("Project has no deployment plans");
			}
		}

		planPageBuilder = new PlanPageBuilder(page, getProjectEditorInput());

		Composite stepsParent = page.getStepsParent();
		// The new builder has already replaced the old one by this point, even when the method
		// returns early here.
		if (stepsParent.isDisposed())
			return;

		Control[] controls = stepsParent.getChildren();
		for (int i = 0; i < controls.length; i++) {
			if (!controls[i].isDisposed())
				controls[i].dispose();
		}

		planPageBuilder.build(stepsParent, currentlySelectedPlan);

		planPageBuilder.bind(context, currentlySelectedPlan);

		stepsParent.layout(true, true);

		page.createPipelinesControls();

		page.selectPipeline(currentlySelectedPlan);

		page.getPipelineControlsParent().layout(true, true);

		page.setSize();

		Form form = page.getForm();
		// The cast requires the page's form head client to be a Hyperlink.
		Hyperlink headClient = (Hyperlink) form.getHeadClient();
		headClient.setText(this.project.getName() + " - " + currentlySelectedPlan.getName());
		headClient.setToolTipText("Click to expand project '" + project.getName() + "'");
	}

	/**
	 * Does nothing before the first build, and an interrupted status query is silently dropped.
	 */
	public void pipelineStatus() {
		try {
			if (planPageBuilder != null)
				planPageBuilder.pipelineStatus();
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Same null guard as pipelineStatus; an interruption while updating the database definition's
	 * status is ignored.
	 */
	public void updateStatusForDbDef(DatabaseDef dbDef, UIMonitor uiMonitor, AuditableStatus auditableStatus) {
		try {
			if (planPageBuilder != null)
				planPageBuilder.updateStatusForDbDef(dbDef, uiMonitor, auditableStatus);
		} catch (InterruptedException e) {
		}
	}

	public void refreshTable(DatabaseDef dbDef) {
		if (planPageBuilder != null)
			planPageBuilder.refreshTable(dbDef);
	}

	public void setPlanPageSize() {
		page.setSize();
	}

	/**
	 * Reads the plan list through the editor input rather than the project field.
	 */
	private Plan getFirstPlan() {
		return getProjectEditorInput().getProject().getPlans().get(0);
	}

	/**
	 * Runs the same disk check as activation, but a failure here throws a RuntimeException instead
	 * of only being recorded; after any failure, focus is never passed to the page.
	 */
	@Override
	public void setFocus() {
		if (page == null || page.isDisposed())
			return;

		if (goodProject != null && !goodProject)
			return;

		try {
			goodProject = handleActivation();
		} catch (IOException ioe) {
			goodProject = false;
			throw new RuntimeException("Unable to open project.  Please call Liquibase Support", ioe);
		}

		if (!page.isDisposed())
			page.setFocus();
	}

	/**
	 * If the project has no plans, a plan named "Deployment Steps" is added through a
	 * RecordingCommand on the domain's command stack, so the change is made inside a transaction.
	 */
	@Override
	protected void setInput(IEditorInput input) {
		super.setInput(input);
		if (context != null) {
			context.dispose();
		}

		if (domain == null) {
			domain = TransactionalEditingDomain.Registry.INSTANCE.getEditingDomain("com.dradedex.db.ui.projectEditingDomain");
			domain.addResourceSetListener(this);
		}

		ProjectEditorInput projInput = (ProjectEditorInput) input;
		if (projInput.getProject().getPlans().isEmpty()) {
			domain.getCommandStack().execute(new RecordingCommand(domain) {
				@Override
				protected void doExecute() {
					Plan plan = ProjectFactory.eINSTANCE.createPlan();
					plan.setName("Deployment Steps");
					projInput.getProject().getPlans().add(plan);
				}
			});
		}

	}

	public ProjectEditorInput getProjectEditorInput() {
		return (ProjectEditorInput) getEditorInput();
	}

	/**
	 * Called by the editing domain to decide which notifications reach resourceSetChanged.
	 */
	public NotificationFilter getFilter() {
		return new MyNotificationFilter(this);
	}

	private static class MyNotificationFilter extends NotificationFilter.Custom {
		private final PlanEditor planEditor;

		public MyNotificationFilter(final PlanEditor planEditor) {
			this.planEditor = planEditor;
		}

		@Override
		public boolean matches(Notification notification) {
			DatabaseDef matchDbdef = null;
			Plan matchPlan = null;

			if (notification.getNotifier() instanceof Plan) {
				matchPlan = (Plan) notification.getNotifier();
			} else if (notification.getNotifier() instanceof DatabaseDef) {
				matchDbdef = (DatabaseDef) notification.getNotifier();
			} else {
				return true;
			}

			Plan plan = planEditor.getProjectEditorInput().getProject().getPlans().get(0);

			if (matchDbdef != null) {
				List<DatabaseDef> dbDefs = plan.getDatabaseDefs();
				if (dbDefs.contains(matchDbdef))
					return true;
				else
					return false;
			} else {
				if (plan == matchPlan)
					return true;
				else
					return false;
			}
		}
	}

	/**
	 * Returning null adds no trigger commands to the transaction.
	 */
	@Override
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		return null;
	}

	/**
	 * Runs later on the display thread. It closes the editors matching this editor's ID and input,
	 * then the XML multi-page editor on the project's changelog file, passing save to both; it
	 * stops early if the page is gone or the project has no changelog file.
	 */
	public void close(final boolean save) {
		Display display = getSite().getShell().getDisplay();
		display.asyncExec(new Runnable() {
			@Override
			public void run() {
				if (page == null || page.isDisposed())
					return;

				ProjectEditorInput projInput = getProjectEditorInput();
				if (projInput == null)
					return;

				IEditorReference[] planRefs = getSite().getPage().findEditors(getEditorInput(),
						PlanEditor.ID, IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
				getSite().getPage().closeEditors(planRefs, save);

				IProject projRc = ResourceUtil.getIProject(projInput.getProject());
				IFile changelogFile = ResourceUtil.getChangelogFile(projRc);
				if (changelogFile == null)
					return;

				FileEditorInput fileInput = new FileEditorInput(changelogFile);
				IEditorReference[] xmlRefs = getSite().getPage().findEditors(fileInput,
						"org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart",
						IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
				getSite().getPage().closeEditors(xmlRefs, save);
			}
		});

	}

	/**
	 * Notifications are scanned in order and the first Plan or DatabaseDef wins. If a changelog
	 * notifier comes first, the whole event is ignored. For example, [Project, DatabaseDef]
	 * refreshes that definition's table and reopens the project, while [DatabaseChangeLogType,
	 * Plan] does nothing.
	 */
	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		if (page != null && page.isDisposed())
			return;

		boolean found = false;
		Object notifier = null;
		for (Notification n : event.getNotifications()) {
			notifier = n.getNotifier();
			if (notifier instanceof DatabaseDef) {
				found = true;
				break;
			} else if (notifier instanceof Plan) {
				found = true;
				break;
			} else if (notifier instanceof DatabaseChangeLogType) {
				return;
			} else if (notifier instanceof DbchangelogResourceImpl) {
				return;
			}
		}

		if (found == false)
			return;

		// Read now, when the event arrives, and used later inside the job.
		ProjectEditorInput input = getProjectEditorInput();

		final DatabaseDef dbDef = setDbdefOrNull(notifier);

		// The UI job refreshes the table of a changed definition and then reopens the project; a
		// failure becomes an ERROR status instead of an exception.
		UIJob job = new UIJob("Reopen Deployment Plan") {
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				try {
					if (dbDef != null)
						refreshTable(dbDef);
					WorkbenchUtil.openProject(input.getProject());
					return Status.OK_STATUS;
				} catch (Exception e) {
					return new Status(IStatus.ERROR, "com.dradedex.db.ui", e.getMessage(), e);
				}
			}
		};

		job.schedule();
	}

	/**
	 * Returns the notifier as a DatabaseDef, or null when the match was a Plan, so only definition
	 * changes refresh a table.
	 */
	private DatabaseDef setDbdefOrNull(Object notifier) {
		DatabaseDef dbDef = null;
		if (notifier instanceof DatabaseDef) {
			dbDef = (DatabaseDef) notifier;
		}

		return dbDef;
	}

	/**
	 * Together with the two flags below, the listener is called both before and after each commit,
	 * once per transaction rather than aggregated.
	 */
	@Override
	public boolean isAggregatePrecommitListener() {
		return false;
	}

	@Override
	public boolean isPrecommitOnly() {
		return false;
	}

	@Override
	public boolean isPostcommitOnly() {
		return false;
	}

	@Override
	public void dispose() {
		// The domain is null if setInput never ran.
		if (domain != null) {
			domain.removeResourceSetListener(this);
		}

		// This removes the listener added in the constructor, the window listener added in init and
		// the part listener added with the page.
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		PlatformUI.getWorkbench().removeWindowListener(this);
		if (partListener2 != null)
			getSite().getPage().removePartListener(partListener2);
		super.dispose();
	}

	@Override
	public void resourceChanged(IResourceChangeEvent event) {
		if (page == null || page.isDisposed())
			return;

		if (planPageBuilder == null)
			return;

		// only handle post-change events
		if (event.getType() != 1)
			return;

		try {
			// The visitor walks down through the root and projects, and into folders only when
			// they are report or snapshot folders. Each changed file it reaches, including files
			// directly under a project, schedules its own relayout of the page.
			event.getDelta().accept(new IResourceDeltaVisitor() {
				@Override
				public boolean visit(IResourceDelta delta) throws CoreException {
					IResource rc = delta.getResource();
					if (rc instanceof IWorkspaceRoot) {
						return true;
					} else if (rc instanceof IProject) {
						return true;
					} else if (rc instanceof IFolder) {
						if (ResourceUtil.isReportsFolder(rc) || ResourceUtil.isSnapshotsFolder(rc))
							return true;
						else
							return false;
					} else if (rc instanceof IFile) {
						// Resource deltas may arrive off the UI thread, so the relayout is posted
						// to the display.
						getEditorSite().getShell().getDisplay().asyncExec(new Runnable() {
							@Override
							public void run() {
								if (page.isDisposed() == false)
									page.layout(true, true);
							}
						});

					}

					return false;
				}
			});
		} catch (CoreException e) {
			DradedexConsole.println(e.getMessage());
			logger.error(e.getMessage(), e);
		}
	}

	public Plan getCurrentlySelectedPlan() {
		return currentlySelectedPlan;
	}

}
