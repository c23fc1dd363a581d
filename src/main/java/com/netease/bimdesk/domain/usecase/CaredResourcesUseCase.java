/*
 * Fetches the cared resource list with no parameters. The only thing identifying the caller is the
 * token header added by the ApiService interceptor, so a token must already be stored.
 */
package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.entity.ResourcesDTO;
import com.netease.bimdesk.data.remote.ApiService;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The signed-in user's cared resources.
 */
public class CaredResourcesUseCase extends UseCase<List<ResourcesDTO>> {
    private final ApiService api;

    @Inject
    public CaredResourcesUseCase(ApiService api) {
        this.api = api;
    }

    @Override
    protected Observable<List<ResourcesDTO>> buildObservable() {
        return api.getCaredResources();
    }
}
