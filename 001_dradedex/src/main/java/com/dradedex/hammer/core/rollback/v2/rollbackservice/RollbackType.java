/*
 * Lists the rollback specifier kinds with their display labels and maps a specifier string to its
 * kind.
 */
package com.dradedex.hammer.core.rollback.v2.rollbackservice;

public enum RollbackType {
    CHANGEID("Change ID"),
    CHANGEID_AUTHOR("Change author"),
    LAST_DEPLOY_COUNT("Last deploy count"),
    COUNT("Count"), DATE("Date"),
    TAG("Tag"),
    LASTLABEL("Last label"),
    LASTDEPLOY("Last deploy");

    private final String name;

    private RollbackType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Uses the text before the first ':', or the whole string if there is none, upper-cased:
     * "tag:v1" gives TAG and "count" gives COUNT. A null or unknown prefix becomes a
     * RuntimeException that names the specifier.
     */
    public static RollbackType typeFrom(String delta) {
        try {
            int endOfPrefix = delta.indexOf(':');
            if (endOfPrefix < 0) {
                endOfPrefix = delta.length();
            }
            String prefix = delta.substring(0, endOfPrefix);
            return valueOf(prefix.toUpperCase());
        } catch (Exception e) {
            throw new RuntimeException("Illegal rollback specifier '" + delta + "'.");
        }
    }

}
