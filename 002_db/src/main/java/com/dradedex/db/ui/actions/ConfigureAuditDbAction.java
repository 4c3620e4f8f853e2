/*
 * Configures the project's audit (DMC) database after an admin license check. It edits the
 * existing audit definition in a dialog, or creates one through a wizard when none exists. Both
 * paths convert the entered credentials with changeDbDefType and end in saveAuditDB, which marks
 * the definition DMCDB and tests a connection. If that connection fails, it rewrites the project's
 * DMC or audit reference and saves. On success it stores the definition as DMC, syncs to the
 * server on creation when compatible, switches credentials via DbDefSwitcher, saves, and registers
 * the project; a registration DatabaseException is kept for getException.
 */
package com.dradedex.db.ui.actions;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.dialogs.EditDbDefDialog;
import com.dradedex.db.ui.dialogs.GUICredentialProvider;
import com.dradedex.db.ui.licensing.LicenseUtil;
import com.dradedex.db.ui.util.AuditDbTransactionalProjectUpdater;
import com.dradedex.db.ui.util.AuditDbUiReporter;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.SecurityAuthenticationUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.db.ui.wizards.AuditDatabaseInstanceWizard;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ConfigureAuditDbAction extends Action {
    private Project project;
    /**
     * Connection opened for registration; both finally blocks in saveAuditDB close it when it is
     * non-null.
     */
    private Database database;
    /**
     * Holds the DatabaseException from a failed registration. It stays null when registration
     * succeeds or when an earlier step fails.
     */
    private Exception exception;

    public ConfigureAuditDbAction(Project project) {
        this.project = project;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public void run() {
        Display display = PlatformUI.getWorkbench().getDisplay();

        int exitCode =
                LicenseUtil.checkForAdminLicenseAndComplain(display);

        if (exitCode != 0) {
            return;
        }

        // A null audit definition selects the create wizard; otherwise the existing definition is
        // edited.
        DatabaseDef auditDbDef = project.getAuditDB();

        if (auditDbDef != null) {
            editAuditDB(auditDbDef, display);
        }
        
        else {
            createAuditDB();
        }
    }

    private void editAuditDB(DatabaseDef auditDbDef, Display display) {
        CredentialProvider oldProvider = null;
        // For a delayed-credential definition the credential provider is cleared while the dialog
        // is open and kept in oldProvider, so a cancel can put it back.
        if (auditDbDef instanceof DelayedCredentialDbDef) {
            DelayedCredentialDbDef delayedDbDef =
                    (DelayedCredentialDbDef) auditDbDef;
            oldProvider = delayedDbDef.getCredentialProvider();

            ProjectContainer.INSTANCE.setCredentialProvider(delayedDbDef, null);
        }
        EditDbDefDialog dialog =
                new EditDbDefDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        auditDbDef, auditDbDef != null, project);
        int dlgResult = dialog.open();

        final DatabaseDef dbDef;
        final Shell shell;

        if (auditDbDef instanceof DelayedCredentialDbDef) {
            final DelayedCredentialDbDef delayedDbDef =
                    (DelayedCredentialDbDef) auditDbDef;
            if (dlgResult == Window.OK) {
                dbDef = changeDbDefType(dialog, auditDbDef);
                shell = dialog.getShell();
                saveAudit(display, dbDef, shell);
            }
            
            else {
                // On cancel the original provider is restored. On OK it stays cleared and the
                // converted definition is saved instead.
                ProjectContainer.INSTANCE.setCredentialProvider(delayedDbDef,
                        oldProvider);
            }
        }
        
        else {
            // A non-delayed definition has no provider to restore, so cancel simply does nothing.
            if (dlgResult == Window.OK) {
                dbDef = changeDbDefType(dialog, auditDbDef);
                shell = dialog.getShell();
                saveAudit(display, dbDef, shell);
            }
        }
    }

    private void saveAudit(Display display, final DatabaseDef dbDef,
                           final Shell shell) {
        // Shows a busy cursor while saveAuditDB opens and closes database connections on the
        // display thread.
        BusyIndicator.showWhile(display, new Runnable() {

            @Override
            public void run() {
                saveAuditDB(dbDef, shell, project, false);
            }
        });
    }

    private void createAuditDB() {

        AuditDatabaseInstanceWizard wizard =
                new AuditDatabaseInstanceWizard(project);
        WizardDialog dialog =
                new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
                        wizard);

        if (dialog.open() == Window.OK) {

            DatabaseDef databaseDef = wizard.getDatabaseDef();
            final DatabaseDef dbDef = changeDbDefType(wizard, databaseDef);
            final Shell shell = dialog.getShell();
            
            // Unlike the edit path, creation runs saveAuditDB inside an extra recording command
            // rather than under a busy indicator. It also passes isCreate as true, so the server
            // sync may run.
            ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {

                @Override
                protected void doExecute() {
                    saveAuditDB(dbDef, shell, project, true);
                }
            });
        }
    }

    private void saveAuditDB(final DatabaseDef auditDbDef, final Shell shell,
            final Project project, final boolean isCreate) {
        ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {

            @Override
            protected void doExecute() {
                DatabaseDef actualDbDef = auditDbDef;
                // The type is set to DMCDB before the connection attempt, so the failure paths
                // below also save the definition with that type.
                auditDbDef.setDbDefType(DbDefType.DMCDB);
                try {
                    Database dmcDatabase = CredentialUiUtils.createDatabaseConnection(auditDbDef, "registerProject");
                    // A null connection leads into this branch; CredentialUiUtils.isCancel then
                    // decides whether to save at once or to reset the definition first.
                    if (isWrongPasswordEnteredOrPushedCancelButton(dmcDatabase)) {
                        if (CredentialUiUtils.isCancel()) {
                            ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);
                            return;
                        }
                        
                        // When the prompt was not cancelled, the switcher converts the definition
                        // and resetDbDef may reassign the project's DMC or audit reference before
                        // the save.
                        DbDefSwitcher dbDefSwitcher = new DbDefSwitcher(
                                actualDbDef, project).invoke();
                        dbDefSwitcher.resetDbDef();

                        ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);
                        return;
                    }
                    
                    // Reached only after a successful connection; the definition becomes the
                    // project's DMC database before the compatibility check.
                    project.setDmcDB(actualDbDef);
                    boolean isCompatibleWithDradedexService =
                            DradedexServerServiceFactory.getService(project).isDradedexServerCompatible();
                    
                    // The sync runs only on creation and only when the server reports it is
                    // compatible; edits never sync here.
                    if (isCreate && isCompatibleWithDradedexService) {
                        DradedexServerServiceFactory.getService(project).syncToDatabase(null);
                    }
                }
                
                catch (Exception e) {
                    // Any exception from connecting, the compatibility check or the sync is
                    // reported and ends the command before registration.
                    UIUtils.handleDatabaseConnectionException(e, auditDbDef,
                                                      "Register DMC database");
                    return;
                }
                
                finally {
                    if (database != null) {
                        try {
                            DatabaseBuilder.closeDatabase(database);
                        }
                       
                        catch (DatabaseException dbe) {
                            UIUtils.handleDatabaseConnectionException(dbe, auditDbDef,
                                                              "Register DMC database");
                        }
                    }
                }

                // Converts the definition to a normal one when Kerberos, SQL Server integrated
                // security or a stored username and password supply the credentials, and prepares
                // a GUI provider when the DMC definition is delayed.
                DbDefSwitcher dbDefSwitcher = new DbDefSwitcher(actualDbDef,
                        project).invoke();
                actualDbDef = dbDefSwitcher.getActualDbDef();
                
                GUICredentialProvider guiCredentialProvider =
                        dbDefSwitcher.getGuiCredentialProvider();
                
                DatabaseDef dmcdb = dbDefSwitcher.getDmcDB();

                // Saves before registration, so the switched definition is persisted even if
                // registration then fails.
                ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);

                try {
                    // Registration uses the switched definition. A DatabaseException is reported
                    // and stored in exception, and no further save happens here.
                    database = DatabaseBuilder.buildDatabase(actualDbDef);
                    AuditDbReporter reporter =
                            new AuditDbUiReporter(shell, project);
                    AuditDbTransactionalProjectUpdater updater =
                            new AuditDbTransactionalProjectUpdater();
                    AuditDBUtil.checkAndRegisterProject(project, database,
                                                        updater, reporter);
                    
                    if (dmcdb instanceof DelayedCredentialDbDef) {
                        ((DelayedCredentialDbDef) dmcdb).setCredentialProvider(guiCredentialProvider);
                    }
                }
                
                catch (DatabaseException dbe) {
                    UIUtils.handleDatabaseConnectionException(dbe, actualDbDef,
                                                      "Register DMC database");
                    exception = dbe;
                }
                
                finally {
                    if (database != null) {
                        try {
                            DatabaseBuilder.closeDatabase(database);
                        }
                        
                        catch (DatabaseException dbe) {
                            UIUtils.handleDatabaseConnectionException(dbe, auditDbDef,
                                                              "Register DMC database");
                        }
                    }
                }
            }

            // Returns true exactly when no connection was made. A delayed-credential audit
            // definition is then stored as DMC when the project has a DMC reference and
            // isDmcExistsInProject is true. It is stored as audit when the reference exists but
            // that check is false, and as DMC when there is no reference. A non-delayed definition
            // changes nothing.
            private boolean isWrongPasswordEnteredOrPushedCancelButton(
                    Database dmcDatabase) {

                if (dmcDatabase == null) {
                    DatabaseDef databaseDefDmcDb = project.getDmcDB();
                    
                    if (databaseDefDmcDb != null) {
                        if (auditDbDef instanceof DelayedCredentialDbDef) {
                            if (project.isDmcExistsInProject()) {
                                project.setDmcDB(auditDbDef);
                            } else {
                                project.setAuditDB(auditDbDef);
                            }
                        }
                    }
                    
                    else if(auditDbDef instanceof DelayedCredentialDbDef) {
                        project.setDmcDB(auditDbDef);
                    }
                    
                    return true;
                }
                
                return false;
            }
        });
    }

    /**
     * Create-path variant. When both a username and a password were entered, the definition must
     * be a DelayedCredentialDbDef (the cast throws otherwise). Its provider is cleared inside a
     * command, and a normal definition carrying the credentials is returned. Otherwise the
     * wizard's definition is returned unchanged.
     */
    private DatabaseDef changeDbDefType(AuditDatabaseInstanceWizard wizard,
                                        DatabaseDef databaseDef) {
        String password = wizard.getPassword();
        String username = wizard.getUsername();

        if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
            final DelayedCredentialDbDef passwordDelayed =
                    (DelayedCredentialDbDef) databaseDef;

            ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
                @Override
                protected void doExecute() {
                    passwordDelayed.setCredentialProvider(null);
                }
            });
            
            databaseDef = passwordDelayed.createDbDef();
            databaseDef.setUsername(username);
            databaseDef.setPassword(password);
        }
        
        return databaseDef;

    }

    /**
     * Edit-path variant. With both credentials entered, a delayed definition becomes a normal one
     * carrying them, while a normal one is returned as is. Without them, a normal definition is
     * turned into a delayed-credential one, and a delayed one is returned unchanged.
     */
    private DatabaseDef changeDbDefType(EditDbDefDialog dialog,
                                        DatabaseDef databaseDef) {
        String password = dialog.getPassword();
        String username = dialog.getUsername();

        if (StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password)) {
            if (!(databaseDef instanceof DelayedCredentialDbDef)) {
                return databaseDef;
            }
            
            final DelayedCredentialDbDef passwordDelayed =
                    (DelayedCredentialDbDef) databaseDef;
            
            ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
                
                @Override
                protected void doExecute() {
                    passwordDelayed.setCredentialProvider(null);
                }
            });

            databaseDef = passwordDelayed.createDbDef();
            databaseDef.setUsername(username);
            databaseDef.setPassword(password);
        }
        
        else if (!(databaseDef instanceof DelayedCredentialDbDef)) {
            databaseDef = databaseDef.createDelayedCredentialDbDef();
        }

        return databaseDef;
    }
    
    private boolean hasUsernameAndPassword(DatabaseDef auditDbDef) {
        // Both values must be non-empty, and StringUtils.isNotEmpty treats null as empty.
        if (StringUtils.isNotEmpty(auditDbDef.getUsername())
                && StringUtils.isNotEmpty(auditDbDef.getPassword())) {
            return true;
        }
        
        return false;
    }
    
    /**
     * Switches a definition between delayed-credential and normal forms. invoke must run before
     * the getters, which until then return the input definition and nulls.
     */
    private class DbDefSwitcher {
        private DatabaseDef actualDbDef;
        private Project project;
        private GUICredentialProvider guiCredentialProvider;
        private DatabaseDef dmcdb;

        public DbDefSwitcher(DatabaseDef actualDbDef, Project project) {
            this.actualDbDef = actualDbDef;
            this.project = project;
        }

        public DatabaseDef getActualDbDef() {
            return actualDbDef;
        }

        public GUICredentialProvider getGuiCredentialProvider() {
            return guiCredentialProvider;
        }

        public DatabaseDef getDmcDB() {
            return dmcdb;
        }

        public DbDefSwitcher invoke() {
            boolean isKerberos = SecurityAuthenticationUtil.isKerberos(actualDbDef);
            boolean isSqlServerIntegratedSecurity =
                    SecurityAuthenticationUtil.isSqlServerIntegratedSecurity(actualDbDef);

            guiCredentialProvider = null;
            // The project's DMC definition is read before switchDelayedToNormal is called, and
            // that earlier value decides whether a GUI provider is built.
            dmcdb = project.getDmcDB();

            if (isKerberos || isSqlServerIntegratedSecurity
                    || hasUsernameAndPassword(actualDbDef)) {
                String username = actualDbDef.getUsername();

                // Null credentials become empty strings; for example, Kerberos with no stored
                // username passes "" both to the switch and to the GUI provider.
                if (username == null) {
                    username = "";
                }

                String password = actualDbDef.getPassword();
                
                if (password == null) {
                    password = "";
                }
                
                actualDbDef = CredentialUiUtils.switchDelayedToNormal(username, password, actualDbDef, project);

                if (dmcdb instanceof DelayedCredentialDbDef) {
                    guiCredentialProvider = new GUICredentialProvider(actualDbDef, username, password);
                }
            }

            return this;
        }

        public void resetDbDef() {
            // Only a non-delayed definition using SQL Server integrated security is written back.
            // It goes in as DMC when the project reports an existing DMC, otherwise as the audit
            // database; in all other cases the project is left unchanged.
            boolean isSqlServerIntegratedSecurity =
                    SecurityAuthenticationUtil.isSqlServerIntegratedSecurity(actualDbDef);

            if (!(actualDbDef instanceof DelayedCredentialDbDef)
                    && isSqlServerIntegratedSecurity) {
                if (project.isDmcExistsInProject()) {
                    project.setDmcDB(actualDbDef);
                }
                
                else {
                    project.setAuditDB(actualDbDef);
                }
            }
        }
    }
}
