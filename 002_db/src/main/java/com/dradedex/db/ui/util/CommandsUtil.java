/*
 * Runs command-line commands such as deploy, rollback, snapshot, diff, rules and force sync from
 * the GUI. Each method fills a CommandsManager's argument list and options context, then calls
 * runCommand. Deploy, rollback and snapshot go through getCommandsManager, which also tries to
 * open the audit database connection. Around the deploy, rollback, snapshot and diff runs, a
 * DelayedCredentialsReseter records the credential providers of delayed-credential definitions and
 * writes them back through the editing domain's command stack afterwards. A CommandException or
 * IOException is printed to the console and logged, and the method then returns null.
 */
package com.dradedex.db.ui.util;

import com.dradedex.db.model.util.ProjectContainer;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DbDefType;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.actions.UICredentialProviderSetter;
import com.dradedex.db.ui.jobs.UIMonitor;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.DatabaseUnavailableException;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.OfflineDiffDatabase;
import com.dradedex.hammer.repl.command.CommandsManager;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandsUtil {

	private static final Logger logger = LoggerFactory.getLogger(UIUtils.class);

	/**
	 * Run a deploy or rollback preview command, using the provided arguments
	 * 
	 * @param commandName  Name of the command to run
	 * @param dbDef        The database to run the command against
	 * @param project      Current project
	 * @param labels       List of labels
	 * @param contexts     List of contexts
	 */
	public static ExitStatus runCommand(String commandName, DatabaseDef dbDef, Project project, EnableRowCount enableRowCount, LabelExpression labels, Contexts contexts,
			boolean generateDeploySql, boolean generateRollbackSql, JobMonitor uiMonitor, DeployMode deployMode, boolean isLimitForecast) {
		// Stays null when the command cannot be prepared or run, so callers must allow for a null
		// status.
		ExitStatus exitStatus = null;
		try {
			// No extra argument is given here, so the argument list ends with a null entry after
			// the database name.
			CommandsManager commandsManager = getCommandsManager(commandName, null, dbDef, project, uiMonitor);

			if (deployMode != null) {
				commandsManager.getOptionsContext().setDeployMode(deployMode);
			}

			if (isLimitForecast) {
				commandsManager.getOptionsContext().setLimitForecast(true);
			}

			// A missing or empty label expression is replaced by the literal "$all" expression, so
			// the command always gets a non-empty label filter.
			if (labels == null || labels.getLabels().size() == 0) {
				labels = new LabelExpression("$all");
			}
			commandsManager.setLabels(labels);

			// Contexts follow the same rule as labels: null or empty becomes "$all".
			if (contexts == null || contexts.getContexts().isEmpty()) {
				contexts = new Contexts("$all");
			}
			commandsManager.setContexts(contexts);

			commandsManager.getOptionsContext().setGenRollbackSQL(generateRollbackSql);
			commandsManager.getOptionsContext().setGenSQL(generateDeploySql);
			commandsManager.getOptionsContext().setEnableRowCount(enableRowCount);

			// Built just before the run, so it records the providers that dbDef and the project's
			// DMC database hold at that moment; reset() puts those same provider objects back
			// afterwards.
			DelayedCredentialsReseter delayedCredentialsReseter = new CommandsUtil.DelayedCredentialsReseter(project, dbDef, project.getDmcDB());
			
			// Any exception from the run skips the reset below and goes straight to the catch
			// block.
			exitStatus = commandsManager.runCommand();
			
			delayedCredentialsReseter.reset();
		} catch (CommandException | IOException e) {
			// For example, a CommandException with message "timeout" on "deploy" prints "Error
			// executing deploy command: timeout" to both the console and the log.
			String message = "Error executing " + commandName + " command: " + e.getMessage();
			DradedexConsole.printlnErr(message);
			logger.error(message);
		}
		return exitStatus;
	}

	/**
	 * Run a rollback using the given <code>strategy</code> argument
	 * 
	 * @param strategy String use to run the rollback
	 * @param dbDef The db to run the command against
	 * @param project current project
	 * @param uiMonitor custom {@link JobMonitor} 
	 */
	public static ExitStatus runRollback(String strategy, DatabaseDef dbDef, Project project, boolean genSQL, JobMonitor uiMonitor) {
		ExitStatus exitStatus = null;
		String commandName = "rollback";
		try {
			// The strategy string becomes the third command argument, after "rollback" and the
			// database name.
			CommandsManager commandsManager = getCommandsManager(commandName, strategy, dbDef, project, uiMonitor);
			commandsManager.getOptionsContext().setGenSQL(genSQL);
			
			DelayedCredentialsReseter delayedCredentialsReseter = new CommandsUtil.DelayedCredentialsReseter(project, dbDef, project.getDmcDB());
			
			exitStatus = commandsManager.runCommand();
			
			delayedCredentialsReseter.reset();
		} catch (CommandException | IOException e) {
			String message = "Error executing " + commandName + " command: " + e.getMessage();
			DradedexConsole.printlnErr(message);
			logger.error(message);
		}
		return exitStatus;
	}

	/**
	 * Run a simple command
	 * 
	 * @param commandName  Name of the command
	 * @param dbDef        The database to run the command against
	 * @param project      Current project
	 */
	public static ExitStatus runCommand(String commandName, DatabaseDef dbDef, Project project, String snapshotFormat, String outputFilePath, JobMonitor uiMonitor) {
		ExitStatus exitStatus = null;
		try {
			CommandsManager commandsManager = getCommandsManager(commandName, null, dbDef, project, uiMonitor);

			// A relative name is placed under the project's snapshot objects directory; for
			// example "snap.json" becomes that directory, a separator, then "snap.json".
			if (outputFilePath != null) {
				outputFilePath = ProjectStructure.getSnapshotDBObjectsDir(project) + File.separator + outputFilePath;
				commandsManager.getOptionsContext().setOutputFilePath(outputFilePath);
			}
			// With no format given, the manager keeps whatever default it already has.
			if (snapshotFormat != null)
				commandsManager.getOptionsContext().setSnapshotFormat(snapshotFormat);
			
			DelayedCredentialsReseter delayedCredentialsReseter = new CommandsUtil.DelayedCredentialsReseter(project, dbDef, project.getDmcDB());
			
			exitStatus = commandsManager.runCommand();
			
			delayedCredentialsReseter.reset();
		} catch (CommandException | IOException e) {
			String message = "Error executing " + commandName + " command: " + e.getMessage();
			DradedexConsole.printlnErr(message);
			logger.error(message);
		}
		return exitStatus;
	}

	public static ExitStatus runDiffCommand(String commandName, DiffDatabase ref, DiffDatabase target, Project project,
			String schemas, boolean includeStorageOptions, boolean persistSnapshots, File outputFile, String labels,
			String contexts, UIMonitor uiMonitor) {

		ExitStatus exitStatus = null;
		try {
			List<String> cmdArgs = Lists.newArrayList();
			// An offline side is passed by the absolute path of its snapshot file, an online side
			// by its database name.
			String refDbName = getDiffDB(ref);
			String targetDbName = getDiffDB(target);
			cmdArgs.add(commandName);
			cmdArgs.add(refDbName);
			cmdArgs.add(targetDbName);

			// The manager is built here rather than through getCommandsManager because the
			// arguments are two databases, not one. The audit database only gets a GUI credential
			// provider; no connection is opened first.
			CommandsManager commandsManager = new CommandsManager();
			commandsManager.prepareCommand(commandName, cmdArgs);
			commandsManager.getOptionsContext().setProject(project);
			commandsManager.getOptionsContext().setProviderSetter(new UICredentialProviderSetter());
			commandsManager.getOptionsContext().setAuditDbProviderSetter(new UICredentialProviderSetter());
			commandsManager.getOptionsContext().setMonitor(uiMonitor);
			commandsManager.getOptionsContext().setGuiContext(true);

			CredentialUiUtils.needGUICredentialProvider(project.getAuditDB());
			
			if (outputFile != null) {
				commandsManager.getOptionsContext().setOutputFilePath(outputFile.getAbsolutePath());
			}
			commandsManager.getOptionsContext().setSnapshotSchemaList(schemas);
			commandsManager.getOptionsContext().setIncludeStorageOptions(includeStorageOptions);
			commandsManager.getOptionsContext().setPersistSnapshots(persistSnapshots);

			if (labels != null) {
				commandsManager.getOptionsContext().setLabelsToAssign(labels);
			}
			if (contexts != null) {
				commandsManager.getOptionsContext().setContextsToAssign(contexts);
			}
			commandsManager.getOptionsContext().setExternalStoredLogic(project.isSetStoredLogicExternal());

			
			// For an offline side the name is a file path, so this lookup may not find a
			// definition. A null result is skipped by the reseter, because null fails the
			// instanceof test.
			DatabaseDef refDb = DatabaseDefUtil.findDbByName(project, refDbName);
			DatabaseDef targetDb = DatabaseDefUtil.findDbByName(project, targetDbName);
			
			DelayedCredentialsReseter delayedCredentialsReseter = new CommandsUtil.DelayedCredentialsReseter(project, refDb, targetDb, project.getDmcDB());
			
			exitStatus = commandsManager.runCommand();
			
			delayedCredentialsReseter.reset();
			

		} catch (CommandException | IOException e) {
			String message = "Error executing " + commandName + " command: " + e.getMessage();
			DradedexConsole.printlnErr(message);
			logger.error(message);
		}
		
		return exitStatus;
	}

	public static ExitStatus runRules(String commandName, Project project, String folder) {
		List<String> cmdArgs = Lists.newArrayList();
		cmdArgs.add(commandName);
		// A folder named "Rules" in any letter case adds no argument; for example, folder "rules"
		// gives just [commandName], while "Custom" gives [commandName, "Custom"].
		if (!"Rules".equalsIgnoreCase(folder)) {
			cmdArgs.add(folder);
		}
		ExitStatus exitStatus = null;
		try {
			CommandsManager commandsManager = new CommandsManager();
			commandsManager.prepareCommand(commandName, cmdArgs);
			commandsManager.getOptionsContext().setProject(project);
			commandsManager.getOptionsContext().setGuiContext(true);
			commandsManager.getOptionsContext().setProviderSetter(new UICredentialProviderSetter());
			commandsManager.getOptionsContext().setAuditDbProviderSetter(new UICredentialProviderSetter());

			// Unlike the database-bound commands, no reseter wraps this run, so no providers are
			// restored afterwards.
			CredentialUiUtils.needGUICredentialProvider(project.getAuditDB());			
			
			exitStatus = commandsManager.runCommand();
		} catch (CommandException | IOException e) {
			String message = "Error executing " + commandName + " command: " + e.getMessage();
			DradedexConsole.printlnErr(message);
			logger.error(message);
		}
		return exitStatus;
	}

	public static ExitStatus runForceSync(String commandName, Project project) {
		// The argument list holds only the command name; the project comes through the options
		// context.
		List<String> cmdArgs = Lists.newArrayList();
		cmdArgs.add(commandName);
		ExitStatus exitStatus = null;
		try {
			CommandsManager commandsManager = new CommandsManager();
			commandsManager.prepareCommand(commandName, cmdArgs);
			commandsManager.getOptionsContext().setProject(project);
			commandsManager.getOptionsContext().setGuiContext(true);
			commandsManager.getOptionsContext().setProviderSetter(new UICredentialProviderSetter());
			commandsManager.getOptionsContext().setAuditDbProviderSetter(new UICredentialProviderSetter());
			
			CredentialUiUtils.needGUICredentialProvider(project.getAuditDB());
			
			exitStatus = commandsManager.runCommand();
		} catch (CommandException | IOException e) {
			String message = "Error executing " + commandName + " command: " + e.getMessage();
			DradedexConsole.printlnErr(message);
			logger.error(message);
		}
		return exitStatus;
	}

	/**
	 * The argument order is command name, database name, then cmdArg, which may be null.
	 * prepareCommand can throw CommandException, which reaches the caller.
	 */
	public static CommandsManager getCommandsManager(String commandName, String cmdArg, DatabaseDef dbDef, Project project, JobMonitor uiMonitor) throws CommandException {
		List<String> cmdArgs = Lists.newArrayList();
		cmdArgs.add(commandName);
		cmdArgs.add(dbDef.getName());
		cmdArgs.add(cmdArg);

		CommandsManager commandsManager = new CommandsManager();
		commandsManager.prepareCommand(commandName, cmdArgs);
		commandsManager.getOptionsContext().setProject(project);
		commandsManager.getOptionsContext().setProviderSetter(new UICredentialProviderSetter());
		commandsManager.getOptionsContext().setAuditDbProviderSetter(new UICredentialProviderSetter());
		commandsManager.getOptionsContext().setMonitor(uiMonitor);
		commandsManager.getOptionsContext().setGuiContext(true);

		// A GUI credential provider is set on the audit database and a connection is attempted, so
		// credentials can be requested before the command runs. If the connection is unavailable,
		// the manager is still returned.
		try {
			CredentialUiUtils.createDatabaseConnection(project.getAuditDB(), "dmc create connection");
		} catch (DatabaseUnavailableException e) {
			// can be ignored
		}
		return commandsManager;
	}

	/**
	 * The returned value is used both as a command argument and as the key for
	 * DatabaseDefUtil.findDbByName in runDiffCommand.
	 */
	private static String getDiffDB(DiffDatabase diffDatabase) {
		String dbName;

		if (diffDatabase instanceof OfflineDiffDatabase) {
			OfflineDiffDatabase offlineDiffDatabase = (OfflineDiffDatabase) diffDatabase;
			dbName = offlineDiffDatabase.getSnapshotFile().getAbsolutePath();
		} else {
			dbName = diffDatabase.getName();
		}

		return dbName;
	}
	
	/**
	 * Records, per delayed-credential database, the provider it holds at construction time, and
	 * restores it on reset(). Each restore is a RecordingCommand run on the shared editing
	 * domain's command stack, so the model change happens inside a transaction.
	 */
	public static class DelayedCredentialsReseter {
		private TransactionalEditingDomain transactionalEditingDomain;
		private List<RecordingCommand> recordingCommands = new ArrayList<>();
		
		/**
		 * Definitions that are not DelayedCredentialDbDef, including null entries, are ignored.
		 * Passing the same definition twice queues two identical restore commands.
		 */
		public DelayedCredentialsReseter(Project project, DatabaseDef... dbDefs) {
			super();
			transactionalEditingDomain = ProjectContainer.INSTANCE.getEditingDomain();
			for (DatabaseDef dbDef : dbDefs) {
				if (dbDef instanceof DelayedCredentialDbDef) {
					DelayedCredentialDbDef delayedCredentialDbDef = (DelayedCredentialDbDef) dbDef;
					CredentialProvider credentialProvider = delayedCredentialDbDef.getCredentialProvider();
					recordingCommands.add(new DelayedCredentialDbDefResetCommand(transactionalEditingDomain, project, dbDef, credentialProvider));
				}
			}
		}
		
		/**
		 * Each call runs every queued command again. Commands run in the order the definitions
		 * were passed.
		 */
		public void reset() {
			recordingCommands.forEach(c -> transactionalEditingDomain.getCommandStack().execute(c));
		}
		
		/**
		 * Restores one recorded provider onto the matching definition that the project currently
		 * holds.
		 */
		private static final class DelayedCredentialDbDefResetCommand extends RecordingCommand {

			private Project project;
			private DatabaseDef databaseDef;
			private CredentialProvider credentialProvider;
			
			private DelayedCredentialDbDefResetCommand(TransactionalEditingDomain domain, Project project, DatabaseDef databaseDef, CredentialProvider credentialProvider) {
				super(domain);
				this.project = project;
				this.credentialProvider = credentialProvider;
				this.databaseDef = databaseDef;
			}

			@Override
			protected void doExecute() {
				// The definition is looked up again instead of using the stored reference, because
				// CredentialUiUtils can replace definitions in the project, leaving the stored
				// object detached.
				DatabaseDef tempDatabaseDef = null;
				DbDefType type = databaseDef.getDbDefType();
				// STANDARD definitions are found by name. AUDIT and DMCDB definitions match only
				// the project's DMC database with the same name. Any other type, or no match,
				// leaves the model unchanged.
				if (type == DbDefType.STANDARD) {
					tempDatabaseDef = DatabaseDefUtil.findDbByName(project, databaseDef.getName());
				} else if (type == DbDefType.AUDIT
						|| type == DbDefType.DMCDB) {
					DatabaseDef dmcDb = project.getDmcDB();
					if (databaseDef.getName().equals(dmcDb.getName())) {
						tempDatabaseDef = dmcDb;
					}
				}
				if (tempDatabaseDef == null) {
					return;
				}
				// The found definition is expected to be a DelayedCredentialDbDef; the provider
				// recorded at construction time, possibly null, is written onto it.
				DelayedCredentialDbDef delayedCredentialDbDefProject = (DelayedCredentialDbDef) tempDatabaseDef;
				delayedCredentialDbDefProject.setCredentialProvider(credentialProvider);
			}
		}
	}
}
