package com.netease.bimdesk.data.entity;

/**
 * A user as the app's server sends it.
 */
public class UserDTO {
    private boolean guest;

    public boolean isGuest() {
        return guest;
    }
}
