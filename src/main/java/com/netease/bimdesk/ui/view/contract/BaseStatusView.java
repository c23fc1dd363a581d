/*
 * Defines the contract for pages that switch between loading, error, empty, warning and content
 * states. It redeclares the BaseView callbacks and adds showWarning and hideAll. A nested holder
 * class offers static helpers that take the view as a parameter. Only resetViewState calls
 * anything on the view, driving it through a fixed sequence.
 */
package com.netease.bimdesk.ui.view.contract;

/**
 * Base status view for page like loading or error.
 */
public interface BaseStatusView extends BaseView {

    /**
     * Static helpers that act on a view passed in, so implementers can share behaviour without a
     * common base class.
     */
    final class BaseStatusViewDefaults {

        /**
         * Calls four view methods in order: showLoadingView, hideContentView, hideAll,
         * hideLoadingView. Under the hideAll contract, the view should end with loading, error and
         * content hidden.
         */
        public static void resetViewState(final BaseStatusView baseStatusView) {
            baseStatusView.showLoadingView();
            baseStatusView.hideContentView();
            baseStatusView.hideAll();
            baseStatusView.hideLoadingView();
        }

        public static void onShowToast(final BaseStatusView baseStatusView, final String info) {
        }

        public static void onHideEmpty(final BaseStatusView baseStatusView) {
        }

        public static void onShowEmpty(final BaseStatusView baseStatusView) {
        }

        public static void onShowErrorMessage(BaseStatusView baseStatusView, String errorInfo) {
        }

        public static void onShowError(BaseStatusView baseStatusView) {
        }

        public static void onHideLoading(BaseStatusView baseStatusView) {
        }

        public static void onShowWarning(BaseStatusView baseStatusView, String info) {
        }
    }

    @Override
    void showToast(String info);

    @Override
    void showEmptyView();

    @Override
    void showErrorView(String info);

    @Override
    void showLoadingView();

    @Override
    void hideLoadingView();

    @Override
    void showNetworkErrorView();

    @Override
    void hideContentView();

    @Override
    void onRetry();

    /**
     * Show warning.
     */
    void showWarning(String info);

    /**
     * Hide loading, error and content
     */
    void hideAll();
}
