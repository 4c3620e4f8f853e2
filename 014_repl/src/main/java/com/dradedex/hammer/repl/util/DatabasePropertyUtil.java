/*
 * Keeps a fixed list of the recognised database property names and checks a given name against it.
 */
package com.dradedex.hammer.repl.util;

import com.google.common.collect.Lists;

import java.util.List;

public final class DatabasePropertyUtil {

    public static final String KERBEROS = "kerberos";
    public static final String ENABLE_STORAGE_OPTIONS = "enableStorageOptions";

    private static final List<String> validDatabaseProperties = Lists.newArrayList(KERBEROS,
                                                                                    ENABLE_STORAGE_OPTIONS);

    private DatabasePropertyUtil() {}

    /**
     * Matching uses String equals, so it is case-sensitive, and null yields false because the list
     * holds no null.
     */
    public static boolean isValidPropName(String propertyName) {
        return validDatabaseProperties.contains(propertyName);
    }

}
