/*
 * Looks up the fragment's three views by id inside its root view, assigns them to the fragment's
 * fields, and clears them again on unbind. ButterKnife.bind(fragment, view) creates it.
 * findRequiredViewAsType throws if an id is missing from the layout or its view has another type,
 * and names the field in the message.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;
import com.netease.bimdesk.ui.view.widget.LoadMoreRecyclerView;
import com.netease.bimdesk.ui.view.widget.PullToRefresh;

public class NoticesCardFragment_ViewBinding<T extends NoticesCardFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NoticesCardFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", LoadMoreRecyclerView.class);
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", PullToRefresh.class);
    target.mBimLoadStateView = Utils.findRequiredViewAsType(source, R.id.bim_load_state_view, "field 'mBimLoadStateView'", BimLoadStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mPullToRefresh = null;
    target.mBimLoadStateView = null;

    this.target = null;
  }
}
