package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.NoticesMessageDTO;

import java.util.List;

/**
 * 通知检索视图接口
 */
public interface NoticeSearchView extends BaseView {
    /**
     * 渲染通知列表
     *
     * @param notices   通知列表
     * @param lastMsgId 最后一条消息ID
     */
    void renderNotices(List<NoticesMessageDTO> notices, long lastMsgId);

    /**
     * 追加通知列表
     *
     * @param notices   通知列表
     * @param lastMsgId 最后一条消息ID
     */
    void appendNotices(List<NoticesMessageDTO> notices, long lastMsgId);

    /**
     * 取消刷新状态
     */
    void hideRefresh();

    /**
     * 显示通知错误提示
     *
     * @param reason 错误提示
     */
    void showNoticeError(String reason);

    /**
     * 通知加载完成
     */
    void onNoticesLoaded();
}
