package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.UserDTO;

import java.util.List;

/**
 * 用户列表视图接口
 */
public interface UserListView extends BaseView {
    /**
     * 显示用户列表
     *
     * @param userDetails 用户列表
     */
    void showUserList(List<UserDTO> userDetails);

    /**
     * 隐藏用户列表Loading
     */
    void hideUserLoading();

    /**
     * 获取用户检索关键词
     *
     * @return 检索关键词
     */
    String getSearchKeyword();

    /**
     * 获取用户数量
     *
     * @return 用户数量
     */
    int getUserCount();
}
