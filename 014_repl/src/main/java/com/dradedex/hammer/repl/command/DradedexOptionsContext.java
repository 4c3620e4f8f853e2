/*
 * Holds the option state for running REPL commands: parsed option values, the project, helper
 * objects, per-database credentials and log and report locations. executeCommand looks up a
 * command by name in the Commands registry. It parses the parameter tokens into options through
 * parseCommandLineForOptions, processOptions, processOption and ReplOptions.handleOption, strips
 * the options back out, sets the log and report directories, runs the command, and wraps its
 * status and the context in a CommandResult. Parsing writes onto this same object, so values set
 * for one command stay set for the next unless something overwrites them; only scriptChecksum is
 * cleared after each run. Some getters fall back when a value was never set: labels and contexts
 * to properties, externalStoredLogic to the project, and the EMF attribute setter to a new basic
 * one.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StorageOptionsScope;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.connectionservice.BasicEmfAttributeSetter;
import com.dradedex.hammer.core.forecast.EmfAttributeSetter;
import com.dradedex.hammer.core.forecast.ProviderSetter;
import com.dradedex.hammer.core.utils.changesetutil.AttrSearchCriteria;
import com.dradedex.hammer.core.utils.changesetutil.ModifyAction;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import liquibase.changelog.visitor.ChangeExecListener;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings("WeakerAccess")
public class DradedexOptionsContext implements Cloneable{
    /**
     * Fallback source for getLabels (key "labels") and getContexts (key "context") when no
     * explicit value was set; setProperties replaces the whole object, not single keys.
     */
    private Properties properties = new Properties();
    /**
     * Base directory for getPropFile; setCwd(String) changes it only for an existing directory.
     */
    private File cwd;
    private Project project;

    private DradedexDBHelper helper;
    private DradedexServerHelper dradedexServerHelper;

    private String lookupChangesets;
    /**
     * Cleared in executeCommand's finally block after every run that reached option parsing, so a
     * checksum never outlives the command that set it.
     */
    private String scriptChecksum;
    private String metadataLabel;
    private File metadataFile;
    private boolean genSQL;
    private boolean onlySQL;
    private boolean genRollbackSQL;
    private String labels;
    private File logFileWorkingDir;
    private String logFileDir;
    private File reportFileWorkingDir;
    private String reportFileDir;
    private String outputFilePath;
    private DeployThreshold deployThreshold;
    private StoredLogicValidityCheck storedLogicValidityCheck;
    private StoredLogicValidityAction storedLogicValidityAction;
    private String contexts;
    /**
     * Tri-state: null means no explicit choice, and isExternalStoredLogic then asks the project.
     */
    private Boolean externalStoredLogic = null;
    /**
     * Tri-state, but isIncludeStorageOptions reports null as false.
     */
    private Boolean includeStorageOptions = null;

    private String labelsToAssign;
    private String contextsToAssign;
    private String snapshotSchemaList;
    private String ddlExcludeList;
    private boolean persistSnapshots; //Do not persist snapshot by default
    private boolean dropAndRecreateSequencesForChangeInStartValue;

    //Defaults to the environment variable "DRADEDEX_PIPELINE"
    private String pipeline = StringUtils.trimToNull(System.getenv("DRADEDEX_PIPELINE"));

    /**
     * On by default; only setMatchAll turns it off.
     */
    private boolean matchAll = true;
    /**
     * Starts as an empty string, not null, so readers can use it without a null check.
     */
    private String driverPaths = "";
    private boolean force = false;
    /**
     * Joined with cwd by getPropFile to locate the properties file.
     */
    private String propsFileName = "daticaldb.properties";
    /**
     * Null until setCommands is called; executeCommand calls get on it, so running a command
     * before then raises a NullPointerException that its catch block turns into a failure result.
     */
    private Commands commands = null;
    private List<Command> preparedCommands = null;
    private boolean driversOnCommandLine;
    /**
     * Holds one of the SNAPSHOT_ constants by default; getSnapshotFormat lowercases it, so a null
     * set here makes that getter throw.
     */
    private String snapshotFormat = SNAPSHOT_DBOBJECT;
    /**
     * Keyed by database definition name; adding again under the same name replaces the earlier
     * value.
     */
    private HashMap<String, String> passwords = new HashMap<>();
    /**
     * Same keying as passwords; hasUsername tells an unset name apart from one mapped to null.
     */
    private HashMap<String, String> usernames = new HashMap<>();
    /**
     * One-way flag: setNoPrompt only sets it to true and nothing shown resets it.
     */
    private boolean noPrompt = false;
    /**
     * One-way flag, like noPrompt: setPreviewRollback can only turn it on.
     */
    private boolean previewRollback = false;
    private boolean isQuiet;
    /**
     * Zero by default; setLimitChangeSetSize accepts only strings that parse to an integer of zero
     * or more.
     */
    private int limitChangeSetSize = 0;

    //Defaults to the environment variable "DRADEDEX_PROJECT"
    private String projectKey = StringUtils.trimToNull(System.getenv("DRADEDEX_PROJECT"));

    private Long pipelineStepId;

    private String mergeLabelsStrategy;

    /**
     * Default value of snapshotFormat.
     */
    public static final String SNAPSHOT_DBOBJECT = "dbobject";
    public static final String SNAPSHOT_CHANGELOG = "changelog";

    /**
     * Boxed, so it stays null until set, and isLimitForecast returns that null unchanged.
     */
    private Boolean limitForecast;
    private DeployMode deployMode;
    private Long deploymentId;
    private String origFileName;
    private String origFilePath;

    private String sqlScript;
    /**
     * Off by default.
     */
    private boolean skipAudit = false;
    private Date operationTime = null;

    private String modifyActionArgumentString;
    private ModifyAction modifyAction;
    /**
     * Starts empty rather than null; setModifyLabels swaps the list reference rather than copying
     * entries.
     */
    private List<String> modifyLabels = new ArrayList<>();
    /**
     * Starts empty rather than null; setModifyContexts swaps the list reference.
     */
    private List<String> modifyContexts = new ArrayList<>();
    private boolean modifyIgnore;

    private JobMonitor monitor;

    /**
     * Has no setter here, so callers add criteria through the list that getSearchCriteria returns.
     */
    private List<AttrSearchCriteria> searchCriteria = new ArrayList<>();
    private boolean updateOldChangesets;
    /**
     * On by default; read through scrub(), not an is/get accessor.
     */
    private boolean scrub = true;
    private String include;
    private String exclude;
    private double lastmodified;
    private Long appdbPipelineId;
    private Long appdbProjectId;
    private Long appdbEnvironmentId;
    private Long appdbPackagerId;
    private Long appdbOperationId;
    private String lastDeployReportFileDir;

    private boolean isImmutableArtifact;
    private StorageOptionsScope storageOptionsScope;
    private EnableRowCount enableRowCount;
    private ProviderSetter providerSetter;
    private ProviderSetter auditDbproviderSetter;
    /**
     * May stay null; getEmfAttributeSetter then supplies a basic setter.
     */
    private EmfAttributeSetter emfAttributeSetter;

    /**
     * Read and written through getListner and setListner.
     */
    private ChangeExecListener listener;

    private String author;

    private boolean guiContext;

    /**
     * Used by parseCommandLineForOptions; processOptions logs to whichever logger its caller
     * passes in.
     */
    @SuppressWarnings("CdiInjectionPointsInspection")
    private static final Logger logger = LoggerFactory.getLogger(DradedexOptionsContext.class);
    
    /**
     * Hands each parsed command line option to ReplOptions to be applied to the given options context
     */
    public static DradedexOptionsContext processOptions(CommandLine commandLine, DradedexOptionsContext optionsContext, Logger logger) {

		// Options are handed on in the order commons-cli returns them, and the context passed in
		// is the one returned, not a copy.
		Option[] options = commandLine.getOptions();

		for (Option option : options) {

		    // Password options are left out of the debug log so their values are never written
		    // there.
		    if(! ReplUtil.isPasswordOption(option)){
	            logger.debug("Processing command line option: {} value: <{}>", option, option.getValue());
		    }

			processOption(option, optionsContext, logger);
		}

		return optionsContext;
	}
    
    /**
     * ReplOptions.handleOption returns true when it recognised and applied the option; false only
     * produces a warning, so an unknown option never stops parsing. An exception thrown by
     * handleOption still propagates up through processOptions.
     */
    private static void processOption(Option option, DradedexOptionsContext context, Logger logger) throws IllegalArgumentException {
    	//first handle the option value

    	if(ReplOptions.handleOption(option, context)) {
    		//handled successfully, bail
    		return;
    	}

    	//print a warning if the option was not handled successfully
		logger.warn("Option " + option.getArgName() + " has not been handled");
    }
    

    /**
     * Returns a CommandResult on all three paths (found, not found, exception) instead of
     * throwing. Its optionsContext is null when the command was not found, or when parsing failed
     * before the assignment. Parameters arrive as the full token list, options included.
     */
    public CommandResult executeCommand(String commandName, Project project, List<String> parameters) {
        Command command = null;
        ExitStatus status = null;
        DradedexOptionsContext optionsContext = null;
        try {
            Commands commands = getCommands();
            command = commands.get(commandName);
            if (command != null) {
                // Passing this makes parsed options land on this very object, so optionsContext
                // and this are the same instance from here on.
                optionsContext = parseCommandLineForOptions(parameters, this);
                optionsContext.setProject(project);
                //strip any options from parameters
                parameters = ReplUtil.stripOptionsFromParametersList(command.getName(), parameters);

                //setup log file
                ReplUtil.setLogAndReportDirectories(optionsContext, command, parameters);
                logger.debug("Executing REPL command: " + command.getName());
                status = command.run(optionsContext, parameters);

                CommandResult commandResult = new CommandResult();
                commandResult.exitStatus = status;
                commandResult.optionsContext = optionsContext;
                return commandResult;
            } else {
                // The first console line is printed before the newline and the names are added.
                // The builder then gathers every available name in the map's key order, so two
                // commands a and b give "Could not find command 'x'. Available commands are: \n
                // a\n   b\n" as the failure message.
                StringBuilder sb = new StringBuilder("Could not find command '");
                sb.append(commandName).append("'. Available commands are: ");
                ReplUtil.consoleErr(sb.toString());

                sb.append("\n");
                for (String availableCommand : commands.getCommandsMap().keySet()) {
                    ReplUtil.consoleErr("   %s", availableCommand);
                    sb.append(String.format("   %s", availableCommand)).append("\n");
                }

                CommandResult commandResult = new CommandResult();
                commandResult.exitStatus = ExitStatus.failure();
                commandResult.exitStatus.addMessage(sb.toString());
                // Always null here, because parsing is skipped when the command is unknown.
                commandResult.optionsContext = optionsContext;
                return commandResult;
            }
        } catch (Exception e) {
            ReplUtil.consoleErr("Error in executing command:" + e.getMessage(), e);
    
            // The same fixed message is shown with the full exception and stored on the failure
            // status, so callers see which command failed even without the stack trace.
            String message = "Error executing " + commandName + " command:";
            ReplUtil.showFullException(message, e);
            
            CommandResult commandResult = new CommandResult();
            commandResult.exitStatus = ExitStatus.failure();
            commandResult.exitStatus.addMessage(message);
            commandResult.optionsContext = optionsContext;
            return commandResult;
        } finally {

            // Runs on success and failure alike, but only once parsing has assigned
            // optionsContext; a parse error leaves any earlier checksum in place.
            if (optionsContext != null) {
                optionsContext.setScriptChecksum(null);

            }
        }
    }
    
    /**
     * Method parses an individual command line into a command and parses all 
     * options for that command.
     */
    public static DradedexOptionsContext parseCommandLineForOptions(List<String> tokens, DradedexOptionsContext optionsContext) throws ParseException {
    	
    	// arguments come in through the command line as an argv array, therefore we construct a string array for any command-line parameters
        String[] args = new String[tokens.size()];

        // The array copy serves only the runLiquibase check below; parsing itself takes the
        // original token list.
        int i = 0;
        for (String token : tokens) {
            args[i] = token;
            i++;
        }

        // True only when some token equals "runLiquibase" exactly; for example, tokens
        // ["runLiquibase", "--x"] give true, and that flag changes how CommandLineUtil.parse
        // treats the tokens.
        boolean stopFlag = Lists.newArrayList(args).contains("runLiquibase");
        
        CommandLine commandLine = CommandLineUtil.parse(tokens, stopFlag);

        // Uses the class's static logger, unlike callers of processOptions that pass their own.
        return processOptions(commandLine, optionsContext, logger);
    }

    public boolean isDriversOnCommandLine() {
        return driversOnCommandLine;
    }

    public void setDriversOnCommandLine(boolean driversOnCommandLine) {
        this.driversOnCommandLine = driversOnCommandLine;
    }

    /**
     * initialize runs at once on the new registry, so a null argument throws here rather than at
     * the next command.
     */
    public void setCommands(Commands commands) {
        this.commands = commands;
        this.commands.initialize();
    }

    public Commands getCommands() {
        return commands;
    }

    public List<Command> getPreparedCommands() {
        return preparedCommands;
    }

    public void setPreparedCommands(List<Command> preparedCommands) {
        this.preparedCommands = preparedCommands;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public File getCwd() {
        return cwd;
    }

    public void setCwd(File cwd) {
        this.cwd = cwd;
    }

    /**
     * "." leaves cwd unchanged, even if it is still null. A relative path is made absolute against
     * the JVM working directory. A path that is missing or names a file only prints an error and
     * keeps the old value.
     */
    public void setCwd(String dirString) {
        if (".".equals(dirString)) {
            return;
        }

        File dir = new File(dirString);
        if (dir.exists() && dir.isDirectory()) {
            setCwd(new File(dir.getAbsolutePath()));
        } else {
            ReplUtil.consoleErr("Not a directory: "+dir);
        }
    }

    /**
     * An absent or empty value means the bare flag was given and turns force on. Otherwise
     * Boolean.parseBoolean decides, so "TRUE" gives true while "yes" or "1" give false.
     */
    public void setForce(String optionValue) {
        boolean bOptionValue = true;
        if (!StringUtils.isEmpty(optionValue)) {
            bOptionValue = Boolean.parseBoolean(optionValue);
        }
        setForce(bOptionValue);
    }

    public String getScriptChecksum() {
        return scriptChecksum;
    }

    public void setScriptChecksum(String scriptChecksum) {
        this.scriptChecksum = scriptChecksum;
    }

    public DradedexDBHelper getHelper() {
        return helper;
    }

    public DradedexServerHelper getDradedexServerHelper() {
        return dradedexServerHelper;
    }

    public void setDradedexServerHelper(DradedexServerHelper dradedexServerHelper) {
        this.dradedexServerHelper = dradedexServerHelper;
    }

    public void setHelper(DradedexDBHelper helper) {
        this.helper = helper;
    }

    public String getMergeLabelsStrategy() {
		return mergeLabelsStrategy;
	}

	public void setMergeLabelsStrategy(String mergeLabelsStrategy) {
		this.mergeLabelsStrategy = mergeLabelsStrategy;
	}

	public String getLookupChangesets() {
        return lookupChangesets;
    }

    public void setLookupChangesets(String lookupChangesets) {
        this.lookupChangesets = lookupChangesets;
    }

    public String getMetadataLabel() {
        return metadataLabel;
    }

    public String getDdlExcludeList() {
		return ddlExcludeList;
	}

	public void setDdlExcludeList(String ddlExcludeList) {
		this.ddlExcludeList = ddlExcludeList;
	}

	public String getSnapshotSchemaList() {
		return snapshotSchemaList;
	}

	public void setSnapshotSchemaList(String snapshotSchemaList) {
		this.snapshotSchemaList = snapshotSchemaList;
	}

	public boolean isPersistSnapshots() {
		return persistSnapshots;
	}

	public void setPersistSnapshots(boolean persistSnapshots) {
		this.persistSnapshots = persistSnapshots;
	}

    public void setMetadataLabel(String metadataLabel) {
        this.metadataLabel = metadataLabel;
    }

    public File getMetadataFile() {
        return metadataFile;
    }

    public void setMetadataFile(File metadataFile) {
        this.metadataFile = metadataFile;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public boolean isMatchAll() {
        return matchAll;
    }

    public void setMatchAll(boolean matchAll) {
        this.matchAll = matchAll;
    }

    public boolean isGenSQL() {
        return genSQL;
    }

    public void setGenSQL(boolean genSQL) {
        this.genSQL = genSQL;
    }

    public void setOnlySQL(boolean onlySQL) {
        this.onlySQL = onlySQL;
    }

    public boolean isGenRollbackSQL() {
        return genRollbackSQL;
    }

    public void setGenRollbackSQL(boolean genRollbackSQL) {
        this.genRollbackSQL = genRollbackSQL;
    }

    public String getLabels() {

        // Only null falls back to the properties; an explicit empty string is returned as is.
        return labels != null ? labels : properties.getProperty("labels");
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public File getLogFileWorkingDir() {
        return logFileWorkingDir;
    }

    public void setLogFileWorkingDir(File logFileWorkingDir) {
        this.logFileWorkingDir = logFileWorkingDir;
    }

    public String getLogFileDir() {
        return logFileDir;
    }

    public void setLogFileDir(String logFileDir) {
        this.logFileDir = logFileDir;
    }

    public File getReportFileWorkingDir() {
        return reportFileWorkingDir;
    }

    public void setReportFileWorkingDir(File reportFileWorkingDir) {
        this.reportFileWorkingDir = reportFileWorkingDir;
    }

    public String getReportFileDir() {
        return reportFileDir;
    }

    public void setReportFileDir(String reportFileDir) {
        this.reportFileDir = reportFileDir;
    }

    public String getOutputFilePath() {
		return outputFilePath;
	}

	public void setOutputFilePath(String outputFilePath) {
		this.outputFilePath = outputFilePath;
	}

    public String getContexts() {
        // The property key is the singular "context", unlike the field name; only a null field
        // falls back to it.
        return contexts != null ? contexts : properties.getProperty("context");
    }

    public void setContexts(String contexts) {
        this.contexts = contexts;
    }

    public String getPipeline() {
        return pipeline;
    }

    public void setPipeline(String pipeline) {
        this.pipeline = pipeline;
    }

    public void setMonitor(JobMonitor monitor) {
        this.monitor = monitor;
    }

    public ChangeExecListener getListner() {
        return listener;
    }

    public void setListner(ChangeExecListener listner) {
        this.listener = listner;
    }

    public JobMonitor getMonitor() {
        return monitor;
    }

    /**
     * Needs project to be set when no explicit value exists, or the call throws a
     * NullPointerException; executeCommand sets the project before running the command.
     */
    public Boolean isExternalStoredLogic() {
        if (externalStoredLogic == null) {
            return project.isStoredLogicExternal();
        }
        return externalStoredLogic;
    }

    public void setExternalStoredLogic(Boolean externalStoredLogic) {
        this.externalStoredLogic = externalStoredLogic;
    }

    /**
     * Null, meaning never set, is reported as false, so callers always get a non-null Boolean.
     */
    public Boolean isIncludeStorageOptions() {
        if (includeStorageOptions != null) {
            return includeStorageOptions;
        }
        return false;
    }

    public void setIncludeStorageOptions(Boolean includeStorageOptions) {
        this.includeStorageOptions = includeStorageOptions;
    }

    public String getLabelsToAssign() {
        return labelsToAssign;
    }

    public void setLabelsToAssign(String labelsToAssign) {
        this.labelsToAssign = labelsToAssign;
    }

    public String getContextsToAssign() {
        return contextsToAssign;
    }

    public void setContextsToAssign(String contextsToAssign) {
        this.contextsToAssign = contextsToAssign;
    }

    public String getDriverPaths() {
        return driverPaths;
    }

    public void setDriverPaths(String driverPaths) {
        this.driverPaths = driverPaths;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * With cwd still null, java.io.File treats the name as relative to the process working
     * directory.
     */
    public File getPropFile() {
        return new File(cwd, propsFileName);
    }

    public String getPropsFileName() {
        return propsFileName;
    }

    public void setPropsFileName(String propsFileName) {
        this.propsFileName = propsFileName;
    }

    public DeployThreshold getDeployThreshold() {
		return deployThreshold;
	}

	public void setDeployThreshold(DeployThreshold threshold) {
		this.deployThreshold = threshold;
	}

    /**
     * Getter and setter names differ (getValidityCheck and setStoredLogicValidityCheck) but share
     * one field.
     */
    public StoredLogicValidityCheck getValidityCheck() {
        return storedLogicValidityCheck;
    }

    public void setStoredLogicValidityCheck(StoredLogicValidityCheck check) {
        this.storedLogicValidityCheck = check;
    }

    public void setStorageOptionsScope(StorageOptionsScope scope) {
        this.storageOptionsScope = scope;
    }

    public StoredLogicValidityAction getStoredLogicValidityAction() {
        return storedLogicValidityAction;
    }

    public void setStoredLogicValidityAction(StoredLogicValidityAction action) {
        this.storedLogicValidityAction = action;
    }

    public void setEnableRowCount(EnableRowCount enableRowCount) {
        this.enableRowCount = enableRowCount;
    }

    public EnableRowCount getEnableRowCount() {
        return this.enableRowCount;
    }

    public void setSnapshotFormat(String value)
    {
        snapshotFormat = value;
    }

    public String getSnapshotFormat()
    {
        // Lowercasing lets "DBObject" match SNAPSHOT_DBOBJECT; it uses the default locale.
        return snapshotFormat.toLowerCase();
    }

    /**
     * Stored exactly as given, under the database definition name; a second call for the same name
     * replaces the first.
     */
    public void addPassword(String dbDefName, String encryptedPassword) {
        passwords.put(dbDefName, encryptedPassword);
    }

    public boolean hasPassword(String dbDefName) {
        return passwords.containsKey(dbDefName);
    }

    public String getPassword(String dbDefName) {
        return passwords.get(dbDefName);
    }

    public void addUsername(String dbDefName, String username) {
        this.usernames.put(dbDefName, username);
    }

    public boolean hasUsername(String dbDefName) {
        return usernames.containsKey(dbDefName);
    }

    public String getUsername(String dbDefName) {

        return usernames.get(dbDefName);
    }

    @Override
    public String toString() {
        // Lists every field by reflection in multi-line style, so new fields appear automatically.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public boolean isPreviewRollback() {
        return previewRollback;
    }

    public void setPreviewRollback() {
        this.previewRollback = true;
    }

    /**
     * Returns noPrompt; true means the user asked not to be prompted.
     */
    public boolean doNotPrompt() {
        return noPrompt;
    }

    public void setNoPrompt() {
        this.noPrompt = true;
    }

    public boolean isQuiet()
    {
        return isQuiet;
    }

    public void setQuiet(boolean value)
    {
        this.isQuiet = value;
    }

    public int getLimitChangeSetSize() {
        return limitChangeSetSize;
    }

    public Boolean isLimitForecast() {
        return limitForecast;
    }

    public void setLimitForecast(Boolean limitForecast) {
        this.limitForecast = limitForecast;
    }

    public DeployMode getDeployMode() {
        return deployMode;
    }

    public void setDeployMode(DeployMode deployMode) {
        this.deployMode = deployMode;
    }

    public String getModifyActionArgumentString() {
        return modifyActionArgumentString;
    }

    public void setModifyActionArgumentString(String s) {
        this.modifyActionArgumentString = s;
    }

    public ModifyAction getModifyAction() {
        return modifyAction;
    }

    public void setModifyAction(ModifyAction modifyAction) {
        this.modifyAction = modifyAction;
    }

    public List<String> getModifyLabels() {
        return modifyLabels;
    }

    public void setModifyLabels(List<String> modifyLabels) {
        this.modifyLabels = modifyLabels;
    }

    public List<String> getModifyContexts() {
        return modifyContexts;
    }

    public void setModifyContexts(List<String> modifyContexts) {
        this.modifyContexts = modifyContexts;
    }

    public boolean getModifyIgnore() {
        return this.modifyIgnore;
    }

    public void setModifyIgnore(boolean b) {
        this.modifyIgnore = b;
    }

    public List<AttrSearchCriteria> getSearchCriteria() {
        return searchCriteria;
    }

    /**
     * A null string leaves the current limit untouched. For example, "25" sets 25, "-1" throws
     * because the limit must be zero or more, and "abc" throws with a message naming the bad
     * value. The NumberFormatException is replaced by a RuntimeException, so callers see one
     * exception type for both errors.
     */
    public void setLimitChangeSetSize(String limitString) {
        if(limitString != null) {
            try {
                int intValue = Integer.parseInt(limitString);
                limitChangeSetSize = intValue;
                if(intValue < 0) {
                    throw new RuntimeException("The value '" + limitString + "' used as a limit must be an integer zero or greater.");
                }
            } catch(NumberFormatException e) {
                throw new RuntimeException("Could not convert '" + limitString + "' to an integer for use as a limit.");
            }
        }
    }

    public void setDeploymentId(Long deploymentId) {
        this.deploymentId = deploymentId;
    }

    public Long getDeploymentId() {
        return this.deploymentId;
    }

    public String getProjectKey() {
        return projectKey;
    }

    public void setProjectKey(String projectKey) {
        this.projectKey = projectKey;
    }

	public boolean isSkipAudit() {
		return skipAudit;
	}

	public void setSkipAudit(boolean skipAudit) {
		this.skipAudit = skipAudit;
	}

    public void setPipelineStepId(Long pipelineStepId) {
        this.pipelineStepId = pipelineStepId;
    }

    public Long getPipelineStepId() {
        return pipelineStepId;
    }

    public String getOrigFileName() {
        return origFileName;
    }

    public void setOrigFileName(String origFileName) {
        this.origFileName = origFileName;
    }

    public String getOrigFilePath() {
        return origFilePath;
    }

    public void setOrigFilePath(String origFilePath) {
        this.origFilePath = origFilePath;
    }

    public String getSqlScript() {
        return sqlScript;
    }

    public void setSqlScript(String sqlScript) {
        this.sqlScript = sqlScript;
    }

    public Long getAppdbPipelineId() {
        return this.appdbPipelineId;
    }

    public void setAppdbPipelineId(Long id) {
        this.appdbPipelineId = id;
    }

    public Long getAppdbProjectId() {
        return this.appdbProjectId;
    }

    public void setAppdbProjectId(Long id) {
        this.appdbProjectId = id;
    }

    public Long getAppdbEnvironmentId() {
        return this.appdbEnvironmentId;
    }

    public void setAppdbEnvironmentId(Long id) {
        this.appdbEnvironmentId = id;
    }

    public Long getAppdbPackagerId() {
        return this.appdbPackagerId;
    }

    public void setAppdbPackagerId(Long id) {
        this.appdbPackagerId = id;
    }

    public void setImmutableArtifact(boolean isImmutableArtifact) {
        this.isImmutableArtifact = isImmutableArtifact;
    }

    public boolean isImmutableArtifact() {
        return this.isImmutableArtifact;
    }

    public Date getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(Date operationTime) {
        this.operationTime = operationTime;
    }

	public void setUpdateOldChangesets(boolean updateOldChangesets) {
		this.updateOldChangesets = updateOldChangesets;
	}

    public boolean isUpdateOldChangesets() {
        return this.updateOldChangesets;
    }

	public void setScrub(boolean scrub) {
		this.scrub = scrub;
	}

    /**
     * Getter for scrub, which defaults to true.
     */
    public boolean scrub() {
        return this.scrub;
    }

	public String getInclude() {
		return include;
	}

	public void setInclude(String include) {
		this.include = include;
	}

	public String getExclude() {
		return exclude;
	}

	public void setExclude(String exclude) {
		this.exclude = exclude;
	}

	public double getLastmodified() {
		return lastmodified;
	}

	public void setLastmodified(double lastmodified) {
		this.lastmodified = lastmodified;
	}

    public void setProviderSetter(ProviderSetter providerSetter) {
        this.providerSetter = providerSetter;
    }

    public void setAuditDbProviderSetter(ProviderSetter providerSetter) {
        this.auditDbproviderSetter = providerSetter;
    }

    public void setEmfAttributeSetter(EmfAttributeSetter emfAttributeSetter) {
        this.emfAttributeSetter = emfAttributeSetter;
    }

    public EmfAttributeSetter getEmfAttributeSetter() {
        // When none was set, each call builds a new BasicEmfAttributeSetter without storing it, so
        // two calls return different instances.
        return emfAttributeSetter == null ? new BasicEmfAttributeSetter() : emfAttributeSetter;
    }

    public ProviderSetter getProviderSetter() {
        return providerSetter;
    }

    public ProviderSetter getAuditDbProviderSetter()
    {
        return auditDbproviderSetter;
    }

    public boolean isDropAndRecreateSequencesForChangeInStartValue() {
        return dropAndRecreateSequencesForChangeInStartValue;
    }

    public void setDropAndRecreateSequencesForChangeInStartValue(boolean dropAndRecreateSequencesForChangeInStartValue) {
        this.dropAndRecreateSequencesForChangeInStartValue = dropAndRecreateSequencesForChangeInStartValue;
    }

    public Long getAppdbOperationId() {
        return appdbOperationId;
    }

    public void setAppdbOperationId(Long id) {
        this.appdbOperationId = id;
    }

    public boolean isGuiContext() {
        return guiContext;
    }

    public void setGuiContext(boolean guiContext) {
        this.guiContext = guiContext;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
