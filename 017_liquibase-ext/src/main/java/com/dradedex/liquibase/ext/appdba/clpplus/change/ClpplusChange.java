/*
 * Runs a SQL script with DB2's CLPPlus client as a Liquibase change, for DB2 databases only. Its
 * overrides give the base script change the tool name, executable, client directory, spool
 * directory and temp-file setting, plus a script filter that drops SPOOL commands as removeSpools
 * says. prepareCommand writes a wrapper script into the work directory that connects, sets the
 * schema, runs the real script with its arguments and ends with COMMIT or ROLLBACK. It then
 * returns a command line that runs only that wrapper.
 */
package com.dradedex.liquibase.ext.appdba.clpplus.change;

import com.dradedex.liquibase.ext.appdba.config.AppDBAConfiguration;
import com.dradedex.liquibase.ext.appdba.script.AbstractScriptChange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import liquibase.change.ChangeMetaData;
import liquibase.change.DatabaseChange;
import liquibase.change.DatabaseChangeProperty;
import liquibase.database.Database;
import liquibase.database.core.AbstractDb2Database;

import org.apache.commons.lang3.StringUtils;

/**
 * &lt;appdba:clpplus path="..."/&gt;: runs a script with DB2's CLPPlus.
 */
@DatabaseChange(name = "clpplus", description = "Runs a SQL script with clpplus", priority = ChangeMetaData.PRIORITY_DEFAULT)
public class ClpplusChange extends AbstractScriptChange {

    /**
     * Passed as it is to removeSpoolCommands when the script text is prepared.
     */
    private String removeSpools;

    @DatabaseChangeProperty(description = "SPOOL commands dropped from the script: First, All or None")
    public String getRemoveSpools() {
        return removeSpools;
    }

    public void setRemoveSpools(String removeSpools) {
        this.removeSpools = removeSpools;
    }

    @Override
    public boolean supports(Database database) {
        // Liquibase uses this to decide whether the change can run against a given database.
        return database instanceof AbstractDb2Database;
    }

    @Override
    protected String getToolName() {
        return "clpplus";
    }

    @Override
    protected String getExecutableFileName() {
        // On Windows the client is started through its .bat launcher.
        return isWindows() ? "clpplus.bat" : "clpplus";
    }

    @Override
    protected String getClientDirectory(AppDBAConfiguration config) {
        return config.getDb2ClientPath();
    }

    @Override
    protected String getClientProperty() {
        // Name of the configuration property for the DB2 client directory: the namespace and key
        // joined with a dot.
        return AppDBAConfiguration.NAMESPACE + "." + AppDBAConfiguration.DB2_CLIENT;
    }

    @Override
    protected String getOutputDirectory(AppDBAConfiguration config) {
        return config.getClpplusSpool();
    }

    @Override
    protected boolean isKeepTemporaryFiles(AppDBAConfiguration config) {
        return config.getClpplusTempKeep();
    }

    @Override
    protected String prepareScriptText(String scriptText) {
        return removeSpoolCommands(scriptText, removeSpools);
    }

    @Override
    protected List<String> prepareCommand(Database database, AppDBAConfiguration config, File executable,
                                          File workDir, File script) throws IOException {
        // Used by WHENEVER SQLERROR: on a SQL error the wrapper rolls back or commits, then exits
        // with the SQL code.
        String onError = isRollbackOnError() ? "ROLLBACK" : "COMMIT";
        // Closes the wrapper after a normal run; suppressCommitOnExit turns the final COMMIT into
        // ROLLBACK.
        String onExit = config.isSuppressCommitOnExit() ? "ROLLBACK" : "COMMIT";
        String[] url = parseJdbcUrl(database);
        // defaultString turns a null password into an empty string, so the CONNECT line never
        // contains the word null.
        String password = StringUtils.defaultString(getDatabasePassword(database));
        StringBuilder wrapper = new StringBuilder();
        wrapper.append("WHENEVER SQLERROR EXIT SQL.SQLCODE ").append(onError).append('\n');
        // The connection is made from the wrapper, so the password is not on the command line.
        wrapper.append("CONNECT ").append(getDatabaseUser(database)).append('/').append(password)
                .append('@').append(url[0]).append(':').append(url[1]).append('/').append(url[2]).append('\n');
        wrapper.append("SET ECHO ON\n");
        // SET SCHEMA is only written when a schema name is given; the name is quoted the way the
        // database quotes schema names.
        if (StringUtils.isNotBlank(getSchemaName())) {
            wrapper.append("SET SCHEMA ").append(database.escapeObjectName(getSchemaName(),
                    liquibase.structure.core.Schema.class)).append(";\n");
        }
        // The @ line runs the real script, with its argument values appended after the path,
        // separated by spaces.
        wrapper.append('@').append(script.getAbsolutePath());
        for (String value : getArgValues()) {
            wrapper.append(' ').append(value);
        }
        wrapper.append('\n');
        wrapper.append(onExit).append(";\n");
        wrapper.append("EXIT\n");
        // The fixed name means a later call with the same work directory overwrites this wrapper.
        File wrapperFile = new File(workDir, "dradedex_clpplus_wrapper.sql");
        Files.write(wrapperFile.toPath(), wrapper.toString().getBytes(getCharset()));

        List<String> command = new ArrayList<>();
        command.add(executable.getAbsolutePath());
        command.add("-nw");
        command.add("-s");
        // Only the wrapper's path goes on the command line, so the CONNECT credentials stay inside
        // the file.
        command.add("@" + wrapperFile.getAbsolutePath());
        return command;
    }
}
