/*
 * Reports forecast profiling failures for one database to the user. General exceptions go to an
 * error dialog plus console and log output, and status exceptions go to UIUtils; both name the
 * database given to the constructor.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.hammer.core.forecast.ForecastJobObjectErrorHandler;
import com.dradedex.hammer.core.status.StatusException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIJobObjectErrorHandler implements ForecastJobObjectErrorHandler {

	private static final Logger logger = LoggerFactory.getLogger(UIJobObjectErrorHandler.class);
	private final DatabaseDef dbDef;

	public UIJobObjectErrorHandler(DatabaseDef dbDef) {
		this.dbDef = dbDef;
	}

	@Override
	public void reportException(final Exception e) {
		// syncExec runs the dialog on the UI thread and blocks the calling thread until it is
		// closed, so the console and log lines are written only after the user dismisses it.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				MessageDialog.openError(window.getShell(), "Database Profiling Error",
						"Failed to profile database " + dbDef.getName() + " for forecast: " + e.getMessage());
				DradedexConsole.println(e.getMessage());
				logger.error(e.getMessage(), e);
			}
		});
	}

	@Override
	public void reportStatusException(final StatusException se) {
		UIUtils.showStatusException(se, dbDef.getName());
	}
}
