/*
 * Opens the change set wizard for a project, but only when the first selected element is a
 * changelog node. The project is looked up from the selection. The wizard is first initialised
 * with createCSW and run only if that returns an OK status.
 */
package com.dradedex.db.ui.handlers;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.changeset.wizards.ChangeSetWizardExec;
import com.dradedex.db.ui.util.SelectionUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;

public class ChangeSetWizardHandler extends AbstractHandler implements IHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		//get the active window
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		//if active selection cast to IStructuredSelection
		IStructuredSelection sel = (IStructuredSelection) window.getSelectionService().getSelection();
		//now check if it is a changelog
		Object selected = sel.getFirstElement();
		Project project = null;
		// Any other kind of selection leaves project null, and the handler returns without doing
		// anything.
		if( selected instanceof DatabaseChangeLogType ) {
			project = SelectionUtil.findProjectForNode(sel);
		}
		//cannot find the project, there is a problem go away
		if( project == null ) return null;
		
		ChangeSetWizardExec exec = new ChangeSetWizardExec(project);
		IStatus iStatus = exec.createCSW("Initializing Change Set Wizard", project);
		// If initialisation does not report OK, the handler returns null and the wizard never
		// runs.
		if( !iStatus.isOK() ) return null;
		// The handler returns whatever the wizard run returns, not null.
		return exec.run();
	}
	
}
