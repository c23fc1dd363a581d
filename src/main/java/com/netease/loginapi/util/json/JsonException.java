package com.netease.loginapi.util.json;

/**
 * A JSON text could not be read into, or written from, an object.
 */
public class JsonException extends RuntimeException {
    public JsonException(Throwable cause) {
        super(cause);
    }
}
