/*
 * Counts the distinct database connections defined in Dradedex project files under one or more
 * user-given directories, for licensing. run first parses the parameters into a directory set and
 * a debug flag. It then walks each directory for project files, loads them and keeps the database
 * definitions whose URL can be resolved. It groups those definitions by database kind as
 * case-insensitive connection identifiers and prints per-kind and total counts. SQL Server
 * definitions first go through a pass that builds a host/port/instance lookup, so incomplete ones
 * can borrow missing parts from others. All output goes to the REPL console and is copied to the
 * named logger only when a project is open in the options context.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Db2DbDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PlatformType;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.SqlServerDbDef;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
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
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * REPL command registered as licenseCounter; it has no subcommands and reports itself as neither
 * loggable nor reportable.
 */
public class LicenseCounterCommand extends AbstractDatabaseCommand {

	// only written to when the command runs within a project (see appendLogsToExistingFile)
    private static final Logger logger = LoggerFactory.getLogger("com.dradedex.lic.counter");
    /**
     * Matched ignoring case against file names at any depth below the given directories.
     */
    private static final String DRADEDEX_PROJECT_FILE_NAME = "dradedex.project";
    private static final String SHOW_DEBUG = "showDebug";

    /**
     * Filled by parseParams; a set, so a directory given twice as an equal File is scanned once.
     */
    private Set<File> projectDirs = new HashSet<>();
    /**
     * Set at the start of run and read by every log helper to decide whether to copy messages to
     * the logger.
     */
    private boolean appendLogsToExistingFile = false;
    /**
     * Only controls whether debug messages reach the console.
     */
    private boolean showDebug = false;

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {
        try {
            // Must be set before parseParams, because its debug line and any later warnings
            // already consult this flag.
            this.appendLogsToExistingFile = optionsContext.getProject() != null;
            this.parseParams(parameters);

            // Each stage feeds the next; a project file that fails to load or a definition without
            // a usable URL is warned about and skipped rather than ending the run.
            Set<File> dradedexProjectFiles = this.getDradedexProjectFiles(projectDirs);
            List<Project> dradedexProjects = this.convertToDradedexProject(dradedexProjectFiles);
            List<DatabaseDef> dbDefs = this.getDbDefs(dradedexProjects);
            Map<String, Set<ConnectionData>> connectionsByType = this.connectionsByType(dbDefs);

            this.print(connectionsByType);

            return ExitStatus.success();
        } catch (IllegalArgumentException e) {
            this.logError(e.getMessage());
            return ExitStatus.failure();
        } catch (Exception e) {
            // Any other failure prints its message and, inside a project, a full stack trace to
            // the log.
            this.logError("Failed to execute license counter command.", e);
            return ExitStatus.failure();
        }
    }

    /**
     * Each parameter is either "name=value", the bare word showDebug, or a bare path taken as
     * projects_dir, e.g. ["~/dradedex", "showDebug=true"]. Names match ignoring case and
     * projectsDir is accepted as an alias; any other name throws, so a typo stops the command
     * before scanning.
     */
    private void parseParams(List<String> parameters) {
        // A list holding only showDebug gets past this check and leaves no directory to scan.
        if (CollectionUtils.isEmpty(parameters)) {
            throw new IllegalArgumentException("<projects_dir> parameter is required and can't be empty");
        }

        for (String param : parameters) {
            String paramName;
            String paramValue;

            if (param.contains("=")) {
                String[] pair = param.split("=");
                paramName = pair[0];
                paramValue = pair[1];
            } else if (param.equals(SHOW_DEBUG)) {
                paramName = SHOW_DEBUG;
                paramValue = "true";
            } else {
                paramName = "projects_dir";
                paramValue = param;
            }

            if (paramName.equalsIgnoreCase(SHOW_DEBUG)) {
                // parseBoolean gives true only for "true" in any case, so a value such as "yes"
                // turns debug off.
                this.showDebug = Boolean.parseBoolean(paramValue);
            } else if (paramName.equalsIgnoreCase("projects_dir") || paramName.equalsIgnoreCase("projectsDir")) {
                File file = new File(paramValue);
                // Existence is tested before directory-ness so the two failures give different
                // messages.
                if (!file.exists()) {
                    throw new IllegalArgumentException(String.format("Directory [%s] does not exist or process doesn't have required privileges", paramValue));
                } else if (!file.isDirectory()) {
                    throw new IllegalArgumentException(String.format("Provided path [%s] is not a directory", paramValue));
                } else {
                    this.projectDirs.add(file);
                }
            } else {
                throw new IllegalArgumentException(String.format("Unsupported parameter: [%s]", paramName));
            }
        }

        this.logDebug("parsed params: dirs=%s, showDebug=%s", this.projectDirs, this.showDebug);
    }

    /**
     * Flattens the definitions of all projects, dropping those isValidDbDef rejects; the same
     * database defined in several projects is kept here and merged later by the ConnectionData
     * sets.
     */
    private List<DatabaseDef> getDbDefs(List<Project> projects) {
        List<DatabaseDef> dbDefs = new ArrayList<>();

        for (Project project : projects) {
            for (DatabaseDef dbDef : project.getDbDefs()) {
                if (this.isValidDbDef(dbDef, project)) {
                    dbDefs.add(dbDef);
                }
            }
        }

        return dbDefs;
    }

    /**
     * Probes a definition by calling getUrl and discarding the result; it is valid unless that
     * throws. A thrown exception without a message rejects it as empty or incomplete; one with a
     * message rejects it unless the whole message fits the Oracle TNS pattern. Oracle URLs are
     * later built by getUrl(OracleDbDef) instead of dbDef.getUrl.
     */
    private boolean isValidDbDef(DatabaseDef dbDef, Project project) {
        try {
            dbDef.getUrl();
        } catch (Exception e) {
            this.logWarn("Invalid database definition for [%s] in [%s] project. ",
                dbDef.getName(),
                project.eResource().getURI());

			String message = e.getMessage();

			if (message == null) {
				this.logWarn("Reason: %s", "This is an empty dbDef or it is missing attributes");
				return false;
			} else {
				this.logWarn("Reason: %s", message);
			}

            // An Oracle dbDef whose URL can't be determined from its TNS identifier still counts as valid
            Pattern p = Pattern.compile("Unable to determine the URL for database '(.*)' with TNS identifier '(.*)'");
            Matcher m = p.matcher(message);

            // matches() needs the entire message to fit the pattern, not just a part of it.
            if (!m.matches()) {
                return false;
            }
        }

        return true;
    }

    /**
     * listFiles recurses into every subdirectory (TrueFileFilter) and keeps files named
     * dradedex.project in any letter case, e.g. Dradedex.Project; the result set merges files
     * listed equal under overlapping directories.
     */
    private Set<File> getDradedexProjectFiles(Set<File> userProvidedDirs) {
        Set<File> allProjectFiles = new HashSet<>();

        for (File dir : userProvidedDirs) {
            IOFileFilter fileFilter = FileFilterUtils.nameFileFilter(DRADEDEX_PROJECT_FILE_NAME, IOCase.INSENSITIVE);
            Collection<File> projectFiles = FileUtils.listFiles(dir, fileFilter, TrueFileFilter.INSTANCE);
            allProjectFiles.addAll(projectFiles);
        }

        this.logDebug("Found %s files: %s", DRADEDEX_PROJECT_FILE_NAME, allProjectFiles);

        return allProjectFiles;
    }

    private List<Project> convertToDradedexProject(Set<File> dradedexProjectFiles) {
        List<Project> projects = new ArrayList<>();

        // Convert each dradedex.project file into project object
        for (File file : dradedexProjectFiles) {
            try {
                // The absolute path is passed, so relative directory arguments load the same way
                // as absolute ones.
                Project project = ProjectBuilder.loadProject(file.getAbsoluteFile());
                projects.add(project);
            } catch (Exception e) {
                this.logWarn("Failed to parse [%s] file. Reason: %s", file.getAbsolutePath(), e.getMessage());
            }
        }

        return projects;
    }

    /**
     * Each kind maps to a set of ConnectionData, which compares ignoring case, so repeated
     * definitions of the same database count once; kinds not matched below are keyed by their
     * simple class name.
     */
    private Map<String, Set<ConnectionData>> connectionsByType(List<DatabaseDef> dbDefs) {
        // Pre-process all available MS SQL server information, so a missing port or instance name
        // can be filled in from other dbDefs when building the URL
        Map<String, String> hostToInstancePortMapping = this.hostToInstancePortMapping(dbDefs);

        Map<String, Set<ConnectionData>> connectionsByType = new HashMap<>();

        // Convert list of DatabaseDef to the Map of: dbDef type --> Set of its connections e.g. 'Oracle' --> '[jdbc:oracle:thin:@host:1521:sid, ...]'
        for (DatabaseDef dbDef : dbDefs) {
			String dbDefType;
			String databaseId;
			String instanceId;

            // Oracle and SQL Server URLs are built here; DB2, PostgreSQL and all other kinds use
            // dbDef.getUrl, and DB2 on z/OS is counted under its own key, "DB2 zOS".
            if (dbDef instanceof OracleDbDef) {
                dbDefType = "Oracle";
                databaseId = getUrl((OracleDbDef) dbDef);
                instanceId = databaseId;
            } else if (dbDef instanceof SqlServerDbDef) {
                dbDefType = "MSSQL";
                databaseId = getUrl((SqlServerDbDef) dbDef, hostToInstancePortMapping);
                instanceId = databaseId.replaceAll(";databaseName=.+$", "");
            } else if (dbDef instanceof Db2DbDef) {
                dbDefType = "DB2" + (((Db2DbDef) dbDef).getPlatformType() == PlatformType.ZOS ? " zOS" : "");
                databaseId = dbDef.getUrl();
                instanceId = databaseId;
            } else if (dbDef instanceof PostgresqlDbDef) {
                dbDefType = "PostgreSQL";
                databaseId = dbDef.getUrl();
                instanceId = databaseId;
            } else {
                dbDefType = dbDef.getClass().getSimpleName();
                databaseId = dbDef.getUrl();
                instanceId = databaseId;
            }

            // The set for a kind is created the first time that kind is seen.
            if (!connectionsByType.containsKey(dbDefType)) {
                connectionsByType.put(dbDefType, new HashSet<>());
            }

            connectionsByType.get(dbDefType).add(new ConnectionData(instanceId, databaseId));
        }

        return connectionsByType;
    }

    /**
     * Builds a two-way lookup from SQL Server definitions that have, or can derive, an instance
     * name: "host::port" to instance and "host::instance" to port, all lower-cased. E.g. host
     * "DBSRV\SQL01" with no port or instance stores "dbsrv::1433" -> "sql01" and "dbsrv::sql01" ->
     * "1433".
     */
    private Map<String, String> hostToInstancePortMapping(List<DatabaseDef> dbDefs) {
        Map<String, String> mapping = new HashMap<>();

        for (DatabaseDef dbDef : dbDefs) {
            if (!(dbDef instanceof SqlServerDbDef)) {
                continue;
            }

            SqlServerDbDef msSql = (SqlServerDbDef) dbDef;

            String host = msSql.getHostname();
            // A missing port is taken as the SQL Server default 1433 for the lookup keys.
            Integer port = msSql.getPort() != null ? msSql.getPort() : 1433;
            String instance = msSql.getInstanceName();

            if (StringUtils.isEmpty(instance)) {
                // The regex "\\\\" matches one literal backslash, splitting "host\instance".
                String[] parts = host.split("\\\\");

                if (parts.length > 1) {
                    // host\\instance
                    host = parts[0];
                    instance = parts[1];
                }
            }

            if (port != null && StringUtils.isNotEmpty(instance)) {
                host = host.toLowerCase();
                instance = instance.toLowerCase();
                // A later definition with the same key overwrites the earlier entry.
                mapping.put(String.format("%s::%d", host, port), instance);
                mapping.put(String.format("%s::%s", host, instance), String.valueOf(port));
            }
        }

        return mapping;
    }

    /**
     * Prints each kind's database ids followed by its counts. Kind order follows the HashMap and
     * is not fixed. The database count is the size of the ConnectionData set; the instance count
     * is the number of distinct lower-cased instance ids. For kinds other than MSSQL the instance
     * id equals the URL, yet they still add to the instance total, which is printed only when an
     * MSSQL kind exists.
     */
    private void print(Map<String, Set<ConnectionData>> connectionsByType) {
        int totalInstanceCount = 0;
        int totalDatabaseCount = 0;
        boolean hasMsSqlInstance = false;

        // Print out all Unique DbDef by its type
        for (Map.Entry<String, Set<ConnectionData>> entry : connectionsByType.entrySet()) {
            String dbDefType = entry.getKey();

            logInfo(dbDefType +":");

            Set<String> instances = new HashSet<>();

            for (ConnectionData connectionData : entry.getValue()) {
                // ignoring case, as ConnectionData compares: the mapping lends the instance lower-cased
                instances.add(connectionData.instanceId.toLowerCase());
                logInfo(connectionData.databaseId);
            }

            totalInstanceCount += instances.size();
            totalDatabaseCount += entry.getValue().size();

            if (dbDefType.equalsIgnoreCase("MSSQL")) {
                hasMsSqlInstance = true;
                logInfo(String.format("Total Unique %s Instances: %s", dbDefType, instances.size()));
            }

            logInfo(String.format("Total Unique %s Databases: %s", dbDefType, entry.getValue().size()));
            logInfo("");
        }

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
            builder.append(dbDef.getHostname());
            builder.append(":");
            builder.append(dbDef.getPort() != null && dbDef.getPort() > 0 ? dbDef.getPort() : 1521);

            if (StringUtils.isNotEmpty(dbDef.getServiceName())) {
                builder.append("/").append(dbDef.getServiceName());
            } else {
                builder.append(":").append(dbDef.getSid());
            }
        }

        return builder.toString();
    }

    private static String getUrl(SqlServerDbDef dbDef, Map<String, String> hostToInstancePortMapping) {
        String host = dbDef.getHostname();
        String instance = dbDef.getInstanceName();
        Integer port = dbDef.getPort();

        if (port == null || StringUtils.isEmpty(instance)) {
            // Handle scenarios like:
            // Host: <ip address> or "host" or "host\\instance"
            // Port: null or "port" or ""
            // Instance: null or "instance" or ""
            String[] parts = host.split("\\\\");
            host = parts[0];

            if (StringUtils.isEmpty(instance) && parts.length > 1) {
                instance = parts[1];
            }

            // Keys are lower-cased to match how hostToInstancePortMapping stored them, while the
            // URL keeps the original case.
            String portKey = String.format("%s::%d", host, port).toLowerCase();
            String instanceKey = String.format("%s::%s", host, instance).toLowerCase();

            // A port already set is never replaced; only a missing one is looked up.
            if (port == null && hostToInstancePortMapping.containsKey(instanceKey)) {
                port = Integer.valueOf(hostToInstancePortMapping.get(instanceKey));
            }

            if (StringUtils.isEmpty(instance)) {
                // E.g. host "dbsrv" with port 1433 and no instance picks up "sql01" if another
                // definition registered "dbsrv::1433".
                instance = hostToInstancePortMapping.get(portKey);
            }
        }

        StringBuilder builder = new StringBuilder("jdbc:sqlserver://").append(host);

        if (StringUtils.isNotEmpty(instance)) {
            builder.append("\\").append(instance);
        }

        builder.append(":");
        // Falls back to 1433 when the port is still missing or not positive after the lookup.
        builder.append(port != null && port > 0 ? port : 1433);
        builder.append(";databaseName=").append(dbDef.getDatabaseName());

	    return builder.toString();
	}

    /**
     * The message is formatted first and is then sent to the console only with showDebug and to
     * the logger only inside a project.
     */
    private void logDebug(String str, Object ... args) {
        String message = String.format(str, args);

        if (showDebug) {
            ReplIO.out.println(message);
        }

        if (this.appendLogsToExistingFile) {
            logger.debug(message);
        }
    }

    /**
     * Info lines always reach the console; this is how the report itself is printed.
     */
    private void logInfo(String str, Object ... args) {
        String message = String.format(str, args);

        ReplIO.out.println(message);

        if (this.appendLogsToExistingFile) {
            logger.info(message);
        }
    }

    private void logWarn(String str, Object ... args) {
        String message = String.format(str, args);

        ReplIO.out.println("WARN: " + message);

        if (this.appendLogsToExistingFile) {
            logger.warn(message);
        }
    }

    private void logError(String str, Object ... args) {
        // Passing an explicit null selects the overload that takes a Throwable.
        logError(str, null, args);
    }

    /**
     * The console gets the message plus the throwable's localized message. The full stack trace
     * goes only to the log, and only inside a project, where a console line points the user there.
     */
    private void logError(String str, Throwable t, Object ... args) {
        String message = String.format(str, args);

        ReplIO.out.println("ERROR: " + message);

		if (t != null) {
			ReplIO.out.println(t.getLocalizedMessage());
		}

        if (this.appendLogsToExistingFile) {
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

        // MessageFormat puts the command name from getName into each {0}.
        return MessageFormat.format("Count the DbDefs in use for licensing validation.\n" +
            "\n" +
            "USAGE:\n" +
            "  hammer {0} <projects_dir> [ showDebug=true ]\n" +
            "\n" +
            "EXAMPLES:\n" +
            "  Linux:   hammer {0} ~/dradedex\n" +
            "  Windows: hammer.bat {0} C:\\Dradedex\\Projects\n" +
            "\n" +
            "OPTIONS:\n" +
            "  <projects_dir> - Specifies the top directory to begin scanning project files. It can be a relative or absolute path.\n" +
            "        All project files in the file hierarchy under this directory are scanned.\n" +
            "  showDebug - Show additional detailed information as the command runs.\n" +
            "\n" +
            "NOTES:\n" +
            "  Output is sent to stdout. Redirect to a file to save it.",
            this.getName());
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
	 * Identity is the instance id and database id joined and lower-cased, so two connections
	 * differing only in letter case are equal. The key is cached on first use; both fields are
	 * final, so it never goes stale.
	 */
	private static final class ConnectionData {

        private final String instanceId;
        private final String databaseId;
        private String hash;

        ConnectionData(String instanceId, String databaseId) {
            this.instanceId = instanceId;
            this.databaseId = databaseId;
        }

        private String hash() {
            if (this.hash == null) {
                // E.g. instance "DBSRV" and database "Sales" give "dbsrv_::_sales".
                this.hash = String.format("%s_::_%s", this.instanceId, this.databaseId).toLowerCase();
            }
            return this.hash;
        }

        @Override
        public int hashCode() {
            return this.hash().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            } else if (this == obj) {
                return true;
            } else if (!(obj instanceof ConnectionData)) {
                return false;
            }

            ConnectionData other = (ConnectionData) obj;

            // Compares the same key that hashCode hashes, keeping equals and hashCode consistent
            // for the HashSets.
            return this.hash().equals(other.hash());
        }
    }
}
