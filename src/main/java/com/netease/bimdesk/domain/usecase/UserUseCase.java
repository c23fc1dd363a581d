/*
 * Fetches the user for the token given to setAccessToken, which must be called before execute. The
 * token is sent as an explicit header, which stops the interceptor from adding the stored one.
 */
package com.netease.bimdesk.domain.usecase;

import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.data.remote.ApiService;

import rx.Observable;

/**
 * The user an access token belongs to.
 */
public class UserUseCase extends UseCase<UserDTO> {
    private final ApiService api;
    private String accessToken;

    public UserUseCase(ApiService api) {
        this.api = api;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    protected Observable<UserDTO> buildObservable() {
        return api.getUser(accessToken);
    }
}
