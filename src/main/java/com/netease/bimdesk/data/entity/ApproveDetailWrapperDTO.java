package com.netease.bimdesk.data.entity;

import java.io.Serializable;

/**
 * An approval as the detail page reads it: the approval, its project's name and what the
 * logged-in user may do on it.
 */
public class ApproveDetailWrapperDTO implements Serializable {
    private ApproveDetailDTO approveDetail;
    private String prjName;
    private MyApproveRightDTO myApproveRight;

    public ApproveDetailDTO getApproveDetail() {
        return approveDetail;
    }

    public String getPrjName() {
        return prjName;
    }

    public MyApproveRightDTO getMyApproveRight() {
        return myApproveRight;
    }
}
