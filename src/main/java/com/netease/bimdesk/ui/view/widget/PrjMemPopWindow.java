/*
 * Shows one member's account in a full-width, focusable popup at the bottom of the window, on the
 * app's row colour.
 */
package com.netease.bimdesk.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.bimdesk.R;

/**
 * A project member's popup: the member's account, shown at the bottom of the screen; a touch
 * outside closes it.
 */
public class PrjMemPopWindow extends PopupWindow {

    public PrjMemPopWindow(Context context, String account) {
        super(LayoutInflater.from(context).inflate(R.layout.prj_mem_pop_window, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        ((TextView) getContentView().findViewById(R.id.tv_member_account)).setText(account);
        // Setting a background here lets older platform versions dismiss the popup on outside
        // touches.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.row_bg)));
        // With outside touches allowed, a tap beyond the popup closes it.
        setOutsideTouchable(true);
    }

    public void show(Activity activity, View anchor) {
        // activity is not used; anchor only gives the window the popup is placed in.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
