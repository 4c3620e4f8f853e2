/*
 * Adapts an Eclipse IProgressMonitor to the core JobMonitor interface and remembers the last task
 * and subtask messages and the total work so callers can read them back. Calls are forwarded to
 * the wrapped monitor, and the optional dialog is used only by setCancellable.
 */
package com.dradedex.db.ui.jobs;

import com.dradedex.hammer.core.JobMonitor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;

public class UIMonitor implements JobMonitor {
    private IProgressMonitor monitor;
    private String lastSubMessage;
    private String lastTaskMessage;
    private String loggableMessage;
    private ProgressMonitorDialog dialog;
    /**
     * Stays 0 until resetWork is called.
     */
    private int totalCount;

    public UIMonitor(IProgressMonitor monitor) {
        this.monitor = monitor;
    }

    public UIMonitor(IProgressMonitor monitor, ProgressMonitorDialog dialog) {
        this.monitor = monitor;
        this.dialog = dialog;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getLastSubTaskMessage() {
        return lastSubMessage;
    }

    public void setTaskName(String message) {
        lastTaskMessage = message;
        monitor.setTaskName(message);
    }

    @Override
    public void setSubTask(String message) {
        lastSubMessage = message;
        monitor.subTask(message);
    }

    public String getLastTaskMessage() {
        return lastTaskMessage;
    }

    public void setLoggableMessage(String loggableMessage) {
        this.loggableMessage = loggableMessage;
    }

    @Override
    public String getLoggableMessage() {
        return loggableMessage;
    }

    public void incrementWork(int inc) {
        monitor.worked(inc);
    }

    /**
     * Calling beginTask again switches the monitor to a fixed total. This is how an UNKNOWN task
     * becomes a counted one.
     */
    public void resetWork(String message, int totalWork) {
        monitor.beginTask(message, totalWork);
        lastTaskMessage = message;
        totalCount = totalWork;
    }

    public boolean isCancelled() {
        return monitor.isCanceled();
    }

    /**
     * Needs the two-argument constructor. With the one-argument constructor, dialog is null and
     * this throws NullPointerException.
     */
    public void setCancellable(boolean state) {
        dialog.setCancelable(state);
    }

}
