/*
 * Runs a batch of scripts through the script runner service inside a modal progress dialog,
 * streaming each script's output and errors into a text pane in that dialog. runServiceJob queues
 * the parameters and then, on the UI thread, opens ScriptExecuteProgressDialog and forks
 * ScriptExecuteOperation. The operation runs the scripts in order and appends to the shared
 * results list. It adds a failure result when a script returns non-zero, and skipped results for
 * the scripts after a failure or a cancel. When the run ends, the dialog's button becomes Close,
 * and pressing it closes the results' log file streams and then closes either the dialog or the
 * owning wizard. The cancelPressed flag is shared by the dialog and the operation so that close()
 * can tell a user cancel apart from the end of a run.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.db.project.Project;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.changeset.wizards.DradedexCustomizedWizardDialog;
import com.dradedex.db.ui.scripts.ScriptExecutor;
import com.dradedex.db.ui.scripts.ScriptParameters;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.scripts.service.ScriptResult;
import com.dradedex.hammer.core.scripts.service.ScriptRunnerService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptExecutorJob {

    private static final Logger logger = LoggerFactory.getLogger(ScriptExecutorJob.class);

    private Project project;
    /**
     * Each runServiceJob call appends to this list, and nothing here clears it.
     */
    private List<ScriptParameters> allScriptParameters;
    /**
     * Kept in script order. It holds the results of successful scripts, then at most one failure
     * result, then SCRIPT_SKIPPED entries for the scripts that did not run.
     */
    private List<ScriptResult> results;
    private Shell shell;
    /**
     * Written inside the syncExec block in runServiceJob. It ends up as OK, ERROR or CANCEL.
     */
    private IStatus runStatus;
    /**
     * Stays null until runServiceJob creates the dialog, which is why getDialogSize returns null
     * before the first run.
     */
    private ProgressMonitorDialog progressMonitorDialog;
    /**
     * Set only by the wizard-container constructor. When it is non-null, the Close button closes
     * the wizard instead of only the dialog.
     */
    private DradedexCustomizedWizardDialog wizard;
    /**
     * Set true by the dialog's cancelPressed so that close() returns true. The operation resets it
     * to false when it sees the cancel, so after a cancelled run the dialog stays open like it
     * does after a normal finish.
     */
    private boolean cancelPressed;

    /**
     * The container must be a DradedexCustomizedWizardDialog; the Close button calls back into it,
     * so the other constructor leaves wizard null.
     */
    public ScriptExecutorJob(Project project, IWizardContainer container) {
    	this(project, container.getShell());
        wizard = (DradedexCustomizedWizardDialog) container;
    }

    public ScriptExecutorJob(Project project, Shell shell) {
        this.project = project;
        this.shell = shell;
        allScriptParameters = Lists.newArrayList();
        results = Lists.newArrayList();
    }

    public List<ScriptResult> getResults() {
        return results;
    }

    public IStatus getRunStatus() {
        return runStatus;
    }

    public ProgressMonitorDialog getProgressMonitorDialog() {
        return progressMonitorDialog;
    }

    public Point getDialogSize() {
        if (progressMonitorDialog == null) return null;
        return progressMonitorDialog.getShell().getSize();
    }

    /**
     * Blocks the caller, because syncExec waits for the UI thread and ProgressMonitorDialog.run
     * waits for the forked operation. A script that returns non-zero does not throw, so the status
     * can be OK even when results hold a failure; callers must inspect getResults.
     */
    public IStatus runServiceJob(String title, List<? extends ScriptParameters> allScriptParameters) {
        logger.debug("running {} groovy script(s) from the GUI", allScriptParameters.size());
        this.allScriptParameters.addAll(allScriptParameters);
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the shell given to the constructor, falling back to the active
                    // workbench window's shell when that was null.
                    Shell activeShell = shell;
                    if (activeShell == null)
                        activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                    progressMonitorDialog = new ScriptExecuteProgressDialog(activeShell, title);
                    // Forks the operation off the UI thread. The cancelable argument is false
                    // here, but createCancelButton later sets cancelability from the number of
                    // scripts.
                    progressMonitorDialog.run(true, false, new ScriptExecuteOperation());
                    runStatus = Status.OK_STATUS;
                } catch (InvocationTargetException e) {
                    // InvocationTargetException wraps anything the operation throws. The message
                    // goes to the console and the log, and the status points the user to the log
                    // file.
                    String message = UIUtils.getTargetExceptionMessage(e);
                    DradedexConsole.printlnErr(message);
                    logger.error(message, e);
                    String messageForDialog = "An error occurred during script exection.  Please check your log file located at:\n\n" + UIUtils.getLogFilePath() + "\n\n";
                    runStatus = new Status(IStatus.ERROR, "com.dradedex.db.ui", messageForDialog);
                } catch (InterruptedException e) {
                    // An InterruptedException comes from the operation's cancel path. Unlike the
                    // error path, this dialog is parented on the active workbench window rather
                    // than on the given shell.
                    Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                    MessageDialog.openInformation(activeShell, "Cancelled", e.getMessage());
                    // set the status
                    runStatus = new Status(IStatus.CANCEL, "com.dradedex.db.ui", e.getMessage());
                }
            }
        });
        return runStatus;
    }

    /**
     * Runs on the forked thread, so every widget access goes through Display.syncExec.
     */
    private class ScriptExecuteOperation implements IRunnableWithProgress {
        @Override
        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            try {
                // A single UIMonitor is shared by the executor, the dialog and this loop, so they
                // all report through the same task name and work counter.
                UIMonitor uiMonitor = new UIMonitor(monitor);

                ScriptRunnerService service = ServiceFactory.INSTANCE.getScriptRunnerService();
                ScriptExecutor exec = new ScriptExecutor(project, service, uiMonitor);
                monitor.beginTask("Executing scripts", IProgressMonitor.UNKNOWN);
                exec.removeScriptConsoles();
                // The cast holds because runServiceJob always creates a
                // ScriptExecuteProgressDialog before starting this operation.
                ScriptExecuteProgressDialog execDialog = (ScriptExecuteProgressDialog) progressMonitorDialog;
                execDialog.setUiMonitor(uiMonitor);
                ProgressDialogOutputStream progressOutputStream = new ProgressDialogOutputStream(execDialog.getText());

                // for streaming output into the progress dialog.
                exec.getOutputStreams().add(progressOutputStream);
                // for streaming script errors into the progress dialog.
                exec.getErrorStreams().add(progressOutputStream);
                // Work starts as UNKNOWN. After the first script finishes in a batch of more than
                // one, it switches to a fixed total. For example, with 3 scripts the sequence is
                // beginTask(3) and worked(1) after script 1, then worked(1) after script 2 (2/3),
                // then after script 3 (3/3).
                boolean first = true;
                for (ScriptParameters scriptParameters : allScriptParameters) {
                    logger.debug("  running script '{}' with args {}", scriptParameters.getScript(),
                            StringUtils.join(scriptParameters.getParameters(), " "));
                    String message = "Executing script " + scriptParameters.getSubject();
                    uiMonitor.setTaskName(message);
                    ScriptResult result = exec.runService(scriptParameters);
                    // A non-zero return code stops the batch. The return leaves run without the
                    // cancel check at the end, and the Close button is enabled by
                    // handleScriptErrors.
                    if (result.getReturnCode() != 0) {
                        handleScriptErrors(execDialog, scriptParameters, result);
                        return;
                    }
                    // The result is recorded before the cancel check, so the script that was
                    // running when Cancel was pressed counts as completed and only the later
                    // scripts are marked skipped.
                    results.add(result);
                    if (monitor.isCanceled()) {
                        addSkipResults(scriptParameters);
                        logger.debug("The script operations were cancelled");
                        cancelPressed = false;
                        // This propagates out of run to runServiceJob's InterruptedException
                        // handler, which shows the Cancelled message and sets a CANCEL status.
                        throw new InterruptedException("The script operations were cancelled");
                    } else if (first && allScriptParameters.size() > 1) {
                        uiMonitor.resetWork("Executing scripts", allScriptParameters.size());
                        uiMonitor.incrementWork(1);
                        first = false;
                    } else {
                        uiMonitor.incrementWork(1);
                    }
                }

                // run complete, change the cancel text to "close"
                Display.getDefault().syncExec(new Runnable() {
                    public void run() {
                        execDialog.renameAndEnableCancelButton();
                    }
                });
            } finally {
                monitor.done();
            }
            // Catches a cancel that arrives after the last check inside the loop, for example
            // during the final syncExec.
            if (monitor.isCanceled()) {
                throw new InterruptedException("The script operation was cancelled");
            }
        }

        /**
         * Enables Close first so that the user can dismiss the progress dialog. Then it logs the
         * exception and shows a blocking error dialog. The forked thread waits in syncExec until
         * that dialog is dismissed. Only after that does it record the failure.
         */
        private void handleScriptErrors(final ScriptExecuteProgressDialog execDialog, ScriptParameters scriptParameters, ScriptResult result) {
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    execDialog.renameAndEnableCancelButton();
                }
            });
            Throwable resultException = result.getResultException();
            if (resultException != null) {
                DradedexConsole.printlnErr(resultException.getMessage());
                logger.error(resultException.getMessage(), resultException);
            }
            File script = scriptParameters.getScript();
            showErrorDialog(result, script);
            // The recorded failure copies only the return code and the exception from the original
            // result.
            ScriptResult failResult = new ScriptResult();
            failResult.setReturnCode(result.getReturnCode());
            failResult.setResultException(resultException);
            logger.debug("Added failure result: " + result);
            results.add(failResult);
            // With a single script there is nothing after it, so the skip pass is only run for
            // batches.
            if (allScriptParameters.size() > 1) {
                addSkipResults(scriptParameters);
            }
        }

        private void showErrorDialog(final ScriptResult result, final File script) {
            Display.getDefault().syncExec(new Runnable() {
                public void run() {
                    // Joins all result messages with newlines into one dialog. It falls back to
                    // pointing at the console when there are no messages.
                    List<String> messages = result.getMessages();
                    if (messages.size() > 0) {
                        MessageDialog.openError(progressMonitorDialog.getShell(), "Error executing script: " +
                                script.getAbsolutePath(), StringUtils.join(messages, "\n"));
                    } else {
                        MessageDialog.openError(progressMonitorDialog.getShell(), "Error executing script: " +
                                script.getAbsolutePath(), "Please check the console output for more details.");
                    }
                }
            });
        }

        /**
         * Adds a skipped result for every script that comes after the given one.
         *
         * @param scriptParameters the last script that was run
         */
        private void addSkipResults(ScriptParameters scriptParameters) {
            // Matches by object identity against the first occurrence. If the same parameters
            // object appears twice, every entry after its first position gets a skip result. For
            // example, with A, B, C and B as the last run, one skip is added for C.
            boolean skipped = false;
            for (ScriptParameters parameters : allScriptParameters) {
                if (!skipped && parameters == scriptParameters) {
                    skipped = true;
                } else if (skipped) {
                    ScriptResult skipResult = new ScriptResult();
                    skipResult.setReturnCode(ScriptResult.SCRIPT_SKIPPED);
                    results.add(skipResult);
                }
            }
        }
    }

    /**
     * A non-static inner class, because it reads the enclosing job's allScriptParameters, results,
     * wizard and cancelPressed.
     */
    private class ScriptExecuteProgressDialog extends ProgressMonitorDialog {

        private static final int BASE_LABEL_DLUS = 60;
        private String title;
        private StyledText text;
        private Button closeButton;
        private UIMonitor uiMonitor;

        public ScriptExecuteProgressDialog(Shell parent, String title) {
            super(parent);
            this.title = title;
            this.setShellStyle(this.getShellStyle() | SWT.RESIZE);
        }

        public void setUiMonitor(UIMonitor uiMonitor) {
            this.uiMonitor = uiMonitor;
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            Control dialogArea = super.createDialogArea(parent);
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            // 60 vertical dialog units, converted to pixels with the dialog font, set the subtask
            // label's height.
            gd.heightHint = convertVerticalDLUsToPixels(BASE_LABEL_DLUS);
            gd.horizontalSpan = 2;

            this.subTaskLabel.setLayoutData(gd);

            // Added to parent and spanning 2 columns, so it sits below the standard message area
            // across the full width.
            this.text = new StyledText(parent, SWT.V_SCROLL | SWT.BORDER);
            text.setFont(JFaceResources.getFont(JFaceResources.TEXT_FONT));
            GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            gridData.horizontalSpan = 2;
            // The initial height is 25 lines of the text font. The field grows because the shell
            // is resizable.
            gridData.heightHint = 25 * text.getLineHeight();
            text.setLayoutData(gridData);
            text.addListener(SWT.Modify, new Listener() {
                @Override
                public void handleEvent(Event e) {
                    // Every change to the text scrolls to the last line, so streamed output stays
                    // in view.
                    text.setTopIndex(text.getLineCount() - 1);
                }
            });

            return dialogArea;
        }

        /**
         * Results without a stream, such as failure and skipped results, are passed over. An
         * IOException is reported and the loop moves on to the next stream.
         */
        private void closeAllLogFileStreams() {
            for (ScriptResult result : results) {
                OutputStream logFileStream = result.getLogFileStream();
                if (logFileStream != null) {
                    try {
                        logFileStream.close();
                    } catch (IOException ioe) {
                        DradedexConsole.printlnErr("Error closing log file: " + ioe.getMessage());
                        logger.error("Error closing log file: " + ioe.getMessage(), ioe);
                    }
                }
            }
        }

        /**
         * Labels the cancel button "Close" and enables it.
         */
        public void renameAndEnableCancelButton() {
            // closeButton is assigned in createCancelButton, so this must not be called before the
            // dialog's buttons exist.
            closeButton.setText("Close");
            closeButton.setEnabled(true);
        }

        @Override
        public boolean close() {
            // ProgressMonitorDialog calls close() when a run finishes. Returning false keeps the
            // dialog open with the output visible until the user presses Close, unless a cancel
            // was pressed.
            if (cancelPressed) {
                return true;
            }
            closeButton.setEnabled(true);
            String message = "Script complete";
            uiMonitor.setTaskName("Script complete");
            return false;
        }

        @Override
        protected void cancelPressed() {
            // The flag is set before super runs. super marks the progress monitor cancelled, which
            // the operation polls after each script.
            cancelPressed = true;
            super.cancelPressed();
        }

        @Override
        protected void configureShell(Shell shell) {
            super.configureShell(shell);
            shell.setText(title);
        }

        public StyledText getText() {
            return text;
        }

        protected void createCancelButton(Composite parent) {
            super.createCancelButton(parent);
            closeButton = getButton(IDialogConstants.CANCEL_ID);
            // In a batch the button starts as an enabled Cancel. For a single script it is a
            // disabled Close until the run ends.
            if (allScriptParameters.size() > 1) {
                closeButton.setEnabled(true);
                super.setCancelable(true);
            } else {
                closeButton.setText("Close");
                closeButton.setEnabled(false);
                super.setCancelable(false);
            }
            closeButton.addSelectionListener(new SelectionListener() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // While the label still reads Cancel, a press only relabels the button. The
                    // cancel itself goes through the dialog's own cancelPressed.
                    String text = closeButton.getText();
                    if (text.equals("Cancel")) {
                        closeButton.setText("Close");
                        return;
                    }
                    closeAllLogFileStreams();
                    if (wizard != null) {
                        wizard.setReturnCodeAndClose();
                    } else {
                        // This calls ProgressMonitorDialog's close directly, bypassing this
                        // class's override, which would refuse to close.
                        ScriptExecuteProgressDialog.super.close();
                    }
                }

                @Override
                public void widgetDefaultSelected(SelectionEvent e) {
                    widgetSelected(e);
                }
            });
        }
    }
}
