package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ApproveTaskDTO;

import java.util.List;

/**
 * 审批任务列表视图接口
 */
public interface ApproveTaskListView extends BaseView {
    /**
     * 渲染审批任务列表
     *
     * @param approveTasks 审批任务列表
     * @param lastMsgId    最后一条消息ID
     */
    void renderApproveTasks(List<ApproveTaskDTO> approveTasks, long lastMsgId);

    /**
     * 追加审批任务列表
     *
     * @param approveTasks 审批任务列表
     * @param lastMsgId    最后一条消息ID
     */
    void appendApproveTasks(List<ApproveTaskDTO> approveTasks, long lastMsgId);

    /**
     * 停止刷新
     */
    void stopRefreshing();

    /**
     * 展示审批提示
     *
     * @param reason 审批提示
     */
    void showApproveTip(String reason);

    /**
     * 展示审批错误提示
     *
     * @param reason 错误提示
     */
    void showApproveError(String reason);
}
