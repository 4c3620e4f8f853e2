/*
 * Plain holder for a driver's display name, class name and jar path, with a completeness check.
 */
package com.dradedex.hammer.core.driver;

import org.apache.commons.lang3.StringUtils;

public class DriverEntry {
    public String name;
    public String className;
    public String jarFilename;

    public DriverEntry(String name, String driverClassName, String driverJarFilename) {
        this.name = name;
        this.className = driverClassName;
        this.jarFilename = driverJarFilename;
    }

    @Override
    public String toString() {
        return name + "[className=" + className + ", jarFilename=" + jarFilename + "]";
    }

    public boolean isValid() {
        // Each field must be non-null and non-empty; a string of spaces still passes.
        if (!StringUtils.isEmpty(this.name) && !StringUtils.isEmpty(this.className) && !StringUtils.isEmpty(this.jarFilename)) {
            return true;
        } else {
            return false;
        }
    }
}
