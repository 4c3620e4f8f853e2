/*
 * Builds a Liquibase command-line argument list from a REPL command's parameters and runs
 * Liquibase's Main inside this JVM. Connection, changelog and classpath options are filled in from
 * the project's database definitions and properties. run checks the project, then hands off to the
 * private runLiquibase(context, parameters), which assembles the list and passes it to
 * runLiquibase(List). That method echoes the arguments and brackets Main.main between installing a
 * security manager and restoring the one kept in the originalSecurityManager field. With no
 * parameters, this command's help is printed, followed by Liquibase's own --help output.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.db.project.util.Structure;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.driver.DriverEntry;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.DriverUtils;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.command.CommandFactory;
import liquibase.database.DatabaseFactory;
import liquibase.exception.CommandLineParsingException;
import liquibase.integration.commandline.Main;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LiquibaseCliCommand extends AbstractDatabaseCommand implements
    Command {

  private final Logger logger = LoggerFactory.getLogger(getClass());
  /**
   * Holds the security manager that was active before installNoExitSecurityManager swapped it out,
   * and removeNoExitSecurityManager puts it back. The two calls must therefore be paired and never
   * nested, because a second install would overwrite this field.
   */
  private SecurityManager originalSecurityManager;

  @Override
  public ExitStatus run(DradedexOptionsContext optionsContext,
      List<String> parameters) {
    // With no parameters nothing can be inferred, so the help path runs and reports success.
    if (parameters.size() == 0) {
      return getLiquibaseHelp();
    }
    try {
      // validProject reports a missing or invalid project with CommandException, which maps to the
      // notInProject status; errors raised later are handled inside runLiquibase itself.
      ReplUtil.validProject(optionsContext);
      return runLiquibase(optionsContext, parameters);
    } catch (CommandException ce) {
      ReplUtil.consoleErr(ce, "Problem running command");
      return ExitStatus.notInProject();
    }
  }

  @Override
  public ExitStatus failureStatus() {
    return ExitStatus.failure();
  }

  @Override
  public String getHelp() {
    return "Execute Liquibase as if running from the command line, but with support\n  for Liquibase Enterprise style database names.\n"
        + "Syntax:\n"
        + "  runLiquibase DbDefName liquibaseCommand liquibaseArgs\n"
        + "-or-\n"
        + "  runLiquibase DbDefName1 DbDefName2 (diff | diffChangelog) liquibaseArgs\n"
        + "\n"
        + "Any liquibase args supplied override the arguments that are inferred from\n"
        + "the project settings.\n";
  }

  @Override
  public String getName() {
    return "runLiquibase";
  }

  private ExitStatus runLiquibase(DradedexOptionsContext optionsContext,
      List<String> parameters) {
    // Stops before any arguments are built when no driver entries can be built from the configured
    // paths; driversSeemOK has already printed the reason.
    if (!driversSeemOK(optionsContext)) {
      return ExitStatus.failure();
    }
    List<String> argsList = Lists.newArrayList();

    if (parameters == null || parameters.size() == 0) {
      return getLiquibaseHelp();
    }

    // The offline snapshot URLs built below need a database type, and it is taken from the driver
    // of the project's first database definition, not from the named one.
    DatabaseDef firstDbDef = optionsContext.getProject().getDbDefs().get(0);
    String dbType = ReplUtil.identifyDbType(firstDbDef.getDriver());
    // Parameter 0 may be a database definition name or an offline snapshot file path; if it is
    // neither, it goes to Liquibase unchanged.
    String dbName = parameters.get(0);

    DatabaseDef dbDef = DatabaseDefUtil.findDbByName(
        optionsContext.getProject(), dbName);
    setConsoleCredentialProvider(dbDef, optionsContext);
    try {

      // Detection is by prefix, so "diff" also matches "diffChangeLog" and any parameter starting
      // with those letters. Either match makes the first database the reference and the second the
      // target.
      boolean diffCommand = parametersIncludeOption(parameters,
          "diffChangeLog");
      if (!diffCommand) {
        diffCommand = parametersIncludeOption(parameters, "diff");
      }

      // Index of the first user parameter copied through in the non-diff case; it skips the names
      // already consumed as a definition or a snapshot file.
      int start = 0;
      if (dbDef != null) {
        // arg1 is a dbDef

        addNonNullArgAndValue(argsList, "--driver", dbDef.getDriver());
        start = 1;

        String username = dbDef.getUsername();
        String password = dbDef.getPassword();
        String url = dbDef.getUrl();

        if (!diffCommand) {
          // For ordinary commands the named database is the target. Example: parameters [dev,
          // update] with a definition named dev yield --driver, --username, --password and --url
          // for dev, then later update, because start=1 drops dev.
          addNonNullArgAndValue(argsList, "--username", username);
          addNonNullArgAndValue(argsList, "--password", password);
          addNonNullArgAndValue(argsList, "--url", url);
        } else {
          // In a diff the first database is the reference, and parameter 1 is reserved for the
          // target, hence start=2.
          addNonNullArgAndValue(argsList, "--referenceUrl", url);
          addNonNullArgAndValue(argsList, "--referenceUsername", username);
          addNonNullArgAndValue(argsList, "--referencePassword", password);
          start = 2;
        }
        // The schema name takes the same role as the connection: the reference schema for diffs,
        // the default schema otherwise.
        if (dbDef.getDefaultSchemaName() != null) {
          addNonNullArgAndValue(argsList,
              diffCommand ? "--referenceDefaultSchemaName" : "--defaultSchemaName",
              dbDef.getDefaultSchemaName());
        }
      } else {
        // See if arg1 is an offline snapshot
        File refDbFile = new File(dbName);
        // An existing file counts as an offline snapshot, e.g. ref.json in /work becomes --url
        // offline:<dbType>?snapshot=/work/ref.json. If no such file exists, start stays 0 and
        // parameter 0 passes through as-is.
        if (refDbFile.exists()) {
          addNonNullArgAndValue(argsList, "--url", "offline:" + dbType
              + "?snapshot=" + refDbFile.getAbsolutePath());
          start = 1;
        }

      }

      // If no changelog file was specified, and this command doesn't
      // generate a changelog, use the default one
      if (!parametersIncludeOption(parameters, "generateChangeLog")
          && !parametersIncludeOption(parameters, "--changeLogFile")) {
        // The default changelog is Structure.CHANGELOG_RELPATH resolved against the current
        // working directory and passed as an absolute path. A user parameter such as
        // --changeLogFile=x suppresses it, because the check is a prefix match.
        argsList.add("--changeLogFile");
        String changeLogPath = Structure.CHANGELOG_RELPATH;
        File changeLogFile = new File(optionsContext.getCwd(), changeLogPath);
        argsList.add(changeLogFile.getAbsolutePath());
      }

      // Check for classpath
      if (!parametersIncludeOption(parameters, "--classpath")) {
        // The drivers property gives the driver location, and its canonical path becomes
        // --classpath. getCanonicalPath may throw IOException, which the catch below reports.
        String driversPropertyValue = optionsContext.getProperties()
            .getProperty("drivers");
        File driversFile = new File(driversPropertyValue);
        String driversPath = driversFile.getCanonicalPath();
        if (!StringUtils.isEmpty(driversPath)) {
          argsList.add("--classpath");
          argsList.add(driversPath);
        }
      }

      if (diffCommand) {
        // Parameter 1 names the target. An existing snapshot file wins over a definition of the
        // same name.
        String targetDbName = parameters.get(1);
        File targetDbFile = new File(targetDbName);
        DatabaseDef targetDbDef = DatabaseDefUtil.findDbByName(
            optionsContext.getProject(), targetDbName);
        // With no definition, no snapshot file and no user --url there is nothing to compare
        // against, so the command stops before Liquibase runs.
        if (targetDbDef == null && !targetDbFile.exists()
            && !parametersIncludeOption(parameters, "--url")) {
          ReplUtil.consoleErr("No target database specified");
          return ExitStatus.failure();
        }

        if (targetDbFile.exists()) {
          addNonNullArgAndValue(argsList, "--url", "offline:"
              + dbType + "?snapshot=" + targetDbFile.getAbsolutePath());
        } else if (targetDbDef != null) {
          addNonNullArgAndValue(argsList, "--url", targetDbDef.getUrl());
          addNonNullArgAndValue(argsList, "--username",
              targetDbDef.getUsername());
          addNonNullArgAndValue(argsList, "--password",
              targetDbDef.getPassword());
          start = 2;
        }
        // The target's schema goes to --defaultSchemaName, pairing with the
        // --referenceDefaultSchemaName set for the first database.
        if (targetDbDef != null && targetDbDef.getDefaultSchemaName() != null) {
          addNonNullArgAndValue(argsList, "--defaultSchemaName",
              targetDbDef.getDefaultSchemaName());
        }
      }

      // The remaining user parameters, including the Liquibase command word, are appended after
      // the inferred options.
      if (!diffCommand) {
        for (int i = start; i < parameters.size(); i++) {
          argsList.add(parameters.get(i));
        }
      } else {
        // For diffs the command word is emitted after all option pairs. diffChangeLog is tested
        // first because the prefix test for diff would match it too.
        boolean isDiffChangelogCommand = parametersIncludeOption(parameters,
            "diffChangeLog");
        if (isDiffChangelogCommand) {
          argsList.add("diffChangeLog");
        } else {
          argsList.add("diff");
        }
        // When the project defines schemas, the same comma-joined list (e.g. A,B) is passed as
        // both --schemas and --referenceSchemas.
        if (ProjectUtil.schemasDefinedInProject(optionsContext.getProject())) {
          addNonNullArgAndValue(
              argsList,
              "--schemas",
              StringUtils.join(
                  ProjectUtil.getSchemaNames(optionsContext.getProject()), ","));
          addNonNullArgAndValue(
              argsList,
              "--referenceSchemas",
              StringUtils.join(
                  ProjectUtil.getSchemaNames(optionsContext.getProject()), ","));
        }
      }

      runLiquibase(argsList);

      return ExitStatus.success();
    } catch (CommandLineParsingException clpe) {
      consoleErrorMessageFor(clpe);
      return ExitStatus.failure();
    } catch (IOException ioe) {
      consoleErrorMessageFor(ioe);
      return ExitStatus.failure();
    }
  }

  /**
   * Returns true only when driver paths are configured and at least one driver entry builds from
   * them; any exception while building is printed and counts as false.
   */
  private boolean driversSeemOK(DradedexOptionsContext optionsContext) {
    String paths = optionsContext.getDriverPaths();
    if (StringUtils.isEmpty(paths)) {
      ReplUtil.consoleOut("Cannot find any paths to drivers.");
      return false;
    }

    try {
      List<DriverEntry> entries = DriverUtils.buildDriverEntries(paths,
          optionsContext.getProperties(), optionsContext.getCwd());
      if (entries.size() > 0) {
        return true;
      }
      return false;
    } catch (Exception e) {
      ReplUtil.consoleOut("Error building list of drivers.");
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Adds the flag and its value as two list elements, or neither when the value is null, so a
   * missing definition field never leaves a dangling flag.
   */
  private void addNonNullArgAndValue(List<String> argsList, String argument,
      String value) {
    if (value != null) {
      argsList.add(argument);
      argsList.add(value);
    }
  }

  /**
   * Prints this command's help, then Liquibase's --help output. Exceptions are only logged, and
   * the result is always success.
   */
  private ExitStatus getLiquibaseHelp() {
    try {
      List<String> helpArgs = Lists.newArrayList();
      helpArgs.add("--help");
      ReplUtil.consoleOut(getHelp());
      runLiquibase(helpArgs);
    } catch (Exception ioe) {
      logger.error(ioe.getMessage(), ioe);
    }
    return ExitStatus.success();
  }

  private void runLiquibase(List<String> argsList)
      throws CommandLineParsingException, IOException {
    String[] args = argsList.toArray(new String[0]);

    // The console echo uses ReplUtil.createPrintableArgsList rather than the raw array, so the
    // printed line may differ from what Main receives.
    List<String> printableList = ReplUtil.createPrintableArgsList(args);
    String outArgs = StringUtils.join(printableList, " ");

    ReplUtil.consoleOut("Liquibase arguments: [" + outArgs + "]");

    // Main.main runs in this JVM between installing NoExitSecurityManager and restoring the
    // previous manager; a SecurityException raised inside is treated as normal completion.
    installNoExitSecurityManager();
    try {
      // Initialize the factories before running Main
      CommandFactory.getInstance();
      DatabaseFactory.getInstance();
      Main.main(args);
    } catch (SecurityException se) {
      // expected
    }
    removeNoExitSecurityManager();
  }

  private void removeNoExitSecurityManager() {
    System.setSecurityManager(originalSecurityManager);
  }

  private void installNoExitSecurityManager() {
    originalSecurityManager = System.getSecurityManager();
    SecurityManager noExitSecurityManager = new NoExitSecurityManager();
    System.setSecurityManager(noExitSecurityManager);
  }

  /**
   * Prefix match on each parameter, so "--url" matches "--url=jdbc:..." and "diff" matches
   * "diffChangeLog"; an empty list gives false.
   */
  private boolean parametersIncludeOption(List<String> parameters, String option) {
    for (String string : parameters) {
      if (string.startsWith(option)) {
        return true;
      }
    }
    return false;
  }

  private void consoleErrorMessageFor(Exception e) {
    ReplUtil.consoleErr("Error running liquibase: [" + e.getMessage()
        + "]. Details are in the log file.");
    logger.warn(e.getMessage(), e);
  }

  @Override
  public boolean isLoggable() {
    return true;
  }

  @Override
  public boolean isReportable() {
    return true;
  }

  @Override
  public Collection<SubCommand> getSubCommands() {
    return Collections.emptySet();
  }

  @Override
  public String getMoreHelp() {
    return this.getName()
        + " - Execute Liquibase directly with support for Liquibase Enterprise style database names.\n\n"
        + "USAGE:\n"
        + "  runLiquibase DbDefName <liquibaseCommand> [liquibaseArgs] \n"
        + "  -or-\n"
        + "  runLiquibase DbDefName1 DbDefName2 (diff | diffChangelog) [liquibaseArgs]\n\n"
        + "NOTES:  \n"
        + "  Any liquibase args supplied override the arguments that are inferred from the project settings.\n"
        + "  Liquibase CLI Docs: http://www.liquibase.org/documentation/command_line.html\n";
  }

}
