/*
 * Listens to a Liquibase changelog sync and records each change set marked as ran, in callback
 * order. For each one it reports "Synchronized Change Set #n of m" plus the id and author to an
 * optional JobMonitor, adding one work unit per change set.
 */
package com.dradedex.hammer.core.listener;

import com.dradedex.hammer.core.JobMonitor;
import com.google.common.collect.Lists;

import java.util.List;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.changelog.visitor.ChangeLogSyncListener;
import liquibase.database.Database;

public class DradedexChangeLogSyncListener implements ChangeLogSyncListener {

    private JobMonitor monitor;

    private int targetCount;

    /**
     * Starts at zero and is pre-incremented, so the first message reads "#1 of m"; it is never
     * checked against targetCount.
     */
    private int count;

    private List<ChangeSet> changeSets = Lists.newArrayList();

    public DradedexChangeLogSyncListener(final JobMonitor monitor, final int targetCount) {
        this.monitor = monitor;
        this.targetCount = targetCount;
        this.count = 0;
    }

    @Override
    public void markedRan(final ChangeSet changeSet,
            final DatabaseChangeLog changeLog, final Database database) {
        this.changeSets.add(changeSet);

        final String message = "Synchronized Change Set #" + (++count) + " of "
                + targetCount + "\n" + changeSet.getId() + " : "
                + changeSet.getAuthor();

        if (monitor != null) {
            monitor.setSubTask(message);
            monitor.incrementWork(1);
        }
    }

    /**
     * Returns the live internal list, so later markedRan calls also appear in a list obtained
     * earlier.
     */
    public List<ChangeSet> getChangeSets() {
        return this.changeSets;
    }

}
