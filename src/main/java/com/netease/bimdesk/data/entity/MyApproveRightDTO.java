package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * The logged-in user's part in an approval. status: -1 none, 0 to approve, 1 approved,
 * 2 rejected, 3 withdrawn.
 */
public class MyApproveRightDTO implements Serializable {
    private int status;
    private boolean canWithdraw;

    public int getStatus() {
        return status;
    }

    public boolean canWithdraw() {
        return canWithdraw;
    }
}
