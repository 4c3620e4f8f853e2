/*
 * Builds the REPL options context and command registry, turns the process arguments into a queue
 * of commands plus one shared parameter list, and then runs that queue. The constructor must be
 * followed by init, which logs the logging setup, loads classpath drivers, tries a silent license
 * install, loads the project and parses the arguments. runCommand then takes the queued commands
 * in order, stopping after the first failing status. For each one it checks the license, fills
 * credentials, re-prepares the project, checks drivers and the changelog version, runs the
 * command, and then syncs and records the result against the DMC database. Every command reads and
 * writes the same optionsContext and commandLineParameters.
 */
package com.dradedex.hammer.repl.command;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.core.joran.util.ConfigurationWatchListUtil;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.licensing.keymgr.Location;
import com.dradedex.db.licensing.keymgr.LocationType;
import com.dradedex.db.project.CredentialProvider;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.DbExternalTools;
import com.dradedex.hammer.core.driver.DriverConsumer;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.command.operational.RecordableOperationCommand;
import com.dradedex.hammer.repl.command.operational.annotation.DradedexServerCommand;
import com.dradedex.hammer.repl.command.operational.impl.OperationCommandRecorder;
import com.dradedex.hammer.repl.daticalserver.exceptions.DradedexServerVersionException;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.DriverUtils;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.configuration.LiquibaseConfiguration;
import liquibase.exception.DatabaseException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.ParseException;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandsManager {
    /**
     * Used twice in isDriverMissing: as a debug log line and as a starred banner on the console.
     */
    private static final String DRIVERS_MISSING_MESSAGE = "No database drivers available. Either install drivers using 'hammer installDrivers' or use"
            + " 'hammer set property drivers <path>' to set a path.";
    private final Commands commands;
    private final DradedexOptionsContext optionsContext;
    private static final Logger LOGGER = LoggerFactory.getLogger(CommandsManager.class);
    /**
     * Queue filled by prepareCommand and init; the same list object is handed to the options
     * context, so code holding the context sees later additions.
     */
    private final List<Command> preparedCommands = Lists.newArrayList();
    /**
     * When non-empty, isDriverMissing passes these to DriverUtils.complainAboutDrivers but still
     * lets the command run.
     */
    private final List<String> driverLoadMessages = Lists.newArrayList();
    /**
     * Parameters that follow the command name; every prepared command is run with this one list,
     * and repeated prepareCommand calls append to it.
     */
    private final List<String> commandLineParameters = Lists.newArrayList();
    private EnvCredentials envCredentials;

    /**
     * The working directory starts as user.dir; prepareProject later moves it to the project
     * directory. ReplProperties.initProperties runs once before the command registry exists and
     * again after the commands and prepared list are attached to the context.
     */
    public CommandsManager() {
        optionsContext = new DradedexOptionsContext();
        optionsContext.setCwd(new File(System.getProperty("user.dir")));
        ReplProperties.initProperties(optionsContext);
        commands = new Commands(optionsContext);
        commands.initialize();
        optionsContext.setCommands(commands);
        optionsContext.setPreparedCommands(preparedCommands);
        ReplProperties.initProperties(optionsContext);
        setupExternalTools();
        envCredentials = new EnvCredentials();
    }

    /**
     * Returns false only when argument parsing fails with a ParseException; a CommandException
     * from prepareCommand propagates instead.
     */
    public boolean init(String[] args) throws CommandException {
        showLoggingConfigFilePath();
        String versionInfo = Version.getVersion();
		LOGGER.info("Starting Liquibase Enterprise REPL. Version {}", versionInfo);
        ReplUtil.initClasspathTypeDrivers(optionsContext);
        // The result is ignored here; licensing is enforced per command in runCommand, where
        // failures are also shown.
        checkLicense(false);

        ProjectOperationsManager projectManager = ProjectOperationsManager.getInstance();
        projectManager.loadProject(optionsContext);

        boolean prepared = prepareCommandsFromArgs(args);
        if (!prepared) {
            return false;
        }

        if (commandsWereGiven()) {
            dradedexServerStart();
        } else {
            // No command in the arguments, for example only options, so help is queued and
            // runCommand shows usage.
            this.preparedCommands.add(commands.get("help"));
            return true;
        }

        return true;
    }

    /**
     * Returns null if nothing is queued; after init there is always at least the help command.
     */
    public ExitStatus runCommand() throws CommandException, IOException {
        ExitStatus exitStatus = null;
        for (Command command : preparedCommands) {
            // Install, uninstall and help commands skip this check, so a license can be installed
            // without one.
            if (isLicensedCommand(command) && !checkLicense(true)) {
                ReplUtil.consoleErr("The command '" + command.getName() + "' requires a valid license.");
                return ExitStatus.failure();
            }
            fillCredentials(command, optionsContext, commandLineParameters);
            // Runs for every queued command, so the project is re-read from disk before each one
            // while its delayed credential providers are carried over.
            prepareProject(optionsContext, commandLineParameters);

            ReplUtil.setLogAndReportDirectories(optionsContext, command, this.commandLineParameters);
            if (isDriverMissing(command)) {
                return ExitStatus.failure();
            }

            // All commands except VersionChangeLogCommand go through the changelog version check.
            if (!(command instanceof VersionChangeLogCommand)) {
                ReplUtil.changelogVersionCheck(optionsContext);
            }

            try {
                // The recorder must be attached before run so that recordOperationDradedexServer
                // can later call process on the same command.
                setCommandOperationProcessor(command, optionsContext);
            } catch (DradedexServerVersionException e) {
                throw new CommandException(e.getMessage(), e);
            }

            LOGGER.debug("Executing REPL command: {}", command.getName());
            exitStatus = command.run(optionsContext, commandLineParameters);

            // Sync and recording run even for a failed command; performSync decides whether they
            // act, and neither changes the returned status.
            exitStatus = syncDradedexServer(command, exitStatus, optionsContext);
            exitStatus = recordOperationDradedexServer(command, exitStatus, optionsContext);
            if (!exitStatus.isSuccess()) {
                break;
            }
        }
        return exitStatus;
    }

    /**
     * The log directory is removed only when empty; deleteQuietly swallows any deletion failure.
     */
    public void cleanUpLogFileDirIfEmpty() {
        if (ReplUtil.directoryIsEmpty(optionsContext.getLogFileWorkingDir())) {
            FileUtils.deleteQuietly(optionsContext.getLogFileWorkingDir());
        }
    }

    /**
     * Attempts an install when no license is present or it is about to expire, searching the
     * DATDB_LICENSE environment variable, the osgi.install.area system property and the product
     * license directory. Returns false only if no license is installed afterwards, so a
     * still-installed license near expiry returns true with a warning when showResults is set.
     */
    public boolean checkLicense(boolean showResults) {
        LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
        if (!licenseService.licenseIsInstalled() || licenseService.licenseIsAboutToExpire()) {
            Location location1 = new Location("DATDB_LICENSE", LocationType.ENVIRONMENT_VARIABLE);
            Location location2 = new Location("Liquibase Enterprise installation directory", LocationType.SYSTEM_PROPERTY, "osgi.install.area");
            Location location3 = new Location("Liquibase Enterprise license directory", LocationType.FILE_PATH, CommandLineUtil.getProductLicenseDirectory().getAbsolutePath());
            List<String> results = licenseService.installLicense(false, location1, location2, location3);
            if (!licenseService.licenseIsInstalled()) {
                if (showResults) {
                    showLicenseInstallationFailure(results);
                }
                return false;
            } else {
                if (showResults) {
                    showLicenseInstallationSuccess(results);
                }
            }
        }
        if (licenseService.licenseIsAboutToExpire() && showResults) {
            showLicenseExpiration(licenseService);
        }
        if (licenseService.licenseIsInstalled() && showResults) {
            LOGGER.info("Licensing Information: {}", licenseService.getLicenseInfo());
        }
        return true;
    }

    /**
     * A name ending in .groovy is rewritten to the groovy command with the script kept as first
     * argument. For example, args ["deploy.groovy","a"] become ["groovy","deploy.groovy","a"], and
     * after dropping element 0 the parameters are ["deploy.groovy","a"].
     */
    public void prepareCommand(String commandName, List<String> args) throws CommandException {

        if (commandName.toLowerCase().endsWith(".groovy")) {
            commandName = "groovy";
            List<String> newArgs = new ArrayList<>(args.size() + 1);
            newArgs.add(commandName);
            newArgs.addAll(args);
            args = newArgs;
        }

        Command cmd = commands.get(commandName);
        // Not a known command: either a misplaced option or an unknown command name
        if (cmd == null) {
            // Names starting with "-" throw; any other unknown name is queued as an UnknownCommand
            // and its parameters are not collected.
            if (commandName.startsWith("-")) {
                throw new CommandException("Illegal option: " + commandName + "."
                        + "  Options should appear after the command and before the parameters");
            }
            this.preparedCommands.add(new UnknownCommand(commandName));
            return;
        }

        if (CollectionUtils.isNotEmpty(args)) {
            List<String> parameters = new ArrayList<String>(args);
            // Element 0 is the command name; remove(null) drops only the first null entry.
            parameters.remove(0);
            parameters.remove(null);
            this.commandLineParameters.addAll(parameters);
        }
        this.preparedCommands.add(cmd);
    }

    public boolean commandsWereGiven() {
        return !this.preparedCommands.isEmpty();
    }

    public Commands getCommands() {
        return this.commands;
    }

    public List<String> getCommandLineParameters() {
        return this.commandLineParameters;
    }

    public DradedexOptionsContext getOptionsContext() {
        return optionsContext;
    }

    /**
     * Labels are joined with commas and no spaces in the set's iteration order, for example {a, b}
     * gives "a,b".
     */
    public void setLabels(LabelExpression labelExpression) {
        Set<String> labelsSet = labelExpression.getLabels();
        String labels = Joiner.on(",").join(labelsSet);
        optionsContext.setLabels(labels);
    }

    public void setContexts(Contexts contexts) {
        String contextsString = contexts.toString();
        optionsContext.setContexts(contextsString);
    }

    /**
     * Only commands that need drivers are checked; failure requires both no installed drivers and
     * no driver path.
     */
    private boolean isDriverMissing(Command cmd) {
        if (cmd.isDriverNeeded()) {
            if (noDriversAvailable()) {
                LOGGER.debug(DRIVERS_MISSING_MESSAGE);
                ReplUtil.consoleOut("\n*** " + DRIVERS_MISSING_MESSAGE + " ***\n");
                return true;
            } else if (driverLoadMessagesExist()) {
                DriverUtils.complainAboutDrivers(driverLoadMessages);
            }
        }
        return false;
    }

    /**
     * The working directory is switched even when there are no parameters; the credential-provider
     * handover below runs only when parameters exist.
     */
    private void prepareProject(DradedexOptionsContext optionsContext, List<String> commandLineParameters) throws CommandException {
        Project project = optionsContext.getProject();
        if (project == null) {
            return;
        }
        // Kept so it can be put back if the reloaded project has no changelog.
        DatabaseChangeLogType databaseChangeLogType = project.getChangelog();

        // chdir to hammer file directory so that relative paths in changelog properties
        // are resolved properly.
        optionsContext.setCwd(ProjectStructure.getProjectDir(project));

        if (CollectionUtils.isEmpty(commandLineParameters)) {
            return;
        }
        String dbName = ReplUtil.getDbName(commandLineParameters, project, optionsContext.getProperties());
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(project, dbName);
        // Providers are captured before the reload, because loadProject replaces the project in
        // the context.
        CredentialProvider credentialProvider = getDelayedCredentialProvider(dbDef);
        CredentialProvider auditDbcredentialProvider = getDelayedCredentialProvider(project.getDmcDB());
        ProjectOperationsManager.getInstance().loadProject(optionsContext);
        Project reloadedProject = optionsContext.getProject();
        // Project is deleted
        if (reloadedProject == null) {
            // If reloading yields no project, the earlier one is kept and put back into the
            // context.
            reloadedProject = project;
            optionsContext.setProject(reloadedProject);
        }
        // DMC configuration is deleted
        if (reloadedProject.getChangelog() == null) {
            reloadedProject.setChangelog(databaseChangeLogType);
        }
        // Reattaching the captured providers keeps credentials gathered so far attached to the
        // definitions of the reloaded project.
        setDelayedCredentialProvider(credentialProvider, reloadedProject, dbName);
        setAuditDbCredentialProvider(auditDbcredentialProvider, reloadedProject);
    }

    private void fillCredentials(Command cmd, DradedexOptionsContext context, List<String> params) throws CommandException {
        envCredentials.fillCmdCredentials(cmd.getName(), context, params);
        envCredentials.fillAuditCredentials(context);
    }

    /**
     * Returns null for null or non-delayed definitions, since instanceof is false for null.
     */
    private CredentialProvider getDelayedCredentialProvider(DatabaseDef dbDef) {
        if (!(dbDef instanceof DelayedCredentialDbDef)) {
            return null;
        }
        DelayedCredentialDbDef delayedCredentialDbDef = (DelayedCredentialDbDef) dbDef;
        return delayedCredentialDbDef.getCredentialProvider();
    }

    private void setDelayedCredentialProvider(CredentialProvider credentialProvider, Project project, String dbName) {
        // The definition is looked up by name in the given project rather than reusing the one
        // read before the reload.
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(project, dbName);
        if (!(dbDef instanceof DelayedCredentialDbDef) || optionsContext.getProviderSetter() == null) {
            return;
        }
        optionsContext.getProviderSetter().setProvider(dbDef, credentialProvider);
    }

    private void setAuditDbCredentialProvider(CredentialProvider credentialProvider, Project project) {
        // Nothing to reattach when the DMC database had no delayed provider.
        if (credentialProvider == null) {
            return;
        }
        DatabaseDef dmcDbDef = project.getDmcDB();
        if (!(dmcDbDef instanceof DelayedCredentialDbDef) || optionsContext.getProviderSetter() == null) {
            return;
        }

        optionsContext.getAuditDbProviderSetter().setProvider(dmcDbDef, credentialProvider);
    }

    private void setCommandOperationProcessor(Command command, DradedexOptionsContext optionsContext) throws DradedexServerVersionException {
        // Only classes annotated DradedexServerCommand, and never a GroovyScriptCommand, get a
        // recorder; the cast requires such classes to implement RecordableOperationCommand.
        DradedexServerCommand dradedexServerCommand = command.getClass().getAnnotation(DradedexServerCommand.class);
        if (dradedexServerCommand != null && !(command instanceof GroovyScriptCommand)) {
            RecordableOperationCommand recordableOperationCommand = (RecordableOperationCommand) command;
            recordableOperationCommand.setCommandRecorder(new OperationCommandRecorder(optionsContext));
        }
    }

    /**
     * Sync failures never change the exit status: a DatabaseException becomes a console and log
     * warning, and any other exception is logged and printed as an error.
     */
    private ExitStatus syncDradedexServer(Command command, ExitStatus exitStatus, DradedexOptionsContext optionsContext) throws IOException {
        if (!performSync(command, exitStatus, optionsContext)) {
            return exitStatus;
        }
        try {
            if (command instanceof AbstractDatabaseCommand) {
                // Make sure the DMC database has a credential provider before syncing.
                AbstractDatabaseCommand abstractDatabaseCommand = (AbstractDatabaseCommand) command;
                // Installs a console provider on the DMC database if it has none, so sync can
                // obtain credentials from the context or a prompt.
                if (optionsContext.getProject().getDmcDB() != null) {
                    ConsoleCredentialProvider.setOn(optionsContext.getProject().getDmcDB(), optionsContext);
                }
                abstractDatabaseCommand.syncDradedexServer(optionsContext.getProject());
            }
        } catch (DatabaseException de) {
            String message = "WARN: Status in the DMC may not be accurate!"
                    + " DMC sync process returned an error,\n"
                    + "Try to resync with DMC using the Force Sync button in the GUI or the hammer forceSync command in the CLI.\n"
                    + "If the condition persists, contact support@vendor.example.";
            ReplUtil.consoleOut(message);
            LOGGER.warn(message);
            LOGGER.warn(de.getLocalizedMessage());
        } catch (Exception e) {
            String message = "Exception occurred syncing caching tables in liquibase server";
            LOGGER.error(message, e);
            ReplUtil.consoleErr(e, message);
        }
        return exitStatus;
    }

    /**
     * Any exception while recording is only logged, so recording can never fail the run.
     */
    private ExitStatus recordOperationDradedexServer(Command command, ExitStatus exitStatus, DradedexOptionsContext optionsContext) {
        try {
            DradedexServerCommand dradedexServerCommand = command.getClass().getAnnotation(DradedexServerCommand.class);
            if (dradedexServerCommand == null) {
                return exitStatus;
            }
            if (!performSync(command, exitStatus, optionsContext)) {
                return exitStatus;
            }
            if (command instanceof AbstractRecordableOperationCommand) {
                final RecordableOperationCommand recordableOperationCommand = (RecordableOperationCommand) command;
                recordableOperationCommand.process(exitStatus);
            }
        } catch (Exception e) {
            String message = "Exception occurred in recording hammer operation in liquibase server";
            LOGGER.error(message, e);
        }
        return exitStatus;
    }

    /**
     * False when there is no project, audit is skipped, there is no DMC database or the projects
     * id is null. A recordable operation command also needs report_file_url in its exit metadata;
     * for example, without it both sync and recording are skipped. Other commands pass.
     */
    private boolean performSync(Command command, ExitStatus exitStatus, DradedexOptionsContext optionsContext) throws IOException {
        Project project = optionsContext.getProject();
        if (project == null) {
            return false;
        }
        if (optionsContext.isSkipAudit() ||
                project.getDmcDB() == null ||
                ReplUtil.isProjectsIdNull(optionsContext)) {
            return false;
        }
        if (command instanceof AbstractRecordableOperationCommand) {
            String reportFileUrl = (String) exitStatus.getMetadata().get("report_file_url");
            if (reportFileUrl != null) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Only logs a deprecation warning when server mode is in use.
     */
    private void dradedexServerStart() {
        if (DradedexServerConnection.getInstance().isUsingServer()) {
            LOGGER.warn("Liquibase Server Mode arguments are deprecated.");
        }
    }

    /**
     * Everything from the first argument starting with --vm is dropped, for example
     * ["deploy","--vm","x"] becomes ["deploy"].
     */
    private boolean prepareCommandsFromArgs(String[] args) throws CommandException {
        List<String> argsList = Lists.newArrayList();
        for (String arg: args) {
            if (arg.startsWith("--vm")) {
                break;
            } else {
                argsList.add(arg);
            }
        }
        String[] realArgs = argsList.toArray(new String[0]);
        // True when runLiquibase appears anywhere in the remaining arguments; it is passed to the
        // parser as its stop flag.
        boolean stopFlag = continueIfRunLiquibase(realArgs);
        try {
            CommandLine commandLine = CommandLineUtil.parse(realArgs, stopFlag);
            DradedexOptionsContext.processOptions(commandLine, optionsContext, LOGGER);
            // Only the first leftover argument names the command; the whole list goes to
            // prepareCommand, which strips that first element.
            List<String> parsedArgs = commandLine.getArgList();
            if (CollectionUtils.isEmpty(parsedArgs)) {
                return true;
            }
            String commandName = parsedArgs.get(0);
            this.prepareCommand(commandName, parsedArgs);
            return true;
        } catch (ParseException pe) {
            String message = "Error occurred while parsing command line:";
            ReplUtil.consoleErr(pe, message);
            return false;
        }
    }

    /**
     * Runs once from the constructor, using the AppDBAConfiguration registered with Liquibase.
     */
    private void setupExternalTools() {
        AppDBAConfiguration appDBAConfig = LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class);
        DbExternalTools external = new DbExternalTools(appDBAConfig);
        external.handleToolPaths();
    }

    private void showLicenseInstallationFailure(List<String> results) {
        String message = "ERROR! Liquibase Enterprise was unable to install a valid license file.";
        String details = StringUtils.join(results, "\n");
        ReplUtil.consoleErr(message);
        ReplUtil.consoleErr(details);
    }

    private void showLicenseInstallationSuccess(List<String> results) {
        String message = "Liquibase Enterprise installed a valid license file.";
        String details = StringUtils.join(results, "\n");
        // Log to console as well as log file
        ReplUtil.consoleOut(message);
        ReplUtil.consoleOut(details);
        LOGGER.info(message);
        LOGGER.info(details);
    }

    private void showLicenseExpiration(LicenseService licenseService) {
        int daysTilExpiration = licenseService.daysTilExpiration();
        String message = String.format("WARNING! Liquibase Enterprise license will expire in %d days. Please contact support@vendor.example", daysTilExpiration);
        String licenseInfo = licenseService.getLicenseInfo();
        // Log to console as well as log file
        ReplUtil.consoleOut(message);
        ReplUtil.consoleOut(licenseInfo);
        LOGGER.warn(message);
        LOGGER.warn(licenseInfo);
    }

    private void showLoggingConfigFilePath() {
        // The cast requires SLF4J to be bound to Logback; another binding would throw
        // ClassCastException.
        LoggerContext loggerContext = ((ch.qos.logback.classic.Logger) LOGGER).getLoggerContext();
        URL mainURL = ConfigurationWatchListUtil.getMainWatchURL(loggerContext);
        if (mainURL == null) {
            LOGGER.info("No logging configuration file found. Logging will use default settings.");
            return;
        }
        // The file: prefix is stripped so a plain path is logged, for example
        // file:/opt/logback.xml becomes /opt/logback.xml.
        String message = String.format("Logging configuration file is %s.", mainURL.toString().replace("file:", ""));
        LOGGER.info(message);
    }

    private boolean noDriversAvailable() {
        // Counts as no installed drivers when DriverConsumer has no instance or reports an empty
        // set.
        boolean noInstalledDrivers = true;
        DriverConsumer instance = DriverConsumer.getInstance();
        if (instance != null) {
            Set<String> availableDrivers = instance.getAvailableDrivers();
            noInstalledDrivers = CollectionUtils.isEmpty(availableDrivers);
        }
        boolean noDriversOnDriverPaths = StringUtils.isEmpty(optionsContext.getDriverPaths());
        if (noInstalledDrivers && noDriversOnDriverPaths) {
            return true;
        }
        return false;
    }

    /**
     * True for every command except license install, license uninstall and help.
     */
    private boolean isLicensedCommand(Command command) {
        boolean installing = command instanceof InstallLicenseCommand;
        boolean uninstalling = command instanceof UninstallLicenseCommand;
        boolean helping = command instanceof HelpCommand;
        if (installing || uninstalling || helping) {
            return false;
        }
        return true;
    }

    private boolean driverLoadMessagesExist() {
        return CollectionUtils.isNotEmpty(driverLoadMessages);
    }

    private boolean continueIfRunLiquibase(String[] args) {
        return Lists.newArrayList(args).contains("runLiquibase");
    }

}
