package com.netease.bimdesk.ui.view.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The lists' layout manager: rows as high as their content.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
