package com.dradedex.hammer.repl.command;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Returns the version information for the DradedexDB program.
 */
public class Version {

    /**
     * Searches the class loader manifests for the attributes of our Repl jar. If it finds it, the version and last-modified
     * attributes are combined into a single string and returned.
     *
     * @return A string of the format "[VERSION]  [LAST_MODIFY_DATE]"
     */
    public static String getVersion() {
        try {
            // Every jar on the class path can have its own manifest, so all of them are scanned;
            // the first match wins.
            Enumeration<URL> resources = Version.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
            while (resources.hasMoreElements()) {
                String res = printVersionInfoIfRepl(resources.nextElement());
                if (res != null) {
                    return res;
                }
            }
        } catch (IOException e) {
            // An I/O failure while listing resources is printed and treated as "not found", so
            // callers get null.
            e.printStackTrace();
        }

        // Null means no manifest had the expected symbolic name, which is the usual case when
        // running outside the packaged jar.
        return null;
    }

    private static String printVersionInfoIfRepl(URL resUrl) {
        try {
            Manifest mf = new Manifest(resUrl.openStream());
            Attributes mainAttributes = mf.getMainAttributes();
            // if the SymbolicName is the repl, then this is the "version" information we want
            if (mainAttributes != null) {
                // The literal is compared first so that a manifest without Bundle-SymbolicName
                // yields false instead of throwing.
                if ("com.dradedex.hammer.protoclub-api".equals(mainAttributes.getValue("Bundle-SymbolicName"))) {
                    String bundleVersion = mainAttributes.getValue("Bundle-Version");
                    String buildStamp = mainAttributes.getValue("Bnd-LastModified");
                    // Either attribute may be absent, and string concatenation then puts the text
                    // "null" into the result.
                    return bundleVersion + "  " + buildStamp;
                }
            }
        } catch (IOException e) {
            // not interested, then NEXT!
        }
        // Unreadable manifests are skipped here so the caller moves on to the next resource.
        return null;
    }

}
