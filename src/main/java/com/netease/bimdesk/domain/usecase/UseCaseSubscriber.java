package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.exception.ApiException;
import com.netease.bimdesk.ui.view.contract.BaseView;

import rx.Subscriber;

/**
 * Reads a use case's result. A failure arrives at onError(String) with the message to show; with a
 * view, its loading view is hidden first.
 */
public class UseCaseSubscriber<T> extends Subscriber<T> {
    private final BaseView view;

    public UseCaseSubscriber() {
        this(null);
    }

    public UseCaseSubscriber(BaseView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiException ? ((ApiException) e).getErrorMessage() : e.getMessage());
    }

    public void onError(String message) {
        if (view != null) {
            view.hideLoadingView();
        }
    }

    @Override
    public void onNext(T t) {
    }
}
