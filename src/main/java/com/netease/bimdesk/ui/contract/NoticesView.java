/*
 * Callbacks for the notices page: the presenter either replaces the list or appends a further
 * page, and switches the loading, refresh, error, empty and warning states.
 */
package com.netease.bimdesk.ui.contract;

import com.netease.bimdesk.data.entity.NoticesMessageDTO;

import java.util.List;

/**
 * The notices page, as NoticesPresenter drives it.
 */
public interface NoticesView {

    void loadData();

    void showNotices(List<NoticesMessageDTO> notices);

    void appendNotices(List<NoticesMessageDTO> notices);

    void showLoading();

    void hideLoading();

    void finishRefresh();

    void showError(String error);

    void hideError();

    void showEmpty();

    void hideEmpty();

    void showWarning(String warning);

    void showToast(String msg);
}
