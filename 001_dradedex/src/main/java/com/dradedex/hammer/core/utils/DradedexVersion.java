/*
 * Finds the product version by walking the META-INF/MANIFEST.MF resources visible to this class's
 * loader. It returns the Bundle-Version of the first manifest whose Bundle-Name is one of two
 * accepted names.
 */
package com.dradedex.hammer.core.utils;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class DradedexVersion {

    /**
     * Returns null when no manifest matches or listing them fails. A manifest that cannot be read
     * is skipped, and the search continues.
     */
    public static String getVersion() {

        try {
            Enumeration<URL> resources = DradedexVersion.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
            while (resources.hasMoreElements()) {
                String version = getVersionFromResource(resources.nextElement());

                if (version != null) {
                    return version;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null both for an unreadable manifest and for one that fails isMainBundle.
     */
    private static String getVersionFromResource(URL resUrl) {
        try {
            Manifest mf = new Manifest(resUrl.openStream());

            Attributes mainAttributes = mf.getMainAttributes();

            if (!isMainBundle(mainAttributes)) {
                return null;
            }

            String bundleVersion = mainAttributes.getValue("Bundle-Version");

            return bundleVersion;

        } catch (IOException ignored) {
            return null;
        }
    }

    /**
     * Null attributes or any other Bundle-Name give false.
     */
    public static boolean isMainBundle(Attributes mainAttributes) {
        if (mainAttributes == null) {
            return false;
        }

        String bundleName = mainAttributes.getValue("Bundle-Name");

        if (!"com.dradedex.db.ui".equals(bundleName) && !"Liquibase Enterprise Core".equals(bundleName)) {
            return false;
        }

        return true;
    }
}
