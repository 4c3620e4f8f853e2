/*
 * Implements the REPL command that registers the loaded project with its DMC database definition.
 * run requires a loaded project and a DMC definition, applies console credentials to that
 * definition and has DradedexDBHelper check and register it. It then attempts a sync through the
 * server service.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.project.DatabaseDef;
import com.dradedex.hammer.repl.daticalserver.DradedexServerServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RegisterProjectWithDMCDB implements Command {

  @Override
  public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {
    ReplUtil.validProject(optionsContext);

    DatabaseDef dmcDbDef = optionsContext.getProject().getDmcDB();

    // Without a DMC definition there is nothing to register, so the command fails before
    // credentials or the helper are touched.
    if (dmcDbDef == null) {
      ReplUtil.consoleErr("No DMC database found for project " + optionsContext.getProject().getName());
      return ExitStatus.failure();
    }

    // set credentials on DMC DB dbDef
    ConsoleCredentialProvider.setOn(dmcDbDef, optionsContext);

    DradedexDBHelper helper = new DradedexDBHelper(optionsContext);

    // register the project with the DMC database
    ExitStatus exitStatus = helper.checkAndRegisterDMCDB(optionsContext.getProject(), optionsContext.getCwd(),
        dmcDbDef);
    // The sync result does not change the outcome: a failure is only printed and the command still
    // returns the registration status.
    try {
      DradedexServerServiceFactory.getService(optionsContext.getProject()).syncToDatabase(null);
    } catch (Exception e) {
      ReplUtil.consoleOut("Sync is UnSuccessful:" + e.getLocalizedMessage());
    }
    return exitStatus;
  }

  @Override
  public String getHelp() {
    return "Register project with DMC database";
  }

  @Override
  public String getMoreHelp() {
    return "Register project with DMC database" +
        "\n\nExample: \n  registerProjectWithDMCDB\n";
  }

  @Override
  public Collection<SubCommand> getSubCommands() {
    return Collections.emptyList();
  }

  @Override
  public String getName() {
    return "registerProjectWithDMCDB";
  }

  @Override
  public boolean isLoggable() {
    return true;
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
    return ExitStatus.failure();
  }
}
