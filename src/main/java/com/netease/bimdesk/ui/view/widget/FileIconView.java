/*
 * An ImageView that shows the type icon for a download record: setResIcon gets an icon URI from
 * FileUtils, using the record's preview type, preview status and file extension, and loads that
 * URI.
 */
package com.netease.bimdesk.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.bimdesk.common.util.FileUtils;
import com.netease.bimdesk.data.entity.DownloadResInfoPO;

/**
 * A file's type icon.
 */
public class FileIconView extends ImageView {

    public FileIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The icon of the record's file type. */
    public void setResIcon(DownloadResInfoPO info) {
        setImageURI(FileUtils.getFileIconUri(false, false, info.getPreviewType(), info.getPreviewStatus(), 0, info.getFileExtension()));
    }
}
