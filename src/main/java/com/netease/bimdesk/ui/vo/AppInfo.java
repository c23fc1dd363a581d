package com.netease.bimdesk.ui.vo;

import com.netease.bimdesk.data.entity.UserActionPO;
import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.data.local.prefs.PrefsStore;
import com.netease.loginapi.NEConfig;

/**
 * App-wide state of the logged-in account.
 */
public class AppInfo {
    private static final AppInfo sInstance = new AppInfo();

    private UserDTO mLoginUserBO;
    private boolean mHasPassword;
    private String mUrsMobile;
    private boolean mPWClicked;
    private boolean mShowSettingRedTip = true;
    private boolean mHidePWText;

    public static AppInfo getInstance() {
        return sInstance;
    }

    public UserDTO getLoginUserBO() {
        return mLoginUserBO;
    }

    public void setLoginUserBO(UserDTO loginUserBO) {
        mLoginUserBO = loginUserBO;
    }

    /** The logged-in user's id, or null when nobody is logged in. */
    public String getUserId() {
        return mLoginUserBO == null ? null : mLoginUserBO.getUserId();
    }

    /**
     * Refreshes the login SDK account's mobile number from what the SDK stores.
     */
    public void updateUrsInfo() {
        mUrsMobile = NEConfig.getMobile();
    }

    public boolean getHasPassword() {
        return mHasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        mHasPassword = hasPassword;
    }

    /** The set-password row was tapped, in this run or (its UserActionPO) before. */
    public boolean isPWClicked() {
        return mPWClicked || PrefsStore.getBoolean(UserActionPO.KEY_PW_CLICKED + getUserId(), false);
    }

    public void setPWClicked(boolean clicked) {
        mPWClicked = clicked;
    }

    /** Home's red tip on the settings entry: for an account without a password, until the row is tapped. */
    public boolean isShowSettingRedTip() {
        return mShowSettingRedTip && !mHasPassword && !isPWClicked();
    }

    public void setShowSettingRedTip(boolean show) {
        mShowSettingRedTip = show;
    }

    public void setHidePWText(boolean hide) {
        mHidePWText = hide;
    }
}
