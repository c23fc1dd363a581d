package com.netease.bimdesk.ui.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the dialer and the mail app for the support rows.
 */
public class ContactUtils {

    /**
     * Opens the dialer with the number filled in; onDialed, when given, runs after it is started.
     */
    public static void callPhone(Context context, String number, Runnable onDialed) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        if (onDialed != null) {
            onDialed.run();
        }
    }

    public static void sendEmail(Context context, String address) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
    }
}
