/*
 * Binds the views of an InviteMemberActivity: the project name text, the project code image and
 * the code tip text. The constructor must run after the activity's layout exists. unbind nulls
 * each field and clears the target, so the activity no longer holds views after its screen is
 * gone.
 */
package com.netease.bimdesk.ui.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

public class InviteMemberActivity_ViewBinding<T extends InviteMemberActivity> implements Unbinder {
    protected T target;

    @UiThread
    public InviteMemberActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup both finds the view by id and casts it to the given type, failing with the
        // field name if the view is missing or of the wrong type.
        target.mProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'mProjectName'", TextView.class);
        target.mProjectCode = Utils.findRequiredViewAsType(source, R.id.iv_project_code, "field 'mProjectCode'", ImageView.class);
        target.mCodeTip = Utils.findRequiredViewAsType(source, R.id.tv_code_tip, "field 'mCodeTip'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbinding twice is an error: the first call clears target, so the second sees null and
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProjectName = null;
        target.mProjectCode = null;
        target.mCodeTip = null;
    }
}
