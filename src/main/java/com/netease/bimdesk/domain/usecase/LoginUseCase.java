package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.entity.AccessTokenDTO;
import com.netease.bimdesk.data.remote.ApiService;

import rx.Observable;

/**
 * Exchanges the login SDK's token of a mobile for the app's access token and user.
 */
public class LoginUseCase extends UseCase<AccessTokenDTO> {
    private final ApiService api;
    private String mobile;
    private String ursToken;

    public LoginUseCase(ApiService api) {
        this.api = api;
    }

    public void setAccount(String mobile, String ursToken) {
        this.mobile = mobile;
        this.ursToken = ursToken;
    }

    @Override
    protected Observable<AccessTokenDTO> buildObservable() {
        return api.login(mobile, ursToken);
    }
}
