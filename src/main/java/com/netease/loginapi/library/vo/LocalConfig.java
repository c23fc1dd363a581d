/*
 * Holds service-side settings read from a response body under configVersion, isHttps, logLevel and
 * logSize. TokenParam also loads it from the cache to report its version. The field initialisers
 * give logLevel 2 and logSize 5 before any value is assigned.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.library.ResponseBody;

public class LocalConfig extends ResponseBody {

    public static final int DEFAULT_LOG_LEVEL = 2;
    public static final int DEFAULT_LOG_SIZE = 5;
    public static final int MAX_LOG_SIZE = 10;

    @SerializedKey("configVersion")
    private long configVersion;
    @SerializedKey("isHttps")
    public boolean https;
    @SerializedKey("logLevel")
    public int logLevel = DEFAULT_LOG_LEVEL;
    @SerializedKey("logSize")
    public int logSize = DEFAULT_LOG_SIZE;

    public void setConfigVersion(long configVersion) {
        this.configVersion = configVersion;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }

    @Override
    public String toString() {
        // Leaves configVersion out of the text.
        return "\n[" + getClass().getSimpleName() + "=>isHttp:" + https
                + " logLevel:" + logLevel + " logSize:" + logSize + "]";
    }

    public boolean isHttps() {
        return https;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getLogSize() {
        // Values of 1 or less, including 0 and negatives, are raised to 1. No upper bound is
        // applied here.
        if (logSize <= 1) {
            return 1;
        }
        return logSize;
    }

    public long getConfigVersion() {
        return configVersion;
    }
}
