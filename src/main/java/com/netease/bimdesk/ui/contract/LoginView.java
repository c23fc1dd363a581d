package com.netease.bimdesk.ui.contract;

import com.netease.bimdesk.ui.view.contract.BaseView;

/**
 * The login page, as LoginPresenter drives it.
 */
public interface LoginView extends BaseView {

    void onLoggedIn();
}
