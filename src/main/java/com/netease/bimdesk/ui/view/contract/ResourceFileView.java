package com.netease.bimdesk.ui.view.contract;

import com.netease.bimdesk.data.entity.ResourcesDTO;

/**
 * Resource file view.
 */
public interface ResourceFileView {

    /**
     * Renders resource files view.
     */
    void showFileList();

    /**
     * Shows file resource detail info.
     *
     * @param resources
     */
    void showFileInfo(ResourcesDTO resources);

    /**
     * To open the resource file failed.
     *
     * @param reason
     */
    void showFileError(String reason);

    /**
     * Gets the resource info.
     *
     * @return
     */
    ResourcesDTO getResourceInfo();
}
