/*
 * Finds JDBC driver jars on a path list, guesses each jar's database type from its entry names and
 * picks a driver class inside it. Each result is stored in a DriverEntry as "dbId|class", or as
 * "DRIVER_NOT_FOUND|dbId|configuredClass" when a configured class is absent. The expected call
 * order is buildDriverEntries, then allDriversLoaded, which reads these tokens and strips the dbId
 * from found entries. If allDriversLoaded returns false, complainAboutDrivers reports the messages
 * it collected.
 */
package com.dradedex.hammer.repl.util;

import com.dradedex.hammer.core.driver.DriverEntry;
import com.google.common.collect.Lists;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DriverUtils {

    /**
     * Prefix that marks an entry whose configured driver class was not in its jar;
     * allDriversLoaded detects it with startsWith.
     */
    public static final String DRIVER_NOT_FOUND = "DRIVER_NOT_FOUND";


    /**
     * Jars whose database type cannot be recognised add no entry, so the result can be shorter
     * than the jar collection. Property keys of the form "<dbId>.driverClass" pin a specific
     * class.
     */
    public static List<DriverEntry> buildDriverEntries(String paths, Properties driverProperties, File cwd) {
        Collection<File> jars = buildJarCollection(paths, cwd);
        List<DriverEntry> drivers = Lists.newArrayList();
        for (File jar : jars) {
            addEntryForJar(drivers, jar, driverProperties);
        }
        return drivers;
    }

    public static Collection<File> buildJarCollection(String paths, File cwd) {
        List<File> jars = Lists.newArrayList();
        // Splits on the platform separator (":" on Unix, ";" on Windows); blank tokens such as the
        // gap in "a.jar::b.jar" are skipped. Example: "lib:/opt/x.jar" with cwd /home/u yields
        // every jar directly in /home/u/lib plus /opt/x.jar.
        String[] pathTokens = paths.split(File.pathSeparator);
        for (String pathString : pathTokens) {
            if (StringUtils.isBlank(pathString)) {
                continue;
            }
            pathString = pathString.trim();
            // Relative tokens are resolved against the given cwd, not the process working
            // directory.
            if (!(new File(pathString)).isAbsolute()) {
                pathString = (new File(cwd, pathString)).getAbsolutePath();
            }
            File file = new File(pathString);
            // A missing location is printed and skipped rather than failing the whole build.
            if (!file.exists()) {
                ReplUtil.consoleOut("Driver location '" + file.getAbsolutePath() + "' does not exist.");
                continue;
            }
            if (file.isDirectory()) {
                addAllJars(jars, file);
            } else if (file.getName().toLowerCase().endsWith(".jar")) {
                jars.add(file);
            }
        }
        return jars;
    }

    private static void addAllJars(List<File> driverJars, File dir) {
        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.toLowerCase().endsWith(".jar");
            }};
        // Only direct children are listed, with no recursion; listFiles returns null on an I/O
        // error, which is treated like an empty folder.
        File jarFiles[] = dir.listFiles(filter);
        if (jarFiles == null || jarFiles.length == 0) {
            return;
        }
        for (File jar : jarFiles) {
            driverJars.add(jar);
        }
    }

    /**
     * An IOException is printed and swallowed, so one unreadable jar does not stop the remaining
     * jars from being scanned.
     */
    private static void addEntryForJar(List<DriverEntry> drivers, File file, Properties driverProperties) {
        String driverJarFilename = file.getAbsolutePath();
        try {
            String driverClassName = findDriverClass(file, driverProperties);
            if (driverClassName != null) {
                // Name and class name both get the same encoded string; cleanupEntry later strips
                // the dbId from both.
                DriverEntry entry = new DriverEntry(driverClassName, driverClassName, driverJarFilename);
                drivers.add(entry);
            }
        }
        catch (IOException e) {
            ReplUtil.consoleErr(e, "Could not find driver class in driver jar file '" + file + "'");
        }
    }

    /*
     * Return a db type based on patterns contained within the filenames contained the jar entries.
     */
    static String getDbType(JarFile jarfile) {
        String dbId = null;

        // A jar containing this exact class returns its type immediately, without scanning the
        // other entries.
        if (jarfile.getEntry("com/dradedex/jdbc/DradedexDriver.class") != null) {
            return "com.dradedex.jdbc";
        }

        Enumeration<JarEntry> entryEnum = jarfile.entries();
        while(entryEnum.hasMoreElements()) {
            JarEntry entry = entryEnum.nextElement();
            String name = entry.getName();

            if (dbId != null) {
                continue;
            }

            // The first entry that ReplUtil.identifyDbType recognises decides the type, so the
            // result depends on entry order in the jar. The result is null if no entry is
            // recognised.
            dbId = ReplUtil.identifyDbType(name);
            if (dbId != null) {
                break; // found a likely starting point based on filename
            }
        }
        return dbId;
    }


    /**
     * Returns null when the type is unknown, or when no class is configured and no entry ends in
     * Driver.class. Otherwise it returns one of the two encoded forms described for
     * DRIVER_NOT_FOUND.
     */
    static String findDriverClass(File fileThatIsAJar, Properties driverProperties) throws IOException {
        JarFile jarfile;
        try {
            String driverClassProperty = null;
            jarfile = new JarFile(fileThatIsAJar);
            String dbId = getDbType(jarfile);
            if (dbId == null) {
                return null;
            }
            // if we don't have an expected driver, it's ok if we can't find
            // something that ends with Driver.class
            driverClassProperty = driverProperties.getProperty(dbId + ".driverClass");

            Enumeration<JarEntry> entryEnum = jarfile.entries();
            String driverclassname = null;
            boolean foundDriverClass = false;
            while(entryEnum.hasMoreElements()) {
                JarEntry entry = entryEnum.nextElement();
                String name = entry.getName();
                if (driverClassProperty != null) {
                    // Turns the class name into a jar entry path: "org.foo.Driver" and
                    // "org.foo.Driver.class" both become "org/foo/Driver.class".
                    String compareString = driverClassProperty.replace(".class", "").replace(".", "/");
                    if (!compareString.endsWith(".class")) {
                        compareString += ".class";
                    }
                    if (name.equals(compareString)) {
                        foundDriverClass = true;
                    }
                }
                else if (name.endsWith("Driver.class")) {
                    foundDriverClass = true;
                }
                if (foundDriverClass) {
                    // Drops the six-character ".class" suffix and turns slashes into dots: dbId
                    // "pg" with "org/foo/Driver.class" gives "pg|org.foo.Driver".
                    driverclassname = dbId + "|" + name.substring(0, name.length()-6).replace("/", ".");
                    break;
                }
            }
            // The not-found marker is produced only when a class was configured.
            if (!foundDriverClass && driverClassProperty != null) {
                driverclassname = DRIVER_NOT_FOUND + "|" + dbId + "|" + driverClassProperty;
            }
            return driverclassname;
        }
        catch (IOException e) {
            // Rewraps the exception so its message names the jar.
            throw new IOException("Could not read classes in jar file " + fileThatIsAJar, e);
        }
    }

    /**
     * Returns false, and adds one message per dbId, when a dbId appears only in not-found entries
     * across all jars. As a side effect it rewrites found entries in place.
     */
    public static boolean allDriversLoaded(List<DriverEntry> driverEntries, List<String> messages) {
        boolean allGood = true;
        Map<String,String> foundMap = new HashMap<String,String>();
        Map<String,String> missingMap = new HashMap<String,String>();

        for (DriverEntry entry : driverEntries) {
            if (entry == null) {
                continue;
            }
            if (entry.className == null) continue;
            // The pipe is escaped because split takes a regex.
            String[] entryParts = entry.className.split("\\|", 0);
            // The not-found form has three parts: marker, dbId, class.
            if (entry.className.startsWith(DRIVER_NOT_FOUND)) {
                String dbId = entryParts[1];
                String driverClass = entryParts[2];
                missingMap.put(dbId, driverClass);
                continue;
            }
            else {
                // The found form has two parts: dbId and class.
                String dbId = entryParts[0];
                String driverClass = entryParts[1];
                // Duplicates are reported only when the DRADEDEX_LOG_DUPLICATES system property is
                // set.
                if (logDuplicateDriverEntries && foundMap.containsKey(dbId)) {
                    ReplUtil.consoleOut("Found a duplicate instance of driver class " + driverClass + " in " + entry.jarFilename);
                    ReplUtil.consoleOut("Original instance was in " + foundMap.get(dbId));
                }
                // When a dbId appears in several jars, the last jar seen is the one kept in the
                // map.
                foundMap.put(dbId, entry.jarFilename);
                cleanupEntry(entry, dbId);
            }
        }
        // A dbId marked missing in one jar counts as loaded if any other jar supplied a driver for
        // it.
        Iterator<Map.Entry<String, String>> iter = missingMap.entrySet().iterator();
        while (iter.hasNext()) {
            String dbId = iter.next().getKey();
            // now go thru missingMap and check found one
            if (! foundMap.containsKey(dbId)) {
                String message = "Unable to locate driver class " + missingMap.get(dbId);
                messages.add(message);
                allGood = false;
            }
        }
        return allGood;
    }

    private static void cleanupEntry(DriverEntry entry, String dbId) {
        // Used as a regex in which "\\|" matches a literal pipe: "pg|org.foo.Driver" becomes
        // "org.foo.Driver".
        String replaceString = dbId + "\\|";
        entry.className = entry.className.replaceAll(replaceString, "");
        entry.name = entry.name.replaceAll(replaceString, "");
    }

    private static final String DRADEDEX_LOG_DUPLICATES = "DRADEDEX_LOG_DUPLICATES";

    /**
     * Read once at class initialisation; any value, even an empty one, enables duplicate logging.
     */
    private static boolean logDuplicateDriverEntries = System.getProperty(DRADEDEX_LOG_DUPLICATES) != null;

    private static Logger logger = LoggerFactory.getLogger(DriverUtils.class);


    public static void complainAboutDrivers(List<String> messages) {
        StringBuffer catBuffer = new StringBuffer();
        for (String message : messages) {
            ReplUtil.consoleErr(message);
            catBuffer.append(message + "\n");
        }
        // The joined messages are wrapped in an Exception so that the error log records them along
        // with a stack trace.
        logger.error("Exception in complainAboutDrivers ", new Exception("\n\n" + catBuffer.toString()));
    }

}
