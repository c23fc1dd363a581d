package com.netease.bimdesk.common.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import com.netease.bimdesk.R;

/**
 * A link in text: the link colour, no underline. Subclasses say what a click does.
 */
public abstract class LinkClickableSpan extends ClickableSpan {
    private final int mColor;

    public LinkClickableSpan(Context context) {
        mColor = ContextCompat.getColor(context, R.color.link_text);
    }

    @Override public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
