/*
 * Holds one approval as received from the server, exposed only through getters. It is
 * Serializable, as are the user, type and node objects it refers to, so the whole approval can be
 * serialized in one piece.
 */
package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * An approval process. status: 0 pending, 1 approved, 2 rejected, 3 withdrawn.
 */
public class ApproveDetailDTO implements Serializable {
    private String prjId;
    private String prsId;
    private String approveName;
    private long createTime;
    private int attachFileNum;
    private String applyContent;
    /**
     * Stored as the raw number from the server; nothing here checks it against the listed codes.
     */
    private int status;
    private UserDTO createUser;
    private ApproveTypeInfoDTO approveTypeInfo;
    private CurrentApproveNodeDTO currentApproveNode;

    public String getPrjId() {
        return prjId;
    }

    public String getPrsId() {
        return prsId;
    }

    public String getApproveName() {
        return approveName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getAttachFileNum() {
        return attachFileNum;
    }

    public String getApplyContent() {
        return applyContent;
    }

    public int getStatus() {
        return status;
    }

    public UserDTO getCreateUser() {
        return createUser;
    }

    public ApproveTypeInfoDTO getApproveTypeInfo() {
        return approveTypeInfo;
    }

    public CurrentApproveNodeDTO getCurrentApproveNode() {
        return currentApproveNode;
    }
}
