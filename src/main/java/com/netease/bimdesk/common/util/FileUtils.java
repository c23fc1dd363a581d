package com.netease.bimdesk.common.util;

import android.content.ContentResolver;
import android.net.Uri;

import com.netease.bimdesk.R;
import com.netease.bimdesk.ui.BimApplication;

import java.text.DecimalFormat;

/**
 * File helpers for the file rows: the icon of a file type and a readable size.
 */
public class FileUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /** The icon of a file by its extension (the folder, link and preview arguments are not told apart). */
    public static Uri getFileIconUri(boolean isFolder, boolean isLink, int previewType, int previewStatus, int version, String extension) {
        String ext = extension == null ? "" : extension.toLowerCase();
        int icon = ext.matches("jpe?g|png|gif|bmp|webp") ? R.drawable.file_icon_image
                : ext.equals("pdf") ? R.drawable.file_icon_pdf : R.drawable.file_icon;
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + BimApplication.getInstance().getPackageName() + "/" + icon);
    }

    /** The size as {number, unit}, e.g. 1536 gives {"1.5", "KB"}. */
    public static String[] formatFileSize(double bytes) {
        int unit = 0;
        while (bytes >= 1024 && unit < UNITS.length - 1) {
            bytes /= 1024;
            unit++;
        }
        return new String[]{new DecimalFormat("0.#").format(bytes), UNITS[unit]};
    }
}
