package com.netease.bimdesk.ui.view.contract;

/**
 * base view interface.
 */
public interface BaseView {

    /**
     * Show toast.
     *
     * @param info
     */
    void showToast(String info);

    /**
     * Show empty page.
     */
    void showEmptyView();

    /**
     * Show error info.
     */
    void showErrorView(String info);

    /**
     * Show loading .
     */
    void showLoadingView();

    /**
     * Hide loading.
     */
    void hideLoadingView();

    /**
     * Show error.
     */
    void showNetworkErrorView();

    /**
     * Hides contents.
     */
    void hideContentView();

    /**
     * On clicking the retry button.
     */
    void onRetry();
}
