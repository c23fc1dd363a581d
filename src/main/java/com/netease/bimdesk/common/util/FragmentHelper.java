package com.netease.bimdesk.common.util;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.netease.bimdesk.ui.view.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions for the screens. The answer reaches the screen's permission callbacks
 * (BaseActivity's or BaseFragment2's onPermissionsGranted / onPermissionsDenied) through
 * onRequestPermissionsResult.
 */
public class FragmentHelper {
    public static final int REQUEST_PERMISSIONS = 0x100;
    private static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void checkStoragePermission(BaseActivity activity) {
        requestPermissions(activity, STORAGE);
    }

    /** The storage permission for a page of Home: the answer comes back to the fragment. */
    public static void requestStoragePermission(Fragment fragment) {
        List<String> missing = missing(fragment.getActivity(), STORAGE);
        if (missing.isEmpty()) {
            fragment.onRequestPermissionsResult(REQUEST_PERMISSIONS, STORAGE, granted(STORAGE.length));
        } else {
            fragment.requestPermissions(STORAGE, REQUEST_PERMISSIONS);
        }
    }

    /**
     * Grants at once when all are held; else asks the system for all of them, so the answer names
     * each permission asked, the held ones too.
     */
    public static void requestPermissions(BaseActivity activity, String[] permissions) {
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            activity.onRequestPermissionsResult(REQUEST_PERMISSIONS, permissions, granted(permissions.length));
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
        }
    }

    /** The permissions of an answer whose result is result (granted or denied). */
    public static List<String> select(String[] permissions, int[] grantResults, int result) {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == result) {
                selected.add(permissions[i]);
            }
        }
        return selected;
    }

    private static List<String> missing(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    private static int[] granted(int count) {
        int[] granted = new int[count];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        return granted;
    }
}
