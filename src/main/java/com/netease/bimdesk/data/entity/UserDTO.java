package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * A user as the app's server sends it.
 */
public class UserDTO implements Serializable {
    private boolean guest;
    private String account;
    private String name;
    private String mobile;

    public boolean isGuest() {
        return guest;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
