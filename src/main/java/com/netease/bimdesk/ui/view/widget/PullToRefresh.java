package com.netease.bimdesk.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The app's pull to refresh: ultra-ptr's frame with its classic header.
 */
public class PullToRefresh extends PtrClassicFrameLayout {

    public PullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
