/*
 * Builds the REPL's registry of commands in two TreeMaps keyed by lower-cased name: one for
 * regular commands and one for hidden ones. initialize() creates the shared services once and
 * hands them to each command's constructor. get() then resolves a typed name against the regular
 * map first and the hidden map second. Four extra commands are registered only when the options
 * context has dbadmin.safety set to "dangerous". reinitialize() empties both maps and rebuilds
 * them, and clone() produces a copy whose maps can be edited independently while the Command
 * objects stay shared.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.diff.DiffServiceImpl;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.migration.LiquibaseSchemaMigrationService;
import com.dradedex.hammer.core.migration.SchemaMigrationService;
import com.dradedex.hammer.core.rollback.AuditableOperationCreator;
import com.dradedex.hammer.core.rollback.v2.rollbackfacade.RollbackFacadeFactory;
import com.dradedex.hammer.core.rollback.v2.rollbackservice.RollbackServiceFactory;
import com.dradedex.hammer.core.rollback.v2.rollbacksqlgeneratorservice.RollbackSqlGeneratorServiceFactory;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.snapshot.api.SnapshotService;
import com.dradedex.hammer.core.snapshot.service.ChangelogSnapshotService;
import com.dradedex.hammer.core.snapshot.service.JsonSnapshotServiceImpl;
import com.dradedex.hammer.core.status.DradedexStatusService;
import com.dradedex.hammer.core.status.StatusService;
import com.dradedex.hammer.dbsim.api.DbSimService;
import com.dradedex.hammer.repl.command.initializer.RollbackCommandInitializer;
import com.dradedex.hammer.repl.command.resultprinter.RollbackCommandResultPrinter;
import com.dradedex.hammer.repl.command.rollback.RollbackCommandAuditDbUpdater;
import com.dradedex.hammer.repl.command.rollback.RollbackReportGenerator;

import java.util.Collection;
import java.util.TreeMap;

public class Commands implements Cloneable {
	
	/**
	 * Being a TreeMap, iteration runs alphabetically by key. Keys from addCommand are lower-cased,
	 * and the two driver entries put in directly use fixed lower-case keys.
	 */
	TreeMap<String, Command> commandsMap = new TreeMap<String, Command>();
	TreeMap<String, Command> hiddenCommands = new TreeMap<String, Command>();
	private DradedexOptionsContext optionsContext;
	
	/**
	 * License names given to the two driver script commands registered near the end of
	 * initialize().
	 */
	private String[] allLicenses = {"Dradedex DB", "Dradedex DB Admin", "Dradedex DB Deployer"};

	/**
	 * With this constructor optionsContext stays null, so initialize() never registers the
	 * dbadmin.safety-gated commands.
	 */
	public Commands() {
	}

	public TreeMap<String, Command> getCommandsMap() {
		return commandsMap;
	}

	public Commands(DradedexOptionsContext optionsContext) {
		this.optionsContext = optionsContext;
	}

	/**
	 * Each call builds new service instances, and a name registered twice keeps only the later
	 * command, because put replaces the earlier value.
	 */
	public void initialize() {
		
		final ServiceFactory factory = ServiceFactory.INSTANCE;
		final SchemaMigrationService migService = new LiquibaseSchemaMigrationService();
		final StatusService statusService = new DradedexStatusService();
		final SnapshotService changelogSnapshotService = new ChangelogSnapshotService();
		final SnapshotService dbObjectSnapshotService = new JsonSnapshotServiceImpl();		
		final DbSimService simService = factory.getFullSimService();
		final DradedexLiquibaseService liquibaseService = factory.getLiquibaseService();
		final LicenseService licenseService = factory.getLicenseService();

		addCommand(new ReleaseLocksCommand(liquibaseService));
		addCommand(new StatusCommand(statusService, liquibaseService));
		// Gets its own DradedexStatusService instance instead of sharing statusService with
		// StatusCommand.
		addCommand(new StatusDetailsCommand(new DradedexStatusService(), liquibaseService));		
		addCommand(new TestConnectCommand(liquibaseService));
		addCommand(new HistoryCommand(liquibaseService));
		addCommand(new ChangeLogSyncCommand(migService, licenseService));
		addCommand(new ClearCheckSumsCommand(migService, liquibaseService, licenseService));
		addCommand(new AssignMetadataCommand());
		addCommand(new ModifyChangeSetAttributeCommand());
		// HelpCommand is handed the two map objects themselves, so entries added after this line
		// are in the same maps it holds. A clone made later still passes the original instance's
		// maps to this HelpCommand.
		addCommand(new HelpCommand(commandsMap, hiddenCommands));
		addCommand(new DeployCommand(factory.getIntegratedMigrationService(), factory.getDeployReportService(), liquibaseService));

		addCommand(new SnapshotCommand(changelogSnapshotService, dbObjectSnapshotService, liquibaseService));
		addCommand(new DiffCommand(new DiffServiceImpl(), liquibaseService));
		addCommand(new DiffChangelogCommand(new DiffServiceImpl(), liquibaseService));
		addCommand(new ShowCommand());
		addCommand(new SetCommand());

		addCommand(new RollbackCommand(liquibaseService, licenseService, new RollbackCommandInitializer(), new RollbackFacadeFactory(),
		        new RollbackServiceFactory(), new RollbackSqlGeneratorServiceFactory(), new RollbackCommandResultPrinter(),
                new AuditableOperationCreator(), new RollbackReportGenerator(factory.getReportService()), new RollbackCommandAuditDbUpdater()));
		addCommand(new RunScriptCommand());
		addCommand(new AddToPropertyCommand());
		addCommand(new SchemaStatsCommand(simService));
		addCommand(new CheckDriversCommand());

		addCommand(new VersionChangeLogCommand());
		
		addCommand(new ForecastCommand(factory.getForecastService(), liquibaseService));
		addCommand(new GroovyScriptCommand(licenseService));
		addCommand(new DbShowCommand(liquibaseService));
		
		addCommand(new InstallLicenseCommand());
		addCommand(new ForceSyncCommand());
		addCommand(new RegisterProjectWithDMCDB());

		// CheckRulesCommand exists only while CoreUtil.rulesEngineOn() is true at initialization
		// time.
		if (CoreUtil.rulesEngineOn()) {
			addCommand(new CheckRulesCommand());
		}

		addCommand(new ValidateStoredLogicCommand(migService, licenseService));
		addCommand(new RunSqlRulesCommand(licenseService));
		
		addCommand(new FindChangeSetsCommand());
		
		addCommand(new LicenseCounterCommand());
		addCommand(new DebugCommand());
		
		// These bypass addCommand, so their keys are fixed strings rather than getName() results.
		// They reuse GroovyScriptCommand with a specific script and the full license list.
		commandsMap.put("installdrivers", new GroovyScriptCommand(licenseService, "installDrivers.groovy", allLicenses));
		commandsMap.put("uninstalldrivers", new GroovyScriptCommand(licenseService, "uninstallDrivers.groovy", allLicenses));

		addHiddenCommand(new ThrowExceptionCommand());
		addHiddenCommand(new LiquibaseCliCommand());
		addHiddenCommand(new CreateCommand());
		addHiddenCommand(new NewDbDefCommand());
		addHiddenCommand(new NewProjectCommand());
		addHiddenCommand(new UninstallLicenseCommand());
		addHiddenCommand(new AddLabelsCommand());
		addHiddenCommand(new AddContextsCommand());
		addHiddenCommand(new RemoveLabelsCommand());
		addHiddenCommand(new RemoveContextsCommand());

		// Database admin commands are only available when dbadmin.safety is set to "dangerous"
		if (optionsContext != null && optionsContext.getProperties().containsKey("dbadmin.safety")) {
			String safety = optionsContext.getProperties().getProperty("dbadmin.safety");
			
			// The earlier null and containsKey checks and this comparison together require the
			// property to be present and exactly "dangerous". A value such as "Dangerous" does not
			// match, because equals is case-sensitive.
			if(safety !=null && "dangerous".equals(safety)) {
				addCommand(new DbNukeCommand(licenseService));
				addCommand(new DbCreateCommand(licenseService));
				addCommand(new DbDestroyCommand(licenseService));
				addCommand(new DbCreateSchemaCommand(factory.getDatabaseAdminService(),licenseService));
			}
		}
	}
	
	/**
	 * Clearing first ensures entries from the previous pass do not survive. For example, the gated
	 * commands disappear if dbadmin.safety no longer says "dangerous".
	 */
	public void reinitialize() {
		commandsMap.clear();
		hiddenCommands.clear();
		initialize();
	}
	
	private void addCommand(Command cmd) {
		// Lower-casing the key lets get() match any casing: a command named "AbC" is stored as
		// "abc" and found when the user types "ABC".
		String commandName = cmd.getName().toLowerCase();
		commandsMap.put(commandName, cmd);
	}
	
	/**
	 * Add a 'hidden' command.  This works just like a normal command, but is kept apart from the regular commands.
	 */
	private void addHiddenCommand(Command cmd) {
		String toLowerCommandName = cmd.getName().toLowerCase();
		hiddenCommands.put(toLowerCommandName, cmd);
	}

	/**
	 * If a name exists in both maps, the regular command wins. An unknown name returns null from
	 * the hidden map, and a null commandName throws on toLowerCase().
	 */
	public Command get(String commandName) {
		String toLowerCommandName = commandName.toLowerCase();
		if (commandsMap.containsKey(toLowerCommandName)) {
			return commandsMap.get(toLowerCommandName);
		}

		return hiddenCommands.get(toLowerCommandName);
	}
	
	/**
	 * Searches for a command of the particular type.  Returns null if no command of this type is found.
	 */
	public static <T extends Command> T findCommandOfType(final Class<T> commandClass, final Collection<Command> collection) {
		// Returns the first match in the collection's iteration order. Subclasses of commandClass
		// also match, so with TreeMap values the alphabetically first matching key wins.
		for(Command command : collection) {
			if(commandClass.isAssignableFrom(command.getClass())) {
				// The unchecked cast cannot fail, because isAssignableFrom just confirmed the
				// runtime type.
				return (T) command;
			}
		}
		return null;
	}

	@Override
	public Commands clone() throws CloneNotSupportedException {
	    // super.clone() copies every field by reference, including optionsContext and the
	    // allLicenses array. The two maps are then replaced with shallow copies, so adding or
	    // removing entries in the clone leaves this instance's maps untouched while both still
	    // point at the same Command objects.
	    Commands clone = (Commands)super.clone();
	    clone.commandsMap = (TreeMap<String, Command>) commandsMap.clone();
        clone.hiddenCommands = (TreeMap<String, Command>) hiddenCommands.clone();
        return clone;
	}
}
