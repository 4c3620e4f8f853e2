/*
 * Runs the REPL command that compares a reference database with a target database and writes a
 * text report of the differences. The run method resolves both names into online or offline diff
 * databases and reads the persistSnapshots option. diff then validates each online database over a
 * live connection, chooses the report file and calls DiffService.diff with the options from the
 * context. Failures carry their messages in the returned ExitStatus. On success the report file is
 * placed in the metadata, and both connections are closed in a finally block on every exit path.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.DiffService;
import com.dradedex.hammer.core.diff.OnlineDiffDatabase;
import com.dradedex.hammer.core.listener.DradedexDiffServiceListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.reporting.ReportUtils;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DiffCommand extends AbstractDatabaseCommand implements Command {

	/**
	 * Produces the report; it is given through the constructor.
	 */
	private DiffService diffService;
	/**
	 * Used only for schema validation of online databases.
	 */
	private DradedexLiquibaseService liquibaseService;
    private static Logger logger = LoggerFactory.getLogger(DiffCommand.class);
	

	public DiffCommand(DiffService diffService, DradedexLiquibaseService liquibaseService) {
		this.diffService = diffService;
		this.liquibaseService = liquibaseService;
	}

	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
		// Two database names are required; optional flags arrive through the options context.
		if ( parameters.size() < 2) {
			ReplUtil.consoleOut("USAGE:  diff <reference db> <target db> [--output=<path>] "
					+ "[--assignLabels=<labels>] [--ddlExcludeList=<list of database object types>] [--assignContexts=<contexts>] "
					+ "[--scriptChecksum=<SQL script checksum value>] [--snapshotSchemaList=<schemas to snapshot>] "
					+ "[--includeStorageOptions=<true | false> [--externalStoredLogic=<true | false>] [--persistSnapshots=<true | false>] "
					+ "[--author=<author name>]");
			return failureStatus();
		}
		String refDbName = parameters.get(0);
		String targetDbName = parameters.get(1);
		
		try {
			ReplUtil.validProject(optionsContext);
			
			// Each name can resolve to a project database or an offline snapshot; null means it
			// was not found.
			DiffDatabase ref = ReplUtil.getOnlineOrOfflineDatabase(optionsContext.getProject(), refDbName);
			DiffDatabase target = ReplUtil.getOnlineOrOfflineDatabase(optionsContext.getProject(), targetDbName);
			
			if (ref == null || target == null) {
				return ReplUtil.complainAboutMissingDiffDbs(refDbName, targetDbName, ref, target);
			}
			
		    boolean persistSnapshots = optionsContext.isPersistSnapshots();
			return diff(optionsContext.getProject(), refDbName, targetDbName, ref, target, persistSnapshots, optionsContext);
			
		} catch (CommandException ce) {
			ReplUtil.consoleErr(ce, "Problem running diff");
			ExitStatus exitStatus = failureStatus();
			exitStatus.addMessage(ce.getMessage());
			return exitStatus;
		}
	}

	private ExitStatus diff(Project project, String refDbName, String targetDbName,
			DiffDatabase ref, DiffDatabase target, boolean persistSnapshots, DradedexOptionsContext optionsContext) {
		File diffReportFile = null;
		try {
			String bundleVersionInfo = DradedexDBHelper.getBundleVersionInfo();
			logger.info("Component Versions: \n{}", bundleVersionInfo);
			// Only online databases are connected and validated. An invalid schema or a connection
			// error stops the command before the diff, and the finally block still closes both
			// databases.
			if(ref instanceof OnlineDiffDatabase) {
				try {
					setConsoleCredentialProvider(ref.getDbDef(), optionsContext);
					Database refDatabase = ref.openDatabaseConnection();
					DatabaseDefUtil.logDatabasePlatformInfo( ref.getDbDef().getName(), refDatabase);
					boolean valid = SchemaValidator.validateSchema(liquibaseService, refDbName, refDatabase, ref.getDbDef(), ReplUtil.ReplConsoleReporter);
					if (!valid) {
						return ExitStatus.failure();
					}
				} catch (Exception e) {
					ReplUtil.consoleErr(e, "Unable to connect to database instance '" + refDbName + "'");
					ExitStatus exitStatus = ExitStatus.failure();
					exitStatus.addMessage(e.getMessage());
					return exitStatus;
				}
			}
			if(target instanceof OnlineDiffDatabase) {
				try {
					setConsoleCredentialProvider(target.getDbDef(), optionsContext);
					Database targetDatabase = target.openDatabaseConnection();
					DatabaseDefUtil.logDatabasePlatformInfo( target.getDbDef().getName(), targetDatabase);
					boolean valid = SchemaValidator.validateSchema(liquibaseService, targetDbName, targetDatabase, target.getDbDef(), ReplUtil.ReplConsoleReporter);
					if (!valid) {
						return ExitStatus.failure();
					}
				} catch (Exception e) {
					ReplUtil.consoleErr(e, "Unable to connect to database instance '" + targetDbName + "'");
					ExitStatus exitStatus = failureStatus();
					exitStatus.addMessage(e.getMessage());
					return exitStatus;
				}
			}
			
			// Unlike diffChangelog, the timestamped name is also passed to getDiffOutputOrNull.
			String timestampName = ReportUtils.buildTimestampedReportName("diff", ref.getName(), target.getName(), null);
			
			LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
	    	boolean isAdminLicense = CommandLineUtil.checkAdminLicense(licenseService);
			File diffOutputPath = ReplUtil.getDiffOutputOrNull("diff", isAdminLicense, timestampName, optionsContext);
	    	if (diffOutputPath == null) {
	    		ReplUtil.consoleErr("Unable to create diff output directory ");
	    		ReplUtil.consoleErr("Diff was not created");
	    		return failureStatus();
	    	}
	    	
			// This progress line is printed whatever the quiet setting is.
			ReplUtil.consoleOut("Performing diff of " + ref.getName() +  " vs. " + target.getName());
			
			diffReportFile = diffOutputPath;
			// A directory output gets a generated file name, timestampName plus .rpt; any other
			// path is used as the report file itself.
			if (diffOutputPath.isDirectory()) {
				diffReportFile = new File(diffOutputPath, timestampName + ".rpt");
			}

			boolean includeStorageOptions = optionsContext.isIncludeStorageOptions(); 
			
			Collection<String> schemas = null;
			String snapshotSchemaList = optionsContext.getSnapshotSchemaList();
			// The schema list is split on commas without trimming; a blank value leaves schemas
			// null.
			if (StringUtils.isNotBlank(snapshotSchemaList)) {
				schemas = Lists.newArrayList(snapshotSchemaList.split(","));
			}
			
			List<String> excludeList = ReplUtil.buildExcludeList(optionsContext);
			// The listener stays null unless a job monitor is present, so without a monitor no
			// progress listener is passed to the diff service.
			DradedexDiffServiceListener listener = null;
			if (optionsContext.getMonitor() != null) {
				JobMonitor monitor = optionsContext.getMonitor();
				listener = new DradedexDiffServiceListener(monitor);
			}
			boolean diffsExist = diffService.diff(ref, target, project, schemas, includeStorageOptions, persistSnapshots, excludeList, diffReportFile, listener, optionsContext.getAuthor());
			// Finding no differences is not a failure here. The command goes on and still requires
			// the report file to exist.
			if (!diffsExist) {
				ReplUtil.consoleOut("No differences found between " + ref.getName() + " and " + target.getName());
			}
			
			// A report file that is missing after the diff fails the command, whether or not
			// differences were found.
			if (!diffReportFile.exists()) {
				String message = "Diff " + diffReportFile.getAbsolutePath() + " was not created";
				ReplUtil.consoleErr(message);
				ExitStatus exitStatus = failureStatus();
				exitStatus.addMessage(message);
				return exitStatus;
			}

			ReplUtil.consoleOut("Diff of databases '" + ref.getName() + "' and '" + target.getName() +"' available at " + diffReportFile.getAbsolutePath());

		} catch (Exception e) {
			// Other exceptions are logged with their stack trace, and their message is returned in
			// the exit status.
			logger.error(e.getMessage(), e);
			ExitStatus exitStatus = failureStatus();
			exitStatus.addMessage(e.getMessage());
			return exitStatus;
		} finally {
			// This runs on every exit, including the early returns above. If closing the reference
			// throws, closing the target is skipped.
			try {
				ref.closeDatabaseConnection();
				target.closeDatabaseConnection();
			} catch (Exception e) {
				ReplUtil.consoleErr(e, "Error closing database");
			}
		}
		// The metadata entry gives callers the path of the written report.
		ExitStatus exitStatus = ExitStatus.success();
		exitStatus.getMetadata().put("diffreport", diffReportFile);
		return exitStatus;
	}

	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getHelp() {
		return "Compares two databases and produces a report.";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getMoreHelp() {
		//@formatter:off
		return "The " + getName() + " command compares two database references in a project and produces a text report of the differences. \n" + 
				   "USAGE: \n" + 
				   "  " + getName() + " <referenceDB> <targetDb> [--output=/path/to/report] \n" + 
				   "EXAMPLE: \n" + 
				   "  " + getName() + " myAppDevDB myAppQaDB --output=/home/user/diffReports/diffReport.txt \n" +
				   "OPTIONAL PARAMETERS: \n" + "  --output - When present, the report generated by this command will be written to the specified file.  If no output is specified, the report will be written to STDOUT \n" + 
				   "NOTES: \n" + 
				   "  The referenceDB is the database that represents the state the user wants to reach. \n" + 
				   "  The targetDB is the database that is out of synchronization and needs to be caught up to the state of the referenceDB.\n" + 
				   "  The database references can be either a named database in the project or a Database Object Snapshot file. \n";
			//@formatter:on
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getName() {
		return "diff";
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
