/*
 * Runs a forecast for one database inside a modal progress dialog and then opens the report it
 * produced. run calls runForecast, which, on the UI thread, opens a ForecastProgressDialog and
 * runs a ForecastOperation in a forked thread. The operation validates the schema on the UI thread
 * and runs the forecast command. dumpReport then shows rule violations or a rollback SQL warning,
 * refreshes the reports folder and resolves the report file. The worker and the UI-thread
 * runnables share the fields runStatus and forecastFile, and the report is opened only when
 * runStatus is the Status.OK_STATUS instance that dumpReport sets.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.jobs.UIMonitor;
import com.dradedex.db.ui.util.CommandsUtil;
import com.dradedex.db.ui.util.DeploymentIssues;
import com.dradedex.db.ui.util.ResourceUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.listener.DradedexChangeExecListener;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.repl.util.ExitStatus;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("restriction")
public class CreateForecastHelper  {

	private static final Logger logger = LoggerFactory.getLogger(CreateForecastHelper.class);

	/**
	 * Outcome of the latest run, written from the worker thread or from UI-thread runnables. Only
	 * dumpReport assigns Status.OK_STATUS, and run tests for that instance by identity.
	 */
	private IStatus runStatus;
	private Project project;
	private Database database;
	private DatabaseDef dbDef;

	private List<DradedexChangeSetStatus> statusList;

	private Contexts contexts;
	private LabelExpression labels;

	/**
	 * Resolved by dumpReport just before it sets OK_STATUS. openForecastReportFile dereferences
	 * it, which is why run opens the file only on that status.
	 */
	private IFile forecastFile;

	private final boolean generateDeploySql;
	private final boolean generateRollbackSql;
	private final EnableRowCount enableRowCount;
	private final boolean isLimitedForecast;

	private static final String ROLLBACK_PREFIX = "rollback";

	private static final String FORECAST_OPERATION = "forecast";

	public CreateForecastHelper ( final Database database, final Project project,
								  final DatabaseDef databaseDef,
								  final List<DradedexChangeSetStatus> statusList,
								  final Contexts contexts, final LabelExpression labels,
								  final boolean generateDeploySql, final boolean generateRollbackSql,
								  final EnableRowCount enableRowCount, final boolean isLimitedForecast)
	{
		this.database = database;
		this.project = project;
		this.dbDef = databaseDef;
		this.statusList = statusList;

		this.contexts = contexts;
		this.labels = labels;

		this.generateDeploySql = generateDeploySql;
		this.generateRollbackSql = generateRollbackSql;
		this.enableRowCount = enableRowCount;
		this.isLimitedForecast = isLimitedForecast;
	}

	public void run ( )
	{
		// Blocks until the progress dialog has finished, because the dialog runs inside syncExec.
		this.runForecast("Forecast Progress Information");

		// Identity check: an error status, a cancel status or a null status all skip opening the
		// report.
		if ( runStatus == Status.OK_STATUS ) {
			this.openForecastReportFile();
		}
	}

	private void openForecastReportFile(  ) {
		final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

		// The file was resolved after a workspace refresh. If it is still missing, the error names
		// its raw file system location.
		if ( ! forecastFile.exists() ) {
			MessageDialog.openError(window.getShell(), "Error Opening Forecast Report",
				"Failed to open forecast report for " + dbDef.getName() + ": " + "The forecast report file:\n" +
				forecastFile.getRawLocation().toOSString()+ " does not exist");
			return;
		}
		try {
			// The last argument activates the editor that opens the report.
			IDE.openEditor(window.getActivePage(), forecastFile, true);
		} catch (PartInitException e) {
			DradedexConsole.printlnErr(e.getMessage());
			logger.error(e.getMessage(), e);

			// The message falls back from the exception's own text, to its cause's text, to a
			// generic text that points at the log file path.
			String message = e.getMessage();
			if (message == null && e.getCause() != null) {
				message = e.getCause().getMessage();
			}
			if (message == null) {
				message = "Error opening forecast report file.  " +
						"Please check your log file located at:\n\n" +
						UIUtils.getLogFilePath()+"\n\n";
			}

			MessageDialog.openError(window.getShell(), "Error Opening Forecast Report",
					"Failed to open forecast report for " + dbDef.getName() + ": " +
							message);
		}
	}

	/**
	 * Runs the forecast in a progress dialog with the specified title.
	 */
	public IStatus runForecast( final String title ) {

		// syncExec creates the dialog on the UI thread and makes the caller wait until the dialog
		// is done.
		PlatformUI.getWorkbench().getDisplay().syncExec(
			new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						final Shell activeShell = window.getShell();
						final ProgressMonitorDialog progressMonitorDialog = new ForecastProgressDialog (activeShell, title);

						final ForecastOperation forecastOperation = new ForecastOperation(generateDeploySql,
								generateRollbackSql, enableRowCount, isLimitedForecast, progressMonitorDialog);

						// Fork is true, so the operation runs off the UI thread while the dialog
						// stays responsive. Cancelable is false here, but the dialog subclass
						// calls setCancelable(true) when it creates its cancel button.
						progressMonitorDialog.run(true, false, forecastOperation);
					}
					catch (final InvocationTargetException e)
					{
						// InvocationTargetException wraps whatever the operation threw. The
						// message comes from UIUtils.getTargetExceptionMessage, with a generic
						// fallback, and the status becomes ERROR.
						final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
						String message = UIUtils.getTargetExceptionMessage(e);
						if (message == null)
						{
							message = "Error occurred during forecast.  Please check the log file for messages";
						}
						DradedexConsole.printlnErr(e.getMessage());
						logger.error(e.getMessage(), e);
						MessageDialog.openError(activeShell, "Error", message);
						runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
					}
					catch (final InterruptedException e)
					{
						// The operation throws InterruptedException on a cancel, and that is
						// recorded here as a CANCEL status with the cancel text.
						final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
						MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
						runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
					}
				}
			}
		);
		// Returns the status recorded by whichever path ended the run.
		return runStatus;
	}

	/**
	 * Worker run by the progress dialog. It reads the helper's definition, project, connection,
	 * contexts and labels, and it writes the helper's runStatus.
	 */
	private class ForecastOperation implements IRunnableWithProgress
	{
		private static final String FORECAST_OPERATION_WAS_CANCELLED = "The Forecast operation was cancelled";

		private final boolean generateDeploySql;
		private final boolean generateRollbackSql;
		private final EnableRowCount enableRowCount;
		private final boolean isLimitedForecast;

		private JobMonitor uiMonitor;
		private DradedexChangeExecListener listener;
		/**
		 * Written inside a UI-thread runnable and read by the worker after syncExec returns.
		 */
		private boolean validated = true;
		/**
		 * Supplies the shell for the dialog that shows job object errors.
		 */
		private org.eclipse.jface.dialogs.Dialog dialog;

		public ForecastOperation( final boolean generateDeploySql, final boolean generateRollbackSql,
								  final EnableRowCount enableRowCount, final boolean isLimitedForecast,
								  final org.eclipse.jface.dialogs.Dialog dialog)
		{
			this.generateDeploySql = generateDeploySql;
			this.generateRollbackSql = generateRollbackSql;
			this.enableRowCount = enableRowCount;
			this.isLimitedForecast = isLimitedForecast;
			this.dialog = dialog;
		}

		@Override
		public void run( IProgressMonitor monitor ) throws InvocationTargetException, InterruptedException {

			// -1 is IProgressMonitor.UNKNOWN, so the progress bar starts out indeterminate.
			monitor.beginTask("Forecast for database " + dbDef.getName(), -1);

			Date startTime = new Date();

			try
			{
				// A failure to create the report folder is only logged, and the forecast carries
				// on.
				ResourceUtil.createFolderForReport(dbDef, FORECAST_OPERATION, startTime);
			}
			catch (CoreException ioe)
			{
				final String message = "Unable to create a directory for the rules engine log file.";
				DradedexConsole.printlnErr(message);
				logger.error(message, ioe);
			}

			// Schema validation is passed a shell, so it runs on the UI thread while the worker
			// waits for the result.
			PlatformUI.getWorkbench().getDisplay().syncExec(
				new Runnable()
				{
					@Override
					public void run()
					{
							IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
							validated = UIUtils.validateThisSchema( window.getShell(), database, dbDef);
					}
				}

			);

			// A missing schema ends the run with an ERROR status. Here it is written only to the
			// console and the log.
			if ( ! validated ) {
				String message = "The schema '" + dbDef.getDefaultSchemaName()
							+ "' does not exist for database '" + dbDef.getName() + "'";
				runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
				DradedexConsole.printlnErr(message);
				logger.error(message);
				return;
			}
			// From this point on we use this monitor
			monitor.beginTask("Forecast for database " + dbDef.getName(), -1);
			// Wraps the progress monitor so that the forecast command can report subtasks to the
			// dialog.
			uiMonitor = new UIMonitor(monitor);
			uiMonitor.setSubTask("Retrieving status");
			// Checks for a cancel before the long-running command starts.
			if (monitor.isCanceled())
				throw new InterruptedException(FORECAST_OPERATION_WAS_CANCELLED);

			Forecast forecast = null;

			String reportFileUrl = null;
			try
			{
				// The command returns its results in the exit status metadata: the forecast, the
				// report file URL and the job object, each under its own key.
				final ExitStatus exitStatus = CommandsUtil.runCommand(FORECAST_OPERATION,
						dbDef, project, enableRowCount, labels, contexts, generateDeploySql, generateRollbackSql,
						uiMonitor, null, isLimitedForecast);
				forecast = (Forecast) exitStatus.getMetadata().get("forecast");
				reportFileUrl = (String) exitStatus.getMetadata().get("report_file_url");
				ForecastJobObject jobObject = (ForecastJobObject)exitStatus.getMetadata().get("forcastjobobject");
				// A failure that comes with a job object shows that object's creation errors and
				// stops. A failure without one falls through to the reporting steps.
				if ( exitStatus.isFailure() && ( jobObject != null ) ) {
					monitor.done();
					String messages = jobObject.getCreateErrorMessages();
					runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", messages);
					UIUtils.showInvalidJobObjectMessages( dialog.getShell(), messages);
					return;
				}

			}
			catch (final Exception e)
			{
				// An exception raised after the user cancelled is treated as a cancel rather than
				// as an error.
				if ( monitor.isCanceled() ) {
					throw new InterruptedException( FORECAST_OPERATION_WAS_CANCELLED );
				}
				// Shows the error dialog through syncExec, so the worker waits until the user
				// closes it.
				String displayMessage = handleExceptionMessages( e );
				runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", displayMessage);
				monitor.done();
				return;
			}

			// Tell the monitor how many changes to run
			if ( forecast != null ) {
				final int totalChangeSets = forecast.getTotalChangeSets();
				monitor.beginTask("Forecasting changes to " + dbDef.getName(), totalChangeSets);
			}

			// If the forecast is null, dumpReport fails inside its own catch block and records an
			// ERROR status.
			writeProfileInformationToLog(uiMonitor);
			dumpReport(project, forecast, reportFileUrl);

			monitor.done();

			// Cancel is checked again after reporting. A late cancel therefore raises
			// InterruptedException, and runForecast replaces any OK status with CANCEL.
			if (monitor.isCanceled())
			{
				throw new InterruptedException( FORECAST_OPERATION_WAS_CANCELLED );
			}
		}

		/**
		 * Writes a header naming the database, followed by the monitor's loggable text when there
		 * is any, to both the console and the log.
		 */
		public void writeProfileInformationToLog(final JobMonitor uiMonitor) {
			final StringBuilder result = new StringBuilder();
			result.append("\n");
			result.append("Profile information for database ");
			result.append(dbDef.getName());
			result.append("\n");
			if (uiMonitor.getLoggableMessage() != null)
				result.append(uiMonitor.getLoggableMessage());

			DradedexConsole.println(result.toString());
			logger.info(result.toString());
		}
	};

	/**
	 * Runs on the worker thread. The dialogs it triggers are opened through syncExec.
	 */
	private void dumpReport(final Project project, final Forecast forecast, final String reportFileUrl )
	{
		try {
			final boolean projectGenSql = project.isAutoGenSQL() ;

			// Generated SQL is removed from the forecast unless either the project's auto-generate
			// setting or the deploy SQL flag asks for it.
			if (!projectGenSql && !generateDeploySql)
			{
				forecast.setGenSQL(null);
			}

			// Rule violations take precedence: whenever any rule response exists, the rollback SQL
			// warning is not checked.
			if(forecast.getRuleResponses().size() > 0){
				showForecastMessagesInDialog(forecast);
			} else{
				if ( generatedRollbackSqlFileErrors(forecast) ) {
					this.showWarningAboutRollbackSqlFile(forecast);
				}
			}

			// The refresh lets the workspace see the files written by the command before the
			// report path is mapped to a workspace file.
			IFolder reportsFolder = ResourceUtil.getReportsFolder( ResourceUtil.getIProject(dbDef));
			reportsFolder.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
			// The report URL is used as a plain file path. If it is null, the File constructor
			// throws, and the catch below records an ERROR status.
			File forecastFileParam = new File(reportFileUrl);
			forecastFile = ResourceUtil.getIFile(forecastFileParam);
			runStatus = Status.OK_STATUS;

		} catch ( final Exception e ) {
			String displayMessage = handleExceptionMessages( e );
			runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", displayMessage);
		}
	}

	/**
	 * Logs the exception and picks a message: its own text, then its cause's text, then
	 * toString(). It shows that message in an error dialog on the UI thread and returns it, so the
	 * caller can use it as the status text.
	 */
	public String handleExceptionMessages ( final Exception e ) {
		DradedexConsole.printlnErr(e.getMessage());
		logger.error(e.getMessage(), e);

		String message = e.getMessage();
		if (message == null && e.getCause() != null)
		{
			message = e.getCause().getMessage();
		}
		if (message == null)
		{
			message = e.toString();
		}
		final String displayMessage = message;

		PlatformUI.getWorkbench().getDisplay().syncExec(
			new Runnable()
			{
				@Override
				public void run() {
					final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					MessageDialog.openError(window.getShell(), "Error during Forecast",
						"Failed to forecast for database " + dbDef.getName() + " for forecast: " + displayMessage);
				}
			});

		return displayMessage;
	}

	/**
	 * True only when a rollback SQL path exists and ends in ".errors". For example, "x.sql.errors"
	 * gives true, while "x.sql" or null gives false.
	 */
	private boolean generatedRollbackSqlFileErrors( final Forecast forecast) {
		final String genRollbackSqlPath = forecast.getGenRollbackSqlPath();
		if (genRollbackSqlPath != null && genRollbackSqlPath.endsWith(".errors")) {
			return true;
		}
		return false;
	}

	private void showWarningAboutRollbackSqlFile(final Forecast forecast) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

				// Repeats the ".errors" test inside the UI runnable. The caller has already
				// established it.
				if (forecast.getGenRollbackSqlPath().endsWith(".errors")) {
					final String message = "\nUnable to completely generate rollback SQL for " + dbDef.getName()
							+ ".  Please see file at " + forecast.getGenRollbackSqlPath() + "\n";

					MessageDialog.openWarning(window.getShell(), "Problem Generating Rollback SQL", message);
				}
			}
		});
	}

	private void showEmptyChangelogMessage(final String message)
	{
		PlatformUI.getWorkbench().getDisplay().syncExec(
			new Runnable()
			{
				@Override
				public void run() {
					final IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					MessageDialog.openError(window.getShell(), "Forecast Error", message);
					runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", message);
				}
			});
	}

	/**
	 * Progress dialog that takes its window title in the constructor and gives the subtask label a
	 * taller area.
	 */
	private static class ForecastProgressDialog extends ProgressMonitorDialog
	{
		/**
		 * Height of the subtask label, in vertical dialog units.
		 */
		private static final int BASE_LABEL_DLUS = 120;
		/**
		 * We can't call getTitle() before the dialog is created, so we have to pass in
		 * the title of the window to the constructor
		 */
		private String title;

		public ForecastProgressDialog( final Shell parent, final String title )
		{
			super( parent );
			this.title = title;
		}

		@Override
		protected Control createDialogArea( final Composite parent )
		{
			Control dialogArea = super.createDialogArea( parent );
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			// Converts the dialog units to pixels using the dialog's font metrics.
			gd.heightHint = convertVerticalDLUsToPixels(BASE_LABEL_DLUS);
			// Makes the label span both columns of the dialog's grid.
			gd.horizontalSpan = 2;
			this.subTaskLabel.setLayoutData(gd);
			return dialogArea;
		}

		@Override
		protected void configureShell(final Shell shell)
		{
			super.configureShell(shell);
			shell.setText(this.title);
		}

		@Override
		protected void createCancelButton(final Composite parent)
		{
			super.createCancelButton(parent);
			// Enables cancelling as soon as the cancel button exists, whatever cancelable flag was
			// passed to run.
			this.setCancelable(true);
		}
	}

	/**
	 * Builds the detail messages on the UI thread and opens the issues dialog only when there are
	 * deployment issues.
	 */
	private void showForecastMessagesInDialog( final Forecast forecast ) {

		PlatformUI.getWorkbench().getDisplay().syncExec(
		new Runnable()
		{

			@Override
			public void run() {


				final DeploymentIssues deploymentIssues = new DeploymentIssues(forecast);
				deploymentIssues.createForecastDetailMessages();
				if (deploymentIssues.deploymentIssuesExist())
				{
					deploymentIssues.showDeploymentIssues("Forecast Status", "Forecast detected rules violations.");
				}
			}
		});
	}

	private boolean canForecast(DatabaseChangeLogType changelog)
	{
		if (changelog == null)
		{
			return false;
		}
		if (changelog.getChangeSet().isEmpty())
		{
			return false;
		}
		return true;
	}

}
