package com.netease.bimdesk.core.listener;

import android.view.View;

import javax.inject.Inject;

/**
 * Hears taps on a list row: the tapped view and its item. The default hears nothing; a screen
 * overrides onItemClick for the rows it acts on.
 */
public class ItemClickListener {

    @Inject
    public ItemClickListener() {
    }

    public void onItemClick(View view, Object item) {
    }
}
