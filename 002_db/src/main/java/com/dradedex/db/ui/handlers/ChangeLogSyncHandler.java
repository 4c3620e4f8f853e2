/*
 * Runs a change log sync for a database definition picked in the workbench. execute first resets
 * and then fills the project and dbDef fields from the current selection. It stops if no project
 * is found or the license check fails. It then opens a dialog to collect contexts and labels. On
 * OK, doChangeLogSync turns those strings into filters, runs a ChangeLogSyncJob, and on success
 * shows a message and refreshes the project's logs folder. The fields are shared between the
 * calls, so execute must run setProjectAndDbDef before doChangeLogSync.
 */
package com.dradedex.db.ui.handlers;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.dialogs.ChangeLogSyncDialog;
import com.dradedex.db.ui.jobs.ChangeLogSyncJob;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.hammer.core.utils.SimpleTimer;

import java.io.File;

import liquibase.Contexts;
import liquibase.LabelExpression;

import lombok.SneakyThrows;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ChangeLogSyncHandler extends AbstractHandler implements IHandler {

	/**
	 * These fields are set per execution by setProjectAndDbDef and read later by doChangeLogSync.
	 * dbDef stays null when the selection is a model node other than a DatabaseDef.
	 */
	private Project project;
	private DatabaseDef dbDef;
	private ChangeLogSyncDialog dialog;

	public ChangeLogSyncHandler() {
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The fields are cleared first so that a selection from an earlier run can't leak into
		// this one.
		project=null;
		dbDef=null;
		setProjectAndDbDef();
		if ( project == null ) {
			return null;
		}
		
		// Check license before proceeding
		Display display = PlatformUI.createDisplay();
		int exitCode = LicenseUtil.checkForAdminLicenseAndComplain(display);
		// Any nonzero exit code from the license check stops the command without opening the
		// dialog.
		if (exitCode != 0) {
			return null;
		}
		
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		dialog = new ChangeLogSyncDialog(shell, project, dbDef, 55);
		dialog.create();
		int returnCode = dialog.open();
		if (returnCode == Window.OK) {
			String contexts = dialog.getContexts();
			String labels = dialog.getLabels();
			// The raw strings are passed on as typed, and doChangeLogSync decides how empty or
			// "$all" values are treated.
			this.doChangeLogSync(contexts, labels);
		}
		
		return null;
	}

	/**
	 * SneakyThrows lets checked exceptions other than the caught CoreException leave this method
	 * without being declared.
	 */
	@SneakyThrows
	public void doChangeLogSync(String contextArgs, String labelArgs) {
		final Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		try (SimpleTimer rtscopt9 = new SimpleTimer("Retrieve ChangeLog Sync List operations")) {
			// The number of change sets in the project's changelog is handed to the job as its
			// target count.
			int targetCount = project.getChangelog().getChangeSet().size();
			
			File resourceDir = ProjectStructure.getChangelogResourcesFolder(project);
			
			LabelExpression labels = new LabelExpression(labelArgs);
			Contexts contexts = new Contexts(contextArgs);
			
			// An empty value, or any value containing "$all", becomes an empty Contexts with no
			// entries. For example, "dev,$all" is replaced in the same way as "".
			if (contexts.isEmpty() || contexts.toString().contains("$all")) {
				contexts = new Contexts();
			}
			// Labels follow the same rule as contexts. For example, "$all" gives an empty
			// LabelExpression.
			if (labels.isEmpty() || labels.toString().contains("$all")) {
				labels = new LabelExpression();
			}
			
			ChangeLogSyncJob chgLogSync = new ChangeLogSyncJob(dbDef, new File(project.getChangelogPath()), targetCount, resourceDir, labels, contexts, true);
			IStatus status;
			try (SimpleTimer rtscopt11 = new SimpleTimer("Run Sync Job")) {
				// Both timers are try-with-resources, so each is closed when its block exits, even
				// if the job throws.
				status = chgLogSync.runServiceJob();
			}
			// a failed job reports nothing here
			if (status.getSeverity() != IStatus.ERROR) {
				MessageBox dialog = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
				dialog.setText("Change Log Sync");
				dialog.setMessage("Change Log Sync completed successfully.");
				dialog.open();
				// The refresh makes files written under the logs folder visible in the workspace.
				// It runs only on the success path.
				ResourceUtil.getLogsFolder(ResourceUtil.getIProject(project)).refreshLocal(IResource.DEPTH_INFINITE, null);
			}
		}
		catch (CoreException e) {
			// A CoreException from inside the block is shown with its own message under the same
			// title, and is not rethrown.
			MessageBox dialog = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
			dialog.setText("Change Log Sync");
			dialog.setMessage(e.getMessage());
			dialog.open();
		}
	}
	
	
	/**
	 * For a DatabaseDef, the project is taken as its direct container. For any other EObject, the
	 * code walks up the eContainer chain to the nearest Project. For anything else, both fields
	 * stay null.
	 */
	private void setProjectAndDbDef() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IStructuredSelection sel = (IStructuredSelection) window.getSelectionService().getSelection();
		Object selected = sel.getFirstElement();
		if( selected instanceof DatabaseDef ) {
			dbDef = (DatabaseDef) selected;
			project = (Project) dbDef.eContainer();
		}else if(selected instanceof EObject) {
			//getting the instance of the model object
			EObject eobj = (EObject) selected;
			for( ; eobj!=null; eobj= eobj.eContainer() ) {
				//if selection is not a dbdef we can find project by going up the parent chain
				if ( eobj instanceof Project ) {
					project = (Project) eobj;
					break;
				}
			}	
		}
	}
	
}
