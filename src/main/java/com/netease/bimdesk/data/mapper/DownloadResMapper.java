/*
 * Turns a download record into an image-preview record, copying its project, resource and version
 * ids and using its file name as the resource name.
 */
package com.netease.bimdesk.data.mapper;

import com.netease.bimdesk.data.entity.DownloadResInfoPO;
import com.netease.bimdesk.data.entity.ImagePreviewPO;

import java.io.File;

/**
 * Download records into the other records the pages hand on.
 */
public class DownloadResMapper {

    public static ImagePreviewPO toImagePreviewPO(DownloadResInfoPO info) {
        ImagePreviewPO po = new ImagePreviewPO();
        po.setPrjId(info.getPrjId());
        po.setResId(info.getResId());
        po.setVersionId(info.getVersionId());
        po.setResName(info.getFileName());
        // The full path is the record's folder joined with its file name; for example,
        // "/x/offline" and "a.png" give "/x/offline/a.png".
        po.setLocalPath(new File(info.getLocalPath(), info.getFileName()).getPath());
        return po;
    }
}
