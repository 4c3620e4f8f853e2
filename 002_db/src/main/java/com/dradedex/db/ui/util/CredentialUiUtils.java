package com.dradedex.db.ui.util;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.ui.actions.DelayedCredentialRecordingCommand;
import com.dradedex.db.ui.dialogs.GUICredentialProvider;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.dbsim.util.EMFUtil;

import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class CredentialUiUtils {

	public static final int MAX_ATTEMPTS = 3;
	/**
	 * Static and shared by every caller, so it only holds the outcome of the most recent
	 * credential prompt.
	 */
	private static boolean cancel = false;

	/**
	 * 
	 * This method allows the username/password to be entered after connection
	 * fails.<br>
	 * 
	 * @param dbDef
	 *            {@link DatabaseDef} with no connection<br>
	 *            DbDef param must have a connection created before in order to
	 *            ensure that work properly.
	 * @param operationString
	 *            {@link String} to specify the operation to performed name of
	 *            operation
	 * @return {@link Database} back after create the connection
	 * @throws DatabaseUnavailableException
	 *             if the connection fails for a database without delayed credentials
	 */
	public static Database createDatabaseConnection(DatabaseDef dbDef, String operationString)
			throws DatabaseUnavailableException {
		if (dbDef == null)
			return null;

		boolean cancelledPasswordProvider = false;
		cancel = false;
		boolean isSqlServerIntegratedSecurity = SecurityAuthenticationUtil.isSqlServerIntegratedSecurity(dbDef);
		int attemptsCounterConnectToDatabase = 1;
		// The loop ends on success, a cancelled prompt, MAX_ATTEMPTS failures or the first failure
		// under integrated security, since re-prompting there cannot help. After a cancel or a
		// break it returns null.
		while (!cancelledPasswordProvider) {
			try {
				CredentialUiUtils.needGUICredentialProvider(dbDef);
				Database database = DatabaseBuilder.buildDatabase(dbDef);
				return database;
			} catch (DatabaseException dbe) {
				if (dbDef instanceof DelayedCredentialDbDef) {
					cancelledPasswordProvider = CredentialUiUtils.handleDelayedCredentialException(dbDef);
					if (!cancelledPasswordProvider) {
						UIUtils.handleDatabaseConnectionException(dbe, dbDef, operationString,
								attemptsCounterConnectToDatabase, MAX_ATTEMPTS, isSqlServerIntegratedSecurity);
						if (MAX_ATTEMPTS == attemptsCounterConnectToDatabase || isSqlServerIntegratedSecurity) {
							break;
						}
					}
				} else {
					// Definitions without delayed credentials cannot be prompted for, so their
					// first failure is thrown straight to the caller.
					throw new DatabaseUnavailableException(dbe.getMessage(), dbe);
				}
			} finally {
				// Runs after every attempt, including the successful one, so the GUI provider
				// shows the number of the attempt just made. The counter starts at 1.
				if (dbDef instanceof DelayedCredentialDbDef) {
					DelayedCredentialDbDef delayedCredentialDbDef = (DelayedCredentialDbDef) dbDef;
					CredentialProvider credentialProvider = delayedCredentialDbDef.getCredentialProvider();
					if (credentialProvider instanceof GUICredentialProvider) {
						GUICredentialProvider guiCredentialProvider = (GUICredentialProvider) credentialProvider;
						guiCredentialProvider.setAttemptsCounter(attemptsCounterConnectToDatabase);
					}
					attemptsCounterConnectToDatabase++;
				}
			}
		}
		return null;
	}

	/**
	 * Puts the GUI provider on the databaseDef, if it is not already set.
	 */
	public static void needGUICredentialProvider(DatabaseDef dbDef) {
		// Definitions that are not delayed, and SQL Server integrated security, have no
		// credentials to prompt for, so they are left unchanged.
		if (!(dbDef instanceof DelayedCredentialDbDef))
			return;
		
		boolean isSqlServerIntegratedSecurity = SecurityAuthenticationUtil.isSqlServerIntegratedSecurity(dbDef);
		if (isSqlServerIntegratedSecurity) {
			return;
		}

		DelayedCredentialDbDef dcDbDef = (DelayedCredentialDbDef) dbDef;

		CredentialProvider provider = dcDbDef.getCredentialProvider();
		if (!(provider instanceof GUICredentialProvider)) {
			// The provider is replaced inside a recording command because the definition belongs
			// to the transactional project model.
			TransactionalEditingDomain editingDomain = TransactionalEditingDomain.Registry.INSTANCE.getEditingDomain("com.dradedex.db.ui.projectEditingDomain");
			editingDomain.getCommandStack().execute(new RecordingCommand(editingDomain) {
				@Override
				protected void doExecute() {
					dcDbDef.setCredentialProvider(new GUICredentialProvider(dcDbDef));
				}
			});
		}
	}
	
	/**
	 * This is the entry method when any kind of credential would trigger a
	 * Liquibase Database exception.<br>
	 * Launch the {@link DelayedCredentialRecordingCommand} <br>
	 * 
	 * @param dbDef
	 *            {@link DatabaseDef} to check
	 * @return true if the credential request was cancelled
	 */
	public static boolean handleDelayedCredentialException(DatabaseDef dbDef) {
		DelayedCredentialDbDef passwordDelayedDbDef = (DelayedCredentialDbDef) dbDef;
		CredentialProvider provider = passwordDelayedDbDef.getCredentialProvider();

		// cancelledPasswordProvider default value to continue if have
		// username/password
		boolean cancelled = false;
		TransactionalEditingDomain ed = ProjectContainer.INSTANCE.getEditingDomain();
		CommandStack commandStack = ed.getCommandStack();
		DelayedCredentialRecordingCommand command = new DelayedCredentialRecordingCommand(ed, dbDef, provider,
				passwordDelayedDbDef);
		commandStack.execute(command);
		cancelled = command.isCancelled();
		// Also stored in the static flag so that isCancel() can report it later.
		cancel = cancelled;
		return cancelled;
	}

	public static DatabaseDef saveProjectWithProperDbDefType(String username, String password,
			DatabaseDef sourceDatabaseDef, Project project) {
		return saveProjectWithProperDbDefType(username, password, sourceDatabaseDef, project, true);
	}

	/**
	 * Takes the user provided database credentials and ensures that the proper type
	 * of {@link DatabaseDef} layer is used for saving in the project file.
	 * 
	 * Once the correct {@link DatabaseDef} is determined, it will be saved to the
	 * project.
	 * 
	 * @param username
	 *            the username that have been provided by a user
	 * @param password
	 *            the password that have been provided by a user
	 * @param sourceDatabaseDef
	 *            the source {@link DatabaseDef} that helps determine where to get
	 *            connection data from
	 * @param project
	 *            the project to use for saving
	 * @return the proper {@link DatabaseDef} that has been replaced in the project
	 */
	public static DatabaseDef saveProjectWithProperDbDefType(String username, String password,
			DatabaseDef sourceDatabaseDef, Project project, boolean fireMessages) {
		boolean hasUsernameAndPassword = StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(password);
		boolean isKerberos = SecurityAuthenticationUtil.isKerberos(sourceDatabaseDef);
		boolean isSqlServerIntegratedSecurity = SecurityAuthenticationUtil.isSqlServerIntegratedSecurity(sourceDatabaseDef);
		boolean isSqlServerActiveDirectoryMSIAuth = SecurityAuthenticationUtil.isSqlServerActiveDirectoryMSI(sourceDatabaseDef);
		boolean isSqlServerActiveDirectoryIntegratedAuth = SecurityAuthenticationUtil.isSqlServerActiveDirectoryIntegrated(sourceDatabaseDef);

		// Any of these authentication modes counts as having credentials, even when the username
		// and password are empty.
		if (hasUsernameAndPassword || isSqlServerIntegratedSecurity || isKerberos
				|| isSqlServerActiveDirectoryMSIAuth || isSqlServerActiveDirectoryIntegratedAuth) {
			// having credentials - turn into normal dbdef
			DatabaseDef dbDef = switchDelayedToNormal(username, password, sourceDatabaseDef, project);

			// The integrated and Active Directory modes take no stored username or password, so
			// none is written for them.
			if (!isSqlServerIntegratedSecurity && !isSqlServerActiveDirectoryMSIAuth
					&& !isSqlServerActiveDirectoryIntegratedAuth) {
				// setting username&password in a transaction
				setUsernameAndPasswordInTransaction(dbDef, username, password);
			}

			// put the new dbDef into the project
			if (dbDef != sourceDatabaseDef) {
				ProjectContainer.INSTANCE.replaceDbDefInProject(project, dbDef);
			}

			// TODO: save writer instead of manual saving all
			// saving - note this is called outside of transaction
			if (fireMessages) {
				ProjectContainer.INSTANCE.saveProject(project);
			} else {
				ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);
			}
			return dbDef;
		} else {// no credentials (most likely no username) - turn into delayed if
				// still validateConn needs delayed credentials
			if (StringUtils.isEmpty(username)) {
				ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(
						new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
							@Override
							protected void doExecute() {
								EMFUtil.unsetAttributeWithoutNotification(sourceDatabaseDef, "username");
							}
						});
			}

			DatabaseDef finalDbDef = sourceDatabaseDef;
			boolean converted = false;
			if (!(sourceDatabaseDef instanceof DelayedCredentialDbDef)) {
				finalDbDef = sourceDatabaseDef.createDelayedCredentialDbDef();
				converted = true;
			}

			// The username is only copied when a new delayed definition was made; an existing one
			// already holds its values.
			if (finalDbDef instanceof DelayedCredentialDbDef && StringUtils.isNotBlank(username) && converted) {
				// setting username in a transaction
				setUsernameAndPasswordInTransaction(finalDbDef, username, null);
			}

			// put the new dbDef into the project
			ProjectContainer.INSTANCE.replaceDbDefInProject(project, finalDbDef);

			// saving - note this is called outside of transaction
			if (fireMessages) {
				ProjectContainer.INSTANCE.saveProject(project);
			} else {
				ProjectContainer.INSTANCE.saveProjectAndDoNotFire(project);
			}
			return finalDbDef;
		}
	}
	
	/*
	 * Sets the username and password with transaction and recording command
	 * @param dbDef
	 * @param username
	 * @param password
	 */
	public static void setUsernameAndPasswordInTransaction(DatabaseDef dbDef, String username, String password) {
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(
				new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					@Override
					protected void doExecute() {
						// setting username && password
						if (StringUtils.isNotBlank(username))
							dbDef.setUsername(username);
						// The password is always written, so passing null clears it. A blank
						// username keeps the stored one.
						dbDef.setPassword(password);
					}
				});
	}

	public static void setCredentialProviderInTransaction(DatabaseDef dbDef, CredentialProvider credentialProvider) {
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(
				new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					@Override
					protected void doExecute() {
						// setting the credential provider
						if (dbDef instanceof DelayedCredentialDbDef) {
							DelayedCredentialDbDef dcDbDef = (DelayedCredentialDbDef) dbDef;
							dcDbDef.setCredentialProvider(credentialProvider);
						}
					}
				});
	}

	/**
	 * changing the credentials registry implementation from delayed to normal
	 * 
	 * @param sourceDatabaseDef
	 *            the source {@link DatabaseDef} that helps determine where to get
	 *            connection data from
	 * @param project
	 *            the project to use for saving
	 * @param username
	 *            the username from a user
	 * @param password
	 *            the password from a user
	 * @return the proper {@link DatabaseDef} that has been replaced in the project
	 */
	public static DatabaseDef switchDelayedToNormal(String username, String password,
			DatabaseDef sourceDatabaseDef, Project project) {
		if (!(sourceDatabaseDef instanceof DelayedCredentialDbDef)) {
			// not delayed - return as is
			return sourceDatabaseDef;
		}
		DelayedCredentialDbDef passwordDelayed = (DelayedCredentialDbDef) sourceDatabaseDef;

		// changing the credentials registry implementation
		ProjectContainer.INSTANCE.getEditingDomain().getCommandStack().execute(
				new RecordingCommand(ProjectContainer.INSTANCE.getEditingDomain()) {
					@Override
					protected void doExecute() {
						// The provider is cleared first so the normal copy made next does not keep
						// a reference to the delayed provider.
						passwordDelayed.setCredentialProvider(null);
					}
				});

		DatabaseDef normalDbDef = passwordDelayed.createDbDef();
		// These setters run outside a transaction, on a new object that is not yet in the project
		// model.
		normalDbDef.setUsername(username);
		normalDbDef.setPassword(password);

		// put the new dbDef into the project
		ProjectContainer.INSTANCE.replaceDbDefInProject(project, normalDbDef);

		return normalDbDef;
	}

	public static boolean isCancel() {
		return cancel;
	}

}
