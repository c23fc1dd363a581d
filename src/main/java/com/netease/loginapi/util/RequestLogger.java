/*
 * Collects formatted notes for one named request and reports them, each followed by a space,
 * together with the milliseconds since start. A flag marks a request to be left out.
 */
package com.netease.loginapi.util;

/**
 * Collects what happened during one request, for the log dump.
 */
public class RequestLogger {

    private final String name;
    private final StringBuilder log = new StringBuilder();
    private long startTime;
    private boolean ignored;

    public RequestLogger(String name) {
        this.name = name;
    }

    public RequestLogger start() {
        startTime = System.currentTimeMillis();
        return this;
    }

    public void log(String format, Object... args) {
        log.append(String.format(format, args)).append(' ');
    }

    public void ignore() {
        ignored = true;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public String getLog() {
        // With name "login" and notes "a" and "b", this gives "login a b (Nms)". If start was
        // never called, the time counts from zero.
        return name + " " + log + "(" + (System.currentTimeMillis() - startTime) + "ms)";
    }
}
