package com.dradedex.db.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility to open a generated HTML report in the report editor, or in the system default browser.
 */
public class BrowserUtil {

	private static final Logger logger = LoggerFactory.getLogger(BrowserUtil.class);

	/**
	 * Opens the given HTML file in the editor registered for it, the report editor (SWT's Browser),
	 * and only when that fails in the system default browser.
	 */
	public static void browseOrLaunch(IFile deployReportFile) {
		try {
			IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), deployReportFile, true);
			return;
		} catch (PartInitException e) {
			logger.warn("Cannot open report in the report editor", e);
		}
		IPath location = deployReportFile.getLocation();

		// Known possibility: HTML report stored in a virtual resource,
		// and has therefore no local location. Show warning.
		if (location == null) {
			logger.warn("Cannot open report: file has no local location (virtual resource).");
			return;
		}

		String filePath = location.toOSString();

		// Program.launch opens the path with the program the OS associates with it and returns
		// false if none could be started.
		if (!Program.launch(filePath)) {
			logger.warn("Failed to open report in default browser: {}", filePath);
		}
	}

}
