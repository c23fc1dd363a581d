package com.netease.bimdesk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.netease.bimdesk.ui.view.activity.HomeActivity;

/**
 * Intents the app builds for other screens.
 */
public class IntentUtils {

    /** Opens a link of the app on Home, the app's main page, which gets the link as its data. */
    public static Intent buildSchemeIntent(Context context, String link, boolean newTask) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.setData(Uri.parse(link));
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }
}
