package com.dradedex.hammer.repl.azure.exception;

/**
 * A narrower Azure REST API failure for validation problems; catch blocks written for the base
 * type or the HTTP exception still receive it.
 */
public class AzureRestAPIValidationException extends AzureRestAPIException {

    public AzureRestAPIValidationException() {
        super();
    }

    public AzureRestAPIValidationException(String message) {
        super(message);
    }

    public AzureRestAPIValidationException(String message, Throwable cause) {
        super(message, cause);
    }

    public AzureRestAPIValidationException(Throwable cause) {
        super(cause);
    }

    /**
     * The flags keep the standard Throwable meaning: turn off suppressed exceptions or stack trace
     * capture.
     */
    public AzureRestAPIValidationException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
