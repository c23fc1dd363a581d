package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.LabelDTO;
import com.netease.bimdesk.data.entity.ResourcesDTO;

import java.util.List;

/**
 * Model mark view.
 */
public interface ModelMarkView {

    /**
     * 设置自动路径
     */
    void setAutoPathByViewing(String filePath);

    /**
     * 获取当前的文件信息。
     *
     * @return
     */
    ResourcesDTO getCurrentFileInfo();

    /**
     * 设置当前文件缓存文件夹。
     *
     * @param fileCacheDir
     */
    void setCurrentFileCacheDir(String fileCacheDir);

    /**
     * 刷新文件信息。
     *
     * @param resourcesDTO
     */
    void refreshFileInfo(ResourcesDTO resourcesDTO);

    /**
     * 初始化附加视图。
     */
    void initAdditionView();

    /**
     * 隐藏添加标记视图。
     */
    void hideAddMarkView();

    /**
     * 更新标记数量显示。
     */
    void updateMarkCountView(String markCount);

    /**
     * 显示新版本提示。
     *
     * @param resourcesDTO
     */
    void showNewVersionTip(ResourcesDTO resourcesDTO);

    /**
     * 隐藏版本提示。
     */
    void hideVersionTip();

    /**
     * 显示切换模式视图。
     */
    void showChangeModeView(ResourcesDTO resourcesDTO);

    /**
     * 显示下载视图。
     */
    void showDownloadingView(ResourcesDTO resourcesDTO);

    /**
     * 隐藏通用菜单按钮。
     */
    void hideCommonMenuItems();

    /**
     * 渲染标记列表。
     *
     * @param labelList
     */
    void renderMarkList(List<LabelDTO> labelList);

    /**
     * 显示加载视图
     */
    void showLoadingView();

    /**
     * 隐藏加载视图
     */
    void dismissLoadingView();

    /**
     * 显示Unity引导视图
     */
    void showUnityGuideView();

    /**
     * 显示提示。
     *
     * @param msg
     */
    void showToast(String msg);

    /**
     * 新标记提交成功后刷新视图。
     *
     * @param labelDTO
     */
    void renderViewBySubmitSuccess(LabelDTO labelDTO);

    /**
     * 标记删除成功后更新视图。
     *
     * @param labelId
     */
    void onMarkLabelDeleteSuccess(String labelId);

    /**
     * 更新加载进度。
     *
     * @param progress
     */
    void updateLoadingProgress(int progress);

    /**
     * 提交新标记失败后展示。
     */
    void showSubmitNewLabelMarkFailedView(String msg);

    /**
     * 显示通用菜单按钮。
     */
    void showCommonMenuItems();
}
