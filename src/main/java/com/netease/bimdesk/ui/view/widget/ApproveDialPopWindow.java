/*
 * A popup at the bottom of the screen that lists people to call and dials the one tapped. The
 * constructor parses list as a JSON array and adds one row per object; each row's click keeps its
 * own number. A cancel row closes the popup.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.AppLogger;
import com.netease.bimdesk.ui.account.ContactUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sheet of people to call: the title, then one row per entry of the list (a JSON array of
 * {"name", "mobile"}); a tap on a row dials its number.
 */
public class ApproveDialPopWindow extends PopupWindow {

    public ApproveDialPopWindow(final Context context, String title, String list) {
        super(LayoutInflater.from(context).inflate(R.layout.pop_approve_dial, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View content = getContentView();
        ((TextView) content.findViewById(R.id.tv_dial_title)).setText(title);
        LinearLayout rows = content.findViewById(R.id.ll_dial_list);
        // If list is not a JSON array, or an entry is not an object, the raw list is logged. Rows
        // added before the bad entry stay, and the title and cancel still work.
        try {
            JSONArray people = new JSONArray(list);
            for (int i = 0; i < people.length(); i++) {
                JSONObject person = people.getJSONObject(i);
                // optString gives an empty string for a missing key, so an entry without mobile
                // still gets a row, and a tap on it passes an empty number to callPhone.
                final String mobile = person.optString("mobile");
                // Inflated with rows as parent but not attached, so the row gets rows' layout
                // params and is added only once, below.
                TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.pop_dial_item, rows, false);
                // Name and number are separated by two spaces: {"name":"A","mobile":"123"} shows
                // as "A  123".
                row.setText(person.optString("name") + "  " + mobile);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed first, then ContactUtils places the call with the
                        // context given to the constructor.
                        dismiss();
                        ContactUtils.callPhone(context, mobile, null);
                    }
                });
                rows.addView(row);
            }
        } catch (JSONException e) {
            AppLogger.info("ApproveDialPopWindow", "bad list: " + list);
        }
        content.findViewById(R.id.tv_dial_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showPopup(Activity activity, View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
