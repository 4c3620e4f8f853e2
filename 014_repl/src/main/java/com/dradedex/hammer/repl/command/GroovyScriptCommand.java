/*
 * Runs a Groovy script chosen by name, path or file URL, or a fixed custom script, as a REPL
 * command, and turns the script's return value into an ExitStatus. The run method first builds a
 * Binding holding the database helper, then checks the project and the license. It then resolves
 * the script name and may pick a default DatabaseDef from the script arguments. It adds the
 * project, the parameters and the helper's queued objects to the binding and runs the script
 * through the shared GroovyScriptEngine. When the engine cannot find the resource, a few built-in
 * script file names fall back to compiled classes, which are loaded by reflection and run
 * directly.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.Project;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.repl.command.operational.annotation.DradedexServerCommand;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.daticalserver.exceptions.DradedexServerVersionException;
import com.dradedex.hammer.repl.groovy.GroovyScriptEngineWrapper;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.DradedexTextTable;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.dradedex.hammer.scripts.DradedexScript;
import com.google.common.collect.Maps;

import dnl.utils.text.table.TextTable;

import groovy.lang.Binding;
import groovy.lang.GroovySystem;
import groovy.util.GroovyScriptEngine;
import groovy.util.ResourceException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import liquibase.exception.DatabaseException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DradedexServerCommand
public class GroovyScriptCommand extends AbstractDatabaseCommand {

    /**
     * Built-in script file names; the first four are mapped to compiled classes in the constructor
     * and used when the engine cannot load the file itself.
     */
    private enum Scripts {
        DEPLOY_PACKAGER("deploypackager.groovy", true),
        DEPLOY_PACKAGER_NATIVE("deploypackagernative.groovy", false),
        CONVERT_SQL("convert_sql.groovy", false),
        DB_BACKUP_RESTORE("database_backup_restore.groovy", false),
        REGISTER_PROJECT("registerprojectwithauditdb.groovy", true);

        private String name;
        private boolean supportSync;

        Scripts(String name, boolean supportSync) {
            this.name = name;
            this.supportSync = supportSync;
        }

        public String getName() {
            return this.name;
        }

        public boolean isSupportSync() {
            return supportSync;
        }

    }

    private static final String[] BINDINGS_COLUMN_NAMES = { "Variable", "Class", "Value" };

    private String customScriptName = null;
    private String[] customScriptLicenseSubjects;

    private DatabaseDef dbDef;

    private LicenseService licenseService;

    private GroovyScriptEngine gse;

    private Binding binding;

    private String scriptNameToRun;

    private final static Logger logger = LoggerFactory.getLogger(GroovyScriptCommand.class);

    /**
     * Static, so it is shared by every instance; each constructor call writes the same four
     * entries again, keyed by lower-case file name.
     */
    private static final Map<String, String> scriptToClassMap = Maps.newHashMap();

    /**
     * Used for the plain "groovy" command, where the script name comes from the first parameter
     * and an administrator license is required.
     */
    public GroovyScriptCommand(LicenseService licenseService) {
        this.licenseService = licenseService;

        gse = GroovyScriptEngineWrapper.getGSE();
        scriptToClassMap.put(Scripts.DEPLOY_PACKAGER.getName(), "com.dradedex.hammer.scripts.DeployPackager");
        scriptToClassMap.put(Scripts.DEPLOY_PACKAGER_NATIVE.getName(),
                "com.dradedex.hammer.scripts.deploypackagernative.DeployPackagerNative");
        scriptToClassMap.put(Scripts.CONVERT_SQL.getName(), "com.dradedex.hammer.scripts.ConvertSQL");
        scriptToClassMap.put(Scripts.DB_BACKUP_RESTORE.getName(),
                "com.dradedex.hammer.scripts.DatabaseBackupRestore");
    }

    /**
     * Used for a custom script command: the script name is fixed, so no parameter is consumed for
     * it, and the license is checked against the given subjects rather than the administrator
     * license.
     */
    public GroovyScriptCommand(LicenseService licenseService, String scriptName, String[] licenseSubjects) {
        this(licenseService);
        this.customScriptName = scriptName;
        this.customScriptLicenseSubjects = licenseSubjects;
    }

    @Override
    public boolean isDriverNeeded() {
        return false;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {

        if (gse == null) {
            throw new CommandException("Groovy Scripting Engine has not been created!");
        }

        // Reuses a helper already attached to the options context so scripts share its
        // connections; otherwise a new one is built from the context.
        DradedexDBHelper helper = (optionsContext.getHelper() != null) ? optionsContext.getHelper()
                : new DradedexDBHelper(optionsContext);

        // Need to expose the enterprise class to our scripts so they can
        // utilize the repl commands
        binding = new Binding();
        binding.setVariable("DradedexDB", helper);

        // The project is validated only when one is loaded; a validation error is printed and ends
        // the command before the script name is even looked at.
        if (optionsContext.getProject() != null) {
            try {
                ReplUtil.validProject(optionsContext);
            } catch (CommandException ce) {
                ReplUtil.consoleErr(ce, "Problem validating project");
                return failureStatus();
            }
        }

        if (parameters.size() == 0 && customScriptName == null) {
            ReplUtil.consoleErr("You must specify a script name");
            return failureStatus();
        }

        // For the plain command the script name is removed from the caller's list, so later
        // "parameters" (and index 1 in initDbDefIfNeeded) refer to the script's own arguments.
        String scriptName = customScriptName;
        if (customScriptName == null) {
            scriptName = String.valueOf(parameters.get(0));
            // Remove the script name from the parameters so it is intended for
            // the only the script. We already have it saved away in scriptName
            parameters.remove(0);
        }

        this.scriptNameToRun = scriptName;

        if (customScriptName == null) {
            if (!CommandLineUtil.checkAdminLicense(licenseService)) {
                ReplUtil.consoleErr(
                        "You must have a Liquibase Enterprise administrator license to use the %s command.",
                        getName());
                return ExitStatus.failure();
            }
        } else {
            // Any one valid subject is enough; with an empty subject array the flag stays false
            // and the command fails.
            boolean hasValidLicense = false;
            for (String licenseSubject : customScriptLicenseSubjects) {
                if (licenseService.licenseIsValid(licenseSubject)) {
                    hasValidLicense = true;
                }
            }
            if (!hasValidLicense) {
                ReplUtil.consoleErr("The %s command requires one of the following licenses: %s",
                        customScriptName, Arrays.toString(customScriptLicenseSubjects));
                return ExitStatus.failure();
            }
        }

        // Runs before the try block below, so a non-file URL error thrown from here leaves run as
        // an exception rather than as a failure status.
        String cleanedName = cleanAndValidateScriptName(scriptName);

        // Credential providers are set for every project database and for the DMC database before
        // any script can open a connection.
        if (optionsContext.getProject() != null) {
            for(DatabaseDef projectDbDef : optionsContext.getProject().getDbDefs()) {
                setConsoleCredentialProvider(projectDbDef, optionsContext);
            }

            setConsoleCredentialProvider(optionsContext.getProject().getDmcDB(), optionsContext);
        }
        try {
            initDbDefIfNeeded(optionsContext.getProject(), parameters);
        } catch (DradedexServerVersionException e) {
            throw new CommandException(e.getMessage(), e);
        }

        // These standard variables are set first, so a queued helper object with the same key (for
        // example "project") replaces them in the binding.
        binding.setVariable("project", optionsContext.getProject());
        binding.setVariable("parameters", parameters);
        binding.setVariable("cwd", optionsContext.getCwd());
        binding.setVariable("optionsContext", optionsContext);
        Map<String, Object> objects = helper.getScriptObjects();
        for (Map.Entry<String, Object> entry : objects.entrySet()) {
            binding.setVariable(entry.getKey(), entry.getValue());
        }
        // Clearing after copying means queued objects reach only this one script run.
        helper.clearScriptObjectsMap();

        // "bindings" is a pseudo-script that only prints the table; it still needs the license
        // checks above, and it runs before the script path variables are added, so those are not
        // listed.
        if ("bindings".equals(scriptName)) {
            displayBindings();
            return ExitStatus.success();
        }

        File canonicalScriptFile = null;
        try {
            logger.info("Java version {}", System.getProperty("java.version"));
            logger.info("Groovy version {}", GroovySystem.getVersion());

            logger.debug("Script name supplied is {}", scriptName);
            logger.debug("Cleaned script name is {}", cleanedName);

            // We want to ensure that the bundle versions are located in the
            // logs, so report them to the logger here
            String bundleVersionInfo = DradedexDBHelper.getBundleVersionInfo();
            logger.info("Component Versions: \n{}", bundleVersionInfo);

            DatabaseDefUtil.logDatabasePlatformInfo(dbDef);
            
            // Resolves the name against the engine's roots; an unknown name raises
            // ResourceException, which sends control to the compiled-class fallback below with
            // canonicalScriptFile still null.
            URLConnection resourceConnection = gse.getResourceConnection(cleanedName);
            URL url = resourceConnection.getURL();
            // FileUtils.toFile gives null when the resolved URL is not a file: URL, so both path
            // variables may be null for the script.
            canonicalScriptFile = FileUtils.toFile(url);

            binding.setVariable("groovyScriptPath", canonicalScriptFile);
            binding.setVariable("scriptPath", canonicalScriptFile);

            // cleanedName is run, so a file path is run through the same converted URL that was
            // resolved above.
            Object returnValue = gse.run(cleanedName, binding);

            // close any connections once script is finished
            helper.closeAllConnections();

            // Return values map as follows: null gives failure, Integer 3 gives exit code 3, an
            // ExitStatus is passed through, and anything else, such as a String, counts as
            // success.
            if (returnValue == null) {
                logger.debug("Groovy script {} returned a null returnValue", scriptName);
                return failureStatus().addMessage(
                        String.format("Groovy script %s returned a null returnValue", scriptName));
            } else if (returnValue instanceof Integer) {
                logger.debug("Groovy script {} returned Integer {}", scriptName, returnValue);
                int intReturnValue = (int) returnValue;
                return new ExitStatus(intReturnValue)
                        .addMessage(String.format("Groovy script %s returned Integer %d", scriptName,
                                intReturnValue));
            } else if (returnValue instanceof ExitStatus) {
                logger.debug("Groovy script {} returned ExitStatus object with exit code {}", scriptName,
                        ((ExitStatus) returnValue).getExitCode());
                return (ExitStatus) returnValue;
            }

            // The script ran but the return value is neither an integer nor
            // an ExitStatus object, so treat it as a success
            logger.debug("Groovy script {} returned non-integer, non-ExitStatus '{}', interpreted as SUCCESS",
                    scriptName, returnValue);
            return ExitStatus.success();

        } catch (ResourceException re) {
            // Only a bare built-in file name can match, compared in lower case; for example
            // "Convert_SQL.groovy" finds the ConvertSQL class, while a path or URL never does.
            String className = scriptToClassMap.get(scriptName.toLowerCase());
            if (className == null) {
                return ExitStatus.failure().addMessage("The script name '" + scriptName + "' was not found.");
            } else {
                // A class mapped to the name of the script was found, so
                // instantiate the class and fire the run method
                try {
                    Class<?> groovyClass = Class.forName(className);

                    // The class must be a DradedexScript with a (helper, context, File, File)
                    // constructor and a public run(List) method; a missing member throws and is
                    // reported through the catch below.
                    if (DradedexScript.class.isAssignableFrom(groovyClass)) {
                        Constructor<?> constructor = groovyClass.getConstructor(DradedexDBHelper.class,
                                DradedexOptionsContext.class, File.class, File.class);
                        // The cwd fills both the cwd and script-file slots' first position; the
                        // script file passed is whatever canonicalScriptFile held when the lookup
                        // failed.
                        Object invoker = constructor.newInstance(helper, optionsContext, optionsContext.getCwd(),
                                canonicalScriptFile);

                        Class[] arguments = new Class[] { List.class };
                        Method objMethod = groovyClass.getMethod("run", arguments);
                        Object result = objMethod.invoke(invoker, parameters);
                        // A result that is neither Integer nor ExitStatus fails the cast below,
                        // and that ClassCastException is reported as a script error.
                        if (result instanceof Integer) {
                            return new ExitStatus((int) result);
                        }
                        // This is an Exit Status object since it isn't an integer
                        return (ExitStatus) result;
                    } else {
                        return ExitStatus.failure()
                                .addMessage("Class " + className + " does not extend ScriptRunnable.");
                    }
                } catch (Exception e1) {
                    return createMessageFromStackTrace(e1);
                }
            }
        } catch (Exception e) {
            // The script failed to run
            return createMessageFromStackTrace(e);
        }
    }

    /**
     * Chooses the DatabaseDef whose platform details are logged before the script runs, and only
     * when a project is loaded and the server reports itself compatible. An error from the
     * compatibility check is logged and parsing goes on.
     */
    private void initDbDefIfNeeded(Project project, List<String> parameters)
            throws DradedexServerVersionException {
        try {
            if (project == null || !DradedexServerServiceFactory.getService(project).isDradedexServerCompatible()) {
                return;
            }
        } catch (DatabaseException e) {
            logger.error(e.getLocalizedMessage());
        }

        final String PIPELINE = "pipeline";
        final String DBDEF = "dbdef";

        // Each argument is split once on "=", so "dbdef=a=b" gives option "dbdef" and value "a=b";
        // the option is lower-cased but the value is not, and a later dbdef or pipeline argument
        // replaces an earlier one.
        for (String this_param : parameters) {
            String[] options = this_param.split("=", 2);
            String option = options[0].toLowerCase(); // should be dbdef= or
                                                      // pipeline=
            String value = "";
            if (options.length > 1) {
                value += options[1];
            }

            // check if valid dbdef
            if (DBDEF.equals(option)) {
                this.dbDef = DatabaseDefUtil.findDbByName(project, value);
            }
            // check if valid pipeline
            else if (PIPELINE.equals(option)) {
                List<DatabaseDef> dbDefsByPipeline = DatabaseDefUtil.findDbDefsByPipeline(project, value);
                // An unknown pipeline stops all parsing at once, leaving dbDef as any earlier
                // argument set it.
                if (dbDefsByPipeline.isEmpty()) {
                    logger.error("Pipeline " + value + " does not exist in the dradedex.project");
                    return;
                }
                this.dbDef = dbDefsByPipeline.get(0);
            }
        }

        // look for a pipeline name in pos 1 of parameters
        if (this.dbDef == null) {
            // Fallback: the second script argument is treated as a plan name, matched without
            // regard to case, and that plan's first DatabaseDef is used; for example, arguments
            // ["x", "QA"] match a plan named "qa".
            if (parameters.size() > 1) {
                String pipeline = parameters.get(1);
                for (Plan plan : project.getPlans()) {
                    if (pipeline.toLowerCase().equals(plan.getName().toLowerCase())) {
                        this.dbDef = plan.getDatabaseDefs().get(0);
                        break;
                    }
                }
                return;
            }
        }
    }

    /**
     * Prints and collects the message of the exception and of each cause in turn; an exception
     * wrapping a SQLException yields two indented lines after the heading.
     */
    private ExitStatus createMessageFromStackTrace(Exception e) {
        ReplUtil.consoleErr(e, "Error executing Groovy script.");
        StringBuilder errMsg = new StringBuilder("Error executing Groovy script.");
        Throwable t = e;
        while (t != null) {
            ReplUtil.consoleErr("   " + t.getMessage());
            errMsg.append("   ").append(t.getMessage()).append("\n");

            t = t.getCause();
        }

        return failureStatus().addMessage(errMsg.toString());
    }

    public String cleanAndValidateScriptName(String scriptName) {
        // Take the local script name and try to create a valid URL reference to
        // it. If that throws a malformed URL exception, see if it is a path.
        // If it's a path, convert it to a URL. If it's not a path or not
        // recognized as a script by the gse, fall through and let the gse tell
        // us we couldn't find it.
        String message = "The script name '" + scriptName + "' is invalid. ";
        try {
            URL url = new URL(scriptName);

            String protocol = url.getProtocol();

            if ((protocol == null) || protocol.equals("file")) {
                return scriptName;
            }

            throw new RuntimeException(message + "All URLs must be file:/ based, '"
                    + protocol + "' is not allowed.");
        } catch (MalformedURLException e) {

            // The name counts as a path only when it contains the platform's own separator, so on
            // Windows "dir/a.groovy" is searched for as a plain script name.
            if (!((File.separator.equals("/") && scriptName.contains("/"))
                    || (File.separator.equals("\\") && scriptName.contains("\\")))) {
                // We do not have a url and we do not have a file system path.
                // Return the script name as the name of a script to search for.
                return scriptName;
            }
            // Convert the file system path to a file URL
            File file = new File(scriptName);
            try {
                // The URI gives an absolute file URL, so a relative path is resolved against the
                // JVM's working directory, not the options context cwd.
                URL url = file.toURI().toURL();
                scriptName = url.toExternalForm();
            } catch (IOException e1) {
                throw new RuntimeException(message + "Could not convert path to URL.");
            }
        }

        return scriptName;
    }

    private void displayBindings() {
        // One row per binding variable, with row j filled in iteration order of the binding's map.
        Object[][] data = new Object[binding.getVariables().size()][BINDINGS_COLUMN_NAMES.length];

        int j = 0;
        Map binds = binding.getVariables();
        Set<Map.Entry<String, Object>> entries = binds.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            data[j][0] = entry.getKey();
            Object obj = entry.getValue();
            if (obj != null) {
                // Strips the "class " prefix from Class.toString, so a File value shows as
                // "java.io.File".
                data[j][1] = obj.getClass().toString().replaceAll("class ", "");
            } else {
                data[j][1] = "<null>";
            }

            // Projects show their name and lists are comma-joined, for example [a, b] shows as
            // "a,b"; other values are shown as they are.
            if (obj instanceof Project) {
                data[j][2] = ((Project) entry.getValue()).getName();
            } else if (obj instanceof List<?>) {
                data[j][2] = StringUtils.join((List<String>) obj, ",");
            } else {
                data[j][2] = entry.getValue();
            }
            j++;
        }

        TextTable table = new DradedexTextTable(BINDINGS_COLUMN_NAMES, data);
        table.printTable();
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp() {
        if (customScriptName != null) {
            return "Run the custom script '" + customScriptName + "'.";
        } else {
            return "Run a script that can use Liquibase Enterprise REPL commands using the Groovy script engine.";
        }
    }

    /**
     * For the plain command the help ends with the engine's root URLs, one per line, which are
     * where bare script names are searched.
     */
    @Override
    public String getMoreHelp() {
        if (customScriptName != null) {
            return "Please see the custom script '" + customScriptName
                    + "' for more information about this\n"
                    + "command. Some custom scripts provide their own help if you run them with no arguments\n"
                    + "or with 'help' as an argument.";
        }

        String message = "The groovy command executes a given groovy file, giving the script access to REPL commands.\n"
                +
                "USAGE: \n" +
                "  groovy [groovyScript.groovy] [optional script arguments] \n" +
                "EXAMPLE:\n" +
                "  groovy myScript.groovy \n\n" +
                " Windows URL based script path  groovy file:/c:\\path\\to\\myscripts\\myScript.groovy \n\n" +
                " Linux URL based script path  groovy /path/to/myscripts/myScript.groovy \n" +
                "OPTIONAL PARAMETERS: \n" +
                "  Optional script arguments " +
                (char) 8211 +
                " Arguments you would like to pass on to the script. \n" +
                "NOTES: \n" +
                "  When specifying the name of a script, you can either specify just the name of a script that exists in\n"
                +
                "  one of the pre-defined script directories, or else specify the full path to a file using URL-syntax.\n"
                +
                "\n" +
                "  To display variables automatically available to the script, you can use the 'bindings' sub-command. \n"
                +
                "  Example:    groovy bindings \n" +
                "\n" +
                "  To access the REPL commands through the script, access them through the Liquibase Enterprise object. \n"
                +
                "  The parameters for a command are (project, List<String> <[parameters]>). Use the word \"project\" as shown. \n"
                +
                "    Example: DradedexDB.help(project, [\"groovy\"]) \n" +
                "    Example: DradedexDB.help(project, []) \n" +
                "    Example: DradedexDB.show(project, [\"dbprop\", \"myProject\", \"enableStorageOptions\"]) \n\n" +
                "If no path is supplied, the command will look for the named script in the following locations:\n";

        StringBuilder builder = new StringBuilder(message);
        for (URL location : GroovyScriptEngineWrapper.getRoots()) {
            builder.append("   ")
                    .append(location.toString())
                    .append("\n");
        }
        return builder.toString();

    }

    @Override
    public String getName() {
        return "groovy";
    }

    /**
     * Neither logged nor reported as a command run.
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
