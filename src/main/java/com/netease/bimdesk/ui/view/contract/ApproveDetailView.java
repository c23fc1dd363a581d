package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ApproveDetailWrapperDTO;

/**
 * 审批详情视图接口
 */
public interface ApproveDetailView extends BaseView {
    /**
     * 展示审批详情
     *
     * @param approveDetailsWrapper 审批详情包装类
     */
    void showApproveDetail(ApproveDetailWrapperDTO approveDetailsWrapper);

    /**
     * 取消刷新状态
     */
    void dismissRefresh();

    /**
     * 显示详情错误提示
     *
     * @param reason 错误提示
     */
    void showDetailError(String reason);
}
