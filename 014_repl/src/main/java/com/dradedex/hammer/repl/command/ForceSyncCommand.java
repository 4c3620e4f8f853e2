/*
 * Forces a resync of the project's database definitions to the DMC database through the Dradedex
 * server service. run first validates the project, then confirms that a DMC database is defined
 * and that the server reports it as compatible. It then sets a console credential provider on
 * every definition in every plan and collects them into the shared list. Finally it saves the
 * project file and calls syncToDatabase with that list. A missing or incompatible DMC database
 * ends the run with success before anything is saved or synced.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.db.project.Plan;
import com.dradedex.db.project.util.ProjectStructure;
import com.dradedex.hammer.core.projectservice.ProjectBuilder;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.daticalserver.exceptions.DradedexServerVersionException;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import liquibase.exception.DatabaseException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForceSyncCommand extends AbstractDatabaseCommand {

    /**
     * This is an instance field and is cleared before each run collects the definitions to submit.
     */
    private List<DatabaseDef> statusedDatabases = new ArrayList<>();
    private Logger logger = LoggerFactory.getLogger(ForceSyncCommand.class);

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {

        try {
            ReplUtil.validProject(optionsContext);
        }
        catch(CommandException ce) {
            // A project that fails validation is reported on the console and returns failure, not
            // an exception.
            ReplUtil.consoleErr(ce, "Problem running forcesync command");
            return ExitStatus.failure();
        }            
        
        // With no DMC database there is nothing to sync: the run only logs and returns success.
        if (optionsContext.getProject().getDmcDB() == null) {
            logger.info("No DMC database defined, nothing to sync");
            return ExitStatus.success();
        }

        // The initial true is always replaced by the service's answer, or the method leaves
        // through a catch before reading it.
        boolean isDMCDb = true;
        // Credentials for the DMC database are set up before getService is asked about
        // compatibility.
        setConsoleCredentialProvider(optionsContext.getProject().getDmcDB(), optionsContext);
        try {
            isDMCDb = DradedexServerServiceFactory.getService(optionsContext.getProject()).isDradedexServerCompatible();
        } catch (DradedexServerVersionException e) {
            logger.info(e.getLocalizedMessage());
            return ExitStatus.failure();
        }catch (DatabaseException e) {
            throw new RuntimeException("Error occurred in ForceSync Command: "+e.getLocalizedMessage(), e);
        }

        // Incompatibility prints a message but still returns success.
        if (!isDMCDb) {
            ReplUtil.consoleOut("This command is not compatible with the version of DMC database configured");
            return ExitStatus.success();
        }

        // Without this clear, a second run on the same command instance would submit the first
        // run's definitions again.
        statusedDatabases.clear();
        // A definition that appears in several plans is added once per plan, so the list may hold
        // it more than once.
        for (Plan plan : optionsContext.getProject().getPlans()) {
            for (DatabaseDef databaseDef : plan.getDatabaseDefs()) {
                setConsoleCredentialProvider(databaseDef, optionsContext);
                statusedDatabases.add(databaseDef);
            }
        }
        try {
            // If the project fails to save, the command stops with a RuntimeException before any
            // sync is attempted.
            ProjectBuilder.saveProject(optionsContext.getProject(), ProjectStructure.getProjectFile(optionsContext.getProject()));
        } catch (Exception e) {
            throw new RuntimeException("Exception in saving project:"+e.getLocalizedMessage(), e);
        }
        try {
            // A sync failure is logged, shown on the console and then rethrown, so no success
            // message is printed.
            DradedexServerServiceFactory.getService(optionsContext.getProject()).syncToDatabase(statusedDatabases,true);
        } catch (Exception e) {
            logger.error("Exception occured in forceSync Command:", e);
            ReplUtil.consoleOut("Force Sync is UnSuccessful:" + e.getLocalizedMessage());
            throw new RuntimeException("Exception thrown in forceSync Command" + e.getLocalizedMessage(), e);
        }
        ReplUtil.consoleOut("Force Sync is Successful!!!");
        return ExitStatus.success();
    }

    @Override
    public String getHelp() {
        return "force a re-sync/re-base to DMC DB using the files currently active in the workspace available to hammer.";
    }
    @Override
    public String getMoreHelp() {
        return "The " + getName() + " forces a re-sync/re-base to DMC DB using the files currently active in the workspace available to hammer.\n" +
                "USAGE: \n" +
                "  " + getName() + "\n" +
                "EXAMPLE: \n" +
                "  " + getName();
    }

    @Override
    public String getName() {
        return "forceSync";
    }

    @Override
    public boolean isLoggable() { return false; }

    @Override
    public boolean isReportable() {
        return false;
    }

    @Override
    public Collection<SubCommand> getSubCommands() {
        return Collections.<SubCommand> emptySet();
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }


}
