/*
 * Implements 'show license' by querying the license service from ServiceFactory. If a license is
 * installed, it prints how many there are, a warning when one is about to expire, and then the
 * service's license info. Otherwise it prints that no license is installed. Arguments are ignored.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.PrintStream;
import java.util.List;

public class ShowLicenseCommand extends AdminSubCommand implements SubCommand {
  private Command parent;

  public ShowLicenseCommand(Command parent) {
    this.parent = parent;
  }

  public Command getParent() {
    return parent;
  }

  @Override
  public void invoke(PrintStream out, DradedexOptionsContext optionsContext,
      List<String> subParams) throws CommandException {
    LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
    if (licenseService.licenseIsInstalled()) {
      String licenseInfo = licenseService.getLicenseInfo();
      int numLicenses = licenseService.getNumLicensesInstalled();
      // Picks the verb and plural ending for the count: 1 gives 'There is a license installed.'
      // and 3 gives 'There are 3 licenses installed.'; 0 would also take the plural form.
      String howMany = numLicenses == 1 ? "is a" : "are " + numLicenses;
      String singularOrPlural = numLicenses == 1 ? "" : "s";
      ReplUtil.consoleOut("There %s license%s installed.", howMany, singularOrPlural);
      // The expiry warning is printed before the license details, not after them.
      if (licenseService.licenseIsAboutToExpire()) {
        ReplUtil.consoleOut("The installed license will expire soon. Please contact support@vendor.example.");
      }
      ReplUtil.consoleOut(licenseInfo);
    } else {
      ReplUtil.consoleOut("No license is installed. Please contact support@vendor.example");
    }
  }

  @Override
  public String getName() {
    return "license";
  }

  @Override
  public String getHelp() {
    StringBuffer str = new StringBuffer();
    str.append("The 'show license' command lists information about the currently installed Liquibase Enterprise license. \n");
    str.append("USAGE:\n  show license\n");
    return str.toString();
  }
}
