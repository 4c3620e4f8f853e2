package com.dradedex.hammer.repl.util;

import ch.qos.logback.core.Appender;

import com.dradedex.db.forecastmodel.AuditDbReturn;
import com.dradedex.db.forecastmodel.ClientType;
import com.dradedex.db.forecastmodel.ForecastModelFactory;
import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployMode;
import com.dradedex.db.project.EnableRowCount;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.StoredLogicValidityAction;
import com.dradedex.db.project.StoredLogicValidityCheck;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.project.util.Structure;
import com.dradedex.hammer.core.ConsoleReporter;
import com.dradedex.hammer.core.ContextUtils;
import com.dradedex.hammer.core.CoreUtil;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.LabelUtils;
import com.dradedex.hammer.core.auditdb.AuditDBService;
import com.dradedex.hammer.core.auditdb.AuditDBUtil;
import com.dradedex.hammer.core.auditdb.AuditDbProjectUpdater;
import com.dradedex.hammer.core.auditdb.AuditDbReporter;
import com.dradedex.hammer.core.connectionservice.BasicProviderSetter;
import com.dradedex.hammer.core.connectionservice.DatabaseBuilder;
import com.dradedex.hammer.core.diff.DiffDatabase;
import com.dradedex.hammer.core.diff.OfflineDiffDatabase;
import com.dradedex.hammer.core.diff.OnlineDiffDatabase;
import com.dradedex.hammer.core.driver.DriverEntry;
import com.dradedex.hammer.core.driver.DriverManagerSingleton;
import com.dradedex.hammer.core.dto.DradedexOptionsOverride;
import com.dradedex.hammer.core.forecast.ForecastFiles;
import com.dradedex.hammer.core.forecast.ForecastJobObject;
import com.dradedex.hammer.core.forecast.ForecastJobObjectCreator;
import com.dradedex.hammer.core.forecast.ForecastJobObjectErrorHandler;
import com.dradedex.hammer.core.forecast.ForecastJobService;
import com.dradedex.hammer.core.liquibase.DradedexLBConfiguration;
import com.dradedex.hammer.core.listener.MonitorListener;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.core.status.AuditableStatus;
import com.dradedex.hammer.core.status.StatusException;
import com.dradedex.hammer.core.utils.ChangeLogConverter;
import com.dradedex.hammer.core.utils.ChangeLogVersionMatch;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.dradedex.hammer.core.utils.OperationResult;
import com.dradedex.hammer.model.persistence.DbChangelogUtil;
import com.dradedex.hammer.repl.command.Command;
import com.dradedex.hammer.repl.command.DradedexOptionsContext;
import com.dradedex.hammer.repl.command.DeployCommand;
import com.dradedex.hammer.repl.command.ForecastCommand;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.daticalserver.exceptions.DradedexServerVersionException;
import com.dradedex.hammer.repl.formatter.DradedexRulesCliFormatter;
import com.dradedex.hammer.repl.formatter.RuleMessageFormatter;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import dnl.utils.text.table.TextTable;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import liquibase.Contexts;
import liquibase.LabelExpression;
import liquibase.database.Database;
import liquibase.exception.DatabaseException;

import org.apache.commons.cli.Option;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.liquibase.xml.ns.dbchangelog.ChangeSetType;
import org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReplUtil {

  public static final String ROLLBACK_PREFIX = "rollback";
  public static final String FORECAST_PREFIX = "forecast";
  public static final String DEPLOY_PREFIX = "deploy";

  public static final String ALL_CONTEXTS_OR_LABELS = "$all";

  private static final String[] COLUMN_NAMES = {"Phase", "Changeset ID", "Labels", "Rule Name", "Result", "Message"};

  private static final List<String> commandCanParseOptionsList = Lists.newArrayList("runLiquibase", "run", "groovy");

  public static final List<String> PASSWORD_KEYS = Arrays.asList(
                                    "pw", "-pw", "--pw",
                                    "password", "dpw", "-dpw",
                                    "dmcpassword", "-dmcpassword"
                                    );

  private static Logger logger = LoggerFactory.getLogger(ReplUtil.class);

  public static final String ADMIN_LICENSE_MESSAGE = "You must have a Liquibase Enterprise administrator license to use the %s command.";

  public static void validProject(DradedexOptionsContext optionsContext) throws CommandException {
    if (optionsContext.getProject() == null) {
      throw new CommandException("Not in a valid project. Current directory is " + optionsContext.getCwd());
    }
  }

  /**
   * Returns null for an empty list, so getDbName falls back to the dbdef property.
   */
  private static String firstParameter(List<String> parameters) {
    if (parameters.size() > 0) {
      return parameters.get(0);
    }
    return null;
  }

  /**
   * <p>getDbName.</p>
   *
   * @param parameters a {@link java.util.List} object.
   * @param project a {@link com.dradedex.db.project.Project} object.
   * @param props a {@link java.util.Properties} object.
   * @return a {@link java.lang.String} object.
   * @throws com.dradedex.hammer.repl.util.CommandException if any.
   */
  public static String getDbName(List<String> parameters, Project project, Properties props) throws CommandException {
    return getDbName(firstParameter(parameters), project, props);
  }


  /**
   * <p>showRuleReponsesFormatted.</p>
   *
   * @param responses a {@link java.util.List} object.
   * @return a {@link java.util.List} object.
   */
  public static List<String> showRuleReponsesFormatted(List<Response> responses) {

    List<String> messages = new ArrayList<>();

    if (!CoreUtil.rulesEngineOn()) {
      return messages;
    }

    // Counting first lets the method return an empty list, rather than formatter output, when
    // every response is INFO.
    int count = countNonPassResponses(responses);

    if (count == 0) {
      return messages;
    }

    List<RuleResponse> ruleResponses = Lists.newArrayList();

    // INFO responses are dropped, so only warnings and failures reach the formatter.
    for (int i = 0; i < responses.size(); i++) {
      RuleResponse response = responses.get(i).toRuleResponse();
      Level level = response.getLevel();

      if (!level.equals(Level.INFO)) {
        ruleResponses.add(response);
      }
    }

    RuleMessageFormatter formatter = new DradedexRulesCliFormatter();
    String output = formatter.output(ruleResponses);
    messages.add(output);
    return messages;
  }

  private static int countNonPassResponses(List<Response> responses) {
    int count = 0;

    for (int i = 0; i < responses.size(); i++) {
      RuleResponse response = responses.get(i).toRuleResponse();
      if (!response.getLevel().equals(Level.INFO)) {
        count++;
      }
    }
    return count;
  }

  /**
   * <p>showRuleReponses.</p>
   *
   * @param responses a {@link java.util.List} object.
   */
  public static void showRuleReponses(List<RuleResponse> responses) {

    if (!CoreUtil.rulesEngineOn()) {
      return;
    }

    int count = countNonPassRuleResponses(responses);

    if (count == 0) {
      return;
    }

    // The table is sized from the count of non-INFO responses. The fill loop must use the same
    // INFO filter, or j would run past the last row.
    Object[][] data = new Object[count][COLUMN_NAMES.length];

    for (int i = 0, j = 0; i < responses.size(); i++) {
      RuleResponse response = responses.get(i);
      Level level = response.getLevel();

      if (!level.equals(Level.INFO)) {
        data[j][0] = response.getPhase();
        data[j][1] = response.getChangeSetId();
        data[j][2] = response.getLabels();
        data[j][3] = response.getRuleName();
        data[j][4] = level;
        data[j][5] = StringUtils.join(response.getMessages(),"\n");
        j++;
      }
    }

    TextTable table = new DradedexTextTable(COLUMN_NAMES, data);

    table.printTable();
  }

  private static int countNonPassRuleResponses(List<RuleResponse> responses) {
    int count = 0;

    for (int i = 0; i < responses.size(); i++) {
      RuleResponse response = responses.get(i);
      if (!response.getLevel().equals(Level.INFO)) {
        count++;
      }
    }
    return count;
  }

  /**
   * <p>directoryIsEmpty.</p>
   *
   * @param directory a {@link java.io.File} object.
   * @return a boolean.
   */
  public static boolean directoryIsEmpty(File directory) {

    // A null, missing or non-directory path counts as not empty. A null from listFiles, which
    // signals an I/O error, is treated as empty.
    if (directory != null && directory.exists() && directory.isDirectory()) {

      File[] files = directory.listFiles();

      if (files == null || files.length == 0) {
        return true;
      }
    }

    return false;
  }

  /**
   * <p>Saves the status to the audit DB and associates the project with the audit
   * DB enrty if it is <b>not</b> already associated.</p>
   * 
   * @param optionsContext
   * @param database 
   * @param auditableStatus
   * @param auditDbSimpleProjectUpdater
   * @return A DTO that contains the return code and other important information.
   */
  public static AuditDbReturn saveStatusToAuditDB(
      DradedexOptionsContext optionsContext,
      Database database,
      AuditableStatus auditableStatus, 
      AuditDbProjectUpdater auditDbSimpleProjectUpdater) {

    AuditDbReturn auditDbReturn = ForecastModelFactory.eINSTANCE.createAuditDbReturn();

    try {
      // A project on a compatible Liquibase Service is never saved to the local audit DB here;
      // return code 0 means there was nothing to do. A version exception returns code 1, and a
      // DatabaseException only logs and falls through to the local save.
      if ((optionsContext.getProject() != null) 
          && DradedexServerServiceFactory.getService(optionsContext.getProject()).isDradedexServerCompatible()) {
        auditDbReturn.setReturnCode(0);
        return auditDbReturn;
      }
    } catch (DradedexServerVersionException e) {
      auditDbReturn.setReturnCode(1);
      auditDbReturn.setMessage(e.getMessage());
      return auditDbReturn;
    } catch (DatabaseException e) {
      // just carry on if unable to determine the server version
      logger.error(e.getLocalizedMessage());
    }

    // These checks run only after the server check, and each throws NullPointerException with its
    // message when the argument is null.
    Preconditions.checkNotNull(optionsContext, "The optionsContext supplied is null, which is not allowed.");
    Preconditions.checkNotNull(database, "The database supplied is null, which is not allowed.");
    Preconditions.checkNotNull(auditableStatus, "The auditableStatus supplied is null, which is not allowed.");

    // If there is a uuid, then the project has been registered with a specific
    // audit DB. Otherwise, we can't be confident that the project has been 
    // associated with the correct audit DB.
    if ((optionsContext.getProject() != null) &&
        !StringUtils.isBlank(optionsContext.getProject().getProjectsId())) {
      
      // Having no audit DB definition is also a no-op with code 0, so callers cannot tell it apart
      // from a successful save by the code alone.
      if (optionsContext.getProject().getAuditDB() == null) {
        auditDbReturn.setMessage("DMCDB is null. Nothing no save. Skip processing !");
        auditDbReturn.setReturnCode(0);
        return auditDbReturn;
      }
      
      Database auditDatabase = null;
      AuditDBService service = ServiceFactory.INSTANCE.getAuditDBService();
      
      // The schema must be brought up to date before the project or status rows are written; a
      // failed upgrade stops with code 1 before anything is saved.
      try {
        auditDatabase = 
            DatabaseBuilder.buildDatabase(optionsContext.getProject().getAuditDB());
      
        OperationResult result = 
            service.updateAuditDbSchema(auditDatabase);
        
        if (!result.isOperationSuccessful()) {
          String message = "Error upgrading DMCDB for '" 
              + auditableStatus.getDbDef().getName() + "'.\n" 
              + result.getMessage();
          consoleOut(message);
          logger.error(message);
          auditDbReturn.setMessage(message);
          auditDbReturn.setReturnCode(1);
          return auditDbReturn;
        }
        
        AuditDbReporter reporter =
            new AuditDbCliReporter(optionsContext.getProject());
        auditDbReturn = service.saveProjectToAuditDB(optionsContext.getProject(), auditDatabase);
        // A non-zero code from saving the project is replaced by the code from
        // handleAuditDbReturn, and the status save is skipped.
        if (auditDbReturn.getReturnCode() != 0) {
          int rc = AuditDBUtil.handleAuditDbReturn(
              auditDbReturn,
              "update DMCDB for",
              "AuditDB",
              reporter);
          auditDbReturn.setReturnCode(rc);
          return auditDbReturn;
        }
        
        // If there's a difference, the uuid could need updating            
        if (!StringUtils.equals(auditDbReturn.getUuid(), optionsContext.getProject().getProjectsId())) {
          auditDbSimpleProjectUpdater.updateProjectWithAuditId(auditDbReturn.getUuid(), optionsContext.getProject());
        }

        /* Finally, save the actual status data */
        auditDbReturn = service.saveStatus(auditableStatus, database, auditDatabase);

        if (auditDbReturn.getReturnCode() == 0) {
          String message = "Saved status information to DMCDB for project '"
              + optionsContext.getProject().getName() + "'.";
          consoleOut(message);
        }
        else {
          String message = "Unable to save status information to DMCDB for project '"
              + optionsContext.getProject().getName() + "'.";
          consoleErr(message);
        }
      }
      catch (DatabaseException dbe) {
        auditDbReturn.setMessage("Error saving status to DMCDB: '" + dbe.getMessage() + "'");
        auditDbReturn.setReturnCode(1);
        auditDbReturn.setStackTrace(DradedexExceptionUtils.getFullStackTrace(dbe));
        return auditDbReturn;
      }
      finally {
        try {
          DatabaseBuilder.closeDatabase(auditDatabase);
        }
        catch (DatabaseException dbe) {
          consoleErr("Error closing connection after saving to DMCDB: '"
              + dbe.getMessage() + "'");
          consoleErr(DradedexExceptionUtils.getFullStackTrace(dbe));
        }
      }
    }
    else {
      auditDbReturn.setMessage("Cannot save audit information because "
          + "the project has not been registered\nwith the configured "
          + "audit database.\n\nRegister the project with the audit database "
          + "to allow for proper auditing.\nCurrently the only way to register a "
          + "project with the audit database is\nwith the Liquibase Enterprise "
          + "GUI, on the project settings tab.");
      auditDbReturn.setReturnCode(0);
    }

    return auditDbReturn;
  }

  /**
   * <p>getDbName.</p>
   *
   * @param dbParameter a {@link java.lang.String} object.
   * @param project a {@link com.dradedex.db.project.Project} object.
   * @param props a {@link java.util.Properties} object.
   * @return a {@link java.lang.String} object.
   * @throws com.dradedex.hammer.repl.util.CommandException if any.
   */
  public static String getDbName(String dbParameter, Project project, Properties props) throws CommandException {

    // The order of precedence is: the explicit argument, then the "dbdef" property, and otherwise
    // a CommandException whose message lists the project's database names when there is a project.
    if (dbParameter != null) {
      return dbParameter;
    }

    String dbdef = props.getProperty("dbdef");
    if (dbdef != null) {
      return dbdef;
    }

    String baseMessage = "Please specify a database as an argument or using the dbdef property.";
    String message = baseMessage;

    if (project != null) {
      List<String> dbNames = Lists.newArrayList();
      for (DatabaseDef dbDef : project.getDbDefs()) {
        dbNames.add(dbDef.getName());
      }
      String availableDatabases = StringUtils.join(dbNames, ", ");
      message =  String.format("%s\nAvailable databases: %s", baseMessage, availableDatabases);
    }

    throw new CommandException(message);
  }

  /**
   * <p>consoleOut.</p>
   *
   * @param message a {@link java.lang.String} object.
   */
  public static void consoleOut(String message) {
    ReplIO.out.println(message);
    logger.debug(message);
  }

  /**
   * <p>consoleOut.</p>
   *
   * @param format a {@link java.lang.String} object.
   * @param args a {@link java.lang.Object} object.
   */
  public static void consoleOut(String format,Object ... args) {
      String message = String.format(format,args);
      consoleOut(message);
  }

  /**
   * <p>consoleOut.</p>
   *
   * @param messages a {@link java.util.List} object.
   */
  public static void consoleOut(List<String> messages) {
    for (String s: messages) {
      consoleOut(s);
    }
  }

    /**
     * <p>consoleErr.</p>
     *
     * @param messages a {@link java.util.Collection} object.
     */
    public static void consoleErr(Collection<String> messages) {
        for (String s: messages) {
            consoleErr(s);
        }
    }

  /**
   * <p>consoleErr.</p>
   *
   * @param message a {@link java.lang.String} object.
   */
  public static void consoleErr(String message) {
    ReplIO.err.println(message);
    logger.error(message);
  }

    /**
     * <p>consoleErr.</p>
     *
     * @param format a {@link java.lang.String} object.
     * @param args a {@link java.lang.Object} object.
     */
    public static void consoleErr(String format, Object... args) {
      consoleErr(String.format(format, args));
    }

    /**
     * Generic method to send a message to the console and log it at error level.
     * @param t throwable.
     * @param message a human-readable message to associate with the error.
     */
    public static void consoleErr(Throwable t, String message) {
      consoleErr(message);
      consoleErr(t.getLocalizedMessage());
      consoleErr("More information on the error can be found in the log file.");
      logger.error(DradedexExceptionUtils.getFullStackTrace(t));
    }

  /**
   * <p>reportIfDefaulting.</p>
   *
   * @param inputArgs a {@link java.lang.String} object.
   * @param actuals a {@link java.lang.String} object.
   * @param filterType a {@link java.lang.String} object.
   * @param operation a {@link java.lang.String} object.
   */
  public static void reportIfDefaulting(String inputArgs, String actuals, String filterType,String operation) {
    // "$all" is the same literal as ALL_CONTEXTS_OR_LABELS. A null actuals value means no filter
    // at all, and an explicit non-"$all" argument prints nothing.
    if("$all".equals(inputArgs)){
      consoleOut("%s is '%s', so all changesets will be %s", filterType, inputArgs, operation);
    } else if(actuals == null) {
      consoleOut("No " + filterType + " specified.  All changesets will be considered.");
    } else if(inputArgs == null && !StringUtils.isEmpty(actuals)){

      if(actuals.split(",").length > 1) {
        consoleOut("Defaulting to database definition " + filterType + " of '" + actuals + "'");
      } else {
        consoleOut("Defaulting to database definition " + filterType + "s of '" + actuals + "'");
      }
    }
  }

  /**
   * <p>consoleExceptionReport.</p>
   *
   * @param e a {@link java.lang.Exception} object.
   */

public static void consoleExceptionReport(Exception e) {
    // A NullPointerException usually has no message, so its full stack trace is printed as well.
    // The cause chain is then printed one message per line for every exception.
    if (e instanceof NullPointerException) {
      consoleErr(e,DradedexExceptionUtils.getFullStackTrace(e));
    }
      Throwable t = e;
      logger.debug(t.getMessage(), t);
      while (t != null) {
        consoleErr("   " + t.getMessage());
        t = t.getCause();
      }
  }

  /**
   * <p>showFullException.</p>
   *
   * @param message a {@link java.lang.String} object.
   * @param e a {@link java.lang.Exception} object.
   */
public static void showFullException(String message, Exception e) {
  consoleErr(message);
    Throwable t = e;
    while (t != null) {
      // A NullPointerException anywhere in the cause chain is shown as a full stack trace, since
      // its message alone is usually null.
      if (t instanceof NullPointerException) {
        consoleErr(DradedexExceptionUtils.getFullStackTrace(t));
      }
      else {
        consoleErr(t.getMessage());
      }
      t = t.getCause();
    }
}

  /**
   * <p>getDiffOutputOrNull.</p>
   *
   * @param command a {@link java.lang.String} object.
   * @param isAdminLicense a boolean.
   * @param timestampName a {@link java.lang.String} object.
   * @param optionsContext
   * @return a {@link java.io.File} object.
   */

public static File getDiffOutputOrNull(String command, boolean isAdminLicense, String timestampName, DradedexOptionsContext optionsContext) {
  // With no explicit output path, "diff" writes under the diff reports folder in a timestamped
  // subfolder, and other commands write to the diffChangelogs folder. Either way the path is
  // resolved against the working directory.
  String outputFilePath = optionsContext.getOutputFilePath();
  if (outputFilePath == null) {
    outputFilePath = getReportBaseDirectoryFromProject(command, optionsContext);
    if ("diff".equals(command)) {
      outputFilePath = new File(outputFilePath,timestampName).getAbsolutePath();
    }
  }

  File outputFile = new File(outputFilePath);

  // An existing file is reused only if it passes the checks below: diffChangelog needs .xml, and
  // only an admin license may write into the project changelog.
  if (outputFile.exists() && outputFile.isFile()) {
    if ("diffChangelog".equals(command) && !outputFile.getName().toLowerCase().endsWith(".xml")) {
      consoleErr("Output changelog for " + command + " must have an extension of .xml");
      return null;
    }

    if (!isAdminLicense && isDiffChangelogOutputFileTheChangelog(outputFile)) {
      consoleErr("This license does not allow output to the changelog.xml file");
      return null;
    }
    return outputFile;
  }

  // Names that end neither in .xml nor .rpt are treated as directories and created. mkdirs returns
  // false when the directory already exists, so the exists() check keeps that case from being
  // reported as an error.
  if (!isDiffChangelogOutputFile(outputFile) && !isDiffReportFile(outputFile)) {
    // assume that the outputFilePath is a directory
    boolean returnCode = outputFile.mkdirs();
    if (!returnCode && !outputFile.exists()) {
      consoleErr("Unable to create directory " + outputFile.getAbsolutePath());
      return null;
    }
    return outputFile;
  }

  // For a new .xml or .rpt file only the parent folders are created. A null return always means a
  // message has already been printed.
  return makeParentDirectory(outputFile);
}

private static boolean isDiffReportFile(File outputFile) {
  return outputFile.getName().toLowerCase().endsWith(".rpt");
}

public static boolean isDiffChangelogOutputFileTheChangelog(File outputFile) {
  String path = outputFile.getAbsolutePath();
  path = path.toLowerCase();
  // The match is case-insensitive and accepts both path separators. For example,
  // "C:\proj\Changelog\changelog.xml" matches.
  if (path.endsWith("changelog/changelog.xml") || path.endsWith("changelog\\changelog.xml")) {
    return true;
  }
  return false;
}

private static boolean isDiffChangelogOutputFile(File outputFile) {
  return outputFile.getName().toLowerCase().endsWith(".xml");
}

private static File makeParentDirectory(File outputFile) {
  File parentFile = outputFile.getParentFile();
  if (parentFile != null) {
    boolean returnCode = parentFile.mkdirs();
    if (!returnCode && !parentFile.exists() ) {
      consoleErr("Unable to create parent directory for output file " + outputFile.getAbsolutePath());
      return null;
    }
  }
  return outputFile;
}

private static String getReportBaseDirectoryFromProject(String command, DradedexOptionsContext optionsContext) {
  String outputFilePath;
  if ("diff".equals(command)) {
    outputFilePath = new File(optionsContext.getCwd(),Structure.REPORTS_DIFF_FOLDER).getAbsolutePath();
  }
  else {
    outputFilePath = new File(optionsContext.getCwd(),Structure.REPORTS_DIFFCHANGELOGS_FOLDER).getAbsolutePath();
  }
  return outputFilePath;
}

  /**
   * <p>Ensure that the option that has been passed in has an associated
   * value.</p>
   * 
   * <p>Call this at the point that the value needs to be read.</p>
   * 
   * @param option
   */
  public static void failIfNoValueSupplied(Option option) {
    String value = option.getValue();
    if (com.dradedex.hammer.core.utils.StringUtils.isBlank(value)) {
      throw new IllegalArgumentException("No value was specified for the "
          + option.getLongOpt() + " option.");
    }
  }

  /**
   * <p>complainAboutMissingDiffDbs.</p>
   *
   * @param refDbName a {@link java.lang.String} object.
   * @param targetDbName a {@link java.lang.String} object.
   * @param ref a {@link com.dradedex.hammer.core.diff.DiffDatabase} object.
   * @param target a {@link com.dradedex.hammer.core.diff.DiffDatabase} object.
   * @return a {@link com.dradedex.hammer.repl.command.ExitStatus} object.
   */
  public static ExitStatus complainAboutMissingDiffDbs(String refDbName, String targetDbName,
      DiffDatabase ref, DiffDatabase target) {
    String format = "Could not connect to database '%s' as a named database or as an object snapshot file.";
    if(ref == null){
      consoleErr(String.format(format, refDbName));
    }
    if(target == null){
      consoleErr(String.format(format, targetDbName));
    }

    // The result is always a failure whichever database was missing, and only one message is added
    // to it.
    ExitStatus exitStatus = ExitStatus.failure();
    exitStatus.addMessage(String.format(format, refDbName));
    return exitStatus;
  }

  /**
   * <p>ReplJobObjectErrorHandler class.</p>
   */
  public static class ReplJobObjectErrorHandler implements ForecastJobObjectErrorHandler{

    /**
     * <p>reportStatusException.</p>
     *
     * @param se a {@link com.dradedex.hammer.core.status.StatusException} object.
     */
    public void reportStatusException(StatusException se){

      String message = StringUtils.join(CoreUtil.getExceptionMessages(se), "\n");
      consoleOut( "Error returning status : " + message);

    }


    /**
     * <p>reportException.</p>
     *
     * @param e a {@link java.lang.Exception} object.
     */
    public void reportException(Exception e){
      List<String> exceptionMessages = CoreUtil.getExceptionMessages(e);

      // Falls back to the exception's own message when the collected list is empty or its first
      // entry is blank.
      if(exceptionMessages.size() != 0 && !exceptionMessages.get(0).isEmpty()){
          String message = StringUtils.join(exceptionMessages, "\n");
          consoleOut( "Error returning status : " + message);
      } else {
        consoleOut( "Error returning status : " + e.getMessage());

      }
    }
  }

  /**
   * <p>showMessageForOptionsRequired.</p>
   *
   * @param operation a {@link java.lang.String} object.
   */
  public static void showMessageForOptionsRequired(String operation) {

    String outputString = "The project settings require either contexts or labels to "
    + "be specified at " + operation + " time";
    consoleOut(outputString);
  }

  private static ExitStatus labelsNotFoundMessage(List<String> labelsNotFound, String operation) {
    String outputString = StringUtils.join(labelsNotFound, ",");
    consoleOut("\nThe labels ("+outputString+") were specified, but were not found in the changelog.\n"
        + "Please specify an existing label expression, or '$all' to "+operation+" all changesets in the changelog.\n");

    return ExitStatus.failure();
  }

  private static ExitStatus changesHaveLabelsButNoneSpecifiedMessage(List<String> labelsToRun, String operation) {
    String labelsString = StringUtils.join(labelsToRun, ",");

    String string = "in the changelog";
    if(ReplUtil.DEPLOY_PREFIX.equals(operation)) {
      string = "to be deployed";
    }

    consoleOut("\nThe changesets " +  string + " have labels ("+labelsString+"), but you have not specified a label value.");
    consoleOut("Specify a label expression, or specify '$all' to "+operation+" all changesets in the changelog\n");
    return ExitStatus.failure();
  }

  private static ExitStatus contextsNotFoundMessage(List<String> contextsNotFound, String operation) {
    String outputString = StringUtils.join(contextsNotFound, ",");
    consoleOut("\nThe contexts ("+outputString+") were specified, but were not found in the changelog.\n"
        + "Please specify an existing context, or '$all' to "+operation+" all changesets in the changelog.\n");

    return ExitStatus.failure();
  }


  private static ExitStatus changesHaveContextButNoneSpecifiedMessage(List<String> contextsToRun, String operation) {
    String contextsString = StringUtils.join(contextsToRun, ",");
    String string = "in the changelog";
    if(ReplUtil.DEPLOY_PREFIX.equals(operation)) {
      string = "to be deployed";
    }

    consoleOut("\nThe changesets " +  string + " have contexts ("+contextsString+"), but you have not specified a context value.");
    consoleOut("Specify a context value, or specify '$all' to forecast all changesets in the changelog\n");
    return ExitStatus.failure();
  }

  /**
   * <p>createPrintableArgsList.</p>
   *
   * @param args an array of {@link java.lang.String} objects.
   * @return a {@link java.util.List} object.
   */
  public static List<String> createPrintableArgsList(String[] args) {
    List<String> printableList = Lists.newArrayList();
    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      // Passwords are masked before the arguments are shown. "--password=x" and
      // "--referencePassword=x" keep their key with the value starred out.
      if ((arg != null) && arg.startsWith("--password=")) {
        printableList.add("--password=*****");
      }
      else if ((arg != null) && arg.startsWith("--referencePassword=")) {
          printableList.add("--referencePassword=*****");
      }
      else if(arg != null) {
        printableList.add(String.format("\"%s\"", arg));
        // Any other "--" option whose name contains "password", in any case, is assumed to take
        // its value as the next argument. That argument is skipped and "*****" is shown in its
        // place. For example, ["--dbPassword","s3"] gives ["\"--dbPassword\"","*****"]. Dashed
        // entries of PASSWORD_KEYS, such as "-pw", are handled the same way.
        if ((arg.startsWith("--") && StringUtils.containsIgnoreCase(arg,"password"))
            || (arg.startsWith("-") && PASSWORD_KEYS.contains(arg))) {
            printableList.add("*****");
            i++;
        }
      }
    }
    return printableList;
  }

  /**
   * <p>generateRollbackSqlMessage.</p>
   *
   * @param outputRollbackSqlPath a {@link java.lang.String} object.
   */
  public static void generateRollbackSqlMessage(String outputRollbackSqlPath) {
    if (outputRollbackSqlPath == null) {
      return;
    }
    File outputRollbackSQL = new File(outputRollbackSqlPath);

    // A path ending in ".errors" means rollback SQL generation was incomplete and the errors were
    // written there instead.
    if(outputRollbackSQL.getAbsolutePath().endsWith(".errors")) {
      consoleOut("\nUnable to completely generate future rollback SQL.  "
          + "Please see file at " + outputRollbackSQL.getAbsolutePath() + "\n");
      return;
    }

    try {
    // The path is URL-decoded for display. If decoding fails, the file URI is shown instead, so a
    // message is always printed.
    consoleOut("\nGenerated rollback SQL ready at "
        +  URLDecoder.decode(outputRollbackSQL.getAbsolutePath(), CoreUtil.DRADEDEX_ENCODING));
    } catch ( Exception e ) {
      consoleOut("\nGenerated rollback SQL ready at "
        +  outputRollbackSQL.toURI());
    }
  }

  /**
   * <p>generateSqlMessage.</p>
   *
   * @param outputSQL a {@link java.io.File} object.
   */
  public static void generateSqlMessage(File outputSQL) {
    if(outputSQL != null) {
      try {
      consoleOut("\nGenerated SQL ready at "
          +  URLDecoder.decode(outputSQL.getAbsolutePath(), CoreUtil.DRADEDEX_ENCODING));
      } catch (Exception e) {
        consoleOut("\nGenerated SQL ready at "
          +  outputSQL.toURI());
      }
    }
  }

  /**
   * <p>calculateOutputSqlFileName.</p>
   *
   * @param prefix a {@link java.lang.String} object.
   * @param dbName a {@link java.lang.String} object.
   * @param generateSql a boolean.
   * @param generatedSqlDir a {@link java.io.File} object.
   * @return a {@link java.io.File} object.
   */
  public static File calculateOutputSqlFileName(String prefix, String dbName, boolean generateSql,
      File generatedSqlDir) {

    return CoreUtil.createSqlFileObject(dbName, prefix, generateSql, generatedSqlDir);

  }

  /**
   * <p>checkContexts.</p>
   *
   * @param jobObject a {@link com.dradedex.hammer.core.forecast.ForecastJobObject} object.
   * @param contextArgs a {@link java.lang.String} object.
   * @param actualContexts a {@link java.lang.String} object.
   * @param operation a {@link java.lang.String} object.
   * @return a {@link com.dradedex.hammer.repl.command.ExitStatus} object.
   */
  public static ExitStatus checkContexts(ForecastJobObject jobObject, String contextArgs, String actualContexts, String operation) {
    return checkContexts(jobObject.getWillRunChangeSets(), contextArgs, actualContexts, operation);
  }

  /**
   * <p>checkContexts.</p>
   *
   * @param changeSets a {@link java.util.List} object.
   * @param contextArgs a {@link java.lang.String} object.
   * @param actualContexts a {@link java.lang.String} object.
   * @param operation a {@link java.lang.String} object.
   * @return a {@link com.dradedex.hammer.repl.command.ExitStatus} object.
   */
  public static ExitStatus checkContexts(List<ChangeSetType> changeSets, String contextArgs, String actualContexts, String operation) {
    List<String> contextsFromChangeSets = ContextUtils.contextsToRun(changeSets);
    if(ContextUtils.changeSetsHaveContextButNoneSpecified(contextsFromChangeSets, contextArgs, actualContexts)) {
      return changesHaveContextButNoneSpecifiedMessage(contextsFromChangeSets, operation);
    }

    return ExitStatus.success();
  }


  /**
   * <p>checkLabels.</p>
   *
   * @param jobObject a {@link com.dradedex.hammer.core.forecast.ForecastJobObject} object.
   * @param labelArgs a {@link java.lang.String} object.
   * @param actualLabels a {@link java.lang.String} object.
   * @param operation a {@link java.lang.String} object.
   * @return a {@link com.dradedex.hammer.repl.command.ExitStatus} object.
   */
  public static ExitStatus checkLabels(ForecastJobObject jobObject, String labelArgs, String actualLabels, String operation) {
    return checkLabels(jobObject.getWillRunChangeSets(), labelArgs, actualLabels, operation);
  }

  /**
   * <p>checkLabels.</p>
   *
   * @param changeSets a {@link java.util.List} object.
   * @param labelArgs a {@link java.lang.String} object.
   * @param actualLabels a {@link java.lang.String} object.
   * @param operation a {@link java.lang.String} object.
   * @return a {@link com.dradedex.hammer.repl.command.ExitStatus} object.
   */
  public static ExitStatus checkLabels(List<ChangeSetType> changeSets, String labelArgs, String actualLabels, String operation) {

    List<String> labelsToRunOnAll = LabelUtils.labelsToRun(changeSets);

    if(LabelUtils.changeSetsHaveLabelsButNoneSpecified(labelsToRunOnAll, labelArgs, actualLabels)) {
      return changesHaveLabelsButNoneSpecifiedMessage(labelsToRunOnAll, operation);
    }

    return ExitStatus.success();
  }

  /**
   * <p>processContexts.</p>
   *
   * @param dbDef a {@link com.dradedex.db.project.DatabaseDef} object.
   * @param contexts a {@link java.lang.String} object.
   * @return a {@link java.lang.String} object.
   */
  public static String processContexts(DatabaseDef dbDef, String contexts) {

    // A null argument means the database definition's contexts are used, which may themselves be
    // null. Each "$default" token is replaced in place. For example, "$default,test" with dbDef
    // contexts "dev" gives "dev,test".
    if(contexts == null){
      if (!StringUtils.isEmpty(dbDef.getContexts())){
        consoleOut("Defaulting contexts to "+dbDef.getContexts()+" from "+dbDef.getName());
      }
      return dbDef.getContexts();
    }

    List<String> outputContext = Lists.newArrayList();
    for(String context : contexts.split(",")){
      if("$default".equals(context)){
        outputContext.add(dbDef.getContexts());
      }else{
        outputContext.add(context);
      }
    }

    return StringUtils.join(outputContext, ",");
  }

  /**
   * <p>processLabels.</p>
   *
   * @param dbDef a {@link com.dradedex.db.project.DatabaseDef} object.
   * @param labels a {@link java.lang.String} object.
   * @return a {@link java.lang.String} object.
   */
  public static String processLabels(DatabaseDef dbDef, String labels) {

    // Labels use the same rules as contexts: null takes the dbDef labels, and each "$default"
    // token becomes the dbDef labels.
    if(labels == null){
      if (!StringUtils.isEmpty(dbDef.getLabels())){
        consoleOut("Defaulting labels to "+dbDef.getLabels()+" from "+dbDef.getName());
      }
      return dbDef.getLabels();
    }

    List<String> outputLabels = Lists.newArrayList();
    for(String label : labels.split(",")){
      if("$default".equals(label)){
        outputLabels.add(dbDef.getLabels());
      }else{
        outputLabels.add(label);
      }
    }

    return StringUtils.join(outputLabels, ",");
  }

  /**
   * <p>saveProject.</p>
   *
   * @param optionsContext a
   * {@link com.dradedex.hammer.repl.command.DradedexOptionsContext} object.
   * @throws java.io.IOException if any.
   */
  public static void saveProject(DradedexOptionsContext optionsContext) throws IOException {
    saveProject(optionsContext.getProject(), optionsContext.getCwd());
  }

  /**
   * <p>saveProject.</p>
   *
   * @param project a {@link com.dradedex.db.project.Project} object.
   * @param cwd a {@link java.io.File} object.
   * @throws java.io.IOException if any.
   */
  public static void saveProject(Project project, File cwd) throws IOException {
    // The project file always has this fixed name in the given directory.
    File projectFile = new File(cwd, "dradedex.project");
    ProjectBuilder.saveProject(project, projectFile, false);
  }

    /**
     * <p>Sets the log file path to a date based sub-directory in the log file directory.</p>
     * 
     * @param optionsContext
     * @param date
     * @param operationName
     * @param databaseName
     * @throws java.io.IOException – if an error occurs (details are provided in the exception)
     */
  public static void setLogFilePath(DradedexOptionsContext optionsContext
      , Date date
      , String operationName
      , String databaseName) throws IOException {

      // The log directory is taken from the report directory first, so a report setting also
      // decides where logs go.
      setLogFileDir(optionsContext);
      
      File baseDir = new File(optionsContext.getLogFileDir());

      if (baseDir.exists() && !baseDir.isDirectory()) {
        consoleErr("Not a directory: " + baseDir.getAbsolutePath());
        optionsContext.setLogFileDir("Reports");
      }

      File logFileDir = new File(baseDir, CoreUtil.getDateBasedFolderPath(databaseName, operationName, date));

      // forceMkdir creates any missing parents and throws IOException if the directory cannot be
      // made.
      FileUtils.forceMkdir(logFileDir);

      optionsContext.setLogFileWorkingDir(logFileDir);
    }

    /**
     * <p>Sets the log file directory to use the same value as the report file
     * directory.</p>
     * 
     * @param optionsContext
     */
    public static void setLogFileDir(DradedexOptionsContext optionsContext) {

        setReportFileDir(optionsContext);
        
        String reportFileDir = optionsContext.getReportFileDir();

        if (reportFileDir != null) {
            optionsContext.setLogFileDir(reportFileDir);
        }
    }

    /**
     * <p>Sets the report file path to a date based sub-directory in the report file directory.</p>
     * 
     * @param optionsContext
     * @param date
     * @param operationName
     * @param databaseName
     * @throws java.io.IOException – if an error occurs (details are provided in the exception)
     */
  public static void setReportFilePath(DradedexOptionsContext optionsContext
      , Date date
      , String operationName
      , String databaseName) throws IOException {

    setReportFileDir(optionsContext);
      
    File baseDir = new File(optionsContext.getReportFileDir());

    if (baseDir.exists() && !baseDir.isDirectory()) {
      consoleErr("Not a directory: " + baseDir.getAbsolutePath());
      optionsContext.setReportFileDir("Reports");
    }

    File reportFileDir = new File(baseDir, CoreUtil.getDateBasedFolderPath(databaseName, operationName, date));

    FileUtils.forceMkdir(reportFileDir);

    optionsContext.setReportFileWorkingDir(reportFileDir);
    optionsContext.setOperationTime(date);
  }

    /**
     * <p>Determines the report file directory.</p>
     * 
     * <p>If the reportFileDir property is already set, it is left alone. Otherwise
     * it tries to determine a directory based on <ol>
     * <li>the presence of the property <code>report</code>, which could come
     * from a properties file or from the Java argument <code>-Dreport="the report file directory"</code></li>
     * <li>the presence of the property <code>logFileDir</code>, which could come
     * from a properties file or from the Java argument <code>-DlogFileDir="the log file directory"</code></li>
     * <li>default to the <code>Reports</code> directory under the current working
     * directory.</li></ol></p>
     * 
     * @param optionsContext
     */
    public static void setReportFileDir(DradedexOptionsContext optionsContext) {

        // A value that is already set always wins. After that the order is: the "report" property,
        // then logFileDir, then "Reports" under the working directory.
        String reportFileDirPath = optionsContext.getReportFileDir();
        
        if (reportFileDirPath == null) {
            if (optionsContext.getProperties().containsKey("report")) {
                reportFileDirPath = optionsContext.getProperties().getProperty("report");
                }
            else {
                String logFileDirPath = optionsContext.getLogFileDir();

                if (logFileDirPath != null) {
                    File logFileDir = new File(optionsContext.getLogFileDir());

                    // A relative logFileDir is resolved against the working directory, not the
                    // JVM's current directory.
                    reportFileDirPath = logFileDir.isAbsolute()
                            ? logFileDir.getAbsolutePath()
                            : new File(optionsContext.getCwd(), logFileDirPath).getAbsolutePath();
                }
                else {
                    reportFileDirPath = new File(optionsContext.getCwd(),
                            "Reports")
                            .getAbsolutePath();
                }
            }

            optionsContext.setReportFileDir(reportFileDirPath);
        }

    }

    /**
     * <p>Sets the log and report directories for commands that <ol>
     * <li>take a single parameter that is the database name</li>
     * <li>should be able to generate a log file</li>
     * <li>should be able to generate a report file.</li>
     * </ol></p>
     * 
     * @param optionsContext
     * @param command
     * @param parameters
     * @throws IOException
     */
    public static void setLogAndReportDirectories(DradedexOptionsContext optionsContext, Command command,
            List<String> parameters) throws IOException {

        // Log and report paths share one Date, so both date-based folders get the same timestamp.
        Date date = null;
        String databaseName = null;

        if (command.isLoggable() || command.isReportable()) {
            databaseName = getDatabaseName(optionsContext, parameters);
            date = new Date();
        }

        if (command.isLoggable()) {
            setLogFilePath(optionsContext, date, command.getName(), databaseName);
        }

        if (command.isReportable()) {
            setReportFilePath(optionsContext, date, command.getName(), databaseName);
        }

    }

    private static String getDatabaseName(DradedexOptionsContext optionsContext, List<String> parameters) {

        String databaseName = null;
        if (parameters.size() != 0) {
            databaseName = parameters.get(0);
        }

        try {
            // A missing database name never fails directory setup; the folder is named "unknown"
            // instead.
            databaseName = ReplUtil.getDbName(databaseName, optionsContext.getProject(), optionsContext.getProperties());
        } catch (CommandException e) {
            databaseName = "unknown";
        }
        return databaseName;

    }

    /**
   * <p>getOnlineOrOfflineDatabase.</p>
   *
   * @param project a {@link com.dradedex.db.project.Project} object.
   * @param dbNameOrPath a {@link java.lang.String} object.
   * @return a {@link com.dradedex.hammer.core.diff.DiffDatabase} object.
   */
  public static DiffDatabase getOnlineOrOfflineDatabase( Project project, String dbNameOrPath){
    DatabaseDef dbDef = DatabaseDefUtil.findDbByName(project, dbNameOrPath);

    // Synonyms are switched on before either kind of database is built, so both see the same
    // setting.
    DradedexLBConfiguration.setSynonymsEnabled(true);

    // A name that is not a database definition in the project is taken as the path of a snapshot
    // file. If the snapshot is invalid, null is returned after printing the error.
    if (dbDef == null) {
      File snapshotFile = new File(dbNameOrPath);
      OfflineDiffDatabase offlineDiffDatabase = new OfflineDiffDatabase(snapshotFile);
      try {
        offlineDiffDatabase.isValid();
        return offlineDiffDatabase;
      }
      catch (DatabaseException dbe) {
        String message = "Exception occurred opening offline database '"
        + dbNameOrPath  + "' - " + dbe.getMessage();
        consoleErr(dbe,message);
        return null;
      }
    }

    return new OnlineDiffDatabase(dbDef);
  }


  /**
   * <p>saveChangelog.</p>
   *
   * @param project a {@link com.dradedex.db.project.Project} object.
   * @param changeLog a {@link org.liquibase.xml.ns.dbchangelog.DatabaseChangeLogType} object.
   * @return a {@link com.dradedex.hammer.repl.command.ExitStatus} object.
   */
  public static ExitStatus saveChangelog(Project project, DatabaseChangeLogType changeLog){
    File file = ProjectStructure.getChangelogFile(project);
    try {
      DbChangelogUtil.saveAndFormatChangelog(changeLog, file);
    } catch (Exception e) {
      String message = "Unable to save changelog file for project " + project.getName() + " after adding labels: " + e.getMessage();
      consoleErr(e,message);
      // The error is printed and then rethrown unchecked, so the success status is only returned
      // after the changelog was written.
      throw new RuntimeException(message, e);
    }

    return ExitStatus.success();
  }


  /**
   * <p>dbDefExists.</p>
   *
   * @param project a {@link com.dradedex.db.project.Project} object.
   * @param dbName a {@link java.lang.String} object.
   * @return a boolean.
   */
  public static boolean dbDefExists(Project project, String dbName) {
    for (DatabaseDef dbDef : project.getDbDefs()) {
        if (dbName.equals(dbDef.getName())) {
          return true;
        }
    }
    return false;
  }

  /**
   * <p>initClasspathTypeDrivers.</p>
   *
   * @param optionsContext a
   * {@link com.dradedex.hammer.repl.command.DradedexOptionsContext} object.
   * @return a {@link java.util.List} object.
   */
  public static List<String> initClasspathTypeDrivers(DradedexOptionsContext optionsContext) {
    Logger logger = LoggerFactory.getLogger("com.dradedex");
    logger.info("initializing drivers");
    List<DriverEntry> newJdbcJarEntries = Lists.newArrayList();
    List<String> driverLoadMessages = Lists.newArrayList();
    boolean noDriversOnDriverPaths = StringUtils.isEmpty(optionsContext.getDriverPaths());

    // With no driver path the list comes back empty and the registered JDBC jars are left
    // unchanged.
    if (noDriversOnDriverPaths){
        logger.info("  No driver path was specified by properties or on command line.");
      return driverLoadMessages;
    }

    try {
      driverLoadMessages = new ArrayList<>();
      newJdbcJarEntries = DriverUtils.buildDriverEntries(optionsContext.getDriverPaths(), optionsContext.getProperties(), optionsContext.getCwd());
      // Jars are registered only when every driver loaded. Any entries in the returned list mean
      // something failed.
      if (!DriverUtils.allDriversLoaded(newJdbcJarEntries, driverLoadMessages)) {
        return driverLoadMessages;
      }
      DriverManagerSingleton.instance().setJdbcJars(newJdbcJarEntries);
    }catch (Exception e){
      String message = "Could not load drivers";
      consoleErr(e,message);
      driverLoadMessages.add(message);
      return driverLoadMessages;
    }
    logger.info("loaded JDBC drivers successfully");
    return driverLoadMessages;
  }

  /**
   * <p>logErrorMessageFor.</p>
   *
   * @param logger a {@link org.slf4j.Logger} object.
   * @param dbDef a {@link com.dradedex.db.project.DatabaseDef} object.
   * @param e a {@link java.lang.Exception} object.
   */
  public static void logErrorMessageFor(Logger logger, DatabaseDef dbDef, Exception e) {
    consoleErr(e.getMessage());
    StringBuilder message = new StringBuilder();
    message.append("Database '");
    message.append(dbDef.getName());
    message.append("' is ");
    message.append("off-line? Exception " + "logged.");
    consoleOut(message.toString());
    logger.error(message.toString(), e);
  }

  /**
   * <p>identifyDbType.</p>
   *
   * @param name a {@link java.lang.String} object.
   * @return a {@link java.lang.String} object.
   */
  public static String identifyDbType(String name) {
    if (name == null) {
      return null;
    }
    if (name.contains("db2") && name.contains("ibm")) {
      return "db2";
    }
    if (name.contains("sqlserver")) {
      return "sqlserver";
    }
    if (name.contains("mysql")) {
      return "mysql";
    }
    if (name.contains("oracle")) {
      return "oracle";
    }
    if (name.contains("postgresql")) {
      return "postgresql";
    }
    if (name.contains("h2")) {
      return "h2";
    }
    return null;
  }


  /**
   * <p>showAndReturnNumberOfChangeSets.</p>
   *
   * @param jobObject a {@link com.dradedex.hammer.core.forecast.ForecastJobObject} object.
   * @return a int.
   */
  public static int showAndReturnNumberOfChangeSets(ForecastJobObject jobObject){

    int numberOfChangeSetsToDeploy = jobObject.numberOfChangeSetsToDeploy();

    String verb = "is ";
    String plurality = " change set ";

    // The singular form is used only for exactly 1; a count of 0 reads "are 0 change sets".
    if( numberOfChangeSetsToDeploy != 1){
      verb = "are ";
      plurality = " change sets ";
    }

    Set<String> labelsSet = jobObject.getLabels().getLabels();
    String labelsString = labelsSet.toString();
    // Strips the brackets from Set.toString(), so [a, b] becomes "a, b".
    labelsString = labelsString.replaceAll("\\[", "").replaceAll("\\]","");
    
    Set<String> contextsSet = jobObject.getContexts().getContexts();
    String contextsString = contextsSet.toString();
    contextsString = contextsString.replaceAll("\\[", "").replaceAll("\\]","");
    Project project = jobObject.getProject();
    String forecasting = "forecast ";
    // QUICK mode on either the project or the job drops the word "forecast" from the message.
    if(project.getDeployMode() == DeployMode.QUICK || jobObject.getDeployMode() == DeployMode.QUICK){
      forecasting = "";
    }

    String message =  "There " + verb + numberOfChangeSetsToDeploy + plurality + forecasting + "to be deployed using labels '" + labelsString + "' and contexts '"+contextsString+"'";

    ReplIO.out.println( message);
    logger.info(message);


    return numberOfChangeSetsToDeploy;
  }

/**
 * <p>join.</p>
 *
 * @param args an array of {@link java.lang.String} objects.
 * @param separator a {@link java.lang.String} object.
 * @return a {@link java.lang.String} object.
 */
public static String join(String[] args, String separator){
	return StringUtils.join(args,separator);
}

/**
 * When the exception has no message, the user is pointed to daticaldb.log, resolved against the
 * process's current directory.
 */
public static void logCommandException(CommandException ex) {
	String message = ex.getMessage();
	if(!StringUtils.isEmpty(message)) {
		consoleErr(message);
		logger.error("Command Exception:" + ex.toString(), ex);
	} else {
		consoleErr("A command exception occurred: " + ex + ".\nDetails are in the log at " + new File("daticaldb.log").getAbsolutePath() + ".");
	}

}

/**
 * <p>stripOptionsFromParametersList.</p>
 *
 * @param commandName a {@link java.lang.String} object.
 * @param parameters a {@link java.util.List} object.
 * @return a {@link java.util.List} object.
 */
public static List<String> stripOptionsFromParametersList(String commandName, List<String> parameters) {
  // Commands in commandCanParseOptionsList parse their own options and get the list unchanged. For
  // all others, every "--" token is dropped.
  if(commandCanParseOptions(commandName)){
    return parameters;
  }

  List<String> fixedParameters = Lists.newArrayList();

  for(String string: parameters){
    if (string.startsWith("--")) {
      continue;
    }
    fixedParameters.add(string);
  }
  return fixedParameters;
}

private static boolean commandCanParseOptions(String commandName) {
  for(String listName: commandCanParseOptionsList){
    if(listName.equals(commandName)){
      return true;
    }
  }
  return false;
}

  /**
   * <p>changelogVersionCheck.</p>
   *
   * @param optionsContext a
   * {@link com.dradedex.hammer.repl.command.DradedexOptionsContext} object.
   */
  public static void changelogVersionCheck(DradedexOptionsContext optionsContext){

    Project project = optionsContext.getProject();

    // Without a project there is nothing to check.
    if(project == null) return;

    ChangeLogVersionMatch match = ChangeLogConverter.changelogVersionMismatch(project);

    // Version mismatches are only reported on the error console and never stop the command.
    if(match.isUpgrade()){
      String message = "\n" +
          "Liquibase Enterprise has detected a mismatch in your Change Log version.  This typically happens when you upgrade\nLiquibase Enterprise to a newer version. If the Change Log version is not updated, you could experience \nStatus, Forecast, and Deploy "
          + "errors with the currently installed release of Liquibase Enterprise. \n"
          + "To upgrade the project Change Log to the current version use the 'versionChangeLog' command.\n\n"
          + "Current Liquibase Enterprise version: " + match.getCurrentVersion() + "\n"
          + "Change Log version: " + match.getChangeLogVersion() + "\n"
          + "Path to changelog file: " + ProjectStructure.getChangelogFile(project);
      consoleErr(message);
    } else if (match.isDowngrade()){
      String message = "The current version of your Change Log is greater than the version associated with your installation of Liquibase Enterprise.\n"
          + "Typically this indicates that a newer version of Liquibase Enterprise is available and in use by other people in your organization.\n"
          + "To avoid Status, Forecast, and Deploy errors upgrade your Liquibase Enterprise installation to the latest version.\n"
          + "Contact your local Liquibase Administrator should you require assistance.\n\n"
          + "Current Liquibase Enterprise version: " + match.getCurrentVersion() + "\n"
          + "Change Log version: " + match.getChangeLogVersion();
      consoleErr(message);
    }

  }

  /**
   * <p>buildExcludeList.</p>
   *
   * @param optionsContext a {@link com.dradedex.hammer.repl.command.DradedexOptionsContext} object.
   * @return a {@link java.util.List} object.
   */
  public static List<String> buildExcludeList(DradedexOptionsContext optionsContext) {

    String storedLogicExcludeList = optionsContext.getDdlExcludeList();

    // Blank input or "none", in any case, means nothing is excluded. Entries are trimmed and
    // lower-cased, so " Function ,VIEW" gives ["function","view"].
    if (StringUtils.isBlank(storedLogicExcludeList)
        || storedLogicExcludeList.equalsIgnoreCase("none")) {
      return Lists.newArrayList();
    }

    List<String> excludeList = Lists.newArrayList();
    for (String ddlTypeToExclude : storedLogicExcludeList.split(",")) {
      excludeList.add(ddlTypeToExclude.trim().toLowerCase());
    }

    return excludeList;
  }

  /**
   * <p>setupJobObject.</p>
   *
   * @param database a {@link liquibase.database.Database} object.
   * @param dbDef a {@link com.dradedex.db.project.DatabaseDef} object.
   * @param optionsContext a
   * {@link com.dradedex.hammer.repl.command.DradedexOptionsContext} object.
   * @param contexts a {@link liquibase.Contexts} object.
   * @param labels a {@link liquibase.LabelExpression} object.
   * @param outputRollbackSQL a {@link java.io.File} object.
   * @param outputSQL a {@link java.io.File} object.
   * @param jobService a
   * {@link com.dradedex.hammer.core.forecast.ForecastJobService} object.
   * @param actionType a {@link java.lang.String} object.
   * @return a {@link com.dradedex.hammer.core.forecast.ForecastJobObject} object.
   */
  //TODO - review and possibly refactor this method as it has multiple parameters
  public static ForecastJobObject setupJobObject(
        Database database,
        DatabaseDef dbDef,
        DradedexOptionsContext optionsContext, 
        Contexts contexts,
        LabelExpression labels,
        File outputRollbackSQL, File outputSQL, ForecastJobService jobService,
        String actionType) {

    File resourceDir = ProjectStructure.getChangelogResourcesFolder(optionsContext.getProject());
    Map<String, Object> changeLogParameters = Maps.newHashMap();

    // The report working directory is preferred, and the log working directory is used only when
    // no report directory was set.
    File logFileWorkDir = optionsContext.getReportFileWorkingDir();
    
    if ( logFileWorkDir == null ) {
        logFileWorkDir = optionsContext.getLogFileWorkingDir();
    }

      ForecastFiles forecastFiles = new ForecastFiles(
          logFileWorkDir,
          resourceDir,
          outputSQL, outputRollbackSQL);

      ForecastJobObjectErrorHandler errorHandler = new ReplJobObjectErrorHandler();

      // A row-count setting from the command line overrides the project's setting and is written
      // back onto the project object.
      EnableRowCount enableRowCount =
          (optionsContext.getEnableRowCount() != null)
              ? optionsContext.getEnableRowCount()
              : optionsContext.getProject().getEnableRowCount();
      optionsContext.getProject().setEnableRowCount(enableRowCount);

      BasicProviderSetter setter = new BasicProviderSetter();

      JobMonitor monitor = null;
      MonitorListener listener = null;
      if(optionsContext.getMonitor() != null){
        monitor = optionsContext.getMonitor();
        listener = new MonitorListener(optionsContext.getMonitor());
      }
      DradedexOptionsOverride dradedexOptionsOverride = new DradedexOptionsOverride();
       // The override is null whenever validity checking is disabled or no action was given.
       dradedexOptionsOverride.setStoredLogicValidityAction(getStoredLogicValidityActionOverride(optionsContext));
      ForecastJobObjectCreator creator =
          new ForecastJobObjectCreator(jobService, database, dbDef, ClientType.REPL, null, contexts,
              labels, forecastFiles, errorHandler, enableRowCount, setter);

      ForecastJobObject jobObject = creator.create(actionType, monitor, listener, changeLogParameters, dradedexOptionsOverride);

      jobObject.setForecastRulesDir(ProjectStructure.getRulesStageDir(optionsContext.getProject(),"Forecast"));
      jobObject.setPreForecastRulesDir(ProjectStructure.getRulesStageDir(optionsContext.getProject(), "PreForecast"));
      jobObject.setPostForecastRulesDir(ProjectStructure.getRulesStageDir(optionsContext.getProject(),"PostForecast"));
      // Disabled default rules are trimmed and upper-cased, and blank entries are skipped. For
      // example, " r1,,r2" adds "R1" and "R2".
      if(optionsContext.getProperties().getProperty("internalRules.disabledDefaultRules") != null){
        String[] disabledDrools = optionsContext.getProperties().getProperty("internalRules.disabledDefaultRules").split(",");
        for(String disabledDroolRule: disabledDrools){
          if(StringUtils.isNotBlank(disabledDroolRule)){
            jobObject.getDisabledDroolRules().add(disabledDroolRule.trim().toUpperCase());
          }
        }
      }

      return jobObject;
  }

 public static StoredLogicValidityAction getStoredLogicValidityActionOverride(DradedexOptionsContext dradedexOptionsContext){
    StoredLogicValidityCheck storedLogicValidityCheck = dradedexOptionsContext.getProject().getStoredLogicValidityCheck();

    // When the project disables validity checks, any action given on the command line is ignored
    // and only logged.
    if(storedLogicValidityCheck == StoredLogicValidityCheck.DISABLED){
      if(dradedexOptionsContext.getStoredLogicValidityAction() != null){
        logger.info("Stored Logic Validity Action (invalidsAction) was specified but ignored because storedLogicValidityCheck='disabled'");
      }
      return null;
    }

   if(dradedexOptionsContext.getStoredLogicValidityAction() != null){
     return dradedexOptionsContext.getStoredLogicValidityAction();
   }

   return null;
 }

  /**
   * The order of precedence is: the command-line option, then the project setting, and otherwise
   * DISABLED. The result is never null.
   */
  public static StoredLogicValidityCheck getStoredLogicValidityCheckOverride(DradedexOptionsContext dradedexOptionsContext){
    if(dradedexOptionsContext.getValidityCheck() != null){
      return dradedexOptionsContext.getValidityCheck();
    }

    if(dradedexOptionsContext.getProject().getStoredLogicValidityCheck() != null) {
      return dradedexOptionsContext.getProject().getStoredLogicValidityCheck();
    }

    return StoredLogicValidityCheck.DISABLED;
  }

  public static void warnAboutDeprecatedLogOption(){
    String message = "-l,--log <arg>   (DEPRECATED) Please use the --report option instead";
    logger.warn(message);
    ReplIO.out.println("WARNING! " + message + "\n");
  }

  public static void configureSeparateFileLoggerForCommandIfNeeds(Command command
      , DradedexOptionsContext optionsContext){
    // Only deploy and forecast get their own log file, which is named after the command and placed
    // in the report working directory.
    if(command instanceof DeployCommand || command instanceof ForecastCommand){

      String logFileName = command.getName() + ".log";

      File logFile = new File(optionsContext.getReportFileWorkingDir(), logFileName);

      if (!logFile.exists()) {
        try {
          // A failure to create the file only logs a warning; attaching the appender is still
          // attempted.
          logFile.createNewFile();
        } catch (IOException e) {
          logger.warn("Unable to create log file for " + command.getName() + " command.\n"
              + "Log file path: " + logFile.getAbsolutePath());
        }
      }

      Appender logFileAppender  = OnTheFlyLogAppenderUtil.attachNewAppender(logFile.getAbsolutePath());

      if(logFileAppender != null){
        logger.info("Log file for " + command.getName() + " command was created.\n"
            + "Log file path: " + logFile.getAbsolutePath());
      }
    }
  }

public static boolean isPasswordOption(Option option) {
  // Either the short or the long option name must exactly match an entry in PASSWORD_KEYS, and the
  // match is case-sensitive.
  if( option.getOpt() != null && PASSWORD_KEYS.contains(option.getOpt()) ) {
    return true;
    } else if ( option.getLongOpt() != null && PASSWORD_KEYS.contains(option.getLongOpt()) ) {
      return true;
    }
  return false;
}

  /**
   * Adapter that sends core ConsoleReporter output to this REPL's console methods.
   */
  public static final ConsoleReporter ReplConsoleReporter = new ConsoleReporter(){

    @Override
    public void consoleError(String message) {
      ReplUtil.consoleErr(message);
    }

    @Override
    public void consoleError(String title, String message) {
      // The title and the message are each printed as plain text.
      ReplUtil.consoleErr(title);
      ReplUtil.consoleErr(message);
    }

    @Override
    public void consoleError(Throwable throwable, String message) {
      ReplUtil.consoleErr(throwable, message);
    }

    @Override
    public void consoleOut(String message) {
      ReplUtil.consoleOut(message);
    }
    
    
  };
  
  public static String dradedexServiceOptionsUsage() {
    return "LIQUIBASE SERVICE OPTIONS:\n"
        + "Use these options to access a project that is stored on "
        + "Liquibase Service.\n"       
        + "  --dradedexServer=<host>  - The hostname or "
        + "IP address of Liquibase Service. Note that they are not "
        + "interchangeable. The one to use is established when you run "
        + "Initialization Wizard during installation.\n"
        + "  --dradedexUsername=<user> - User name, must be "
        + "configured in Liquibase Service. Use the DRADEDEX_PASSWORD "
        + "environment variable to provide the password.\n"
        + "  --projectKey=<projectRef> - Project to use, "
        + "specified <projectRef>,  a project name or project key. "
        + "The project key is defined in Liquibase Service only.\n";
  }
  
  /**
   * <p>Determines whether the projectsId value is null in the dradedex.project file.</p>
   * 
   * @param optionsContext
   * @return
   * @throws IOException
   */
  public static boolean isProjectsIdNull(DradedexOptionsContext optionsContext) throws IOException {

    // The file is read from the working directory, not from the loaded Project object.
    File projectFile = new File(optionsContext.getCwd(), "dradedex.project"); 

    return ProjectBuilder.isProjectsIdNull(projectFile);

  }

}
