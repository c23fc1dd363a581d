package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.OrganizationDTO;
import com.netease.bimdesk.data.entity.ProjectDetailDTO;

import java.util.List;

/**
 * 单位列表视图接口
 */
public interface OrganizationView extends BaseView {
    /**
     * 渲染单位列表
     *
     * @param orgDetails 单位列表
     */
    void showOrganizations(List<OrganizationDTO> orgDetails);

    /**
     * 渲染项目详情
     *
     * @param projectDetailDTO 项目详情
     */
    void showProjectDetail(ProjectDetailDTO projectDetailDTO);

    /**
     * 隐藏单位Loading
     */
    void hideOrgLoading();

    /**
     * 展示单位错误提示
     *
     * @param errorMsg 单位错误提示
     */
    void showOrgError(String errorMsg);

    /**
     * 展示单位提示
     *
     * @param tipMsg 单位提示
     */
    void showOrgTip(String tipMsg);
}
