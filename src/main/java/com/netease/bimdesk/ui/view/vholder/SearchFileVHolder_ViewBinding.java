/*
 * Connects SearchFileVHolder's name, type icon, path and more-icon fields to the views with
 * matching ids under source. Each lookup is checked for presence and type, and unbind clears all
 * four fields and the target.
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

public class SearchFileVHolder_ViewBinding<T extends SearchFileVHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFileVHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mFileName = Utils.findRequiredViewAsType(source, R.id.res_name_tv, "field 'mFileName'", TextView.class);
    target.mFileIcon = Utils.findRequiredViewAsType(source, R.id.res_type_iv, "field 'mFileIcon'", ImageView.class);
    target.mPath = Utils.findRequiredViewAsType(source, R.id.res_path_tv, "field 'mPath'", TextView.class);
    // mMore has to be set here, because the holder's constructor passes it to
    // TouchAreaUtils.expand right after binding.
    target.mMore = Utils.findRequiredViewAsType(source, R.id.iv_file_more, "field 'mMore'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Only the first unbind clears the fields; later calls throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFileName = null;
    target.mFileIcon = null;
    target.mPath = null;
    target.mMore = null;

    this.target = null;
  }
}
