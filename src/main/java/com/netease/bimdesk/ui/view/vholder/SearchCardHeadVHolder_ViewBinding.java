/*
 * Fills SearchCardHeadVHolder.mFileName from the res_name_tv view under source. unbind clears that
 * field and the target, so the holder stops referring to the view, and a second unbind throws
 * IllegalStateException.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

public class SearchCardHeadVHolder_ViewBinding<T extends SearchCardHeadVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchCardHeadVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mFileName = Utils.findRequiredViewAsType(source, R.id.res_name_tv, "field 'mFileName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFileName = null;

    this.target = null;
  }
}
