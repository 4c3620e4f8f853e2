/*
 * Checks rules for a folder selected in the workbench and shows the resulting compiler messages.
 * The command runs only when the first selected element is a folder and the admin license check
 * passes. It then resolves the model project from the folder's workspace project, runs
 * "checkRules" through CommandsUtil, and passes the messages from the exit status to a display
 * helper.
 */
package com.dradedex.db.ui.handlers;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CheckRulesHandler extends AbstractHandler implements IHandler {
	
	private static final Logger logger = LoggerFactory.getLogger(CheckRulesHandler.class);

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final Shell shell = window.getShell();
		final IStructuredSelection sel = (IStructuredSelection) window.getSelectionService().getSelection();
		final Object selected = sel.getFirstElement();

		// Only a folder selection is handled. Any other element, or an empty selection, ends the
		// command silently.
		if (!(selected instanceof IFolder)) {
			return null;
		}

		final IFolder selectedFolder = (IFolder) selected;
		
		// Check license before proceeding
		Display display = PlatformUI.createDisplay();
		int exitCode = LicenseUtil.checkForAdminLicenseAndComplain(display);
		if (exitCode != 0) {
			return null;
		}

		// Get the project
		Project project = null;
		// If no model project is registered for the workspace project, project stays null and is
		// passed on as null.
		final IProject iProject = selectedFolder.getProject();
		if (iProject != null) {
			project = ProjectContainer.INSTANCE.getProject(iProject);
		}

		try {
			// Only the folder's name is passed, not its full path.
			ExitStatus exitStatus = CommandsUtil.runRules("checkRules", project, selectedFolder.getName());
			@SuppressWarnings("unchecked")
			List<CompilerMessage> messages = (List<CompilerMessage>) exitStatus.getMetadata().get("compilermessage");
			UIUtils.displayCompilerMessages(shell, messages);
		} catch (Exception ex) {
			// Any failure goes to the console and the log only. No dialog is shown, and the
			// command still returns null.
			DradedexConsole.printlnErr(ex.getMessage());
			logger.error(ex.getMessage(), ex);
		}

		return null;
	}

}
