package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.LabelDTO;
import com.netease.bimdesk.data.entity.ResourcesDTO;
import com.netease.bimdesk.domain.bo.FlatLevelBO;

import java.util.List;

/**
 * 资源标记视图接口
 */
public interface ResourceMarkView extends BaseView {
    /**
     * 渲染资源信息
     *
     * @param resources 资源信息
     */
    void showResourceInfo(ResourcesDTO resources);

    /**
     * 渲染楼层列表
     *
     * @param levelDetails 楼层列表
     */
    void showFlatLevels(List<FlatLevelBO> levelDetails);

    /**
     * 更新标记的资源
     *
     * @param resourcesDTO 被标记的资源
     */
    void updateResourceInfo(ResourcesDTO resourcesDTO);

    /**
     * 渲染标签列表
     *
     * @param labelDetails 标签列表
     */
    void showLabelList(List<LabelDTO> labelDetails);

    /**
     * 增加标记标签
     *
     * @param labelDTO
     */
    void addMarkLabel(LabelDTO labelDTO);

    /**
     * 隐藏Loading
     */
    void hideMarkLoading();

    /**
     * 展示标签错误提示
     *
     * @param errorMsg 标签错误提示
     */
    void showMarkError(String errorMsg);

    /**
     * 展示标签提示
     *
     * @param tipMsg 标签提示
     */
    void showMarkTip(String tipMsg);

    /**
     * 标签保存完成
     */
    void onMarkSaved();

    /**
     * 标签清除完成
     */
    void onMarkCleared();

    /**
     * 标签选中完成
     */
    void onMarkSelected();

    /**
     * 刷新标签列表
     */
    void onMarkRefresh();

    /**
     * Unlike the callbacks above, this is a pull from the view: the caller asks for the resource
     * instead of being handed one. The interface sets no rule on null, so callers cannot assume a
     * resource is always present.
     */
    ResourcesDTO getCurrentResource();

    /**
     * 开始标记。
     */
    void onMarkStart();

    /**
     * 结束标记。
     */
    void onMarkEnd();
}
