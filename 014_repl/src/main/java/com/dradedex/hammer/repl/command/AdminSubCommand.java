/*
 * Base class for administrator sub-commands that gates them on an administrator license:
 * isLicensed asks the shared license service and, when the check fails, prints an error naming the
 * sub-command and returns false.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.util.ReplUtil;

public abstract class AdminSubCommand implements SubCommand {

    @Override
    public boolean isLicensed() {
        LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
        if (!CommandLineUtil.checkAdminLicense(licenseService)) {
            ReplUtil.consoleErr("You must have a Liquibase Enterprise administrator license to use the %s command.",
                    getName());
            return false;
        }
        return true;
    }
}
