package com.netease.bimdesk.ui.view.fragment.base;

import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.netease.bimdesk.ui.BimApplication;
import com.netease.bimdesk.ui.di.component.ComponentHolder;

/**
 * Base of the app's pages.
 */
public class BaseFragment extends Fragment {
    private View loadingView;

    public void showToast(String msg) {
        showToastText(msg);
    }

    /** A page that waits on the network shows it here; by default it shows nothing. */
    public void showNetworkErrorView() {
    }

    public void hideContentView() {
    }

    /** The toast itself, for a page whose showToast comes here. */
    public void showToastText(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Adds the page's loading view (hidden) over root, the page's own view. */
    protected void attachBaseViews(LayoutInflater inflater, ViewGroup root) {
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    protected ComponentHolder getApplicationComponent() {
        return BimApplication.getInstance().getComponentHolder();
    }
}
