/*
 * Presenter for the offline files page. loadDownloadList reads the local download records through
 * DownloadListUseCase and turns each visible record into a row. deleteDownload removes one record
 * through DeleteDownloadUseCase and passes the removed record back to the view. The two use cases
 * are separate, so a delete never cancels a running list load. onDestroy unsubscribes both.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.domain.usecase.DeleteDownloadUseCase;
import com.netease.bimdesk.domain.usecase.DownloadListUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.contract.DownLoadFileView;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.view.adapter.ResourceAdapter;
import com.netease.bimdesk.ui.vo.BaseVO;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Loads the local download records as the offline page's rows (hidden records left out) and
 * deletes a record.
 */
public class DownLoadFilePresenter extends BasePresenter {
    private final DownLoadFileView view;
    private final DownloadListUseCase listUseCase;
    private final DeleteDownloadUseCase deleteUseCase;

    @Inject
    public DownLoadFilePresenter(DownLoadFileView view, DownloadListUseCase listUseCase, DeleteDownloadUseCase deleteUseCase) {
        this.view = view;
        this.listUseCase = listUseCase;
        this.deleteUseCase = deleteUseCase;
    }

    /**
     * showLoading true shows the loading state first; false leaves the current rows up while the
     * list reloads.
     */
    public void loadDownloadList(boolean showLoading) {
        if (showLoading) {
            view.showLoading();
        }
        listUseCase.execute(new UseCaseSubscriber<List<DownloadResInfoPO>>() {
            @Override
            public void onError(String message) {
                // The loading state is cleared before the retry error appears, so the two never
                // show together.
                view.showContent();
                view.showRetryError(message);
            }

            @Override
            public void onNext(List<DownloadResInfoPO> records) {
                // Hidden records are skipped and the rest keep their order. For example, 5 records
                // with 2 hidden give 3 TYPE_OFFLINE_RESOURCE rows.
                List<BaseVO> items = new ArrayList<>();
                for (DownloadResInfoPO record : records) {
                    if (!record.isHidden()) {
                        items.add(new BaseVO(ResourceAdapter.TYPE_OFFLINE_RESOURCE, record));
                    }
                }
                view.showContent();
                view.showDownloadList(items);
            }
        });
    }

    /**
     * The record is set on the use case before execute, because the request is built from it when
     * execute runs.
     */
    public void deleteDownload(DownloadResInfoPO downloadResInfo) {
        deleteUseCase.setInfo(downloadResInfo);
        deleteUseCase.execute(new UseCaseSubscriber<DownloadResInfoPO>() {
            @Override
            public void onError(String message) {
                // A failed delete only shows the message; the list is not reloaded.
                view.showError(message);
            }

            @Override
            public void onNext(DownloadResInfoPO deleted) {
                // The view receives the record that the use case reports as deleted.
                view.onDownloadDeleted(deleted);
            }
        });
    }

    /**
     * Both use cases are unsubscribed so that neither a load nor a delete calls back into a page
     * that has gone.
     */
    @Override
    public void onDestroy() {
        listUseCase.unsubscribe();
        deleteUseCase.unsubscribe();
    }
}
