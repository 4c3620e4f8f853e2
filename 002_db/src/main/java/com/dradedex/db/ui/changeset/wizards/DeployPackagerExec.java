/*
 * Opens the deploy packager wizard for a project and plan, but first checks that JDBC drivers are
 * configured; without them it shows an error on the display thread and stops. Otherwise it picks
 * the Groovy script from a system property or a default relative file. It then builds the wizard
 * and opens it in a DeployPackagerWizardDialog on the display thread. run returns null on every
 * path.
 */
package com.dradedex.db.ui.changeset.wizards;

import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.wizards.DeployPackagerWizard;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class DeployPackagerExec {

    private static final String SCRIPT_TO_EXEC_PROPERTY = "deployPackagerScript";
    private Project project;
    private Plan pipeline;
    private static final int MESSAGE_LABEL_HEIGHT = 65;
    /**
     * A relative name, so it resolves against the JVM working directory when the property is
     * unset.
     */
    private static String SCRIPT_TO_EXEC = "deployPackager.groovy";

    public DeployPackagerExec(Project project, Plan pipeline) {
        this.project = project;
        this.pipeline = pipeline;
    }

    public Object run() {

        // The deploy packager cannot run without configured JDBC drivers
        String driversArg = UIUtils.createDriversArg(project);
        if (StringUtils.isEmpty(driversArg)) {
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    Shell activeShell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
                    MessageDialog.openError(activeShell, "Unable to execute deploy packager.",
                        "Please install the JDBC drivers, or specify them in your preferences.");
                }
            });
            return null;
        }
        File script = null;
        // For example, -DdeployPackagerScript=/tmp/pack.groovy selects that file; when the
        // property is unset, deployPackager.groovy is used.
        String scriptName = System.getProperty(SCRIPT_TO_EXEC_PROPERTY);
        if (scriptName != null) {
            script = new File(scriptName);
        } else {
            script = new File(SCRIPT_TO_EXEC);
        }
        final DeployPackagerWizard wizard = new DeployPackagerWizard(script, project, pipeline);
        // syncExec runs the dialog on the UI thread and blocks the calling thread until that
        // runnable returns.
        Display.getDefault().syncExec(new Runnable() {
            @Override
            public void run() {
                Shell shell = Display.getDefault().getActiveShell();
                DradedexCustomizedWizardDialog dialog = new DeployPackagerWizardDialog(shell, wizard,
                    MESSAGE_LABEL_HEIGHT);
                // Overrides the 1150 by 950 page size set in the dialog constructor, while the
                // minimum page size set there stays.
                dialog.setPageSize(800, 680);
                dialog.open();
            }
        });
        return null;
    }

}
