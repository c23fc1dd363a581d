/*
 * Callbacks through which the presenter runs the logo animation, routes to login or onward, and
 * shows loading, content or error states.
 */
package com.netease.bimdesk.ui.contract;

/**
 * The launch screen, as SplashPresenter drives it.
 */
public interface SplashView {

    void startLogoAnimation();

    void navigateToNext();

    void navigateToLogin();

    void showLoading();

    void hideLoading();

    void showContent();

    void showError(String text);

    void showEmpty(String text);

    void showNetworkError();

    void showServerError();
}
