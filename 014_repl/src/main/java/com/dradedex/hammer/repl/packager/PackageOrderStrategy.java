/*
 * Turns a text setting into an ordering strategy, with empty input falling back to DEFAULT.
 */
package com.dradedex.hammer.repl.packager;

import com.dradedex.hammer.core.utils.StringUtils;

public enum PackageOrderStrategy {
    DEFAULT, PACKAGEMETHOD, ALPHANUMERIC;

    public static PackageOrderStrategy fromString(String string) {
        if (StringUtils.isEmpty(string)) {
            return DEFAULT;
        }

        for (PackageOrderStrategy pos: PackageOrderStrategy.values()) {
            if (pos.name().equalsIgnoreCase(string)) {
                return pos;
            }
        }
        // Non-empty text that names no constant gives null.
        return null;
    }        
}
