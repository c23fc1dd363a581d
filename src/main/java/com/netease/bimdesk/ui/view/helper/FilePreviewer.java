package com.netease.bimdesk.ui.view.helper;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import java.io.File;

import javax.inject.Inject;

/**
 * Opens a local file in the app that views its type, handing it on through the app's FileProvider.
 */
public class FilePreviewer {
    public static final String AUTHORITY = "com.netease.bimdesk.fileprovider";

    @Inject
    public FilePreviewer() {
    }

    public void preview(Fragment fragment, String type, String path) {
        Uri uri = FileProvider.getUriForFile(fragment.getActivity(), AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(intent);
    }
}
