package com.netease.bimdesk.ui.view.contract;

import android.content.Context;

import com.netease.bimdesk.data.entity.ProjectDetailDTO;
import com.netease.bimdesk.domain.bo.UploadStatusBO;

import java.util.List;

/**
 * 项目上传视图接口
 */
public interface ProjectUploadView extends BaseView {
    /**
     * 显示上传状态
     *
     * @param uploadStatus
     */
    void showUploadStatus(UploadStatusBO uploadStatus);

    /**
     * 显示项目列表
     *
     * @param projectDetails
     */
    void showProjectList(List<ProjectDetailDTO> projectDetails);

    /**
     * 隐藏加载视图
     */
    void dismissLoading();

    /**
     * 显示上传错误
     *
     * @param reason
     */
    void showUploadError(String reason);

    /**
     * 上传操作完成
     */
    void onUploadFinished();

    /**
     * 获取上下文
     *
     * @return
     */
    Context getContext();
}
