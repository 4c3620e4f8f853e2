/*
 * Opens the SQL conversion wizard for a project and plan, but only when the project's JDBC drivers
 * argument is not empty. If it is empty, an error dialog is shown and the wizard is skipped. The
 * script file comes from the convertSqlScript system property when that is set, and otherwise from
 * convert_sql.groovy. run returns null on both paths.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.wizards.ConvertSqlWizard;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ConvertSqlExec {
    private static final String SCRIPT_TO_EXEC_PROPERTY = "convertSqlScript";
    private Project project;
    private Plan pipeline;
    private final static int MESSAGE_LABEL_HEIGHT = 65;
    private static String SCRIPT_TO_EXEC = "convert_sql.groovy";

    public ConvertSqlExec(Project project, Plan pipeline) {
        this.project = project;
        this.pipeline = pipeline;
    }
    public Object run() {
        String driversArg = UIUtils.createDriversArg(project);
        if (StringUtils.isEmpty(driversArg)) {
            // syncExec runs the dialog on the UI thread and waits for it, so run can be called
            // from a thread other than the UI thread.
            Display.getDefault().syncExec(new Runnable() {

                @Override
                public void run() {
                    Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                    MessageDialog.openError(activeShell, "Unable to execute " +
                            SCRIPT_TO_EXEC,
                            "Please install the JDBC drivers, or " +
                            "specify them in your preferences.");
                }
            });
            return null;
        }
        // The script path can be overridden through a system property.
        File script = null;
        String scriptName =
                System.getProperty(SCRIPT_TO_EXEC_PROPERTY);
        if (scriptName != null) {
            script = new File(scriptName);
        } else {
            // A relative java.io.File path is resolved against the process working directory.
            script = new File(SCRIPT_TO_EXEC);
        }
        ConvertSqlWizard wizard = new ConvertSqlWizard(script, project, pipeline);
        Shell shell = Display.getDefault().getActiveShell();
        // The height is the value 65 defined above, passed on as the dialog's message label
        // height.
        DradedexCustomizedWizardDialog dialog = new ConvertSqlWizardDialog(shell, wizard, MESSAGE_LABEL_HEIGHT);
        dialog.open();

        return null;
    }
}
