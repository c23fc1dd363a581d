/*
 * Static key-value access to one private SharedPreferences file named "bimdesk". Every method
 * opens the file through BimApplication's instance. Writes are applied asynchronously, yet later
 * reads in the same process already see them.
 */
package com.netease.bimdesk.data.local.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.bimdesk.ui.BimApplication;

/**
 * The app's key-value settings, over SharedPreferences.
 */
public class PrefsStore {
    /**
     * This fails with a null instance if it is called before BimApplication.onCreate has run.
     */
    private static SharedPreferences prefs() {
        return BimApplication.getInstance().getSharedPreferences("bimdesk", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
