/*
 * Fetches one approval's detail for the project and approval ids given to setParams, which must
 * run before execute. setParams returns this, so the two calls can be chained.
 */
package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.entity.ApproveDetailWrapperDTO;
import com.netease.bimdesk.data.remote.ApiService;

import javax.inject.Inject;

import rx.Observable;

/**
 * One approval with the logged-in user's part in it.
 */
public class ApproveDetailUseCase extends UseCase<ApproveDetailWrapperDTO> {
    private final ApiService api;
    private String prjId;
    private String prsId;

    @Inject
    public ApproveDetailUseCase(ApiService api) {
        this.api = api;
    }

    public ApproveDetailUseCase setParams(String prjId, String prsId) {
        this.prjId = prjId;
        this.prsId = prsId;
        return this;
    }

    @Override
    protected Observable<ApproveDetailWrapperDTO> buildObservable() {
        // The ids are read when execute builds the Observable, so the latest setParams values are
        // used.
        return api.getApproveDetail(prjId, prsId);
    }
}
