package com.netease.bimdesk.ui.view.contract;

import android.content.Context;

import com.netease.bimdesk.data.entity.UserDTO;
import com.netease.bimdesk.ui.view.fragment.SettingFragment;

/**
 * 设置视图接口
 */
public interface SettingView extends BaseView {
    /**
     * 显示用户信息
     *
     * @param userInfo
     */
    void showUserInfo(UserDTO userInfo);

    /**
     * 设置客户端通知开关情况
     *
     * @param status
     */
    void setNotifyEnabled(Boolean status);

    /**
     * 设置清除缓存是否允许
     *
     * @param enabled
     */
    void setCacheEnabled(boolean enabled);

    /**
     * 获取设置碎片
     *
     * @return
     */
    SettingFragment getSettingFragment();

    /**
     * 注销操作完成
     */
    void onLogout();

    /**
     * 清空缓存操作完成
     */
    void onClearCache();

    /**
     * 更新检查完成
     */
    void onCheckUpdate();

    /**
     * 获取主机上下文
     *
     * @return
     */
    Context getHostContext();

    /**
     * 点击返回键
     */
    void onBackPressed();
}
