package com.netease.bimdesk.business.file;

import android.webkit.MimeTypeMap;

import com.netease.bimdesk.data.entity.DownloadResInfoPO;

/**
 * The MIME type of a downloaded file, by its extension; any type when the extension is unknown.
 */
public class FileTypeResolver {

    public static String resolveType(DownloadResInfoPO info) {
        String ext = info.getFileExtension() == null ? "" : info.getFileExtension().toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "*/*" : type;
    }
}
