package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.ui.view.activity.QrScanActivity;

/**
 * 二维码扫描视图接口
 */
public interface QrScanView extends BaseView {
    /**
     * 获取扫描界面
     *
     * @return
     */
    QrScanActivity getScanActivity();
}
