/*
 * Sends a delete request for the id given to setLabelId, which must run before execute. The raw
 * response body is passed on unparsed, and a refusal from the server arrives as an ApiException.
 */
package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.remote.ApiService;

import okhttp3.ResponseBody;
import rx.Observable;

/**
 * Deletes one label on the server.
 */
public class DeleteLabelUseCase extends UseCase<ResponseBody> {
    private final ApiService api;
    private String labelId;

    public DeleteLabelUseCase(ApiService api) {
        this.api = api;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    @Override
    protected Observable<ResponseBody> buildObservable() {
        return api.deleteLabel(labelId);
    }
}
