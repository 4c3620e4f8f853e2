package com.dradedex.db.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.program.Program;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Utility to open a generated HTML report in the system default browser.
 */
public class BrowserUtil {

	private static final Logger logger = LoggerFactory.getLogger(BrowserUtil.class);

	/** Opens the given HTML file in the system default browser. */
	public static void browseOrLaunch(IFile deployReportFile) {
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
