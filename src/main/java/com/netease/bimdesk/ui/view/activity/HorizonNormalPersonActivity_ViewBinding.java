/*
 * Binds a HorizonNormalPersonActivity's views from a root view. The constructor finds each
 * required view by id and stores it in the activity's fields. unbind clears those fields and drops
 * the target.
 */
package com.netease.bimdesk.ui.view.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

public class HorizonNormalPersonActivity_ViewBinding<T extends HorizonNormalPersonActivity> implements Unbinder {
    protected T target;

    @UiThread
    public HorizonNormalPersonActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Fails if the view is absent, naming the field in the message; root_view is stored as a
        // plain View, list as a RecyclerView.
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the target was already set to null by the first
        // one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.mRecyclerView = null;
    }
}
