/*
 * Fetches the labels of the resource id given to setResId, which must be called before execute.
 * The class is not injected, so the caller supplies the ApiService.
 */
package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.entity.LabelDTO;
import com.netease.bimdesk.data.remote.ApiService;

import java.util.List;

import rx.Observable;

/**
 * The labels put on one resource.
 */
public class LabelListUseCase extends UseCase<List<LabelDTO>> {
    private final ApiService api;
    private String resId;

    public LabelListUseCase(ApiService api) {
        this.api = api;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    @Override
    protected Observable<List<LabelDTO>> buildObservable() {
        // resId is read when execute builds the Observable.
        return api.getLabels(resId);
    }
}
