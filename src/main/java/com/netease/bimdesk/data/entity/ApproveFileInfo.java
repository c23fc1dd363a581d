/*
 * Serializable holder grouping a project detail, a resource detail and an approval detail for one
 * file; the class only exposes getters for the three parts.
 */
package com.netease.bimdesk.data.entity;

import java.io.Serializable;

public class ApproveFileInfo implements Serializable {
    ProjectDetailDTO prjInfo;   //项目信息
    ResourcesDTO resInfo;       //资源详情
    ApproveDetailDTO prsInfo;   //审批实体

    public ProjectDetailDTO getPrjInfo() {
        return prjInfo;
    }

    public ApproveDetailDTO getPrsInfo() {
        return prsInfo;
    }

    public ResourcesDTO getResInfo() {
        return resInfo;
    }
}
