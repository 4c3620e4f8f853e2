/*
 * Checked exception saying no driver service is registered for a class name.
 */
package com.dradedex.hammer.core.driver;

public class NoSuchServiceException extends Exception {
	private static final long serialVersionUID = 3764546400380158312L;

	public NoSuchServiceException(String driverClassName) {
		super("No such driver service: " + driverClassName);
    }

}
