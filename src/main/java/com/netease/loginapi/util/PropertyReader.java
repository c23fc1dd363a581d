/*
 * Loads a properties file once, when the object is built, and reads integer values from it through
 * Commons.asInt, passing the caller's fallback along.
 */
package com.netease.loginapi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file, e.g. the debug config.
 */
public class PropertyReader {

    private final Properties properties = new Properties();

    public PropertyReader(File file) throws IOException {
        // A null file fails with the same exception type that FileInputStream throws for a missing
        // file.
        if (file == null) {
            throw new FileNotFoundException("no properties file");
        }
        InputStream in = new FileInputStream(file);
        try {
            properties.load(in);
        } finally {
            // Closing in finally frees the stream even when load throws on bad input.
            in.close();
        }
    }

    public int getInt(String key, int fallback) {
        return Commons.asInt(properties.getProperty(key), fallback);
    }
}
