package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ProjectDetailDTO;

import java.util.List;

/**
 * 项目检索视图接口
 */
public interface ProjectSearchView extends BaseView {
    /**
     * 显示项目列表
     *
     * @param projectDetails 项目列表
     */
    void showSearchResults(List<ProjectDetailDTO> projectDetails);

    /**
     * 隐藏检索进度Loading
     */
    void hideSearchLoading();

    /**
     * 展示检索错误提示
     *
     * @param errorMsg 错误提示
     */
    void showSearchError(String errorMsg);

    /**
     * 检索操作完成
     */
    void onSearchFinished();
}
