/*
 * Runs a two-page wizard that adds a database definition to a project, first choosing a platform
 * and then the connection details. Leaving the platform page builds the definition; when an
 * existing definition was picked the wizard ends there, otherwise the new definition goes to the
 * connection page. Finishing fills a missing name from the URL and lets the Oracle or SQL Server
 * builder reconcile its settings. It then saves using the builder's username and password, not
 * this class's credential fields.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.IHaveCredentials;
import com.dradedex.db.ui.IWantCredentials;
import com.dradedex.db.ui.builders.ConnectionBuilder;
import com.dradedex.db.ui.builders.OracleConnectionBuilder;
import com.dradedex.db.ui.builders.SqlServerConnectionBuilder;
import com.dradedex.db.ui.util.CredentialUiUtils;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewDatabaseInstanceWizard extends Wizard implements INewWizard, IWantCredentials, IHaveCredentials {

    private ChoosePlatformPage choosePlatformPage;
    private ConnectionPage connectionPage;
    private DatabaseDef databaseDef;
    private final Project project;
    private String username;
    private String password;

    public NewDatabaseInstanceWizard(Project project) {
        this.project = project;
    }

    @Override
    public void addPages() {
        choosePlatformPage = new ChoosePlatformPage("New", project, this, false);
        addPage(choosePlatformPage);

        connectionPage = new ConnectionPage("New", false, true, this);
        addPage(connectionPage);
    }

    public DatabaseDef getDatabaseDef() {
        return databaseDef;
    }

    @Override
    public boolean performFinish() {
        // The definition is only built when the platform page is left through getNextPage, so
        // finishing before that does nothing and returns false.
        if (databaseDef == null) {
            return false;
        }
        if (databaseDef.getName() == null) {
            databaseDef.setName(databaseDef.getUrl());
        }

        // The builder can be null, so the save step below runs only when one exists; the
        // instanceof checks already skip null.
        ConnectionBuilder builder = connectionPage.getBuilder();

        if (builder instanceof OracleConnectionBuilder) {
            OracleConnectionBuilder ocb = (OracleConnectionBuilder) builder;
            ocb.reconcileTnsOrBasicConnectionType();
        }

        if (builder instanceof SqlServerConnectionBuilder) {
            SqlServerConnectionBuilder sscb = (SqlServerConnectionBuilder) builder;
            sscb.reconcileMSIClientIdBasedOnSecurityType();
        }

        if (builder != null) {
            String password = builder.getPassword();
            String username = builder.getUsername();
            // Keeps the definition returned by the save helper, so getDatabaseDef afterwards gives
            // that result rather than the object built on the platform page.
            databaseDef = CredentialUiUtils.saveProjectWithProperDbDefType(username, password, databaseDef, project);
        }

        return true;
    }

    @Override
    public IWizardPage getNextPage(IWizardPage page) {
        if (page == choosePlatformPage) {
            databaseDef = choosePlatformPage.createDatabaseDef();
            // Returning null stops forward navigation; canFinish separately allows Finish in this
            // case.
            if (choosePlatformPage.userHasSelectedExistingDbDef()) {
                return null; // finish, don't go to next page
            } else if (databaseDef != null) {
                connectionPage.setDatabaseDef(databaseDef, project, true);
            }
        }
        return super.getNextPage(page);
    }

    @Override
    public boolean canFinish() {
        // Allows finishing from the first page when an existing definition was chosen, otherwise
        // only when every page is complete and a definition exists.
        if (choosePlatformPage.isPageComplete() && choosePlatformPage.userHasSelectedExistingDbDef()) {
            return true;
        }

        if (super.canFinish() && databaseDef != null) {
            return true;
        }

        return false;
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        // not needed for this wizard
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public void setUsername(String text) {
        username = text;
    }

    @Override
    public void setPassword(String text) {
        password = text;
    }

}
