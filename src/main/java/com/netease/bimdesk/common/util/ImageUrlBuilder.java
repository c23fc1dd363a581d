package com.netease.bimdesk.common.util;

import android.net.Uri;

/**
 * Image addresses as the views request them.
 */
public class ImageUrlBuilder {

    /** The image at url scaled to width x height px (query w and h), or null where there is none. */
    public static Uri buildResizeUri(String url, int width, int height) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .build();
    }
}
