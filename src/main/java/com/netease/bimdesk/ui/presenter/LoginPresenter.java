/*
 * Finishes a login. LoginUseCase exchanges the mobile and the login SDK's ursToken for an
 * AccessTokenDTO. On success the access token and the mobile are saved in PrefsStore, the user is
 * set on AppInfo, and only then is the view told the login is done. On failure the view shows an
 * error.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.data.entity.AccessTokenDTO;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.data.remote.ApiService;
import com.netease.bimdesk.domain.usecase.LoginUseCase;
import com.netease.bimdesk.domain.usecase.UseCaseSubscriber;
import com.netease.bimdesk.ui.contract.LoginView;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.view.activity.LoginActivity;
import com.netease.bimdesk.ui.vo.AppInfo;

/**
 * After the login SDK has verified the mobile, the app's server gives the access token and user:
 * the token is stored, the user goes to AppInfo.
 */
public class LoginPresenter extends BasePresenter {
    private final LoginView view;
    private final LoginUseCase useCase;

    public LoginPresenter(LoginView view, LoginUseCase useCase) {
        this.view = view;
        this.useCase = useCase;
    }

    /**
     * mobile is final because the subscriber below stores it after the server replies.
     */
    public void login(final String mobile, String ursToken) {
        useCase.setAccount(mobile, ursToken);
        useCase.execute(new UseCaseSubscriber<AccessTokenDTO>(view) {
            @Override
            public void onError(String message) {
                // The base handling runs first, then the message goes to the error view.
                super.onError(message);
                view.showErrorView(message);
            }

            @Override
            public void onNext(AccessTokenDTO result) {
                // The token is saved under ApiService.ACCESS_TOKEN, the same key SettingPresenter
                // removes on logout.
                PrefsStore.putString(ApiService.ACCESS_TOKEN, result.getAccessToken());
                // The last account is saved under LoginActivity's key, which presumably lets the
                // login page fill it in next time.
                PrefsStore.putString(LoginActivity.KEY_LAST_ACCOUNT, mobile);
                AppInfo.getInstance().setLoginUserBO(result.getUser());
                // Called last, so whatever the page does next already finds the saved token and
                // the user in AppInfo.
                view.onLoggedIn();
            }
        });
    }

    @Override
    public void onDestroy() {
        useCase.unsubscribe();
    }
}
