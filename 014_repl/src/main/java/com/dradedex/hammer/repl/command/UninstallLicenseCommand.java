/*
 * Removes installed product licenses through the shared license service and reports the outcome.
 * The license info and license count are read before the uninstall call, so the message describes
 * what was installed even after it has been removed. The result of uninstallLicense alone decides
 * whether the command returns success or failure.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.CommandException;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class UninstallLicenseCommand implements Command {

	@Override
	public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters)
			throws CommandException, InvalidCommandException {
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		String licenseInfo = licenseService.getLicenseInfo();
		int numLicenses = licenseService.getNumLicensesInstalled();
		// The count only chooses the plural suffix: 1 gives "license", while 0 or 2 gives
		// "licenses".
		String singularOrPlural = numLicenses == 1 ? "" : "s";

		if (licenseService.uninstallLicense()) {
			// The suffix and the captured info are passed as arguments for the two %s placeholders
			// in the message.
			ReplUtil.consoleOut("Successfully removed license%s:\n%s", singularOrPlural, licenseInfo);
			return ExitStatus.success();
		} else {
			ReplUtil.consoleErr("Unable to remove license%s:\n%s", singularOrPlural, licenseInfo);
			return ExitStatus.failure();

		}
	}

	@Override
	public String getHelp() {
		return "Un-Install a license file.\n";
	}

	@Override
	public String getName() {
		return "uninstallLicense";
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
		return ExitStatus.failure();
	}

	@Override
	public Collection<SubCommand> getSubCommands() {
		return Collections.emptySet();
	}

	@Override
	public String getMoreHelp() {
		return getName() +
				" - Uninstalls any installed Liquibase Enterprise Product Licenses" +
				"\n\n" +
				"USAGE:\n" +
				"  " + getName() +
				"\n\n";
	}
}
