package com.netease.loginapi.library.exception;

/**
 * An SDK helper failed at run time, e.g. a cipher could not be made.
 */
public class LibraryRuntimeException extends RuntimeException {
    public LibraryRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
