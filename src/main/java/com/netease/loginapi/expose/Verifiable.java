package com.netease.loginapi.expose;

/**
 * A result that can tell whether what the server sent is complete.
 */
public interface Verifiable {
    boolean vertify();
}
