/*
 * Shows the user's cared resources in a list with pull-to-refresh, filled by an injected
 * CaredResourcesPresenter. Unlike the downloads fragment, views are set up as soon as the view is
 * created, with no permission step. The initial load passes true and a pull passes false, and the
 * presenter answers through showResourceList and the load-state callbacks. showContent also ends a
 * running pull, so any finished load releases the refresh header. No reload happens on resume.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.contract.CaredResourcesView;
import com.netease.bimdesk.ui.di.component.CaredResourcesComponent;
import com.netease.bimdesk.ui.di.module.CaredResourcesModule;
import com.netease.bimdesk.ui.presenter.CaredResourcesPresenter;
import com.netease.bimdesk.ui.view.activity.HomeActivity;
import com.netease.bimdesk.ui.view.adapter.ResourceAdapter;
import com.netease.bimdesk.ui.view.fragment.base.BaseFragment2;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;
import com.netease.bimdesk.ui.view.widget.PullToRefresh;
import com.netease.bimdesk.ui.view.widget.WrapContentLinearLayoutManager;
import com.netease.bimdesk.ui.vo.BaseVO;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MyCaredResourcesFragment extends BaseFragment2 implements CaredResourcesView {

    @BindView(R.id.common_title_left_btn_with_arrow)
    TextView mLeftBtn;

    @BindView(R.id.bim_load_state_view)
    BimLoadStateView mBimLoadStateView;

    @BindView(R.id.common_center_title_tv)
    TextView mCenterTitle;

    @BindView(R.id.data_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.pull_to_refresh)
    PullToRefresh mPullToRefresh;

    @BindView(R.id.iv_slidemenu_tip)
    ImageView mSlideMenuTip;

    @Inject
    CaredResourcesPresenter presenter;

    /**
     * Inflated once per fragment instance and reused when the view is recreated.
     */
    private View rootView;
    private ResourceAdapter adapter;
    private List<BaseVO> dataList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_cared_resources_fragment, container, false);
        }
        // Base views are set up on the root before binding. Injection must precede initViews,
        // because initViews calls the presenter.
        initBaseViews(inflater, (ViewGroup) rootView);
        ButterKnife.bind(this, rootView);
        initComponent();
        initViews();
        return rootView;
    }

    private void initComponent() {
        // Builds the component with this fragment passed to CaredResourcesModule and fills the
        // presenter field, on every onCreateView.
        CaredResourcesComponent.builder()
                .componentHolder(getComponentHolder())
                .caredResourcesModule(new CaredResourcesModule(this))
                .build()
                .inject(this);
    }

    private void initViews() {
        // The left button toggles the slide menu, which requires the host activity to be a
        // HomeActivity.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).toggleSlideMenu();
            }
        });

        mCenterTitle.setText(R.string.my_cared_resources);
        initRecyclerView();
        mPullToRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the list cannot scroll further up, so dragging down
                // mid-list scrolls rather than refreshes.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                presenter.loadCaredResources(false);
            }
        });
        presenter.loadCaredResources(true);
    }

    private void initRecyclerView() {
        // The adapter is built over this empty list until showResourceList replaces it with the
        // presenter's list.
        dataList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(
                getHostContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ResourceAdapter(getHostContext(), dataList);
        // A tap on an item currently does nothing.
        adapter.setOnItemClickListener(new ResourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showResourceList(List<BaseVO> items) {
        // The presenter's list becomes dataList itself, and the whole adapter is redrawn.
        dataList = items;
        adapter.setData(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        mBimLoadStateView.setVisibility(View.VISIBLE);
        mBimLoadStateView.showLoading();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
    }

    @Override
    public void showError(String msg) {
        super.showMessage(msg);
    }

    @Override
    public void showRetryError(String msg) {
        mBimLoadStateView.setVisibility(View.VISIBLE);
        // Retry repeats the initial-style load with true, and, unlike the downloads fragment, does
        // not also call showError.
        mBimLoadStateView.showError(msg, new BimLoadStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.loadCaredResources(true);
            }
        });
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showMessage(String msg) {
        mBimLoadStateView.setVisibility(View.VISIBLE);
        mBimLoadStateView.showMessage(msg);
    }

    @Override
    public void showContent() {
        // INVISIBLE keeps the load-state view's space. refreshComplete stops the pull header
        // whether the load came from a pull, a retry or the first load.
        resetLoadState();
        dismissProgressDialog();
        mBimLoadStateView.setVisibility(View.INVISIBLE);
        mPullToRefresh.refreshComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is paused and destroyed in step with the fragment's lifecycle.
        presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public View getSlideMenuTipView() {
        return mSlideMenuTip;
    }
}
