/*
 * Reports the JDBC drivers available from two sources, installed OSGi driver services and jar
 * files on the configured driver paths, and succeeds when either source yields at least one. run
 * queries both sources every time, so both listings are shown even when the first already found
 * drivers. Each finding or problem goes through logMessageOrDebug, which writes to the debug log
 * in quiet mode and to the console otherwise. A driver whose instance or version cannot be read is
 * reported, but it still counts as installed.
 */
package com.dradedex.hammer.repl.command;

import com.dradedex.hammer.core.driver.DriverConsumer;
import com.dradedex.hammer.core.driver.DriverEntry;
import com.dradedex.hammer.driver.IDriverService;
import com.dradedex.hammer.repl.util.DriverUtils;
import com.dradedex.hammer.repl.util.ExitStatus;
import com.dradedex.hammer.repl.util.ReplUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Driver;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.jar.JarFile;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Check if JDBC driver jars are installed or on the specified driver paths
 */

public class CheckDriversCommand implements Command {

    private static final Logger logger = LoggerFactory.getLogger(CheckDriversCommand.class);

    /**
     * This command doesn't require a driver to be installed even though it checks
     * for the driver etc
     *
     * @see com.dradedex.hammer.repl.command.Command#isDriverNeeded()
     */
    @Override
    public boolean isDriverNeeded() {
        return false;
    }

    @Override
    public ExitStatus run(DradedexOptionsContext optionsContext, List<String> parameters) {

        boolean isQuiet = optionsContext.isQuiet();
        // Success depends only on how many names the driver consumer lists, not on whether each
        // driver could actually be created.
        Set<String> installedDrivers = getListInstalledDrivers(isQuiet);
        boolean hasInstalledDrivers = installedDrivers.size() > 0;

        boolean driversExistOnPaths = hasDriversOnDriverPaths(optionsContext, isQuiet);
        boolean allOK = (driversExistOnPaths || hasInstalledDrivers);

        return allOK ? ExitStatus.success() : ExitStatus.failure();
    }

    /**
     * Checks for any installed drivers in the OSGi environment.
     *
     * @param isQuiet log to debug instead of the console
     * @return the names of the installed drivers
     */
    private Set<String> getListInstalledDrivers(boolean isQuiet) {
        DriverConsumer driverConsumer = DriverConsumer.getInstance();
        // A null consumer means no installed drivers can be listed, so an empty set is returned
        // and only driver paths can make the command succeed.
        if (driverConsumer == null) {
            String message = "Could not find installed driver locator, so no OSGi installed drivers can be used. " +
                    "This is very unusual. Please contact Liquibase support.";
            logMessageOrDebug(isQuiet, message);
            return Collections.emptySet();
        }

        Set<String> availableDrivers = driverConsumer.getAvailableDrivers();
        if (CollectionUtils.isEmpty(availableDrivers)) {
            String message = "No installed drivers found";
            logMessageOrDebug(isQuiet, message);
            return Collections.emptySet();
        }

        for (String driverName : availableDrivers) {
            // The service map is fetched again for each name; a name with no matching service
            // leads to the catch below when the instance is created.
            Map<String, IDriverService> driverServices = driverConsumer.getDriverServices();
            IDriverService iDriverService = driverServices.get(driverName);

            try {
                // An instance is needed only to read the driver's major and minor version for the
                // message.
                Driver driverInstance = iDriverService.createDriverInstance();
                String message =  String.format("Found installed driver: %s ", driverName);

                // append driver version specified in the driver
                message += getDriverVersion(driverInstance);

                // append jar version specified in the manifest
                message += getJarVersion(iDriverService);

                logMessageOrDebug(isQuiet, message);

            } catch (Exception e) {
                String message = String.format("Couldn't create installed driver: %s to detect version. This is very unusual. Please contact Liquibase support.", driverName);
                logMessageOrDebug(isQuiet, message);
            }
        }

        // Every listed name is returned, including ones that failed above.
        return availableDrivers;
    }

    /**
     * Finds the jar holding the driver service's class through its protection domain, then reads
     * the OSGi Bundle-Version attribute from its manifest; for Bundle-Version 1.2 this gives "
     * jar: (v1.2)", and a missing attribute prints "vnull". The jar file is closed by the
     * try-with-resources.
     */
    private String getJarVersion(IDriverService iDriverService) throws IOException {
        String path = iDriverService.getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
        try (JarFile jarFile = new JarFile(path)) {
            String baseNameJarVersion = jarFile.getManifest().getMainAttributes().getValue("Bundle-Version");
            return String.format(" jar: (v%s)", baseNameJarVersion);
        }
    }

    private String getDriverVersion(Driver driverInstance) {
        // For a driver reporting major version 4 and minor version 2 this returns " driver:
        // (v4.2)".
        return String.format(" driver: (v%s.%s)", driverInstance.getMajorVersion(), driverInstance.getMinorVersion());
    }

    /**
     * Checks if there are any drivers on the specified paths.
     *
     * @param optionsContext the option context to check
     * @param isQuiet        quiet or not
     * @return true if drivers pass check
     */
    public boolean hasDriversOnDriverPaths(DradedexOptionsContext optionsContext, boolean isQuiet) {
        // With no driver paths there is nothing to scan, so this returns false at once and the
        // result rests on installed drivers.
        if (StringUtils.isEmpty(optionsContext.getDriverPaths())) {
            String message = "No additional driver paths specified. " +
                    "Driver paths can optionally be specified on the command line or \n" +
                    "in a properties file as an alternative to installing the drivers provided by Liquibase.";
            logMessageOrDebug(isQuiet, message);
            return false;
        }

        try {
            String driverPaths = optionsContext.getDriverPaths();
            Properties properties = optionsContext.getProperties();
            File cwd = optionsContext.getCwd();
            // Builds the entries from the path string, the context's properties and the current
            // working directory.
            List<DriverEntry> entries = DriverUtils.buildDriverEntries(driverPaths, properties, cwd);
            int count = 0;
            for (DriverEntry entry : entries) {
                String message = "Found driver on driver path " + entry.jarFilename + ": " + entry.className;

                // Entries with no class name are neither printed nor counted, although their
                // message was already built.
                if (entry.className != null) {
                    logMessageOrDebug(isQuiet, message);
                    count++;
                }
            }
            // A path that produced entries but none with a class name still counts as having no
            // drivers.
            if (count == 0) {
                String message = "No drivers found on driver path '" + optionsContext.getDriverPaths() + "'";
                logMessageOrDebug(isQuiet, message);
                return false;
            }

        } catch (Exception ex) {
            String message = "Please check the drivers setting: " + ex.getMessage();
            logMessageOrDebug(isQuiet, message);
            return false;
        }

        return true;
    }

    @Override
    public ExitStatus failureStatus() {
        return ExitStatus.failure();
    }

    @Override
    public String getHelp() {
        return "Check that JDBC driver jars are installed or on the specified paths.";
    }

    @Override
    public String getMoreHelp() {
        return "The '" + getName() + "' command checks for installed drivers as well as JDBC driver jars on the path(s) specified by the 'drivers' property. " +
                "\nUSAGE: " +
                "\n  " + getName() +
                "\nNOTES: " +
                "\n  Drivers can either be installed using the 'installDrivers' command or you can set the 'drivers' property. The 'drivers' property" +
                "\n  can be set by manually editing the daticaldb.properties file, by using this command line interface (type 'help set property' for info)," +
                "\n  or by specifying a driver path as an option on the command line.";
    }

    @Override
    public String getName() {
        return "checkdrivers";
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
    public Collection<SubCommand> getSubCommands() {
        return Collections.emptySet();
    }

    private void logMessageOrDebug(boolean isQuiet, String message) {
        if (isQuiet) {
            logger.debug(message);
        } else  {
            ReplUtil.consoleOut(message);
        }
    }
}
