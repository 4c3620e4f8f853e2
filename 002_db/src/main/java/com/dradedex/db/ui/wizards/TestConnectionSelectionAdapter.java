/*
 * Tests a database connection built from a connection form's current values when a widget is
 * selected, without changing the stored definition. widgetSelected creates a blank object of the
 * stored definition's EMF class and fills it from the ConnectionBuilder. It then chooses between a
 * delayed-credential and a plain definition and clears Oracle fields that do not belong to the
 * chosen connection type. Finally it runs testConnect under a busy cursor and reports the outcome
 * in dialogs. setOriginalDbDefInTransaction copies a tested definition's values back into the
 * stored one inside one EMF recording command.
 */
package com.dradedex.db.ui.wizards;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.MysqlDbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.builders.ConnectionBuilder;
import com.dradedex.db.ui.builders.OracleConnectionBuilder;
import com.dradedex.db.ui.util.CredentialUiUtils;
import com.dradedex.db.ui.util.SecurityAuthenticationUtil;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.PasswordStripping;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the stored definition, the form builder, the shell that owns the dialogs and the project,
 * all given once at construction.
 */
public class TestConnectionSelectionAdapter extends SelectionAdapter {
	private static final Logger logger = LoggerFactory.getLogger(TestConnectionSelectionAdapter.class);
	
	private ConnectionBuilder builder;
	/**
	 * Used as the template for the class and name of the test copy, and as the target of
	 * setOriginalDbDefInTransaction.
	 */
	private DatabaseDef originalDbDef;
	private Shell shell;
	private Project project;

	public TestConnectionSelectionAdapter(Shell shell, DatabaseDef dbDef, ConnectionBuilder builder, Project project) {
		this.shell = shell;
		this.originalDbDef = dbDef;
		this.builder = builder;
		this.project = project;
	}
	
	@SuppressWarnings("unused")
	@Override
	public void widgetSelected(SelectionEvent ev) {
			EClass dbDefType = originalDbDef.eClass();
			// The factory of the definition's own EPackage creates an empty instance of the same
			// concrete subtype, so the test works on a detached copy and the stored definition's
			// fields stay as they were.
			DatabaseDef dbDef = (DatabaseDef) dbDefType.getEPackage().getEFactoryInstance().create(dbDefType);
			if(dbDef != null) {
				// The name is carried over so that the schema validation message in testConnect
				// can name the database.
				dbDef.setName(originalDbDef.getName());
			}
			
		if (dbDef != null) {
			builder.populate(dbDef);
			
			// The credentials are read before any conversion, so later checks see what the form
			// entered rather than the cleared values of a converted definition.
			String username = dbDef.getUsername();
			String password = dbDef.getPassword();

			// A null and an empty string both count as missing, so a username "app" with an empty
			// password still makes this false.
			boolean hasUsernameAndPassword = StringUtils.isNotEmpty(username) &&
				StringUtils.isNotEmpty(password);
			boolean isSqlServerIntegratedSecurity = SecurityAuthenticationUtil.isSqlServerIntegratedSecurity(dbDef);
			boolean isKerberos = SecurityAuthenticationUtil.isKerberos(dbDef);
			boolean isSqlServerActiveDirectoryMSIAuth = SecurityAuthenticationUtil.isSqlServerActiveDirectoryMSI(dbDef);
			boolean isSqlServerActiveDirectoryIntegratedAuth = SecurityAuthenticationUtil.isSqlServerActiveDirectoryIntegrated(dbDef);
			
			// The test connection needs to use a DelayedCredentialDbDef in order to display the password
			// prompt if the username and password aren't specified.
			DatabaseDef convertedDbDef = dbDef;
			if (!(dbDef instanceof DelayedCredentialDbDef)) {
				// For example, a plain definition with username "app", no password and none of the
				// four integrated or directory modes is replaced by its delayed-credential form,
				// which prompts for the password.
				if (!hasUsernameAndPassword && !isSqlServerIntegratedSecurity && !isKerberos && !isSqlServerActiveDirectoryMSIAuth && !isSqlServerActiveDirectoryIntegratedAuth) {
					convertedDbDef = dbDef.createDelayedCredentialDbDef();
				}
			} else {
				if (isSqlServerIntegratedSecurity || isKerberos || isSqlServerActiveDirectoryMSIAuth || isSqlServerActiveDirectoryIntegratedAuth) {
					// If the DatabaseDef is a DelayedCredentialDbDef but already uses integrated security, Kerberos or
					// Active Directory authentication, the password prompt shouldn't be displayed. Create the normal
					// DatabaseDef with the username and password cleared.
					DatabaseDef normalDbDef = ((DelayedCredentialDbDef) dbDef).createDbDef();
					// The shared features are copied first and the credentials are blanked
					// afterwards, so the copy cannot bring the credentials back.
					ProjectUtil.copyDbDefFeatures(dbDef, normalDbDef);
					normalDbDef.setUsername("");
					normalDbDef.setPassword("");
					convertedDbDef = normalDbDef;
				}
			}

			// This single unchanging reference lets the anonymous command and the Runnable below
			// capture whichever definition was chosen.
			DatabaseDef databaseDef = convertedDbDef;

			// Only null is handled here; an empty username is left as is. The write goes through
			// the editing domain's command stack because transactional EMF objects are changed
			// inside a command.
			if( username == null ) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(
						new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
							@Override
							protected void doExecute() {
								databaseDef.setUsername("");
							}
						}); 
			}

			if (dbDef instanceof OracleDbDef) {
				// An Oracle definition is assumed to come with an OracleConnectionBuilder; any
				// other builder type makes this cast fail.
				OracleConnectionBuilder ocb = (OracleConnectionBuilder) builder;

				String connectionType = ocb.getSelectedConnectionType();

				OracleDbDef oracleDbDef = (OracleDbDef)databaseDef;
				// Only one addressing mode reaches the connection: "BASIC" drops the TNS name, and
				// any other type drops the service name and SID.
				if (connectionType.equals("BASIC")) {
					oracleDbDef.setTnsName(null);
				} else {
					oracleDbDef.setServiceName(null);
					oracleDbDef.setSid(null);
				}
			}
	
			// Check whether a password provider that requires a GUI has been configured
			// for this database.
			CredentialUiUtils.needGUICredentialProvider(databaseDef);
	
			// Show the wait cursor for test connect
			Display display = Display.getCurrent();
			// BusyIndicator.showWhile runs the Runnable synchronously on the calling UI thread
			// with a wait cursor, so the dialogs opened inside it are shown from that thread.
			BusyIndicator.showWhile(display, new Runnable() {
	
				@Override
				public void run() {
					try {
						testConnect(databaseDef);
					} 
					catch (DatabaseException e) {
						// This flag stays false for plain definitions, so every DatabaseException
						// from them ends in the error handler.
						boolean cancelledPassworkProvider = false;
						// A DelayedCredentialDbDef database definition should only expect a 
						// missing credential exception if the user cancels the password prompt.
						// Don't show an error dialog in this case.
						if (databaseDef instanceof DelayedCredentialDbDef) {
							// When this reports a cancelled prompt, the missing credential is
							// expected and no error dialog is shown.
							cancelledPassworkProvider = CredentialUiUtils.handleDelayedCredentialException(databaseDef);
						}

						if (!cancelledPassworkProvider) {
							UIUtils.handleDatabaseConnectionException(e, databaseDef,"test connect");
						}
					}
					catch (DatabaseUnavailableException e) {
						DradedexConsole.printlnErr(e.getMessage());
						logger.error(e.getMessage(),e);

						// The message is passed through PasswordStripping before it is shown,
						// while the console and the log receive it unchanged.
						MessageDialog.openError(shell, "Connection Failed",
							"Connection to database failed: " +
							PasswordStripping.prepareCredentialsForPresentation(e.getMessage()));
					} catch (Exception e) {
						DradedexConsole.printlnErr(e.getMessage());
						logger.error(e.getMessage(),e);

						MessageDialog.openError(shell, "Connection Failed",
							"Connection to database failed: " +
							PasswordStripping.prepareCredentialsForPresentation(e.getMessage()));
					}
				}
			});

		}
	}
	
	/**
	 * Builds a Liquibase Database from the definition, checks that it can connect, and then
	 * validates the default schema. A failed validation shows an error dialog naming the schema;
	 * otherwise a success dialog is shown. Exceptions reach the caller's handlers.
	 */
	public void testConnect(DatabaseDef dbDef) throws DatabaseUnavailableException, Exception {
		Database database = null;
		try {
			DradedexLiquibaseService service = ServiceFactory.INSTANCE.getLiquibaseService();
			database = DatabaseBuilder.buildDatabase(dbDef);
			CoreUtil.testConnect(database);
			if (service.validateSchema(database, dbDef) == false) {
				MessageDialog.openError(shell, "Schema Validation Failed", "The schema '" + dbDef.getDefaultSchemaName()
						+ "' does not exist for database '" + dbDef.getName() + "'");
			} else {
				MessageDialog.openInformation(shell, "Connection Successful",
						"Database connection successful.");
			}
		}
		finally {
			// Closing is attempted even if buildDatabase threw, in which case database is still
			// null here.
			DatabaseBuilder.closeDatabase(database);
			database = null;
		}
	}

	/**
	 * Copies the tested values onto the stored definition in one recording command, so the whole
	 * copy runs as a single command on the stack.
	 */
	private void setOriginalDbDefInTransaction(DatabaseDef databaseDef) {
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(
				new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					@Override
					protected void doExecute() {
						// A blank name in the tested copy does not overwrite the stored name.
						if (StringUtils.isNotBlank(databaseDef.getName())) {
							originalDbDef.setName(databaseDef.getName());
						}
						originalDbDef.setPort(databaseDef.getPort());
						originalDbDef.setScriptExecutionTimeout(databaseDef.getScriptExecutionTimeout());
						originalDbDef.setHostname(databaseDef.getHostname());
						originalDbDef.setEnvironment(databaseDef.getEnvironment());
						originalDbDef.setLabels(databaseDef.getLabels());
						originalDbDef.setContexts(databaseDef.getContexts());
						originalDbDef.setDefaultCatalogName(databaseDef.getDefaultCatalogName());
						originalDbDef.setDefaultSchemaName(databaseDef.getDefaultSchemaName());
						originalDbDef.setDriver(databaseDef.getDriver());
						originalDbDef.setDbDefType(databaseDef.getDbDefType());
						originalDbDef.setStorageOptionCollectedAtSnapshot(databaseDef.isStorageOptionCollectedAtSnapshot());
						originalDbDef.setUsername(databaseDef.getUsername());
						originalDbDef.setPassword(databaseDef.getPassword());
						// The branch is chosen by the stored definition's class, and the tested
						// definition is cast to that same subtype, so both must share it.
						if (originalDbDef instanceof OracleDbDef) {
							OracleDbDef oracleDbDefOrig = (OracleDbDef) originalDbDef;
							OracleDbDef oracleDatabaseDef = (OracleDbDef) databaseDef;

							oracleDbDefOrig.setEnableCompression(oracleDatabaseDef.isEnableCompression());
							oracleDbDefOrig.setServiceName(oracleDatabaseDef.getServiceName());
							oracleDbDefOrig.setSid(oracleDatabaseDef.getSid());
							oracleDbDefOrig.setUseWallet(oracleDatabaseDef.isUseWallet());
							// For a Kerberos Oracle definition, the credentials copied just above
							// are dropped again: the username is unset and the password is set to
							// null.
							if (oracleDbDefOrig.isKerberos()) {
								oracleDbDefOrig.unsetUsername();
								oracleDbDefOrig.setPassword(null);
							}
						} else if (originalDbDef instanceof SqlServerDbDef) {
							SqlServerDbDef sqlServerDbDefOrig = (SqlServerDbDef) originalDbDef;
							SqlServerDbDef sqlServerDatabaseDef = (SqlServerDbDef) databaseDef;
							
							sqlServerDbDefOrig.setDatabaseName(sqlServerDatabaseDef.getDatabaseName());
							sqlServerDbDefOrig.setInstanceName(sqlServerDatabaseDef.getInstanceName());
							sqlServerDbDefOrig.setIntegratedSecurity(sqlServerDatabaseDef.isIntegratedSecurity());
							// The check reads the integrated security flag that was just copied,
							// so enabling it clears the stored credentials in the same command.
							if (sqlServerDbDefOrig.isIntegratedSecurity()) {
								sqlServerDbDefOrig.unsetUsername();
								sqlServerDbDefOrig.setPassword(null);
							}
							
						} else if (originalDbDef instanceof PostgresqlDbDef) {
							PostgresqlDbDef postgresqlDbDefOrig = (PostgresqlDbDef) originalDbDef;
							PostgresqlDbDef postgresqlDatabaseDef = (PostgresqlDbDef) databaseDef;
							
							postgresqlDbDefOrig.setDatabase(postgresqlDatabaseDef.getDatabase());
							
						} else if (originalDbDef instanceof MysqlDbDef) {
							MysqlDbDef mysqlDbDefOrig = (MysqlDbDef) originalDbDef;
							MysqlDbDef mysqlDatabaseDef = (MysqlDbDef) databaseDef;
							
							mysqlDbDefOrig.setDatabase(mysqlDatabaseDef.getDatabase());
							
						} else if (originalDbDef instanceof Db2DbDef) {
							// For Db2 the database, platform type and reorg flag are copied in
							// addition to the common fields.
							Db2DbDef db2DbDefOrig = (Db2DbDef) originalDbDef;
							Db2DbDef db2DatabaseDef = (Db2DbDef) databaseDef;
							
							db2DbDefOrig.setDatabase(db2DatabaseDef.getDatabase());
							db2DbDefOrig.setPlatformType(db2DatabaseDef.getPlatformType());
							db2DbDefOrig.setPerformReorg(db2DatabaseDef.isPerformReorg());
						}
					}

				});

	}

}
