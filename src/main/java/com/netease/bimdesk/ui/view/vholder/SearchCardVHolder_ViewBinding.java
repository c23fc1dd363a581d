/*
 * Gives SearchCardVHolder its mFileName text view from res_name_tv under the given root and clears
 * it again in unbind.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

public class SearchCardVHolder_ViewBinding<T extends SearchCardVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchCardVHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The view is required: a missing res_name_tv, or one that is not a TextView, throws instead
    // of leaving the field null.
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
