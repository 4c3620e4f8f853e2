/*
 * Implements the administrator-only dbdestroy REPL command, which drops the database behind one
 * named database definition through the profile service. run checks the admin license, validates
 * the current project and takes the definition name from the first parameter. dbdestroy then
 * resolves the definition, attaches console credentials, logs product version and platform, and
 * asks the profile service to destroy the database. run catches command and profiling exceptions
 * from either step, prints them on the console and turns them into a failure status, so they do
 * not propagate.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.core.DatabaseDefUtil;
import com.dradedex.hammer.core.profile.service.DbProfileService;
import com.dradedex.hammer.core.profile.service.ProfilingException;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DbDestroyCommand extends AbstractDatabaseCommand implements DangerousCommand {

    private LicenseService licenseService;
    private static Logger logger = LoggerFactory.getLogger(DbDestroyCommand.class);

    public DbDestroyCommand(LicenseService licenseService) {
        this.licenseService = licenseService;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
        if (!CommandLineUtil.checkAdminLicense(this.licenseService)) {
            ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.", getName());
            return ExitStatus.failure();
        }

        try {
            ReplUtil.validProject(optionsContext);

            // Only the first parameter is read; any extra parameters are ignored.
            if (parameters.size() < 1) {
                ReplUtil.consoleErr("USAGE: dbdestroy <dbdef>");
                return failureStatus();
            }

            String dbName = parameters.get(0);
            return dbdestroy(dbName, optionsContext);

        } catch (CommandException | ProfilingException e) {
            ReplUtil.consoleErr(e, "problem detroting database def");
            return failureStatus();
        }
    }

    private ExitStatus dbdestroy(String dbName, DradedexOptionsContext optionsContext) throws CommandException, ProfilingException {
        DatabaseDef dbDef = DatabaseDefUtil.findDbByName(optionsContext.getProject(), dbName);
        // An unknown name becomes a CommandException, which run catches and reports as a failure
        // status.
        if(dbDef == null) {
            throw new CommandException("Database instance '"+ dbName + "' cannot be found in the current project.");
        }
        setConsoleCredentialProvider(dbDef, optionsContext);
        logProductVersionAndDbPlatform(dbDef);
        DbProfileService service = ServiceFactory.INSTANCE.getProfileService();

        // A false result is reported as a failure that points to the log file. Its relative name
        // is resolved to an absolute path against the current working directory.
        boolean databaseDestroyed = service.dbDestroy(dbDef);
        if(!databaseDestroyed) {
            ReplUtil.consoleErr("Unable to destroy database.  Details are in the log at " + new File("daticaldb.log").getAbsolutePath());
            return ExitStatus.failure();
        }
        ReplUtil.consoleOut("Database '%s' has been destroyed.", dbName);
        return ExitStatus.success();
    }

    @Override
    public String getHelp() {
        return "Drop an existing database";
    }

    @Override
    public String getMoreHelp() {
        return null;
    }

    @Override
    public String getName() {
        return "dbdestroy";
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
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }

}
