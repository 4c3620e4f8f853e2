/*
 * Wizard dialog for the deploy and forecast wizards that checks the user's contexts and labels
 * against the database before letting Finish complete. On Finish it reads contexts and labels from
 * the wizard's page and enforces the project's required-options rule. Under a busy cursor it
 * installs a property expander, opens a connection and builds the change-set status list, then
 * validates the options against that list. The dialog closes only when validation succeeds.
 * Afterwards getDatabase and getStatusList expose the connection and the list. Both are null if
 * Finish never reached those steps.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.UIOptionsUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.status.DradedexChangeSetStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.status.StatusUtils;

import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class DradedexWizardDialog extends WizardDialog {

  private String operation;
  private IProject iProject;
  private Database database;
  private DatabaseDef dbDef;
  private List<DradedexChangeSetStatus> statusList;
  /**
   * Written inside the busy-indicator runnable and read right after it. It stays false on every
   * early return.
   */
  boolean validated = false;

  public DradedexWizardDialog(Shell parentShell, IWizard newWizard, IProject iProject,
      DatabaseDef dbDef, String operation) {
    super(parentShell, newWizard);
    this.iProject = iProject;
    this.dbDef = dbDef;
    this.operation = operation;
  }

  public List<DradedexChangeSetStatus> getStatusList() {
    return statusList;
  }

  @Override
  protected void finishPressed() {
    IWizard wizard = getWizard();
    final String contextsString = getContexts(wizard);
    final String labelsString = getLabels(wizard);
    final Project project = ProjectContainer.INSTANCE.getProject(iProject);

    // When the project requires options and both contexts and labels are empty, a message is shown
    // and the dialog stays open.
    if (project.isRequireOptions()) {
      if (StringUtils.isEmpty(contextsString) && StringUtils.isEmpty(labelsString)) {
        UIUtils.showMessageForOptionsRequired(operation);
        return;
      }
    }
    // Reset on each attempt, so a success from an earlier press cannot close the dialog after a
    // later failure.
    validated = false;
    Display display = PlatformUI.getWorkbench().getDisplay();
    // showWhile runs the runnable synchronously on the UI thread. Because of that, validated and
    // statusList are already set when the check after this call runs.
    BusyIndicator.showWhile(display, new Runnable() {

      @Override
      public void run() {
        try {
          project.setPropertyExpander(new SchemaPropertyExpander(project, new Contexts(
              contextsString), new LabelExpression(labelsString)));
          database =
              CredentialUiUtils.createDatabaseConnection(dbDef, "forecast");

          //  without a connection there is no status list to build
          if (database == null) return;

          statusList = StatusUtils.getStatusList(project, database, contextsString, labelsString,
              false);
        } catch (StatusException se) {
          UIUtils.showStatusException(se, dbDef.getName(), getShell());
          return;
        } catch (DatabaseUnavailableException dbe) {
          // A database that cannot be reached is wrapped as a StatusException, so the user sees
          // both failures in the same dialog.
          UIUtils.showStatusException(new StatusException(dbe.getMessage(), dbe), dbDef.getName(),
              getShell());
          return;
        }

        project.getChangelog();
        try {
          // The result of this check alone decides whether Finish goes ahead. An exception is
          // shown to the user and leaves validated false.
          validated = UIOptionsUtil.validateContextsAndLabels(statusList, contextsString,
              contextsString, labelsString, labelsString, operation);
        } catch (StatusException se) {
          UIUtils.showStatusException(se, dbDef.getName(), getShell());
        }
      }
    });


    if (validated) {
      super.finishPressed();
    }
  }

  public Database getDatabase() {
    return database;
  }

  /**
   * Any wizard that is not a DeployWizard is cast to ForecastWizard. Another wizard type would
   * throw a ClassCastException. getLabels follows the same rule.
   */
  private String getContexts(IWizard wizard) {
    if (wizard instanceof DeployWizard) {
      DeployWizardPage page = ((DeployWizard) getWizard()).getDeployPage();
      return page.getContexts();
    } else {
      ForecastWizardPage page = ((ForecastWizard) getWizard()).getForecastPage();
      return page.getContexts();
    }
  }

  private String getLabels(IWizard wizard) {
    if (wizard instanceof DeployWizard) {
      DeployWizardPage page = ((DeployWizard) getWizard()).getDeployPage();
      return page.getLabels();
    } else {
      ForecastWizardPage page = ((ForecastWizard) getWizard()).getForecastPage();
      return page.getLabels();
    }
  }
}
