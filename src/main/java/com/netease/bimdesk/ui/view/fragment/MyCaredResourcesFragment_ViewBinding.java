/*
 * Connects MyCaredResourcesFragment's six view fields to views in an inflated layout, and clears
 * them again. The constructor looks up each view by id with a type check, and fails when the id is
 * absent or holds another type. unbind nulls the same six fields and the stored target, so each
 * binding can be undone only once.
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
import com.netease.bimdesk.ui.view.widget.PullToRefresh;

public class MyCaredResourcesFragment_ViewBinding<T extends MyCaredResourcesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MyCaredResourcesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mBimLoadStateView = Utils.findRequiredViewAsType(source, R.id.bim_load_state_view, "field 'mBimLoadStateView'", BimLoadStateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.common_title_left_btn_with_arrow, "field 'mLeftBtn'", TextView.class);
    target.mSlideMenuTip = Utils.findRequiredViewAsType(source, R.id.iv_slidemenu_tip, "field 'mSlideMenuTip'", ImageView.class);
    target.mCenterTitle = Utils.findRequiredViewAsType(source, R.id.common_center_title_tv, "field 'mCenterTitle'", TextView.class);
    // The pull-to-refresh container is bound last. Since the fragment calls refreshComplete in
    // showContent, this field must exist before any load completes.
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", PullToRefresh.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBimLoadStateView = null;
    target.mRecyclerView = null;
    target.mLeftBtn = null;
    target.mSlideMenuTip = null;
    target.mCenterTitle = null;
    target.mPullToRefresh = null;
  }
}
