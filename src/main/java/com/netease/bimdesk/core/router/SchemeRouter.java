package com.netease.bimdesk.core.router;

import android.net.Uri;

/**
 * Keeps what the app was started for from outside: the launcher shortcut's type and the link
 * (VIEW intent) to open. One instance for the app, kept by the app-level injection part.
 */
public class SchemeRouter {
    private int shortcutType;
    private Uri schemeUri;

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
    }

    public void setSchemeUri(Uri schemeUri) {
        this.schemeUri = schemeUri;
    }
}
