package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * A user as the app's server sends it.
 */
public class UserDTO implements Serializable {
    private boolean guest;
    private String userId;
    private String account;
    private String name;
    private String trueName;
    private String mobile;
    private String avatar;

    public boolean isGuest() {
        return guest;
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getTrueName() {
        return trueName;
    }

    /** The real name where the user gave one, else the user name. */
    public String getDisplayName() {
        return trueName == null || trueName.isEmpty() ? name : trueName;
    }

    /** The name shown for the user on a page: the display name. */
    public String getNickName() {
        return getDisplayName();
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }
}
