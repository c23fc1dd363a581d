package com.netease.bimdesk.ui.view.contract;

/**
 * A page that makes a user's signature image and uploads it to the app's server.
 */
public interface SignatureUploadView {
    void uploadSignature(String userId, String userName, String accessToken);
}
