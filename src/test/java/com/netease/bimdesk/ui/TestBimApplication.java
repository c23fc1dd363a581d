package com.netease.bimdesk.ui;

/**
 * The host's part under Robolectric: a device gives the application a native library folder,
 * which Fresco's loader reads at start; Robolectric gives none, so one is set before the app's
 * own start runs.
 */
public class TestBimApplication extends BimApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        super.onCreate();
    }
}
