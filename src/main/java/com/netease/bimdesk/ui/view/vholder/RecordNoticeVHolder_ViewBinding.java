/*
 * Connects RecordNoticeVHolder's six view fields to the views of an inflated row and later
 * disconnects them. The constructor looks up each id under source and casts it to the field's
 * type. unbind nulls the same fields and drops the target, so it can run only once per binding.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;

public class RecordNoticeVHolder_ViewBinding<T extends RecordNoticeVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RecordNoticeVHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted field name goes into that message.
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mOperateResult = Utils.findRequiredViewAsType(source, R.id.operate_result, "field 'mOperateResult'", TextView.class);
    target.mNoticeContent = Utils.findRequiredViewAsType(source, R.id.notice_content, "field 'mNoticeContent'", TextView.class);
    target.mOperateLayout = Utils.findRequiredViewAsType(source, R.id.operate_layout, "field 'mOperateLayout'", LinearLayout.class);
    target.mUserAvator = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'mUserAvator'", UserAvatarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDate = null;
    target.mUserName = null;
    target.mOperateResult = null;
    target.mNoticeContent = null;
    target.mOperateLayout = null;
    target.mUserAvator = null;

    this.target = null;
  }
}
