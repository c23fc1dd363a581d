/*
 * Looks up the five row views by id inside the holder's itemView, assigns them to the holder's
 * fields, and nulls them on unbind. It is created by ButterKnife.bind(holder, itemView) in the
 * holder's constructor. findRequiredViewAsType throws if an id is absent or its view is of another
 * type, and names the field in the message.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.widget.UserAvatarView;

public class NoticeProjectAnounceVHolder_ViewBinding<T extends NoticeProjectAnounceVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeProjectAnounceVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mAnounceContent = Utils.findRequiredViewAsType(source, R.id.anounce_content, "field 'mAnounceContent'", TextView.class);
    target.mOperate = Utils.findRequiredViewAsType(source, R.id.operate, "field 'mOperate'", TextView.class);
    target.mUserAvator = Utils.findRequiredViewAsType(source, R.id.user_avator, "field 'mUserAvator'", UserAvatarView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUserName = null;
    target.mAnounceContent = null;
    target.mOperate = null;
    target.mUserAvator = null;
    target.mDate = null;

    this.target = null;
  }
}
