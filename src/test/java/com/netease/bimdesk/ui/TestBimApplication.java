package com.netease.bimdesk.ui;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The host's part under Robolectric: a device gives the application a native library folder,
 * which Fresco's loader reads at start; Robolectric gives none, so one is set before the app's
 * own start runs. A device also keeps the app's folders for its whole life, while Robolectric gives
 * each test new ones: the FileProvider's static cache of the old folders is emptied.
 */
public class TestBimApplication extends BimApplication {
    @Override
    public void onCreate() {
        getApplicationInfo().nativeLibraryDir = System.getProperty("java.io.tmpdir");
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
