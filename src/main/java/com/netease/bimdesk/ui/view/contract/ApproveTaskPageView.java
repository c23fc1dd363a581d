package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ApproveTaskDTO;

import java.util.List;

/**
 * 审批任务视图接口
 */
public interface ApproveTaskPageView extends BaseView {
    /**
     * 渲染审批任务列表
     *
     * @param pageList  审批任务列表
     * @param lastMsgId 最后一条消息ID
     */
    void renderPage(List<ApproveTaskDTO> pageList, long lastMsgId);

    /**
     * 追加审批任务列表
     *
     * @param pageList  审批任务列表
     * @param lastMsgId 最后一条消息ID
     */
    void appendPage(List<ApproveTaskDTO> pageList, long lastMsgId);

    /**
     * 停止刷新
     */
    void stopRefresh();

    /**
     * 展示审批提示
     *
     * @param reason 审批提示
     */
    void showPageTip(String reason);

    /**
     * 展示审批错误提示
     *
     * @param reason 错误提示
     */
    void showPageError(String reason);
}
