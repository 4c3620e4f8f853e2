/*
 * Runs the project's SQL rules against one script, a comma- or semicolon-separated list of
 * scripts, or a folder, and turns the outcome into an ExitStatus. run checks the admin license and
 * the project, takes an optional dbDef from the first parameter and the target path from the last
 * one, then hands off to runRules. runRules resolves the target into files, prepares the SqlRules
 * folder and builds a SqlFileRulesRunner. It stops on any rule compiler message and otherwise
 * executes the loaded rules. handleSqlRuleResponses then counts errors and warnings, checks them
 * against the project's deploy threshold to choose success or failure, and attaches the formatted
 * output and the rule responses to the status.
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

/**
 * Command to run all of the project sqlRules against individual sql script files.
 *
 */
public class RunSqlRulesCommand implements Command
{

    /**
     * Immutable result of shouldStopDueToRuleViolations: the two counts feed the summary message,
     * and shouldStopExecution alone decides whether handleSqlRuleResponses returns a failure.
     */
    private static class RulesExecutionSummary
    {

        final int ruleErrors;
        final int ruleWarnings;
        final boolean shouldStopExecution;

        public RulesExecutionSummary( int ruleErrors, int ruleWarnings, boolean shouldStopExecution )
        {
            super();
            this.ruleErrors = ruleErrors;
            this.ruleWarnings = ruleWarnings;
            this.shouldStopExecution = shouldStopExecution;
        }
    }

    /**
     * Printed, and stored under the sql_rules_general_status metadata key, when a run finds zero
     * errors and zero warnings.
     */
    public static final String NO_ERRORS_NO_WARNINGS = "No SQL rules warnings or errors";
    private static final Logger logger = LoggerFactory.getLogger( RunSqlRulesCommand.class );
    /**
     * Used only by the license gate at the start of run.
     */
    private final LicenseService licenseService;

    public RunSqlRulesCommand( LicenseService licenseService )
    {
        this.licenseService = licenseService;
    }

    @Override
    public ExitStatus run( DradedexOptionsContext optionsContext, List<String> parameters ) throws CommandException
    {
        // The license check comes before project validation, so an unlicensed user sees only the
        // license message.
        if ( !CommandLineUtil.checkAdminLicense( licenseService ) )
        {
            ReplUtil.consoleErr( "You must have a Liquibase Enterprise administrator license to use the %s command.", getName() );
            return ExitStatus.failure().addMessage( String.format( "You must have a Liquibase Enterprise administrator license to use the %s command.", getName() ) );
        }

        try
        {
            ReplUtil.validProject( optionsContext );
            // Only the count is checked here: with one parameter it is the target path; with two
            // or more, the first names a dbDef, the last is the target, and any parameters in
            // between are ignored.
            if ( parameters.size() < 1 )
            {
                ReplUtil.consoleErr( "USAGE:[SQL file | List of SQL files | SQL files folder]" );
                return failureStatus();
            }
            boolean isQuiet = optionsContext.isQuiet();

            // Example: parameters ["MyDb", "sql/ddl"] select the dbDef named MyDb and target
            // sql/ddl, while ["sql/ddl"] alone leaves dbDef null and the rules run without one.
            DatabaseDef dbDef = getDbDef( optionsContext.getProject(), parameters );
            String bundleVersionInfo = DradedexDBHelper.getBundleVersionInfo();
            logger.info( "Component Versions: \n{}", bundleVersionInfo );
            DatabaseDefUtil.logDatabasePlatformInfo( dbDef );
            // Credentials are attached only when a dbDef was chosen, but logDatabasePlatformInfo
            // above is called even when dbDef is null.
            if ( dbDef != null )
            {
                ConsoleCredentialProvider.setOn( dbDef, optionsContext );
            }

            // The comma-separated extension list goes both to the file checks and to the runner;
            // when the property is absent it defaults to .sql, .ddl and .dml.
            String supportedFileExtensions = optionsContext.getProperties().getProperty( "sqlRules.supportedScriptExtensions", ".sql,.ddl,.dml" );
            return runRules( optionsContext.getProject(), dbDef, parameters.get( parameters.size() - 1 ), supportedFileExtensions, isQuiet );
        }
        catch ( CommandException e )
        {
            // A CommandException from project validation or from an unknown dbDef name is printed
            // together with the exception and returned as a failure carrying its message.
            ReplUtil.consoleErr( e, e.getMessage() );
            return failureStatus().addMessage( e.getMessage() );
        }

    }

    /**
     * Retrieve the dbDef with the name specified in the parameter list.
     * 
     * @param project the current project
     * @param parameters the command parameters; the first one names the dbDef when at least two are given
     * @return the matching dbDef, or null when fewer than two parameters are given
     * @throws CommandException if no dbDef with the given name exists in the project
     */
    private static DatabaseDef getDbDef( Project project, List<String> parameters ) throws CommandException
    {
        if ( parameters.size() < 2 )
        {
            return null;
        }

        String name = parameters.get( 0 );

        // Names are compared case-sensitively and the first match wins; getDbDefs is iterated as
        // raw Objects and cast, so each element has to be a DatabaseDef.
        for ( Object item : project.getDbDefs() )
        {
            DatabaseDef dbDef = (DatabaseDef) item;
            if ( name.equals( dbDef.getName() ) )
            { return dbDef; }
        }

        throw new CommandException( String.format( "Invalid input argument. Failed to find %s DbDef step in project: %s", name, project.getName() ) );
    }

    /**
     * Returns a failure before any rule runs when the target cannot be resolved or the rules
     * folder cannot be made; otherwise the status comes from handleRuleCompilerMessages or
     * handleSqlRuleResponses.
     */
    private ExitStatus runRules( Project project, DatabaseDef dbDef, String fileOrFilesOrFolderString, String supportedFileExtensions, boolean isQuiet )
    {
        List<File> filesToBeChecked = new ArrayList<>();
        // input parameter can be single SQL file path, SQL file list (comma or semicolon separated) or folder.
        File fileOrDir = new File( fileOrFilesOrFolderString );

        /* SQL file list comma or semicolon separated. */
        if ( !fileOrDir.exists() && ( fileOrFilesOrFolderString.contains( "," ) || fileOrFilesOrFolderString.contains( ";" ) ) )
        {
            // The list form is tried only when the whole string is not an existing path, so an
            // existing file or folder whose name contains a comma or semicolon is taken as one
            // path.
            List<String> messages = new ArrayList<>();
            List<String> splittedFileNames = DradedexFileUtils.splitFileNameListStrByExtensions( fileOrFilesOrFolderString, supportedFileExtensions );
            splittedFileNames.forEach( part -> {
                File file = new File( part );
                // Every part is checked before any return, so the user sees all missing or
                // unsupported entries at once rather than only the first.
                checkParticularFile( supportedFileExtensions, messages, part, file );
            } );
            if ( CollectionUtils.isNotEmpty( messages ) )
            {
                ExitStatus exitStatus = failureStatus().addMessages( messages );
                return exitStatus;
            }
            // Files are added only after every part passed, so rules never run on part of a list.
            filesToBeChecked.addAll( splittedFileNames.stream().map(
                    File::new ).collect( Collectors.toList() ) );
        }
        else
        { /* Handle single file or directory (supported extensions will be checked in runner) */
            // A missing single path fails at once, with the message both on stderr and in the
            // status.
            if ( !fileOrDir.exists() )
            {
                String message = "The file or directory " + fileOrFilesOrFolderString + " does not exist";
                ReplUtil.consoleErr( message );
                ExitStatus exitStatus = failureStatus().addMessage( message );
                return exitStatus;
            }
            filesToBeChecked.add( fileOrDir );
        }
        File rulesDir = ProjectStructure.getRulesDir( project );
        File sqlRulesDir = new File( rulesDir, "SqlRules" );
        // mkdirs returns false both on failure and when the folder already exists, so only the
        // extra exists check tells a real failure apart.
        boolean fileCreated = sqlRulesDir.mkdirs();
        if ( !fileCreated && !sqlRulesDir.exists() )
        {
            String message = "Unable to create rules directory " + sqlRulesDir.getAbsolutePath();
            ReplUtil.consoleErr( message );
            ExitStatus exitStatus = failureStatus().addMessage( message );
            return exitStatus;
        }
        SqlFileRulesRunner runner = new SqlFileRulesRunner( sqlRulesDir, dbDef, supportedFileExtensions, project );
        // Compiler messages are read before executeLoadedRules, and any of them ends the command,
        // so no rule is executed while a rule file has compile problems.
        List<CompilerMessage> compilerMessages = runner.getCompilerMessages();
        ExitStatus exitStatus = handleRuleCompilerMessages( compilerMessages );
        if ( exitStatus.isFailure() )
        { return exitStatus; }

        // getRuleFileCount is the number of loaded rule files; the same value appears again in the
        // violation summary.
        String message = String.format( "Executing rules from %d rules files.", runner.getRuleFileCount() );
        output( message, isQuiet );
        List<Response> responses = runner.executeLoadedRules( project, filesToBeChecked );
        return handleSqlRuleResponses( project, isQuiet, runner, responses );
    }

    /**
     * Any compiler message makes the result a failure that holds every message, each also echoed
     * to stderr; an empty list gives success.
     */
    private ExitStatus handleRuleCompilerMessages( List<CompilerMessage> compilerMessages )
    {
        ExitStatus exitStatus = ExitStatus.success();
        if ( compilerMessages.size() > 0 )
        {
            exitStatus = failureStatus();
            for ( CompilerMessage compilerMessage : compilerMessages )
            {
                ReplUtil.consoleErr( compilerMessage.getMessage() );
                exitStatus.addMessage( compilerMessage.getMessage() );
            }
            return exitStatus;
        }
        return exitStatus;
    }

    /**
     * part and file name the same path; it is rejected when the file does not exist or its
     * extension is not in supportedFileExtensions, and the message is both printed and appended to
     * the caller's list.
     */
    private void checkParticularFile( String supportedFileExtensions, List<String> messages, String part, File file )
    {
        if ( !file.exists() || !DradedexFileUtils.isFileExtensionSupported( part, supportedFileExtensions ) )
        {
            String message = "File(s) " + file + " not found or extension isn't supported. Please check 'runRules' documentation.";
            ReplUtil.consoleErr( message );
            messages.add( message );
        }
    }

    /**
     * The exit status follows only the threshold decision: with a threshold other than
     * STOP_ON_ERROR or STOP_ON_WARN, violations still give success. Example: 2 errors and 1
     * warning under STOP_ON_ERROR give a failure and "Some of N SQL rules violated with 2 errors
     * and 1 warnings.", where N is the rule file count.
     */
    private ExitStatus handleSqlRuleResponses( Project project, boolean isQuiet, SqlFileRulesRunner runner, List<Response> responses )
    {
        List<String> outputs = ReplUtil.showRuleReponsesFormatted( responses );
        List<String> messages = new ArrayList<>( outputs );
        RulesExecutionSummary ruleSummary = shouldStopDueToRuleViolations( project, responses );
        List<RuleResponse> ruleResponses = new ArrayList<>();
        // Each Response is converted to a RuleResponse and the list is stored under rule_responses
        // in the metadata; a null responses list leaves it empty.
        if ( responses != null )
        {
            for ( Response response : responses )
            {
                ruleResponses.add( response.toRuleResponse() );
            }
        }

        ExitStatus exitStatus = ruleSummary.shouldStopExecution ? failureStatus() : ExitStatus.success();
        exitStatus.addMessages( messages );
        exitStatus.getMetadata().put( "rule_responses", ruleResponses );
        String message;
        // Only ERROR and WARNING levels are counted, so responses at any other level still yield
        // NO_ERRORS_NO_WARNINGS.
        if ( ruleSummary.ruleErrors == 0 && ruleSummary.ruleWarnings == 0 )
        {
            message = NO_ERRORS_NO_WARNINGS;
        }
        else
        {
            message = String.format( "Some of %d SQL rules violated with %d errors and %d warnings.",
                    runner.getRuleFileCount(), ruleSummary.ruleErrors, ruleSummary.ruleWarnings );
        }
        output( message, isQuiet );
        // The summary goes into metadata even in quiet mode, where it is only logged at debug
        // level.
        exitStatus.getMetadata().put( "sql_rules_general_status", message );
        return exitStatus;
    }

    /**
     * Quiet mode sends progress text to the debug log instead of the console; error text elsewhere
     * always goes through consoleErr.
     */
    private void output( String message, boolean isQuiet )
    {
        if ( isQuiet )
        {
            logger.debug( message );
        }
        else
        {
            ReplUtil.consoleOut( message );
        }
    }

    /**
     * Counts responses whose return code maps to exactly the given level, comparing the enum by
     * identity.
     */
    private int countRules( List<Response> responses, Level level )
    {
        int count = 0;
        for ( Response response : responses )
        {
            if ( response.getReturnCode().toLevel() == level )
            {
                ++count;
            }
        }
        return count;
    }

    /**
     * Checks if execution of the deploy operation should be stopped based on threshold set for the project and amount of warnings and errors in the rule responses.
     * 
     * @param project the current project
     * @param responses the responses of the executed rules
     * @return the counts of errors and warnings and whether the deploy operation should be stopped
     */
    private RulesExecutionSummary shouldStopDueToRuleViolations( Project project, List<Response> responses )
    {
        boolean shouldStopExecution = false;
        int countOfRuleErrors = countRules( responses, Level.ERROR );
        int countOfRuleWarnings = countRules( responses, Level.WARNING );
        DeployThreshold threshold = project.getDeployThreshold();
        // Example: with 0 errors and 3 warnings, STOP_ON_WARN stops and STOP_ON_ERROR does not;
        // with 1 error, both stop; any other threshold never stops.
        if ( isStopByError( countOfRuleErrors, threshold ) || isStopByWarnings( countOfRuleErrors, countOfRuleWarnings, threshold ) )
        {
            shouldStopExecution = true;
        }
        return new RulesExecutionSummary( countOfRuleErrors, countOfRuleWarnings, shouldStopExecution );
    }

    private boolean isStopByError( int countOfRuleErrors, DeployThreshold threshold )
    {
        if ( countOfRuleErrors > 0 && threshold == DeployThreshold.STOP_ON_ERROR )
        { return true; }
        return false;
    }

    private boolean isStopByWarnings( int countOfRuleErrors, int countOfRuleWarnings, DeployThreshold threshold )
    {
        // Errors count here too, so STOP_ON_WARN also stops in every case where STOP_ON_ERROR
        // would.
        if ( ( countOfRuleWarnings > 0 || countOfRuleErrors > 0 )
                && threshold == DeployThreshold.STOP_ON_WARN )
        { return true; }
        return false;
    }

    @Override
    public String getHelp()
    {
        return "Execute the projects 'sqlRules' against an individual SQL script or a folder of scripts.";
    }

    /**
     * The usage text shows only the path argument; run also accepts a dbDef name as the first of
     * two or more parameters.
     */
    @Override
    public String getMoreHelp()
    {
        return getName() + " - " + getHelp() + "\n" +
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
    }

    @Override
    public String getName()
    {
        return "runRules";
    }

    @Override
    public boolean isLoggable()
    {
        return false;
    }

    @Override
    public boolean isReportable()
    {
        return false;
    }

    @Override
    public ExitStatus failureStatus()
    {
        return ExitStatus.failure();
    }

    @Override
    public Collection<SubCommand> getSubCommands()
    {
        return Collections.emptySet();
    }

    @Override
    public boolean isDriverNeeded()
    {
        return false;
    }
}
