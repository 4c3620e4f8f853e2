/*
 * Installs a license from the path given as the first parameter and reports the outcome. It counts
 * installed licenses before and after the install, uses the two counts to decide success, and uses
 * them again to build a message with correct singular or plural wording. On failure it prints the
 * messages returned by the install call instead. A missing path is reported on standard output and
 * returns the failure status.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.licensing.keymgr.Location;
import com.dradedex.db.licensing.keymgr.LocationType;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class InstallLicenseCommand implements Command {

	@Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) throws CommandException {

        final LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();

        if (parameters.size() > 0) {
            // at least one parameter ... check the first one
            final String pathToLicense = parameters.get(0);
            // The location is always labelled as a file path, but the help text says a directory
            // of license files is accepted too.
            final Location location = new Location("command line argument", LocationType.FILE_PATH,
                    pathToLicense);
            final int numLicensesBeforeInstall = licenseService.getNumLicensesInstalled();
            // These messages are shown only if the install is judged a failure.
            final List<String> messages = licenseService.installLicense(true, location);
            final int numLicensesAfterInstall = licenseService.getNumLicensesInstalled();

            // Success needs an installed license and a count that did not drop. Reinstalling a
            // license that is already present leaves the counts equal, so it still succeeds with
            // zero new licenses.
            if (licenseService.licenseIsInstalled() && (numLicensesAfterInstall >= numLicensesBeforeInstall)) {
                final String licenseInfoAfterInstall = licenseService.getLicenseInfo();
                final int numNewLicenses = numLicensesAfterInstall - numLicensesBeforeInstall;
                // Zero or one new license uses the singular, so a reinstall reads "License ... was
                // successfully installed".
                final String singularOrPluralNew = ((numNewLicenses <= 1) ? "" : "s");
                final String wasOrWere = ((numNewLicenses <= 1) ? "was" : "were");
                // These words follow the total after the install, not the number added: a total of
                // 1 gives "is ... license", and any other total gives "are ... licenses".
                final String isOrAre = ((numLicensesAfterInstall == 1) ? "is" : "are");
                final String singularOrPluralAfter = ((numLicensesAfterInstall == 1) ? "" : "s");

                // Example: going from 1 to 3 licenses prints "Licenses located at '<path>' were
                // successfully installed. There are 3 licenses now installed."
                ReplUtil.consoleOut("License%s located at '" + pathToLicense
                        + "' %s successfully installed. There %s %d license%s now installed.", singularOrPluralNew,
                        wasOrWere, isOrAre, numLicensesAfterInstall, singularOrPluralAfter);

                ReplUtil.consoleOut(licenseInfoAfterInstall);
                return ExitStatus.success();
            } else {
                // Reached when no license is installed afterwards or the count went down.
                showLicenseInstallationFailure(messages);
                return ExitStatus.failure();
            }
        } else {
            ReplUtil.consoleOut("You must specify a path to a license file or directory.");
            return ExitStatus.failure();
        }
    }

    private static void showLicenseInstallationFailure(final List<String> results) {
        final String message = "ERROR! Liquibase Enterprise was unable to install a valid license file.";
        // Each returned message is printed on its own line beneath the error heading.
        final String details = StringUtils.join(results, "\n");
        ReplUtil.consoleErr(message);
        ReplUtil.consoleErr(details);
    }

    @Override
    public String getHelp() {
        return "Install a license file to allow continued use of Liquibase Enterprise.";
    }

    @Override
    public String getName() {
        return "installLicense";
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
        // No database connection is made, so no driver has to be loaded for this command.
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

    @Override
    public String getMoreHelp() {
        return getName() + " - Install the Liquibase Enterprise product license file.\n\n" +
                "USAGE:\n" +
                "  installLicense <path_to_license>\n\n" +
                "EXAMPLE:\n" +
                "  installLicense /home/dbadmin/datdb.lic\n\n" +
                "ARGUMENT:\n" +
                "  path_to_license - File system path to the Liquibase Enterprise product license. This can be a full\n" +
                "                    path to a .lic file or a path to a directory containing one or more .lic\n" +
                "                    files.\n\n" +
                "NOTES:\n" +
                "  If you need to obtain or renew a license please contact support@vendor.example.";
    }

}
