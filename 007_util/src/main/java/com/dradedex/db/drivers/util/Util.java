package com.dradedex.db.drivers.util;

import com.google.common.collect.Lists;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarFile;

import org.apache.commons.lang3.StringUtils;

public class Util {

    /**
     * Add string message entries for all the given properties.
     *
     * @param messages
     *     The list to be appended with properties.
     * @param props
     *     The properties whose entries shall be appended.
     */
    public static void reportProperties(List<String> messages, Properties props) {
        messages.add("Properties:");
        for (Map.Entry<Object, Object> entry : props.entrySet()) {
            messages.add(entry.getKey() + "=" + entry.getValue());
        }
    }

    /**
     * Add string message entries for all given file name properties.
     *
     * @param messages
     *     The list to be appended with properties.
     * @param filesFromProperties
     *     Files entries, a file name property value might contain multiple filenames.
     */
    public static void reportFiles(List<String> messages, List<File> filesFromProperties) {
        for (File file : filesFromProperties) {
            // Existence is checked when the report is made; the file is not opened or validated
            // further.
            messages.add(file.getAbsolutePath() + " " + (file.exists() ? "exists." : "missing."));
        }
    }

    /**
     * Appends the jar's main manifest attributes. An unreadable file is reported as two message
     * lines instead of throwing.
     */
    public static void reportManifest(List<String> messages, File file) {
        try (JarFile jar = new JarFile(file)) {
            messages.add("Manifest of " + file + ":");
            // getManifest returns null for a jar without a manifest, and that NullPointerException
            // is not caught by the IOException handler.
            for (Map.Entry<Object, Object> entry :
                    jar.getManifest().getMainAttributes().entrySet()) {
                messages.add(entry.getKey() + "=" + entry.getValue());
            }
        } catch (IOException e) {
            messages.add("Could not read manifest of " + file);
            messages.add("Exception: " + e);
        }
    }

    /**
     * Names are split on commas, and StringUtils.split drops empty tokens, so "a.jar,,b.jar"
     * yields two files. Whitespace around names is kept, so "a.jar, b.jar" yields a second name
     * with a leading space. A null or blank string gives an empty list.
     */
    public static List<File> splitFileNames(String urlsString) {
        List<File> files = Lists.newArrayList();
        if (StringUtils.isNotBlank(urlsString)) {
            String[] fileNames = StringUtils.split(urlsString, ",");
            for (String filename : fileNames) {
                File file = new File(filename);
                files.add(file);
            }
        }
        return files;
    }

    /**
     * Loads the specified JDBC driver class from the specified JAR files. The jars parameter
     * holds file paths that must include the jar file name; for example: /databases/h2/h2.jar.
     * <p>
     * The file and/or class path are not validated in any way.
     *
     * @param jars
     *     The paths of the JAR files containing the JDBC driver class to load. Multiple paths
     *     should be comma separated.
     * @param driverClassName
     *     The name of the JDBC driver class to load; for example, org.h2.Driver.
     * @return The JDBC driver class that was loaded
     * @throws ClassNotFoundException
     *     thrown if JAR file doesn't exist or if the class could not be loaded.
     */
    public static Class<Driver> loadDriver(String jars, String driverClassName)
            throws ClassNotFoundException {
        // An empty or blank jars string gives a loader with no URLs of its own.
        return loadDriver(splitFileNames(jars), driverClassName);
    }

    public static Class<Driver> loadDriver(List<File> files, String driverClassName)
            throws ClassNotFoundException {
        return loadDriver(toArray(filesToUrls(files)), driverClassName);
    }

    /**
     * Creates an instance of the specified JDBC driver class loaded from the given URLs.
     * <p>
     * The URLs and/or class path are not validated in any way.
     *
     * @param loaderUrls
     *     The URLs to the JAR files containing the JDBC driver class to load.
     * @param driverClassName
     *     The name of the JDBC driver class to load; for example, org.h2.Driver
     * @return the new Driver instance
     * @throws InstantiationException
     *     thrown if the driver class cannot be instantiated
     * @throws IllegalAccessException
     *     thrown if the driver class or its constructor is not accessible
     * @throws ClassNotFoundException
     *     thrown if the JDBC driver class is not found
     */
    public static Driver createInstance(URL[] loaderUrls, String driverClassName)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        // Class.newInstance calls the public no-argument constructor and passes on any checked
        // exception that constructor throws without wrapping it.
        return loadDriver(loaderUrls, driverClassName).newInstance();
    }

    /**
     * Loads the specified JDBC driver class from the given URLs.
     * <p>
     * The URL and/or class path are not validated in any way.
     *
     * @param loaderUrls
     *     The URLs to the JAR to load the driver from.
     * @param driverClassName
     *     The name of the JDBC driver class to load; for example, org.h2.Driver.
     * @return The JDBC driver class that was loaded
     * @throws ClassNotFoundException
     *     thrown if JAR file doesn't exist or if the class could not be loaded.
     */
    public static Class<Driver> loadDriver(URL[] loaderUrls, String driverClassName)
            throws ClassNotFoundException {
        // Each call builds a new loader whose parent is the system class loader, so the driver
        // class and its dependencies resolve from these URLs plus the application class path. The
        // loader is never closed, because the returned class keeps using it to load further
        // classes.
        URLClassLoader loader = new URLClassLoader(loaderUrls);
        try {
            @SuppressWarnings("unchecked")
            Class<Driver> cls =
                    (Class<Driver>) loader.loadClass(driverClassName);
            return cls;
        } catch (ClassNotFoundException ex) {
            // The failure message lists every URL the loader searched, joined with commas, and
            // keeps the original exception as the cause.
            String urls = StringUtils.join(loaderUrls,
                    ',');
            throw new ClassNotFoundException(
                    "Unable to load " + driverClassName + " from " + urls, ex);
        }
    }

    /**
     * The result can be shorter than the input, and an empty list gives an empty loader path,
     * where loading then falls back to the parent class loader only.
     */
    public static List<URL> filesToUrls(List<File> files) {
        List<URL> urls = Lists.newArrayList();
        for (File file : files) {
            try {
                urls.add(file.toURI().toURL());
            } catch (MalformedURLException e) {
                // files that cannot be turned into a URL are skipped
            }
        }
        return urls;
    }

    private static URL[] toArray(List<URL> urls) {
        // The zero-length array only supplies the element type; toArray allocates a correctly
        // sized URL array.
        URL[] exampleUrlArray = {};
        return urls.toArray(exampleUrlArray);
    }
}
