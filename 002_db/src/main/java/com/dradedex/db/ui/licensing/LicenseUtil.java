/*
 * Checks and enforces product licenses for the UI through the license service from the shared
 * service factory, and reports problems on the console, in the log and in modal SWT dialogs.
 * checkForAndInstallLicense tries to install a license from four fixed locations and warns when
 * expiry is near. Later checks go through checkLicense, which records the matched license subject
 * in a JVM system property. Once that property is set, each check compares against it instead of
 * asking the service, so the order of checks decides what later ones accept. The Complain variants
 * add error dialogs on failure.
 */
package com.dradedex.db.ui.licensing;

import com.dradedex.db.licensing.api.LicenseService;
import com.dradedex.db.licensing.keymgr.Location;
import com.dradedex.db.licensing.keymgr.LocationType;
import com.dradedex.db.ui.DradedexConsole;
import com.dradedex.hammer.core.services.ServiceFactory;
import com.dradedex.hammer.repl.command.CommandLineUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseUtil {

	private static final Logger logger = LoggerFactory.getLogger(LicenseUtil.class);

	/**
	 * Status codes returned by the check methods. Both failures are negative.
	 */
	public static final int LICENSE_INVALID = -2;
	public static final int LICENSE_INSTALLATION_FAILURE = -1;
	public static final int LICENSE_OK = 0;
	/**
	 * System property that holds the license subject recorded so far. checkLicense reads it and
	 * setLicenseSubject writes it.
	 */
	public static final String DATICALDB_SUBJECT_PROPERTY = "com.dradedex.db.ui.subject";
	public static final String DATICALDB_SUBJECT_LEGACY = "Dradedex DB";
	public static final String DATICALDB_SUBJECT_ADMIN = "Dradedex DB Admin";
	public static final String DATICALDB_SUBJECT_DEPLOYER = "Dradedex DB Deployer";
	public static final String DATICALDB_SUBJECT_ACCELERATOR = "Dradedex DB Accelerator";
	/**
	 * Passed as a subject to accept whichever of the known subjects is licensed.
	 */
	public static final String DATICALDB_SUBJECT_ANY = "any";
    
	/*
	 * Tries to install a license from the known locations if none is
	 * installed, and reports the outcome to the user.
	 */
	public static int checkForAndInstallLicense(Display display) {
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		if(!licenseService.licenseIsInstalled()) {
			// Candidate locations are handed to the service in this order: an environment
			// variable, the install area named by the osgi.install.area system property, the
			// workspace directory, and the product license directory.
			Location environmentLocation = new Location("DATDB_LICENSE", LocationType.ENVIRONMENT_VARIABLE);
			Location installDirectoryLocation = new Location("Liquibase Enterprise installation directory",
					LocationType.SYSTEM_PROPERTY, "osgi.install.area");
			Location workspaceLocation = new Location("Liquibase Enterprise workspace",
					LocationType.FILE_PATH, Platform.getLocation().toOSString());
			Location licenseDirectoryLocation = new Location("Liquibase Enterprise license directory",
				LocationType.FILE_PATH, CommandLineUtil.getProductLicenseDirectory().getAbsolutePath());
			// Success is judged by asking the service again afterwards. The returned messages only
			// feed the dialogs, the console and the log.
			List<String> results = licenseService.installLicense(false,
					environmentLocation, installDirectoryLocation, workspaceLocation, licenseDirectoryLocation);
			if(!licenseService.licenseIsInstalled()) {
				handleLicenseInstallationFailure(display, results);
				// Returns before the expiry check and the license info output. This method itself
				// returns only LICENSE_INSTALLATION_FAILURE or LICENSE_OK.
				return LICENSE_INSTALLATION_FAILURE;
			} else {
				handleLicenseInstallationSuccess(display, results);
			}
		}
		// Reached both when a license was already installed and when one was just installed.
		if(licenseService.licenseIsAboutToExpire()) {
			handleLicenseExpiration(display);
		}
		DradedexConsole.println(licenseService.getLicenseInfo());
		logger.info(licenseService.getLicenseInfo());
		return LICENSE_OK;
	}
	
	/**
	 * Returns LICENSE_OK or LICENSE_INVALID for the given subject. With "any", an already recorded
	 * subject is accepted at once. Otherwise the legacy, admin and deployer subjects are tried in
	 * that order, and the first valid one is recorded. Example: if only the admin subject is
	 * valid, "any" records DATICALDB_SUBJECT_ADMIN and then passes the property match below.
	 */
	public static int checkLicense(String subject) {
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		if(DATICALDB_SUBJECT_ANY.equals(subject)) {
			if(getLicenseProperty() != null) {
				return LICENSE_OK;
			} else if(licenseService.licenseIsValid(DATICALDB_SUBJECT_LEGACY)) {
				setLicenseSubject(DATICALDB_SUBJECT_LEGACY);
			} else if(licenseService.licenseIsValid(DATICALDB_SUBJECT_ADMIN)) {
				setLicenseSubject(DATICALDB_SUBJECT_ADMIN);
			} else if(licenseService.licenseIsValid(DATICALDB_SUBJECT_DEPLOYER)) {
				setLicenseSubject(DATICALDB_SUBJECT_DEPLOYER);
			}
		} 
		// Once a subject is recorded, the service is not consulted. A requested subject passes
		// only if it equals the recorded one or is "any". Example: with DATICALDB_SUBJECT_DEPLOYER
		// recorded, checking DATICALDB_SUBJECT_ADMIN returns LICENSE_INVALID.
		if(getLicenseProperty() != null) {
			boolean licensePropertyMatch = checkLicensePropertyMatches(subject);
			if(licensePropertyMatch) {
				return LICENSE_OK;
			} else {
				return LICENSE_INVALID;
			}
		} else if(licenseService.licenseIsValid(subject)) {
			setLicenseSubject(subject);
			return LICENSE_OK;
		} else {
			return LICENSE_INVALID;
		}
	}

	/**
	 * Chooses the dialog by whether any license is installed at all. With none installed, the
	 * not-installed message is shown; otherwise the requested subject is named as invalid. Both
	 * paths return LICENSE_INVALID.
	 */
	public static int checkLicenseAndComplain(Display display, String subject) {
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		if(checkLicense(subject) != LICENSE_OK) {
			if(!licenseService.licenseIsInstalled()) {
				handleLicenseNotInstalled(display);
			} else {
				handleLicenseInvalid(display, subject);
			}
			return LICENSE_INVALID;
		} else {
			// license is valid, no need to complain
			return LICENSE_OK;
		}
	}

	public static int checkForAdminLicenseAndComplain(Display display) {
		// On failure, shows the admin-required dialog with the current license info.
		if(checkForAdminLicense() != LICENSE_OK) {
			handleNoAdminLicense(display);
			return LICENSE_INVALID;
		}
		return LICENSE_OK;
	}
 
	public static int checkForAdminLicense() {
		// The legacy subject counts as admin. Because the admin check may set the subject
		// property, a later legacy check then compares against "Dradedex DB Admin" and fails.
		if (checkLicense(DATICALDB_SUBJECT_ADMIN) != LICENSE_OK) {
	 		if (checkLicense(DATICALDB_SUBJECT_LEGACY) != LICENSE_OK) {
	 			return LICENSE_INVALID;
			}
		}
		return LICENSE_OK;
	}
  	
	/**
	 * An empty property value counts as unset and fails the match, so checkLicense returns
	 * LICENSE_INVALID for it. The subject "any" matches every non-empty value.
	 */
	private static boolean checkLicensePropertyMatches(String subject) {
		String testValue = getLicenseProperty();
		if(StringUtils.isEmpty(testValue)) {
			// subject property not set, cannot check
			return false;
		} else if(!testValue.equals(subject) &&
				!DATICALDB_SUBJECT_ANY.equals(subject)) {
			// subject property set, but does not match requested subject
			return false;
		}
		// subject property set, and does match
		return true;
	}
	
	private static String getLicenseProperty() {
		String testValue = System.getProperty(DATICALDB_SUBJECT_PROPERTY);
		return testValue;
	}
	
	/**
	 * Null clears the property. Any other value must be the legacy, admin or deployer constant;
	 * otherwise IllegalArgumentException is thrown before the existing value is touched.
	 */
	private static void setLicenseSubject(String subject) {
		if(subject != null) {
			if(!subject.equals(DATICALDB_SUBJECT_LEGACY) &&
					!subject.equals(DATICALDB_SUBJECT_ADMIN) &&
					!subject.equals(DATICALDB_SUBJECT_DEPLOYER)) {
				throw new IllegalArgumentException("Invalid subject passed to setSubject");
			}
		}
		// Cleared first, so that a null subject leaves the property unset.
		System.clearProperty(DATICALDB_SUBJECT_PROPERTY);
		if(subject != null) {
			System.setProperty(DATICALDB_SUBJECT_PROPERTY, subject);
		}
	}
	
	/**
	 * Reports success on the console and in the log, then in an information box listing the
	 * per-location results joined by newlines.
	 */
	private static void handleLicenseInstallationSuccess(Display display, List<String> results) {
		DradedexConsole.println("Liquibase Enterprise installed a valid license file.");
		logger.info("Liquibase Enterprise installed a valid license file.");
		DradedexConsole.println(StringUtils.join(results, "\n"));
		logger.info(StringUtils.join(results, "\n"));
		// Each handler opens its box on a fresh shell for the given display, and open blocks until
		// the user dismisses it.
		Shell shell = new Shell(display);
		MessageBox dialog = 
		          new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
		dialog.setText("License Installation Success");
		dialog.setMessage("Liquibase Enterprise installed a valid license file.\n\nDetails:\n" + StringUtils.join(results, "\n"));
		dialog.open();
	}

	private static void handleLicenseInstallationFailure(Display display, List<String> results) {
		DradedexConsole.printlnErr("=======> ERROR! Liquibase Enterprise was unable to install a valid license file. <=======");
		logger.error("=======> ERROR! Liquibase Enterprise was unable to install a valid license file. <=======");
		DradedexConsole.printlnErr(StringUtils.join(results, "\n"));
		logger.error(StringUtils.join(results, "\n"));
		Shell shell = new Shell(display);
		// Uses LicenseErrorDialog rather than a MessageBox, so the results appear in a resizable
		// window together with installation help.
		LicenseErrorDialog dialog = new LicenseErrorDialog(shell, results);
		dialog.open();
	}

	private static void handleNoAdminLicense(Display display) {
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		DradedexConsole.printlnErr("=======> ERROR! You must have a Dradedex DB Admin license to use this feature. <=======");
		logger.error("=======> ERROR! You must have a Dradedex DB Admin license to use this feature. <=======");
		// The license info is fetched once and reused for the console, the log and the dialog.
		String licenseInfo = licenseService.getLicenseInfo();
		DradedexConsole.printlnErr(licenseInfo);
		logger.error(licenseInfo);
		Shell shell = new Shell(display);
		MessageBox dialog = 
		          new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		dialog.setText("Invalid License");
		dialog.setMessage("You must have a Dradedex DB Admin license to use this feature. " +
			"Please contact support@vendor.example for a new license.\n Details:\n" + licenseInfo);
		dialog.open();
	}
	
	private static void handleLicenseInvalid(Display display, String subject) {
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		// The requested subject is put in parentheses so the user sees which license was required.
		DradedexConsole.printlnErr("=======> ERROR! The license required " + 
				"(" + subject + ") is not valid. <=======");
		logger.error("=======> ERROR! The license required " + 
				"(" + subject + ") is not valid. <=======");
		String licenseInfo = licenseService.getLicenseInfo();
		DradedexConsole.printlnErr(licenseInfo);
		logger.error(licenseInfo);
		Shell shell = new Shell(display);
		MessageBox dialog = 
		          new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		dialog.setText("Invalid License");
		dialog.setMessage("The license required " +
				"(" + subject + ") is invalid. " +
				"Please contact support@vendor.example for a new license.\n Currently installed Licenses:\n" + licenseInfo);
		dialog.open();
	}

	private static void handleLicenseNotInstalled(Display display) {
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		DradedexConsole.printlnErr("=======> ERROR! No license for " + 
			"Liquibase Enterprise has been installed. <=======");
		logger.error("=======> ERROR! No license for " + 
			"Liquibase Enterprise has been installed. <=======");
		String licenseInfo = licenseService.getLicenseInfo();
		DradedexConsole.printlnErr(licenseInfo);
		logger.error(licenseInfo);
		Shell shell = new Shell(display);
		MessageBox dialog = 
		          new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
		dialog.setText("No License Installed");
		dialog.setMessage("No license for Liquibase Enterprise has been installed. " +
			"Please contact support@vendor.example for a new license.\n Details:\n" + licenseInfo);
		dialog.open();
	}

	private static void handleLicenseExpiration(Display display) {
		LicenseService licenseService = ServiceFactory.INSTANCE.getLicenseService();
		String licenseInfo = licenseService.getLicenseInfo();
		// Only reached when the service reports the license as about to expire. The same day count
		// fills the console warning, the log warning and the dialog, e.g. 14 gives "will expire in
		// 14 days."
		int daysTilExpiration = licenseService.daysTilExpiration();
		DradedexConsole.println(String.format("=======> WARNING! One or more of your " +
			"Liquibase Enterprise licenses will expire in %d days. <=======", daysTilExpiration));
		logger.warn(String.format("=======> WARNING! One or more of your " +
			"Liquibase Enterprise licenses will expire in %d days. <=======", daysTilExpiration));
		DradedexConsole.println(licenseInfo);
		logger.warn(licenseInfo);
		Shell shell = new Shell(display);
		MessageBox dialog = 
		          new MessageBox(shell, SWT.ICON_WARNING | SWT.OK);
		dialog.setText("License Expiration Warning");
		String message = String.format("One or more of your licenses for " +
				"Liquibase Enterprise will expire in %d days. " +
				"Please contact support@vendor.example for a new license.\nDetails:\n%s", daysTilExpiration, licenseInfo);
		dialog.setMessage(message);
		dialog.open();
	}

}
