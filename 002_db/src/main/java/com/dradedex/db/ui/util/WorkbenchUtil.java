/*
 * Static helpers that open a project's deployment plan in the workbench and reach the PlanEditor
 * inside it. If the project's changelog file exists, they open it in the XML multi-page editor and
 * look up the PlanEditor page bound to a ProjectEditorInput for the same project. They then bind a
 * plan's steps, push a database status update or read the selected plan. Without a changelog they
 * open the plan editor directly on the project input. Failures to open an editor are logged, and
 * the caller gets null.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.editors.PlanEditor;
import com.dradedex.db.ui.editors.ProjectEditorInput;
import com.dradedex.db.ui.jobs.UIMonitor;
import com.dradedex.hammer.core.status.AuditableStatus;

import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WorkbenchUtil
{
	private final static Logger logger = LoggerFactory.getLogger(WorkbenchUtil.class);

	private WorkbenchUtil()
	{
	}

	/**
	 * Returns null when the project has no file resource or opening fails. On the no-changelog
	 * path it returns the plan editor itself and ignores planName. Otherwise it returns the XML
	 * editor, after binding the plan's steps in its PlanEditor page.
	 */
	public static IEditorPart openProjectToPlan(Project project, Plan planName)
	{
		IProject iProject = ProjectContainer.INSTANCE.getIProject(project);
		IFile projectFile = ResourceUtil.getIFile(project);
		if ( projectFile == null ) {
			return null;
		}
		// Only checked when assertions are enabled; the code relies on a project that has a file
		// also having an IProject.
		assert iProject != null;
		IFile changelog = ResourceUtil.getChangelogFile(iProject);
		try
		{
			ProjectEditorInput projInput = new ProjectEditorInput( project );
			// A missing or deleted changelog falls back to the standalone plan editor opened on
			// the project input.
			if ( changelog == null || !changelog.exists() )
			{
				IEditorPart editor = IDE.openEditor(getWindow().getActivePage(), projInput, "com.dradedex.db.ui.editors.plan");
				return editor;
			}
			FileEditorInput input = new FileEditorInput(changelog);
			IEditorPart  editor = IDE.openEditor(getWindow().getActivePage(), input, "org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart");
			// Only an XMLEditor offers findEditors; any other editor type is returned without
			// touching the plan.
			if ( editor instanceof XMLEditor )
			{
				XMLEditor xmlEd = (XMLEditor)editor;
				IEditorPart[] parts = xmlEd.findEditors(projInput);
				if ( parts.length != 0 )
				{
					// Only the first part matching the project input is considered.
					IEditorPart ep = parts[0];
					if ( ep instanceof PlanEditor )
					{
						PlanEditor pe = (PlanEditor)ep;
						if ( planName != null ) {
							pe.createAndBindSteps(planName);
						}
					}
				}
			}
			return editor;
		} catch (CoreException e)
		{
			// The error goes to both the console and the log, then control falls through to return
			// null.
			DradedexConsole.printlnErr("Failed to open deployment plan editor");
			logger.error("Failed to open deployment plan editor", e);
		}
		return null;
	}

	/**
	 *
	 * @param project Project
	 * @param dbDef DatabaseDef
	 */
	public static IEditorPart updateStatusForDbDef(Project project, DatabaseDef dbDef, UIMonitor uiMonitor) {
		// Passes a null preprocessed status through to the four-argument overload.
		return updateStatusForDbDef(project, dbDef, uiMonitor, null);
	}

	/**
	 *
	 * @param project Project
	 * @param dbDef DatabaseDef
	 * @param preprocessedAuditableStatus AuditableStatus
	 */
	public static IEditorPart updateStatusForDbDef(Project project, DatabaseDef dbDef, UIMonitor uiMonitor, AuditableStatus preprocessedAuditableStatus) {
		// Follows the same open sequence as openProjectToPlan, but hands dbDef, the monitor and
		// the status to the PlanEditor page. On the no-changelog path the status update is not
		// applied.
		IProject iProject = ProjectContainer.INSTANCE.getIProject(project);
		IFile projectFile = ResourceUtil.getIFile(project);
		if ( projectFile == null ) {
			return null;
		}
		assert iProject != null;
		IFile changelog = ResourceUtil.getChangelogFile(iProject);
		try
		{
			ProjectEditorInput projInput = new ProjectEditorInput( project );
			if ( changelog == null || !changelog.exists() )
			{
				IEditorPart editor = IDE.openEditor(getWindow().getActivePage(), projInput, "com.dradedex.db.ui.editors.plan");

				return editor;
			}
			FileEditorInput input = new FileEditorInput(changelog);
			IEditorPart  editor = IDE.openEditor(getWindow().getActivePage(), input, "org.eclipse.wst.xml.ui.internal.tabletree.XMLMultiPageEditorPart");
			if ( editor instanceof XMLEditor )
			{
				XMLEditor xmlEd = (XMLEditor)editor;
				IEditorPart[] parts = xmlEd.findEditors(projInput);
				if ( parts.length != 0 )
				{
					IEditorPart ep = parts[0];
					if ( ep instanceof PlanEditor )
					{
						PlanEditor pe = (PlanEditor)ep;
						pe.updateStatusForDbDef(dbDef, uiMonitor, preprocessedAuditableStatus);
					}
				}
			}
			return editor;
		} catch (CoreException e)
		{
			DradedexConsole.printlnErr("Failed to open deployment plan editor");
			logger.error("Failed to open deployment plan editor", e);
		}
		return null;
	}

	public static IEditorPart openProject(Project project)
	{
		// A null plan means no steps are bound; the editor is only opened.
		return openProjectToPlan(project, null );
	}

	public static IWorkbenchWindow getWindow()
	{
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}

	/**
	 * @return the Plan object currently selected in the workbench
	 */
	public static Plan getCurrentlySelectedPlan(Project project) {
		// Opens the changelog with the plan editor id. Only PartInitException is caught. The
		// result stays null unless the editor is an XMLEditor whose PlanEditor reports a
		// selection.
		Plan plan = null;
		try {
			IProject iProject = ProjectContainer.INSTANCE.getIProject(project);
			IFile changelog = ResourceUtil.getChangelogFile(iProject);
			ProjectEditorInput projInput = new ProjectEditorInput(project);
			FileEditorInput planViewInput = new FileEditorInput(changelog);
			IEditorPart iPlanEditor = IDE.openEditor(getWindow().getActivePage(), planViewInput, "com.dradedex.db.ui.editors.plan");
			if (iPlanEditor instanceof XMLEditor) {
				XMLEditor xmlEd = (XMLEditor) iPlanEditor;
				plan = determinePlan(projInput, xmlEd);
			}
		} catch (PartInitException pie) {
			logger.warn("Unable to determine currently selected pipeline", pie);
		}
		return plan;
	}

	public static Plan getCurrentlySelectedPipeline(Project project) {
		// query the editor on the UI thread and wait for the result
		final AtomicReference<Plan> plan = new AtomicReference<>();
		// syncExec blocks the calling thread until the runnable has finished on the UI thread. The
		// AtomicReference carries the result back out.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					plan.set(getCurrentlySelectedPlan(project));
				} catch (Exception pie) {
					logger.warn("Unable to determine currently selected pipeline", pie);
				}
			}
		});
		return plan.get();
	}

	/**
	 * Unlike the open methods, this checks every matching part and stops at the first non-null
	 * selection. An empty parts array yields null.
	 */
	public static Plan determinePlan(ProjectEditorInput projInput, XMLEditor xmlEd)
    {
		Plan plan = null;
		IEditorPart[] parts = xmlEd.findEditors(projInput);
		for ( IEditorPart ep : parts ) {
			if ( ep instanceof PlanEditor ) {
				PlanEditor pe = (PlanEditor) ep;
				plan = pe.getCurrentlySelectedPlan();
				if (plan!=null)
				{
					break;
				}
			}
		}
	    return plan;
    }
}
