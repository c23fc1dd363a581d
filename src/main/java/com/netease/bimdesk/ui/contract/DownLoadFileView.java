/*
 * Callbacks through which the presenter shows the download list, moves the page among loading,
 * error, empty and content states, reports a removed download and asks for a dialog about a
 * missing file.
 */
package com.netease.bimdesk.ui.contract;

import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.ui.vo.BaseVO;

import java.util.List;

/**
 * Home's offline files page, as DownLoadFilePresenter drives it.
 */
public interface DownLoadFileView {

    void showDownloadList(List<BaseVO> items);

    void onDownloadDeleted(DownloadResInfoPO downloadResInfo);

    void showLoading();

    void hideLoading();

    void showProgressDialog();

    void showError(String msg);

    void showRetryError(String msg);

    void showEmpty();

    void showMessage(String msg);

    void showContent();

    void showFileDeletedDialog();
}
