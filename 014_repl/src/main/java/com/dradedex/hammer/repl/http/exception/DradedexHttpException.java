/*
 * Checked exception for the HTTP layer of this module; each of its five constructors passes its
 * arguments unchanged to the matching Exception constructor.
 */
package com.dradedex.hammer.repl.http.exception;

public class DradedexHttpException extends Exception {

    public DradedexHttpException() {
        super();
    }

    public DradedexHttpException(String message) {
        super(message);
    }

    public DradedexHttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public DradedexHttpException(Throwable cause) {
        super(cause);
    }

    /**
     * The two flags control whether suppressed exceptions are recorded and whether a stack trace
     * is captured.
     */
    public DradedexHttpException(String message, Throwable cause,
                                boolean enableSuppression,
                                boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
