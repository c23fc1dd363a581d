package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ProjectDetailDTO;

import java.util.List;

/**
 * 项目详情列表视图接口
 */
public interface ProjectDetailListView extends BaseView {
    /**
     * 显示项目详情列表
     *
     * @param projectDetails 项目详情列表
     */
    void showProjectDetails(List<ProjectDetailDTO> projectDetails);

    /**
     * 隐藏项目列表Loading
     */
    void hideProjectLoading();
}
