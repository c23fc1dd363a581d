/*
 * Connects five views of the about page to fields of an AboutActivity and clears them again. The
 * constructor looks each view up by id inside source and stores it. unbind sets every field back
 * to null and drops the target.
 */
package com.netease.bimdesk.ui.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AboutActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.mPhoneLayout = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'mPhoneLayout'", RelativeLayout.class);
        target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.rl_email, "field 'mEmailLayout'", RelativeLayout.class);
        target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mPhoneNumber'", TextView.class);
        target.mAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'mAppVersion'", TextView.class);
        target.mStatement = Utils.findRequiredViewAsType(source, R.id.tv_statement, "field 'mStatement'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhoneLayout = null;
        target.mEmailLayout = null;
        target.mPhoneNumber = null;
        target.mAppVersion = null;
        target.mStatement = null;

        // Setting target to null last is what makes any later unbind fail.
        this.target = null;
    }
}
