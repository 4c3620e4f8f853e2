/*
 * Signals failures of Azure REST API calls as a kind of the project's HTTP exception, so existing
 * HTTP error handling also catches it. Each constructor passes its arguments unchanged to the
 * superclass.
 */
package com.dradedex.hammer.repl.azure.exception;

import com.dradedex.hammer.repl.http.exception.DradedexHttpException;

public class AzureRestAPIException extends DradedexHttpException {

    public AzureRestAPIException() {
        super();
    }

    public AzureRestAPIException(String message) {
        super(message);
    }

    public AzureRestAPIException(String message, Throwable cause) {
        super(message, cause);
    }

    public AzureRestAPIException(Throwable cause) {
        super(cause);
    }

    public AzureRestAPIException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
