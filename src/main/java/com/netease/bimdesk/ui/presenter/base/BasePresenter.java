package com.netease.bimdesk.ui.presenter.base;

/**
 * Base of the presenters: the page tells it when it pauses and goes away.
 */
public class BasePresenter {

    public void onDestroy() {
    }

    public void pause() {
    }

    public void destroy() {
        onDestroy();
    }
}
