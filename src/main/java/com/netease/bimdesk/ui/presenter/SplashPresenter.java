package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.common.util.StringUtils;
import com.netease.bimdesk.ui.contract.SplashView;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.loginapi.NEConfig;

import javax.inject.Inject;

/**
 * Launch: once the permissions are there the logo plays; when it ends the app moves on, to the
 * login page when the login SDK holds no logged-in account.
 */
public class SplashPresenter extends BasePresenter {
    private SplashView view;

    @Inject
    public SplashPresenter(SplashView view) {
        this.view = view;
    }

    public void onPermissionsReady() {
        view.startLogoAnimation();
    }

    public void onLogoAnimationEnd() {
        if (StringUtils.isEmpty(NEConfig.getToken())) {
            view.navigateToLogin();
        } else {
            view.navigateToNext();
        }
    }
}
