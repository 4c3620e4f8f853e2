/*
 * Provides the shared run sequence for deploy-style workbench actions: a license check, a call to
 * the subclass's callService, then opening the deploy report and refreshing the project.
 * Subclasses implement callService to produce the forecast and can read the protected fields for
 * their settings. reportError also reads dbDef for its message. Callers set the report file and
 * the SQL generation flags through the setters before run, and read isSuccessful afterwards.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.forecastmodel.Forecast;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.editors.UpdatePagesListener;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.ReportUtil;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;

import java.io.File;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDeployAction extends Action {

    private static final Logger logger =
            LoggerFactory.getLogger(AbstractDeployAction.class);

    protected Database database;
    protected DatabaseDef dbDef;
    protected IProject iProject;
    protected List<DradedexChangeSetStatus> statusList;
    protected Contexts contexts;
    protected LabelExpression labels;
    /**
     * Set to true at the start of each licensed run and set to false on a null forecast, a refresh
     * failure or any exception; read through isSuccessful.
     */
    private boolean isStatusSuccessful;
    private boolean isCancelled;
    protected boolean generateDeploySql;
    protected boolean generateRollbackSql;
    private ForecastJobObjectCreator creator;
    protected EnableRowCount enableRowCount;
    protected DeployMode deployMode;
    private static final String DEPLOY_PREFIX = "deploy";
    private static final String ROLLBACK_PREFIX = "rollback";
    protected UpdatePagesListener updatePagesListener;
    private File reportFile;
    protected StoredLogicValidityAction storedLogicValidityAction;

    @Override
    public void run() {

        Display display = PlatformUI.getWorkbench().getDisplay();
        int exitCode =
                LicenseUtil.checkLicenseAndComplain(display, "any");

        // A non-zero license code ends the action before the success flag is touched, so
        // isSuccessful keeps its previous value, which is false before any run.
        if (exitCode != 0) {
            return;
        }

        isStatusSuccessful = true;

        try {
            // Both arguments are passed as null, so anything the subclass needs must come from
            // this action's fields.
            Forecast forecast = callService(null, null);

            // A null forecast counts as failure, and neither the report nor the refresh happens.
            if (forecast == null) {
                isStatusSuccessful = false;
                return;
            }
            final IWorkbenchWindow window =
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow();

            // Opens the file given to setReportFile, so that setter has to be called before run
            // for the intended report to show.
            ReportUtil.openDeployReport(window, reportFile);

            try {
                // Refreshes the whole project tree so files written during the deploy appear in
                // the workspace. A refresh failure is logged and marks the run failed but shows no
                // dialog.
                iProject.refreshLocal(IResource.DEPTH_INFINITE, null);
            }
            
            catch (CoreException e) {
                isStatusSuccessful = false;
                DradedexConsole.println(e.getMessage());
                logger.error(e.getMessage(), e);
            }
        }
        
        catch (Exception e) {
            // Any other exception, including one from callService or from opening the report,
            // marks failure and is shown to the user by reportError.
            isStatusSuccessful = false;
            reportError(e);
        }
    }

    public void setGenerateDeploySql(boolean generateDeploySql) {
        this.generateDeploySql = generateDeploySql;
    }

    public void setGenerateRollbackSql(boolean generateRollbackSql) {
        this.generateRollbackSql = generateRollbackSql;
    }

    public void setReportFile(File reportFile) {
        this.reportFile = reportFile;
    }

    /**
     * Does the actual deploy work for the subclass; returning null tells run that the deploy
     * failed.
     */
    abstract Forecast callService(ForecastJobObjectCreator creator,
                                  File reportFile);

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isSuccessful() {
        return isStatusSuccessful;
    }

    private void reportError(Exception e) {
        final IWorkbenchWindow window =
                PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        DradedexConsole.println(e.getMessage());
        logger.error(e.getMessage(), e);
        // The dialog text starts with the database definition's name, so dbDef must be non-null
        // here or building the message throws.
        MessageDialog.openError(window.getShell(), "Schema deploy Error",
                                this.dbDef.getName() + " " + e.getMessage());
    }

    public StoredLogicValidityAction getStoredLogicValidityAction() {
        return storedLogicValidityAction;
    }
}
