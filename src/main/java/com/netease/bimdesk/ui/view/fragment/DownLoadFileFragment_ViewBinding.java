/*
 * Connects DownLoadFileFragment's view fields to views in an inflated layout, and clears them
 * again. The constructor looks up each field's view by id and fails if the id is absent or has the
 * wrong type. unbind nulls the same six fields together with the stored target, so a binding can
 * be undone only once.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;

public class DownLoadFileFragment_ViewBinding<T extends DownLoadFileFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DownLoadFileFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The root layout is kept as a plain View, so it needs no type check.
    target.mRootViewRV = Utils.findRequiredView(source, R.id.root_layout, "field 'mRootViewRV'");
    target.mBimLoadStateView = Utils.findRequiredViewAsType(source, R.id.bim_load_state_view, "field 'mBimLoadStateView'", BimLoadStateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.common_title_left_btn_with_arrow, "field 'mLeftBtn'", TextView.class);
    target.mSlideMenuTip = Utils.findRequiredViewAsType(source, R.id.iv_slidemenu_tip, "field 'mSlideMenuTip'", ImageView.class);
    target.mCenterTitle = Utils.findRequiredViewAsType(source, R.id.common_center_title_tv, "field 'mCenterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootViewRV = null;
    target.mBimLoadStateView = null;
    target.mRecyclerView = null;
    target.mLeftBtn = null;
    target.mSlideMenuTip = null;
    target.mCenterTitle = null;
  }
}
