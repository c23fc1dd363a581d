/*
 * Collects the options of one call and hands itself to the URSdk it builds, which reads the
 * callback and tag back when it sends requests.
 */
package com.netease.loginapi.expose;

import com.netease.loginapi.URSdk;

/**
 * Options of one SDK call: callback, tag, progress and minimum duration. build() gives the API.
 */
public class URSAPIBuilder {

    private final URSAPICallback callback;
    /**
     * Returned unchanged with each answer so the caller can tell its calls apart.
     */
    private Object tag;
    private Progress progress;
    private int minInterval;

    public URSAPIBuilder(URSAPICallback callback) {
        this.callback = callback;
    }

    public URSAPIBuilder setTag(Object tag) {
        this.tag = tag;
        // Returns this so calls chain.
        return this;
    }

    public URSdk build() {
        // The URSdk keeps this builder, so a tag set after build still reaches its later calls.
        return new URSdk(this);
    }

    public URSAPICallback getCallback() {
        return callback;
    }

    public Object getTag() {
        return tag;
    }

    public Progress getProgress() {
        return progress;
    }

    public int getMinInterval() {
        return minInterval;
    }
}
