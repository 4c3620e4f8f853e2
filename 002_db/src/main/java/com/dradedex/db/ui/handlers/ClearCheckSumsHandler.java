/*
 * Clears the stored change set checksums in a database after the user confirms. The selection is
 * resolved to a DatabaseDef and its project, or to just a project. A license check and an
 * OK/Cancel prompt follow. The command then attaches a log appender that writes to a dated report
 * folder and builds a database connection. It runs the "clearCheckSums" command and refreshes the
 * logs folder. In the finally block, the connection is closed and the appender is detached on
 * every path.
 */
package com.dradedex.db.ui.handlers;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.OnTheFlyLogAppenderUtil;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;

import java.io.File;
import java.util.Date;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClearCheckSumsHandler extends AbstractHandler implements IHandler {

	private static final Logger logger = LoggerFactory.getLogger(ClearCheckSumsHandler.class);
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// dbDef stays null unless a DatabaseDef itself is selected. Other model nodes only yield
		// the project.
		DatabaseDef dbDef = null;
		
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		final IStructuredSelection sel = (IStructuredSelection) window.getSelectionService().getSelection();
		final Object selected = sel.getFirstElement();
		Project project = null;
		if( selected instanceof DatabaseDef ) {
			dbDef = (DatabaseDef) selected;
			project = (Project) dbDef.eContainer();
		} else if (selected instanceof EObject) {
			//getting the instance of the model object
			EObject eobj = (EObject) selected;
			for ( ; eobj != null; eobj = eobj.eContainer() ) {
				//if selection is not a dbdef we can find project by going up the parent chain
				if ( eobj instanceof Project ) {
					project = (Project) eobj;
					break;
				}
			}	
		}

		// Without a project there is nothing to run against, so the command ends before any
		// license check or prompt.
		if( project == null ) return null;
		
		// The appender is declared outside the try block so the finally block can detach it. It is
		// still null if the failure happens before it is attached.
		Appender<ILoggingEvent> onTheFlyAppender = null;
		// Check license before proceeding
		Display display = PlatformUI.createDisplay();
		int exitCode = LicenseUtil.checkForAdminLicenseAndComplain(display);
		if (exitCode != 0) {
			return null;
		}

		
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		MessageBox dialog = new MessageBox(shell, SWT.OK | SWT.CANCEL | SWT.ICON_QUESTION);
		dialog.setText("Clear Check Sums");
		dialog.setMessage("This command will clear checksums for changesets in the database.  Select OK to continue, Cancel to go back.");
		int returnCode = dialog.open();
		// Cancel, or closing the box by any means other than OK, ends the command before anything
		// is written or connected.
		if (returnCode != SWT.OK) {
			return null;
		}		
		Database database = null;
		try {
			
			// The report folder is created from the database definition, the command name and the
			// current time, so each run gets its own folder.
			File logDir = ResourceUtil.createFolderForReport(dbDef, "clearCheckSums", new Date());
			// For example, a report folder at /r/x gives /r/x/clearCheckSums.log on a system whose
			// separator is "/".
			String logFilePath = logDir.getAbsolutePath() + File.separator + "clearCheckSums.log";
			//attach an appender
			onTheFlyAppender = OnTheFlyLogAppenderUtil.attachNewAppender(logFilePath);
			
			CoreUtil.logOSUserInfo("Executing ClearCheckSumsHandler from:");
			
			// The connection built here is closed in the finally block, whether or not the command
			// succeeds.
			database = DatabaseBuilder.buildDatabase(dbDef);
			
			// The three trailing nulls pass no extra arguments to the command.
			CommandsUtil.runCommand("clearCheckSums", dbDef, project, null, null, null);
			
			dialog = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
			dialog.setText("Clear Check Sums");
			dialog.setMessage("Clear checksums has finished successfully.");
			dialog.open();
			ResourceUtil.getLogsFolder(ResourceUtil.getIProject(project)).refreshLocal(IResource.DEPTH_INFINITE, null);
			
		} catch (DatabaseException dbe) {
			// A DatabaseException is shown to the user and then swallowed, so the command still
			// returns normally.
			dialog = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
			dialog.setText("Clear Check Sums");
			dialog.setMessage(dbe.getMessage());
			dialog.open();
		} catch (Exception se) {
			// When the exception has no message of its own, the message of its direct cause is
			// used instead.
			String message = se.getMessage();
			if (message == null && se.getCause() != null) {
				message = se.getCause().getMessage();
			}
			message += "\nFor details check the daticaldb.log";
			dialog = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
			dialog.setText("Clear Check Sums");
			dialog.setMessage(message);
			dialog.open();
			// Unlike the DatabaseException case, other failures are rethrown to the command
			// framework after the message is shown.
			throw new ExecutionException("Unable to execute clearCheckSums", se);
		} finally {
			// A failure while closing the connection is reported in its own dialog. It doesn't
			// stop the appender from being detached afterwards.
			try {
				if ( database != null ) {
					DatabaseBuilder.closeDatabase(database);
				}
			} catch (DatabaseException dbe) {
				dialog = new MessageBox(shell, SWT.OK | SWT.ICON_INFORMATION);
				dialog.setText("Clear Check Sums");
				dialog.setMessage(dbe.getMessage());
				dialog.open();
			}
			//detach the appender so that it is not accidentally used in another operation
			OnTheFlyLogAppenderUtil.detachAppender(onTheFlyAppender);
		}
		
		return null;
	}

}
