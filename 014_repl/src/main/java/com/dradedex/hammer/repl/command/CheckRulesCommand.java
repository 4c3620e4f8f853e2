/*
 * Implements the checkRules command, which compiles the project's rule files and reports problems.
 * After checking that the current directory is a project, run compiles either the one stage folder
 * named by the first parameter or the four standard stage folders in turn, adding every
 * CompilerMessage to one list. If any message is FAILED or WARNING, all messages are printed as a
 * four-column text table and a failure status is returned; otherwise a short summary is printed.
 * Every status returned after the project check carries the message list under the
 * "compilermessage" metadata key. The nested RulesMessageAccessor turns each message into a table
 * row for TextTableMessageManager.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.forecast.rules.CompileStatus;
import com.dradedex.hammer.core.forecast.rules.CompilerMessage;
import com.dradedex.hammer.core.forecast.rules.RulesCompiler;
import com.dradedex.hammer.repl.formatter.TextTableMessageAccessor;
import com.dradedex.hammer.repl.formatter.TextTableMessageManager;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.DradedexTextTable;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;
import com.google.common.collect.Lists;

import dnl.utils.text.table.TextTable;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the Repl command {@code checkRules}:
 *
 */
public class CheckRulesCommand implements Command {

    private static final Logger logger = LoggerFactory.getLogger(CheckRulesCommand.class);

    /**
     * Passed to RulesMessageAccessor, which returns it from getSplitPoint for the table message
     * manager to use.
     */
    private static final int SPLIT_POINT = 48;

    /* (non-Javadoc)
     * @see com.dradedex.hammer.repl.command.Command#run(com.dradedex.hammer.repl.command.DradedexOptionsContext, java.util.List)
     */
    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {

        try {
            // The project check comes first, so a failure here returns notInProject with no
            // message list in its metadata.
            ReplUtil.validProject(optionsContext);
        }
        catch (CommandException ce) {
            ReplUtil.consoleErr(ce, "Could not run checkRules.");
            return ExitStatus.notInProject();
        }

        RulesCompiler compiler = new RulesCompiler(null, optionsContext.getProject());
        List<CompilerMessage> messages = Lists.newArrayList();

        // Used only as a label when no parameter is given; a clean run then prints "Compiled rules
        // in 'Rules' with 0 errors."
        String folderName = "Rules";

        // Handle the case in which there is a parameter (ie, Rules sub folder)
        if (parameters.size() > 0) {
            // Only the first parameter is read; any further parameters are ignored.
            folderName = parameters.get(0);
            // make sure the folderName is correct
            if (!isValidFolderName(folderName)) {
                String caseMessage = "";
                // Example: "forecast" fails the case-sensitive check but passes this one, so the
                // note about case sensitivity is added to the message.
                if (isValidExceptForCase(folderName)) {
                    caseMessage = " Note that names are case sensitive.";
                }
                messages.add(new CompilerMessage(CompileStatus.FAILED, "'%s' is not a valid rule folder name.%s", folderName, caseMessage));
                ExitStatus exitStatus = ExitStatus.failure();
                // The invalid-name message goes into the metadata and is printed as a table, just
                // as compiler messages are.
                exitStatus.getMetadata().put("compilermessage", messages);
                showMessages(messages);
                return exitStatus;
            }
            File folder = ProjectStructure.getRulesStageDir(optionsContext.getProject(), folderName);
            // The same name, including any sub-folder part, is passed both to locate the directory
            // and as the compiler's label.
            messages.addAll(compiler.loadAndCompile(folder, folderName));
        }
        else {
            // Compile out the defaults covering all folders
            File folder = ProjectStructure.getRulesStageDir(optionsContext.getProject(), "PreForecast");
            // One compiler instance is used for all four stages in the order PreForecast,
            // Forecast, PostForecast, SqlRules, and getRuleFileCount is later read from that same
            // instance.
            messages.addAll(compiler.loadAndCompile(folder, "PreForecast"));
            folder = ProjectStructure.getRulesStageDir(optionsContext.getProject(), "Forecast");
            messages.addAll(compiler.loadAndCompile(folder, "Forecast"));
            folder = ProjectStructure.getRulesStageDir(optionsContext.getProject(), "PostForecast");
            messages.addAll(compiler.loadAndCompile(folder, "PostForecast"));
            folder = ProjectStructure.getRulesStageDir(optionsContext.getProject(), "SqlRules");
            messages.addAll(compiler.loadAndCompile(folder, "SqlRules"));
        }

        // Only FAILED and WARNING block success; messages with any other status are neither
        // printed nor treated as errors, but they are still stored in the success metadata.
        if (listOfMessagesHasErrorsOrWarnings(messages)) {
            this.showMessages(messages);

            ExitStatus exitStatus = ExitStatus.failure();
            exitStatus.getMetadata().put("compilermessage", messages);
            return exitStatus;
        }
        // Finding no rule files is not an error: the command still returns success, with only a
        // different console line.
        if (compiler.getRuleFileCount() > 0) {
            ReplUtil.consoleOut("Compiled rules in '%s' with 0 errors.", folderName);
        }
        else {
            ReplUtil.consoleOut("There were no rules files found.");
        }

        ExitStatus exitStatus = ExitStatus.success();
        exitStatus.getMetadata().put("compilermessage", messages);
        return exitStatus;

    }

    @Override
    public String getHelp() {
        return "Compiles rules and reports any errors.";
    }

    @Override
    public String getName() {
        return "checkRules";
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
    public boolean isDriverNeeded() {
        return false;
    }

    @Override
    public ExitStatus failureStatus() {
        return null;
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        // No subcommands
        return null;
    }

    @Override
    public String getMoreHelp() {
        return getName() + " - Compiles rules and reports any errors.\n"
                + "\n"
                + "USAGE: \n  " + getName() + " [rulesFolder] \n"
                + "\n"
                + "EXAMPLE: \n  " + getName() + " PreForecast \n"
                + "\n"
                + "OPTIONAL ARGUMENTS: \n  "
                + "rulesFolder - when specified, this must be one of the standard sub-folders of the\n"
                + "                project's Rules folder (PreForecast, Forecast, PostForecast or SqlRules).\n"
                + "                If not specified, then all sets of rules will be compiled.\n"
                + "\n"
                + "NOTES: \n  This command requires that the current directory is a valid "
                + "Liquibase Enterprise project directory.";
    }

    /**
     * Checks the Rules folder name, ignoring case
     *
     * @param folderName
     * @return boolean to say whether the String matches the PreForecast, Forecast, PostForecast, SqlRules pattern
     */
    private boolean isValidExceptForCase(String folderName) {
        boolean matches = false;

        // This first test is only a prefix match, so names like "ForecastExtra" pass here and are
        // rejected by the checks that follow.
        if (StringUtils.startsWithIgnoreCase(folderName, "PreForecast")
                || StringUtils.startsWithIgnoreCase(folderName, "Forecast")
                 || StringUtils.startsWithIgnoreCase(folderName, "PostForecast")
                 || StringUtils.startsWithIgnoreCase(folderName, "SqlRules")) {
            matches = true;
        }

        if (matches) {
            // we've got a possible starting match
            // now look for separator chars, in case we have sub folders
            String sep = null;
            // "/" is tested before "\\", so a name containing both separators is judged by the "/"
            // rule alone.
            if (folderName.contains("/")) {
                sep = "/";
                return isCorrectSubFolderExceptForCase(folderName, sep);
            }
            else if (folderName.contains("\\")) {
                sep = "\\";
                return isCorrectSubFolderExceptForCase(folderName, sep);
            }
            else if (folderName.equalsIgnoreCase("PreForecast")
                    || folderName.equalsIgnoreCase("Forecast")
                    || folderName.equalsIgnoreCase("PostForecast")
                    || folderName.equalsIgnoreCase("SqlRules")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enforce Rules folder name consistency; the check is case sensitive
     *
     * @param folderName
     * @return boolean to say whether the String matches the PreForecast, Forecast, PostForecast, SqlRules pattern
     */
    private boolean isValidFolderName(String folderName) {
        boolean matches = false;

        // Example: "Forecast/Sub" passes the prefix test, contains "/", and passes
        // isCorrectSubFolder because it starts with "Forecast/"; "ForecastX" passes the prefix
        // test but is neither a sub-folder path nor an exact match, so it is rejected.
        if (folderName.startsWith("PreForecast")
                || folderName.startsWith("Forecast")
                 || folderName.startsWith("PostForecast")
                 || folderName.startsWith("SqlRules")) {
            matches = true;
        }

        if (matches) {
            // we've got a possible starting match
            // now look for separator chars, in case we have sub folders
            String sep = null;
            if (folderName.contains("/")) {
                sep = "/";
                return isCorrectSubFolder(folderName, sep);
            }
            else if (folderName.contains("\\")) {
                sep = "\\";
                return isCorrectSubFolder(folderName, sep);
            }
            else if (folderName.equals("PreForecast")
                    || folderName.equals("Forecast")
                    || folderName.equals("PostForecast")
                    || folderName.equals("SqlRules")) {
                return true;
            }
        }
        return false;
    }

    private boolean isCorrectSubFolder(String folderName, String sep) {
        boolean res = false;
        // The stage name must be followed directly by the separator; anything after it is
        // accepted, so "SqlRules/" and "SqlRules/a/b" both pass while "SqlRulesX/a" fails.
        if (!folderName.startsWith("PreForecast" + sep)
                && !folderName.startsWith("Forecast" + sep)
                 && !folderName.startsWith("PostForecast" + sep)
                && !folderName.startsWith("SqlRules" + sep)) {
            res = false;
        }
        else {
            res = true;
        }
        return res;
    }

    private boolean isCorrectSubFolderExceptForCase(String folderName, String sep) {
        boolean res = false;
        // Same rule as isCorrectSubFolder but ignoring case, so "preforecast/sub" passes here.
        if (!StringUtils.startsWithIgnoreCase(folderName, "PreForecast" + sep)
                && !StringUtils.startsWithIgnoreCase(folderName, "Forecast" + sep)
                 && !StringUtils.startsWithIgnoreCase(folderName, "PostForecast" + sep)
                && !StringUtils.startsWithIgnoreCase(folderName, "SqlRules" + sep)) {
            res = false;
        }
        else {
            res = true;
        }
        return res;
    }

    /**
     * Loops through the List of CompilerMessage objects, checking to see if any objects have
     * status of WARNING or FAILED. Returns true if found; false otherwise.
     *
     * @param messages A list of CompilerMessage objects.
     * @return True if a WARNING or FAILED status was found.
     */
    private boolean listOfMessagesHasErrorsOrWarnings(List<CompilerMessage> messages) {

        for (CompilerMessage m : messages) {

            // Returns at the first FAILED or WARNING message; an empty list yields false.
            if (m.getStatus() == CompileStatus.FAILED || m.getStatus() == CompileStatus.WARNING) {
                return true;
            }
        }
        return false;
    }

    private void showMessages(List<CompilerMessage> messageObjects) {
        String[] columnNames = { "Status", "Message", "Line(s)", "Path" };

        // Column index 1 marks "Message" in columnNames as the message column for the manager.
        Object[][] messageData = createTextTableData(
            messageObjects,
            columnNames.length, 1

        );

        TextTable tt = new DradedexTextTable(
            columnNames,
            messageData
        );

        tt.printTable();
    }

    private Object[][] createTextTableData(List<CompilerMessage> messages,
                                                              int numColumns, int messageColumn) {

        // The accessor defines how each CompilerMessage becomes a row and which text is the
        // message, and the manager uses it to build the table data.
        final TextTableMessageAccessor accessor =  new RulesMessageAccessor(SPLIT_POINT);
        // The messages are passed to the manager as a new list of plain Objects, which is why the
        // accessor casts each one back to CompilerMessage.
        final TextTableMessageManager manager = new TextTableMessageManager(accessor, Lists.newArrayList(messages.toArray()));
        final Object[][] messageData = manager.createMessageData(numColumns, messageColumn);
        return messageData;

    }
    private static class RulesMessageAccessor implements TextTableMessageAccessor {
        private int splitPoint;

        public RulesMessageAccessor(int splitPoint) {
            this.splitPoint = splitPoint;
        }

        @Override
        public int getSplitPoint() {
            return splitPoint;
        }

        @Override
        public List<Object> getRow(Object message) {
            // The cast holds only because createTextTableData gives the manager nothing but
            // CompilerMessage objects.
            final CompilerMessage compilerMessage = (CompilerMessage) message;
            final List<Object> row = Lists.newArrayList();
            // The row order matches columnNames in showMessages: status name, message, lines,
            // path.
            row.add(compilerMessage.getStatus().name());
            row.add(compilerMessage.getMessage());
            row.add(compilerMessage.getLines());
            row.add(trimResourcePath(compilerMessage.getResourcePath()));

            return row;
        }
        private String trimResourcePath(String originalPath) {
            // Only show path relative to "/Rules/" root (if present)
            int idx = originalPath.indexOf("/Rules/");
            // Example: "/home/p/Rules/Forecast/a.drl" becomes "/Rules/Forecast/a.drl"; a path
            // without "/Rules/" is shown as an empty cell.
            if (idx != -1) {
                return originalPath.substring(idx);
            }
            else {
                return "";
            }
        }

        @Override
        public List<String> getMessages(Object message) {
            final CompilerMessage compilerMessage = (CompilerMessage) message;
            // Returns a one-element list holding the message text.
            final List<String> errors = Lists.newArrayList(compilerMessage.getMessage());

            return errors;
        }

    }
}
