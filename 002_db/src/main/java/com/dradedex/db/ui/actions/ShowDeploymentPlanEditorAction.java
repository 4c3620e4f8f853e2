/*
 * Workbench action that opens the project held by a project editor input and, when the opened
 * editor is an XML editor, brings forward the first page showing that same input. setProject
 * changes the project on that input in place, so the next run opens whichever project was set
 * last. Any failure is printed to the console, logged and shown in an error dialog on the active
 * window.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.editors.ProjectEditorInput;
import com.dradedex.db.ui.util.WorkbenchUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowDeploymentPlanEditorAction extends Action {

	private static final Logger logger = LoggerFactory.getLogger(ShowDeploymentPlanEditorAction.class);

	private ProjectEditorInput projectEditorInput;

	public ShowDeploymentPlanEditorAction(ProjectEditorInput projectEditorInput) {
		this.projectEditorInput = projectEditorInput;
	}

	/**
	 * Does nothing when the action was built with a null input; otherwise the input object that
	 * run later looks up in the editor is changed in place.
	 */
	public void setProject(Project project) {
		if (projectEditorInput != null) {
			projectEditorInput.setProject(project);
		}
	}

	@Override
	public void run() {
		try {
			IEditorPart editor = WorkbenchUtil.openProject(projectEditorInput.getProject());
			if (editor instanceof XMLEditor xmlEditor) {
				// activate the first editor page that shows this input
				IEditorPart[] projectEditors = xmlEditor.findEditors(projectEditorInput);
				// With no page showing this input, the editor keeps whatever page it already has
				// active.
				if(projectEditors.length != 0) {
					IEditorPart editorPart = projectEditors[0];
					xmlEditor.setActiveEditor(editorPart);
				}
			}
		} catch (Exception e) {
			// The message is sent to the console, the log and a dialog, so it is seen wherever the
			// user is looking; openProject and the page switch both fail into this block.
			DradedexConsole.println(e.getMessage());
			logger.error(e.getMessage(), e);
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Open ",
					"Error opening database history: " + e.getMessage());
		}
	}
}
