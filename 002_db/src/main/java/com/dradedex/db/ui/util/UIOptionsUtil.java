/*
 * Checks, before an operation runs, that contexts and labels were given when the change sets in
 * the status list use them, and tells the user through information dialogs otherwise. Each dialog
 * method posts its work to the UI thread with syncExec, so callers on worker threads wait until
 * the user closes the dialog. The operation name is uncapitalized into the text, e.g. "Update"
 * reads "'$all' to update all changesets".
 */
package com.dradedex.db.ui.util;

import com.dradedex.hammer.core.ContextUtils;
import com.dradedex.hammer.core.LabelUtils;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class UIOptionsUtil {

    public static boolean validateContextsAndLabels(List<DradedexChangeSetStatus> statusList,
            String actualContexts,
            String contexts,
            String actualLabels,
            String labels, String operation) throws StatusException {

        // Both lists come from StatusUtils over the status list; a StatusException is not caught
        // here and passes to the caller.
        final List<String> contextsToRun = StatusUtils.findUndeployedContextsInStatusList(statusList);
        final List<String> labelsToRun = StatusUtils.findUndeployedLabelsInStatusList(statusList);
        boolean validated = true;

        // Contexts are checked first, and when that check fails the label check is skipped, so at
        // most one dialog is shown per call before false is returned.
        if (ContextUtils.changeSetsHaveContextButNoneSpecified(contextsToRun, contexts, actualContexts)) {
            showMessageForNoContextsSpecified(contextsToRun, operation);
            return false;
        } else if (LabelUtils.changeSetsHaveLabelsButNoneSpecified(labelsToRun, labels, actualLabels)) {
            showMessageForNoLabelsSpecified(labelsToRun, operation);
            return false;
        }

        // Reached only when neither check reported a problem.
        return validated;
    }

    /**
     * Lists the given contexts comma-joined, e.g. ["dev", "qa"] shows "(dev,qa)", and offers
     * '$all' as the alternative.
     */
    private static void showMessageForContextsNotFound(List<String> contextsNotFound, String operation) {
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run() {
                String outputString = StringUtils.join(contextsNotFound, ",");
                // The window is looked up inside the runnable, on the UI thread, and its shell is
                // the parent of the modal dialog.
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                MessageDialog.openInformation(window.getShell(), "Contexts not found in Changelog", "The contexts ("
                        + outputString + ") were specified, but were not found in the changelog.\n"
                        + "Please specify an existing context, or '$all' to " + StringUtils.uncapitalize(operation)
                        + " all changesets in the changelog.\n");
            }
        });
    }

    /**
     * Same dialog as the contexts version, worded for labels.
     */
    private static void showMessageForLabelsNotFound(List<String> labelsNotFound, String operation) {
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run() {
                String outputString = StringUtils.join(labelsNotFound, ",");
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                MessageDialog.openInformation(window.getShell(), "Labels not found in Changelog", "The labels ("
                        + outputString + ") were specified, but were not found in the changelog.\n"
                        + "Please specify an existing label, or '$all' to " + StringUtils.uncapitalize(operation)
                        + " all changesets in the changelog.\n");
            }
        });
    }

    /**
     * creates popup that indicates to the user that they have not specified contexts to run
     *
     * @param contextsToRun
     */
    private static void showMessageForNoContextsSpecified(List<String> contextsToRun, String operation) {
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run() {
                // contextsToRun is shown as the caller passed it, with every context comma-joined
                // and no spaces.
                String contextsString = StringUtils.join(contextsToRun, ",");
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                MessageDialog.openInformation(window.getShell(), "Contexts found in Changelog",
                        "The changesets in the changelog have contexts (" + contextsString
                                + "), but you have not specified a context value.  "
                                + "Specify a context value, or specify '$all' to " + StringUtils.uncapitalize(operation)
                                + " all changesets in the changelog\n");
            }
        });

    }

    /**
     * creates a pop up that indicates to the user that they have not specified labels to run
     *
     * @param labelsToRun
     */
    private static void showMessageForNoLabelsSpecified(List<String> labelsToRun, String operation) {
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run() {
                // Joined the same way, e.g. ["v1", "hotfix"] appears as "(v1,hotfix)".
                String labelsString = StringUtils.join(labelsToRun, ",");
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                MessageDialog.openInformation(window.getShell(), "Labels found in Changelog",
                        "The changesets in the changelog have labels (" + labelsString
                                + "), but you have not specified a label value.  Specify a label value, or specify "
                                + "'$all' to " + StringUtils.uncapitalize(operation)
                                + " all changesets in the changelog\n");
            }
        });
    }
}
