/*
 * Runs a script in an external launcher process for one project and routes its output to an
 * Eclipse console and, if requested, to a log file. runService first opens or reuses a console
 * named after the parameters' subject on the UI thread. It then gathers the console streams and an
 * optional file stream into the outputStreams and errorStreams lists and calls run. run locates
 * the launcher, builds the command line and hands it, with an environment map, to
 * ScriptRunnerService. Failures before launch return a ScriptResult with return code 1 and a
 * message instead of throwing.
 */
package com.dradedex.db.ui.scripts;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DelayedCredentialDbDef;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.db.ui.dialogs.GUICredentialProvider;
import com.dradedex.db.ui.util.UIUtils;
import com.dradedex.hammer.core.JobMonitor;
import com.dradedex.hammer.core.scripts.service.ScriptOutputStream;
import com.dradedex.hammer.core.scripts.service.ScriptResult;
import com.dradedex.hammer.core.scripts.service.ScriptRunnerService;
import com.dradedex.hammer.core.utils.DradedexDateUtils;
import com.dradedex.hammer.core.utils.DradedexExceptionUtils;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleConstants;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.IConsoleView;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScriptExecutor {

  private static final Logger logger = LoggerFactory.getLogger(ScriptExecutor.class);

  private static final String CONVERT_SQL = "ConvertSql";

  private Project project;
  
  private ScriptRunnerService service;
 
  private JobMonitor monitor;
  private ScriptConsole scriptConsole;

  /**
   * Destinations the ScriptOutputStream wrappers write to; runService appends on each call, and
   * this class never removes entries.
   */
  private List<OutputStream> outputStreams = Lists.newArrayList();
  private List<OutputStream> errorStreams = Lists.newArrayList();

  public ScriptExecutor(Project project, ScriptRunnerService service, JobMonitor monitor) {
    this.project = project;
  	this.service = service;
    this.monitor = monitor;
  }


  // This method adds to the outputStreams and errorStreams fields of this object.
  public ScriptResult runService(final ScriptParameters parameters) {

    ScriptResult result = new ScriptResult();

    File script = parameters.getScript();
    // A missing script ends the call before any console is opened, with return code 1.
    if (script == null) {
      result.getMessages().add("You must specify a script to run");
      result.setReturnCode(1);

      return result;
    }

    // Create Streams...
    PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
      @Override
      public void run() {
        try {
          // Console lookup and showView need the UI thread; syncExec waits for the runnable to
          // finish, so scriptConsole is assigned before its streams are read below.
          scriptConsole = openScriptConsole(parameters.getSubject());  
        } catch (PartInitException pie) {
          DradedexConsole.println(DradedexExceptionUtils.getFullStackTrace(pie));
          logger.info(DradedexExceptionUtils.getFullStackTrace(pie));
        }
      }
    });
    
    File logFile = null;
    
    if (parameters.isLogToFile()) {
      logFile = calcLogFile(parameters);
    }
    
    MessageConsoleStream outMessageStream = scriptConsole.getOutMessageStream();
    MessageConsoleStream errMessageStream = scriptConsole.getErrMessageStream();

    outputStreams.add(outMessageStream);
    errorStreams.add(errMessageStream);    
    
    FileOutputStream fos = null;
    // logFile is null when logging is off or its directory could not be made, and fos stays null
    // when opening fails; in either case output goes to the console alone.
    if (logFile != null) { 
      fos = createFileOutputStream(logFile);
      if (parameters.isLogToFile() && fos != null) {
        // The same file stream is added to both lists, so standard output and errors interleave in
        // one log.
        outputStreams.add(fos);
        errorStreams.add(fos);
      }
    }
    
    ScriptOutputStream scriptOutputStream = new ScriptOutputStream(monitor, outputStreams);
    ScriptOutputStream scriptErrorStream = new ScriptOutputStream(monitor, errorStreams);
        
    result = run(parameters, scriptOutputStream, scriptErrorStream);
    
    // pass the file output stream back so that we can close it when done reading
    result.setLogFileStream(fos);
    
    return result;    
  }

  /**
   * Builds <logs dir>/ConvertSql/<subject>_<timestamp>.log. For subject "3 : a.sql", dots first
   * become underscores ("3 : a_sql"), then the single-digit order prefix is cut, giving
   * a_sql_<timestamp>.log. Returns null when the directory can neither be made nor found.
   */
  public File calcLogFile(ScriptParameters parameters) {
    File logFile = null;
    File logFileDir = ProjectStructure.getLogsDir(project);

    File convertDir = new File(logFileDir, CONVERT_SQL);
    // mkdirs returns false when the directory already exists, so only the combined check below
    // means failure.
    boolean created = convertDir.mkdirs();
    if (!created && !convertDir.exists()) {
      DradedexConsole.println("Unable to create Convert SQL log directory");
      logger.info("Unable to create Convert SQL log directory");
    } else {
      String scriptString = parameters.getSubject().replace(".", "_");
      scriptString = scriptString.replaceAll("^[0-9] : ", "");
      String timeStamp = DradedexDateUtils.getDradedexCommonDateFormat()
          .format(Calendar.getInstance().getTime()); 
      String logFileName = scriptString + "_" + timeStamp + ".log";
      
      logFile = new File(convertDir, logFileName);      
    }
    
    return logFile;
  }  
  
  /**
   * Opens the log for writing, replacing any earlier file with the same name; on failure it
   * reports to the console and the logger and returns null.
   */
  public FileOutputStream createFileOutputStream(File logFile) {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(logFile);      
    } catch (FileNotFoundException e) {
      DradedexConsole.printlnErr("Unable to create log file " + logFile.getAbsolutePath());
      logger.error("Unable to create log file " + logFile.getAbsolutePath(), e);
    }
    
    return fos;
  }

  /**
   * Removes every ScriptConsole registered with the console manager and leaves other consoles in
   * place; matches are collected first and removed in a single call.
   */
  public void removeScriptConsoles() {
    List<IConsole> consolesToRemove = Lists.newArrayList();

    ConsolePlugin plugin = ConsolePlugin.getDefault();
    IConsoleManager conMan = plugin.getConsoleManager();
    IConsole[] existing = conMan.getConsoles();

    for (int i = 0; i < existing.length; i++) {
      if (existing[i] instanceof ScriptConsole) {
        consolesToRemove.add(existing[i]);
      }
    }

    IConsole[] consoles = consolesToRemove.toArray(new IConsole[consolesToRemove.size()]);
    conMan.removeConsoles(consoles);
  }

  /**
   * Builds the command line in this order: launcher, optional -vm path, --drivers, --project, -np,
   * one -un pair per database, groovy, the script name, then the script's own parameters. It runs
   * that line with the project directory and the password environment.
   */
  private ScriptResult run(ScriptParameters parameters, ScriptOutputStream outputStream, ScriptOutputStream errorStream) {
    String projectPath = ProjectStructure.getProjectDir(project).getAbsolutePath();
    File projectPathFile = new File(projectPath);

    // Locate the launcher
    String installPath = System.getProperty("eclipse.launcher");
    File launchExec = null;

    // Look for the repl launcher next to the install
    File installParentFile = new File(installPath).getParentFile();
    // For a launcher at /opt/app/launcher this checks /opt/app/repl/hammer, or hammer.bat on
    // Windows.
    File replInstallPath = new File(installParentFile, "repl");
    launchExec = new File(replInstallPath, "hammer");
    if (SystemUtils.IS_OS_WINDOWS) {
      launchExec = new File(replInstallPath, "hammer.bat");
    }
    // When the bundled launcher is absent, the LAUNCHER_PATH system property names an alternative;
    // if that yields no existing file, the method returns code 1 without running anything.
    if (!launchExec.exists()) {
      String customPath = System.getProperty("LAUNCHER_PATH");
      if (customPath != null) {
        launchExec = new File(customPath);
      } else {
        launchExec = new File("doesnotexist");
      }
      if (!launchExec.exists()) {
        ScriptResult result = new ScriptResult();

        result.getMessages().add("Unable to locate hammer executable");
        result.setReturnCode(1);
        return result;
      }
    }

    String driversArg = UIUtils.createDriversArg(project);
    
    // Drivers are required; an empty drivers argument stops the run with code 1 and a hint to
    // configure them.
    if (StringUtils.isEmpty(driversArg)) {
      ScriptResult result = new ScriptResult();
      result.getMessages().add("Please install the JDBC drivers, or specify them in your preferences.");
      result.setReturnCode(1);
      return result;  
    }

    // Build actual run parameters.
    List<String> runParameters = Lists.newArrayList();
    
    // Launcher
    runParameters.add(launchExec.getAbsolutePath());
    
    // Use configured VM if available...
    String vmPath = getJvmPath();
    if (!StringUtils.isEmpty(vmPath)) {
      runParameters.add("-vm");
      runParameters.add(vmPath);
    }

    // Add drivers location
    runParameters.add("--drivers");
    runParameters.add(driversArg);

    // Add the project path
    runParameters.add("--project");
    runParameters.add(projectPath);

    // Add the username arguments; the passwords go to the environment as DDB_PASS_<name>, which
    // the launcher reads, so no process listing shows them.
    runParameters.add("-np");
    Map<String, String> environment = Maps.newHashMap();
    List<DatabaseDef> dbDefs = parameters.getDbDefs();
    for (DatabaseDef dbDef : dbDefs) {
    	// For a database dev with user bob this adds -un and "dev:::bob", with the quotes kept in
    	// the argument, and stores the password under DDB_PASS_dev.
    	runParameters.add("-un");
    	runParameters.add("\"" + dbDef.getName() + ":::" + dbDef.getUsername() + "\"");
    	environment.put("DDB_PASS_" + dbDef.getName(), String.valueOf(dbDef.getPassword()));
    }
        
    // Add the command
    runParameters.add("groovy");

    // Add the script to run
    File script = parameters.getScript();
    // Only the file name is passed, not its path.
    runParameters.add(script.getName());    
    runParameters.addAll(parameters.getParameters());
    
    // The service gets the project directory, the full argument list, the environment and the two
    // wrapped streams; runService then attaches the log stream to its result.
    return service.run(projectPathFile, runParameters, environment, outputStream, errorStream);
  }

  
  // Set up the credential provider for this specific project
  // using a new GUICredential provider that will get the password 
  // from the user
  public void setCredentialProvider(DatabaseDef dbDef) {
  	// Only DelayedCredentialDbDef instances get a GUICredentialProvider; any other definition is
  	// left as it is.
  	if (dbDef instanceof DelayedCredentialDbDef) {
  		((DelayedCredentialDbDef)dbDef).setCredentialProvider(new GUICredentialProvider(dbDef));
  	} 
  	
  }

  
  /**
   * Use the VM used to launch eclipse for the repl application.
   * If that VM is given as a shared library, the java executable is searched for
   * in its parent directories.
   */
  private String getJvmPath() {
    // Try to look up existing java!
    String jvmPath = System.getProperty("eclipse.vm");
    // With no eclipse.vm property the -vm option is left out of the command line.
    if (StringUtils.isEmpty(jvmPath)) {
      return null;
    }
    
    // From C:/jre/bin/server/jvm.dll it checks C:/jre/bin/server/javaw.exe, then
    // C:/jre/bin/javaw.exe, and stops at the first file that exists.
    if (jvmPath.endsWith(".dll") || jvmPath.endsWith(".so")) {
      // find the launch java...
      String javaExecName = SystemUtils.IS_OS_WINDOWS ? "javaw.exe" : "java";
      
      File parentDir = new File(jvmPath).getParentFile();
      File jvmFile = new File(parentDir, javaExecName);
      
      // Not yet - go up a directory.
      while (!jvmFile.exists()) {
        parentDir = parentDir.getParentFile();
        jvmFile = new File(parentDir, javaExecName);
      }      
      
      // update the jvmPath
      jvmPath = jvmFile.getAbsolutePath();
    } else {
      jvmPath = new File(jvmPath).getAbsolutePath();
    }
    
    return jvmPath;
  }

  /**
   * Returns the registered ScriptConsole with exactly this name, or creates and registers a new
   * one, so repeated runs with the same subject reuse one console.
   */
  private ScriptConsole findConsole(String name) {
    ConsolePlugin plugin = ConsolePlugin.getDefault();
    IConsoleManager conMan = plugin.getConsoleManager();
    IConsole[] existing = conMan.getConsoles();

    for (int i = 0; i < existing.length; i++) {
      if (name.equals(existing[i].getName()) && (existing[i] instanceof ScriptConsole)) {
        return (ScriptConsole) existing[i];  
      }
    }

    //no console found, so create a new one    
    ScriptConsole scriptConsole = new ScriptConsole(name);
    conMan.addConsoles(new IConsole[] { scriptConsole });

    return scriptConsole;
  }
  
  /**
   * Shows the console view in the active window's page and switches it to this console; it must
   * run on the UI thread, which runService arranges with syncExec.
   */
  private ScriptConsole openScriptConsole(String consoleTitle) throws PartInitException {
    MessageConsole console = findConsole(consoleTitle);
    
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    IWorkbenchPage page = window.getActivePage();
    String id = IConsoleConstants.ID_CONSOLE_VIEW;
    IConsoleView view = (IConsoleView) page.showView(id);
    view.display(console);

    return (ScriptConsole) console;    
  }

  /**
   * Return the live lists, so callers also see streams added by later runs.
   */
  public List<OutputStream> getOutputStreams() {
    return outputStreams;
  }

  public List<OutputStream> getErrorStreams() {
    return errorStreams;
  }
}
