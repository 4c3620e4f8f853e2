/*
 * Counts the database connections defined in project files under one or more directories. Each
 * directory is searched recursively for files named dradedex.project in any letter case, and each
 * file is loaded into a Project. Definitions whose URL can be derived are grouped by database
 * type, and each one becomes a pair of instance and database identifiers. The per-type and total
 * counts are then printed. For SQL Server, a host, port and instance map built from all
 * definitions fills in a missing port or instance, so that equivalent connections collapse to one
 * identifier. Output always goes to ReplIO.out, and also to the logger when a project is given.
 */
package com.dradedex.hammer.repl;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PlatformType;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.repl.command.AbstractDatabaseCommand;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;
import com.dradedex.hammer.repl.command.SubCommand;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplIO;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseCounterCommand extends AbstractDatabaseCommand {

	/**
	 * Named by a fixed category rather than by this class; messages reach it only when
	 * appendLogsToExistingFile is set.
	 */
	private static Logger logger = LoggerFactory.getLogger("com.dradedex.lic.counter");
	private static final String DRADEDEX_PROJECT_FILE_NAME = "dradedex.project";

	/**
	 * Filled by parseParams, one entry per validated directory; repeated paths collapse through
	 * File equality.
	 */
	private Set<File> projectDirs = new HashSet<>();
	private boolean appendLogsToExistingFile = false;
	private boolean showDebug = false;

	@Override
	public ExitStatus run(Project project, DradedexOptionsContext optionsContext, List<String> parameters) {
		try {
			/* Log to the existing log file only when a project is given */
			appendLogsToExistingFile = (project != null);

			// Invalid parameters throw IllegalArgumentException, which is reported below with its
			// message only and no stack trace.
			parseParams(parameters);

			Set<File> dradedexProjectFiles = getDradedexProjectFiles(projectDirs);
			// Files that fail to load are skipped with a warning, so this list can be shorter than
			// the file set.
			List<com.dradedex.db.project.Project> dradedexProjects = convertToDradedexProject(dradedexProjectFiles);

			List<DatabaseDef> dbDefs = getDbDefs(dradedexProjects);

			// Keys are type labels such as "Oracle" or "MSSQL"; each set holds distinct
			// ConnectionData values.
			Map<String, Set<ConnectionData>> connectionsByType = connectionsByType(dbDefs);

			print(connectionsByType);

			return ExitStatus.success();
		} catch (IllegalArgumentException e) {
			logError(e.getMessage());
			return ExitStatus.failure();
		} catch (Exception e) {
			// Any other failure also prints its localized message and, when logging to file, the
			// full stack trace.
			logError("Failed to execute license counter command.", e);
			return ExitStatus.failure();
		}
	}

	private void parseParams(List<String> parameters) {
		if (CollectionUtils.isEmpty(parameters)) {
			throw new IllegalArgumentException("<projects_dir> parameter is required and can't be empty");
		}

		for (String param : parameters) {
			String paramName, paramValue;

			// Splits "name=value", for example "showDebug=true" gives name showDebug and value
			// true.
			if (param.contains("=")) {
				String[] pair = param.split("=");
				paramName = pair[0];
				paramValue = pair[1];
			} else if (param.equals("showDebug")) {
				paramName = "showDebug";
				paramValue = "true";
			} else {
				// A bare token is taken as a directory, so "hammer licenseCounter ~/dradedex"
				// needs no name.
				paramName = "projects_dir"; // assume it's the default value
				paramValue = param;
			}

			// Names are matched ignoring case. Boolean.parseBoolean gives false for anything but
			// "true" in any case, so "showDebug=yes" turns debugging off.
			if (paramName.equalsIgnoreCase("showDebug")) {
				showDebug = Boolean.parseBoolean(paramValue);
			} else if (paramName.equalsIgnoreCase("projects_dir") || paramName.equalsIgnoreCase("projectsDir")) {
				File file = new File(paramValue);
				if (!file.exists()) {
					throw new IllegalArgumentException(
							String.format("Directory [%s] does not exist or process doesn't have required privileges",
									paramValue));
				} else if (!file.isDirectory()) {
					throw new IllegalArgumentException(
							String.format("Provided path [%s] is not a directory", paramValue));
				}
				projectDirs.add(file);
			} else {
				throw new IllegalArgumentException(String.format("Unsupported parameter: [%s]", paramName));
			}
		}

		logDebug("parsed params: dirs=%s, showDebug=%s", projectDirs, showDebug);
	}

	/**
	 * Flattens the definitions of all projects in project order, keeping only those that
	 * isValidDbDef accepts.
	 */
	private List<DatabaseDef> getDbDefs(List<com.dradedex.db.project.Project> projects) {
		List<DatabaseDef> dbDefs = new ArrayList<>();

		for (com.dradedex.db.project.Project project : projects) {
			for (DatabaseDef dbDef : project.getDbDefs()) {
				if (isValidDbDef(dbDef, project)) {
					dbDefs.add(dbDef);
				}
			}
		}

		return dbDefs;
	}

	/**
	 * Calls getUrl only to see whether it throws; the URL itself is discarded.
	 */
	private boolean isValidDbDef(DatabaseDef dbDef, com.dradedex.db.project.Project project) {
		try {
			dbDef.getUrl();
		} catch (Exception e) {
			logWarn("Invalid database definition for [%s] in [%s] project. ", dbDef.getName(),
					project.eResource().getURI());
			String message = e.getMessage();
			if (message == null) {
				logWarn("Reason: %s", "This is an empty dbDef or it is missing attributes");
				return false;
			} else {
				logWarn("Reason: %s", message);
				// The whole message must match. For example, "Unable to determine the URL for
				// database 'A' with TNS identifier 'B'" keeps the definition.
				Pattern p = Pattern.compile("Unable to determine the URL for database '(.*)' with TNS identifier '(.*)'");
				Matcher m = p.matcher(message);
				/*
				 * An unresolved TNS identifier still counts as a valid dbDef; any other
				 * failure skips the dbDef.
				 */
				if (!m.matches()) {
					return false;
				}
			}
		}
		return true;
	}

	private Set<File> getDradedexProjectFiles(Set<File> projectDirs) {
		Set<File> allProjectFiles = new HashSet<>();

		for (File dir : projectDirs) {
			// The search is recursive through all subdirectories, matching "dradedex.project" in
			// any letter case. The set removes duplicates when the given directories overlap.
			Collection<File> projectFiles = FileUtils.listFiles(dir,
					FileFilterUtils.nameFileFilter(DRADEDEX_PROJECT_FILE_NAME, IOCase.INSENSITIVE),
					TrueFileFilter.INSTANCE);
			allProjectFiles.addAll(projectFiles);
		}

		// Printed only with showDebug, or logged when a project was given.
		logDebug("Found %s files: %s", DRADEDEX_PROJECT_FILE_NAME, allProjectFiles);
		return allProjectFiles;
	}

	/**
	 * getAbsoluteFile resolves a relative directory argument against the working directory before
	 * loading.
	 */
	private List<com.dradedex.db.project.Project> convertToDradedexProject(Set<File> dradedexProjectFiles) {
		List<com.dradedex.db.project.Project> projects = new ArrayList<>();

		for (File file : dradedexProjectFiles) {
			try {
				com.dradedex.db.project.Project project = ProjectBuilder.loadProject(file.getAbsoluteFile());
				projects.add(project);
			} catch (Exception e) {
				logWarn("Failed to parse [%s] file. Reason: %s", file.getAbsolutePath(), e.getMessage());
			}
		}

		return projects;
	}

	private Map<String, Set<ConnectionData>> connectionsByType(List<DatabaseDef> dbDefs) {
		// Built from the whole list first, so a definition with no port can borrow one from
		// another definition of the same host and instance.
		Map<String, String> hostToInstancePortMapping = hostToInstancePortMapping(dbDefs);
		Map<String, Set<ConnectionData>> connectionsByType = new HashMap<>();

		for (DatabaseDef dbDef : dbDefs) {
			// databaseId is a more detailed value, instanceId will be a shorter value
			// by removing database name from the URL if necessary
			// for most cases they will be the same value
			
			String dbDefType;
			String databaseId;
			String instanceId;
			if (dbDef instanceof OracleDbDef) {
				dbDefType ="Oracle";
				// Uses the local Oracle URL builder rather than dbDef.getUrl, so wallet
				// definitions are identified by their TNS name.
				instanceId = databaseId = getUrl((OracleDbDef) dbDef);
				
			} else if (dbDef instanceof SqlServerDbDef) {
				dbDefType = "MSSQL";
				databaseId = getUrl((SqlServerDbDef) dbDef, hostToInstancePortMapping);
				/* the instance is the URL without the database name */
				instanceId = databaseId.replaceAll(";databaseName=.+$", "");
			} else if (dbDef instanceof Db2DbDef) {
				// DB2 on z/OS is counted under its own label, "DB2 zOS".
				dbDefType = "DB2" + (((Db2DbDef) dbDef).getPlatformType() == PlatformType.ZOS ? " zOS" : "");
				instanceId = databaseId = dbDef.getUrl();
			} else if (dbDef instanceof PostgresqlDbDef) {
				dbDefType = "PostgreSQL";
				instanceId = databaseId = dbDef.getUrl();
			} else {
				// Other definition types are grouped under their simple class name.
				dbDefType = dbDef.getClass().getSimpleName();
				instanceId = databaseId = dbDef.getUrl();
			}

			// ConnectionData compares ignoring case, so the same connection found in several
			// projects is counted once.
			if (!connectionsByType.containsKey(dbDefType)) {
				connectionsByType.put(dbDefType, new HashSet<>());
			}
			connectionsByType.get(dbDefType).add(new ConnectionData(instanceId, databaseId));
		}

		return connectionsByType;
	}

	/**
	 * Each SQL Server definition with an instance adds two lowercased entries: "host::port" to the
	 * instance and "host::instance" to the port. Later definitions overwrite earlier ones with the
	 * same key.
	 */
	private Map<String, String> hostToInstancePortMapping(List<DatabaseDef> dbDefs) {
		Map<String, String> mapping = new HashMap<>();

		for (DatabaseDef dbDef : dbDefs) {
			if (!(dbDef instanceof SqlServerDbDef)) {
				continue;
			}
			SqlServerDbDef msSql = (SqlServerDbDef) dbDef;
			String host = msSql.getHostname();
			// A missing port is taken as the default 1433.
			Integer port = (msSql.getPort() != null) ? msSql.getPort() : 1433;
			String instance = msSql.getInstanceName();

			if (StringUtils.isEmpty(instance)) {
				// The regex matches one literal backslash. For example, host "SRV\INST" with no
				// instance gives host "SRV" and instance "INST", which adds "srv::1433" to "inst"
				// and "srv::inst" to "1433".
				String[] parts = host.split("\\\\");
				if (parts.length > 1) {
					host = parts[0];
					instance = parts[1];
				}
			}

			// Definitions without an instance add nothing to the map.
			if (port != null && StringUtils.isNotEmpty(instance)) {
				host = host.toLowerCase();
				instance = instance.toLowerCase();
				mapping.put(String.format("%s::%d", host, port), instance);
				mapping.put(String.format("%s::%s", host, instance), String.valueOf(port));
			}
		}

		return mapping;
	}

	/**
	 * For each type, every databaseId is listed. Distinct instanceIds and distinct connections are
	 * counted, and types appear in HashMap iteration order.
	 */
	private void print(Map<String, Set<ConnectionData>> connectionsByType) {
		int totalInstanceCount = 0;
		int totalDatabaseCount = 0;

		boolean hasMsSqlInstance = false;

		for (Map.Entry<String, Set<ConnectionData>> entry : connectionsByType.entrySet()) {
			String dbDefType = entry.getKey();
			logInfo(dbDefType + ":");

			Set<String> instances = new HashSet<>();
			for (ConnectionData connectionData : entry.getValue()) {
				instances.add(connectionData.instanceId);
				logInfo(connectionData.databaseId);
			}

			// Sums instances for every type, although a per-type instance line is printed only for
			// MSSQL.
			totalInstanceCount += instances.size();
			totalDatabaseCount += entry.getValue().size();

			if (dbDefType.equalsIgnoreCase("MSSQL")) {
				hasMsSqlInstance = true;
				logInfo(String.format("Total Unique %s Instances: %s", dbDefType, instances.size()));
			}

			logInfo(String.format("Total Unique %s Databases: %s", dbDefType, entry.getValue().size()));
			logInfo("");
		}
		// The total instance count is shown only when an MSSQL group exists.
		if (hasMsSqlInstance) {
			logInfo("Total Instances Managed: " + totalInstanceCount);
		}
		logInfo("Total Databases Managed: " + totalDatabaseCount);
	}

	private static String getUrl(OracleDbDef dbDef) {
		StringBuilder builder = new StringBuilder("jdbc:oracle:thin:@");
		if (dbDef.isUseWallet()) {
			builder.append(dbDef.getTnsName());
		} else {
			builder.append(dbDef.getHostname()).append(":")
					.append(dbDef.getPort() != null && dbDef.getPort() > 0 ? dbDef.getPort() : 1521);

			if (StringUtils.isNotEmpty(dbDef.getServiceName())) {
				builder.append("/").append(dbDef.getServiceName());
			} else {
				builder.append(":").append(dbDef.getSid());
			}
		}
		return builder.toString();
	}

	/**
	 * @param dbDef
	 * @PRECONDTION hostToInstancePortMapping is provided to convert (host,
	 *              instanceName, port) to 'unique' values
	 * 
	 */
	private static String getUrl(SqlServerDbDef dbDef, Map<String, String> hostToInstancePortMapping) {
		String host = dbDef.getHostname();
		String instance = dbDef.getInstanceName();
		Integer port = dbDef.getPort();

		/*
		 * If port or instance are not set, transform them from hostToInstancePortMapping
		 */
		if (port == null || StringUtils.isEmpty(instance)) {
			// Strips any "\instance" suffix from the host, and takes it as the instance if none is
			// set.
			String[] parts = host.split("\\\\");
			host = parts[0];
			if (StringUtils.isEmpty(instance) && parts.length > 1) {
				instance = parts[1];
			}

			// Both keys use the port as originally read. A null port is rendered as "null", so
			// portKey cannot match a map entry in that case.
			String portKey = String.format("%s::%d", host, port).toLowerCase();
			String instanceKey = String.format("%s::%s", host, instance).toLowerCase();

			// For example, host "srv", instance "inst" and no port, with the map entry "srv::inst"
			// to "1433", give port 1433.
			if (port == null && hostToInstancePortMapping.containsKey(instanceKey)) {
				port = Integer.valueOf(hostToInstancePortMapping.get(instanceKey));
			}
			if (StringUtils.isEmpty(instance)) {
				instance = hostToInstancePortMapping.get(portKey);
			}
		}
		StringBuilder builder = new StringBuilder("jdbc:sqlserver://").append(host);
		if (StringUtils.isNotEmpty(instance)) {
			builder.append("\\").append(instance);
		}
		// A port that is still null or not positive falls back to 1433.
		builder.append(":").append((port != null && port > 0) ? port : 1433);
		builder.append(";databaseName=").append(dbDef.getDatabaseName());
		return builder.toString();
	}

	/**
	 * The message is formatted even when neither output is enabled.
	 */
	private void logDebug(String format, Object... args) {
		String message = String.format(format, args);
		if (showDebug) {
			ReplIO.out.println(message);
		}
		if (appendLogsToExistingFile) {
			logger.debug(message);
		}
	}

	/**
	 * Always printed to the console; also logged when a project was given.
	 */
	private void logInfo(String format, Object... args) {
		String message = String.format(format, args);
		ReplIO.out.println(message);
		if (appendLogsToExistingFile) {
			logger.info(message);
		}
	}

	private void logWarn(String format, Object... args) {
		String message = String.format(format, args);
		ReplIO.out.println("WARN: " + message);
		if (appendLogsToExistingFile) {
			logger.warn(message);
		}
	}

	/**
	 * Delegates with no Throwable, so only the formatted message is printed and logged.
	 */
	private void logError(String format, Object... args) {
		logError(format, null, args);
	}

	/**
	 * The console gets the message and the throwable's localized message. The full stack trace
	 * goes only to the log file.
	 */
	private void logError(String format, Throwable t, Object... args) {
		String message = String.format(format, args);

		ReplIO.out.println("ERROR: " + message);
		if (t != null) {
			ReplIO.out.println(t.getLocalizedMessage());
		}

		if (appendLogsToExistingFile) {
			ReplIO.out.println("More information on the error can be found in the log file.");
			logger.error(message);
			if (t != null) {
				logger.error(DradedexExceptionUtils.getFullStackTrace(t));
			}
		}
	}

	@Override
	public String getHelp() {
		return "Count the DbDefs in use for licensing validation.";
	}

	@Override
	public String getMoreHelp() {
		// {0} is replaced with getName(), so the usage lines show "licenseCounter".
		return MessageFormat.format("Count the DbDefs in use for licensing validation.\n" + //
				"\n" + //
				"USAGE:\n" + //
				"  hammer {0} <projects_dir> [ showDebug=true ]\n\n" + //
				"EXAMPLES:\n" + //
				"  Linux:   hammer {0} ~/dradedex\n" + //
				"  Windows: hammer.bat {0} C:\\Dradedex\\Projects\n\n" + //
				"OPTIONS:\n" + //
				"  <projects_dir> - Specifies the top directory to begin scanning project files. It can be a relative or absolute path.\n"
				+ //
				"        All project files in the file hierarchy under this directory are scanned.\n" + //
				"  showDebug - Show additional detailed information as the command runs.\n" + //
				"\nNOTES:\n" + //
				"  Output is sent to stdout. Redirect to a file to save it.",
				getName());
	}

	@Override
	public String getName() {
		return "licenseCounter";
	}

	@Override
	public ExitStatus failureStatus() {
		return ExitStatus.failure();
	}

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
	
	/**
	 * An immutable pair of instance and database identifiers. Equality and hashing use both values
	 * lowercased, so identifiers differing only in case count as one.
	 */
	private static final class ConnectionData {
		private final String instanceId;
		private final String databaseId;
		/**
		 * Cached on first use; the fields it derives from are final, so it never goes stale.
		 */
		private String hash;

		ConnectionData(String instanceId, String databaseId) {
			this.instanceId = instanceId;
			this.databaseId = databaseId;
		}

		private String hash() {
			if (hash == null) {
				hash = String.format("%s_::_%s", this.instanceId, this.databaseId).toLowerCase();
			}
			return hash;
		}

		@Override
		public int hashCode() {
			return hash().hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			} else if (this == obj) {
				return true;
			} else if (!(obj instanceof ConnectionData)) {
				return false;
			} else {
				ConnectionData other = (ConnectionData) obj;
				return hash().equals(other.hash());
			}
		}
	}
}
