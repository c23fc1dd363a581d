/*
 * Binds SearchFileHeadVHolder's name text view and its top view from an inflated header. unbind
 * clears both fields plus the target and refuses a second call.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

public class SearchFileHeadVHolder_ViewBinding<T extends SearchFileHeadVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFileHeadVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mFileName = Utils.findRequiredViewAsType(source, R.id.res_name_tv, "field 'mFileName'", TextView.class);
    // findRequiredView skips the type cast, so mTop is accepted as any View, and only its absence
    // throws.
    target.mTop = Utils.findRequiredView(source, R.id.view_top, "field 'mTop'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFileName = null;
    target.mTop = null;

    this.target = null;
  }
}
