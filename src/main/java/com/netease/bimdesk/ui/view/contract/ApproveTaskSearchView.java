package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ApproveTaskDTO;

import java.util.List;

/**
 * 审批任务检索视图接口
 */
public interface ApproveTaskSearchView extends BaseView {
    /**
     * 渲染审批任务列表
     *
     * @param searchTasks 审批任务列表
     * @param lastMsgId   最后一条消息ID
     */
    void renderSearchPage(List<ApproveTaskDTO> searchTasks, long lastMsgId);

    /**
     * 渲染检索结果列表
     *
     * @param filterTasks 检索任务结果列表
     * @param lastMsgId   最后一条消息ID
     * @param filterCount 检索结果数
     */
    void renderSearchResult(List<ApproveTaskDTO> filterTasks, long lastMsgId, long filterCount);

    /**
     * 隐藏检索加载状态
     */
    void hideSearchLoading();

    /**
     * 展示检索提示
     *
     * @param reason 检索提示
     */
    void showSearchTip(String reason);

    /**
     * 展示检索错误提示
     *
     * @param reason 错误提示
     */
    void showSearchError(String reason);
}
