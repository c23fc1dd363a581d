/*
 * ButterKnife binding for SettingFragment: the constructor finds each bound view in the inflated
 * layout and writes it into the fragment's package-visible fields, and unbind nulls them all again
 * so the fragment drops its view references. A binding can be unbound once; a second call throws.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

/**
 * The type parameter lets a SettingFragment subclass use the same binding.
 */
public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * The findRequired calls throw when an id is missing from the layout, naming the field in the
   * message; the AsType variants also check the view class, while mVgSign and mAbout accept any
   * View.
   */
  @UiThread
  public SettingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mNumber'", TextView.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.bt_login_out, "field 'mLogout'", TextView.class);
    target.mFeedback = Utils.findRequiredViewAsType(source, R.id.bt_feedback, "field 'mFeedback'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'mLeftBtn'", TextView.class);
    target.mSlideMenuTip = Utils.findRequiredViewAsType(source, R.id.slide_menu_tip, "field 'mSlideMenuTip'", ImageView.class);
    target.mVgSign = Utils.findRequiredView(source, R.id.vg_sign, "field 'mVgSign'");
    target.mAbout = Utils.findRequiredView(source, R.id.rl_about, "field 'mAbout'");
    target.mVgSignText = Utils.findRequiredViewAsType(source, R.id.tv_vg_sign, "field 'mVgSignText'", TextView.class);
    target.mPWTip = Utils.findRequiredViewAsType(source, R.id.iv_password_tip, "field 'mPWTip'", ImageView.class);
    target.mCenterTitle = Utils.findRequiredViewAsType(source, R.id.center_title, "field 'mCenterTitle'", TextView.class);
    target.mMobileSwitch = Utils.findRequiredViewAsType(source, R.id.switch_mobile_net, "field 'mMobileSwitch'", SwitchCompat.class);
    target.mShowEaxmplePrjSwitch = Utils.findRequiredViewAsType(source, R.id.switch_show_example_prj, "field 'mShowEaxmplePrjSwitch'", SwitchCompat.class);
    target.mSwitchContainer = Utils.findRequiredViewAsType(source, R.id.rl_upload_4G, "field 'mSwitchContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNumber = null;
    target.mLogout = null;
    target.mFeedback = null;
    target.mLeftBtn = null;
    target.mSlideMenuTip = null;
    target.mVgSign = null;
    target.mAbout = null;
    target.mVgSignText = null;
    target.mPWTip = null;
    target.mCenterTitle = null;
    target.mMobileSwitch = null;
    target.mShowEaxmplePrjSwitch = null;
    target.mSwitchContainer = null;

    this.target = null;
  }
}
