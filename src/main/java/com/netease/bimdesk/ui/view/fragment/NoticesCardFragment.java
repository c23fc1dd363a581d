/*
 * Shows the user's notices as a paged list with pull-to-refresh and scroll-triggered loading of
 * older items. The presenter and adapter are injected in onCreate, the views are bound in
 * onCreateView, and initViews wires them together once the view exists, so these three steps must
 * keep that order. Loading starts from loadData, a pull, an error retry or a notice push event.
 * The presenter answers through the NoticesView callbacks, mainly showNotices for a fresh list and
 * appendNotices for a further page. Load-more pages use the time of the last held notice as their
 * cursor, and the loadingMore flag allows only one such request at a time.
 */
package com.netease.bimdesk.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.bimdesk.R;
import com.netease.bimdesk.common.util.EventTracker;
import com.netease.bimdesk.common.util.CollectionUtils;
import com.netease.bimdesk.data.entity.NoticesMessageDTO;
import com.netease.bimdesk.data.entity.PushMessageDTO;
import com.netease.bimdesk.ui.contract.NoticesView;
import com.netease.bimdesk.ui.di.component.AppComponent;
import com.netease.bimdesk.ui.di.component.NoticesModule;
import com.netease.bimdesk.ui.presenter.NoticesPresenter;
import com.netease.bimdesk.ui.view.adapter.NoticesAdapter;
import com.netease.bimdesk.ui.view.activity.NoticesActivity;
import com.netease.bimdesk.ui.view.fragment.base.BaseFragment;
import com.netease.bimdesk.ui.view.widget.BimLoadStateView;
import com.netease.bimdesk.ui.view.widget.LoadMoreRecyclerView;
import com.netease.bimdesk.ui.view.widget.PullToRefresh;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import javax.inject.Inject;

public class NoticesCardFragment extends BaseFragment implements NoticesView {
    @BindView(R.id.bim_load_state_view)
    BimLoadStateView mBimLoadStateView;
    @BindView(R.id.recycler_view)
    LoadMoreRecyclerView mRecyclerView;
    @BindView(R.id.pull_to_refresh)
    PullToRefresh mPullToRefresh;

    @Inject
    NoticesPresenter presenter;
    @Inject
    NoticesAdapter adapter;

    /**
     * Last list handed over by the presenter. Its final item supplies the load-more cursor. While
     * it is null or empty, loadData sends a new request and onLoadMore does nothing.
     */
    private List<NoticesMessageDTO> notices;

    /**
     * Page size passed with every refresh and load-more request.
     */
    private final int pageSize = 20;
    /**
     * True from the start of a load-more request until appendNotices runs; onLoadMore ignores
     * scroll callbacks while it is set.
     */
    private boolean loadingMore;

    public static NoticesCardFragment newInstance() {
        return new NoticesCardFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before onCreateView and onViewCreated, because initViews uses
        // the injected adapter and may call the presenter.
        injectDependencies();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.notices_card_fragment, container, false);
        attachBaseViews(inflater, (ViewGroup) view);
        // The three view fields are filled here and must be set before onViewCreated, since
        // initViews uses all of them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so pushes that arrive while the fragment is
        // stopped are not received and cause no refresh.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PushMessageDTO pushMessage) {
        // Only a non-null push with non-empty content that is flagged as a notice reloads the
        // list; any other push message is ignored.
        if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getContent()) && pushMessage.isNotice()) {
            presenter.refreshNotices("", 0L, String.valueOf(11), pageSize,null);
        }
    }

    private void injectDependencies() {
        AppComponent.builder()
                .applicationComponent(getApplicationComponent())
                .noticesModule(new NoticesModule.NoticesModuleFragmentBinding(this))
                .build()
                .inject(this);
    }

    private void initViews() {
        mPullToRefresh.setPtrHandler(new PtrHandler() {
            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the recycler cannot scroll further up, so dragging down
                // in the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                // The recycler's load-more state is reset before the list is reloaded from the
                // start.
                mRecyclerView.resetLoadMore();
                // Every refresh call in this class uses the same arguments and passes null as the
                // last one, where loadMoreNotices passes the last notice's time.
                presenter.refreshNotices("", 0L, String.valueOf(11), pageSize,null);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setLoadMoreAdapter(adapter,true);
        mRecyclerView.setLoadMoreListener(loadMoreListener);

        // Casting the host to NoticesActivity throws ClassCastException under any other activity.
        // The first load starts here only when the current tab is 0; otherwise no request is made
        // here.
        if(((NoticesActivity)getActivity()).getCurrentTab() == 0){
            loadData();
        }
    }

    @Override
    public void loadData() {
        // The event is tracked on every call, even when the list is already loaded and no request
        // follows.
        EventTracker.trackEvent("14141", null);
        // When notices are already held, nothing else happens, so repeated calls keep the shown
        // list without a new request.
        if(CollectionUtils.isEmpty(notices)) {
            showLoading();
            mBimLoadStateView.setVisibility(View.GONE);
            presenter.refreshNotices("", 0L, String.valueOf(11), pageSize,null);
        }
    }

    @Override
    public void showError(String error) {
        // The retry runs the same refresh as a pull.
        mBimLoadStateView.showErrorState(error, new BimLoadStateView.OnRetryListener() {
            @Override
            public void onRetry() {
                presenter.refreshNotices("", 0L, String.valueOf(11), pageSize,null);
            }
        });
    }

    @Override
    public void hideError() {
        mBimLoadStateView.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mBimLoadStateView.showEmptyState(getString(R.string.notice_card_empty_tip));
    }

    @Override
    public void hideEmpty() {
        mBimLoadStateView.setVisibility(View.GONE);
    }

    @Override
    public void showWarning(String warning) {

    }

    @Override
    public void finishRefresh() {
        mPullToRefresh.refreshComplete();
    }

    @Override
    public void showNotices(List<NoticesMessageDTO> notices) {
        // A null list is ignored, which keeps the previous items and cursor.
        if (notices != null) {
            this.notices = notices;
            // Passes true to setItems, where appendNotices passes false.
            adapter.setItems(notices,true);
            mRecyclerView.notifyDataChanged();

            ((NoticesActivity)getActivity()).setTabBadge(0);
        }
    }

    @Override
    public void appendNotices(List<NoticesMessageDTO> notices){
        // loadingMore is cleared on every outcome, and notices takes this page as given, so the
        // next cursor is the last item of this page. A null or empty page leaves onLoadMore with
        // nothing to act on until a refresh fills notices again.
        loadingMore = false;
        this.notices = notices;
        mRecyclerView.hideLoadingMore();
        if(notices == null || notices.size() == 0){
            mRecyclerView.showNoMore();
            mRecyclerView.setNoMoreText("没有更多了");
        }else{
            adapter.setItems(notices,false);
            mRecyclerView.notifyDataChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released together with the fragment.
        presenter.destroy();
    }

    @Override
    public void showLoading() {
        super.showLoadingView();
    }

    @Override
    public void hideLoading() {
        super.hideLoadingView();
    }

    @Override
    public void showToast(String msg) {
        super.showToastText(msg);
    }

    private LoadMoreRecyclerView.OnLoadMoreListener loadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {

        @Override
        public void onLoadMore() {
            // Skips the request while one is in flight or while no notices are held.
            if (!loadingMore && notices != null && notices.size() > 0) {
                // 以最后一条通知的时间拉取下一页
                NoticesMessageDTO lastNotice = notices.get(notices.size() - 1);
                // A last notice with time 0 gives no cursor, so no request is made and loadingMore
                // stays false. Example: with 20 notices whose last has time T, loadMoreNotices
                // gets 20 and T, loadingMore becomes true, and further scroll callbacks do nothing
                // until appendNotices.
                if (lastNotice.getTime() != 0) {
                    loadingMore = true;
                    mRecyclerView.showLoadingMore();
                    presenter
                            .loadMoreNotices("", 0L, String.valueOf(11), pageSize,lastNotice.getTime());
                }
            }
        }
    };
}
