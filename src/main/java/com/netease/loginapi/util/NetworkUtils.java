/*
 * Gathers device and network facts as plain strings for requests: connectivity, app version, MAC,
 * maker and model, OS version, screen size, a device id and a local IPv4 address. Every method is
 * static, and the only state is the fallback id that getUniqueId keeps in the preferences from
 * Files.CacheStore. Most lookups that can throw catch the exception and return false or null
 * instead, so callers get null values rather than errors.
 */
package com.netease.loginapi.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device and network facts the requests carry.
 */
public class NetworkUtils {

    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * True only when an active network exists and reports itself connected; any exception, such as
     * a null service, gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The versionName of the running package; null if the package lookup throws.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Read from the Wi-Fi connection info; any failure along the way gives null.
     */
    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getMac(Context context) {
        return getMacAddress(context);
    }

    public static String getDeviceType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getSystemName() {
        return "Android";
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * "width*height" of the screen in pixels.
     */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * The device's Android id, or else a random id made once and kept in the SDK's cache.
     */
    @SuppressLint("HardwareIds")
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty Android id falls back to the stored id, so once one is saved, the same
        // value comes back on every later call.
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = Files.CacheStore.prefs(context);
            id = prefs.getString(KEY_UNIQUE_ID, null);
            if (id == null) {
                // A UUID with its dashes removed, which leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                // apply writes to disk in the background, but the preferences object already holds
                // the value for the next read.
                prefs.edit().putString(KEY_UNIQUE_ID, id).apply();
            }
        }
        return id;
    }

    /**
     * The first IPv4 address of a network interface other than loopback.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and addresses are visited in the order the platform lists them, so that
            // order decides which address counts as first; IPv6 addresses are passed over.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // The error is only traced, and the method then returns null, the same as when no
            // address matches.
            Trace.pStack(NetworkUtils.class, e);
        }
        return null;
    }
}
