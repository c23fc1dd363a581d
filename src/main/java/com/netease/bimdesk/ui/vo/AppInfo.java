package com.netease.bimdesk.ui.vo;

import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.loginapi.NEConfig;

/**
 * App-wide state of the logged-in account.
 */
public class AppInfo {
    private static final AppInfo sInstance = new AppInfo();

    private UserDTO mLoginUserBO;
    private boolean mHasPassword;
    private String mUrsMobile;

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

    public String getUrsMobile() {
        return mUrsMobile;
    }

    public boolean getHasPassword() {
        return mHasPassword;
    }

    public void setHasPassword(boolean hasPassword) {
        mHasPassword = hasPassword;
    }
}
