package com.netease.bimdesk.ui.view.fragment.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.netease.bimdesk.ui.BimApplication;
import com.netease.bimdesk.ui.di.component.ComponentHolder;

/**
 * Base of the app's pages.
 */
public class BaseFragment extends Fragment {

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** A page that waits on the network shows it here; by default it shows nothing. */
    public void showNetworkErrorView() {
    }

    public void hideContentView() {
    }

    protected ComponentHolder getApplicationComponent() {
        return BimApplication.getInstance().getComponentHolder();
    }
}
