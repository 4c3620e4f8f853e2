/*
 * Implements the REPL "run" command, which evaluates a script file with a javax.script engine
 * chosen by the file's extension. The project and the full parameter list are given to the script
 * as the global bindings "project" and "args". Each failure shown here prints to the console and
 * returns a failure status rather than throwing: a missing argument, a missing file, no matching
 * engine, a script error or a read error.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.Project;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.script.ScriptContext;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.script.SimpleBindings;

import org.apache.commons.io.FilenameUtils;

public class RunScriptCommand implements DangerousCommand {

    @Override
    public ExitStatus run(DradedexOptionsContext optContext, List<String> parameters) throws CommandException, InvalidCommandException {
        // The bindings are built before the argument check. "args" receives the whole list, so
        // inside the script the script path is its first element.
        SimpleBindings bindings = buildBindings(optContext.getProject(), parameters);
        if (parameters.size() < 1) {
            ReplUtil.consoleErr("Please give a script file as a parameter.");
            return ExitStatus.failure();
        }
        String scriptFileName = parameters.get(0);
        File scriptFile = new File(scriptFileName);
        // A nonexistent path is reported without a stack trace. A path that exists but cannot be
        // opened, such as a directory, passes this check and fails later at the FileInputStream,
        // where the FileNotFoundException handler reports it.
        if (!scriptFile.exists()) {
            reportFileNotFound(scriptFile, null);
            return ExitStatus.failure();
        }

        // The engine is chosen only by the text after the last dot; for example "setup.groovy"
        // asks for an engine registered for "groovy".
        String extension = FilenameUtils.getExtension(scriptFileName);
        ScriptEngineManager mgr = new ScriptEngineManager();
        // getEngineByExtension returns null when no installed engine claims the extension, which
        // leads to the list of available engines.
        ScriptEngine engine = mgr.getEngineByExtension(extension);
        if (engine == null) {
            reportNoEngine(extension, mgr);
            return ExitStatus.failure();
        }

        // Global-scope bindings are visible to the script unless the engine scope defines the same
        // names, so the script reads "project" and "args" as plain variables.
        engine.setBindings(bindings, ScriptContext.GLOBAL_SCOPE);

        // The file is always read as UTF-8, whatever the platform default, and try-with-resources
        // closes the reader whether eval returns or throws.
        try (Reader reader = new InputStreamReader(new FileInputStream(scriptFile), "UTF-8");) {
            engine.eval(reader);
            return ExitStatus.success();
        } catch (ScriptException ex) {
            ReplUtil.consoleOut(ex.getMessage());
            ReplUtil.consoleExceptionReport(ex);
            return ExitStatus.failure();
        } catch (FileNotFoundException ex) {
            reportFileNotFound(scriptFile, ex);
            return ExitStatus.failure();
        } catch (IOException ex) {
            ReplUtil.consoleOut(ex.getMessage());
            ReplUtil.consoleExceptionReport(ex);
            return ExitStatus.failure();
        }
    }

    private void reportFileNotFound(File scriptFile, FileNotFoundException ex) {
        ReplUtil.consoleOut("File not found: " + scriptFile);

        if (ex != null) {
            ReplUtil.consoleExceptionReport(ex);
        }
    }

    private SimpleBindings buildBindings(Project project, List<String> parameters) {
        SimpleBindings bindings = new SimpleBindings();
        bindings.put("project", project);
        bindings.put("args", parameters);
        return bindings;
    }

    /**
     * Prints each installed engine's name with its extensions, so the user can see which file
     * extensions would work.
     */
    private void reportNoEngine(String extension, ScriptEngineManager mgr) {
        ReplUtil.consoleOut("Could not load an engine for " + extension + ".  ");
        ReplUtil.consoleOut("Script engines available:");
        for (ScriptEngineFactory factory : mgr.getEngineFactories()) {
            ReplUtil.consoleOut(factory.getEngineName() + "\t " + factory.getExtensions());
        }
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }

    @Override
    public String getHelp() {
        return "Run a script.";
    }

    @Override
    public String getMoreHelp() {
        StringBuilder sb = new StringBuilder();
        sb.append(getName()).append(" - Run a script in the current session.").append("\n");
        sb.append("").append("\n");
        sb.append("USAGE:").append("\n");
        sb.append("  run <path_to_script>").append("\n");
        sb.append("").append("\n");
        sb.append("ARGUMENTS:").append("\n");
        sb.append("  path_to_script - File system path to a shell or bash script.");
        return sb.toString();
    }

    @Override
    public String getName() {
        return "run";
    }

    @Override
    public boolean isLoggable() {
        return true;
    }

    @Override
    public boolean isReportable() {
        return false;
    }

    /**
     * The command works only with files and script engines, so no database driver has to be loaded
     * for it.
     */
    @Override
    public boolean isDriverNeeded() {
        return false;
    }

    @Override
    public ExitStatus failureStatus() {
        // A generic failure reports failure, like the explicit ExitStatus.failure() returns in
        // run.
        return ExitStatus.failure();
    }
}
