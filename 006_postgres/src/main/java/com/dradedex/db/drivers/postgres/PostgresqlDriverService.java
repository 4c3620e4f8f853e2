/*
 * Supplies a PostgreSQL JDBC driver, loaded from the configured jar files when a jar setting
 * exists and otherwise from the driver class already on the classpath, and builds status lines
 * describing those jars; setJars must run before createDriverInstance for the jars to be used.
 */
package com.dradedex.db.drivers.postgres;

import com.dradedex.db.drivers.util.Util;
import com.dradedex.hammer.driver.IDriverService;
import com.google.common.collect.Lists;

import java.io.File;
import java.sql.Driver;
import java.util.List;

public class PostgresqlDriverService implements IDriverService {

    private static final String POSTGRESQL_DRIVER_CLASSNAME = "org.postgresql.Driver";

    /**
     * Stays null until setJars is called, and null makes createDriverInstance use the classpath
     * driver.
     */
    private String jarsSetting;

    @Override
    public void setJars(String jars) {
        this.jarsSetting = jars;
    }

    @Override
    public List<String> getStatusMessages() {
        List<String> messages = Lists.newArrayList();
        messages.add("Jars setting: " + jarsSetting);
        List<File> files = Util.splitFileNames(jarsSetting);
        Util.reportFiles(messages, files);
        // Only the first jar's manifest is reported, and the check skips manifest reporting when
        // no file names were found.
        if (files.size() > 0) {
            Util.reportManifest(messages, files.get(0));
        }
        return messages;
    }

    @Override
    public String getDriverClassName() {
        return POSTGRESQL_DRIVER_CLASSNAME;
    }

    @Override
    public Driver createDriverInstance() throws Exception {
        if (jarsSetting != null) {
            Class<Driver> driverClass = Util.loadDriver(jarsSetting, POSTGRESQL_DRIVER_CLASSNAME);
            // Reflectively calls the loaded class's no-argument constructor.
            return driverClass.newInstance();
        } else {
            return newFromStaticlyLoadedClass();
        }
    }

    private Driver newFromStaticlyLoadedClass() {
        return new org.postgresql.Driver();
    }
}
