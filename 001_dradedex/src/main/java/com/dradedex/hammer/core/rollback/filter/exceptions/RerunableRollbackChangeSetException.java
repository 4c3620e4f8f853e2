/*
 * Checked exception, with a message and an optional cause, that the rerunnable rollback filter and
 * validator throw when they reject the selected changesets.
 */
package com.dradedex.hammer.core.rollback.filter.exceptions;

public class RerunableRollbackChangeSetException extends Exception {
    private static final long serialVersionUID = 8761959565344370300L;

    public RerunableRollbackChangeSetException(String message) {
        super(message);
    }

    public RerunableRollbackChangeSetException(String message, Throwable cause) {
        super(message, cause);
    }
}
