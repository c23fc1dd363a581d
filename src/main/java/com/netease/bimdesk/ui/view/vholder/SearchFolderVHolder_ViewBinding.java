/*
 * Binds SearchFolderVHolder's name text, path text and more icon from res_name_tv, res_path_tv and
 * iv_file_more, the same ids the file row uses, and releases them in unbind. Each lookup throws
 * when the view is missing or has the wrong class, so a layout lacking one of these ids fails at
 * bind time.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;

public class SearchFolderVHolder_ViewBinding<T extends SearchFolderVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFolderVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mFileName = Utils.findRequiredViewAsType(source, R.id.res_name_tv, "field 'mFileName'", TextView.class);
    target.mPath = Utils.findRequiredViewAsType(source, R.id.res_path_tv, "field 'mPath'", TextView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.iv_file_more, "field 'mMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFileName = null;
    target.mPath = null;
    target.mMore = null;

    this.target = null;
  }
}
