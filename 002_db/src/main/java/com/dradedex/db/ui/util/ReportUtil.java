package com.dradedex.db.ui.util;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.hammer.core.deployreport.DeployReportException;
import com.dradedex.hammer.core.deployreport.DeployReportService;
import com.dradedex.hammer.core.services.ServiceFactory;

import java.io.File;
import java.util.Date;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ReportUtil {

	private static final Logger logger = LoggerFactory.getLogger(ReportUtil.class);

	private ReportUtil() {
		/**
		 * Private constructor for utility class.
		 */
	}

	/**
	 * Saves report to folder as indicated by file, and opens in browser.
	 * 
	 * @param result the result of the strategy analysis
	 * @param window the active workbench window
	 * @param reportFolder the folder to save the report to
	 * @throws Exception if an error occurs in the analyzer
	 * @throws DeployReportException if an error occurs saving the report
	 */
	public static void generateReportInFolder(Forecast result, IWorkbenchWindow window, File reportFolder)
		throws Exception, DeployReportException {
		// The window parameter is not used; the report opens in the system browser rather than a
		// workbench editor.
		DeployReportService reportService = ServiceFactory.INSTANCE.getDeployReportService();
		// The whole set of JVM system properties is handed to the report service along with the
		// forecast.
		File reportFile = reportService.generate(result, reportFolder, System.getProperties());
		IFile deployReportFile = ResourceUtil.getIFile(reportFile);
		// The generated file is mapped back to a workspace file only so its local location can be
		// resolved for launching.
		openInDefaultBrowser(deployReportFile);
	}

	/**
	 * Opens a deployment report in the default browser.
	 * 
	 * @param window the active workbench window
	 * @param reportFile the deployment report file to open
	 * @throws Exception if an error occurs in the analyzer
	 * @throws DeployReportException if an error occurs saving the report
	 */
	public static void openDeployReport(IWorkbenchWindow window, File reportFile)
		throws Exception, DeployReportException {
		IFile deployReportFile = ResourceUtil.getIFile(reportFile);
		openInDefaultBrowser(deployReportFile);
	}

	/**
	 * Opens an Eclipse workspace file (IFile) in the system's default browser.
	 * <p>
	 * SWT's {@code Program.launch()} only works with local file system paths (java.io.File). However, Eclipse
	 * workspace files (IFile) are virtual and may not correspond to a physical file on disk. This method:
	 * <ol>
	 *   <li>Checks that the file has a local location via {@code getLocation()}</li>
	 *   <li>Opens the file in the default web browser application</li>
	 * </ol>
	 * </p>
	 * 
	 * @param file the Eclipse workspace file to open (must have a local location)
	 */
	private static void openInDefaultBrowser(IFile file) {
		// A workspace file whose resource has no local file system location yields null here, so
		// there is nothing to launch.
		IPath location = file.getLocation();
		if (location == null) {
			logger.warn("Cannot open report: file has no local location (virtual resource).");
			return;
		}

		String filePath = location.toOSString();
		// Program.launch returns false rather than throwing when no associated program can be
		// started, so failure is only logged.
		if (!Program.launch(filePath)) {
			logger.warn("Failed to open report in default browser: {}", filePath);
		}
	}

	/**
	 * Saves report to Eclipse project and opens it in editor.
	 * 
	 * @param dbDef the database definition
	 * @param operation the operation being reported on (for file naming)
	 * @param result the forecast result
	 * @param date the date of the forecast
	 */
	public static void dumpReport(DatabaseDef dbDef, String operation, Forecast result, Date date) {
		// Looked up before the try so the error dialog in the catch block can use the same window.
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		try {
			// The folder name prefix is the operation name with "ReportModel" appended, so
			// "Deploy" becomes "DeployReportModel".
			File reportFolder = ResourceUtil.createFolderForReport(dbDef, operation + "ReportModel", date);
			DeployReportService reportService = ServiceFactory.INSTANCE.getDeployReportService();
			File reportFile = reportService.dump(result, reportFolder);
			IFile dumpFile = ResourceUtil.getIFile(reportFile);
			// The third argument activates the editor so the dumped model gets focus after
			// opening.
			IDE.openEditor(window.getActivePage(), dumpFile, true);
		} catch (Exception e) {
			// Any failure, including folder creation, is reported to the user instead of
			// propagating.
			reportException(window, "Failed to generate " + operation + " report for " + dbDef.getName(), e);
		}
	}

	/**
	 * Reports an exception by showing an error dialog and logging.
	 * 
	 * @param window the workbench window for the dialog
	 * @param message the error message shown to the user
	 * @param e the exception that occurred
	 */
	private static void reportException(IWorkbenchWindow window, final String message, final Exception e) {
		// Writes the same message to the console, the log and an error dialog; the dialog needs
		// the window's shell, so the window must not be null.
		DradedexConsole.println(e.getMessage());
		logger.error(e.getMessage(), e);
		MessageDialog.openError(window.getShell(), "Report Error", message + ": " + e.getMessage());
	}
}
