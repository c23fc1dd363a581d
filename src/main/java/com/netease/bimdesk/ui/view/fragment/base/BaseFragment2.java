package com.netease.bimdesk.ui.view.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.bimdesk.common.util.FragmentHelper;
import com.netease.bimdesk.ui.di.component.ComponentHolder;

import java.util.List;

/**
 * Base of Home's pages: each shows the slide-menu tip on its title bar (getSlideMenuTipView) and
 * may show a progress dialog over the page while it works. Permissions asked through
 * FragmentHelper.requestStoragePermission(fragment) come back to onPermissionsGranted /
 * onPermissionsDenied.
 */
public abstract class BaseFragment2 extends BaseFragment {
    private ProgressDialog progressDialog;

    protected ComponentHolder getComponentHolder() {
        return getApplicationComponent();
    }

    protected void initBaseViews(LayoutInflater inflater, ViewGroup root) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(inflater.getContext());
        }
    }

    protected Context getHostContext() {
        return getActivity();
    }

    public void showProgressDialog() {
        progressDialog.show();
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    /** Ends a load in progress: its dialog goes. */
    protected void resetLoadState() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void onPermissionsGranted(List<String> permissions) {
    }

    protected void onPermissionsDenied(List<String> permissions) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != FragmentHelper.REQUEST_PERMISSIONS) {
            return;
        }
        List<String> denied = FragmentHelper.select(permissions, grantResults, PackageManager.PERMISSION_DENIED);
        if (denied.isEmpty()) {
            onPermissionsGranted(FragmentHelper.select(permissions, grantResults, PackageManager.PERMISSION_GRANTED));
        } else {
            onPermissionsDenied(denied);
        }
    }

    /** The red dot on the page's menu button, shown while Home's settings have news. */
    public abstract View getSlideMenuTipView();
}
