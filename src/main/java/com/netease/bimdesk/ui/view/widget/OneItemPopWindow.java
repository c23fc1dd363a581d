/*
 * Inflates a layout into a full-width, focusable popup that sits at the bottom of the window. It
 * wires one labelled action row and a cancel row, and both rows dismiss the popup.
 */
package com.netease.bimdesk.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.bimdesk.R;

/**
 * A sheet at the bottom of the page with one action and a cancel row.
 */
public class OneItemPopWindow extends PopupWindow {

    public OneItemPopWindow(Context context, String item, final View.OnClickListener listener) {
        // The final true makes the window focusable, so it receives key events such as back.
        super(LayoutInflater.from(context).inflate(R.layout.pop_one_item, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Any background drawable lets older platform versions dismiss the popup on outside touch
        // or back; a transparent one keeps only the layout's own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView itemView = getContentView().findViewById(R.id.pop_item);
        itemView.setText(item);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so the listener can show
                // another window without this one still on screen.
                dismiss();
                listener.onClick(v);
            }
        });
        getContentView().findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(Activity activity, View parent) {
        // activity is not used; parent only supplies the window, and the sheet is placed at its
        // bottom with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
