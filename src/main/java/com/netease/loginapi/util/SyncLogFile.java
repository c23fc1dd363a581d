package com.netease.loginapi.util;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A log file that several threads write and read under one lock.
 */
public class SyncLogFile {

    private final File file;
    private final ReentrantLock lock = new ReentrantLock();

    public SyncLogFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public long length() {
        return file.length();
    }

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }

    /**
     * Appends text; with lock, under the file's lock.
     */
    public void append(String text, boolean lock) {
        if (lock) {
            lock();
        }
        try {
            Files.append(file, text);
        } catch (Exception e) {
            Trace.pStack(getClass(), e);
        } finally {
            if (lock) {
                unlock();
            }
        }
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public String read() {
        lock();
        try {
            return StreamUtils.readString(new FileInputStream(file), "utf-8");
        } catch (Exception e) {
            Trace.pStack(getClass(), e);
            return null;
        } finally {
            unlock();
        }
    }

    public void clear() {
        lock();
        try {
            Files.dumpText(file, "");
        } catch (Exception e) {
            Trace.pStack(getClass(), e);
        } finally {
            unlock();
        }
    }
}
