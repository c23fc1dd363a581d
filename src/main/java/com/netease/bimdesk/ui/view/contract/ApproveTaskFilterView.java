package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ApproveTaskDTO;

import java.util.List;

/**
 * 审批任务筛选视图接口
 */
public interface ApproveTaskFilterView extends BaseView {
    /**
     * 渲染审批任务列表
     *
     * @param filterTasks 筛选任务列表
     * @param lastMsgId   最后一条消息ID
     */
    void renderFilterPage(List<ApproveTaskDTO> filterTasks, long lastMsgId);

    /**
     * 渲染过滤结果列表
     *
     * @param filterTasks 过滤任务结果列表
     * @param lastMsgId   最后一条消息ID
     * @param filterCount 过滤结果数
     */
    void renderFilterResult(List<ApproveTaskDTO> filterTasks, long lastMsgId, long filterCount);

    /**
     * 隐藏过滤加载状态
     */
    void hideFilterLoading();

    /**
     * 展示过滤提示
     *
     * @param reason 过滤提示
     */
    void showFilterTip(String reason);

    /**
     * 展示过滤错误提示
     *
     * @param reason 错误提示
     */
    void showFilterError(String reason);
}
