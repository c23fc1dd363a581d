/*
 * Binds the views of a UserCompanyEditActivity: its counting edit box and its root view. The
 * constructor assigns both from the given source view, failing with the field name if either is
 * missing. unbind nulls both fields and clears the target, and it throws if bindings were already
 * cleared.
 */
package com.netease.bimdesk.ui.view.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.widget.CountEditView;

/**
 * 编辑公司信息界面Bind
 */
public class UserCompanyEditActivity_ViewBinding<T extends UserCompanyEditActivity> implements Unbinder {
    protected T target;

    @UiThread
    public UserCompanyEditActivity_ViewBinding(T target, View source) {
        this.target = target;

        // count_edit_view is checked and cast to CountEditView, while root_view is kept as a plain
        // View.
        target.mCountEditView = Utils.findRequiredViewAsType(source, R.id.count_edit_view, "field 'mCountEditView'", CountEditView.class);
        target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // The target is cleared right after this check, so a repeated unbind is reported instead
        // of silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCountEditView = null;
        target.mRootView = null;
    }
}
