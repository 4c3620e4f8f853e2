package com.dradedex.hammer.core.rollback.filter;

import java.util.Comparator;

import org.liquibase.xml.ns.dbchangelog.ChangeSetType;

/** 
 * Compares ChangeSetType objects by comparing their version. It is used to order the changes
 * during rerunnable rollback validation and filtering.
 * The version indicates the local order of a ChangeSetType within the same origName and origPath.
 */
public class VersionComparator implements Comparator<ChangeSetType> {
    /**
     * Ascending by version; callers wrap it in reverseOrder to get highest first. Integer.compare
     * avoids the overflow that subtracting versions could cause.
     */
    @Override
    public int compare(ChangeSetType changeSetType1, ChangeSetType changeSetType2) {
        return Integer.compare(changeSetType1.getVersion(), changeSetType2.getVersion());
    }
}
