/*
 * Static helpers for an Eclipse workbench UI around database change management: they show status,
 * connection, SQL and rule-compilation errors in dialogs, and decide whether a forecast's rule
 * violations stop a deployment. They also keep table columns filling their width, refresh project
 * folders in the workspace, and read the logback setup to report the log file and config path.
 * Several dialog helpers wrap their work in Display.syncExec, so they can be called from
 * background jobs; the calling thread then waits until the modal dialog is closed. The only shared
 * state is the static logger.
 */
package com.dradedex.db.ui.util;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.FileAppender;
import ch.qos.logback.core.joran.util.ConfigurationWatchListUtil;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.forecastmodel.Result;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.ProjectFactory;
import com.dradedex.db.project.Schema;
import com.dradedex.db.project.util.Structure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.handlers.CompilerErrorDialog;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.forecast.rules.CompileStatus;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DradedexSnapshotListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UIUtils {

	/**
	 * Besides normal logging, showLoggingConfigFilePath checks whether this logger is a logback
	 * logger to reach its LoggerContext.
	 */
	private static final Logger logger = LoggerFactory.getLogger(UIUtils.class);

    /**
     * Each of these five banner texts pairs an issue kind (warnings, errors or both) with an
     * outcome (stop or continue); handleDeploymentIssues picks one from the counts and the
     * DeployThreshold.
     */
    private static final String FORECAST_DETECTED_RULES_VIOLATIONS_WARNINGS_NOTHING_WILL_BE_DEPLOYED = "Forecast detected rules violations (WARNINGS).  Nothing will be deployed.";
    private static final String FORECAST_DETECTED_RULES_VIOLATIONS_ERRORS_NOTHING_WILL_BE_DEPLOYED = "Forecast detected rules violations (ERRORS).  Nothing will be deployed.";
    private static final String FORECAST_DETECTED_RULES_VIOLATIONS_WARNINGS_DEPLOYMENT_WILL_CONTINUE = "Forecast detected rules violations (WARNINGS).  Deployment will continue.";
    private static final String FORECAST_DETECTED_RULES_VIOLATIONS_ERRORS_DEPLOYMENT_WILL_CONTINUE = "Forecast detected rules violations (ERRORS).  Deployment will continue.";
    private static final String FORECAST_DETECTED_RULES_VIOLATIONS_WARNINGS_AND_ERRORS_DEPLOYMENT_WILL_CONTINUE = "Forecast detected rules violations (WARNINGS and ERRORS).  Deployment will continue.";

	/**
	 * Runs on the UI thread through syncExec, so a background caller is blocked until the user
	 * dismisses the information dialog. The dialog's parent is the shell of the active workbench
	 * window.
	 */
	public static void showMessageForOptionsRequired(final String operation) {
	    	PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

	    	    @Override
	    	    public void run() {

	    	    	final String outputString = "The project settings require either contexts or labels to be specified at " + operation + " time.";

	    	    	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

	    	    	MessageDialog.openInformation(window.getShell(), "Options required for " + operation, outputString);

	    	    }

	    	});
	}

	/**
	 * A null shell makes the four-argument overload fall back to the active workbench window's
	 * shell.
	 */
	public static void showStatusException(StatusException se, final String databaseName) {
		showStatusException(se, databaseName, null);
	}
	
	/**
	 * The same text serves as the dialog title and as the logged message.
	 */
	public static void showStatusException(StatusException se, final String databaseName, Shell shell) {
		final String message = "Unable to obtain database status for " + databaseName;
		showStatusException(message, message, se, shell);
	}

	/**
	 * Logs the message at once on the calling thread, then on the UI thread shows an ErrorDialog
	 * whose detail area lists each distinct message from the exception chain.
	 */
	public static void showStatusException(final String titleMessage, final String message, final StatusException se, final Shell shell) {
		logger.error(message);

        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

    	    @Override
    	    public void run() {

				final String PID = "com.dradedex.db.ui";

				// ErrorDialog is given a null message below, so this status text (titleMessage) is
				// what appears as the dialog's main line.
				MultiStatus info = new MultiStatus(PID, IStatus.INFO, titleMessage, null);

				List<String> messages = CoreUtil.getExceptionMessages(se);

				// The LinkedHashSet drops repeated messages but keeps first-seen order, e.g.
				// ["timeout", "refused", "timeout"] becomes ["timeout", "refused"].
				Set<String> messageSet = Sets.newLinkedHashSet(messages);
				messages = Lists.newArrayList(messageSet.toArray(new String[0]));

				for (String message : messages) {
					DradedexConsole.println(message);
		            // Each child is a WARNING-severity status; IStatus.INFO here fills the status
		            // code argument, not the severity.
		            info.add(new Status(IStatus.WARNING, PID, IStatus.INFO, message, null));
				}

				Shell activeShell = shell;
				if (shell == null) {
	    	    	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	    	    	activeShell = window.getShell();
				}

				ErrorDialog.openError(activeShell, "Status Error", null, info);

    	    }

        });

	}

	/**
	 * Makes radio buttons spread over several composites act as a single group. On each event it
	 * clears every radio-style Button that is a direct child of any non-null composite, then
	 * selects the button that fired. Radios nested deeper inside a composite are not cleared. The
	 * caller must register the listener on the buttons, since event.widget is cast to Button. The
	 * handler, if given, is told which button is now selected.
	 */
	public static Listener createRadioListener(final Composite[] composites, final RadioButtonHandler handler) {

		Listener radioGroup = new Listener() {

			@Override
			public void handleEvent(Event event) {

				for( int i = 0; i < composites.length; i++ ) {

					Composite composite = composites[i];

					if( composite != null ) {

						Control[] children = composite.getChildren();
						for (int j = 0; j < children.length; j++) {
							Control child = children[j];
							if (child instanceof Button && (((Button) child).getStyle() & SWT.RADIO) != 0) {
								((Button) child).setSelection(false);
							}
						}

					}

				}
				Button button = ((Button) event.widget);
				button.setSelection(true);

				if( handler != null ) {
					handler.updateOtherControls(button);
				}

			}

		};

		return radioGroup;

	}

	/**
	 * Prefers the wrapper's own message and falls back to the wrapped target's message; the result
	 * can still be null when neither has one.
	 */
	public static String getTargetExceptionMessage(InvocationTargetException e) {

		String message = e.getMessage();

		if (message == null && e.getTargetException() != null) {
			message = e.getTargetException().getMessage();
		}

		return message;

	}

    /**
     * Widens the last column so the columns together fill the table's visible width; it never
     * narrows the column. Example: client width 500 and border 1 give 498. If a vertical scrollbar
     * is showing and is 17 wide, that leaves 481. With other columns at 100 and 150, a last column
     * narrower than 231 is set to 231.
     */
    public static void packAndFillLastColumn(TableViewer viewer) {

        final Table table = viewer.getTable();

        int columnsWidth = 0;
        final int columnCount = table.getColumnCount();

        // With no columns this is -1, so the summing loop and the resize block are both skipped.
        final int lastColumnIndex = columnCount - 1;

		for (int i = 0; i < lastColumnIndex; i++) {
			columnsWidth += table.getColumn(i).getWidth();
		}

		if (lastColumnIndex >= 0) {
		    TableColumn lastColumn = table.getColumn(lastColumnIndex);
	        final Rectangle area = table.getClientArea();
	        final Point preferredSize = table.computeSize(-1, -1);
	        int width = area.width - 2 * table.getBorderWidth();
	        // A preferred height larger than the visible area plus header means the rows overflow,
	        // so the vertical scrollbar takes space from the columns.
	        if (preferredSize.y > area.height + table.getHeaderHeight()) {

	            // Subtract the scrollbar width from the total column width
	            final Point vBarSize = table.getVerticalBar().getSize();
	            width -= vBarSize.x;

	        }
	        if (lastColumn.getWidth() < (width - columnsWidth)) {
	        	lastColumn.setWidth(width - columnsWidth);
	        }


        }


    }

	/**
	 * Any FAILED or WARNING message opens the detailed CompilerErrorDialog over a sorted copy,
	 * which leaves the caller's list in its order. Otherwise, including for an empty list, a plain
	 * information box reports success. Opens dialogs directly, so it must be called on the UI
	 * thread.
	 */
	public static void displayCompilerMessages(Shell shell, List<CompilerMessage> messages) {

  	  if (listOfMessagesHasErrorsOrWarnings(messages)) {
		  
  		  List<CompilerMessage> sortedMessages = Lists.newArrayList(messages);

  		  Comparator<CompilerMessage> c = new MessageComparator();

  		  Collections.sort(sortedMessages, c);

  		  String title = "Rule Compilation Results";

  		  String message = "Errors detected during compilation of rules. Forecast will NOT proceed. Please correct the errors or remove the invalid Rules and try again.";
  		  Dialog errorDialog = new CompilerErrorDialog(shell, title, message, sortedMessages);
  		  errorDialog.open();

  	  } else {
  		  MessageBox dialog =  new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
  		  dialog.setText("Check Rules");
  		  dialog.setMessage("Rules Validation returned no errors.");
  		  dialog.open();
  	  }
  	
	}
	
	/**
	 * Orders messages by resource path after tagging the stage name, so PreForecast rules sort
	 * before plain Forecast rules, which sort before PostForecast ones. Example:
	 * ".../Rules/PostForecast/r1" becomes ".../Rules/CCPostForecast/r1" and
	 * ".../Rules/Forecast/r2" becomes ".../Rules/BBForecast/r2", so r2 comes first. The tags only
	 * decide the order when the paths share the text before the stage folder. The second test
	 * matches any path containing "PostForecast". Resource paths must not be null.
	 */
	private static class MessageComparator implements Comparator<CompilerMessage> {

		@Override
		public int compare(CompilerMessage o1, CompilerMessage o2) {
			String a1 = o1.getResourcePath();
			String a2 = o2.getResourcePath();
			if (a1.contains("Rules/PreForecast") || a1.contains("Rules\\PreForecast")) {
				// replaceAll takes a regex, but these patterns contain no special characters, so
				// it replaces every literal occurrence.
				a1 = a1.replaceAll("PreForecast", "AAPreForecast");
			} else if (a1.contains("PostForecast") || a1.contains("Rules\\PostForecast")) {
				a1 = a1.replaceAll("PostForecast", "CCPostForecast");
			} else {
				a1 = a1.replaceAll("Forecast", "BBForecast");
			}
			if (a2.contains("Rules/PreForecast") || a2.contains("Rules\\PreForecast")) {
				a2 = a2.replaceAll("PreForecast", "AAPreForecast");
			} else if (a2.contains("PostForecast") || a2.contains("Rules\\PostForecast")) {
				a2 = a2.replaceAll("PostForecast", "CCPostForecast");
			} else {
				a2 = a2.replaceAll("Forecast", "BBForecast");
			}
			return a1.compareTo(a2);
		}

	}

	/**
	 * Returns on the first FAILED or WARNING status; messages with any other status are ignored.
	 */
	private static boolean listOfMessagesHasErrorsOrWarnings(List<CompilerMessage> messages) {

		for (CompilerMessage message : messages) {

			if (message.getStatus() == CompileStatus.FAILED || message.getStatus() == CompileStatus.WARNING) {
				return true;
			}

		}

		return false;

	}


	/**
	 * Returns true only when the Liquibase service confirms the definition's default schema
	 * exists. A false answer and any exception both show an error dialog and return false; an
	 * exception is also logged with its full stack trace. The dialogs open directly, so the UI
	 * thread must call this.
	 */
	public static boolean validateThisSchema(Shell shell, Database database, DatabaseDef dbDef) {

    	try {

    		DradedexLiquibaseService service = ServiceFactory.INSTANCE.getLiquibaseService();
    		boolean validateSchema = service.validateSchema(database, dbDef);

    		if(!validateSchema) {
    			MessageDialog.openError(shell, "Schema Validation Failed",
    					"The schema '" + dbDef.getDefaultSchemaName() + "' does not exist for database '" + dbDef.getName() + "'");

    		}
    		return validateSchema;
    	} catch (Exception e) {
    		String message = "Could not validate the schema '" + dbDef.getDefaultSchemaName() + "' for database '" + dbDef.getName() + "'";
    		MessageDialog.openError(shell, "Schema Validation Failed", message );
    		logger.error(message);
    		logger.error(DradedexExceptionUtils.getFullStackTrace(e));
    		return false;
    	}
	}


	/**
	 * Builds the text from the definition name, the operation and the best available exception
	 * message, then logs it and shows it in a dialog.
	 */
	public static void handleDatabaseConnectionException(Exception exception, DatabaseDef dbDef, String operation) {
		String message = "Failed to connect to database " + dbDef.getName() + " for " +
				operation + ": " + getMessageFromException(exception);
		throwAnDialogErrorWithExceptionAndMessage(exception, message);

	}

	/**
	 * With SQL Server integrated security the message leaves out the attempt counts and the
	 * exception text; otherwise it reports both counters as given, e.g. "MAX ATTEMPTS: 3 ATTEMPT:
	 * 2".
	 */
	public static void handleDatabaseConnectionException(Exception exception, DatabaseDef dbDef, String operation,
			int attempts, int maxAttempts, boolean isSqlServerIntegratedSecurity) {
		String message;
		if (isSqlServerIntegratedSecurity) {
			message = "Failed to connect to database " + dbDef.getName();
		} else {
			message = "Failed to connect to database " + dbDef.getName() +
					" MAX ATTEMPTS: " + maxAttempts + " ATTEMPT: " + attempts + " for " +
					operation + ": " + getMessageFromException(exception);
		}
		throwAnDialogErrorWithExceptionAndMessage(exception, message);
	}

	/**
	 * Logs with the stack trace before switching threads, then shows a modal error on the UI
	 * thread; the caller waits through syncExec until it is closed.
	 */
	private static void throwAnDialogErrorWithExceptionAndMessage(final Exception e, final String message) {
		logger.error(message, e);

        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

    	    @Override
    	    public void run() {

    	    	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

    	    	MessageDialog.openError(window.getShell(), "Database Connection Error", message);

    	    }

    	});

	}
	
	/**
	 * Falls back from the exception's own message to its cause's message and then to toString. The
	 * last step always yields text, at least the class name, so the result is never null.
	 */
	private static String getMessageFromException(Exception e) {
		String message = e.getMessage();
		if (message == null && e.getCause() != null) {
			message = e.getCause().getMessage();
		}
		if (message == null) {
			message = e.toString();
		}
		return message;
	}

	/**
	 * Logs the full message with the stack trace, then builds the same dialog text again inside
	 * the UI runnable.
	 */
	public static void handleSqlException(final SQLException e, final DatabaseDef dbDef, final String operation) {

		final String message = "Failed to access database " + dbDef.getName() + " for " +
						operation + ": " + getMessageFromException(e);
		logger.error(message, e);

        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

    	    @Override
    	    public void run() {

    	    	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();

    	    	String message = getMessageFromException(e);

    	    	MessageDialog.openError(window.getShell(), "SQLException Error",
    	    			"Failed to access database " + dbDef.getName() + " for " +
    	    					operation + ": " + message);

    	    }

    	});


	}

	/**
	 * Finds the project's changelog, its Resources folder and Resources/sql in the workspace, and
	 * schedules a job that touches and refreshes each one found. Members that do not exist come
	 * back null and are skipped. The job returns OK even on failure, after printing to the console
	 * and logging. It is returned so callers can wait on it or watch it.
	 */
	public static Job refreshTree(Project project) throws CoreException {

		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		final IResource iResource = root.findMember(project.getName()+"/"+Structure.CHANGELOG_RELPATH);
		final IResource sqlResource = root.findMember(project.getName()+"/Resources/sql");
		final IResource resources = root.findMember(project.getName()+"/Resources");

		org.eclipse.core.runtime.jobs.Job job = new WorkspaceJob("Refresh project in tree") {

		    @Override
		    public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {

		    	try {

		    		if (iResource != null) {
		    			iResource.touch(null);
			    		// Depth zero refreshes only the changelog resource itself, while Resources
			    		// below gets its whole subtree and sql only its direct children.
			    		iResource.refreshLocal(IResource.DEPTH_ZERO, null);
		    		}
					if (resources != null) {
		    			resources.touch(null);
		    			resources.refreshLocal(IResource.DEPTH_INFINITE, monitor);
					}
					if (sqlResource != null) {
		    			sqlResource.touch(null);
		    			sqlResource.refreshLocal(IResource.DEPTH_ONE, null);
					}

		    	} catch (Exception e) {
					DradedexConsole.printlnErr("Unable to refresh tree");
					logger.error("Unable to refresh tree", e);
		    	}
		        return Status.OK_STATUS;
		    }

		};

        // A workspace-root scheduling rule keeps this job from running at the same time as other
        // jobs that hold rules on workspace resources.
        job.setRule(root);
		job.schedule();

		return job;

	}

	/**
	 * Hooks packAndFillLastColumn to every resize, so the last column keeps filling the table as
	 * it grows.
	 */
	public static TableViewer createTableViewerAndSize(Composite parent, int style) {

		final TableViewer tableViewer = new TableViewer(parent, style);

		tableViewer.getTable().addControlListener(new ControlAdapter() {

		    @Override
		    public void controlResized(final ControlEvent e) {

		    	UIUtils.packAndFillLastColumn(tableViewer);

		    }

		});

		return tableViewer;

	}

	/**
	 * Does nothing when the creator reports null. An empty string means the deploy failed with no
	 * recorded text, so the user is sent to the log file path. Any non-null value, empty or not,
	 * gets the status message appended. The dialog opens directly, so call it on the UI thread.
	 */
	public static void handleDeployErrorMessages(ForecastJobObjectCreator creator, IStatus status) {

		String createErrorMessages = creator.getCreateErrorMessages();
		if (createErrorMessages != null) {
			if (StringUtils.isEmpty(createErrorMessages)) {
				final String logFilePath = getLogFilePath();

				final String message = "An error occurred during deploy.  Please check your log file located at:\n\n"
						+ logFilePath + "\n\n";

				final Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				MessageDialog.openError(activeShell, "Error", message );
			}

			creator.addErrorMessage(status.getMessage());

		}

	}

	/**
	 * Scans every logback logger's appenders and keeps the last FileAppender found, returning its
	 * absolute file path. When there is none it returns a hint text instead of a path. It returns
	 * null only when SLF4J is not bound to a logback LoggerContext.
	 */
	public static String getLogFilePath() {
		FileAppender<?> fileAppender = null;
        final ILoggerFactory ilogger = LoggerFactory.getILoggerFactory();
        if (!(ilogger instanceof LoggerContext)) {
        	return null;
        }
        final LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        for (final org.slf4j.Logger logger : context.getLoggerList()) {
            ch.qos.logback.classic.Logger logImpl = (ch.qos.logback.classic.Logger) logger;
            final Iterator<Appender<ILoggingEvent>> index = logImpl.iteratorForAppenders();
            while (index.hasNext()) {
                final Object enumElement = (Object) index.next();
                if (enumElement instanceof FileAppender) {
                    fileAppender = (FileAppender<?>) enumElement;
                }
            }
        }

        File clientLogFile = null;

        if (fileAppender != null) {
            clientLogFile = new File(fileAppender.getFile());
        }

        String path;
        if (clientLogFile == null) {
        	path = "Unable to locate the logging configuration file.\n"
        			+ "Please set the system property 'logback.configurationFile' to the correct path.";
        } else {
        	path = clientLogFile.getAbsolutePath();
        }
		return path;

	}


	/**
	 * Returns true when the deployment must stop. Errors mark the forecast's deploy result FAIL,
	 * and otherwise warnings mark it WARN. ALWAYS_DEPLOY shows a matching banner but never stops.
	 * Example: STOP_ON_WARN with 0 errors and 2 warnings sets WARN, shows the
	 * warnings-nothing-deployed banner and returns true. STOP_ON_ERROR with only warnings sets
	 * WARN, shows nothing and returns false. If issues exist but both counts are zero, no result
	 * is set and nothing is shown.
	 */
	public static boolean handleDeploymentIssues(DeployThreshold deployThreshold, Forecast forecast) {
		boolean stop = false;

		final DeploymentIssues deploymentIssues = new DeploymentIssues(forecast);

		deploymentIssues.createForecastDetailMessages();

		if (! deploymentIssues.deploymentIssuesExist()) {
			// no deployment issues to report
			
			return false;
		}

		boolean errorsExist = forecast.getCountRuleErrors() > 0;
		boolean warningsExist = forecast.getCountRuleWarnings() > 0;

		if (errorsExist) {
			forecast.setDeployResult(Result.FAIL);
		} else if (warningsExist) {
			forecast.setDeployResult(Result.WARN);
		}				

		if (deployThreshold == DeployThreshold.ALWAYS_DEPLOY) {
			if (errorsExist && warningsExist) {
				deploymentIssues.showDeploymentIssues("Deployment Status", FORECAST_DETECTED_RULES_VIOLATIONS_WARNINGS_AND_ERRORS_DEPLOYMENT_WILL_CONTINUE);
			} else if (errorsExist) {
				deploymentIssues.showDeploymentIssues("Deployment Status", FORECAST_DETECTED_RULES_VIOLATIONS_ERRORS_DEPLOYMENT_WILL_CONTINUE);
			} else if (warningsExist) {
				deploymentIssues.showDeploymentIssues("Deployment Status", FORECAST_DETECTED_RULES_VIOLATIONS_WARNINGS_DEPLOYMENT_WILL_CONTINUE);
			}
		} else if (errorsExist && (deployThreshold == DeployThreshold.STOP_ON_ERROR || deployThreshold == DeployThreshold.STOP_ON_WARN)) {
			deploymentIssues.showDeploymentIssues("Deployment Status", FORECAST_DETECTED_RULES_VIOLATIONS_ERRORS_NOTHING_WILL_BE_DEPLOYED);
			stop = true;
		} else if (warningsExist && deployThreshold == DeployThreshold.STOP_ON_WARN) {
			deploymentIssues.showDeploymentIssues("Deployment Status", FORECAST_DETECTED_RULES_VIOLATIONS_WARNINGS_NOTHING_WILL_BE_DEPLOYED);
			stop = true;
		}
		return stop;

	}

	/**
	 * Removes every literal occurrence of the prefix, then turns backslashes into slashes.
	 * Example: prefix "C:\ws\" and path "C:\ws\proj\a.sql" give "proj\a.sql" and then
	 * "proj/a.sql". A remainder that is absolute and exists on disk is returned unconverted.
	 */
	public static String makePathBeLinuxLike(String prefixPath, String originalPath) {

		// strip the prefix from the path
		String path = originalPath.replace(prefixPath, "");

		// Make sure that if we send a absolute path containing C:\ we do not transform it
		File f = new File(path);
		if (f.isAbsolute() && f.exists() ) {
			return path;
		}

		// change windows style paths to linux
		path = path.replace("\\", "/");

		return path;


	}

	/**
	 * Logs at INFO one line per object type counted by the snapshot listener, schema-qualified
	 * when a schema name is given. The type's first letter is uppercased and the count is
	 * left-justified in five characters. Example: schema "HR", type "table", count 12 gives
	 * "HR.Table : 12   ".
	 */
	public static void dumpMapToLog(final DradedexSnapshotListener listener, DatabaseDef dbDef, final String schemaName) {
		StringBuilder detailsMessageBuilder = new StringBuilder("\nSnapshot statistics for database : ");
		detailsMessageBuilder.append(dbDef.getName());
		detailsMessageBuilder.append("\n");

		final Map<String, Integer> objectTypeMap = listener.getObjectTypeMap();
		Iterator<Map.Entry<String, Integer>> iter = objectTypeMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Integer> entry = iter.next();
			final String typeName = entry.getKey();
			final Integer objectCount = objectTypeMap.get(typeName);

			if(!StringUtils.isEmpty(schemaName)){
				detailsMessageBuilder.append(schemaName);
				detailsMessageBuilder.append(".");
			}

			detailsMessageBuilder.append(StringUtils.capitalize(typeName));
			detailsMessageBuilder.append(" : ");
			detailsMessageBuilder.append(String.format("%-5d", objectCount));
			detailsMessageBuilder.append("\n");
		}
		logger.info(detailsMessageBuilder.toString());

	}

	/**
	 * Only the project's first database definition is used, so a project with none throws
	 * IndexOutOfBoundsException. Returns null when no driver jar is found.
	 */
	public static String createDriversArg(Project project) {
		DatabaseDef dbDef = project.getDbDefs().get(0);

		File file = DatabaseBuilder.findDriverJar(dbDef);
		
		return (file != null) ? file.getAbsolutePath() : null;
	}

	/**
	 * Both failure kinds are reported to the user through a dialog and answered with an empty
	 * list. An empty result can therefore mean either no schemas or a failure that was already
	 * shown.
	 */
	public static List<String> getSchemasForDatabase(final Database database, final DatabaseDef dbDef) {

		List<String> schemasFromDb = Lists.newArrayList();

		try {
			schemasFromDb = LiquibaseAPIUtils.getSchemas(database);
			return schemasFromDb;
		} catch (DatabaseException dbe) {
			UIUtils.handleDatabaseConnectionException(dbe, dbDef, "Get Schema Names");
			return new ArrayList<>();
		} catch (SQLException sqle) {
			UIUtils.handleSqlException(sqle, dbDef, "Get Schema Names");
			return new ArrayList<>();
		}

	}

	/**
	 * Shows a Schema by its name and any other element by toString; a null element shows a
	 * placeholder text.
	 */
	public static IBaseLabelProvider createSchemaNameLabelProvider() {
		final IBaseLabelProvider labelProvider = new LabelProvider() {


			@Override
			public String getText(Object element) {
				if (element instanceof Schema) {
					Schema entry = (Schema) element;
					return String.format("%s", entry.getName());
				}
				return (element != null) ? element.toString() : "<nothing available>" ;
			}
		};
		return labelProvider;
	}

	/**
	 * Wraps each name in a new Schema from the project EMF factory, keeping order and duplicates;
	 * a null input gives an empty list.
	 */
	public static List<Schema> createSchemaObjectsForComboBox(List<String> availableSchemas) {
		List<Schema> schemaEntries = Lists.newArrayList();

		if (availableSchemas != null) {
			for (String schemaName : availableSchemas) {
				final Schema schema = ProjectFactory.eINSTANCE.createSchema();
				schema.setName(schemaName);
				schemaEntries.add(schema);
			}
		} else {
			return schemaEntries;
		}
		return schemaEntries;
	}

	/**
	 * Unlike most helpers here it uses the caller's shell, but it still runs through syncExec so
	 * any thread may call it.
	 */
	public static void showInvalidJobObjectMessages(final Shell shell, final String messages) {
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			@Override
            public void run() {
				MessageDialog.openError(shell, "Forecast Error", messages);
			}
		});
	}

	/**
	 * Does nothing unless the logger is logback's. It finds the main configuration URL being
	 * watched and logs and prints it with every "file:" removed, e.g. "file:/opt/app/logback.xml"
	 * becomes "/opt/app/logback.xml". When there is no such URL, only an info line is logged and
	 * nothing goes to the console.
	 */
	public static void showLoggingConfigFilePath() {
		if (!(logger instanceof ch.qos.logback.classic.Logger)) {
			return;
		}
		final LoggerContext loggerContext  = ((ch.qos.logback.classic.Logger)logger).getLoggerContext();
		URL mainURL = ConfigurationWatchListUtil.getMainWatchURL(loggerContext);
		if (mainURL == null) {
			logger.info("No logging configuration file found. Logging will use default settings.");
			return;
		}
		String message = String.format("Logging configuration file is %s.", 
				mainURL.toString().replaceAll("file:", ""));
		logger.info(message);
		DradedexConsole.println(message);
	}


}
