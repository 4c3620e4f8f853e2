/*
 * Keeps a list of JDBC driver jar entries, indexes them by driver class name, and creates driver
 * instances on demand, each from its own URLClassLoader over the entry's jar. Created drivers are
 * cached per class name until setJdbcJars replaces the entries. For the DB2 driver class, a
 * licence jar is added to the same loader when one is found, first through an environment variable
 * and then under the installation directory. It can also route java.sql.DriverManager logging into
 * a temp file; beginLogging must run before setLogFile or getLog, which use the log it creates.
 */
package com.dradedex.hammer.core.driver;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DradedexDriverManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(DradedexDriverManager.class);

    private static final String DRIVER_MANAGER_LOG = "driverManager";



    /**
     * Name of the environment variable holding the licence jar path; DriverConsumer reads it too.
     */
    protected static final String DB2_LICENCE_JAR_PATH = "DRADEDEX_DB2Z_LICENSE_JAR";

    protected static final String DB2_DRIVER_CLASS_NAME = "com.ibm.db2.jcc.DB2Driver";

    protected static final String LICENCE_JAR_NAME = "db2jcc_license_cisuz.jar";

    private DriverManagerLog driverManagerLog = null;
    /**
     * Source list of entries; driverEntries is rebuilt from it, and drivers caches instances keyed
     * by class name.
     */
    private List<DriverEntry> jdbcJarEntries = Lists.newArrayList();
    private Map<String, DriverEntry> driverEntries = Maps.newHashMap();
    private Map<String, Driver> drivers = Maps.newHashMap();

    DradedexDriverManager() {
    }

    public void beginLogging() throws IOException {
        // Creates a uniquely named driverManager*.log file in the user's home directory.
        File driverManagerLogFile = File.createTempFile(DRIVER_MANAGER_LOG, ".log", FileUtils.getUserDirectory());
        driverManagerLog = new DriverManagerLog(driverManagerLogFile);
        DriverManager.setLogWriter(driverManagerLog.getWriter());
    }

    public void stopLogging() {
        DriverManager.setLogWriter(null);
    }
    
    public void setJdbcJars(List<DriverEntry> newJdbcJarEntries) {

        // Clears entries and cached drivers first, so drivers from the old jars are recreated on
        // next use.
        this.diposeAll();
        this.jdbcJarEntries.addAll(newJdbcJarEntries);
        this.rebuildMap();
    }

    /**
     * A copy of the registered driver jar entries.
     */
    public List<DriverEntry> getJdbcJars() {
        return new ArrayList<DriverEntry>(this.jdbcJarEntries);
    }

    private void diposeAll() {
        this.jdbcJarEntries.clear();
        this.drivers.clear();
    }

    private void rebuildMap() {

        // When two entries share a class name, the later one in the list takes the map slot.
        this.driverEntries.clear();
        for (DriverEntry entry : this.jdbcJarEntries) {
            this.driverEntries.put(entry.className, entry);
        }
    }

    private static Driver loadAndCreate(DriverEntry entry) throws DriverCreationException {

        try {
            // Create class loader
            // Load class
            // Create instance of driver
            List<File> jarsToLoad = new ArrayList<File>();
            File driverJarFile = new File(entry.jarFilename);

            // A missing jar is reported as FileNotFoundException and then wrapped in
            // DriverCreationException below.
            if (!driverJarFile.exists()) {
                throw new FileNotFoundException(driverJarFile.getAbsolutePath());
            }

            jarsToLoad.add(driverJarFile);

            if (DB2_DRIVER_CLASS_NAME.equals(entry.className)) {
                Optional<File> licenceJar = getLicenceJarIfExists();
                if (licenceJar.isPresent()) {
                    LOGGER.info("DB2 on Z OS licence JAR {} is loaded", licenceJar.get().getAbsolutePath());
                    jarsToLoad.add(licenceJar.get());
                }
            }

            URL[] urls = new URL[jarsToLoad.size()];

            for (int i = 0; i < jarsToLoad.size(); i++) {
                urls[i] = jarsToLoad.get(i).toURI().toURL();
            }

            // Each creation gets a fresh loader, which keeps each driver jar's classes apart; the
            // licence jar shares the driver's loader so the driver can see it.
            URLClassLoader classLoader = new URLClassLoader(urls);
            Class<Driver> cls = (Class<Driver>) classLoader.loadClass(entry.className);
            Driver driver = cls.newInstance();
            return driver;

        } catch (Exception ex) {
            throw new DriverCreationException("Could not create " + entry, ex);
        }
    }

    private static Optional<File> getLicenceJarIfExists() {
        // An existing file named by the environment variable takes precedence; a path that is set
        // but missing is logged, and the default directory is tried next.
        Optional<File> licenceFileFromEnvVar = getLicenceJarFromEnvVarIfExists();
        if (licenceFileFromEnvVar.isPresent()) {
            return  licenceFileFromEnvVar;
        }

        Optional<File> licenseJarFromDefaultDirectory = getLicenseJarFromDefaultDirectoryIfExists();
        if (licenseJarFromDefaultDirectory.isPresent()) {
            return licenseJarFromDefaultDirectory;
        }

        return Optional.empty();
    }

    private static Optional<File> getLicenceJarFromEnvVarIfExists() {
        String db2LicenceJarPath = System.getenv(DB2_LICENCE_JAR_PATH);
        if (db2LicenceJarPath != null) {
            File licenseJar = new File(db2LicenceJarPath);
            if (licenseJar.exists()) {
                return Optional.of(licenseJar);
            } else {
                LOGGER.warn("DB2 on Z OS licence JAR {} does NOT exist", db2LicenceJarPath);
            }
        }

        return Optional.empty();
    }

    private static Optional<File> getLicenseJarFromDefaultDirectoryIfExists() {
        try {
            // Path of the jar or folder this class was loaded from, used to find the installation
            // root.
            String driverJarPath = DradedexDriverManager.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
            // Look for repl/lib relative to the directory containing "/repl/plugins/"
            Optional<File> licenceJarFromDefaultLibDir = getLicenceJarFromDirectoryIfExists(driverJarPath,
                    "/repl/plugins/");
            if (licenceJarFromDefaultLibDir.isPresent()) {
                return licenceJarFromDefaultLibDir;
            }

            // Otherwise look relative to the directory containing "/plugins/"
            licenceJarFromDefaultLibDir = getLicenceJarFromDirectoryIfExists(driverJarPath,
                    "/plugins/");
            if (licenceJarFromDefaultLibDir.isPresent()) {
                return licenceJarFromDefaultLibDir;
            }
        } catch (Exception e) {
        }


        // Any failure while resolving the code location ends here as no licence jar.
        return Optional.empty();
    }

    private static Optional<File> getLicenceJarFromDirectoryIfExists(String driverJarPath, String directory) {

        if (driverJarPath != null && driverJarPath.contains(directory)) {
            // The path is cut at the last occurrence of the directory. For example,
            // /opt/app/repl/plugins/core.jar with /repl/plugins/ yields /opt/app and the file
            // /opt/app/repl/lib/db2jcc_license_cisuz.jar; with /plugins/,
            // /opt/app/plugins/core.jar resolves to the same file.
            String pathToInstallDirectory = driverJarPath.substring(0, driverJarPath.lastIndexOf(directory));
            File licenceJarFile = new File(pathToInstallDirectory + "/repl/lib/" + LICENCE_JAR_NAME);
            if (licenceJarFile.exists()) {
                return Optional.of(licenceJarFile);
            }
        }

        return Optional.empty();
    }

    public List<String> getLog() throws IOException {
        return driverManagerLog.getLog();
    }


    public void setLogFile(File file) {
        DriverManagerLog newDriverManagerLog = new DriverManagerLog(file);
        // Redirects DriverManager only if it still writes to the old log, so a stopped log stays
        // stopped.
        if (DriverManager.getLogWriter() == driverManagerLog.getWriter()) {
            DriverManager.setLogWriter(newDriverManagerLog.getWriter());
        }
        // Closed after the switch, so DriverManager never holds a closed writer.
        driverManagerLog.close();
        driverManagerLog = newDriverManagerLog;
    }

    public Driver getInstance(String driverClassName) throws DriverCreationException {

        // A cached instance is returned without reading the jar again.
        if (drivers.containsKey(driverClassName)) {
            return drivers.get(driverClassName);
        }

        DriverEntry driverEntryClassName = this.driverEntries.get(driverClassName);
        if (driverEntryClassName == null) {
            // An unregistered class name yields null rather than an exception.
            return null;
        }

        // Only successful creations are cached, so a failed load is retried on the next call.
        Driver driver = loadAndCreate(driverEntryClassName);
        drivers.put(driverClassName, driver);

        return driver;

    }

    public DriverEntry getDriverEntryOrNull(String driverClassName) {

        DriverEntry driverEntryClassName = this.driverEntries.get(driverClassName);
        if (driverEntryClassName == null) {
            return null;
        }

        return driverEntryClassName;
    }

    /**
     * Swallows creation failures, so null means either an unknown class or a failed load.
     */
    public Driver getInstanceOrNull(String driverClassName) {
        try {
            return getInstance(driverClassName);
        } catch (DriverCreationException e) {
            return null;
        }
    }


}
