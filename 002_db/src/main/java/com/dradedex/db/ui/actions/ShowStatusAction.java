/*
 * Action that shows a given list of change-set statuses on the status page of a project's XML
 * editor. run first stores the list on the project editor input and then hands that same input to
 * the status page contribution found on the input's editor, so the list is in place before the
 * page switch. Errors are printed to the console, logged and shown in a dialog on the active
 * window.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.contributors.ContributorUtils;
import com.dradedex.db.ui.contributors.StatusPageContribution;
import com.dradedex.db.ui.editors.ProjectEditorInput;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.xml.ui.editors.XMLEditor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShowStatusAction extends Action {
	private static final Logger logger = LoggerFactory.getLogger(ShowStatusAction.class);
	private ProjectEditorInput projectInput;
	private DatabaseDef dbDef;
	private List<DradedexChangeSetStatus> statusList;

	public ShowStatusAction(DatabaseDef databaseDef, ProjectEditorInput projectInput,
			List<DradedexChangeSetStatus> statusList) {
		this.dbDef = databaseDef;
		this.projectInput = projectInput;
		this.statusList = statusList;
	}

	@Override
	public void run() {
		// Fetched before the try block so the error dialog in the catch block can use this
		// window's shell.
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		try {
			projectInput.setStatusList(statusList);
			switchToStatusEditorPage(projectInput, dbDef);
		} catch (Exception e) {
			DradedexConsole.println(e.getMessage());
			logger.error(e.getMessage(), e);
			MessageDialog.openError(window.getShell(), "Open Status Action",
					"Error opening status editor: " + e.getMessage());
		}
	}

	/**
	 * Looks up the status page contribution registered on the editor held by the input and has it
	 * switch to the page for this input and database definition. If the lookup yields null, the
	 * call below throws and run reports the failure.
	 */
	private void switchToStatusEditorPage(ProjectEditorInput projectInput, DatabaseDef dbDef) {
		XMLEditor xmlEditor = projectInput.getXmlEditor();
		StatusPageContribution statusContrib = ContributorUtils.findStatusPageContribution(xmlEditor);
		statusContrib.switchToPage(projectInput, dbDef, true);
	}
}
