/*
 * Resolves the project model object behind a viewer selection. findProjectForNode tries the first
 * selected element, then the first segment of each tree path, and only if both give nothing builds
 * a new Project named after the element's text. An IProject is mapped to its model through
 * ProjectContainer before the type check.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreePath;

public class SelectionUtil {

	/**
	 * Find the Dradedex Project model object for a selection.
	 *
	 * @param selection the selection
	 * @return the found project
	 */
	public static Project findProjectForNode(IStructuredSelection selection) {
		// The selection must not be empty, because a null first element reaches fakeProject, whose
		// toString call then fails.
		Object selObj = selection.getFirstElement();
		Project project = null;
		project = projectFromObjectOrNull(selObj);
		if (project != null) {
			return project;
		}
		project = projectFromSelectionOrNull(selection);
		if (project != null) {
			return project;
		}
		project = fakeProject(selObj);
		return project;
	}

	public static Project fakeProject(Object selObj) {
		String name = selObj.toString();
		Project project = ProjectFactory.eINSTANCE.createProject();
		stripEclipseProjectPrefix(project, name);
		return project;
	}

	public static void stripEclipseProjectPrefix(Project project, String name) {
		// Removes every "P/" in the text, so "P/Demo" becomes the name "Demo".
		project.setName(name.replaceAll("P/", ""));
	}

	public static Project projectFromSelectionOrNull(IStructuredSelection selection) {
		Project project = null;
		if (selection instanceof ITreeSelection) {
			// Only the first segment of each path is checked, which is the top-level item the
			// selected node sits under; the first path that yields a project wins.
			TreePath[] paths = ((ITreeSelection) selection).getPaths();
			for (TreePath path : paths) {
				Object firstSeg = path.getFirstSegment();
				project = projectFromObjectOrNull(firstSeg);
				if (project != null) {
					return project;
				}
			}
		}
		return project;
	}

	public static Project projectFromObjectOrNull(Object selObj) {
		if (selObj instanceof IProject) {
			selObj = ProjectContainer.INSTANCE.getProject((IProject) selObj);
		}
		if (selObj instanceof Project) {
			return (Project) selObj;
		}
		return null;
	}

	public static <T> T firstFrom(ISelection sel) {
		// sel must be an IStructuredSelection; the result is cast unchecked to the caller's T, so
		// a wrong type only fails where the caller uses the value.
		IStructuredSelection structured = (IStructuredSelection) sel;
		return (T) structured.getFirstElement();
	}
}
