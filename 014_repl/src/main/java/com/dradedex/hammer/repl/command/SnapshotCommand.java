/*
 * Implements the REPL snapshot command. It finds the target database definition from the
 * parameters and the open project, opens a Liquibase Database, and checks both the database and
 * the set of schemas to capture. It then hands off to one of two injected SnapshotService
 * instances, chosen by the lowercased format option "dbobject" or "changelog". The output folder
 * is either the user's path, with relative paths resolved under the service's default snapshot
 * directory, or a generated name under that directory, and it is created if missing. Errors go to
 * the console and become ExitStatus.failure rather than exceptions, and on success the
 * SnapshotResult and listener are attached to the returned status's metadata.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.PropertyExpander;
import com.dradedex.db.project.util.ProjectUtil;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.SchemaUtil;
import com.dradedex.hammer.core.SnapshotException;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.liquibase.SchemaPropertyExpander;
import com.dradedex.hammer.core.liquibase.status.LiquibaseAPIUtils;
import com.dradedex.hammer.core.listener.DradedexSnapshotListener;
import com.dradedex.hammer.core.migration.DradedexLiquibaseService;
import com.dradedex.hammer.core.snapshot.api.GeneratedSnapshotFoldername;
import com.dradedex.hammer.core.snapshot.api.SnapshotResult;
import com.dradedex.hammer.core.snapshot.api.SnapshotService;
import com.dradedex.hammer.core.utils.SchemaValidator;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;
import liquibase.snapshot.SnapshotListener;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-run state beyond the three services injected at construction; each run opens and
 * closes its own Database inside createSnapshot.
 */
public class SnapshotCommand extends AbstractDatabaseCommand implements Command {
  /**
   * These labels are used only as the first word of console messages, e.g. "Object snapshot of
   * database 'x' available at ...".
   */
  private static final String CHANGELOG_SNAPSHOT_TYPE = "Changelog";
  private static final String DBOBJECT_SNAPSHOT_TYPE = "Object";

  /**
   * There is one snapshot service per format: createSnapshot picks changelogSnapshotService for
   * "changelog" and dbObjectSnapshotService for "dbobject".
   */
  private final SnapshotService changelogSnapshotService;
  /**
   * Passed to SchemaValidator.validateSchema, which must succeed before any schema handling or
   * snapshot happens.
   */
  private final DradedexLiquibaseService lbStatusService;
  private final SnapshotService dbObjectSnapshotService;

  private static Logger logger = LoggerFactory.getLogger(SnapshotCommand.class);

  public SnapshotCommand(SnapshotService changelogSnapshotService, SnapshotService dbObjectSnapshotService,
                         DradedexLiquibaseService lbStatusService) {
    this.changelogSnapshotService = changelogSnapshotService;
    this.dbObjectSnapshotService = dbObjectSnapshotService;
    this.lbStatusService = lbStatusService;
  }

  /**
   * Fails with a CommandException if no valid project is open or the named database is absent, and
   * also for an unknown format. Each of these is printed and mapped to a failure status. Both
   * valid formats go to createSnapshot, which picks its service from the same option.
   */
  @Override
  public ExitStatus run(final DradedexOptionsContext optionsContext, final List<String> parameters) {
    try {
      ReplUtil.validProject(optionsContext);
      final String dbName = ReplUtil.getDbName(parameters, optionsContext.getProject(), optionsContext.getProperties());
      final DatabaseDef dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);
      if (dbDef == null) {
        throw new CommandException("Database instance '" + dbName + "' cannot be found in the current project.");
      }

      logProductVersionAndDbPlatform(dbDef);

      final String snapshotType = optionsContext.getSnapshotFormat();

      // Runs before createSnapshot opens the connection described by dbDef.
      setConsoleCredentialProvider(dbDef, optionsContext);
      if (snapshotType.equals("dbobject")) {
        return createSnapshot(optionsContext, dbDef);
      } else if (snapshotType.equals("changelog")) {
        return createSnapshot(optionsContext, dbDef);
      } else {
        throw new CommandException("The snapshot format '" + snapshotType + "' is not valid. Valid formats are 'dbobject' and 'changelog'.");
      }
    } catch (CommandException ce) {
      ReplUtil.consoleErr(ce, ce.getMessage());
      return ExitStatus.failure();
    }
  }

  /**
   * Does the connection, validation and schema-list work shared by both formats, then delegates to
   * takeSnapshotInFolder when an output path was given or to takeSnapshot otherwise. The Database
   * opened here is the one both helpers use, and it is closed only in this method's finally block.
   */
  private ExitStatus createSnapshot(final DradedexOptionsContext optionsContext, final DatabaseDef dbDef) {
    SnapshotService service = null;
    String serviceDescription = null;
    final String snapshotType = optionsContext.getSnapshotFormat();
    // run has already rejected every other format, so one of these branches sets both the service
    // and its label.
    if (snapshotType.equals("dbobject")) {
      service = dbObjectSnapshotService;
      serviceDescription = DBOBJECT_SNAPSHOT_TYPE;
    } else if (snapshotType.equals("changelog")) {
      service = changelogSnapshotService;
      serviceDescription = CHANGELOG_SNAPSHOT_TYPE;
    }
    final List<String> excludeList = ReplUtil.buildExcludeList(optionsContext);
    final String outputFilePath = optionsContext.getOutputFilePath();
    final String dbName = dbDef.getName();
    final String projectName = optionsContext.getProject().getName();
    Database database = null;
    ExitStatus exitStatus = ExitStatus.success();
    try {
      // Contexts and labels come from the database definition and are reused below to expand
      // property expressions in schema names.
      Contexts contexts = new Contexts(dbDef.getContexts());
      LabelExpression labels = new LabelExpression(dbDef.getLabels());
      PropertyExpander propertyExpander = new SchemaPropertyExpander(optionsContext.getProject(), contexts, labels);
      optionsContext.getProject().setPropertyExpander(propertyExpander);
      database = DatabaseBuilder.buildDatabase(dbDef);
      optionsContext.getProject().setPropertyExpander(propertyExpander);
      // A failed check returns before any schema handling, and the finally block still closes the
      // database.
      boolean valid = SchemaValidator.validateSchema(lbStatusService, dbName, database, dbDef, ReplUtil.ReplConsoleReporter);
      if (!valid) {
        return failureStatus();
      }

      String snapshotSchemaList = optionsContext.getSnapshotSchemaList();
      Collection<String> expandedProjectSchemaNames = null;
      Collection<String> unExpandedProjectSchemaNames = null;
      Collection<String> unExpandedSchemaNames = null;
      Collection<String> expandedSchemaNames = null;

      // For a project without defined schemas, the schema name lists stay null, and that null is
      // what the validators and the snapshot service receive.
      if (!ProjectUtil.schemasDefinedInProject(optionsContext.getProject())) {
        //  An error condition only when it is a single schema project
        if (StringUtils.isNotBlank(snapshotSchemaList)) {
          ReplUtil.consoleErr("A snapshot schema list may not be specified for a single schema project");
          return ExitStatus.failure();
        }
      } else {
        // Unexpanded names may still hold property expressions; both the raw list and the expanded
        // list are passed on to the snapshot service.
        unExpandedProjectSchemaNames = ProjectUtil.getSchemaNames(optionsContext.getProject());
        unExpandedSchemaNames = useInputSchemaListIfProvided(unExpandedProjectSchemaNames, snapshotSchemaList);
        if (optionsContext.getProject().getChangelog() == null) {
          // Without a changelog the names are copied and used as given, with no property
          // expansion.
          expandedSchemaNames = Lists.newArrayList(unExpandedSchemaNames);
        } else {
          expandedSchemaNames = LiquibaseAPIUtils.expandPropertyExpressions(optionsContext.getProject(), contexts, labels, database, unExpandedSchemaNames);
          expandedProjectSchemaNames = LiquibaseAPIUtils.expandPropertyExpressions(optionsContext.getProject(), contexts, labels, database, unExpandedProjectSchemaNames);
          // The requested names are checked against the project's own expanded schema names, and
          // any name returned here stops the command before a snapshot is taken.
          List<String> unVerifiedSchemaNames = SchemaUtil.gatherUnverifiedSchemaNames(expandedProjectSchemaNames, expandedSchemaNames);

          if (unVerifiedSchemaNames.size() > 0) {
            ReplUtil.consoleErr("The following schemas are not managed by this project:\n" + StringUtils.join(unVerifiedSchemaNames, ","));
            return ExitStatus.failure();
          }
        }
        ReplUtil.consoleOut(" Project schemas: " + StringUtils.join(ProjectUtil.getSchemaNames(optionsContext.getProject()), ","));
        ReplUtil.consoleOut("Snapshot schemas: " + StringUtils.join(expandedSchemaNames, ","));
      }

      // Exactly one of the two schema validators runs, chosen by the project's multi-catalog flag;
      // the multi-catalog one is not given the database connection.
      if (!optionsContext.getProject().isMultiCatalog()) {
        if (!SchemaValidator.validateSchemas(database, dbDef, expandedSchemaNames, ReplUtil.ReplConsoleReporter)) {
          return ExitStatus.failure();
        }
      }

      if (optionsContext.getProject().isMultiCatalog()
              && !SchemaValidator.validateSchemasForMultiCatalog(dbDef, expandedSchemaNames, ReplUtil.ReplConsoleReporter)) {
        return ExitStatus.failure();
      }

      // An explicit output path goes to takeSnapshotInFolder; otherwise takeSnapshot places the
      // snapshot under a generated folder name.
      if (outputFilePath != null) {
        exitStatus = takeSnapshotInFolder(service, serviceDescription, dbDef, excludeList, dbName, projectName, database,
                unExpandedSchemaNames, expandedSchemaNames, outputFilePath, optionsContext);
        return exitStatus;
      } else {
        exitStatus = takeSnapshot(service, serviceDescription, dbDef, excludeList, dbName, projectName, database,
                unExpandedSchemaNames, expandedSchemaNames, optionsContext);
        // A failing status falls through to the final return, which yields that same status.
        if (!exitStatus.isFailure()) {
          return exitStatus;
        }
      }
    } catch (Exception e) {
      ReplUtil.consoleErr(e, "Unable to connect to database instance '" + dbName + "'");
      return ExitStatus.failure();
    } finally {
      // Close errors are only logged, so they never change the exit status already chosen.
      if (database != null) {
        try {
          DatabaseBuilder.closeDatabase(database);
        } catch (DatabaseException e) {
          logger.error(e.getMessage(), e);
        }
      }
    }
    return exitStatus;
  }

  /**
   * Returns the project list itself when no schema list was given. Otherwise it splits on commas
   * and trims each non-blank entry, keeping blank entries unchanged. String.split drops trailing
   * empty entries, so " a, b ,,c," becomes ["a", "b", "", "c"].
   */
  private Collection<String> useInputSchemaListIfProvided(Collection<String> projectSchemaList, String snapshotSchemaList) {
    if (StringUtils.isBlank(snapshotSchemaList)) {
      return projectSchemaList;
    }
    String[] parts = snapshotSchemaList.split(",");
    List<String> newList = Lists.newArrayList(parts);
    CollectionUtils.transform(newList, new Transformer() {
      @Override
      public Object transform(Object input) {
        String schemaName = (String) input;
        if (StringUtils.isBlank(schemaName)) {
          return schemaName;
        }
        return schemaName.trim();
      }
    });
    return newList;
  }

  /**
   * Creates the folder and any missing parents when it is absent. A false result from mkdirs is
   * tolerated if the folder exists afterwards, and an existing regular file at the path fails the
   * directory check.
   */
  private ExitStatus verifyOutputFolder(String outputFilePath, File outputFolder) {
    if (!outputFolder.exists()) {
      boolean result = outputFolder.mkdirs();
      if (!result && !outputFolder.exists()) {
        ReplUtil.consoleErr("Unable to create the path you specified for storing the snapshot (" + outputFilePath + ").");
        return ExitStatus.failure();
      }
    }
    if (!outputFolder.isDirectory()) {
      ReplUtil.consoleErr("The path you specified for storing the snapshot (" + outputFilePath + ") is not a directory.");
      return ExitStatus.failure();
    }
    return ExitStatus.success();
  }

  /**
   * Resolves the output folder from the output path when one is set, relative to the service's
   * default snapshot directory. Otherwise it uses a name built from the service prefix and the
   * database name under that directory.
   */
  private ExitStatus takeSnapshot(SnapshotService service, String serviceDescription, final DatabaseDef dbDef,
                                  final List<String> excludeList, final String dbName, final String projectName,
                                  Database database, Collection<String> unExpandedSchemaNames, Collection<String> expandedSchemaNames,
                                  DradedexOptionsContext optionsContext)
  {
    ExitStatus exitStatus = ExitStatus.success();
    SnapshotResult snapshotResult = null;
    // This is null when the options carry no job monitor, and the service is then given that null.
    SnapshotListener listener = getSnapshotListener(optionsContext);

    try {
      String outputFilePath = optionsContext.getOutputFilePath();
      File outputFolder = null;
      if (outputFilePath != null) {
        outputFolder = new File(outputFilePath);
        if (!outputFolder.isAbsolute()) {
          outputFolder = new File(service.getDefaultSnapshotDir(optionsContext.getProject()), outputFilePath);
        }
      } else {
        String generatedName = GeneratedSnapshotFoldername.buildName(service.getSnapshotPrefix(), dbName);
        outputFolder = new File(service.getDefaultSnapshotDir(optionsContext.getProject()), generatedName);
      }

      exitStatus = verifyOutputFolder(outputFilePath, outputFolder);
      if (exitStatus.isFailure()) {
        return exitStatus;
      }

      // The folder's last path element doubles as the snapshot name, e.g. a folder ending in
      // snaps/run1 gives run1.
      String snapshotName = outputFolder.getName();
      snapshotResult = service.takeSnapshotInFolder(database, dbDef, optionsContext.getProject(), excludeList, expandedSchemaNames,
              unExpandedSchemaNames, CoreUtil.getUsername(),
              outputFolder,
              listener, snapshotName);

      // An invalid result is a failure with a console message, whereas a SnapshotException below
      // is only logged.
      if (!snapshotResult.isValid()) {
        ReplUtil.consoleErr(serviceDescription + " snapshot for project " + projectName + " database " + dbName + " was not created.");
        return ExitStatus.failure();
      }

      ReplUtil.consoleOut(serviceDescription + " snapshot of database '" + dbName + "' available at " + snapshotResult.getMainFile().getAbsolutePath());
    } catch (SnapshotException e) {
        logger.error(e.getMessage(), e);
        return ExitStatus.failure();
    }
    // Callers can read the result and the listener from the status metadata under these keys.
    exitStatus.getMetadata().put("snapshotresult", snapshotResult);
    exitStatus.getMetadata().put("snapshotlistener", listener);
    return exitStatus;
  }

  /**
   * Follows the same flow as takeSnapshot but requires an output path; a relative one such as
   * "snaps/run1" is resolved under the service's default snapshot directory. The success message
   * prints the main file's path as held, not forced to absolute.
   */
  private ExitStatus takeSnapshotInFolder(SnapshotService service, String serviceDescription, final DatabaseDef dbDef,
                                          final List<String> excludeList, final String dbName, final String projectName,
                                          Database database, Collection<String> unExpandedSchemaNames,
                                          Collection<String> expandedSchemaNames, String outputFilePath, DradedexOptionsContext optionsContext)
  {
    ExitStatus exitStatus = ExitStatus.success();
    SnapshotResult snapshotResult = null;
    SnapshotListener listener = null;
    try {
      File outputFolder = new File(outputFilePath);
      if (!outputFolder.isAbsolute()) {
        outputFolder = new File(service.getDefaultSnapshotDir(optionsContext.getProject()), outputFilePath);
      }

      exitStatus = verifyOutputFolder(outputFilePath, outputFolder);
      if (exitStatus.isFailure()) {
        return exitStatus;
      }

      String snapshotName = outputFolder.getName();
      listener = getSnapshotListener(optionsContext);
      snapshotResult = service.takeSnapshotInFolder(database, dbDef, optionsContext.getProject(), excludeList, expandedSchemaNames,
              unExpandedSchemaNames, CoreUtil.getUsername(),
              outputFolder,
              listener, snapshotName);

      if (!snapshotResult.isValid()) {
        ReplUtil.consoleErr(serviceDescription + " snapshot for project " + projectName + " database " + dbName + " was not created");
        return ExitStatus.failure();
      }

      ReplUtil.consoleOut(serviceDescription + " snapshot of database '" + dbName + "' available at " + snapshotResult.getMainFile());
    } catch (SnapshotException e) {
      logger.error(e.getMessage(), e);
      return ExitStatus.failure();
    }

    exitStatus.getMetadata().put("snapshotresult", snapshotResult);
    exitStatus.getMetadata().put("snapshotlistener", listener);
    return exitStatus;
  }

  /**
   * Returns null when no job monitor is set; otherwise it returns a DradedexSnapshotListener
   * wrapping the options' monitor.
   */
  private SnapshotListener getSnapshotListener(final DradedexOptionsContext optionsContext) {
    JobMonitor monitor = null;
    if (optionsContext.getMonitor() == null) {
      return null;
    }
    DradedexSnapshotListener listener = new DradedexSnapshotListener(monitor);
    if (optionsContext.getMonitor() != null) {
      monitor = optionsContext.getMonitor();
      listener = new DradedexSnapshotListener(monitor);
    }
    return listener;
  }

  @Override
  public ExitStatus failureStatus() {
    return ExitStatus.failure();
  }

  @Override
  public String getHelp() {
    return "Captures a snapshot of a database as either a persistent object file or as a Liquibase changelog.";
  }

  @Override
  public String getMoreHelp() {
    return "The snapshot command generates either a persistent object file or an XML model (change log)\n"
            + "of the specified Deployment Step's schema in its current state. \n" + 
            "USAGE: \n" + 
            "  snapshot <deploymentStep> [--format=dbobject|changelog] "
            + "[--output=/path/to/snapshot/dir] [--ddlExcludeList=<list of stored logic to exclude] [--snapshotSchemaList=<list of schemas to snapshot>]\n" + 
            "EXAMPLE: \n" + 
            "  snapshot myAppDevDB  --output=/home/user/snapshots/ \n" + 
            "OPTIONAL PARAMETERS: \n" + 
            "  --format              - Specifies the format that the snapshot should be saved in. The default is 'dbobject', which can be\n" + 
            "                          used for future database comparison operations (diff or diffChangelog). You can also specify \n" + 
            "                          'changelog', which will create a file suitable for use as an initial project changelog.\n" +
            "  --output              - When present, the change log generated by this command will be written to the specified directory. \n" + 
            "                           If no output is specified this file is written to the 'Snapshots' directory of the project. \n" + 
            "  --ddlExcludeList        Comma-separated list of database object types to exclude from snapshot\n" + 
            "                          This may be the values 'all', 'none', or combinations of:\n" + 
            "                          'procedure', 'function', 'package', 'packagebody', 'trigger', 'view'\n" + 
            "                          'non_stored_logic' value can be used to exclude all non stored logic database objects from generated snapshot\n" + 
            "                          Please note, the 'all' value will exclude only stored logic database objects from generated snapshot.\n" + 
            "  --snapshotSchemaList  - Comma-separated list of schemas to snapshot.\n\n" +
            "NOTES: \n" + 
            "  If the current project is set to externalize stored logic, and the format is 'changelog', that stored logic\n" + 
            "  will be written to a 'Resources' directory within the date stamped directory created by the snapshot process.";
  }

  /**
   * This is the name under which the command is invoked, matching the usage line in getMoreHelp.
   */
  @Override
  public String getName() {
    return "snapshot";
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
    // Returns an empty immutable set because the command has no sub-commands.
    return Collections.emptySet();
  }
}
