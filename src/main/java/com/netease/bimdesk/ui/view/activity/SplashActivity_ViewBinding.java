/*
 * Binds the SplashActivity views used by the logo animation: logo image, letter image and center
 * view. The constructor looks each one up by id in the given root and assigns it to the activity.
 * unbind nulls those fields and the target, so a second call throws.
 */
package com.netease.bimdesk.ui.view.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SplashActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Typed lookups cast to ImageView and fail with the field name if the id is missing or of
        // the wrong type; center_view needs no cast because its field is a plain View.
        target.mIvLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'mIvLogo'", ImageView.class);
        target.mIvLetter = Utils.findRequiredViewAsType(source, R.id.iv_letter, "field 'mIvLetter'", ImageView.class);
        target.mCenterView = Utils.findRequiredView(source, R.id.center_view, "field 'mCenterView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvLogo = null;
        target.mIvLetter = null;
        target.mCenterView = null;
    }
}
