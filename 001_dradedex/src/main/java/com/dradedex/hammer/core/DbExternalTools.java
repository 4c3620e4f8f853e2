/*
 * Finds the directories of external database command-line clients (sqlplus, sqlcmd, edbplus,
 * clpplus, psql, pg_dump, pg_restore), records them in a shared AppDBAConfiguration, and builds
 * connection strings for Oracle tools and psql. Each lookup first asks getToolPath, which prefers
 * a system property, then an environment variable, then a folder beside the eclipse.launcher
 * install. A directory found that way is checked by a validate method, which needs the directory
 * to exist and hold the named executable with execute permission. When getToolPath yields nothing,
 * the PATH variable is scanned by checkAndGetFromPATHEnvVar instead. After the path lookup,
 * sqlplus, edbplus, clpplus and psql copy an optional temp-keep system property into the same
 * configuration.
 */
package com.dradedex.hammer.core;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.OracleDbDef;
import com.dradedex.db.project.PostgresqlDbDef;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.appdba.psql.change.PsqlChange;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import liquibase.configuration.LiquibaseConfiguration;
import liquibase.util.SystemUtils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbExternalTools {

  public static final String SQLPLUS = "sqlplus";
  private static final String SQLCMD_EXE = "sqlcmd.exe";
  private static final String SQLCMD = "sqlcmd";
  private static final String EDBPLUS_BAT = "dradedex_edbplus.bat";
  private static final String EDBPLUS_SH = "dradedex_edbplus.sh";

  private static final String ECLIPSE_LAUNCHER = "eclipse.launcher";
  private static final String INTERNAL_ECLIPSE_DIR = "org.eclipse.pde.core";

  private static final String EDBPLUS_DIR = "edbplus";
  private static final String EDBPLUS_CLIENT_HOME = "EDBPLUS_CLIENT_HOME";
  private static final String EDBPLUS_APPDBA_PROPERTY = "dradedex.liquibase.appdba.postgres.client";

  private static final String SQLCMD_DIR = "sqlcmd";
  private static final String SQLCMD_CLIENT_HOME = "SQLCMD_CLIENT_HOME";
  private static final String SQLCMD_APPDBA_PROPERTY = "dradedex.liquibase.appdba.mssql.client";

  private static final String INSTANTCLIENT_DIR = "instantclient";
  private static final String INSTANT_CLIENT_HOME = "INSTANT_CLIENT_HOME";
  private static final String SQLPLUS_APPDBA_PROPERTY =
      "dradedex.liquibase.appdba.oracle.client";

  public static final String CLPPLUS = "clpplus";
  public static final String CLPPLUS_WIN = "clpplus.bat";

  public static final String CLPPLUS_CLIENT_DIR = "clpplus";
  public static final String CLPPLUS_CLIENT_HOME = "CLPPLUS_CLIENT_HOME";
  public static final String CLPPLUS_APPDBA_PROPERTY = "dradedex.liquibase.appdba.db2.client";

  public static final String PG_DUMP_CLIENT = "pg_dump";
  public static final String PG_RESTORE_CLIENT = "pg_restore";
  public static final String POSTGRES_PSQL_CLIENT_HOME = "POSTGRES_PSQL_CLIENT_HOME";
  public static final String POSTGRES_BACKUP_CLIENT_HOME = "POSTGRES_BACKUP_CLIENT_HOME";
  public static final String POSTGRES_BACKUP_APPDBA_PROPERTY = "dradedex.liquibase.appdba.psql.backup.client";

  /**
   * Configuration object that every handle method writes found client directories and temp-keep
   * flags into; the static methods never touch it.
   */
  private AppDBAConfiguration appDBAConfig;
  private static final Logger logger = LoggerFactory.getLogger(DbExternalTools.class);

  /**
   * Pulls the AppDBAConfiguration from Liquibase's global configuration, so the paths found here
   * are written into that shared instance.
   */
  public DbExternalTools() {
    this(LiquibaseConfiguration.getInstance().getConfiguration(AppDBAConfiguration.class));
  }

  public DbExternalTools(AppDBAConfiguration appDBAConfig) {
    this.appDBAConfig = appDBAConfig;
  }

  /**
   * Runs the five lookups in a fixed order; a null result is only logged at info level and does
   * not stop the remaining lookups.
   */
  public void handleToolPaths() {
    String sqlPlusPath = handleSqlPlus();
    if (sqlPlusPath == null) {
      logger.info("sqlplus client directory not set");
    }

    String sqlCmdPath = handleSqlCmd();
    if (sqlCmdPath == null) {
      logger.info("sqlcmd client directory not set");
    }

    String edbplusPath = handleEdbplus();
    if (edbplusPath == null) {
      logger.info("edbplus client directory not set");
    }

    String clpplusPath = handleClpplus();
    if (clpplusPath == null) {
      logger.info("clpplus client directory not set");
    }

    String psqlPath = handlePsql();
    if (psqlPath == null) {
      logger.info("psql client directory not set");
    }
  }

  public String handleEdbplus() {

    // Null here means a valid path was not found on eclipse.launcher
    // calculated paths, property or PATH
    String executable = EDBPLUS_SH;

    // Windows is detected by the substring "win" in the lower-cased os.name, e.g. "Windows 10"
    // becomes "windows 10" and selects the .bat script.
    String OS = System.getProperty("os.name").toLowerCase();
    if (OS.indexOf("win") >= 0) {
      executable = EDBPLUS_BAT;
    }
    String edbplusPath = getToolPath(EDBPLUS_CLIENT_HOME, EDBPLUS_APPDBA_PROPERTY,
        EDBPLUS_DIR, executable);
    if (StringUtils.isNotBlank(edbplusPath)) {
      // A configured directory that fails validation returns null at once: PATH is not searched
      // and the temp-keep property is not read.
      boolean edbplusPathIsValid = validateEdbplusExecutable(new File(edbplusPath));
      if (!edbplusPathIsValid) {
        return null;
      }
      logger.info("Using " + executable + " located at '{}'", edbplusPath);
      appDBAConfig.setEdbplusClientPath(edbplusPath);
    }
    //Check in PATH
    else {
      File f = checkAndGetFromPATHEnvVar(executable);
      if (f != null) {
        // Stores the executable's parent directory, so the config holds a directory in the same
        // form getToolPath returns.
        edbplusPath = f.getParent();
        logger.info("Using " + executable + " located in the PATH at '{}'", edbplusPath);
        appDBAConfig.setEdbplusClientPath(edbplusPath);
      }
    }

    // Boolean.parseBoolean gives true only for "true" in any case, so "yes" sets false; a blank or
    // missing value leaves the config unchanged.
    String keepValue = System.getProperty("dradedex.liquibase.appdba.postgres.client.edbplus.temp.keep");
    if (StringUtils.isNotBlank(keepValue)) {
      appDBAConfig.setEdbplusTempKeep(Boolean.parseBoolean(keepValue));
    }

    return edbplusPath;

  }

  /**
   * Unlike the other lookups, tries both getToolPath's result and the path already held in the
   * config, then falls back to PATH.
   */
  public String handlePsql() {

    String psqlDirPath = null;
    String executable = PsqlChange.getExecutableName();

    String envDirPath = getToolPath(
        POSTGRES_PSQL_CLIENT_HOME, "dradedex.liquibase.appdba.psql.client", "psql", executable);
    String appDbaConfigPath = appDBAConfig.getPostgresClientPath();

    // The loop does not stop at the first valid entry, so when both are valid the config value
    // wins: env /a and config /b both valid gives /b.
    for (String path : Arrays.asList(envDirPath, appDbaConfigPath)) {
      if (StringUtils.isBlank(path)) {
        continue;
      }

      boolean psqlPathIsValid = validatePsqlExecutable(new File(path), executable);
      if (psqlPathIsValid) {
        psqlDirPath = path;
      }
    }

    // Check PATH for psql
    if (StringUtils.isEmpty(psqlDirPath)) {
      File f = checkAndGetFromPATHEnvVar(executable);
      if (f != null) {
        psqlDirPath = f.getParent();
      }
    }
    if (StringUtils.isNotEmpty(psqlDirPath)) {
      logger.debug("Using " + executable + " located at '{}'", psqlDirPath);
      // Writes the chosen directory back, replacing whatever Postgres client path the config held
      // before.
      appDBAConfig.setPostgresClientPath(psqlDirPath);
    }

    String keepValue = System.getProperty("dradedex.liquibase.appdba.psql.temp.keep");
    if (StringUtils.isNotBlank(keepValue)) {
      appDBAConfig.setPostgresTempKeep(Boolean.parseBoolean(keepValue));
    }

    return psqlDirPath;
  }

  /**
   * Runs the full psql lookup on each call and returns the executable inside the found directory,
   * throwing when no directory was found.
   */
  public File psqlClient() {
    String clientName = PsqlChange.getExecutableName();
    String clientPath = handlePsql();
    if (clientPath == null) {
      throw new RuntimeException(
          String.format("\nCannot perform requested AppDBA operation. The Postgres client path is not set by either\n"
                  + "1) The system property '%1$s'\n"
                  + "2) 'daticaldb.properties' file '%1$s' property\n"
                  + "3) Environment variable '%2$s'\n"
                  + "4) The user PATH.\n"
                  + "NOTE: The system property should be set to the directory containing the Postgres 'psql' executable\n"
                  + "    or the directory should be added to your PATH.",
              "dradedex.liquibase.appdba.psql.client", POSTGRES_PSQL_CLIENT_HOME));
    }
    return new File(clientPath, clientName);
  }

  public String pgDumpPath() {
    return getPgBackupClientPath(PG_DUMP_CLIENT);
  }

  public String pgRestorePath() {
    return getPgBackupClientPath(PG_RESTORE_CLIENT);
  }

  /**
   * Locates pg_dump or pg_restore under the backup client settings, looking in a "psql" folder
   * beside the launcher.
   */
  private String getPgBackupClientPath(String clientName) {
    String executable = clientName;
    // On Windows "pg_dump" becomes "pg_dump.exe", and that name is used both for validation and in
    // the returned path.
    if (SystemUtils.IS_OS_WINDOWS) {
      executable += ".exe";
    }
    String envPath = getToolPath(
        POSTGRES_BACKUP_CLIENT_HOME, POSTGRES_BACKUP_APPDBA_PROPERTY,
        "psql", executable);
    String appDbaConfigPath = appDBAConfig.getPostgresBackupClientPath();
    // Candidates are tried in order and the first valid one returns at once: the getToolPath
    // result, then the config's backup client path.
    for (String toolDirPath : Arrays.asList(envPath, appDbaConfigPath)) {
      if (StringUtils.isNotEmpty(toolDirPath)) {
        boolean clientPathIsValid = validatePostgresBackupExecutable(new File(toolDirPath), executable);
        if (clientPathIsValid) {
          try {
            new File(toolDirPath, executable).getCanonicalPath();
          } catch (IOException e) {
            logger.warn(String.format("Failed to retrieve path for %s. Reason: %s", executable, e.toString()));
          }
          // Returns the full file path, e.g. directory /opt/pg/bin gives /opt/pg/bin/pg_dump on
          // Linux.
          return new File(toolDirPath, executable).getAbsolutePath();
        }
      }
    }
    // With no valid directory, returns the bare name such as "pg_dump" rather than an absolute
    // path.
    return clientName;
  }

  public String handleSqlCmd() {
    // Null here means a valid path was not found on eclipse.launcher
    // calculated paths, property or PATH
    String executable = SQLCMD;
    String OS = System.getProperty("os.name").toLowerCase();
    if (OS.indexOf("win") >= 0) {
      executable = SQLCMD_EXE;
    }
    // The plain "sqlcmd" passed as tool name only appears in log messages; validation and the PATH
    // search use the OS-specific name.
    String sqlCmdPath = getToolPath(SQLCMD_CLIENT_HOME, SQLCMD_APPDBA_PROPERTY,
        SQLCMD_DIR, SQLCMD);
    if (StringUtils.isNotBlank(sqlCmdPath)) {
      boolean sqlCmdPathIsValid = validateSqlCmdExecutable(new File(sqlCmdPath));
      if (!sqlCmdPathIsValid) {
        return null;
      }
      logger.info("Using sqlcmd located at '{}'", sqlCmdPath);
      // Unlike sqlplus and edbplus, no temp-keep system property is read for sqlcmd.
      appDBAConfig.setMSSQLClientPath(sqlCmdPath);
    }
    //Check in PATH
    else {
      File f = checkAndGetFromPATHEnvVar(executable);
      if (f != null) {
        sqlCmdPath = f.getParent();
        logger.info("Using sqlcmd located in the PATH at '{}'", sqlCmdPath);
        appDBAConfig.setMSSQLClientPath(sqlCmdPath);
      }
    }

    return sqlCmdPath;

  }

  public String handleSqlPlus() {
    String sqlPlusPath = getToolPath(INSTANT_CLIENT_HOME, SQLPLUS_APPDBA_PROPERTY,
        INSTANTCLIENT_DIR, SQLPLUS);
    if (StringUtils.isNotBlank(sqlPlusPath)) {
      boolean sqlPlusPathIsValid = validateSqlPlusExecutable(new File(sqlPlusPath));
      if (!sqlPlusPathIsValid) {
        return null;
      }
      logger.info("Using sqlplus located at '{}'", sqlPlusPath);
      appDBAConfig.setOracleClientPath(sqlPlusPath);
    }

    //Check in PATH
    else {
      // Looks for sqlplus.exe on Windows and plain sqlplus elsewhere; SystemUtils decides the
      // platform.
      File f = checkAndGetFromPATHEnvVar(
          (SystemUtils.IS_OS_WINDOWS) ? SQLPLUS + ".exe" : SQLPLUS);
      if (f != null) {
        sqlPlusPath = f.getParent();
        logger.info("Using sqlplus located in the PATH at '{}'", sqlPlusPath);
        appDBAConfig.setOracleClientPath(sqlPlusPath);
      }
    }

    String keepValue = System.getProperty("dradedex.liquibase.appdba.oracle.client.sqlplus.temp.keep");
    if (StringUtils.isNotBlank(keepValue)) {
      appDBAConfig.setSqlplusTempKeep(Boolean.parseBoolean(keepValue));
    }

    return sqlPlusPath;
  }

  public String handleClpplus() {
    // Null here means a valid path was not found on eclipse.launcher
    // calculated paths, property or PATH
    String clpPlusPath = getToolPath(CLPPLUS_CLIENT_HOME, CLPPLUS_APPDBA_PROPERTY,
        CLPPLUS_CLIENT_DIR, CLPPLUS);
    // The directory is stored in the config only when it holds a valid clpplus or clpplus.bat.
    if (StringUtils.isNotEmpty(clpPlusPath)) {
      boolean isExecutableValid = validateClpplusExecutable(new File(clpPlusPath));
      if (isExecutableValid) {
        logger.info("Using clpplus located at '{}'", clpPlusPath);
        appDBAConfig.setDb2ClientPath(clpPlusPath);
      }
    }
    //Check in PATH
    else {
      File f = checkAndGetFromPATHEnvVar(
          (SystemUtils.IS_OS_WINDOWS) ? CLPPLUS_WIN : CLPPLUS);
      if (f != null) {
        clpPlusPath = f.getParent();
        logger.info("Using clpplus located in the PATH at '{}'", clpPlusPath);
        appDBAConfig.setDb2ClientPath(clpPlusPath);
      }
    }

    String keepValue = System.getProperty("dradedex.liquibase.appdba.db2.client.clpplus.temp.keep");
    if (StringUtils.isNotBlank(keepValue)) {
      appDBAConfig.setClpplusTempKeep(Boolean.parseBoolean(keepValue));
    }

    return clpPlusPath;
  }

  /**
   * Scans PATH in order and returns the first match, or null. An entry that is itself an
   * executable file matches when its lower-cased name contains the target; an entry that is a
   * directory is searched for a file whose lower-cased name equals the target. Since names are
   * lower-cased first, the target must be lower case to match. Example: PATH
   * "/usr/bin:/opt/pg/bin" with psql in both returns /usr/bin/psql.
   */
  public static File checkAndGetFromPATHEnvVar(final String matchesExecutable) {

    // File.pathSeparator is ":" on Unix and ";" on Windows, matching how PATH lists its entries.
    String[] pathParts = System.getenv("PATH").split(File.pathSeparator);
    for (String pathPart : pathParts) {
      File pathFile = new File(pathPart);
      Path path = getPath(pathFile);
      // Entries that cannot form a valid NIO path are skipped with a log line instead of stopping
      // the scan.
      if (path == null) {
        logger.info("Skipping path " + pathFile.getAbsolutePath());
        continue;
      }
      if (pathFile.isFile() && pathFile.canExecute() && Files.isExecutable(path) && pathFile.getName()
          .toLowerCase().contains(matchesExecutable)) {
        return pathFile;
      } else if (pathFile.isDirectory()) {
        // The filter keeps only exact name matches, so "psql" does not match "psql.bak" inside a
        // directory.
        File[] matchedFiles = pathFile.listFiles(new FileFilter() {
          @Override
          public boolean accept(File path) {
            String name = path.getName().toLowerCase();
            return name.equals(matchesExecutable);
          }
        });
        // listFiles returns null when the directory cannot be read, so such an entry is skipped.
        if (matchedFiles != null) {
          for (File matchedFile : matchedFiles) {
            path = getPath(matchedFile);
            if (path == null) {
              logger.info("Skipping path " + pathFile.getAbsolutePath());
              continue;
            }
            // A same-named entry that is a directory or lacks execute permission is passed over
            // and the scan goes on.
            if (matchedFile.isFile() && matchedFile.canExecute() && Files.isExecutable(path)
                && matchedFile.getName().toLowerCase().contains(matchesExecutable)) {
              return matchedFile;
            }
          }
        }
      }
    }

    return null;
  }

  /**
   * Builds the NIO Path that Files.isExecutable needs; InvalidPathException turns into null, which
   * callers treat as "skip this entry".
   */
  private static Path getPath(final File pathFile) {
    try {
      Path path = Paths.get(pathFile.getAbsolutePath());
      return path;
    } catch (InvalidPathException ipe) {
      logger.warn("Invalid path segment found: " + ipe.getMessage());

    }
    return null;
  }

  /**
   * Returns a candidate client directory or null. Precedence: the system property, then the
   * environment variable, then <dir of eclipse.launcher>/toolDir, and if that does not exist, the
   * same folder one level up. Example: eclipse.launcher=/opt/app/bin/app tries
   * /opt/app/bin/instantclient, then /opt/app/instantclient. The toolName argument is used only in
   * log messages.
   */
  private String getToolPath(String envVar, String toolPathProperty, String toolDir,
                             String toolName) {
    String installPath = System.getProperty(ECLIPSE_LAUNCHER);
    File installDir = (installPath != null) ? new File(installPath).getParentFile() : null;
    String toolPath =
        (installDir != null) ? new File(installDir, toolDir).getAbsolutePath() : null;

    String clientHome = System.getenv(envVar);

    String clientHomeFromProperty = System.getProperty(toolPathProperty);

    if (!StringUtils.isEmpty(clientHomeFromProperty)) {
      toolPath = clientHomeFromProperty;

      logger.info(
          toolName + ": using system property " + toolPathProperty + " setting '" + toolPath + "'");
    } else if (!StringUtils.isEmpty(clientHome)) {
      toolPath = clientHome;

      logger.info(toolName + ": using environment variable " + envVar + " setting '" + toolPath
          + "'");
    } else if (toolPath != null && !new File(toolPath).exists()) {
      // The path to the parent directory
      File parent = installDir.getParentFile();

      File toolPathFile = new File(parent, toolDir);

      if (!toolPathFile.exists()) {
        // Neither launcher-relative folder exists, so the caller falls back to searching PATH.
        return null;
      }

      toolPath = toolPathFile.getAbsolutePath();

      logger.info(toolName + ": using tool path setting '" + toolPath + "'");
    }

    // Prevent a path inside the internal Eclipse plugin directory
    if (toolPath != null && toolPath.contains(INTERNAL_ECLIPSE_DIR)) {
      return null;
    }

    // Prevent taking a path to a file
    if (toolPath != null && new File(toolPath).isFile()) {
      return null;
    }

    return toolPath;
  }

  private boolean validateSqlPlusExecutable(File clientDir) {
    String impactMsg = " This will prevent any change sets using the <sqlplus> change type from "
        + "working properly.";

    final String clientName;
    // trimToEmpty turns a missing os.name into "", so the check then picks the non-Windows name.
    if (StringUtils.trimToEmpty(System.getProperties().getProperty("os.name")).toLowerCase()
        .startsWith("windows")) {
      clientName = "sqlplus.exe";
    } else {
      clientName = "sqlplus";
    }
    return this.validateExecutable(clientDir, clientName, impactMsg);
  }

  private boolean validateSqlCmdExecutable(File clientDir) {
    String impactMsg = " This will prevent any change sets using the <sqlcmd> change type from "
        + "working properly.";

    final String clientName;
    if (StringUtils.trimToEmpty(System.getProperties().getProperty("os.name")).toLowerCase()
        .startsWith("windows")) {
      clientName = SQLCMD_EXE;
    } else {
      clientName = SQLCMD;
    }
    return this.validateExecutable(clientDir, clientName, impactMsg);
  }

  private boolean validateEdbplusExecutable(File clientDir) {
    String impactMsg = " This will prevent any change sets using the <edbplus> change type from "
        + "working properly.";

    final String clientName;
    if (SystemUtils.IS_OS_WINDOWS) {
      clientName = EDBPLUS_BAT;
    } else {
      clientName = EDBPLUS_SH;
    }
    return this.validateExecutable(clientDir, clientName, impactMsg);
  }

  private boolean validatePsqlExecutable(File clientDir, final String clientName) {
    String impactMsg = " This will prevent any change sets using the <psql> change type from "
        + "working properly.";
    return this.validateExecutable(clientDir, clientName, impactMsg);
  }

  private boolean validatePostgresBackupExecutable(File clientDir, String clientName) {
    String impactMsg = String.format(" This will prevent any operation using the %s CLI tool from working properly.", clientName);
    return this.validateExecutable(clientDir, clientName, impactMsg);
  }

  private boolean validateClpplusExecutable(File clientDir) {
    String clientName = CLPPLUS;
    if (SystemUtils.IS_OS_WINDOWS) {
      clientName = CLPPLUS_WIN;
    }
    String impactMsg = " This will prevent any change sets using the <clpplus> change type from "
        + "working properly.";
    return this.validateExecutable(clientDir, clientName, impactMsg);
  }

  /**
   * Checks in order that the directory exists, is a directory, contains clientName, and that this
   * file can execute; the first failure logs and returns false. Missing items log a warning, while
   * a non-directory is logged only at info level.
   */
  private boolean validateExecutable(File clientDir, final String clientName, String impactMsg) {
    if (!clientDir.exists()) {
      String message =
          "Could not locate the directory '" + clientDir.getAbsolutePath() + "' "
              + "where the " + clientName + " client should be located." + impactMsg;
      logger.warn(message);
      return false;
    }

    if (!clientDir.isDirectory()) {
      logger.info("Client directory specified: " + clientDir + " is not a directory");
      return false;
    }

    File executable = new File(clientDir, clientName);

    if (!executable.exists()) {
      String message = "Could not locate the executable '" + executable.getName() + "' "
          + "in the directory '" + clientDir.getAbsolutePath() + "'." + impactMsg;
      logger.warn(message);
      return false;
    }

    if (!executable.canExecute()) {
      String message = "The file '" + executable.getName() + "' "
          + "in the directory '" + clientDir.getAbsolutePath() + "' is not executable."
          + impactMsg;
      logger.warn(message);
      return false;
    }
    return true;
  }

  /**
   * Builds the user/password@identifier argument for an Oracle client; any definition that is not
   * an OracleDbDef throws IllegalArgumentException.
   */
  public static String oracleConnectionString(String tool, DatabaseDef dbDef, String password) {
    if (!(dbDef instanceof OracleDbDef oracleDbDef)) {
      throw new IllegalArgumentException(
              "Expected Oracle DB definition, got: " + dbDef.getClass().getSimpleName());
    }
    String host = oracleDbDef.getHostname();
    Integer port = oracleDbDef.getPort();
    String username = oracleDbDef.getUsername();

    // Prefix match ignoring case, so "sqlplus.exe" or "SQLPLUS" both count as sqlplus; only then
    // is the password wrapped in double quotes.
    boolean isSqlPlus = tool.toLowerCase().startsWith(SQLPLUS.toLowerCase());
    if (isSqlPlus) {
      password = "\"" + password + "\"";
    }

    boolean isKerberos = oracleDbDef.isKerberos();

    // With Kerberos the password never appears in the string, and an empty username becomes "".
    if(isKerberos) {
      if(StringUtils.isNotEmpty(username)) {
        String possibleClientUsernameForProxySession = DatabaseBuilder.getClientUsernameForOracleProxySessionOnDemands(username);
        // When DatabaseBuilder returns a name different from the username, the bracketed form
        // "[name]" replaces it, as used for an Oracle proxy session.
        if(!StringUtils.equals(username, possibleClientUsernameForProxySession)) {
          username = "[" + possibleClientUsernameForProxySession + "]";
        }
      } else {
        username = "";
      }
    }
    String tnsName = oracleDbDef.getTnsName();
    String connectionString;
    // Identifier precedence is TNS name, then service name, then SID; if none is set a
    // RuntimeException is thrown. Example: user scott, password pw, TNS ORCL, sqlplus gives
    // scott/"pw"@ORCL.
    if (StringUtils.isNotBlank(tnsName)) {
      connectionString = isKerberos
              ? String.format("%s/@%s", username, tnsName)
              : String.format("%s/%s@%s", username, password, tnsName);
    }
    else if (StringUtils.isNotEmpty(oracleDbDef.getServiceName())) {
      // Service name form, e.g. host db1, port 1521, service XE gives scott/pw@db1:1521/XE, or
      // scott/@db1:1521/XE with Kerberos.
      connectionString = isKerberos
              ? String.format("%s/@%s:%d/%s", username, host, port, oracleDbDef.getServiceName())
              : String.format("%s/%s@%s:%d/%s", username, password, host, port,
              oracleDbDef.getServiceName());
    } else if (StringUtils.isNotEmpty(oracleDbDef.getSid())) {
      // The SID form uses a full DESCRIPTION descriptor, wrapped in backslash-escaped double
      // quotes (\" in the output) on Windows and in single quotes elsewhere.
      if (SystemUtils.IS_OS_WINDOWS) {
        connectionString = isKerberos
                ? String.format(
                "%s/@\\\"(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%d))"
                        + "(CONNECT_DATA=(SID=%s)))\\\"",
                username, host, port, oracleDbDef.getSid())
                : String.format(
                "%s/%s@\\\"(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%d))"
                        + "(CONNECT_DATA=(SID=%s)))\\\"",
                username, password, host, port, oracleDbDef.getSid());
      } else {
        connectionString = isKerberos
                ? String.format(
                "%s/@'(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%d))"
                        + "(CONNECT_DATA=(SID=%s)))'",
                username, host, port, oracleDbDef.getSid())
                : String.format(
                "%s/%s@'(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=%s)(PORT=%d))"
                        + "(CONNECT_DATA=(SID=%s)))'",
                username, password, host, port, oracleDbDef.getSid());
      }
    } else {
      throw new RuntimeException("Unknown connection identifier for: "
          + oracleDbDef.getName());
    }

    // Quoting the whole connection string does not work for sqlplus, which parses it
    // as separate strings rather than as one string containing a space.
    if (!isSqlPlus) {
      // For tools other than sqlplus the whole string is wrapped in double quotes, e.g.
      // "scott/pw@db1:1521/XE".
      connectionString = "\"" + connectionString + "\"";
    }

    return connectionString;
  }

  /**
   * Rejects non-Postgres definitions, then passes the username, host and port from the definition,
   * plus the database from the Postgres definition, to PsqlChange to build the URL.
   */
  public static String psqlConnectionString(DatabaseDef dbDef, String password) {
    if (!(dbDef instanceof PostgresqlDbDef postgresqlDbDef)) {
      throw new IllegalArgumentException(
              "Expected Postgres DB definition, got: " + dbDef.getClass().getSimpleName());
    }
    return PsqlChange.connectionUrl(dbDef.getUsername(), password, dbDef.getHostname(),
            dbDef.getPort(), postgresqlDbDef.getDatabase());
  }

}
