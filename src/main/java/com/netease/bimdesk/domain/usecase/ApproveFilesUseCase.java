/*
 * Fetches the files attached to one approval. The ids come through the constructor and cannot
 * change afterwards, so a different approval needs a new instance; the class is also not injected.
 */
package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.entity.ApproveFileInfo;
import com.netease.bimdesk.data.remote.ApiService;

import java.util.List;

import rx.Observable;

/**
 * The files attached to an approval.
 */
public class ApproveFilesUseCase extends UseCase<List<ApproveFileInfo>> {
    private final ApiService api;
    private final String prjId;
    private final String prsId;

    public ApproveFilesUseCase(ApiService api, String prjId, String prsId) {
        this.api = api;
        this.prjId = prjId;
        this.prsId = prsId;
    }

    @Override
    protected Observable<List<ApproveFileInfo>> buildObservable() {
        return api.getApproveFiles(prjId, prsId);
    }
}
