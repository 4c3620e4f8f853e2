/*
 * Classifies SQL artifacts and maps each kind to the PackageMethod used to package it. Several
 * kinds can share one method, for example every view, routine, trigger and drop kind maps to
 * STOREDLOGIC. Declaration order doubles as the sort order, and names convert to and from
 * lowercase strings.
 */
package com.dradedex.hammer.repl.packager;

public enum SQLFileType {

    CHANGELOG(PackageMethod.CHANGELOG),
    DDL(PackageMethod.CONVERT),
    DDL_DIRECT(PackageMethod.DDL_DIRECT),
    VIEW(PackageMethod.STOREDLOGIC),
    SSIS(PackageMethod.SSIS), 
    SSIS_PROJECT(PackageMethod.SSIS),
    FUNCTION(PackageMethod.STOREDLOGIC),
    PROCEDURE(PackageMethod.STOREDLOGIC),
    PACKAGE(PackageMethod.STOREDLOGIC),
    PACKAGEBODY(PackageMethod.STOREDLOGIC),
    TRIGGER(PackageMethod.STOREDLOGIC),
    DROP_VIEW(PackageMethod.STOREDLOGIC),
    DROP_FUNCTION(PackageMethod.STOREDLOGIC),
    DROP_PROCEDURE(PackageMethod.STOREDLOGIC),
    DROP_PACKAGEBODY(PackageMethod.STOREDLOGIC),
    DROP_PACKAGE(PackageMethod.STOREDLOGIC),
    DROP_TRIGGER(PackageMethod.STOREDLOGIC),
    UNKNOWN_STOREDLOGIC(PackageMethod.STOREDLOGIC), 
    SQL(PackageMethod.SQLFILE),
    SQLPLUS(PackageMethod.DIRECT),
    SQL_DIRECT(PackageMethod.DIRECT),
    DATA_DML(PackageMethod.DATA_DML),
    /**
     * Maps to MERGE, which PackageMethod leaves out of the methods offered for packaging.
     */
    ARCHIVE(PackageMethod.MERGE);
    
    private SQLFileType(PackageMethod method) {
        this.packageMethod = method;
    }

    private PackageMethod packageMethod;

    public PackageMethod getPackageMethod() {
        return this.packageMethod;
    }

    /**
     * The ordinal gives the order, so CHANGELOG is 0, DDL is 1 and ARCHIVE is 22; inserting or
     * moving a constant changes the order of every constant after it.
     */
    public int getOrder() {
        return this.ordinal();
    }

    /**
     * Case-insensitive lookup by constant name; null or unknown input returns null.
     */
    public static SQLFileType fromString(String string) {
       for (SQLFileType ft: SQLFileType.values()) {
            if (ft.name().equalsIgnoreCase(string)) {
                return ft;
            }
       }
       return null;
    }

    public String toString() {
        return this.name().toLowerCase();
    }    
}
