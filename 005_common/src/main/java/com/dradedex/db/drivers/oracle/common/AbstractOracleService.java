/*
 * Supplies a JDBC Driver for Oracle, loading it from configured jars when a jar setting exists and
 * otherwise from the built-in instance a subclass provides.
 */
package com.dradedex.db.drivers.oracle.common;

import com.dradedex.db.drivers.util.Util;
import com.dradedex.hammer.driver.IDriverService;
import com.google.common.collect.Lists;

import java.sql.Driver;
import java.util.List;

public abstract class AbstractOracleService implements IDriverService {
    protected String jarsSetting;

    public void setJars(String jars) {
        this.jarsSetting = jars;
    }

    public List<String> getStatusMessages() {
        // Each call returns a new, empty list.
        return Lists.newArrayList();
    }

    public Driver createDriverInstance() throws Exception {
        // A null setting, whether never set or set to null, selects the built-in driver.
        if (jarsSetting != null) {
            return Util.loadDriver(jarsSetting, getDriverClassName()).newInstance();
        } else {
            return createInstanceFromBuiltin();
        }
    }

    public abstract Driver createInstanceFromBuiltin() throws Exception;
}
