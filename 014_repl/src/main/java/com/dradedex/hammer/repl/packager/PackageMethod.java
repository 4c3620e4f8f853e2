/*
 * Names the ways a unit can be packaged. Each constant carries a fixed rerunnable flag, and the
 * constants convert to and from lowercase names.
 */
package com.dradedex.hammer.repl.packager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum PackageMethod {
    CONVERT(false), DDL_DIRECT(false), STOREDLOGIC(true), DIRECT(false), SQLFILE(false), SSIS(true), DATA_DML(false), CHANGELOG(false), MERGE(false);

    /**
     * Set once per constant; only STOREDLOGIC and SSIS are true.
     */
    private boolean rerunnable;

    private PackageMethod(boolean rerunnable) {
        this.rerunnable = rerunnable;
    }

    /**
     * Matching ignores case, so "ddl_direct" and "DDL_DIRECT" both return DDL_DIRECT; null or
     * unknown input returns null.
     */
    public static PackageMethod fromString(String string) {
        for (PackageMethod pm: PackageMethod.values()) {
            if (pm.name().equalsIgnoreCase(string)) {
                return pm;
            }
        }
        return null;
    }

    public boolean isRerunnable() {
        return rerunnable;
    }

    /**
     * The lowercase form fed back to fromString returns the same constant.
     */
    public String toString() {
        return this.name().toLowerCase();
    }

    /***
     * List of package methods that are valid to package with
     *
     * @return valid packaging methods
     */
    public static List<PackageMethod> getValidPackageMethodsForPackaging() {
        // A new mutable list is built on each call, so callers may change it; declaration order is
        // kept.
        List<PackageMethod> validOnes = new ArrayList<PackageMethod>(Arrays.asList(PackageMethod.values()));
        validOnes.remove(PackageMethod.MERGE);
        return validOnes;
    }
}
