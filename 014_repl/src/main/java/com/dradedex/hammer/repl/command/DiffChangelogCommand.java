/*
 * Runs the REPL command that compares a reference database with a target database and writes the
 * differences as a changelog file. The run method resolves the two names into diff databases,
 * which may be online or offline. diffToChangelog then opens a connection to each online database,
 * logs its platform information and validates its schema before it chooses where the output goes.
 * It builds a DiffChangelogFileStructure and passes the options from the context to
 * DiffService.diffToChangelog. The outcome is returned as an ExitStatus that carries metadata, and
 * both database connections are closed in a finally block on every exit path.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.diff.DiffChangelogFileStructure;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.DiffService;
import com.dradedex.hammer.core.diff.OnlineDiffDatabase;
import com.dradedex.hammer.core.listener.DradedexDiffServiceListener;
import com.dradedex.hammer.core.listener.DiffServiceListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.reporting.ReportUtils;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.database.Database;
import liquibase.snapshot.SnapshotListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiffChangelogCommand extends AbstractDatabaseCommand implements Command {

	/**
	 * Does the comparison and writes the changelog; it is given through the constructor.
	 */
	private DiffService diffService;
	/**
	 * Passed to SchemaValidator for each online database before any diff runs.
	 */
	private DradedexLiquibaseService liquibaseService;
	private static Logger logger = LoggerFactory.getLogger(DiffChangelogCommand.class);

	public DiffChangelogCommand(DiffService service, DradedexLiquibaseService liquibaseService) {
		this.diffService = service;
		this.liquibaseService = liquibaseService;
	}

	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
		// Only the first two parameters are read as database names; the optional flags arrive
		// through the options context instead.
		if (parameters.size() < 2) {
			ReplUtil.consoleOut("USAGE:  diffChangelog <reference db> <target db> [--output=<path>] "
					+ "[--assignLabels=<labels>] [--ddlExcludeList=<list of database object types>] [--assignContexts=<contexts>] " +
					"[--scriptChecksum=<SQL script checksum value>] [--snapshotSchemaList=<schemas to snapshot>] " +
					"[--includeStorageOptions=<true | false> [--externalStoredLogic=<true | false>] [--persistSnapshots=<true | false>]");
			return failureStatus();
		}
		String refDbName = parameters.get(0);
		String targetDbName = parameters.get(1);

		try {
			// A CommandException from project validation or from the database lookups is caught
			// below and ends the command with a failure status.
			ReplUtil.validProject(optionsContext);

			DiffDatabase ref = ReplUtil.getOnlineOrOfflineDatabase(optionsContext.getProject(), refDbName);
			DiffDatabase target = ReplUtil.getOnlineOrOfflineDatabase(optionsContext.getProject(), targetDbName);

			// A name that could not be resolved gives null; the helper reports which one is
			// missing and supplies the exit status.
			if (ref == null || target == null) {
				return ReplUtil.complainAboutMissingDiffDbs(refDbName, targetDbName, ref, target);
			}

			return diffToChangelog(optionsContext, refDbName, targetDbName, ref, target);
		} catch (CommandException ce) {
			ReplUtil.consoleErr(ce, "Problem running diffChangeLog");
			return failureStatus();
		}
	}

	private ExitStatus diffToChangelog(DradedexOptionsContext optionsContext, String refDbName, String targetDbName, DiffDatabase ref, DiffDatabase target) {
		DiffChangelogFileStructure structure;
		try {
			String bundleVersionInfo = DradedexDBHelper.getBundleVersionInfo();
			logger.info("Component Versions: \n{}", bundleVersionInfo);
			// Only online databases get credentials, a live connection and schema validation. The
			// console credential provider is set before the connection is opened so it is
			// available when the connection needs it.
			if (ref instanceof OnlineDiffDatabase) {
				try {
					setConsoleCredentialProvider(ref.getDbDef(), optionsContext);
					Database refDatabase = ref.openDatabaseConnection();
					DatabaseDefUtil.logDatabasePlatformInfo(ref.getDbDef().getName(), refDatabase);
					boolean valid = SchemaValidator.validateSchema(liquibaseService, refDbName, refDatabase, ref.getDbDef(), ReplUtil.ReplConsoleReporter);
					// A failed validation returns before any diff. The finally block still closes
					// both databases.
					if (!valid) {
						return ExitStatus.failure();
					}
				} catch (Exception e) {
					ReplUtil.consoleErr(e, "Problem connecting to ref database");
					logger.error(e.getMessage(), e);
					return ExitStatus.failure();
				}
			}
			// The target follows the same steps. If the reference is online and valid, its
			// connection stays open while the target is checked.
			if (target instanceof OnlineDiffDatabase) {
				try {
					setConsoleCredentialProvider(target.getDbDef(), optionsContext);
					Database targetDatabase = target.openDatabaseConnection();
					DatabaseDefUtil.logDatabasePlatformInfo(target.getDbDef().getName(), targetDatabase);
					boolean valid = SchemaValidator.validateSchema(liquibaseService, targetDbName, targetDatabase, target.getDbDef(), ReplUtil.ReplConsoleReporter);
					if (!valid) {
						return ExitStatus.failure();
					}
				} catch (Exception e) {
					ReplUtil.consoleErr(e, "Problem connecting to target database");
					logger.error(e.getMessage(), e);
					return ExitStatus.failure();
				}

			}
			// This name is made from both database names and a timestamp. It names the default
			// .xml file and appears in the error messages.
			String reportFileName = ReportUtils.buildTimestampedReportName("diffChangelog", ref.getName(), target.getName(), null);

			LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
			boolean isAdminLicense = CommandLineUtil.checkAdminLicense(licenseService);
			// The admin-license flag is passed on to the choice of output location. A null result
			// means there is no usable output path.
			File diffOutput = ReplUtil.getDiffOutputOrNull("diffChangelog", isAdminLicense, null, optionsContext);
			if (diffOutput == null) {
				ReplUtil.consoleErr("Unable to create diffChangeLog file " + reportFileName + ".xml");
				ReplUtil.consoleErr("DiffChangeLog was not created");
				return failureStatus();
			}

			boolean isQuiet = optionsContext.isQuiet();
			String message = "Performing diffChangelog of " + ref.getName() + " vs. " + target.getName();
			// Quiet mode sends progress text only to the debug log.
			if (isQuiet) {
				logger.debug(message);
			} else {
				ReplUtil.consoleOut(message);
			}

			File diffChangelogFile = diffOutput;
			// A directory gets a generated file name, reportFileName plus .xml. Any other path is
			// used as the file itself, with its parent as the top directory; a bare name such as
			// out.xml has no parent, so the current directory is used.
			if (diffChangelogFile.isDirectory()) {
				diffChangelogFile = new File(diffOutput, reportFileName + ".xml");
				structure = new DiffChangelogFileStructure(diffChangelogFile);
			}
			else {
				File parentFile = diffChangelogFile.getParentFile();
				if (parentFile == null) {
					parentFile = new File(".");
				}
				structure = new DiffChangelogFileStructure(diffChangelogFile, parentFile);
			}
			// mkdirs returns false when the directory already exists, so creation counts as failed
			// only if the directory is still missing afterwards.
			boolean returnCode = structure.getTopDir().mkdirs();
			if (!returnCode && !structure.getTopDir().exists()) {
				ReplUtil.consoleErr("Unable to create diffChangeLog directory " + reportFileName);
				ReplUtil.consoleErr("DiffChangeLog was not created");
				return failureStatus();
			}

			boolean storedLogicExternal = optionsContext.isExternalStoredLogic();
			boolean includeStorageOptions = optionsContext.isIncludeStorageOptions(); 
			boolean persistSnapshots = optionsContext.isPersistSnapshots();
			boolean isDropAndRecreateSequencesForChangeInStartValue = optionsContext.isDropAndRecreateSequencesForChangeInStartValue();
			String labelsToAssign = optionsContext.getLabelsToAssign();
			String contextsToAssign = optionsContext.getContextsToAssign();
			String scriptChecksum = optionsContext.getScriptChecksum();

			List<String> excludeList = ReplUtil.buildExcludeList(optionsContext);

			// A null list is passed through when no schema list is given. Otherwise the list is
			// split on commas without trimming, so "A,B" gives [A, B] and "A, B" gives [A,  B].
			Collection<String> schemas = null;
			String snapshotSchemaList = optionsContext.getSnapshotSchemaList();
			if (StringUtils.isNotBlank(snapshotSchemaList)) {
				schemas = Lists.newArrayList(snapshotSchemaList.split(","));
			}
			DiffServiceListener listener;
			// With a job monitor, progress goes to the monitor. Without one, progress goes to the
			// console listener below, which follows the quiet setting.
			if (optionsContext.getMonitor() != null) {
				JobMonitor monitor = optionsContext.getMonitor();
				listener = new DradedexDiffServiceListener(monitor);
			} else {
				listener = new ReplDiffServiceListener(isQuiet);
			}
			// The returned flag chooses between the no-differences path and the check that a
			// changelog file was produced.
			boolean diffsExist = diffService.diffToChangelog(ref, target, optionsContext.getProject(), schemas, structure, 
					includeStorageOptions, persistSnapshots, 
															 isDropAndRecreateSequencesForChangeInStartValue, 
															 excludeList, storedLogicExternal, labelsToAssign, contextsToAssign, scriptChecksum, listener,
					optionsContext.getAuthor());

			if (!diffsExist) {
				return handleCaseIfNoDiffFoundAndGetExitStatus(optionsContext, ref, target, schemas);
			}

			// The changelog file is taken from the structure and must exist for the command to
			// succeed.
			diffChangelogFile = structure.getChangelog();
			if (!diffChangelogFile.exists()) {
				ReplUtil.consoleErr("Diff " + diffChangelogFile.getAbsolutePath() + " was not created");
				return failureStatus();
			}

			// Project properties are added only when the file name was not generated and ReplUtil
			// does not identify the file as the changelog.
			if (!structure.isGeneratedName() && !ReplUtil.isDiffChangelogOutputFileTheChangelog(diffChangelogFile)) {
				DbChangelogUtil.addPropertiesToDiffChangelogSnapshot(optionsContext.getProject(),diffChangelogFile);
			}

			message = "Diff of databases '" + ref.getName() + "' and '" + target.getName() + "' available at " + diffChangelogFile.getAbsolutePath();
			if (isQuiet) {
				logger.debug(message);
			} else {
				ReplUtil.consoleOut(message);
			}

		} catch (Exception e) {
			// Any other exception prints only its message, logs the full stack trace and returns
			// failure.
			ReplUtil.consoleErr(e.getMessage());
			logger.error(e.getMessage(), e);
			return failureStatus();
		} finally {
			// This runs on every exit from the try, early returns included. If closing the
			// reference throws, closing the target is skipped.
			try {
				ref.closeDatabaseConnection();
				target.closeDatabaseConnection();
			} catch (Exception e) {
				ReplUtil.consoleErr(e, "Error closing database");
			}
		}
		// This point is reached only after the changelog file exists. The structure goes into the
		// metadata so callers can find the generated files.
		ExitStatus exitStatus = ExitStatus.success();
		exitStatus.getMetadata().put("diffchangelogceport", true);
		exitStatus.getMetadata().put("diffchangelogfilestructure", structure);
		return exitStatus;
	}

	/**
	 * Returns success even though nothing was written, and keeps noChangeSetsFound as a suppressed
	 * status in the metadata. The warning is built only when an SQL script is set; for example,
	 * scripts/update.sql with schemas [A, B] gives the "No changeSets generated by script:
	 * update.sql" text followed by a line naming [A, B].
	 */
	private ExitStatus handleCaseIfNoDiffFoundAndGetExitStatus(DradedexOptionsContext optionsContext, 
															   DiffDatabase ref, DiffDatabase target, 
															   Collection<String> schemas) {
		ReplUtil.consoleOut("No differences found between " + ref.getName() + " and " + target.getName());
		String warningIfDiffsNotExist = null;
		final String sqlScript = optionsContext.getSqlScript();
		if(StringUtils.isNotBlank(sqlScript)) {
			warningIfDiffsNotExist = String.format("WARNING: No changeSets generated by script: %s ", Paths.get(sqlScript).getFileName());
		}
		if(warningIfDiffsNotExist != null && CollectionUtils.isNotEmpty(schemas)) {
			warningIfDiffsNotExist +=  String.format("\nEnsure that the script operates only on objects in the following schemas: %s", schemas);
		}
		ExitStatus exitStatus = ExitStatus.success();
		exitStatus.addMessage(warningIfDiffsNotExist);
		final ExitStatus suppressedError = ExitStatus.noChangeSetsFound();
		exitStatus.getMetadata().put("METADATA_SUPPRESSED_EXIT_STATUS_KEY", suppressedError);
		exitStatus.getMetadata().put("diffchangelogceport", false);
		return exitStatus;
	}

	/**
	 * Console listener used when no job monitor is present. Task messages follow the quiet flag,
	 * just as the command's own messages do.
	 */
	private static class ReplDiffServiceListener implements DiffServiceListener {

		private boolean isQuiet;

		public ReplDiffServiceListener(boolean isQuiet) {
			this.isQuiet = isQuiet;
		}

		@Override
		public void setTask(String message) {
			if (isQuiet) {
				logger.debug(message);
			} else {
				ReplUtil.consoleOut(message);
			}			
		}

		@Override
		public void setSubTask(String message) {

		}

		@Override
		public SnapshotListener getSnapshotListener() {
			return null;
		}

	}

	/**
	 * Shared by the failure exits of run and diffToChangelog.
	 */
	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHelp() {
		return "Compares two databases and produces a changelog.";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMoreHelp() {
		//@formatter:off
		return "The " + getName() + " command compares two database references in a project and produces the change sets necessary to synchronize the databases.\n" +
				"USAGE:\n" + 
				"  " + getName() + " <reference db> <target db> [--output=<path>] [--assignLabels=<labels>] [--assignContexts=<contexts>] [--scriptChecksum=<SQL script checksum value>]\n" + 
				"EXAMPLE:\n" + 
				"  " + getName() + " myAppDevDB myAppQaDB "
				+ "--output=/home/user/diffChangeLogsdir/diffChangeLog.xml "
				+ "--assignLabels=label1,label2 --assignContexts=\"(contextOne and contextTwo)\""  + "\n"+
				"OPTIONAL PARAMETERS:\n" + 
				"  --output         - When present, the change log generated by this command will be written to the specified file.  The value should end with a .xml file extension.\n" + 
				"                      If no output is specified this file is written to the 'Report/DiffChangeLogs' directory of the project.\n " +
				"                    If the file already exists, the new changeSets are appended to the existing file.\n  " +
				"--assignLabels   - All the change sets created by the command will have this set of labels applied. Accepts a comma separated list of labels.\n" +
				"  --assignContexts - All the change sets created by the command will have this set of contexts applied. Accepts a complex context expression.\n " +
				"  --scriptChecksum - SQL script checksum value\n" +
				"NOTES:\n" + 
				"  The referenceDB is the database that represents the state the user wants to reach.\n" + 
				"  The targetDB is the database that is out of synchronization and needs to be caught up to the state of the referenceDB.\n" + 
				"  The database references can be either a named database in the project or a Database Object Snapshot file. \n";
		//@formatter:on
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		// Also used inside the help text, so the command name appears in a single place.
		return "diffChangelog";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isLoggable() {
		return false;
	}

	@Override
	public boolean isReportable() {
		return false;
	}

	@Override
	public Collection<SubCommand> getSubCommands() {
		return Collections.emptySet();
	}

}
