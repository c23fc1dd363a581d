package com.netease.bimdesk.ui.view.fragment.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.bimdesk.ui.di.component.ComponentHolder;

/**
 * Base of Home's pages: each shows the slide-menu tip on its title bar (getSlideMenuTipView) and
 * may show a progress dialog over the page while it works.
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
        progressDialog.dismiss();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    /** Ends a load in progress: its dialog goes. */
    protected void resetLoadState() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** The red dot on the page's menu button, shown while Home's settings have news. */
    public abstract View getSlideMenuTipView();
}
