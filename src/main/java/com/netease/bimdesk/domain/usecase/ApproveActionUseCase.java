/*
 * A use case whose single Observable is chosen by the most recent call to submit or withdraw. Both
 * methods return this, so execute can be chained onto them, and one of them must be called before
 * execute.
 */
package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.remote.ApiService;

import javax.inject.Inject;

import rx.Observable;

/**
 * Approves, rejects or withdraws an approval on the server.
 */
public class ApproveActionUseCase extends UseCase<Void> {
    private final ApiService api;
    private Observable<Void> action;

    @Inject
    public ApproveActionUseCase(ApiService api) {
        this.api = api;
    }

    public ApproveActionUseCase submit(String prjId, String prsId, String nodeId, boolean agreed, String remark) {
        // This only builds the call; the request is sent when execute subscribes.
        action = api.submitApprove(prjId, prsId, nodeId, agreed, remark);
        return this;
    }

    public ApproveActionUseCase withdraw(String prjId, String prsId) {
        action = api.withdrawApprove(prjId, prsId);
        return this;
    }

    @Override
    protected Observable<Void> buildObservable() {
        return action;
    }
}
