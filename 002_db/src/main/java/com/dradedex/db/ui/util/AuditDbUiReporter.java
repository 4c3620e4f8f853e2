/*
 * Reports AuditDB progress and failures to the product console, the log and, when a shell is
 * given, modal dialogs. Dialogs are opened through syncExec on the workbench display, so a caller
 * on a background thread waits until the dialog is closed. The project is used only for its name
 * in dialog text.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.OperationResult;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuditDbUiReporter implements AuditDbReporter {

	/**
	 * May be null; displayInfoMessage and displayErrorMessage then print to the console instead of
	 * opening a dialog, and handleAuditDbReturnError shows no dialog.
	 */
	private Shell shell;
	private Project project;

	private static final Logger logger=LoggerFactory.getLogger(AuditDbUiReporter.class);
	
	public AuditDbUiReporter(Shell shell, Project project) {
		this.shell=shell;
		this.project=project;
	}

	@Override
	public void consoleError(String message) {
		DradedexConsole.printlnErr(message);
		logger.error(message);
	}

	@Override
	public void consoleError(String title, String message) {
		DradedexConsole.printlnErr(message);
		// Goes through displayInfoMessage, so with no shell the message is printed to the error
		// console a second time.
		displayInfoMessage(title, message);
		logger.error(message);
	}

	@Override
	public void consoleError(Throwable t, String message) {
		DradedexConsole.printlnErr(message);
		DradedexConsole.printlnErr(t.getLocalizedMessage());
		// Only the message and the exception's localized text reach the console; the full stack
		// trace is written only to the log.
		DradedexConsole.printlnErr("More information on the error can be found in the log file.");
		logger.error(DradedexExceptionUtils.getFullStackTrace(t));
	}

	@Override
	public void consoleOut(String message) {
		DradedexConsole.println(message);
	}

	@Override
	public int handleAuditDbReturnError(AuditDbReturn abr, final String message, String operation) {
		// Any non-zero return code is treated as a failure and reported; zero passes through
		// without output.
		if (abr.getReturnCode() != 0) {
			DradedexConsole.println("Unable to " + message + " the AuditDB database: " + abr.getMessage());
			logger.error("Unable to " + message + " the AuditDB database: " + abr.getMessage());
			logger.error(abr.getStackTrace());
			if (shell != null) {
				// syncExec runs the dialog on the UI thread and blocks until it is dismissed, so
				// this can be called from a non-UI thread.
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
					@Override
					public void run() {
						MessageDialog.openWarning(shell, "Error trying to " + message + " the AuditDB database", "Unable to " + message + " the AuditDB database for project: " + project.getName() + "\n" + abr.getMessage());
					}
				});
			}
		}

		// The code is returned unchanged so the caller can branch on it, for example 0 for
		// success.
		return abr.getReturnCode();
	}
	
	@Override
	public void handleAuditDbFailure(final OperationResult or) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				MessageDialog.openError(shell, "Error creating or upgrading schema", "Unable to create or upgrade the AuditDB database for project: " + project.getName() + "\n" + or.getMessage());
			}});
	}
	
	@Override
	public void displayInfoMessage(final String title, final String message) {
		// A null shell means there is no dialog owner, so the message goes to the console's error
		// stream instead.
		if (shell == null) {
			DradedexConsole.printlnErr(message);
		} else {
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
						@Override
						public void run() {
							MessageDialog.openInformation(shell, title, message); 
						}
					});
		}
	}
	
	@Override
	public void displayErrorMessage(final String title, final String message) {
		if (shell == null) {
			DradedexConsole.printlnErr(message);
		} else {
			PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openError(shell, "Error closing " + message + " connection", message); 
				}
			});
		}
	}
}
