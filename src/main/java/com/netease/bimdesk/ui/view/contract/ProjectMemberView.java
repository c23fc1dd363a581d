package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ProjectMemberInfoDTO;

/**
 * 项目成员视图接口
 */
public interface ProjectMemberView extends BaseView {
    /**
     * 显示成员信息
     *
     * @param memberInfo
     */
    void showMemberInfo(ProjectMemberInfoDTO memberInfo);

    /**
     * 显示管理员开关状态
     *
     * @param isAdmin
     */
    void showAdminSwitch(boolean isAdmin);

    /**
     * 移除成员
     *
     * @param removedMember
     */
    void removeMember(ProjectMemberInfoDTO removedMember);

    /**
     * 保存操作完成
     */
    void onSaveComplete();

    /**
     * 显示保存错误
     *
     * @param reason
     */
    void showSaveError(String reason);
}
