package com.netease.loginapi.util;

/**
 * Byte sizes.
 */
public enum ByteUnit {
    KB(1024L);

    private final long bytes;

    ByteUnit(long bytes) {
        this.bytes = bytes;
    }

    public long toBytes(long count) {
        return count * bytes;
    }
}
