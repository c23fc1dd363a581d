/*
 * Presenter for the settings page. It reads the logged-in user from AppInfo and reads and writes
 * two switches in PrefsStore. Logout goes through UrsUtils, and only on success does it remove the
 * stored token and reset AppInfo. It also saves whether the set-password row was tapped,
 * separately for each user.
 */
package com.netease.bimdesk.ui.presenter;

import com.netease.bimdesk.R;
import com.netease.bimdesk.data.entity.UserActionPO;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.bimdesk.data.remote.ApiService;
import com.netease.bimdesk.ui.account.UrsUtils;
import com.netease.bimdesk.ui.presenter.base.BasePresenter;
import com.netease.bimdesk.ui.view.contract.SettingView;
import com.netease.bimdesk.ui.vo.AppInfo;

import javax.inject.Inject;

/**
 * The settings page: the user's mobile, the two switches kept in PrefsStore, logout through the
 * login SDK and the set-password row's user action.
 */
public class SettingPresenter extends BasePresenter {
    /**
     * PrefsStore keys for the two switches. They are public so that other code can read the same
     * values.
     */
    public static final String KEY_MOBILE_UPLOAD = "mobile-upload-enabled";
    public static final String KEY_SHOW_EXAMPLE_PROJECT = "show-example-project";

    private final SettingView view;

    @Inject
    public SettingPresenter(SettingView view) {
        this.view = view;
    }

    /**
     * When nothing is stored yet, the first switch starts off and the second starts on.
     */
    public void start() {
        showUser();
        view.setCacheEnabled(PrefsStore.getBoolean(KEY_MOBILE_UPLOAD, false));
        view.setNotifyEnabled(PrefsStore.getBoolean(KEY_SHOW_EXAMPLE_PROJECT, true));
    }

    /** The session's user may be restored after the page started. */
    public void resume() {
        showUser();
    }

    private void showUser() {
        UserDTO user = AppInfo.getInstance().getLoginUserBO();
        // With no user in AppInfo the user area is left as it is.
        if (user != null) {
            view.showUserInfo(user);
        }
    }

    public void logout() {
        // The host context is what the login SDK call and the error string lookup below use.
        UrsUtils.logout(view.getHostContext(), new UrsUtils.LogoutListener() {
            @Override
            public void onSuccess() {
                // Removes the token under the same key that LoginPresenter stores it under.
                PrefsStore.remove(ApiService.ACCESS_TOKEN);
                // The account's app-wide state goes back to how it starts; its saved row tap stays.
                AppInfo.getInstance().setLoginUserBO(null);
                AppInfo.getInstance().setPWClicked(false);
                AppInfo.getInstance().setShowSettingRedTip(true);
                // The view hears about the logout before it closes itself with onBackPressed.
                view.onLogout();
                view.onBackPressed();
            }

            @Override
            public void onFailure() {
                // A failed logout keeps the token and the user in place and only shows the network
                // error string.
                view.showErrorView(view.getHostContext().getString(R.string.urs_internet_error));
            }
        });
    }

    public void saveUserAction(UserActionPO userAction) {
        // The key is the shared prefix followed by the user id, so each account has its own flag.
        // For example, user id 42 gives KEY_PW_CLICKED + "42".
        PrefsStore.putBoolean(UserActionPO.KEY_PW_CLICKED + userAction.getUserId(), userAction.isClicked());
    }

    public void setMobileUploadEnabled(boolean enabled) {
        PrefsStore.putBoolean(KEY_MOBILE_UPLOAD, enabled);
    }

    public void setShowExampleProject(boolean show) {
        PrefsStore.putBoolean(KEY_SHOW_EXAMPLE_PROJECT, show);
    }
}
