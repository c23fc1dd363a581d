/*
 * Loads the user's notices in pages. Two separate NoticesUseCase instances are used, so a refresh
 * and a load-more can each keep their own parameters and subscription. A refresh resets the list's
 * loading, error and empty states and replaces the list. A load-more only appends. onDestroy
 * unsubscribes both.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.data.entity.NoticesMessageDTO;
import com.netease.bimdesk.domain.usecase.NoticesUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.contract.NoticesView;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;

import java.util.List;

import javax.inject.Inject;

/**
 * Pages the user's notices by time cursor: refreshNotices loads the first page, loadMoreNotices
 * the page after the given time.
 */
public class NoticesPresenter extends BasePresenter {
    private final NoticesView view;
    private final NoticesUseCase refreshUseCase;
    private final NoticesUseCase moreUseCase;

    @Inject
    public NoticesPresenter(NoticesView view, NoticesUseCase refreshUseCase, NoticesUseCase moreUseCase) {
        this.view = view;
        this.refreshUseCase = refreshUseCase;
        this.moreUseCase = moreUseCase;
    }

    /**
     * Here time is a boxed Long, while loadMoreNotices takes a plain long cursor.
     */
    public void refreshNotices(String keyword, long prjId, String category, int limit, Long time) {
        refreshUseCase.setParams(keyword, prjId, category, limit, time);
        refreshUseCase.execute(new UseCaseSubscriber<List<NoticesMessageDTO>>() {
            @Override
            public void onError(String message) {
                // Both the loading and refresh indicators stop before the error is shown, so the
                // page is never left spinning.
                view.hideLoading();
                view.finishRefresh();
                view.showError(message);
            }

            @Override
            public void onNext(List<NoticesMessageDTO> notices) {
                view.hideLoading();
                view.finishRefresh();
                // The error and empty states are cleared before the list is shown. The empty state
                // comes back only for a zero-length page; for example, 0 notices show an empty
                // list plus the empty view.
                view.hideError();
                view.hideEmpty();
                view.showNotices(notices);
                if (notices.isEmpty()) {
                    view.showEmpty();
                }
            }
        });
    }

    public void loadMoreNotices(String keyword, long prjId, String category, int limit, long time) {
        moreUseCase.setParams(keyword, prjId, category, limit, time);
        moreUseCase.execute(new UseCaseSubscriber<List<NoticesMessageDTO>>() {
            @Override
            public void onError(String message) {
                // On a failed load-more the message appears as a toast, and null is passed to
                // appendNotices, which is different from passing an empty page.
                view.showToast(message);
                view.appendNotices(null);
            }

            @Override
            public void onNext(List<NoticesMessageDTO> notices) {
                view.appendNotices(notices);
            }
        });
    }

    /**
     * Both use cases are unsubscribed because a refresh and a load-more may both be in flight.
     */
    @Override
    public void onDestroy() {
        refreshUseCase.unsubscribe();
        moreUseCase.unsubscribe();
    }
}
