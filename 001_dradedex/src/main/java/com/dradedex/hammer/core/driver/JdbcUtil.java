/*
 * Checks a driver entry by loading its class from the jar in a new class loader and instantiating
 * it, returning a human-readable report instead of throwing.
 */
package com.dradedex.hammer.core.driver;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.sql.Driver;
import java.sql.DriverManager;

public class JdbcUtil {

    public static String validate(final DriverEntry entry) {
        StringWriter swriter = new StringWriter();
        PrintWriter w = new PrintWriter(swriter);
        w.println("Validating " + entry);
        File file = new File(entry.jarFilename);
        // A missing jar ends the report early, with no load attempt.
        if (!file.exists()) {
            w.println("File does not exist: " + file.getAbsolutePath());
        } else {
            w.println(file.getAbsolutePath() + " exists.");
            try {
                
                URL[] urls = new URL[] { file.toURI().toURL() };
                URLClassLoader classLoader = AccessController.doPrivileged(new PrivilegedAction<URLClassLoader>() {

                    @Override
                    public URLClassLoader run() {
                        return new URLClassLoader(urls);
                    }
                });

                Class<Driver> cls = (Class<Driver>) classLoader.loadClass(entry.className);
                w.println("Loaded class " + cls);
                Driver driver = cls.newInstance();
                w.println("Success!");
                w.println("Version " + driver.getMajorVersion() + " . " + driver.getMinorVersion());
                DriverManager.deregisterDriver(driver);
            } catch (Exception e) {
                // Any load, cast or instantiation failure adds only its message to the report, and
                // the method still returns normally.
                w.println(e.getMessage());
            }
        }
        w.close();
        // A full report holds the Validating line, the existence line, the loaded class, Success!
        // and the version, for example Version 4 . 2.
        return swriter.toString();
    }
}
