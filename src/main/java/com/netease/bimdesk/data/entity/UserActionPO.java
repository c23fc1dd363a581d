package com.netease.bimdesk.data.entity;

/**
 * A user's action kept on the device: whether the user has tapped the set-password row.
 */
public class UserActionPO {
    /** Kept in PrefsStore under this prefix and the user's id. */
    public static final String KEY_PW_CLICKED = "pw-clicked-";

    private String userId;
    private boolean clicked;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }
}
