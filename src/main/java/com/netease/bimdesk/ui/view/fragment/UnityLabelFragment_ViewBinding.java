/*
 * Looks up UnityLabelFragment's five card views in the source view and assigns them to its fields,
 * and unbind clears those fields again. The constructor does every lookup at once, and unbind may
 * run only once.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;

/**
 * Binds the five view fields of UnityLabelFragment from the inflated card. Each lookup throws if
 * the view is missing or has another type, naming the field in the message.
 */
public class UnityLabelFragment_ViewBinding<T extends UnityLabelFragment> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  protected T target;

  @UiThread
  public UnityLabelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'mImgAvatar'", UserAvatarView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mTvUserName'", TextView.class);
    target.mTvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'mTvCreateTime'", TextView.class);
    target.mIvLabel = Utils.findRequiredViewAsType(source, R.id.iv_label, "field 'mIvLabel'", SimpleDraweeView.class);
    target.mTvLabelInfo = Utils.findRequiredViewAsType(source, R.id.tv_label_info, "field 'mTvLabelInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding also stops holding the fragment.
    this.target = null;

    // Nulling the fields lets the fragment let go of its views while the fragment itself stays
    // alive.
    target.mImgAvatar = null;
    target.mTvUserName = null;
    target.mTvCreateTime = null;
    target.mIvLabel = null;
    target.mTvLabelInfo = null;
  }
}
