package com.netease.bimdesk.data.entity;

/**
 * The app's access token and its user, as the server answers a login.
 */
public class AccessTokenDTO {
    private String accessToken;
    private UserDTO user;

    public String getAccessToken() {
        return accessToken;
    }

    public UserDTO getUser() {
        return user;
    }
}
