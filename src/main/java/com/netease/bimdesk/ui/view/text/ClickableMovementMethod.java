package com.netease.bimdesk.ui.view.text;

import android.text.method.LinkMovementMethod;

/**
 * Lets the clickable spans of a text view take taps while the view itself stays unclickable.
 */
public class ClickableMovementMethod extends LinkMovementMethod {
    private static ClickableMovementMethod sInstance;

    public static ClickableMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new ClickableMovementMethod();
        }
        return sInstance;
    }
}
