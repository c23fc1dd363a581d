/*
 * A popup at the bottom of the screen that asks the user to confirm an approval or a rejection,
 * with a remark field. The constructor inflates the layout, sets the title from agreed and wires
 * both buttons. Confirm closes the popup and then passes the remark text to onConfirm; cancel only
 * closes it.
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
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.bimdesk.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Confirms an approval (agreed) or a rejection with a remark; confirm hands the remark on.
 */
public class ApproveConfirmPopWindow extends PopupWindow {

    public ApproveConfirmPopWindow(Context context, Boolean agreed, final Function1<String, Unit> onConfirm) {
        // The popup is full width and as tall as its content; the last argument makes it
        // focusable, so the remark field can take typing.
        super(LayoutInflater.from(context).inflate(R.layout.pop_approve_confirm, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = getContentView();
        ((TextView) content.findViewById(R.id.tv_approve_confirm_title))
                .setText(agreed ? R.string.approve_agree : R.string.approve_reject);
        final EditText remark = content.findViewById(R.id.et_approve_remark);
        content.findViewById(R.id.btn_approve_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is read after dismiss. getText().toString() gives an empty string for
                // an empty field, never null.
                dismiss();
                onConfirm.invoke(remark.getText().toString());
            }
        });
        content.findViewById(R.id.btn_approve_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(Activity activity, View parent) {
        // Anchored at the bottom of parent's window, with no offset; activity is not read.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
