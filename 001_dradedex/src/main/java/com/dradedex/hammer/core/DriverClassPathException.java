/*
 * Checked exception for a driver jar that cannot be found or whose path cannot become a URL; the
 * second form keeps that URL error as cause.
 */
package com.dradedex.hammer.core;

import java.io.File;
import java.net.MalformedURLException;

public class DriverClassPathException extends Exception {

    private static final long serialVersionUID = 1L;

    public DriverClassPathException(File jar) {
        super("Can not find " + jar.getAbsolutePath());
    }

    public DriverClassPathException(File jar, MalformedURLException e) {
        super("Could not resolve " + jar + "(" + jar.getAbsolutePath() + ")", e);
    }
}
