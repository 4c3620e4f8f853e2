/*
 * Static helpers for the command line: parsing argument arrays against the visible and hidden
 * option sets, splitting a typed line into tokens while respecting double quotes, checking the
 * admin license, and locating the license folder. parse merges the hidden options into the shared
 * static visible set before each parse, so hidden options are accepted but live in the same
 * Options object used for parsing. The list overload of parse converts to an array and delegates
 * to the array overload.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.db.licensing.api.LicenseService;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

public class CommandLineUtil {

    /**
     * Shared by all callers; combineOptionsWithHidden adds the hidden options into this same
     * object.
     */
    private static final Options options = new ReplOptions();

    private static final Options optionsHidden = new ReplOptionsHidden();

    public static final String LEGACY_SUBJECT = "Dradedex DB";

    public static final String ADMIN_SUBJECT = "Dradedex DB Admin";

    public static final String DEPLOYER_SUBJECT = "Dradedex DB Deployer";
    private static String ENTERPRISE_LICENSE_DIRECTORY = "enterprise-license";

    public static CommandLine parse(final String[] args, final boolean stopAtNonOption) throws ParseException {

        combineOptionsWithHidden();

        final CommandLineParser parser = new GnuParser();

        // With stopAtNonOption true, commons-cli stops option parsing at the first non-option
        // token and leaves the rest as plain arguments.
        return parser.parse(options, args, stopAtNonOption);
    }

    /*
     * Add the hidden options to the visible options for parsing
     */
    private static void combineOptionsWithHidden() {

        final Collection optionsHidden = CommandLineUtil.optionsHidden.getOptions();
        for (final Object option : optionsHidden) {
            options.addOption((Option) option);
        }
    }

    public static CommandLine parse(final List<String> argsList, final boolean stopAtNonOption) throws ParseException {

        final String[] args = new String[argsList.size()];
        return parse(argsList.toArray(args), stopAtNonOption);
    }

    public static List<String> parseToTokens(final String line) {

        // Split on whitespace that is outside of double quotes
        // NOTE: this will buckle on a command line that includes escaped quotes
        final List<String> tokens = Arrays.asList(line.split("\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)"));
        return dequoteAll(tokens);
    }

    private static List<String> dequoteAll(final List<String> tokens) {

        final List<String> cleanedTokens = Lists.newArrayList();
        for (String token : tokens) {

            // At most one leading and one trailing quote is removed; a lone " becomes an empty
            // token because after the first strip the empty string no longer ends with a quote.
            if (token.startsWith("\"")) {
                token = token.substring(1);
            }

            if (token.endsWith("\"")) {
                token = token.substring(0, token.length() - 1);
            }

            cleanedTokens.add(token);
        }

        return cleanedTokens;
    }

    public static boolean checkAdminLicense(LicenseService licenseService) {
        // Either the admin subject or the legacy subject counts as an admin license.
        if (licenseService.licenseIsValid(ADMIN_SUBJECT) || licenseService.licenseIsValid(LEGACY_SUBJECT)) {
            return true;
        }
        return false;
    }

    public static File getProductLicenseDirectory() {
        String eclipseOrHammerPath = null;
        // Returns null when the launcher property is unset or empty, or when the launcher path has
        // no parent folder.
        String launcherPath = System.getProperty("eclipse.launcher");
        if (launcherPath != null && !"".equalsIgnoreCase(launcherPath)) {
            eclipseOrHammerPath = new File(launcherPath).getParent();
        }
        if (eclipseOrHammerPath == null) {
            return null;
        }

        //If hammer is running from eclipse - expected path - hammer/repl/(license file will be put into this)
        //if hammer is running individually - expected path - hammer/(license file will be put into this)
        File replDirectory = new File(eclipseOrHammerPath, "repl");
        File licenseDirectory = null;
        // A repl sub-folder next to the launcher means the license folder goes under repl;
        // otherwise it goes directly beside the launcher.
        if (replDirectory.exists()) {
            licenseDirectory = new File(replDirectory, ENTERPRISE_LICENSE_DIRECTORY);
        } else {
            licenseDirectory = new File(eclipseOrHammerPath, ENTERPRISE_LICENSE_DIRECTORY);
        }
        if(!licenseDirectory.exists()) {
            // mkdir creates only the last folder level, and its result is not checked, so the
            // returned File may not exist.
            licenseDirectory.mkdir();
        }
        return licenseDirectory;
    }
}
