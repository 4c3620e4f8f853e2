package com.dradedex.hammer.core.rollback;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import liquibase.changelog.RanChangeSet;

/**
 * Holds the tag changeset, the changesets to roll back and the rollback script file for a
 * label-based rollback.
 */
public class LabelRollbackData {
    private RanChangeSet tagChangeSet;
    private final List<RanChangeSet> rollbackChangeSets = Lists.newArrayList();
    private File rollbackScript;

    /** Retrieve the tag changeset. */
    public RanChangeSet getTagChangeSet() {
        return tagChangeSet;
    }

    /** Hold the tag changeset. */
    public void setTagChangeSet(RanChangeSet tagChangeSet) {
        this.tagChangeSet = tagChangeSet;
    }

    /**
     * Hold the location of the rollback script.
     */
    public void setRollbackScript(File rollbackScript) {
        this.rollbackScript = rollbackScript;
    }

    /**
     * Retrieve the location of the rollback script.
     */
    public File getRollbackScript() {
        return rollbackScript;
    }

    /**
     * Holds the changesets to roll back.
     */
    public List<RanChangeSet> getRollbackChangeSets() {
        // Returns the live list, so callers add changesets to it directly. It is never null.
        return rollbackChangeSets;
    }
}
