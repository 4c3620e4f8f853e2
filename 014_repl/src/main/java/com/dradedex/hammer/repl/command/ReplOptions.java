/*
 * Builds the Commons CLI option set for the REPL, pairing each option's names, argument rule and
 * help text with a ReplOptionHandler inside a ReplOption. The overridden hasOption and getOption
 * resolve a name either as typed or in lower case. The static handleOption runs a matched option's
 * handler against a DradedexOptionsContext. The static handleLabelsMergeStrategy then reads the
 * labels and merge strategy from that same context and combines them with a DatabaseDef's labels.
 * All registration happens in the constructor, so a new instance is complete without further setup
 * calls.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.LabelUtils;
import com.dradedex.hammer.repl.util.ReplUtil;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Option set for the REPL command line. Every option is stored as a ReplOption with lower-cased
 * short and long names, except the -D short name, which keeps its case so it stays apart from -d.
 * Lookups through hasOption and getOption try the name as given, then ignore case; each option
 * carries the handler that applies it.
 */
public class ReplOptions extends Options {

	/**
	 * Options is Serializable; this subclass declares no instance fields of its own, so only the
	 * base Options state is written.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Static so the static helpers handleOption and handleLabelsMergeStrategy can log without an
	 * instance.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ReplOptions.class);

	//
	// SHORT command names
	//
	static final String PREVIEW = "prv";
	/**
	 * Short names are written in lower case already, so lower-casing at registration leaves them
	 * unchanged and these constants still equal the stored keys.
	 */
	static final String EXTERNAL_STOLO = "e";
	/**
	 * -d and -D differ only in case. -d is registered lower-cased and -D keeps its upper case, and
	 * getOption tries the exact spelling first, so each name reaches its own option.
	 */
	static final String DEPLOY_THRESHOLD = "d";
	static final String INVALIDS_CHECK = "iv";
	/**
	 * The only short name registered without lower-casing, through the Option-copying addOption
	 * overload; lower-cased it would become d, the key DEPLOY_THRESHOLD already uses.
	 */
	static final String JAVAPROP = "D";
	static final String CONTEXT = "c";
	static final String REPORT = "r";
	static final String LOG = "l";
	static final String FORCE = "f";
	static final String VERSION = "v";
	static final String DRIVERS = "j";
	static final String PROJECT = "p";

	/**
	 * -i pairs with the long name includeStorageOptions; the archive option registered later under
	 * the long-only name include is a separate option keyed by include, so the two coexist.
	 */
	static final String INCLUDE = "i";
	static final String GENERATE_SQL = "g";
	static final String GENERATE_ROLLBACK_SQL = "gr";
	static final String ONLY_SQL = "os";
	static final String LABELS = "lb";
	static final String OUTPUT = "o";
	static final String ASSIGN_LABELS = "al";
	static final String ASSIGN_CONTEXTS = "ac";
	static final String SNAPSHOT_FORMAT = "fo";
	static final String ASSIGN_METADATA_LABEL = "aml";
	static final String ASSIGN_METADATA_FILE = "amf";

	/**
	 * Credential options keep their long names in constants too; they are registered through the
	 * addOption overload that also sets the argument name shown in help.
	 */
	static final String PASSWORD = "pw";
	static final String PASSWORD_LONG = "dbpassword";
	static final String USERNAME = "un";
	static final String USERNAME_LONG = "dbusername";

	/**
	 * A second credential pair, separate from the database one above: short names dpw and dun,
	 * against pw and un.
	 */
	static final String DMCDB_PASSWORD = "dpw";
	static final String DMCDB_PASSWORD_LONG = "dmcpassword";
	static final String DMCDB_USERNAME = "dun";
	static final String DMCDB_USERNAME_LONG = "dmcusername";

	static final String PROJECT_KEY = "pkey";
	static final String DRADEDEX_SERVER = "ds";
	static final String DRADEDEX_USERNAME = "du";
	static final String DRADEDEX_CLIENT_NAME = "dcn";
	static final String DRADEDEX_SERVER_IMMUTABLE_PROJECT = "dip";

	static final String NO_PROMPT = "np";
	static final String LOOKUP_CHANGESETS = "lc";
	static final String SCRIPT_CHECKSUM = "sc";
	static final String UPDATE_OLD_CHANGESETS = "uocs";
	static final String MATCH_ALL_CHECKSUM = "ma";
	static final String QUIET = "q";
	static final String LIMIT_CHANGESET_SIZE = "lcs";
	static final String PIPELINE = "pl";

    static final String PERSIST_SNAPSHOTS = "ps";

    static final String DDL_EXCLUDE_LIST = "el";

	static final String SNAPSHOT_SCHEMA_LIST = "ssl";

	static final String MERGE_LABELS = "ml";

	static final String LIMIT_FORECAST = "lf";

	static final String DEPLOY_MODE = "dm";

	static final String ORIG_FILE_NAME = "ofn";
	static final String ORIG_FILE_PATH = "ofp";

    static final String SQL_SCRIPT = "ss";

	static final String STORAGE_OPTIONS_SCOPE = "sos";

    static final String ENABLE_ROW_COUNT = "erc";

	static final String STORED_LOGIC_VALIDITY_ACTION = "va";

	/**
	 * Options are keyed by their lower-cased names; only -D keeps its case, so it does not share
	 * the key of -d.
	 */
	public ReplOptions() {
        super();

		// Every call like this goes through createReplOption, so a long name such as
		// includeStorageOptions is stored as includestorageoptions and a lookup of
		// includeStorageOptions still reaches it through the lower-case fallback in hasOption and
		// getOption.
		addOption(DRIVERS, "drivers", true, "Driver jars or directory containing jars.", new DriversOptionHandler());
		addOption(PROJECT, "project", true, "Project directory\ndefault:  <current working directory>", new ProjectOptionHandler());
		// With hasArg false, version, force, genSQL, genRollbackSQL, noPrompt, preview and
		// modifyIgnore are plain switches; every other option in this constructor expects a value,
		// and -D expects two.
		addOption(VERSION, "version", false, "print version info.", new VersionOptionHandler());
		addOption(FORCE, "force", false, "When used with deploy, forces deploy even if not all operations can be rolled back.\nWhen used with versionChangeLog, forces XML header validation\ndefault:  <off>"
											+ "When used with setRuntimeCredentials, do not alert when setting toggled\ndefault:  <off>", new ForceOptionHandler());
		addOption(LOG, "log", true, "(DEPRECATED) Please use the --report option instead\nDirectory location for logs & reports for the operation", new LogOptionHandler());
		addOption(REPORT, "report", true, "Directory location for reports & log for the operation.\nDefaults to the project's Report directory", new ReportOptionHandler());
		addOption(ENABLE_ROW_COUNT, "enableRowCount", true, "Perform row counting \ndefault:  <disabled> - Do Not Collect Row Counts", new EnableRowCountOptionHandler());
		addOption(OUTPUT, "output", true, "Output file or directory for snapshot\ndefault: <project directory>/Snapshots", new OutputOptionHandler());
		addOption(CONTEXT, "context", true, "Context to use for operation\ndefault:  <all contexts>", new ContextOptionHandler());
		addOption(INCLUDE, "includeStorageOptions", true, "Include storage options\ndefault:  false\ntrue | false", new IncludeStorageOptionsOptionHandler());

		addOption(PROJECT_KEY, "projectKey", true, "Project key or id", new ProjectKeyOptionHandler());

		addOption(DRADEDEX_SERVER, "dradedexServer", true, "Liquibase Server Hostname", new DradedexServerOptionHandler());
		addOption(DRADEDEX_USERNAME, "dradedexUsername", true, "Liquibase Server Username. Password must be set via a DRADEDEX_PASSWORD environment variable.", new DradedexUsernameOptionHandler());
		addOption(DRADEDEX_CLIENT_NAME, "dradedexClientId", true,
				"Liquibase Server OAuth client name. Default: 'hammer'. Secret must be set via a DRADEDEX_CLIENT_SECRET environment variable.",
				new DradedexClientIdOptionHandler());

		addOption(DRADEDEX_SERVER_IMMUTABLE_PROJECT, "immutableProject", true,
				"Flag to control whether the dradedex.project file is overwritten or not. The default value is 'false' and causes the dradedex.project file to be overwritten using values from the Liquibase server. If this is set to 'true' then the project file is not changed.",
				new ImmutableProjectArtifactOptionHandler());

		// Java system property option: takes property=value pairs
		OptionBuilder.withArgName("property=value");
		// OptionBuilder keeps these settings in static fields until create reads and resets them,
		// so the calls must stay together, in this order, directly before create; another
		// OptionBuilder call in between would mix its settings into this option.
		OptionBuilder.hasArgs(2);
		// With the default '=' separator and two arguments, -Dname=value is split into the two
		// values name and value.
		OptionBuilder.withValueSeparator();
		OptionBuilder.withDescription("Set a Java system property");
		// Produces a plain Option with short name D and no long name; the overload below converts
		// it to a ReplOption without lower-casing D.
		Option javaProp = OptionBuilder.create(JAVAPROP);
		addOption(javaProp, new JavaPropertyOptionHandler());

		// handleLabelsMergeStrategy reads this value from the context and lower-cases it before
		// comparing. A missing value counts as override there, and only override, merge and append
		// are described in this help text.
		addOption(MERGE_LABELS, "mergeLabels", true, "Label merge strategy. Default is override.\noverride | merge | append\nSpecifies how to combine the labels that are specified in the Step with the labels that are specified on the command line.\noverride: labels specified on the command line replace the labels specified in the Step.\nmerge:    labels specified on the command line are combined with the labels in the Step with an AND clause: (commandLineLabelExpression) AND (StepLabelExpression)\nappend:   labels specified on the command line are combined with the labels in the Step with an OR clause: (commandLineLabelExpression) OR (StepLabelExpression)", new MergeLabelsOptionHandler());
		addOption(SNAPSHOT_SCHEMA_LIST, "snapshotSchemaList", true, "List of schemas for snapshot", new SnapshotSchemaListOptionHandler());
		addOption(DDL_EXCLUDE_LIST, "ddlExcludeList", true, "List of ddl objects to exclude from snapshot", new DdlExcludeListOptionHandler());
		addOption(PERSIST_SNAPSHOTS, "persistSnapshots", true, "Persist snapshots of live databases during diff", new PersistSnapshotsOptionHandler());
		addOption(EXTERNAL_STOLO, "externalStoredLogic", true, "External stored logic setting\ndefault:  true\ntrue or false", new ExternalStoredLogicOptionHandler());
		addOption(DEPLOY_THRESHOLD, "deployThreshold", true, "Deployment threshold setting\ndefault: stopOnError\nstopOnError | stopOnWarn | alwaysDeploy", new DeployThresholdOptionHandler());
		addOption(INVALIDS_CHECK, "invalidsCheck", true, "Stored Logic validity check setting\ndefault: disabled\ndisabled | local | global | limited", new InvalidsCheckOptionHandler());
		addOption(GENERATE_SQL, "genSQL", false, "Generate SQL for changes\ndefault:  <off>", new GenerateSqlOptionHandler());
		addOption(GENERATE_ROLLBACK_SQL, "genRollbackSQL", false, "Generate rollback SQL for changes\ndefault:  <off>", new GenerateRollbackSqlOptionHandler());
		addOption(LABELS, "labels", true, "Label to use for operation\ndefault:  <all labels>", new LabelsOptionHandler());
		addOption(ASSIGN_LABELS, "assignLabels", true, "Assign the given labels to changesets generated by diffChangelog command. Accepts a comma separated list of labels.\ndefault: null", new AssignLabelsOptionHandler());
		addOption(ASSIGN_CONTEXTS, "assignContexts", true, "Assign the given contexts to changesets generated by diffChangelog command.  Accepts a complex context expression.\ndefault: null", new AssignContextsOptionHandler());
		addOption(ASSIGN_METADATA_LABEL, "metadataLabel", true, "Label name for assign metadata.", new AssignMetadataLabelOptionHandler());
		addOption(ASSIGN_METADATA_FILE, "metadataFile", true, "Assign metadata file name.", new AssignMetadataFileOptionHandler());
		addOption(SNAPSHOT_FORMAT, "format", true, "Format of the database snapshot. One of dbobject | changelog\ndefault: dbobject", new SnapshotFormatOptionHandler());
		addOption(NO_PROMPT, "noPrompt", false, "Do not prompt for input.", new NoPromptOptionHandler());
		addOption(SCRIPT_CHECKSUM, "scriptChecksum", true, "Script checksum to use for addLabels/removeLabels command", new ScriptChecksumOptionHandler());
		addOption(UPDATE_OLD_CHANGESETS, "updateOldChangesets", true, "Used for AddLabels/Contexts commands to mark option to update all previous/old versions of re-runnable ChangeSet", new UpdateOldChangesetsOptionHandler());
		addOption(LOOKUP_CHANGESETS, "lookupChangesets", true, "Label expression to use for change set lookup", new LookupChangesetsOptionHandler());
		addOption(MATCH_ALL_CHECKSUM, "matchAll", true, "All script checksums must match for change set lookup", new MatchAllChecksumOptionHandler());
		addOption(QUIET, "quiet", true, "Direct output to debug log only", new QuietOptionHandler());
		addOption(LIMIT_CHANGESET_SIZE, "limit", true, "controls the number of Change Sets listed in each section of the statusDetails output", new LimitChangesetSizeOptionHandler());
		addOption(PIPELINE, "pipeline", true, "Pipeline name to use for deploy, changelogSync, and rollback commands", new PipelineOptionHandler());
		
		addOption(PREVIEW, "preview", false, "Perform a preview of the rollback.  Lists the change sets to be rollback back.", new PreviewRollbackOptionHandler());

		addOption(ORIG_FILE_NAME, "origFileName", true, "origFileName to use for findChangeSets command", new OrigFileNameOptionHandler());
		addOption(ORIG_FILE_PATH, "origFilePath", true, "origFileName to use for findChangeSets command", new OrigFilePathOptionHandler());

		addOption(STORAGE_OPTIONS_SCOPE, "storageOptionsScope", true,
				"Storage options scope setting\ndefault: all\ntablespace | lob | tablespaceAndLob | all",
				new StorageOptionsScopeOptionHandler());

		addOption(STORED_LOGIC_VALIDITY_ACTION, "invalidsAction", true, "Stored logic validity action\ndefault: warn\nwarn | fail", new StoredLogicValidityActionOptionHandler());

		// A null short name gives a long-only option: createReplOption passes the null through and
		// the base Options keys the option by its long name, author.
		addOption(null, "author", true, "The author of change", new AuthorOptionHandler());

		// The six-argument overload also sets the argument name shown in usage output, here the
		// value form databaseName:::dbusername.
		addOption(USERNAME, USERNAME_LONG, true, "databaseName:::dbusername", "Database username when the project has the 'Specify database credentials at operation run time' option set.", new UsernameOptionHandler());
		addOption(PASSWORD, PASSWORD_LONG, true, "databaseName:::dbpassword", "Database password when the project has the 'Specify database credentials at operation run time' option set.", new PasswordOptionHandler());

		addOption(DMCDB_USERNAME, DMCDB_USERNAME_LONG, true, "dmcusername", "DMCDB username when the project has the 'Specify database credentials at operation run time' option set.", new DMCDBUsernameOptionHandler());
		addOption(DMCDB_PASSWORD, DMCDB_PASSWORD_LONG, true, "dmcpassword", "DMCDB password when the project has the 'Specify database credentials at operation run time' option set.", new DMCDBPasswordOptionHandler());

		addOption(LIMIT_FORECAST, "limitForecast", true, "Use Limited forecasting\ntrue | false\nProject level setting will be used if this option is not specified.", new LimitForecastOptionHandler());
		addOption(DEPLOY_MODE, "deployMode", true, "Mode used for deployment\nquick | full\nProject level setting will be used if this option is not specified.", new DeployModeOptionHandler());

        addOption(SQL_SCRIPT, "sqlScript", true, "Internal-only option used only for ConvertSql command.", new SqlScriptOptionHandler());

		//
		// modifyChangeSet action, args
		//
		addOption(null, "action", true, "Required in modifyChangeSet - ADD | REMOVE | ADDALL | REMOVEALL", new ModifyActionOptionHandler());
		// Like every modifyChangeSet and archive option, this has no short name and is reached
		// only by its lower-cased long name, here modifylabels.
		addOption(null, "modifyLabels", true, "One or a comma-separated list of values to modify for the label attribute in modifyChangeSet", new ModifyLabelsOptionHandler());
		addOption(null, "modifyContexts", true, "One or a comma-separated list of values to modify for the context attribute in modifyChangeSet", new ModifyContextsOptionHandler());
		addOption(null, "modifyIgnore", false, "No parameters. Sets ignore=true for actions ADD/ADDALL and ignore=false for actions REMOVE/REMOVEALL in modifyChangeSet", new ModifyIgnoreOptionHandler());

		addOption(null, "searchIds", true, "id to search for in modifyChangeSet", new SearchIdsOptionHandler());
		addOption(null, "searchLabels", true, "label to search for in modifyChangeSet", new SearchLabelsOptionHandler());
		addOption(null, "searchContexts", true, "context to search for in modifyChangeSet", new SearchContextsOptionHandler());
		addOption(null, "searchIgnore", true, "ignore - TRUE|FALSE - value of ignore changeset attribute to search for in modifyChangeSet", new SearchIgnoreOptionHandler());
		addOption(null, "searchOrigFilePaths", true, "origFilePath to search for in modifyChangeSet", new SearchOrigFilePathsOptionHandler());
		addOption(null, "searchOrigFileNames", true, "origFileName to search for in modifyChangeSet", new SearchOrigFileNamesOptionHandler());
		addOption(null, "searchVersion", true, "version to search for in modifyChangeSet", new SearchVersionOptionHandler());

		//
		// archive args
		//
		addOption(null, "scrub", true, "true|false - replace sensitive DB connection data before archiving project", new ScrubOptionHandler());
		addOption(null, "include", true, "comma-separated list of path patterns to include in archive", new IncludeOptionHandler());
		addOption(null, "exclude", true, "comma-separated list of path patterns to exclude from archive", new ExcludeOptionHandler());
		addOption(null, "lastmodified", true, "file last modified date should not exceed provided limit in hours", new LastModifiedOptionHandler());
		addOption(null, "report", true, "filename/path for output file", new ReportOptionHandler());
	}

	/**
	 * Returns true only after running the handler of a ReplOption that has one. A plain Option or
	 * a ReplOption without a handler is logged at warn level by its description and yields false,
	 * with the context left untouched.
	 */
	public static boolean handleOption(Option option, DradedexOptionsContext context) {
		if(!(option instanceof ReplOption)) {
			logger.warn("The option " + option.getDescription() + " is not a ReplOption");
			return false;
		}
		ReplOption replOption = (ReplOption) option;

        if (replOption.hasHandler()) {
        	replOption.handle(context);
        	return true;
        } else {
			logger.warn("The option " + option.getDescription() + " does not have a registered handler");
        }

        return false;
	}
	
	/**
	 * Returns what the base addOption returns, this Options instance; the constructor ignores the
	 * result.
	 */
	private Options addOption(String opt, String longOpt, boolean hasArg, String description, ReplOptionHandler handler) {
		return addOption(createReplOption(opt, longOpt, hasArg, description, handler));
	}

	/**
	 * Same as the five-argument form, but sets the usage argument name after creation, since
	 * createReplOption takes no argName parameter.
	 */
	private Options addOption(String opt, String longOpt, boolean hasArg, String argName, String description, ReplOptionHandler handler) {
		Option newOption = createReplOption(opt, longOpt, hasArg, description, handler);
		newOption.setArgName(argName);
		return addOption(newOption);
	}

	private Option createReplOption(String opt, String longOpt, boolean hasArg, String description, ReplOptionHandler handler) {
		// Both names are lower-cased and a missing name stays null; for example dradedexClientId
		// is stored as dradedexclientid, while pw stays pw.
		String toLowerOpt = opt != null ? opt.toLowerCase() : null;
		String toLowerLongOpt = longOpt != null ? longOpt.toLowerCase(): null;
		return new ReplOption(toLowerOpt, toLowerLongOpt, hasArg, description, handler);
	}

	/**
	 * Copies a plain Option into a ReplOption with a lower-cased long name; the short name keeps
	 * its case. The argument name, value separator and argument count are copied too; without them
	 * the property=value splitting of the -D option would be lost.
	 */
	private Options addOption(Option opt, ReplOptionHandler handler) {
		// The -D option is built without a long name, so this stays null for it; its short name D
		// is copied unchanged.
		String toLowerLongOpt = opt.getLongOpt() != null ? opt.getLongOpt().toLowerCase() : null;
		Option newOption = new ReplOption(opt.getOpt(), toLowerLongOpt,
				opt.hasArg(), opt.getDescription(),
				handler);
		newOption.setArgName(opt.getArgName());
		newOption.setValueSeparator(opt.getValueSeparator());
		// The ReplOption constructor above only receives hasArg, so the count of 2 for -D has to
		// be copied here.
		newOption.setArgs(opt.getArgs());
		return super.addOption(newOption);
	}

	@Override
	public boolean hasOption(String opt) {
		// The name as typed is checked first, so D is found under its upper-case key. Otherwise
		// the lower-cased form matches the registered keys, e.g. deployThreshold finds
		// deploythreshold.
		String toLowerOpt = opt.toLowerCase();
		return super.hasOption(opt) || super.hasOption(toLowerOpt);
	}

	@Override
	public Option getOption(String opt) {
		String toLowerOpt = opt != null ? opt.toLowerCase() : null;
		// The exact spelling wins, so getOption with D returns the Java property option and
		// getOption with d returns the deploy threshold option. A mixed-case long name such as
		// dradedexServer falls back to dradedexserver.
		return super.hasOption(opt) ? super.getOption(opt) : super.getOption(toLowerOpt);
	}

	/**
	 * Chooses the labels for an operation. With no strategy or override, the command-line labels
	 * and the DatabaseDef go through ReplUtil.processLabels. With any other value,
	 * LabelUtils.applyMergeLabelsStrategy combines the command-line labels with the DatabaseDef's
	 * own labels.
	 */
	public static String handleLabelsMergeStrategy(DatabaseDef dbDef, DradedexOptionsContext optionsContext) {
		String mergeLabelsStrategy = optionsContext.getMergeLabelsStrategy();
		if (StringUtils.isNotBlank(mergeLabelsStrategy)) {
			// Lower-casing lets values like Override or MERGE match the lower-case name compared
			// below.
			mergeLabelsStrategy = mergeLabelsStrategy.toLowerCase();
		}
		// A blank or missing strategy is treated the same as override, the default named in the
		// mergeLabels help text.
		if (StringUtils.isBlank(mergeLabelsStrategy) || StringUtils.equals(mergeLabelsStrategy, "override")) {
			logger.info("mergeLabels strategy is 'override'");
			return ReplUtil.processLabels(dbDef, optionsContext.getLabels());
		}
		String labelArgs = optionsContext.getLabels();
		String dbDefLabels = dbDef.getLabels();
		// Every non-override value is passed on without checking here, with command-line labels as
		// the second argument and DatabaseDef labels as the third.
		String cumulativeLabels = LabelUtils.applyMergeLabelsStrategy(mergeLabelsStrategy, labelArgs, dbDefLabels);
		return cumulativeLabels;
	}
}
