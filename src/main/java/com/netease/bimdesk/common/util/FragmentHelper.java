package com.netease.bimdesk.common.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.netease.bimdesk.ui.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for the screens. The answer reaches the screen's permission callbacks
 * (BaseActivity.onPermissionsGranted / onPermissionsDenied) through onRequestPermissionsResult.
 */
public class FragmentHelper {
    public static final int REQUEST_PERMISSIONS = 0x100;
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void checkStoragePermission(BaseActivity activity) {
        requestPermissions(activity, STORAGE);
    }

    /**
     * Grants at once when all are held; else asks the system for all of them, so the answer names
     * each permission asked, the held ones too.
     */
    public static void requestPermissions(BaseActivity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            int[] granted = new int[permissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, granted);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
        }
    }
}
