/*
 * Checked exception saying neither a driver service nor a jar is known for a driver name.
 */
package com.dradedex.hammer.core.driver;

public class NoSuchDriverException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoSuchDriverException(String driverName) {
        super("No service or jar for " + driverName);
    }

}
