package com.netease.bimdesk.data.exception;

/**
 * A failed call to the app's server, with the message to show.
 */
public class ApiException extends RuntimeException {
    public ApiException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
