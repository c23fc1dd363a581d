/*
 * Callbacks through which the presenter moves the page among its list, loading, error, empty and
 * content states and shows one-off messages.
 */
package com.netease.bimdesk.ui.contract;

import com.netease.bimdesk.ui.vo.BaseVO;

import java.util.List;

/**
 * Home's cared resources page, as CaredResourcesPresenter drives it.
 */
public interface CaredResourcesView {

    void showResourceList(List<BaseVO> items);

    void showLoading();

    void hideLoading();

    void showProgressDialog();

    void showError(String msg);

    void showRetryError(String msg);

    void showEmpty();

    void showMessage(String msg);

    void showContent();
}
