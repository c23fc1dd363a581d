package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * The step of an approval that waits for its approver.
 */
public class CurrentApproveNodeDTO implements Serializable {
    private String nodeId;
    private UserDTO approver;

    public String getNodeId() {
        return nodeId;
    }

    public UserDTO getApprover() {
        return approver;
    }
}
