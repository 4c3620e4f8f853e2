/*
 * Implements the runRules REPL command, which checks SQL script files against a project's SQL
 * rules. run requires an administrator license and a valid project, optionally resolves a database
 * definition from the first argument, and passes the last argument to runRules. runRules turns
 * that argument into a list of files and prepares the SqlRules folder under the project's rules
 * directory. It builds a SqlFileRulesRunner, stops if loading the rules produced compiler
 * messages, and otherwise executes the rules. checkForRulesViolations then compares error and
 * warning counts with the project's deploy threshold to choose success or failure, and each
 * response is stored as a RuleResponse in the exit status metadata.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.forecastmodel.Level;
import com.dradedex.db.forecastmodel.RuleResponse;
import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.DeployThreshold;
import com.dradedex.db.project.Project;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.forecast.rules.SqlFileRulesRunner;
import com.dradedex.hammer.core.rules.Response;
import com.dradedex.hammer.core.utils.DradedexFileUtils;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunRulesCommand implements Command {

    private static final Logger logger = LoggerFactory.getLogger(RunRulesCommand.class);

    /**
     * Used only by the administrator license check at the start of run.
     */
    private final LicenseService licenseService;

    public RunRulesCommand(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    @Override
    public ExitStatus run(final DradedexOptionsContext optionsContext,
                          final List<String> parameters) throws CommandException {
        final Project project = optionsContext.getProject();
        // The license is checked before the project is validated, so an unlicensed user is refused
        // even outside a project directory; the refusal is both printed and returned as a status
        // message.
        if (!CommandLineUtil.checkAdminLicense(licenseService)) {
            ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.",
                    getName());
            return ExitStatus.failure()
                    .addMessage(String.format(
                            "You must have a Liquibase Enterprise administrator license to use the %s command.",
                            getName()));
        }

        try {
            ReplUtil.validProject(optionsContext);

            // The path is always the last argument; with two arguments the first names a DbDef.
            // For example, "prod a.sql" resolves the DbDef named "prod" and checks "a.sql", while
            // with three arguments the middle one is not read.
            if (parameters.size() < 1) {
                ReplUtil.consoleErr("USAGE:[SQL file | List of SQL files | SQL files folder]");
                return failureStatus();
            }

            final boolean isQuiet = optionsContext.isQuiet();
            // getDbDef throws CommandException for an unknown name, which the catch below turns
            // into a failure status carrying its message.
            final DatabaseDef dbDef = getDbDef(project, parameters);

            final String bundleVersionInfo = DradedexDBHelper.getBundleVersionInfo();
            logger.info("Component Versions: \n{}", bundleVersionInfo);

            DatabaseDefUtil.logDatabasePlatformInfo(dbDef);

            // The same comma-separated extension list drives both splitting a file list and the
            // runner, with ".sql,.ddl,.dml" used when the property is absent.
            final String supportedFileExtensions = optionsContext.getProperties()
                .getProperty("sqlRules.supportedScriptExtensions", ".sql,.ddl,.dml");
            return runRules(project, dbDef, parameters.get(parameters.size() - 1),
                supportedFileExtensions,
                isQuiet);

        } catch ( CommandException e ) {
            ReplUtil.consoleErr(e, e.getMessage());
            return failureStatus().addMessage(e.getMessage());
        }

    }

    /**
     * Returns null when only a path is given, and in that case the runner is built with a null
     * dbDef. Names match exactly and case-sensitively, and the first matching DbDef in project
     * order wins.
     */
    private static DatabaseDef getDbDef(final Project project, final List<String> parameters) throws CommandException {
        if (parameters.size() < 2) {
            return null;
        }

        final String name = parameters.get(0);
        for (final DatabaseDef dbDef : project.getDbDefs()) {
            if (name.equals(dbDef.getName())) {
                return dbDef;
            }
        }

        throw new CommandException(
            String.format("Invalid input argument. Failed to find %s DbDef step in project: %s", name, project.getName()));

    }

    /**
     * Returns a failure status at the first failing stage (bad paths, rules folder creation, rule
     * compilation); otherwise it returns a status built from the rule responses and the deploy
     * threshold.
     */
    private ExitStatus runRules(
        Project project,
        DatabaseDef dbDef,
        final String fileOrFilesOrFolderString,
        final String supportedFileExtensions,
        final boolean isQuiet) {

        final List<File> filesToBeChecked = new ArrayList<>();
        final File fileOrDir = new File(fileOrFilesOrFolderString);
        // An existing path, or any path with no comma or semicolon, is taken as a single file or
        // directory, so a missing single path fails here; anything else goes to the list branch.
        if (fileOrDir.exists()
            || !(fileOrFilesOrFolderString.contains(",") || fileOrFilesOrFolderString.contains(";"))) {
            if (!fileOrDir.exists()) {
                final String message = new StringBuilder()
                    .append("The file or directory ")
                    .append(fileOrFilesOrFolderString)
                    .append(" does not exist")
                    .toString();

                ReplUtil.consoleErr(message);

                return failureStatus().addMessage(message);
            }

            // A directory is added as a single entry, and its extension is not checked in this
            // branch.
            filesToBeChecked.add(fileOrDir);
        } else if (fileOrFilesOrFolderString.contains(",") || fileOrFilesOrFolderString.contains(";")) {

            final List<String> messages = new ArrayList<>();
            // Every part is checked before returning, so each missing file or unsupported
            // extension gets its own console line and status message rather than stopping at the
            // first.
            final List<String> splittedFileNames = DradedexFileUtils.splitFileNameListStrByExtensions(fileOrFilesOrFolderString, supportedFileExtensions);

            splittedFileNames.forEach(part -> {
                final File file = new File(part);
                if(!file.exists() || !DradedexFileUtils.isFileExtensionSupported(part, supportedFileExtensions)) {

                    final String message = new StringBuilder()
                        .append("File(s) ")
                        .append(file)
                        .append(" not found or extension isn't supported. Please check 'runRules' documentation.")
                        .toString();

                    ReplUtil.consoleErr(message);
                    messages.add(message);
                }
            });

            if (CollectionUtils.isNotEmpty(messages)) {
                ExitStatus exitStatus = failureStatus().addMessages(messages);
                return exitStatus;
            }

            // The File list is built only after every part has passed the checks above.
            filesToBeChecked.addAll(
                splittedFileNames.stream().map(File::new).collect(Collectors.toList()));
        }

        final File rulesDir = ProjectStructure.getRulesDir(project);
        final File sqlRulesDir = new File(rulesDir, "SqlRules");
        // mkdirs returns false when the folder already exists, so the extra exists check separates
        // that case from a real creation failure.
        final boolean created = sqlRulesDir.mkdirs();
        if (!created && !sqlRulesDir.exists()) {
            final String message = new StringBuilder()
                .append("Unable to create rules directory ")
                .append(sqlRulesDir.getAbsolutePath())
                .toString();

            ReplUtil.consoleErr(message);

            return failureStatus().addMessage(message);
        }

        final SqlFileRulesRunner runner = new SqlFileRulesRunner(sqlRulesDir, dbDef, supportedFileExtensions, project);

        // Any rule that failed to compile aborts the run before any script is checked, and each
        // compiler message becomes its own status message.
        final List<CompilerMessage> compilerMessages = runner.getCompilerMessages();
        if (compilerMessages.size() > 0) {
            final ExitStatus exitStatus = failureStatus();
            for (CompilerMessage compilerMessage : compilerMessages) {
                ReplUtil.consoleErr(compilerMessage.getMessage());
                exitStatus.addMessage(compilerMessage.getMessage());
            }
            return exitStatus;
        }

        String message = String.format("Executing rules from %d rules files.", runner.getRuleFileCount());
        output(message, isQuiet);
        // The rules loaded by the runner are applied to every collected file or directory.
        final List<Response> responses = runner.executeLoadedRules(project, filesToBeChecked);
        final List<String> outputs = ReplUtil.showRuleReponsesFormatted(responses);

        final List<String> messages = new ArrayList<>(outputs);

        // Whether a violation exists depends on the deploy threshold, not just on the counts; with
        // STOP_ON_ERROR, for example, warnings alone do not fail the command.
        boolean violationsExist = checkForRulesViolations(project, responses);

        if (!violationsExist) {
            message = "No rules warnings or errors";
            output(message, isQuiet);
        }

        final List<RuleResponse> ruleResponses = new ArrayList<>();
        if (responses != null) {
            for (final Response response : responses) {
                ruleResponses.add(response.toRuleResponse());
            }
        }

        // Formatted rule outputs are returned in both cases, so a caller sees them whether or not
        // the threshold was exceeded.
        ExitStatus exitStatus = violationsExist ? failureStatus() : ExitStatus.success();
        exitStatus.addMessages(messages);
        // The responses are converted to RuleResponse and placed under the "rule_responses" key
        // for callers that read the status programmatically.
        exitStatus.getMetadata().put("rule_responses", ruleResponses);

        return exitStatus;
    }

    /**
     * Quiet mode routes progress messages to the debug log instead of the console.
     */
    private void output(final String message, final boolean isQuiet) {
        if (isQuiet) {
            logger.debug(message);
        } else {
            ReplUtil.consoleOut(message);
        }
    }

    /**
     * Counts responses whose return code maps to exactly the given level, so an error is not also
     * counted as a warning.
     */
    private int countRules(final List<Response> responses, final Level level) {

        int count = 0;

        for (final Response response : responses) {
            if (response.getReturnCode().toLevel() == level) {
                count++;
            }
        }

        return count;
    }

    /**
     * STOP_ON_ERROR fails only on errors, and STOP_ON_WARN fails on any error or warning. For
     * example, 0 errors and 3 warnings fail under STOP_ON_WARN but pass under STOP_ON_ERROR, and
     * any other threshold value never reports a violation.
     */
    private boolean checkForRulesViolations(final Project project, final List<Response> responses) {
        boolean rulesViolations = false;
        final int countOfRuleErrors = countRules(responses, Level.ERROR);
        final int countOfRuleWarnings = countRules(responses, Level.WARNING);

        final DeployThreshold threshold = project.getDeployThreshold();
        if (countOfRuleErrors > 0 && threshold == DeployThreshold.STOP_ON_ERROR) {
            rulesViolations = true;
        } else if ((countOfRuleWarnings > 0 || countOfRuleErrors > 0)
            && (threshold == DeployThreshold.STOP_ON_WARN)) {
            rulesViolations = true;
        }
        return rulesViolations;
    }


    @Override
    public String getHelp() {
        return "Execute the projects 'sqlRules' against an individual SQL script or a folder of scripts.";
    }

    @Override
    public String getMoreHelp() {
        // The help text shows the three accepted path forms that runRules distinguishes: a single
        // file, a comma-separated list, and a folder.
        final String helpText = getName() + " - Execute the projects 'sqlRules' against an individual SQL script or a folder of scripts.\n"
            +
            "USAGE:\n" +
            "  runRules [SQL file | List of SQL files | SQL files folder] \n" +
            "EXAMPLE:\n" +
            "  runRules git/sql/ddl/create_user_table.sql\n" +
            "  OR\n" +
            "  runRules git/sql/ddl/create_user_table.sql,git/sql/ddl/add_user_index.sql,git/sql/ddl/create_co_table.sql\n" +
            "  OR\n" +
            "  runRules git/sql/ddl\n" +
            "NOTES:\n" +
            "  This command requires that the current directory is a valid Liquibase Enterprise project directory.\n";
        return helpText;
    }

    @Override
    public String getName() {
        // This name is also inserted into the license refusal message and the detailed help.
        return "runRules";
    }

    /**
     * Both isLoggable and isReportable return false for this command.
     */
    @Override
    public boolean isLoggable() { return false; }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public ExitStatus failureStatus() {
        // Every failure path in this class builds its status through this method, then adds
        // messages to it.
        return ExitStatus.failure();
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        // The command has no subcommands, so an empty set is returned.
        return Collections.emptySet();
    }

    @Override
    public boolean isDriverNeeded() {
        return false;
    }

}
